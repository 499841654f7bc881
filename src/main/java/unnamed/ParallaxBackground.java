/*
 * Draws a scrolling, layered background behind the game view, along with drifting cloud images and
 * a tiled fog strip. loadBackground chooses a layer count, scroll settings and extra effects for a
 * background id, then loads one image per layer. It samples each image's top and bottom middle
 * pixel colours and stacks the layers upward from a horizon two thirds down the screen. render
 * then paints the layers highest number first through drawLayer, which tiles each image
 * horizontally with camera-based parallax and fills colour bands above and below it using
 * drawBandAbove and drawBandBelow. All state is static and shared, so loadBackground must run
 * before render has layer arrays to draw; updateClouds and updateFogScroll advance the motion each
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so there is one shared background state at a time.
 */
public final class ParallaxBackground {

    static {
        Static.regClass(9);
        ParallaxBackground.cinitclone();
    }

    /**
     * bgId and lastBgId start at -1, so the first loadBackground call with any id other than -1
     * passes the same-background check. layerY gets five slots, which is the largest layerCount
     * any case in loadBackground sets.
     */
    public static void cinitclone() {
        ParallaxBackground.bgId = -1;
        ParallaxBackground.layerY = new int[5];
        ParallaxBackground.layerCount = 0;

        ParallaxBackground.lastBgId = -1;
        ParallaxBackground.lastBgType = -1;

    }

    private static Image skyImage;
    private static boolean loaded;
    private static Image sunImage;
    public static int[] cloudX;
    public static int[] cloudY;
    private static int sunX;
    private static int sunY;
    public static boolean lowDetail;
    public static int bgId;
    /**
     * Screen-space top edge of each layer before vertical parallax. Index 0 is the lowest layer on
     * screen and each higher index is placed above it by loadBackground.
     */
    private static int[] layerY;
    /**
     * ARGB value of the middle pixel in the top row of each layer image, used to fill the sky band
     * above the topmost layer.
     */
    private static int[] layerTopColors;
    /**
     * ARGB value of the middle pixel in the bottom row of each layer image, used for the solid
     * band that continues the layer downward.
     */
    private static int[] layerBottomColors;
    private static Image[] layerImages;
    /**
     * Per-layer horizontal divisor: drawLayer divides the camera x by twice this value, so a
     * larger value makes the layer scroll more slowly.
     */
    private static int[] layerShifts;
    /**
     * Extra horizontal scroll added to the camera x. A layer only drifts when its starting offset
     * is nonzero, because drawLayer adds the speed only in that case.
     */
    private static float[] layerOffsets;
    private static float[] layerSpeeds;
    private static int layerCount;
    /**
     * Id and type of the last background loaded; loadBackground returns early when asked for the
     * same id while the type is 0.
     */
    private static byte lastBgId;
    private static byte lastBgType;


    private static int[] layerWidths;
    private static int[] layerHeights;

    private static int screenWidth;
    private static int screenHeight;
    /**
     * Two thirds of the screen height; the base from which loadBackground stacks the layer
     * positions.
     */
    private static int horizonY;
    private static boolean hasFog;
    private static int cloudCount;
    private static Image cloudImage;
    private static Image fogImage;
    private static int cloudWidth;
    /**
     * Start x of the fog tiles. It counts down from 0 to -287 and then returns to 0, one step per
     * updateFogScroll call.
     */
    private static int fogOffset;
    public static int fogY;

    /**
     * Loads the cloud and fog images lazily and keeps an image that is already loaded. Both images
     * are dropped on the title or menu state or in low detail. The cloud width is cached here
     * because updateClouds uses it to decide when a cloud has left the view.
     */
    private static void loadFogImages() {
        if (GameState.current == GameState.titleState || GameState.current == GameState.menuState || ParallaxBackground.lowDetail) {
            cloudImage = null;
            fogImage = null;
            return;
        }
        // Clouds need an image only when setupFog gave a positive cloudCount; otherwise the image
        // is released.
        if (ParallaxBackground.cloudCount > 0) {
            if (cloudImage == null) {
                cloudImage = Resources.createImage("/gui2/fog1.png");
                cloudWidth = cloudImage.getWidth();
            }
        } else {
            cloudImage = null;
        }
        if (!hasFog) {
            fogImage = null;
            return;
        }
        if (fogImage == null) {
            fogImage = Resources.createImage("/gui2/fog0.png");
        }
    }

