package game.scenery;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting in the sky: pos0 and pos1 their place on the screen, pos2 their width, kind
 * their speed less one.
 */
public final class Ambient {
   private static Vector slots = new Vector();

   public static void reset() {
      slots.removeAllElements();
   }

   public static void spawn() {
      SceneSlot slot = new SceneSlot();
      slot.pos0 = (short)Util.random(0, Screen.width);
      slot.pos1 = (short)Util.random(0, Screen.height / 3);
      slot.pos2 = (short)Util.random(16, 48);
      slot.kind = (byte)Util.random(0, 2);
      slots.addElement(slot);
   }

   public static void draw(Graphics graphics) {
      graphics.setColor(16777215);
      for(int i = 0; i < slots.size(); ++i) {
         SceneSlot slot = (SceneSlot)slots.elementAt(i);
         graphics.fillArc(slot.pos0, slot.pos1, slot.pos2, slot.pos2 / 2, 0, 360);
         slot.pos0 -= slot.kind + 1;
         if(slot.pos0 < -slot.pos2) {
            slot.pos0 = (short)Screen.width;
         }
      }
   }
}
