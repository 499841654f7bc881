/*
 * Builds and paints the scrolling, multi-layer scenery behind the play field. loadBackground picks
 * a layer set for a background id and loads one image per layer. It samples each image's top and
 * bottom centre pixel as gap-filling colours and stacks the layers upward from a horizon at two
 * thirds of the screen height. drawBackground then paints those layers far to near with per-layer
 * parallax, fills the bands between them and overlays drifting fog sprites. All state is static
 * and shared: loadBackground must finish before layers show (it sets loaded), and clears zeroes
 * everything; when disabled or detail options are off, a tiled backdrop on a flat fill is drawn
 * instead.
 */
package display;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {
    /**
     * Single image tiled by the fallback path of drawBackground; loadBackground loads it only when
     * disabled is set.
     */
    private static Image backdrop;
    /**
     * Set at the end of a full loadBackground and cleared by clears; drawBackground paints layers
     * only while it is true.
     */
    private static boolean loaded;
    /**
     * Drawn over the layers for ids 2 and 8 when not null; in loadBackground only id 8 loads it.
     */
    private static Image sunImage;
    /**
     * Centre x of each near fog sprite in world coordinates; loadBackground fills five entries,
     * scrollLayers shifts them, and only the first fogLayers are used.
     */
    public static int[] cloudX;
    /**
     * Centre y of each near fog sprite, paired index by index with cloudX.
     */
    public static int[] cloudY;
    /**
     * Top-left draw position of sunImage, set only when id 8 is built.
     */
    private static int sunX;
    private static int sunY;
    /**
     * When true, emitters, layer images and fog are skipped and the single backdrop is used
     * instead.
     */
    public static boolean disabled;
    /**
     * Id of the background currently built, or -1 after the static initializer.
     */
    public static int bgId;
    /**
     * Unshifted screen y of each layer's top edge; index 0 is the nearest layer and sits lowest,
     * and cinitclone gives it five slots.
     */
    private static int[] layerTops;
    /**
     * Colour of each layer image's top-centre pixel, used to fill the band above the farthest
     * layer.
     */
    private static int[] topColors;
    /**
     * Colour of each layer image's bottom-centre pixel, used to fill the gap beneath a layer.
     */
    private static int[] bottomColors;
    private static Image[] layerImages;
    /**
     * Parallax divisor per layer: horizontal scroll is camera x divided by twice this value, and 0
     * tiles the layer without horizontal scrolling.
     */
    private static int[] layerModes;
    /**
     * Extra horizontal offset per layer; drawLayer advances only entries that are already
     * non-zero, so a start of 0 keeps a layer still.
     */
    private static float[] layerOffsets;
    /**
     * Amount added to the matching layerOffsets entry on every drawLayer call.
     */
    private static float[] layerSpeeds;
    /**
     * Layers used by the current id: 3 to 5 for ids with a case, 0 for the rest.
     */
    private static int layerCount;
    /**
     * Together with lastType, remembers the last id built so a repeated loadBackground for it
     * returns early.
     */
    private static byte lastBgId;
    private static byte lastType;
    private static int[] layerWidths;
    private static int[] layerHeights;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Two thirds of the screen height; the anchor from which layer tops are stacked.
     */
    private static int horizonY;
    /**
     * Enables the far fog band tiled across the world width.
     */
    private static boolean hasFog;
    /**
     * How many near fog sprites are scrolled and drawn.
     */
    private static int fogLayers;
    private static Image fogNear;
    private static Image fogFar;
    /**
     * Width of fogNear, used by scrollLayers to tell when a sprite has fully left on the left.
     */
    private static int fogWidth;
    /**
     * Start x of the far fog tiling; counts down from 0 and wraps back to 0 after passing -287.
     */
    private static int fogOffset;
    /**
     * Y at which drawFogFar draws each tile of the far fog band.
     */
    public static int fogY;

    static {
        Static.regClass(10);
        cinitclone();
    }

    /**
     * Restores the initial no-background state: bgId and lastBgId at -1 mean no earlier id will
     * match, so the next loadBackground for a real id builds fully.
     */
    public static void cinitclone() {
        bgId = -1;
        layerTops = new int[5];
        layerCount = 0;
        lastBgId = -1;
        lastType = -1;
    }

    /**
     * Loads or drops the two fog images to match fogLayers and hasFog; an image already held is
     * kept, so repeated calls never reload it, and low or minimal graphics or disabled drop both.
     */
    private static void loadFog() {
        if (Settings.graphicsLevel == Settings.graphicsLow || Settings.graphicsLevel == Settings.graphicsMinimal || disabled) {
            fogNear = null;
            fogFar = null;
            return;
        }

        if (fogLayers > 0) {
            if (fogNear == null) {
                fogNear = GameCanvas.loadGuiImage("/gui2/fog1.png");
                // The width comes from the near image so scrollLayers wraps a sprite only after
                // its whole width is off the left.
                fogWidth = fogNear.getWidth();
            }
        } else {
            fogNear = null;
        }

        if (hasFog) {
            if (fogFar == null) {
                fogFar = GameCanvas.loadGuiImage("/gui2/fog0.png");
            }
        } else {
            fogFar = null;
        }
    }

    /**
     * Moves the near fog sprites one step left per call; only cloudX changes here.
     */
    public static void scrollLayers() {
        if (Settings.graphicsLevel == Settings.graphicsLow || Settings.graphicsLevel == Settings.graphicsMinimal || disabled || fogLayers <= 0) {
            return;
        }

        // The wrap target is the right edge of the view, but in world and arena states it is the
        // full level width so sprites reappear beyond the level end.
        int wrapX = Camera.x + GameCanvas.width;
        if (GameCanvas.state == GameCanvas.stateWorld) {
            wrapX = World.width;
        }
        if (GameCanvas.state == GameCanvas.stateArena) {
            wrapX = Arena.width;
        }
        // each fog sprite drifts left at its own speed and wraps to the right edge
        for (int i = 0; i < fogLayers; i++) {
            // Sprite i moves i+1 pixels per call, so sprite 0 moves one pixel and sprite 2 moves
            // three, giving each its own speed.
            cloudX[i] -= i + 1;
            if (cloudX[i] < -fogWidth) {
                // Reappearing 100 pixels past wrapX lets the sprite enter from off the right.
                cloudX[i] = wrapX + 100;
            }
        }
    }

    /**
     * Moves the far fog one pixel left per call; after 288 steps it returns to 0, keeping the
     * offset within the 287-pixel step drawFogFar tiles by.
     */
    public static void scrollFog() {
        if (Settings.graphicsLevel == Settings.graphicsLow || Settings.graphicsLevel == Settings.graphicsMinimal || disabled) {
            return;
        }

        if (hasFog) {
            fogOffset--;
            if (fogOffset < -287) {
                fogOffset = 0;
            }
        }
    }

    /**
     * Draws each sprite centred on its cloudX/cloudY pair; callers translate by the camera first,
     * so these are world positions.
     */
    private static void drawFogNear(Graphics graphics) {
        if (Settings.graphicsLevel == Settings.graphicsLow || Settings.graphicsLevel == Settings.graphicsMinimal || disabled || fogLayers == 0 || fogNear == null) {
            return;
        }

        // Only the first fogLayers entries of the five-entry arrays are drawn.
        for (int i = 0; i < fogLayers; i++) {
            graphics.drawImage(fogNear, cloudX[i], cloudY[i], Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Tiles the far fog every 287 pixels from fogOffset up to World.width; x is compared against
     * Camera.x, so positions are world coordinates.
     */
    public static void drawFogFar(Graphics graphics) {
        if (Settings.graphicsLevel == Settings.graphicsLow || Settings.graphicsLevel == Settings.graphicsMinimal || disabled || !hasFog || fogFar == null) {
            return;
        }

        for (int k = fogOffset; k < World.width; k += 287) {
            // Tiles ending left of the camera are skipped; anything from one step before Camera.x
            // onward is drawn.
            if (k >= Camera.x - 287) {
                graphics.drawImage(fogFar, k, fogY, 0);
            }
        }
    }

    /**
     * Each fog kind is turned on with a random chance. The abs calls keep fogLayers non-negative.
     * fogLayers must stay at or below 5, the length of cloudX and cloudY.
     */
    private static void loadFogFlags() {
        // fogLayers is set before loadFog runs so that call loads fogNear; the second branch sets
        // hasFog first for the same reason with fogFar.
        if (Util.abs(Util.random(0, 2)) == 0) {
            fogLayers = Util.abs(Util.random(2, 5));
            loadFog();
        }

        if (Util.abs(Util.random(0, 2)) == 0) {
            hasFog = true;
            loadFog();
        }
    }

    /**
     * Rebuilds the scene for id: resets layer tables, emitters and fog, applies the id's layer
     * count, drift and fog choices, loads the layer images, samples their edge colours and places
     * them. It returns early for id -1 or the id last built. Exceptions while loading or placing
     * are swallowed, and loaded still becomes true.
     */
    public static void loadBackground(int id) {
        screenWidth = Screen.width;
        screenHeight = Screen.height;
        // For example, a 320-pixel-tall screen gives (320 << 1) / 3 = 640 / 3 = 213.
        horizonY = (screenHeight << 1) / 3;

        new StringBuffer("load bg id= ").append(id).append(" lastBgID= ").append(lastBgId).append(" last type= ")
                .append(lastType);
        Util.checkpoint();
        // This runs before the early-return test, so sky objects are reset on every call,
        // including ones that return early.
        SkyObjects.reset();

        if ((lastBgId == id && lastType == 0) || id == -1) {
            return;
        }

        Util.checkpoint();
        lastBgId = (byte) id;
        lastType = 0;
        // Defaults for every id: five parallax divisors and no drift; the cases below replace only
        // what differs.
        layerModes = new int[]{1, 2, 3, 7, 8};
        layerOffsets = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        layerSpeeds = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        bgId = id;

        // Previous images, effects, emitters and fog are dropped before the switch, so ids without
        // a case end up with none.
        layerImages = null;
        sunImage = null;
        Effects.items.removeAllElements();
        Util.checkpoint();

        Scene.frontEmitter = null;
        Scene.backEmitter = null;
        hasFog = false;
        fogLayers = 0;

        // Each case sets the layer count and may add emitters (skipped when disabled), two sky
        // objects, random fog and drifting layers; ids 3, 4, 5, 9, 10, 13 and any others keep
        // layerCount 0.
        switch (bgId) {
            case 0:
                loadFogFlags();
                if (!disabled) {
                    Scene.frontEmitter = new Emitter((byte) 1, 5);
                    Scene.backEmitter = new Emitter((byte) 1, 5);
                }
                SkyObjects.add();
                SkyObjects.add();
                layerModes = new int[]{1, 3, 5, 7};
                layerCount = 4;
                break;
            case 1:
                if (!disabled) {
                    Scene.frontEmitter = new Emitter((byte) 1, 5);
                    Scene.backEmitter = new Emitter((byte) 1, 5);
                }
                SkyObjects.add();
                SkyObjects.add();
                layerCount = 4;
                break;
            case 2:
                loadFogFlags();
                SkyObjects.add();
                SkyObjects.add();
                // For id 2, layer index 2 starts at offset 1 and gains 2 on each drawLayer call;
                // the non-zero start is what makes it drift.
                layerOffsets = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
                layerSpeeds = new float[]{0.0F, 0.0F, 2.0F, 0.0F, 0.0F};
                layerCount = 5;
                break;
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 13:
            default:
                break;
            case 6:
                loadFogFlags();
                if (!disabled) {
                    Scene.frontEmitter = new Emitter((byte) 3, 40);
                    Scene.backEmitter = new Emitter((byte) 3, 20);
                }
                SkyObjects.add();
                SkyObjects.add();
                layerOffsets = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                layerSpeeds = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                layerCount = 5;
                break;
            case 7:
                loadFogFlags();
                if (!disabled) {
                    Scene.frontEmitter = new Emitter((byte) 1, 5);
                    Scene.backEmitter = new Emitter((byte) 1, 5);
                }
                SkyObjects.add();
                SkyObjects.add();
                layerCount = 4;
                break;
            case 8:
                SkyObjects.add();
                SkyObjects.add();
                layerOffsets = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                layerSpeeds = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                layerCount = 5;
                break;
            case 11:
                layerCount = 4;
                break;
            case 12:
                loadFogFlags();
                // Two layers drift here at different speeds, 2 and 1 pixels per call.
                layerOffsets = new float[]{1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                layerSpeeds = new float[]{2.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                layerCount = 3;
                break;
            case 14:
                SkyObjects.add();
                SkyObjects.add();
                layerCount = 4;
                break;
            case 15:
                loadFogFlags();
                SkyObjects.add();
                SkyObjects.add();
                layerCount = 4;
                break;
            case 16:
                layerCount = 3;
                break;
            case 17:
                loadFogFlags();
                layerCount = 3;
                break;
        }

        Util.checkpoint();

        // The disabled path loads only the backdrop and returns before loaded is set.
        if (disabled) {
            backdrop = GameCanvas.loadImage("/bg/b151.png");
            return;
        }

        try {
            if (!disabled) {
                // Arrays are sized to layerCount so index i matches the layer number in the file
                // name.
                layerImages = new Image[layerCount];
                layerWidths = new int[layerCount];
                layerHeights = new int[layerCount];
                bottomColors = new int[layerCount];
                topColors = new int[layerCount];

                Util.checkpoint();
                for (int i = 0; i < layerCount; i++) {
                    new StringBuffer("5 i= ").append(i).append(" link= /bg/b").append(bgId).append(i)
                            .append(".png");
                    Util.checkpoint();
                    // The id and layer number are concatenated, so id 6, layer 2 loads
                    // "/bg/b62.png".
                    layerImages[i] = GameCanvas.loadImage("/bg/b" + bgId + i + ".png");
                    Util.checkpoint();

                    if (layerImages[i] != null) {
                        int[] rgb = new int[1];
                        // Reads one pixel from the middle of the image's top row into rgb[0] as
                        // ARGB; setColor uses only its low 24 bits.
                        layerImages[i].getRGB(rgb, 0, 1, layerImages[i].getWidth() / 2, 0, 1, 1);
                        Util.checkpoint();
                        topColors[i] = rgb[0];

                        int[] rgb2 = new int[1];
                        // Same sample from the middle of the bottom row, giving the colour used
                        // below this layer.
                        layerImages[i].getRGB(rgb2, 0, 1, layerImages[i].getWidth() / 2, layerImages[i].getHeight() - 1, 1, 1);
                        Util.checkpoint();
                        bottomColors[i] = rgb2[0];

                        layerWidths[i] = layerImages[i].getWidth();
                        layerHeights[i] = layerImages[i].getHeight();
                    } else if (layerCount > 1) {
                        // fall back to the first layer image of this background
                        Util.checkpoint();
                        // When a layer file is missing, the id's layer 0 image stands in; its
                        // sampled colours stay 0 because only width and height are copied.
                        layerImages[i] = GameCanvas.loadImage("/bg/b" + bgId + "0.png");
                        layerWidths[i] = layerImages[i].getWidth();
                        layerHeights[i] = layerImages[i].getHeight();
                    }
                }
                Util.checkpoint();
            }


            // Layer 0 is placed relative to horizonY, and each farther layer is stacked above the
            // one before by its own height plus a per-id adjustment. With horizonY 213 and heights
            // 100 and 80, id 0 gives 213 - 100 + 50 = 163, then 163 - 80 + 30 = 113.
            switch (bgId) {
                case 0:
                    layerTops[0] = horizonY - layerHeights[0] + 50;
                    layerTops[1] = layerTops[0] - layerHeights[1] + 30;
                    layerTops[2] = layerTops[1] - layerHeights[2] + 40;
                    layerTops[3] = layerTops[2] - layerHeights[3] + 40;
                    break;
                case 1:
                    layerTops[0] = horizonY - layerHeights[0] + 200;
                    layerTops[1] = layerTops[0] - layerHeights[1];
                    layerTops[2] = layerTops[1] - 90;
                    layerTops[3] = layerTops[2] - 25;
                    break;
                case 2:
                    layerTops[0] = horizonY - layerHeights[0] + 150;
                    layerTops[1] = layerTops[0] - layerHeights[1] - 60;
                    layerTops[2] = layerTops[1] - layerHeights[2] - 40;
                    layerTops[3] = layerTops[2] - layerHeights[3] - 10;
                    layerTops[4] = layerTops[3] - layerHeights[4];
                    break;
                case 3:
                case 4:
                case 5:
                case 9:
                case 10:
                case 13:
                default:
                    break;
                case 6:
                    layerTops[0] = horizonY - layerHeights[0] + 100;
                    layerTops[1] = layerTops[0] - layerHeights[1] - 30;
                    layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                    layerTops[3] = layerTops[2] - layerHeights[3] + 15;
                    layerTops[4] = layerTops[3] - layerHeights[4] + 15;
                    break;
                case 7:
                    layerTops[0] = horizonY - layerHeights[0] + 20;
                    layerTops[1] = layerTops[0] - layerHeights[1] + 10;
                    layerTops[2] = layerTops[1] - layerHeights[2] + 20;
                    layerTops[3] = layerTops[1] - layerHeights[2] - 60;
                    break;
                case 8:
                    layerTops[0] = horizonY - layerHeights[0] + 150;
                    layerTops[1] = layerTops[0] - layerHeights[1];
                    layerTops[2] = layerTops[1] - layerHeights[2];
                    layerTops[3] = layerTops[2] - layerHeights[3] + 40;
                    layerTops[4] = layerTops[3] - layerHeights[4];
                    break;
                case 11:
                    layerTops[0] = horizonY - layerHeights[0] + 80;
                    layerTops[1] = layerTops[0] - layerHeights[1];
                    layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                    layerTops[3] = layerTops[2] - layerHeights[3] + 70;
                    break;
                case 12:
                    // Id 12 ignores image heights and spaces its three layers 40 pixels apart.
                    layerTops[0] = horizonY + 40;
                    layerTops[1] = layerTops[0] - 40;
                    layerTops[2] = layerTops[1] - 40;
                    break;
                case 14:
                    layerTops[0] = horizonY - layerHeights[0] + 80;
                    layerTops[1] = layerTops[0] - layerHeights[1] - 5;
                    layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                    layerTops[3] = layerTops[2] - layerHeights[3] + 20;
                    break;
                case 15:
                    layerTops[0] = horizonY - layerHeights[0] + 60;
                    layerTops[1] = layerTops[0] - layerHeights[1] - 15;
                    layerTops[2] = layerTops[1] - layerHeights[2] + 10;
                    layerTops[3] = layerTops[2] - layerHeights[3] - 30;
                    break;
                case 16:
                    layerTops[0] = horizonY - layerHeights[0] + 90;
                    layerTops[1] = layerTops[0] - layerHeights[1];
                    layerTops[2] = layerTops[1] - layerHeights[2] - 50;
                    break;
                case 17:
                    // Id 17 likewise uses fixed 40-pixel steps, starting 60 above the horizon.
                    layerTops[0] = horizonY - 60;
                    layerTops[1] = layerTops[0] - 40;
                    layerTops[2] = layerTops[1] - 40;
                    break;
            }

            Util.checkpoint();

            // Five fog sprite start points around the screen centre; fogLayers decides how many
            // are used.
            cloudX = new int[]{screenWidth / 2 - 40, screenWidth / 2 + 40, screenWidth / 2 - 100, screenWidth / 2 - 80, screenWidth / 2 - 120};
            cloudY = new int[]{130, 100, 150, 140, 80};

            if (bgId != 6 && bgId != 0 && bgId != 2) {
                // Only id 8 gets a sun here, placed 60 pixels below the top of layer index 3.
                if (bgId == 8) {
                    sunImage = GameCanvas.loadImage("/bg/sun9.png");
                    sunX = screenWidth / 2 - 30;
                    sunY = layerTops[3] + 60;
                } else if (id == 12) {
                    GameCanvas.loadImage("/bg/cl2.png");
                } else if (bgId != 11 && bgId != 7 && bgId != 17 && bgId != 15) {
                    sunImage = null;
                }
            }

            Util.checkpoint();
        } catch (Exception e) {
            Util.checkpoint();
        }

        loaded = true;
    }

    /**
     * layer is 1-based and is decremented at once. shift is how far camera y is shifted right for
     * vertical parallax, so larger values move the layer less. colorAbove or colorBelow of -1
     * skips that fill.
     */
    private static void drawLayer(Graphics graphics, int layer, int shift, int colorAbove, int colorBelow) {
        try {
            layer--;
            // Only layers whose offset is already non-zero drift; a still layer keeps offset 0.
            if (layerOffsets[layer] != 0.0F) {
                layerOffsets[layer] += layerSpeeds[layer];
            }

            int cameraY = Camera.y;
            float cameraX = Camera.x;

            if (layerModes[layer] != 0) {
                // Camera x 400, offset 0, mode 2 and width 240 give 400 / 4 = 100, 100 % 240 =
                // 100, so x starts at -100 and tiles repeat until past the screen width.
                float x = -((cameraX + layerOffsets[layer]) / (layerModes[layer] << 1) % layerWidths[layer]);
                while (x < screenWidth) {
                    // The layer rises by cameraY >> shift; with camera y 64 and shift 4 it moves
                    // up 4 pixels, and shift 0 disables the lift.
                    graphics.drawImage(layerImages[layer], (int) x, layerTops[layer] - (shift > 0 ? cameraY >> shift : 0), 0);
                    // Stepping by width minus one overlaps adjacent copies by a pixel.
                    x += layerWidths[layer] - 1;
                }
            } else {
                // Mode 0 tiles from x 0 with no horizontal scroll.
                for (int k = 0; k < screenWidth; k += layerWidths[layer]) {
                    graphics.drawImage(layerImages[layer], k, layerTops[layer] - (shift > 0 ? cameraY >> shift : 0), 0);
                }
            }

            if (colorAbove != -1) {
                // The farthest layer fills upward from above the screen down to its own top.
                if (layer == layerCount - 1) {
                    fillBandAbove(graphics, colorAbove, -(cameraY >> shift), screenWidth, layerTops[layer], shift);
                } else {
                    fillBandBelow(graphics, colorAbove, layerTops[layer - 1] + layerHeights[layer - 1], screenWidth, layerTops[layer] - (layerTops[layer - 1] + layerHeights[layer - 1]), shift);
                }
            }

            if (colorBelow == -1) {
                return;
            }

            // The nearest layer fills from its bottom to the screen bottom; others fill from their
            // bottom toward the nearer layer's top, with 200 extra pixels.
            if (layer == 0) {
                fillBandBelow(graphics, colorBelow, layerTops[layer] + layerHeights[layer], screenWidth, screenHeight - (layerTops[layer] + layerHeights[layer]), shift);
            } else {
                fillBandBelow(graphics, colorBelow, layerTops[layer] + layerHeights[layer], screenWidth, layerTops[layer - 1] - (layerTops[layer] + layerHeights[layer]) + 200, shift);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Covers the whole canvas with one fixed colour.
     */
    public static void drawSky(Graphics graphics) {
        graphics.setColor(7196404);
        graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
    }

    /**
     * Outside the menu state the translation and clip are reset to the full screen, so layers draw
     * in screen coordinates.
     */
    public static void drawBackground(Graphics graphics) {
        try {
            if (GameCanvas.state != Menu.getState()) {
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, Screen.width, Screen.height);
            }

            // Camera effect 4 replaces the scene with a full-screen fill that swaps between two
            // colours every two frames: frames 0 and 1 of each four use one, 2 and 3 the other.
            if (Camera.effect == 4) {
                graphics.setColor(GameCanvas.frame % 4 > 1 ? 0 : 16777215);
                graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                if (!disabled) {
                    // Fog is drawn in world coordinates by translating by the camera, and the
                    // translation is then undone.
                    graphics.translate(-Camera.x, -Camera.y);
                    drawFogNear(graphics);
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                }
                return;
            }

            // The layered path needs a completed load, disabled off and both display options on.
            if (loaded && !disabled && Options.showBackground && Options.showDetails) {
                // Every id draws its layers far to near with shrinking shift, so farther layers
                // move less vertically and nearer ones cover them.
                if (bgId == 0) {
                    drawLayer(graphics, 4, 12, topColors[3], bottomColors[3]);
                    drawLayer(graphics, 3, 8, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 6, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 4, -1, -1);
                    fillBandBelow(graphics, 734785, layerTops[0] + layerHeights[0], screenWidth, 200, 4);
                }

                if (bgId == 1) {
                    // When the camera is above -50 the sky band shifts by an eighth instead of a
                    // quarter less: camera y -80 gives -20 rather than -10.
                    int skyShift = Camera.y >> 3;
                    if (Camera.y < -50) {
                        skyShift = Camera.y >> 2;
                    }
                    drawLayer(graphics, 4, 6, -1, -1);
                    fillBandBelow(graphics, bottomColors[3], layerTops[3] + layerHeights[3], screenWidth, 200, 6);
                    drawLayer(graphics, 3, 3, -1, -1);
                    fillBandAbove(graphics, topColors[2], -skyShift, screenWidth, layerTops[2], 3);
                    fillBandBelow(graphics, bottomColors[2], layerTops[2] + layerHeights[2], screenWidth, 200, 3);
                    drawLayer(graphics, 2, 2, -1, -1);
                    drawLayer(graphics, 1, 1, -1, bottomColors[0]);
                }

                if (bgId == 2) {
                    drawLayer(graphics, 5, 20, topColors[4], bottomColors[4]);
                    drawLayer(graphics, 4, 16, -1, topColors[2]);
                    drawLayer(graphics, 3, 10, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 2, -1, bottomColors[0]);
                    if (sunImage != null) {
                        graphics.drawImage(sunImage, sunX, sunY, 0);
                    }
                }

                if (bgId == 6) {
                    drawLayer(graphics, 5, 10, topColors[4], bottomColors[4]);
                    // Sky objects are painted right after the farthest layer so every nearer layer
                    // covers them.
                    SkyObjects.paint(graphics);
                    drawLayer(graphics, 4, 7, -1, bottomColors[3]);
                    drawLayer(graphics, 3, 4, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 3, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 2, -1, bottomColors[0]);
                }

                if (bgId == 7) {
                    drawLayer(graphics, 4, 12, topColors[3], bottomColors[3]);
                    drawLayer(graphics, 3, 10, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 8, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 6, -1, bottomColors[0]);
                }

                if (bgId == 8) {
                    drawLayer(graphics, 5, 10, topColors[4], bottomColors[4]);
                    SkyObjects.paint(graphics);
                    drawLayer(graphics, 4, 7, -1, bottomColors[3]);
                    drawLayer(graphics, 3, 4, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 3, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 2, -1, bottomColors[0]);
                    if (sunImage != null) {
                        graphics.drawImage(sunImage, sunX, sunY, 0);
                    }
                }

                if (bgId == 11) {
                    drawLayer(graphics, 4, 6, topColors[3], bottomColors[3]);
                    drawLayer(graphics, 3, 5, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, bottomColors[0]);
                }

                if (bgId == 12) {
                    // Id 12 starts with a flat fill because no farthest-layer top colour is
                    // passed, and fills every gap with one fixed colour.
                    graphics.setColor(9161471);
                    graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                    drawLayer(graphics, 3, 4, -1, 14417919);
                    drawLayer(graphics, 2, 3, -1, 14417919);
                    drawLayer(graphics, 1, 2, -1, 14417919);
                }

                if (bgId == 14) {
                    drawLayer(graphics, 4, 6, topColors[3], bottomColors[3]);
                    drawLayer(graphics, 3, 5, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, bottomColors[0]);
                }

                if (bgId == 15) {
                    drawLayer(graphics, 4, 6, topColors[3], bottomColors[3]);
                    drawLayer(graphics, 3, 5, -1, bottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, bottomColors[0]);
                }

                if (bgId == 16) {
                    drawLayer(graphics, 3, 5, topColors[2], bottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, bottomColors[0]);
                }

                if (bgId == 17) {
                    drawLayer(graphics, 3, 5, topColors[2], bottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, bottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, bottomColors[0]);
                }
                // Near fog goes over all layers, drawn in world coordinates, and the translation
                // is reset afterward.
                graphics.translate(-Camera.x, -Camera.y);
                drawFogNear(graphics);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            } else {
                // Fallback: a flat fill, then the backdrop tiled at a quarter of camera x and an
                // eighth of camera y from mid-screen; camera x 300 with a 128-wide image starts at
                // -(75 % 128) = -75.
                graphics.setColor(8567981);
                graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                if (backdrop != null) {
                    for (int i = -((Camera.x >> 2) % backdrop.getWidth()); i < GameCanvas.width; i += backdrop.getWidth()) {
                        graphics.drawImage(backdrop, i, (Camera.y >> 3) + GameCanvas.height / 2, 0);
                    }
                }
                // Everything below the backdrop row is filled with a second colour.
                graphics.setColor(5014416);
                graphics.fillRect(0, (Camera.y >> 3) + GameCanvas.height / 2 + backdrop.getHeight(), screenWidth, GameCanvas.height);
            }
        } catch (Exception e) {
            graphics.setColor(8567981);
            graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            return;
        }
    }

    /**
     * Uses the absolute camera y, so the band rises the same way whether the camera is above or
     * below zero. With a non-zero shift the height grows by that same amount, keeping the bottom
     * edge at y plus height.
     */
    private static void fillBandAbove(Graphics graphics, int color, int y, int width, int height, int shift) {
        graphics.setColor(color);
        int cameraY = Camera.y;
        int offset = shift != 0 ? Math.abs(cameraY) >> shift : 0;
        graphics.fillRect(0, y - (Math.abs(cameraY) >> shift), width, height + offset);
    }

    /**
     * With a non-zero shift the top moves up by cameraY >> shift and the height grows by the same
     * amount, keeping the bottom edge fixed. For y 300, height 200, camera y 64 and shift 4, the
     * rectangle runs from 296 with height 204, still ending at 500.
     */
    private static void fillBandBelow(Graphics graphics, int color, int y, int width, int height, int shift) {
        graphics.setColor(color);
        int cameraY = Camera.y;
        int offset = shift != 0 ? cameraY >> shift : 0;
        graphics.fillRect(0, y - (shift != 0 ? cameraY >> shift : 0), width, height + offset);
    }

    /**
     * Zeroes every field instead of restoring cinitclone's -1 values. With bgId and lastBgId 0 and
     * lastType 0, a following loadBackground(0) matches the last-built check and returns early.
     */
    public static void clears() {
        backdrop = null;
        loaded = false;
        sunImage = null;
        cloudX = null;
        cloudY = null;
        sunX = 0;
        sunY = 0;
        disabled = false;
        bgId = 0;
        layerTops = null;
        topColors = null;
        bottomColors = null;
        layerImages = null;
        layerModes = null;
        layerOffsets = null;
        layerSpeeds = null;
        layerCount = 0;
        lastBgId = 0;
        lastType = 0;
        layerWidths = null;
        layerHeights = null;
        screenWidth = 0;
        screenHeight = 0;
        horizonY = 0;
        hasFog = false;
        fogLayers = 0;
        fogNear = null;
        fogFar = null;
        fogWidth = 0;
        fogOffset = 0;
        fogY = 0;
    }
}