    /**
     * Moves each active cloud left by one more pixel than the cloud before it, so cloud 0 moves 1
     * pixel per call and cloud 3 moves 4. The right edge used for respawning is the camera's right
     * side, unless the display mode supplies its own edge from Layout or Config.
     */
    public static void updateClouds() {
        if (GameState.current == GameState.titleState || GameState.current == GameState.menuState || ParallaxBackground.lowDetail) {
            return;
        }
        if (ParallaxBackground.cloudCount <= 0) {
            return;
        }
        int curRight = Camera.x + Resources.viewWidth;
        if (Resources.displayMode == Resources.layoutBoundMode) {
            curRight = Layout.rightEdge;
        }
        if (Resources.displayMode == Resources.configBoundMode) {
            curRight = Config.rightEdge;
        }

        for (int i = 0; i < ParallaxBackground.cloudCount; i++) {
            cloudX[i] -= (i + 1);
            // Once a cloud's x drops below minus the cloud width it reappears 100 pixels past the
            // right edge; with cloudWidth 64, an x of -65 becomes curRight + 100.
            if (cloudX[i] < -cloudWidth) {
                cloudX[i] = curRight + 100;
            }
        }
    }

    /**
     * Moves the fog one pixel left per call. drawFog places tiles every 287 pixels, so resetting
     * to 0 after one full spacing makes the tile positions repeat.
     */
    public static void updateFogScroll() {
        if (GameState.current == GameState.titleState || GameState.current == GameState.menuState || ParallaxBackground.lowDetail) {
            return;
        }
        if (!hasFog) {
            return;
        }
        fogOffset--;
        if (fogOffset < -287) {
            fogOffset = 0;
        }
    }

