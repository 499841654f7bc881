package game.scenery;

public final class SceneSlot {
   /**
    * A cloud's place on the screen, its width, and a kind byte that is its speed less one.
    */
   public short x;
   public short y;
   public short length;
   public byte kind;
}
