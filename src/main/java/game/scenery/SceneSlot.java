package game.scenery;

public final class SceneSlot {
   /**
    * Three position fields and a kind byte; the shown code gives them no meaning.
    */
   public short pos0;
   public short pos1;
   public short pos2;
   public byte kind;
}