    /**
     * Draws with whatever translation the caller set. render shifts the graphics by the negative
     * camera position first, so cloudX and cloudY act as world coordinates.
     */
    private static void drawClouds(final Graphics graphics) {
        if (GameState.current == GameState.titleState || GameState.current == GameState.menuState || ParallaxBackground.lowDetail) {
            return;
        }
        if (ParallaxBackground.cloudCount == 0) {
            return;
        }
        if (cloudImage == null) {
            return;
        }
        // Only the first cloudCount entries of the five-entry position arrays are drawn.
        for (int i = 0; i < ParallaxBackground.cloudCount; i++) {
            // Each cloud is centred on its stored position.
            graphics.drawImage(cloudImage, cloudX[i], cloudY[i], Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Tiles the fog image every 287 pixels from fogOffset up to Layout.rightEdge at height fogY.
     * Because fogOffset is 0 or negative, the loop walks through every tile position from the left
     * and draws only those starting no more than 287 pixels left of Camera.x.
     */
    public static void drawFog(final Graphics graphics) {
        if (GameState.current == GameState.titleState || GameState.current == GameState.menuState || ParallaxBackground.lowDetail) {
            return;
        }
        if (!hasFog) {
            return;
        }
        if (fogImage == null) {
            return;
        }
        for (int x = fogOffset; x < Layout.rightEdge; x += 287) {
            if (x < Camera.x - 287) {
                continue;
            }
            graphics.drawImage(fogImage, x, fogY, 0);
        }
    }

    /**
     * Makes two independent Utils.between draws: the first, when it yields 0, gives the background
     * clouds, and the second, when it yields 0, turns on fog. loadFogImages runs after each draw
     * so the needed images exist. loadBackground clears cloudCount and hasFog beforehand, so a
     * background that draws neither keeps none.
     */
    private static void setupFog() {
        if (Utils.abs(Utils.between(0, 2)) == 0) {
            ParallaxBackground.cloudCount = Utils.abs(Utils.between(2, 5));
            loadFogImages();
        }
        if (Utils.abs(Utils.between(0, 2)) == 0) {
            ParallaxBackground.hasFog = true;
            loadFogImages();

        }
    }

    /**
     * Rebuilds all layer state for bgId. It first clears per-background effects, then a switch
     * picks the layer count, scroll settings, fog, particle sprites and scenery spawns. The layer
     * images are then loaded and sampled, and a second switch on the same id positions them.
     */
    public static void loadBackground(final int bgId) {
        ParallaxBackground.screenWidth = Screen.width;
        ParallaxBackground.screenHeight = Screen.height;
        // horizonY is two thirds of the screen height: for a 240 pixel screen, 480 / 3 = 160.
        ParallaxBackground.horizonY = ParallaxBackground.screenHeight << 1;
        ParallaxBackground.horizonY /= 3;

        // debug message that is built but never printed
        new StringBuffer("load bg id= ").append(bgId).append(" lastBgID= ").append(lastBgId).append(" last type= ").append(lastBgType);
        Utils.trace();

        // Scenery is reset before the repeat check, so calling again with the same id still clears
        // scenery without reloading the layers.
        Scenery.reset();
        // Returns early when the same id was loaded last time with type 0, or when the id is -1;
        // in both cases the previously loaded images stay in use.
        if (lastBgId == bgId && lastBgType == 0 || bgId == -1) {
            return;
        }
        Utils.trace();
        ParallaxBackground.lastBgId = (byte) bgId;
        ParallaxBackground.lastBgType = 0;

        // Default horizontal divisors for up to five layers. Only id 0 replaces them, with four
        // entries.
        ParallaxBackground.layerShifts = new int[]{0x1, 0x2, 0x3,
                0x7, 0x8
        };

        // Offsets and speeds start at zero, so no layer drifts unless a case below sets a nonzero
        // starting offset.
        ParallaxBackground.layerOffsets = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        ParallaxBackground.layerSpeeds = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        ParallaxBackground.bgId = bgId;
        // Images, effects, particle sprites, fog and clouds are cleared so nothing from the
        // previous background carries over; setupFog in the switch may turn fog and clouds back
        // on.
        ParallaxBackground.layerImages = null;
        ParallaxBackground.sunImage = null;
        EffectList.items.removeAllElements();
        Utils.trace();
        ParticleSystem.primarySprite = null;
        ParticleSystem.secondarySprite = null;
        ParallaxBackground.hasFog = false;
        ParallaxBackground.cloudCount = 0;
        // Each case sets the layer count that sizes the arrays below and that render's drawing
        // code for the same id expects. Ids not listed leave layerCount at its previous value.
        switch (ParallaxBackground.bgId) {
            case 0: {
                setupFog();
                if (!ParallaxBackground.lowDetail) {
                    ParticleSystem.primarySprite = new Sprite((byte) 1, 5);
                    ParticleSystem.secondarySprite = new Sprite((byte) 1, 5);
                }
                Scenery.spawn();
                Scenery.spawn();

                ParallaxBackground.layerShifts = new int[]{0x1, 0x3,
                        0x5, 0x7
                };

                ParallaxBackground.layerCount = 4;

                break;
            }

            case 1: {

                if (!ParallaxBackground.lowDetail) {

                    ParticleSystem.primarySprite = new Sprite((byte) 1, 5);
                    ParticleSystem.secondarySprite = new Sprite((byte) 1, 5);

                }

                Scenery.spawn();
                Scenery.spawn();
                ParallaxBackground.layerCount = 4;
                break;
            }

            case 2: {

                setupFog();

                Scenery.spawn();
                Scenery.spawn();

                // Layer index 2 starts at offset 1 with speed 2, so drawLayer adds 2 to its offset
                // on every draw and the layer drifts on its own.
                ParallaxBackground.layerOffsets = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
                ParallaxBackground.layerSpeeds = new float[]{0.0F, 0.0F, 2.0F, 0.0F, 0.0F};
                ParallaxBackground.layerCount = 5;
                break;
            }

            case 6: {

                setupFog();

                if (!ParallaxBackground.lowDetail) {

                    ParticleSystem.primarySprite = new Sprite((byte) 3, 40);
                    ParticleSystem.secondarySprite = new Sprite((byte) 3, 20);

                }

                Scenery.spawn();
                Scenery.spawn();

                // Layer index 0 starts at offset 1 with speed 1 and drifts one pixel of offset per
                // draw.
                ParallaxBackground.layerOffsets = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                ParallaxBackground.layerSpeeds = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};

                ParallaxBackground.layerCount = 5;
                break;
            }

            case 7: {

                setupFog();

                if (!ParallaxBackground.lowDetail) {

                    ParticleSystem.primarySprite = new Sprite((byte) 1, 5);
                    ParticleSystem.secondarySprite = new Sprite((byte) 1, 5);

                }

                Scenery.spawn();
                Scenery.spawn();

                ParallaxBackground.layerCount = 4;
                break;
            }

            case 14: {

                Scenery.spawn();
                Scenery.spawn();

                ParallaxBackground.layerCount = 4;

                break;
            }


            case 15: {

                setupFog();

                Scenery.spawn();
                Scenery.spawn();

                ParallaxBackground.layerCount = 4;

                break;
            }


            case 8: {

                Scenery.spawn();
                Scenery.spawn();
                ParallaxBackground.layerOffsets = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                ParallaxBackground.layerSpeeds = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};

                ParallaxBackground.layerCount = 5;
                break;
            }


            case 11: {

                ParallaxBackground.layerCount = 4;
                break;
            }


            case 12: {

                setupFog();

                // Layers 0 and 1 both drift, at speeds 2 and 1.
                ParallaxBackground.layerOffsets = new float[]{1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                ParallaxBackground.layerSpeeds = new float[]{2.0F, 1.0F, 0.0F, 0.0F, 0.0F};
                ParallaxBackground.layerCount = 3;

                break;
            }


            case 16: {

                ParallaxBackground.layerCount = 3;
                break;
            }


            case 17: {

                setupFog();

                ParallaxBackground.layerCount = 3;
                break;
            }

            default:
                break;
        }

        Utils.trace();

        // Low detail loads only the single sky image that render's fallback branch tiles. It
        // returns before loaded is set, so loaded keeps its earlier value.
        if (ParallaxBackground.lowDetail) {
            ParallaxBackground.skyImage = Resources.loadImage("/bg/b151.png");
            return;
        }

        try {

            if (!ParallaxBackground.lowDetail) {

                // These arrays are sized by layerCount, while layerY keeps its fixed five slots.
                ParallaxBackground.layerImages = new Image[ParallaxBackground.layerCount];
                layerWidths = new int[ParallaxBackground.layerCount];
                layerHeights = new int[ParallaxBackground.layerCount];
                ParallaxBackground.layerBottomColors = new int[ParallaxBackground.layerCount];
                layerTopColors = new int[ParallaxBackground.layerCount];
                Utils.trace();
                for (int i = 0; i < ParallaxBackground.layerCount; i++) {

                    // debug message that is built but never printed
                    new StringBuffer("5 i= ").append(i).append(" link= /bg/b")
                            .append(ParallaxBackground.bgId).append(i).append(".png");
                    Utils.trace();

                    // Layer file names join the id and the layer index: id 6, layer 2 gives
                    // /bg/b62.png.
                    ParallaxBackground.layerImages[i] = Resources.loadImage(
                            new StringBuffer("/bg/b").append(ParallaxBackground.bgId).append(i).append(".png").toString());

                    Utils.trace();
                    if (ParallaxBackground.layerImages[i] != null) {

                        // getRGB reads one pixel from the middle column of the top row; the colour
                        // later fills the sky band above the top layer.
                        final int[] midTop = new int[1];
                        ParallaxBackground.layerImages[i].getRGB(midTop, 0,
                                1, ParallaxBackground.layerImages[i].getWidth() / 2, 0,
                                1, 1);
                        Utils.trace();
                        ParallaxBackground.layerTopColors[i] = midTop[0];

                        // The middle pixel of the bottom row becomes the colour of the band that
                        // continues the layer downward.
                        final int[] midBottom = new int[1];
                        ParallaxBackground.layerImages[i].getRGB(midBottom, 0, 1,
                                ParallaxBackground.layerImages[i].getWidth() / 2,
                                ParallaxBackground.layerImages[i].getHeight() - 1, 1, 1);

                        Utils.trace();
                        ParallaxBackground.layerBottomColors[i] = midBottom[0];

                        // Widths and heights are cached because drawLayer and the positioning
                        // switch use them on every frame.
                        layerWidths[i] = ParallaxBackground.layerImages[i].getWidth();
                        layerHeights[i] = ParallaxBackground.layerImages[i].getHeight();
                    } else if (ParallaxBackground.layerCount > 1) {

                        // fall back to the first layer's image
                        Utils.trace();
                        // When a layer image is missing and there is more than one layer, image 0
                        // of the same id is used in its place. Its colours are not sampled, so
                        // layerTopColors and layerBottomColors stay 0 at that index.
                        ParallaxBackground.layerImages[i] = Resources
                                .loadImage(new StringBuffer("/bg/b").append(ParallaxBackground.bgId).append("0.png").toString());
                        layerWidths[i] = ParallaxBackground.layerImages[i]
                                .getWidth();
                        layerHeights[i] = ParallaxBackground.layerImages[i]
                                .getHeight();

                    }
                }

                Utils.trace();

            }

            // Positions stack upward from horizonY. Layer 0's top is placed so that its bottom
            // sits a set distance below the horizon. Each next layer's top is the previous top
            // minus its own height plus an overlap constant. For id 0 with horizonY 160 and layers
            // 100 pixels high, layerY[0] = 160 - 100 + 50 = 110 and layerY[1] = 110 - 100 + 30 =
            // 40.
            switch (ParallaxBackground.bgId) {
                case 0:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 50;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1] + 30;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] + 40;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] + 40;

                    break;
                case 1:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 200;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1];
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - 90;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - 25;

                    break;
                case 2:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 150;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1] - 60;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] - 40;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] - 10;
                    ParallaxBackground.layerY[4] = ParallaxBackground.layerY[3] - layerHeights[4];

                    break;
                case 11:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 80;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1];
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] + 10;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] + 70;

                    break;
                case 12:

                    // Ids 12 and 17 ignore image heights and space their layers 40 pixels apart
                    // from a fixed offset to the horizon.
                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY + 40;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - 40;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - 40;

                    break;
                case 6:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 100;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1] - 30;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] + 10;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] + 15;
                    ParallaxBackground.layerY[4] = ParallaxBackground.layerY[3] - layerHeights[4] + 15;

                    break;
                case 15:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 60;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1] - 15;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] + 10;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] - 30;

                    break;
                case 7:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 20;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1] + 10;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] + 20;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[1] - layerHeights[2] - 60;

                    break;
                case 16:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 90;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1];
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] - 50;

                    break;

                case 8:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 150;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1];
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2];
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] + 40;
                    ParallaxBackground.layerY[4] = ParallaxBackground.layerY[3] - layerHeights[4];

                    break;

                case 14:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - layerHeights[0] + 80;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - layerHeights[1] - 5;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - layerHeights[2] + 10;
                    ParallaxBackground.layerY[3] = ParallaxBackground.layerY[2] - layerHeights[3] + 20;

                    break;

                case 17:

                    ParallaxBackground.layerY[0] = ParallaxBackground.horizonY - 60;
                    ParallaxBackground.layerY[1] = ParallaxBackground.layerY[0] - 40;
                    ParallaxBackground.layerY[2] = ParallaxBackground.layerY[1] - 40;

                    break;

                default:
                    break;
            }

            Utils.trace();

            // Five fixed cloud start points spread around the screen centre; cloudCount decides
            // how many of them are moved and drawn.
            ParallaxBackground.cloudX = new int[]{ParallaxBackground.screenWidth / 2 - 40,
                    ParallaxBackground.screenWidth / 2 + 40, ParallaxBackground.screenWidth / 2 - 100,
                    ParallaxBackground.screenWidth / 2 - 80, ParallaxBackground.screenWidth / 2 - 120};
            ParallaxBackground.cloudY = new int[]{130, 100, 150, 140, 80};

            // Only id 8 gets a sun, placed 30 pixels left of centre and 60 pixels below layer 3's
            // top.
            if (ParallaxBackground.bgId != 6 && ParallaxBackground.bgId != 0 && ParallaxBackground.bgId != 2) {

                if (ParallaxBackground.bgId == 8) {

                    ParallaxBackground.sunImage = Resources.loadImage("/bg/sun9.png");
                    ParallaxBackground.sunX = ParallaxBackground.screenWidth / 2 - 30;
                    ParallaxBackground.sunY = ParallaxBackground.layerY[3] + 60;

                } else if (bgId == 12) {

                    Resources.loadImage("/bg/cl2.png");

                } else if (ParallaxBackground.bgId != 11 && ParallaxBackground.bgId != 7 && ParallaxBackground.bgId != 17
                        && ParallaxBackground.bgId != 15) {

                    ParallaxBackground.sunImage = null;
                }
            }

            Utils.trace();
        } catch (final Exception e) {
            Utils.trace();
        }

        ParallaxBackground.loaded = true;
    }

    /**
     * Draws one layer, numbered from 1, so index is layer - 1. shift is the vertical parallax: the
     * layer moves up by camY >> shift, so with camY 64 and shift 4 it rises 4 pixels, while shift
     * 0 keeps it fixed. A frontColor or backColor of -1 skips the band above or the band below.
     * Any exception ends the call silently.
     */
    private static void drawLayer(final Graphics graphics, final int layer, final int shift, int frontColor, int backColor) {
        try {

            final int index = layer - 1;

            // Only layers whose offset is already nonzero advance by their speed, once per draw.
            if (ParallaxBackground.layerOffsets[index] != 0.0F) {
                ParallaxBackground.layerOffsets[index] += ParallaxBackground.layerSpeeds[index];
            }

            int camY = Camera.y;
            final float camX = Camera.x;

            if (ParallaxBackground.layerShifts[index] != 0) {
                // Horizontal start: the camera x plus the offset, divided by twice layerShifts,
                // wrapped into the image width and negated. With camX 300, offset 0, layerShifts 3
                // and width 200: 300 / 6 = 50, 50 % 200 = 50, so the start is -50. On a 240 pixel
                // screen the tiles then land at -50 and 149.
                float cx = -((camX + ParallaxBackground.layerOffsets[index]) / (ParallaxBackground.layerShifts[index] << 1) % layerWidths[index]);
                while (cx < ParallaxBackground.screenWidth) {
                    graphics.drawImage(ParallaxBackground.layerImages[index], (int) cx, ParallaxBackground.layerY[index] - (shift > 0 ? (camY >> shift) : 0), 0);
                    // Tiles step by width - 1, so adjacent copies overlap by one pixel.
                    cx += layerWidths[index] - 1;
                }
            } else {
                // A zero divisor leaves the layer fixed horizontally, tiled from x 0.
                for (int cx = 0; cx < ParallaxBackground.screenWidth; cx += layerWidths[index]) {
                    graphics.drawImage(ParallaxBackground.layerImages[index], cx, ParallaxBackground.layerY[index] - (shift > 0 ? (camY >> shift) : 0), 0);
                }
            }

            if (frontColor != -1) {
                // For the topmost layer, the front band fills from above the screen down to the
                // layer's top edge with the layer's top colour.
                if (index == ParallaxBackground.layerCount - 1) {
                    drawBandAbove(graphics, frontColor, -(camY >> shift), ParallaxBackground.screenWidth, ParallaxBackground.layerY[index], shift);
                } else {
                    drawBandBelow(graphics, frontColor, ParallaxBackground.layerY[index - 1] + layerHeights[index - 1],
                            ParallaxBackground.screenWidth,
                            ParallaxBackground.layerY[index] - (ParallaxBackground.layerY[index - 1] + layerHeights[index - 1]), shift);
                }
            }

            if (backColor == -1) {
                return;
            }

            // The back band starts at this layer's bottom edge. For index 0 it runs to the screen
            // height; otherwise it runs down to the top of the layer below plus 200 extra pixels.
            if (index == 0) {
                drawBandBelow(graphics, backColor, ParallaxBackground.layerY[index] + layerHeights[index], ParallaxBackground.screenWidth,
                        ParallaxBackground.screenHeight - (ParallaxBackground.layerY[index] + layerHeights[index]), shift);
            } else {
                drawBandBelow(graphics, backColor, ParallaxBackground.layerY[index] + layerHeights[index], ParallaxBackground.screenWidth,
                        ParallaxBackground.layerY[index - 1] - (ParallaxBackground.layerY[index] + layerHeights[index]) + 200, shift);

            }

        } catch (final Exception e) {
            return;
        }
    }

    /**
     * Fills the whole view with one fixed colour, whatever background is loaded.
     */
    public static void clearScreen(Graphics graphics) {

        graphics.setColor(0x6DCEF4);
        graphics.fillRect(0, 0, Resources.viewWidth, Resources.viewHeight);

    }


    /**
     * Paints the background in screen coordinates. The full layer path needs loaded, no low detail
     * and both flags; otherwise a flat colour with the tiled sky image is drawn. Camera mode 4
     * replaces everything with a flashing fill. Any exception falls back to a plain fill.
     */
    public static void render(Graphics graphics) {

        try {

            // When the stored display mode differs from the device's, any translation is undone
            // and the clip is reset to the full screen, so drawing starts from the origin.
            if (Resources.displayMode != Device.getDisplayMode()) {
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, Screen.width, Screen.height);
            }

            // Camera mode 4 shows two frames black, then two white: frameCount % 4 of 2 or 3 gives
            // black, while 0 or 1 gives white. Clouds are still drawn on top unless low detail is
            // on.
            if (Camera.mode == 4) {
                // flashing screen
                graphics.setColor(Resources.frameCount % 4 > 1 ? 0x000000 : 0xffffff);
                graphics.fillRect(0, 0, Resources.viewWidth, Resources.viewHeight);
                if (!ParallaxBackground.lowDetail) {
                    // Clouds use world positions, so the graphics are shifted by the camera and
                    // afterwards translated back to the origin by subtracting whatever translation
                    // is current.
                    graphics.translate(-Camera.x, -Camera.y);
                    drawClouds(graphics);
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                }

                return;
            }

            if (ParallaxBackground.loaded && !ParallaxBackground.lowDetail && Flags.backgroundEnabled && Flags.parallaxEnabled) {

                // Each id draws its layers highest number first, so lower, nearer layers cover the
                // ones behind them. The layer numbers used here match the layerCount set for that
                // id in loadBackground.
                if (ParallaxBackground.bgId == 0) {

                    drawLayer(graphics, 4, 12, layerTopColors[3], ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 8, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 6, -1, ParallaxBackground.layerBottomColors[1]);
                    drawLayer(graphics, 1, 4, -1, -1);
                    // Id 0 adds a fixed-colour band 200 pixels tall under layer 1.
                    drawBandBelow(graphics, 0xB3641, ParallaxBackground.layerY[0] + layerHeights[0],
                            ParallaxBackground.screenWidth, 200, 4);
                }

                if (ParallaxBackground.bgId == 1) {
                    // The sky bands for id 1 move with Camera.y >> 3, or with Camera.y >> 2 once
                    // Camera.y is under -50.
                    int skyShift = Camera.y >> 3;
                    if (Camera.y < -50) {
                        skyShift = Camera.y >> 2;
                    }

                    drawLayer(graphics, 4, 6, -1, -1);
                    drawBandBelow(graphics, ParallaxBackground.layerBottomColors[3], ParallaxBackground.layerY[3] + layerHeights[3],
                            ParallaxBackground.screenWidth, 200, 6);

                    drawLayer(graphics, 3, 3, -1, -1);
                    drawBandAbove(graphics, layerTopColors[2], -(skyShift), ParallaxBackground.screenWidth, ParallaxBackground.layerY[2], 3);
                    drawBandBelow(graphics, ParallaxBackground.layerBottomColors[2], ParallaxBackground.layerY[2] + layerHeights[2],
                            ParallaxBackground.screenWidth, 200, 3);

                    drawLayer(graphics, 2, 2, -1, -1);
                    drawLayer(graphics, 1, 1, -1, ParallaxBackground.layerBottomColors[0]);

                }

                if (ParallaxBackground.bgId == 2) {


                    drawLayer(graphics, 5, 20, layerTopColors[4], ParallaxBackground.layerBottomColors[4]);
                    drawLayer(graphics, 4, 16, -1, layerTopColors[2]);
                    drawLayer(graphics, 3, 10, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, ParallaxBackground.layerBottomColors[1]);
                    drawLayer(graphics, 1, 2, -1, ParallaxBackground.layerBottomColors[0]);

                    if (ParallaxBackground.sunImage != null) {
                        graphics.drawImage(ParallaxBackground.sunImage, ParallaxBackground.sunX, ParallaxBackground.sunY, 0);
                    }

                }

                if (ParallaxBackground.bgId == 11) {


                    drawLayer(graphics, 4, 6, layerTopColors[3], ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 5, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, ParallaxBackground.layerBottomColors[1]);

                    drawLayer(graphics, 1, 3, -1, ParallaxBackground.layerBottomColors[0]);

                }

                if (ParallaxBackground.bgId == 15) {


                    drawLayer(graphics, 4, 6, layerTopColors[3], ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 5, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, ParallaxBackground.layerBottomColors[1]);

                    drawLayer(graphics, 1, 3, -1, ParallaxBackground.layerBottomColors[0]);

                }

                // Id 12 paints a flat sky first and fills below every layer with one fixed colour
                // instead of sampled ones.
                if (ParallaxBackground.bgId == 12) {
                    /*SKY*/
                    graphics.setColor(0x8BCAFF);
                    graphics.fillRect(0, 0, Resources.viewWidth, Resources.viewHeight);

                    drawLayer(graphics, 3, 4, -1, 0xDBFFFF);
                    drawLayer(graphics, 2, 3, -1, 0xDBFFFF);
                    drawLayer(graphics, 1, 2, -1, 0xDBFFFF);

                }

                if (ParallaxBackground.bgId == 14) {

                    drawLayer(graphics, 4, 6, layerTopColors[3], ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 5, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, ParallaxBackground.layerBottomColors[1]);

                    drawLayer(graphics, 1, 3, -1, ParallaxBackground.layerBottomColors[0]);

                }

                if (ParallaxBackground.bgId == 16) {

                    drawLayer(graphics, 3, 5, layerTopColors[2], ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, ParallaxBackground.layerBottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, ParallaxBackground.layerBottomColors[0]);
                }

                if (ParallaxBackground.bgId == 17) {

                    drawLayer(graphics, 3, 5, layerTopColors[2], ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 4, -1, ParallaxBackground.layerBottomColors[1]);
                    drawLayer(graphics, 1, 3, -1, ParallaxBackground.layerBottomColors[0]);
                }

                if (ParallaxBackground.bgId == 8) {
                    drawLayer(graphics, 5, 10, layerTopColors[4], ParallaxBackground.layerBottomColors[4]);
                    // Scenery is painted right after the farthest layer so the nearer layers drawn
                    // next cover it.
                    Scenery.paint(graphics);

                    drawLayer(graphics, 4, 7, -1, ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 4, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 3, -1, ParallaxBackground.layerBottomColors[1]);
                    drawLayer(graphics, 1, 2, -1, ParallaxBackground.layerBottomColors[0]);

                    if (ParallaxBackground.sunImage != null) {
                        graphics.drawImage(ParallaxBackground.sunImage, ParallaxBackground.sunX, ParallaxBackground.sunY, 0);
                    }
                }

                if (ParallaxBackground.bgId == 6) {
                    drawLayer(graphics, 5, 10, layerTopColors[4], ParallaxBackground.layerBottomColors[4]);
                    Scenery.paint(graphics);

                    drawLayer(graphics, 4, 7, -1, ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 4, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 3, -1, ParallaxBackground.layerBottomColors[1]);
                    drawLayer(graphics, 1, 2, -1, ParallaxBackground.layerBottomColors[0]);

                }

                if (ParallaxBackground.bgId == 7) {
                    drawLayer(graphics, 4, 12, layerTopColors[3], ParallaxBackground.layerBottomColors[3]);
                    drawLayer(graphics, 3, 10, -1, ParallaxBackground.layerBottomColors[2]);
                    drawLayer(graphics, 2, 8, -1, ParallaxBackground.layerBottomColors[1]);

                    drawLayer(graphics, 1, 6, -1, ParallaxBackground.layerBottomColors[0]);

                }

                // Clouds are drawn in world coordinates, then the translation is cleared again for
                // later drawing.
                graphics.translate(-Camera.x, -Camera.y);
                drawClouds(graphics);

                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());

            } else {
                // The fallback fills a flat colour and tiles the sky image at a quarter of the
                // camera x speed, at half the view height plus Camera.y >> 3. A second colour then
                // fills from the image's bottom edge down. With Camera.x 100 and a 128 pixel wide
                // image, tiles start at -25 and 103.
                graphics.setColor(0x82BCAD);
                graphics.fillRect(0, 0, Resources.viewWidth, Resources.viewHeight);

                if (ParallaxBackground.skyImage != null) {
                    final int scrollX = -(Camera.x >> 2);
                    for (int x = scrollX % ParallaxBackground.skyImage.getWidth(); x < Resources.viewWidth; x += ParallaxBackground.skyImage.getWidth()) {
                        graphics.drawImage(ParallaxBackground.skyImage, x, (Camera.y >> 3) + Resources.viewHeight / 2, 0);
                    }
                }
                graphics.setColor(0x4C8390);
                graphics.fillRect(0, (Camera.y >> 3) + Resources.viewHeight / 2 + ParallaxBackground.skyImage.getHeight(), ParallaxBackground.screenWidth, Resources.viewHeight);

            }

        } catch (final Exception e) {
            // An exception anywhere above leaves just this flat fill.
            graphics.setColor(0x82BCAD);
            graphics.fillRect(0, 0, Resources.viewWidth, Resources.viewHeight);
        }

    }

    /**
     * Fills a band whose top edge moves up by |Camera.y| >> shift. When shift is nonzero the
     * height grows by the same amount, so the bottom edge stays at y + height. With shift 0 the
     * top still moves by the full |Camera.y| but the height does not grow.
     */
    private static void drawBandAbove(Graphics g, int col, int y, int width, int height, int shift) {
        g.setColor(col);
        int camY = Camera.y;

        g.fillRect(0, y - (Math.abs(camY) >> shift), width, height + (shift != 0 ? Math.abs(camY) >> shift : 0));
    }

    /**
     * Uses the signed Camera.y, and with shift 0 the band is not moved. With y 200, height 40,
     * Camera.y 32 and shift 3, the rectangle starts at 196 and is 44 tall, so its bottom stays at
     * 240 while its top follows the layer's parallax.
     */
    private static void drawBandBelow(final Graphics g, final int col, final int y,
                                      final int width, final int height, final int shift) {
        g.setColor(col);
        final int camY = Camera.y;
        g.fillRect(0, y - (shift != 0 ? camY >> shift : 0), width, height + (shift != 0 ? camY >> shift : 0));
    }

    /**
     * Returns every field to zero, false or null. Unlike cinitclone, bgId and lastBgId become 0
     * and layerY becomes null. With lastBgType also 0, a following loadBackground(0) returns at
     * the same-background check.
     */
    public static void clears() {
        skyImage = null;
        loaded = false;
        sunImage = null;
        cloudX = null;
        cloudY = null;
        sunX = 0;
        sunY = 0;
        lowDetail = false;
        bgId = 0;
        layerY = null;
        layerTopColors = null;
        layerBottomColors = null;
        layerImages = null;
        layerShifts = null;
        layerOffsets = null;
        layerSpeeds = null;
        layerCount = 0;
        lastBgId = 0;
        lastBgType = 0;
        layerWidths = null;
        layerHeights = null;
        screenWidth = 0;
        screenHeight = 0;
        horizonY = 0;
        hasFog = false;
        cloudCount = 0;
        cloudImage = null;
        fogImage = null;
        cloudWidth = 0;
        fogOffset = 0;
        fogY = 0;
    }

}
