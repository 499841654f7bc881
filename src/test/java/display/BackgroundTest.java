/*
 * Checks how Background loads, draws and scrolls by rendering into an off-screen 176 by 320 image
 * and reading pixels back through Midp. Background and the display globals are static and outlive
 * a single test, so setUp clears and reinitialises them all before each test.
 */
package display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class BackgroundTest {
    private static final int W = 176;
    private static final int H = 320;
    private Image image;

    @Before
    public void setUp() throws Exception {
        Midp.start();
        Background.clears();
        Background.cinitclone();
        Screen.width = W;
        Screen.height = H;
        GameCanvas.width = W;
        GameCanvas.height = H;
        GameCanvas.state = GameCanvas.stateWorld;
        GameCanvas.frame = 0;
        Camera.x = 0;
        Camera.y = 0;
        Camera.effect = 0;
        Options.showBackground = true;
        Options.showDetails = true;
        Settings.graphicsLevel = 2;
        image = Image.createImage(W, H);
    }

    private int draw(int x, int y) {
        Background.drawBackground(image.getGraphics());
        return Midp.rgb(image, x, y);
    }

    @Test
    public void layeredIdDrawsItsLayersBandsSkyObjectsAndSun() throws Exception {
        Background.loadBackground(8);
        int[] h = new int[5];
        for (int i = 0; i < 5; i++) {
            h[i] = Midp.height("/bg/b8" + i + ".png");
        }
        int[] tops = new int[5];
        // With H 320, two thirds is 213, so layer 0's top is 363 - h[0]; each farther layer sits
        // directly on top of the one below it.
        tops[0] = H * 2 / 3 - h[0] + 150;
        tops[1] = tops[0] - h[1];
        tops[2] = tops[1] - h[2];
        // The +40 expects layer 3 to overlap layer 2 by 40 rows instead of sitting directly on it.
        tops[3] = tops[2] - h[3] + 40;
        tops[4] = tops[3] - h[4];
        draw(0, 0);
        for (int i = 0; i < 5; i++) {
            assertEquals("layer " + i, Midp.colour("/bg/b8" + i + ".png"), Midp.rgb(image, 2, tops[i]));
            // above each layer: the next farther one, or the sky band above the farthest
            assertEquals(Midp.colour("/bg/b8" + Math.min(i + 1, 4) + ".png"), Midp.rgb(image, 2, tops[i] - 1));
        }
        // The sun is expected at x 58 (W/2 - 30), 60 rows below layer 3's top; the sample is one
        // pixel inside its corner.
        assertEquals(Midp.colour("/bg/sun9.png"), Midp.rgb(image, W / 2 - 30 + 1, tops[3] + 60 + 1));
        boolean cloud = false;
        // Clouds start at y < H/3 and are at most 23 px tall (z below 48, halved), so each one
        // starts within these rows; white is the colour SkyObjects paints them with.
        for (int y = 0; y < H / 3 + 24 && !cloud; y++) {
            for (int x = 0; x < W && !cloud; x++) {
                cloud = Midp.rgb(image, x, y) == 0xFFFFFF;
            }
        }
        assertTrue("a sky object in the top third", cloud);

        Background.loadBackground(0);
        // Background 0 has a flat band below row 263 (213 + 50); the sample is 10 rows into it.
        int bottom = H * 2 / 3 + 50;
        assertEquals(0x0B3641, draw(2, bottom + 10));
    }

    @Test
    public void sameIdOrMinusOneKeepsTheLoadUntilClearedAndReset() {
        Background.loadBackground(8);
        Effects.items.addElement("effect");
        // Reloading the same id and loading -1 must both leave the effect list and bgId alone.
        Background.loadBackground(8);
        Background.loadBackground(-1);
        assertEquals(1, Effects.items.size());
        assertEquals(8, Background.bgId);

        // A different id clears the effects.
        Background.loadBackground(0);
        assertEquals(0, Effects.items.size());
        assertEquals(0, Background.bgId);

        Effects.items.addElement("effect");
        // After the reset, id 0 counts as a new load, so the effects are cleared again.
        Background.clears();
        Background.cinitclone();
        Background.loadBackground(0);
        assertEquals(0, Effects.items.size());
    }

    @Test
    public void disabledOrHiddenBackgroundFallsBackToFlatFill() throws Exception {
        // The disabled flag is set before the load: a flat colour above mid-screen, then the b151
        // strip across the full width, then a second flat colour below the strip.
        Background.disabled = true;
        Background.loadBackground(8);
        assertEquals(0x82BCAD, draw(2, H / 2 - 1));
        assertEquals(Midp.colour("/bg/b151.png"), Midp.rgb(image, 2, H / 2));
        assertEquals(Midp.colour("/bg/b151.png"), Midp.rgb(image, W - 1, H / 2));
        assertEquals(0x4C8390, Midp.rgb(image, 2, H / 2 + Midp.height("/bg/b151.png")));

        Background.clears();
        Background.cinitclone();
        Background.loadBackground(8);
        // The option is cleared after the load, so it is checked when drawing; the whole screen
        // comes out flat.
        Options.showBackground = false;
        assertEquals(0x82BCAD, draw(2, H / 2));
        assertEquals(0x82BCAD, Midp.rgb(image, 2, H - 1));
    }

    @Test
    public void skyFillAndFlashCoverTheScreen() {
        Background.drawSky(image.getGraphics());
        assertEquals(0x6DCEF4, Midp.rgb(image, W - 1, H - 1));

        Background.loadBackground(8);
        // The flash alternates with the frame count: white at frame 0, black at frame 2.
        Camera.effect = 4;
        assertEquals(0xFFFFFF, draw(2, H - 1));
        GameCanvas.frame = 2;
        assertEquals(0, draw(2, H - 1));
    }

    /** Reloads until the random fog flags turn the fog sprites on. */
    private void loadFogSprites() {
        // Each 8-then-0 load rerolls the random fog flags; fog counts as on once a scroll moves
        // cloudX[0]. 200 tries bound the loop.
        for (int n = 0; n < 200; n++) {
            Background.loadBackground(8);
            Background.loadBackground(0);
            int x = Background.cloudX[0];
            Background.scrollLayers();
            if (Background.cloudX[0] != x) {
                return;
            }
        }
        throw new AssertionError("fog sprites never turned on");
    }

    @Test
    public void fogSpritesDriftAtTheirOwnSpeedAndWrapPastTheBound() throws Exception {
        loadFogSprites();
        int[] x = Background.cloudX;
        int x0 = x[0];
        int x1 = x[1];
        Background.scrollLayers();
        // Sprite 0 moves 1 px per scroll and sprite 1 moves 2 px.
        assertEquals(x0 - 1, x[0]);
        assertEquals(x1 - 2, x[1]);

        int fogWidth = Image.createImage("/gui2/fog1.png").getWidth();
        // Landing exactly on -fogWidth does not wrap; only going past it does.
        x[0] = -fogWidth + 1;
        Background.scrollLayers();
        assertEquals(-fogWidth, x[0]);

        // The wrap point depends on the state: world width + 100 = 600, arena width + 100 = 400,
        // otherwise camera x + W + 100 = 286.
        World.width = 500;
        Background.scrollLayers();
        assertEquals(600, x[0]);
        GameCanvas.state = GameCanvas.stateArena;
        Arena.width = 300;
        x[0] = -1000;
        Background.scrollLayers();
        assertEquals(400, x[0]);
        GameCanvas.state = Menu.getState();
        Camera.x = 10;
        x[0] = -1000;
        Background.scrollLayers();
        assertEquals(10 + W + 100, x[0]);

        // At the low and minimal graphics levels the sprites stop drifting, so x stays at 286.
        Settings.graphicsLevel = Settings.graphicsLow;
        Background.scrollLayers();
        Settings.graphicsLevel = Settings.graphicsMinimal;
        Background.scrollLayers();
        assertEquals(10 + W + 100, x[0]);
    }

    /** Draws the far fog on black and returns the x where it ends. */
    private int fogEnd(Image strip) {
        // A black fill makes any fog pixel nonzero; row 2 is scanned from the right, and 0 means
        // no fog was drawn.
        Graphics g = strip.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, strip.getWidth(), strip.getHeight());
        Background.drawFogFar(g);
        for (int x = strip.getWidth() - 1; x >= 0; x--) {
            if (Midp.rgb(strip, x, 2) != 0) {
                return x + 1;
            }
        }
        return 0;
    }

    @Test
    public void farFogStepsLeftResetsAndTilesUpToTheWorldWidth() {
        // 700 px is wider than the expected end at 574.
        Image strip = Image.createImage(700, 10);
        World.width = 300;
        for (int n = 0; fogEnd(strip) == 0; n++) {
            assertTrue("fog never turned on", n < 200);
            Background.loadBackground(8);
            Background.loadBackground(0);
        }
        // tiles at 0 and 287; the next would start at 574, past the world width
        assertEquals(574, fogEnd(strip));
        Background.scrollFog();
        assertEquals(573, fogEnd(strip));
        for (int n = 1; n < 100; n++) {
            Background.scrollFog();
        }
        // One step per scroll over 100 steps: 574 - 100 = 474.
        assertEquals(474, fogEnd(strip));
        // past -287 the offset starts again at 0, so 289 steps leave it at -1
        for (int n = 100; n < 289; n++) {
            Background.scrollFog();
        }
        assertEquals(573, fogEnd(strip));
    }
}
