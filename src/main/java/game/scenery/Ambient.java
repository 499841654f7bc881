package game.scenery;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting in the sky: x and y their place on the screen, length their width, kind
 * their speed less one.
 */
public final class Ambient {
   private static Vector slots = new Vector();

   public static void reset() {
      slots.removeAllElements();
   }

   /**
    * Screen must be sized first; a zero width or height makes nextInt throw.
    */
   public static void spawn() {
      SceneSlot slot = new SceneSlot();
      slot.x = (short)Util.random(0, Screen.width);
      // Top third only: 0 to 105 on a 320 high screen.
      slot.y = (short)Util.random(0, Screen.height / 3);
      slot.length = (short)Util.random(16, 48);
      slot.kind = (byte)Util.random(0, 2);
      slots.addElement(slot);
   }

   public static void draw(Graphics graphics) {
      graphics.setColor(16777215);
      for(int i = 0; i < slots.size(); ++i) {
         SceneSlot slot = (SceneSlot)slots.elementAt(i);
         graphics.fillArc(slot.x, slot.y, slot.length, slot.length / 2, 0, 360);
         // Drawing also moves each cloud 1 or 2 pixels, so speed follows the draw rate.
         slot.x -= slot.kind + 1;
         // Once fully past the left edge it re-enters at the right.
         if(slot.x < -slot.length) {
            slot.x = (short)Screen.width;
         }
      }
   }
}
