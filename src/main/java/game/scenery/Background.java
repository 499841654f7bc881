/*
 * Builds and draws a parallax scenery background behind the game view, with drifting clouds, a
 * scrolling fog band and weather emitters. loadBackground picks per-id settings (layer count,
 * parallax divisors, drift speeds, fog, emitters), loads one image per layer, samples each image's
 * edge colours and stacks the layer tops upward from a horizon at two thirds of the screen height.
 * Each frame, draw paints the layers from farthest to nearest with fill bands between them, then
 * the clouds in world coordinates; scrollLayers and scrollFog advance the clouds and fog. All
 * state is static and shared, and clears empties it, so cinitclone must run before the next load.
 */
package game.scenery;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {

   /**
    * Only loaded when hidden is set during a load; the fallback branch of draw tiles it
    * horizontally.
    */
   private static Image baseImage;
   /**
    * Set true at the end of any non-hidden load, even when the try block threw; draw's layered
    * branch requires it.
    */
   private static boolean loaded;
   private static Image sunImage;
   /**
    * World x of each cloud, filled with five entries on every non-hidden load and moved left by
    * scrollLayers; fogCount must not exceed this length.
    */
   public static int[] cloudX = null;
   public static int[] cloudY = null;
   private static int sunX;
   private static int sunY;
   /**
    * When true, a load fetches only baseImage, no emitters are created, and all cloud and fog work
    * is skipped.
    */
   public static boolean hidden = false;
   public static int bgId = -1;
   /**
    * Screen y of each layer's top edge, index 0 being the nearest and lowest layer; five entries
    * is the largest layerCount any id sets.
    */
   private static int[] layerTops = new int[5];
   private static int[] layerTopColors;
   private static int[] layerBottomColors;
   private static Image[] layerImages;
   /**
    * Per-layer horizontal parallax divisor; drawLayer divides camera x by twice this value, and 0
    * would tile the layer at fixed positions.
    */
   private static int[] layerAnimated;
   /**
    * Accumulated horizontal drift per layer; drawLayer adds the speed only while the offset is
    * non-zero, so a layer drifts only if its starting offset is non-zero.
    */
   private static float[] layerOffsets;
   private static float[] layerSpeeds;
   private static int layerCount = 0;
   /**
    * Together with lastType, lets loadBackground return early when asked for the background it
    * already holds.
    */
   private static byte lastBgId = -1;
   private static byte lastType = -1;
   private static int[] layerWidths;
   private static int[] layerHeights;
   private static int screenWidth;
   private static int screenHeight;
   private static int horizonY;
   private static boolean fogEnabled;
   /**
    * Number of cloudX/cloudY entries in use; clouds are scrolled and drawn only while this is
    * above zero.
    */
   private static int fogCount;
   private static Image cloudImage;
   private static Image fogImage;
   private static int fogWidth;
   /**
    * World x of the first fog tile; scrollFog moves it left and wraps it back to 0.
    */
   private static int fogOffset;
   public static int fogY;


   /**
    * Loads or drops the cloud and fog images so they match fogCount and fogEnabled; each image is
    * loaded once and kept until one of its flags turns off, and both are dropped in either
    * no-effects state or when hidden.
    */
   private static void updateFog() {
      if(GameState.current == GameState.noEffectsState || GameState.current == GameState.noEffectsAltState || hidden) {
         cloudImage = null;
         fogImage = null;
      } else {
         if(fogCount > 0) {
            if(cloudImage == null) {
               cloudImage = GameCanvas.loadGuiImage("/gui2/fog1.png");
               // fogWidth comes from the cloud image and is the off-screen threshold scrollLayers
               // uses to wrap clouds.
               fogWidth = cloudImage.getWidth();
            }
         } else {
            cloudImage = null;
         }

         if(!fogEnabled) {
            fogImage = null;
         } else {
            if(fogImage == null) {
               fogImage = GameCanvas.loadGuiImage("/gui2/fog0.png");
               return;
            }

         }
      }
   }

   /**
    * Moves cloud i left by i + 1 pixels per call, so cloud 0 moves 1 and cloud 3 moves 4; a cloud
    * fully past -fogWidth is placed 100 pixels beyond the right wrap edge.
    */
   public static void scrollLayers() {
      if(GameState.current != GameState.noEffectsState && GameState.current != GameState.noEffectsAltState && !hidden) {
         if(fogCount > 0) {
            // Defaults to the view's right edge, e.g. Camera.x 300 with width 240 gives 540 and a
            // restart at 640; level and stage screens use their full width so clouds restart past
            // the whole map.
            int wrapX = Camera.x + GameCanvas.width;
            if(GameCanvas.screen == GameCanvas.levelScreen) {
               wrapX = Level.width;
            }

            if(GameCanvas.screen == GameCanvas.stageScreen) {
               wrapX = Stage.width;
            }

            for(int i = 0; i < fogCount; ++i) {
               cloudX[i] -= i + 1;
               if(cloudX[i] < -fogWidth) {
                  cloudX[i] = wrapX + 100;
               }
            }
         }

      }
   }

   public static void scrollFog() {
      // The && chain short-circuits, so fogOffset is decremented only while effects are on, the
      // scene is visible and fog is enabled; it goes down by one per call and returns to 0 once
      // below -287.
      if(GameState.current != GameState.noEffectsState && GameState.current != GameState.noEffectsAltState && !hidden && fogEnabled && --fogOffset < -287) {
         fogOffset = 0;
      }

   }

   /**
    * Called with the graphics translated by the camera, so cloud positions in cloudX and cloudY
    * are world coordinates. Each image is centred on its point.
    */
   private static void drawClouds(Graphics graphics) {
      if(GameState.current != GameState.noEffectsState && GameState.current != GameState.noEffectsAltState && !hidden && fogCount != 0 && cloudImage != null) {
         for(int i = 0; i < fogCount; ++i) {
            graphics.drawImage(cloudImage, cloudX[i], cloudY[i], Graphics.HCENTER | Graphics.VCENTER);
         }

      }
   }

   /**
    * Repeats fogImage every 287 pixels from fogOffset up to Level.width at row fogY; tiles
    * starting more than 287 pixels left of Camera.x are skipped, so x is in world coordinates.
    */
   public static void drawFog(Graphics graphics) {
      if(GameState.current != GameState.noEffectsState && GameState.current != GameState.noEffectsAltState && !hidden && fogEnabled && fogImage != null) {
         for(int x = fogOffset; x < Level.width; x += 287) {
            if(x >= Camera.x - 287) {
               graphics.drawImage(fogImage, x, fogY, 0);
            }
         }

      }
   }

   /**
    * Two independent Util.random draws decide whether clouds (a count from Util.random(2, 5)) and
    * the fog band are turned on; each enabling calls updateFog so the image is ready immediately.
    * Callers must reset fogCount and fogEnabled first, as loadBackground does.
    */
   private static void loadFogSettings() {
      if(Util.abs(Util.random(0, 2)) == 0) {
         fogCount = Util.abs(Util.random(2, 5));
         updateFog();
      }

      if(Util.abs(Util.random(0, 2)) == 0) {
         fogEnabled = true;
         updateFog();
      }

   }

   /**
    * Returns early for the background already loaded or for id -1, after refreshing the screen
    * size and resetting Ambient. Otherwise it resets per-load state, applies per-id settings,
    * loads layer images, places the layer tops, then sets the clouds and sun.
    */
   public static void loadBackground(int id) {
      screenWidth = Screen.width;
      screenHeight = Screen.height;
      // Two thirds of the screen height, e.g. height 320 gives 640 / 3 = 213; every layer layout
      // is anchored here.
      horizonY = (screenHeight << 1) / 3;
      (new StringBuffer()).append("load bg id= ").append(id).append(" lastBgID= ").append(lastBgId).append(" last type= ").append(lastType);
      Util.trace();
      Ambient.reset();
      if(lastBgId != id || lastType != 0) {
         if(id != -1) {
            Util.trace();
            lastBgId = (byte)id;
            lastType = 0;
            // Defaults set before the switch, so ids that don't override them keep these; id 0
            // swaps in a four-entry divisor array.
            layerAnimated = new int[]{1, 2, 3, 7, 8};
            layerOffsets = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            layerSpeeds = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            bgId = id;
            layerImages = null;
            sunImage = null;
            // Empties the effect list and drops both emitters so nothing from the previous
            // background carries over.
            Effects.list.removeAllElements();
            Util.trace();
            Weather.frontEmitter = null;
            Weather.backEmitter = null;
            fogEnabled = false;
            fogCount = 0;
            // Ids 3, 4, 5, 9, 10, 13 and any other unlisted id change nothing here and leave
            // layerCount at its value from the previous load.
            switch(bgId) {
            case 0:
	       loadFogSettings();
	       if(!hidden) {
		  Weather.frontEmitter = new Emitter((byte) 1, 5);
		  Weather.backEmitter = new Emitter((byte) 1, 5);
	       }

	       Ambient.spawn();
	       Ambient.spawn();
	       layerAnimated = new int[]{1, 3, 5, 7};
	       layerCount = 4;
               break;
            case 1:
	       if(!hidden) {
		  Weather.frontEmitter = new Emitter((byte) 1, 5);
		  Weather.backEmitter = new Emitter((byte) 1, 5);
	       }

	       Ambient.spawn();
	       Ambient.spawn();
	       layerCount = 4;
               break;
            case 2:
	       loadFogSettings();
	       Ambient.spawn();
	       Ambient.spawn();
	       // The starting offset of 1 on layer 2 switches on its drift in drawLayer, which then
	       // adds 2 per draw.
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
	       loadFogSettings();
	       if(!hidden) {
		  Weather.frontEmitter = new Emitter((byte) 3, 40);
		  Weather.backEmitter = new Emitter((byte) 3, 20);
	       }

	       Ambient.spawn();
	       Ambient.spawn();
	       layerOffsets = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
	       layerSpeeds = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F};
	       layerCount = 5;
               break;
            case 7:
	       loadFogSettings();
	       if(!hidden) {
		  Weather.frontEmitter = new Emitter((byte) 1, 5);
		  Weather.backEmitter = new Emitter((byte) 1, 5);
	       }

	       Ambient.spawn();
	       Ambient.spawn();
	       layerCount = 4;
               break;
            case 8:
	       Ambient.spawn();
	       Ambient.spawn();
	       layerOffsets = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
	       layerSpeeds = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 0.0F};
	       layerCount = 5;
               break;
            case 11:
	       layerCount = 4;
               break;
            case 12:
	       loadFogSettings();
	       layerOffsets = new float[]{1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
	       layerSpeeds = new float[]{2.0F, 1.0F, 0.0F, 0.0F, 0.0F};
	       layerCount = 3;
               break;
            case 14:
	       Ambient.spawn();
	       Ambient.spawn();
	       layerCount = 4;
               break;
            case 15:
	       loadFogSettings();
	       Ambient.spawn();
	       Ambient.spawn();
	       layerCount = 4;
               break;
            case 16:
	       layerCount = 3;
               break;
            case 17:
	       loadFogSettings();
	       layerCount = 3;
            }

            Util.trace();
            // Hidden mode loads only the single base image; layerImages stays null and loaded is
            // not set.
            if(hidden) {
               baseImage = GameCanvas.loadImage("/bg/b151.png");
            } else {
               try {
                  if(!hidden) {
                     // All per-layer arrays are sized to layerCount, so the per-id layout below
                     // must not index past it.
                     layerImages = new Image[layerCount];
                     layerWidths = new int[layerCount];
                     layerHeights = new int[layerCount];
                     layerBottomColors = new int[layerCount];
                     layerTopColors = new int[layerCount];
                     Util.trace();

                     for(int i = 0; i < layerCount; ++i) {
                        (new StringBuffer()).append("5 i= ").append(i).append(" link= /bg/b").append(bgId).append(i).append(".png");
                        Util.trace();
                        // The path is the id followed directly by the layer index, e.g. id 12
                        // layer 1 gives "/bg/b121.png".
                        layerImages[i] = GameCanvas.loadImage((new StringBuffer()).append("/bg/b").append(bgId).append(i).append(".png").toString());
                        Util.trace();
                        if(layerImages[i] != null) {
                           // sample the middle pixel of the top and bottom rows for the fill colours
                           int[] pixel = new int[1];
                           // getRGB fills pixel[0] with one ARGB value; setColor later ignores its
                           // alpha byte.
                           layerImages[i].getRGB(pixel, 0, 1, layerImages[i].getWidth() / 2, 0, 1, 1);
                           Util.trace();
                           layerTopColors[i] = pixel[0];
                           pixel = new int[1];
                           layerImages[i].getRGB(pixel, 0, 1, layerImages[i].getWidth() / 2, layerImages[i].getHeight() - 1, 1, 1);
                           Util.trace();
                           layerBottomColors[i] = pixel[0];
                           layerWidths[i] = layerImages[i].getWidth();
                           layerHeights[i] = layerImages[i].getHeight();
                        } else if(layerCount > 1) {
                           Util.trace();
                           layerImages[i] = GameCanvas.loadImage((new StringBuffer()).append("/bg/b").append(bgId).append("0.png").toString());
                           layerWidths[i] = layerImages[i].getWidth();
                           layerHeights[i] = layerImages[i].getHeight();
                        }
                     }

                     Util.trace();
                  }

                  // Each farther layer is stacked above the previous one: its top is the previous
                  // top minus its own height plus an overlap. For id 0 with horizonY 213 and a
                  // 100-pixel layer 0, layer 0's top is 213 - 100 + 50 = 163.
                  switch(bgId) {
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
                     // Id 12 spaces its three layers a fixed 40 pixels apart, regardless of image
                     // heights.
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
                     layerTops[0] = horizonY - 60;
                     layerTops[1] = layerTops[0] - 40;
                     layerTops[2] = layerTops[1] - 40;
                  }

                  Util.trace();
                  // Five clouds placed around the screen centre; with width 240 their x values are
                  // 80, 160, 20, 40 and 0.
                  cloudX = new int[]{screenWidth / 2 - 40, screenWidth / 2 + 40, screenWidth / 2 - 100, screenWidth / 2 - 80, screenWidth / 2 - 120};
                  cloudY = new int[]{130, 100, 150, 140, 80};
                  // sunImage was nulled earlier in this load; only id 8 loads one here, 30 pixels
                  // left of centre and 60 pixels below layer 3's top.
                  if(bgId != 6 && bgId != 0 && bgId != 2) {
                     if(bgId == 8) {
                        sunImage = GameCanvas.loadImage("/bg/sun9.png");
                        sunX = screenWidth / 2 - 30;
                        sunY = layerTops[3] + 60;
                     } else if(bgId == 12) {
                        GameCanvas.loadImage("/bg/cl2.png");
                     } else if(bgId != 11 && bgId != 7 && bgId != 17 && bgId != 15) {
                        sunImage = null;
                     }
                  }

                  Util.trace();
               } catch (Exception e) {
                  Util.trace();
               }

               loaded = true;
            }
         }
      }
   }

   // Draws one parallax layer (1-based index) and fills the colour bands above and below it.
   private static void drawLayer(Graphics graphics, int layer, int shift, int topColor, int bottomColor) {
      try {
         // Callers pass 1-based indexes and index 1 is the nearest layer; converted to 0-based for
         // the arrays.
         --layer;
         if(layerOffsets[layer] != 0.0F) {
            layerOffsets[layer] += layerSpeeds[layer];
         }

         int cameraY = Camera.y;
         float cameraX = Camera.x;
         if(layerAnimated[layer] != 0) {
            // Start x is minus the camera-plus-drift position divided by twice the divisor, modulo
            // the image width. With Camera.x 600, drift 0, divisor 3 and width 240: 600 / 6 = 100,
            // so tiling starts at -100.
            float x = -((cameraX + layerOffsets[layer]) / (layerAnimated[layer] << 1) % layerWidths[layer]);

            // Each step is one pixel short of the width, so neighbouring tiles overlap by a pixel.
            for(; x < screenWidth; x += layerWidths[layer] - 1) {
               // Vertical parallax is Camera.y shifted right by shift, so a larger shift moves the
               // layer less: Camera.y 64 with shift 4 moves it 4 pixels.
               graphics.drawImage(layerImages[layer], (int)x, layerTops[layer] - (shift > 0?cameraY >> shift:0), 0);
            }
         } else {
            int x;
            for(x = 0; x < screenWidth; x += layerWidths[layer]) {
               graphics.drawImage(layerImages[layer], x, layerTops[layer] - (shift > 0?cameraY >> shift:0), 0);
            }
         }

         // draw passes a top colour only for the farthest layer, which gets a band from the
         // camera-adjusted top of the screen down to its own top.
         if(topColor != -1) {
            if(layer == layerCount - 1) {
               fillBand(graphics, topColor, -(cameraY >> shift), screenWidth, layerTops[layer], shift);
            } else {
               fillBandScaled(graphics, topColor, layerTops[layer - 1] + layerHeights[layer - 1], screenWidth, layerTops[layer] - (layerTops[layer - 1] + layerHeights[layer - 1]), shift);
            }
         }

         // For the nearest layer the band reaches the screen bottom; for others it runs 200 pixels
         // past the nearer layer's top, which is drawn later and covers the overlap.
         if(bottomColor != -1) {
            if(layer == 0) {
               fillBandScaled(graphics, bottomColor, layerTops[layer] + layerHeights[layer], screenWidth, screenHeight - (layerTops[layer] + layerHeights[layer]), shift);
            } else {
               fillBandScaled(graphics, bottomColor, layerTops[layer] + layerHeights[layer], screenWidth, layerTops[layer - 1] - (layerTops[layer] + layerHeights[layer]) + 200, shift);
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Fills the whole canvas with one fixed colour.
    */
   public static void clearScreen(Graphics graphics) {
      graphics.setColor(7196404);
      graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
   }

   public static void draw(Graphics graphics) {
      try {
         // When the canvas is not the active screen, translation is cleared and the clip set to
         // the full screen before painting.
         if(GameCanvas.screen != ScreenManager.currentId()) {
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, Screen.width, Screen.height);
         }

         // Camera mode 4 alternates colour 0 and 16777215 every two frames, with clouds still
         // drawn on top.
         if(Camera.mode == 4) {
            graphics.setColor(GameCanvas.frame % 4 > 1?0:16777215);
            graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            if(!hidden) {
               graphics.translate(-Camera.x, -Camera.y);
               drawClouds(graphics);
               graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            }
         } else if(loaded && !hidden && Settings.backgroundEnabled && Settings.detailEnabled) {
            if(bgId == 0) {
               // Layers are painted farthest first with smaller shifts for nearer layers, so
               // nearer ones move more with the camera and cover the bands behind them.
               drawLayer(graphics, 4, 12, layerTopColors[3], layerBottomColors[3]);
               drawLayer(graphics, 3, 8, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 6, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 4, -1, -1);
               fillBandScaled(graphics, 734785, layerTops[0] + layerHeights[0], screenWidth, 200, 4);
            }

            if(bgId == 1) {
               // The sky band follows Camera.y shifted by 3, or by 2 below -50, e.g. Camera.y -80
               // gives -20 rather than -10.
               int skyShift = Camera.y >> 3;
               if(Camera.y < -50) {
                  skyShift = Camera.y >> 2;
               }

               drawLayer(graphics, 4, 6, -1, -1);
               fillBandScaled(graphics, layerBottomColors[3], layerTops[3] + layerHeights[3], screenWidth, 200, 6);
               drawLayer(graphics, 3, 3, -1, -1);
               fillBand(graphics, layerTopColors[2], -skyShift, screenWidth, layerTops[2], 3);
               fillBandScaled(graphics, layerBottomColors[2], layerTops[2] + layerHeights[2], screenWidth, 200, 3);
               drawLayer(graphics, 2, 2, -1, -1);
               drawLayer(graphics, 1, 1, -1, layerBottomColors[0]);
            }

            if(bgId == 2) {
               drawLayer(graphics, 5, 20, layerTopColors[4], layerBottomColors[4]);
               drawLayer(graphics, 4, 16, -1, layerTopColors[2]);
               drawLayer(graphics, 3, 10, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 4, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 2, -1, layerBottomColors[0]);
               if(sunImage != null) {
                  graphics.drawImage(sunImage, sunX, sunY, 0);
               }
            }

            if(bgId == 6) {
               drawLayer(graphics, 5, 10, layerTopColors[4], layerBottomColors[4]);
               // Ambient is painted after the farthest layer, so its sprites sit behind the four
               // nearer layers.
               Ambient.draw(graphics);
               drawLayer(graphics, 4, 7, -1, layerBottomColors[3]);
               drawLayer(graphics, 3, 4, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 3, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 2, -1, layerBottomColors[0]);
            }

            if(bgId == 7) {
               drawLayer(graphics, 4, 12, layerTopColors[3], layerBottomColors[3]);
               drawLayer(graphics, 3, 10, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 8, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 6, -1, layerBottomColors[0]);
            }

            if(bgId == 8) {
               drawLayer(graphics, 5, 10, layerTopColors[4], layerBottomColors[4]);
               Ambient.draw(graphics);
               drawLayer(graphics, 4, 7, -1, layerBottomColors[3]);
               drawLayer(graphics, 3, 4, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 3, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 2, -1, layerBottomColors[0]);
               if(sunImage != null) {
                  graphics.drawImage(sunImage, sunX, sunY, 0);
               }
            }

            if(bgId == 11) {
               drawLayer(graphics, 4, 6, layerTopColors[3], layerBottomColors[3]);
               drawLayer(graphics, 3, 5, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 4, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 3, -1, layerBottomColors[0]);
            }

            if(bgId == 12) {
               // Id 12 fills the canvas with a flat colour first and gives all three layers the
               // same fixed bottom colour.
               graphics.setColor(9161471);
               graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
               drawLayer(graphics, 3, 4, -1, 14417919);
               drawLayer(graphics, 2, 3, -1, 14417919);
               drawLayer(graphics, 1, 2, -1, 14417919);
            }

            if(bgId == 14) {
               drawLayer(graphics, 4, 6, layerTopColors[3], layerBottomColors[3]);
               drawLayer(graphics, 3, 5, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 4, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 3, -1, layerBottomColors[0]);
            }

            if(bgId == 15) {
               drawLayer(graphics, 4, 6, layerTopColors[3], layerBottomColors[3]);
               drawLayer(graphics, 3, 5, -1, layerBottomColors[2]);
               drawLayer(graphics, 2, 4, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 3, -1, layerBottomColors[0]);
            }

            if(bgId == 16) {
               drawLayer(graphics, 3, 5, layerTopColors[2], layerBottomColors[2]);
               drawLayer(graphics, 2, 4, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 3, -1, layerBottomColors[0]);
            }

            if(bgId == 17) {
               drawLayer(graphics, 3, 5, layerTopColors[2], layerBottomColors[2]);
               drawLayer(graphics, 2, 4, -1, layerBottomColors[1]);
               drawLayer(graphics, 1, 3, -1, layerBottomColors[0]);
            }

            // Clouds are drawn in world coordinates, then translation is returned to the origin
            // for later drawing.
            graphics.translate(-Camera.x, -Camera.y);
            drawClouds(graphics);
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         } else {
            graphics.setColor(8567981);
            graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            if(baseImage != null) {
               // Tiles baseImage at a quarter of camera x, e.g. Camera.x 400 with width 200 starts
               // at -(100 % 200) = -100, with its top moving at an eighth of camera y from
               // mid-screen.
               for(int x = -((Camera.x >> 2) % baseImage.getWidth()); x < GameCanvas.width; x += baseImage.getWidth()) {
                  graphics.drawImage(baseImage, x, (Camera.y >> 3) + GameCanvas.height / 2, 0);
               }
            }

            graphics.setColor(5014416);
            graphics.fillRect(0, (Camera.y >> 3) + GameCanvas.height / 2 + baseImage.getHeight(), screenWidth, GameCanvas.height);
         }

      } catch (Exception e) {
         graphics.setColor(8567981);
         graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
      }
   }

   /**
    * For a non-zero shift the top moves up by |Camera.y| shifted and the height grows by the same
    * amount, so the bottom edge stays at y + height; Camera.y -64 with shift 3 raises the top 8
    * pixels.
    */
   private static void fillBand(Graphics graphics, int color, int y, int width, int height, int shift) {
      graphics.setColor(color);
      int cameraY = Camera.y;
      graphics.fillRect(0, y - (Math.abs(cameraY) >> shift), width, height + (shift != 0?Math.abs(cameraY) >> shift:0));
   }

   /**
    * Like fillBand but uses the signed camera y, so the band's bottom edge stays at y + height
    * while its top follows the camera; a shift of 0 leaves it unadjusted.
    */
   private static void fillBandScaled(Graphics graphics, int color, int y, int width, int height, int shift) {
      graphics.setColor(color);
      int cameraY = Camera.y;
      graphics.fillRect(0, y - (shift != 0?cameraY >> shift:0), width, height + (shift != 0?cameraY >> shift:0));
   }

   /**
    * Drops every image and array and zeroes all state. lastBgId and lastType both become 0 and
    * layerTops null, so until cinitclone runs, loading id 0 returns early and other ids fail when
    * placing layers.
    */
   public static void clears() {
      baseImage = null;
      loaded = false;
      sunImage = null;
      cloudX = null;
      cloudY = null;
      sunX = 0;
      sunY = 0;
      hidden = false;
      bgId = 0;
      layerTops = null;
      layerTopColors = null;
      layerBottomColors = null;
      layerImages = null;
      layerAnimated = null;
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
      fogEnabled = false;
      fogCount = 0;
      cloudImage = null;
      fogImage = null;
      fogWidth = 0;
      fogOffset = 0;
      fogY = 0;
   }

   /**
    * Restores the sentinels loadBackground relies on: -1 ids so any next id loads, a fresh
    * five-entry layerTops, and no layers.
    */
   public static void cinitclone() {
      bgId = -1;
      layerTops = new int[5];
      layerCount = 0;
      lastBgId = -1;
      lastType = -1;
   }

   static {
      // Registers the class with Static, then sets the same starting values as the field
      // initializers through cinitclone.
      Static.regClass(10);
      cinitclone();
   }
}
