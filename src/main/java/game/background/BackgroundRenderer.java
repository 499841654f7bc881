/*
 * Loads and draws a layered parallax backdrop chosen by a numeric background id, plus optional
 * drifting clouds and a scrolling fog strip. loadBackground fills the shared static per-layer
 * arrays (images, sizes, sampled edge colours, vertical positions, scroll rates) and then sets
 * bgReady. paint draws the layers farthest first through drawLayer, which fills the gaps between
 * them with the sampled colours via fillBandAbove and fillBandBelow. scrollClouds and
 * updateFogScroll advance the cloud and fog positions once per call, and drawFog and paint's cloud
 * pass draw them in world coordinates. cinitclone seeds the ids with -1 so the first load is never
 * skipped, and clears resets every static field.
 */
package game.background;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundRenderer
{
    /**
     * Single fallback image, loaded only when disabled; paint tiles it in its flat-colour path.
     */
    private static Image	bgImage;
    /**
     * Set at the end of a non-disabled loadBackground; while false, paint draws only the flat
     * fallback.
     */
    private static boolean	bgReady		= false;
    private static Image	sunImage;
    /**
     * Cloud centres in world coordinates: paint translates by the camera before drawClouds, and
     * scrollClouds wraps them against a world-space right edge.
     */
    public static int[]		cloudX;
    public static int[]		cloudY;
    private static int		sunX;
    private static int		sunY;
    public static boolean	disabled	= false;
    public static int		bgId;
    /**
     * Per-layer top edge before vertical parallax. Index 0 is the front-most layer, drawn last and
     * placed lowest; higher indices stack upward toward the sky.
     */
    private static int[]	layerY;
    private static int[]	layerTopColor;
    private static int[]	layerBottomColor;
    private static Image[]	layerImages;
    /**
     * Horizontal parallax divisor per layer: drawLayer divides camera x by twice this value, so
     * larger modes scroll slower.
     */
    private static int[]	layerSpeedMode;
    /**
     * Auto-scroll accumulator; drawLayer adds layerSpeed only when this is already nonzero, so
     * layers seeded with 0 never drift on their own.
     */
    private static float[]	layerOffset;
    private static float[]	layerSpeed;
    private static int		layerCount;
    /**
     * Key for the same-background early return in loadBackground; held as a byte, so only ids
     * within byte range compare equal.
     */
    private static byte		lastBgId;
    private static byte		lastBgType;
    private static int[]	layerWidth;
    private static int[]	layerHeight;
    private static int		screenWidth;
    private static int		screenHeight;
    /**
     * Two thirds of the screen height; every layer stack in loadBackground is placed relative to
     * it.
     */
    private static int		horizonY;
    private static boolean	fogEnabled;
    private static int		cloudCount;
    private static Image	cloudImage;
    private static Image	fogImage;
    /**
     * Width of the cloud texture, used by scrollClouds as the distance past the left edge before a
     * cloud wraps.
     */
    private static int		fogWidth;
    private static int		fogScroll;
    public static int		fogY;

    /**
     * Brings the cloud and fog textures in line with cloudCount and fogEnabled, loading each only
     * once while it is needed and dropping it otherwise; in the menu or intro state, or when
     * disabled, both are dropped regardless of the flags.
     */
    private static void loadFog()
    {
	if ( GameState.current == GameState.menuState || GameState.current == GameState.introState || disabled )
	{
	    cloudImage = null;
	    fogImage = null;
	    return;
	}

	if ( cloudCount > 0 )
	{
	    if ( cloudImage == null )
	    {
		cloudImage = Game.loadTexture( "/gui2/fog1.png" );
		// Recorded only on first load; scrollClouds depends on it for its wrap threshold.
		fogWidth = cloudImage.getWidth();
	    }
	}
	else
	    cloudImage = null;

	if ( !fogEnabled )
		fogImage = null;
	else if ( fogImage == null )
	    fogImage = Game.loadTexture( "/gui2/fog0.png" );
    }

    /**
     * Moves each active cloud left by its index plus one pixels per call, so cloud 0 drifts 1 px
     * and cloud 3 drifts 4 px.
     */
    public static void scrollClouds()
    {
	if ( GameState.current == GameState.menuState || GameState.current == GameState.introState || disabled )
		return;

	if ( cloudCount <= 0 )
		return;

	// The wrap target is the camera's right edge by default, widened to the whole map or arena on
	// those screens so a wrapped cloud re-enters from the world's far side.
	int rightBound = Camera.x + Game.screenWidth;
	if ( Game.screen == Game.mapScreen )
	    rightBound = Layout.mapWidth;

	if ( Game.screen == Game.arenaScreen )
	    rightBound = Metrics.arenaWidth;

	for ( int i = 0; i < cloudCount; i++ )
	{
	    cloudX[ i ] -= ( i + 1 );

	    // Example: fogWidth 120 and cloudX -121 puts the cloud at rightBound + 100, just beyond
	    // the visible or world edge.
	    if ( cloudX[ i ] < -fogWidth )
		cloudX[ i ] = rightBound + 100;
	}
    }

    public static void updateFogScroll()
    {
	if ( GameState.current == GameState.menuState || GameState.current == GameState.introState || disabled )
		return;

	if ( !fogEnabled )
		return;

	// Decrements one pixel per call; the value after -287 is -288, which resets to 0, keeping the
	// tile origin within one 287-pixel tile of zero as drawFog expects.
	if ( --fogScroll < -287 )
	    fogScroll = 0;
    }

    private static void drawClouds( Graphics g )
    {
	if ( GameState.current == GameState.menuState || GameState.current == GameState.introState || disabled )
		return;

	if ( cloudCount == 0 )
		return;

	if ( cloudImage == null )
		return;

	for ( int i = 0; i < cloudCount; i++ )
	    g.drawImage( cloudImage, cloudX[ i ], cloudY[ i ], Graphics.HCENTER | Graphics.VCENTER );
    }

    /**
     * Tiles the fog texture in 287-pixel steps from fogScroll across the map width at fogY,
     * comparing against Camera.x, so the caller must already have translated to world coordinates.
     */
    public static void drawFog( Graphics g )
    {
	if ( GameState.current == GameState.menuState || GameState.current == GameState.introState || disabled )
		return;

	if ( !fogEnabled )
		return;

	if ( fogImage == null )
		return;

	int tileWidth = 287;
	for ( int tx = fogScroll; tx < Layout.mapWidth; tx += tileWidth )
	{
	    // Skips tiles that end left of the camera; tiles to the right are still drawn and left to
	    // clipping.
	    if ( tx >= Camera.x - tileWidth )
		g.drawImage( fogImage, tx, fogY, 0 );
	}
    }

    /**
     * Enables clouds and fog independently, each when its own Util.between(0, 2) draw has absolute
     * value 0, then calls loadFog so the textures match the new flags.
     */
    private static void loadFogConfig()
    {
	if ( Util.abs( Util.between( 0, 2 ) ) == 0 )
	{
	    cloudCount = Util.abs( Util.between( 2, 5 ) );
	    loadFog();
	}

	if ( Util.abs( Util.between( 0, 2 ) ) == 0 )
	{
	    fogEnabled = true;
	    loadFog();
	}
    }

    /**
     * Builds all layer state for a background id: resets shared state, picks layer count and
     * scroll tables per id, loads the layer images, samples their edge colours and stacks their
     * positions.
     */
    public static void loadBackground( int id )
    {
	screenWidth = Viewport.width;
	screenHeight = Viewport.height;
	// Example: height 320 gives (640) / 3 = 213.
	horizonY = ( screenHeight << 1 ) / 3;
	// debug text, built but never output
	( new StringBuffer() ).append( "load bg id= " ).append( id ).append( " lastBgID= " ).append( lastBgId ).append( " last type= " ).append( lastBgType );
	Util.trace();
	Weather.reset();
	// Weather.reset has already run, so it happens even when the load is skipped here.
	// cinitclone's -1 values keep the first call from matching.
	if ( ( lastBgId == id && lastBgType == 0 ) || id == -1 )
		return;

	Util.trace();

	lastBgId = ( byte ) id;
	lastBgType = 0;

	// Defaults for five layers; the switch below may replace them per id.
	layerSpeedMode = new int[] { 1, 2, 3, 7, 8 };
	layerOffset = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	layerSpeed = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };

	bgId = id;
	layerImages = null;
	bgImage = null;
	sunImage = null;
	Registry.entries.removeAllElements();
	Util.trace();

	Level.backLayer = null;
	Level.frontLayer = null;
	// Cleared before the switch, so ids that skip loadFogConfig get neither clouds nor fog.
	fogEnabled = false;
	cloudCount = 0;

	// layerCount chosen here sets how many "/bg/b<id><index>.png" files are loaded below; unlisted
	// ids keep the previous layerCount.
	switch ( bgId )
	{
	case 2:
	    loadFogConfig();

	    Weather.spawn();
	    Weather.spawn();
	    layerOffset = new float[] { 0.0F, 0.0F, 1.0F, 0.0F, 0.0F };
	    layerSpeed = new float[] { 0.0F, 0.0F, 2.0F, 0.0F, 0.0F };
	    layerCount = 5;

	    break;

	case 0:
	    loadFogConfig();

	    if ( !disabled )
	    {
		Level.backLayer = new Layer( ( byte ) 1, 5 );
		Level.frontLayer = new Layer( ( byte ) 1, 5 );
	    }

	    Weather.spawn();
	    Weather.spawn();
	    layerSpeedMode = new int[] { 1, 3, 5, 7 };
	    layerCount = 4;

	    break;

	case 15:
	    loadFogConfig();
	    Weather.spawn();
	    Weather.spawn();

	    layerCount = 4;

	    break;

	case 14:
	    Weather.spawn();
	    Weather.spawn();

	    layerCount = 4;

	    break;

	case 17:
	    loadFogConfig();
	    layerCount = 3;

	    break;

	case 7:
	    loadFogConfig();

	    if ( !disabled )
	    {
		Level.backLayer = new Layer( ( byte ) 1, 5 );
		Level.frontLayer = new Layer( ( byte ) 1, 5 );
	    }

	    Weather.spawn();
	    Weather.spawn();

	    layerCount = 4;

	    break;

	case 6:
	    loadFogConfig();

	    if ( !disabled )
	    {
		Level.backLayer = new Layer( ( byte ) 3, 40 );
		Level.frontLayer = new Layer( ( byte ) 3, 20 );
	    }

	    Weather.spawn();
	    Weather.spawn();
	    layerOffset = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	    layerSpeed = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F };

	    layerCount = 5;

	    break;

	case 8:
	    Weather.spawn();
	    Weather.spawn();
	    layerOffset = new float[] { 0.0F, 1.0F, 0.0F, 0.0F, 0.0F };
	    layerSpeed = new float[] { 0.0F, 1.0F, 0.0F, 0.0F, 0.0F };
	    layerCount = 5;

	    break;

	case 1:
	    if ( !disabled )
	    {
		Level.backLayer = new Layer( ( byte ) 1, 5 );
		Level.frontLayer = new Layer( ( byte ) 1, 5 );
	    }

	    Weather.spawn();
	    Weather.spawn();

	    layerCount = 4;

	    break;

	case 16:
	    layerCount = 3;

	    break;

	case 12:
	    loadFogConfig();
	    layerOffset = new float[] { 1.0F, 1.0F, 0.0F, 0.0F, 0.0F };
	    layerSpeed = new float[] { 2.0F, 1.0F, 0.0F, 0.0F, 0.0F };
	    layerCount = 3;

	    break;

	case 11:
	    layerCount = 4;

	    break;
	}

	Util.trace();

	// Returns before bgReady is set, so paint keeps to its flat fallback path.
	if ( disabled )
	{
	    bgImage = Game.loadImage( "/bg/b151.png" );
	    return;
	}

	try
	{
	    if ( !disabled )
	    {
		layerImages = new Image[ layerCount ];
		layerWidth = new int[ layerCount ];
		layerHeight = new int[ layerCount ];

		layerBottomColor = new int[ layerCount ];
		layerTopColor = new int[ layerCount ];
		Util.trace();
		for ( int idx = 0; idx < layerCount; idx++ )
		{
		    ( new StringBuffer() ).append( "5 i= " ).append( idx ).append( " link= /bg/b" ).append( bgId ).append( idx ).append( ".png" );
		    Util.trace();
		    // The id and index digits are simply concatenated: bgId 15, index 2 gives
		    // "/bg/b152.png".
		    layerImages[ idx ] = Game.loadImage( ( new StringBuffer() ).append( "/bg/b" ).append( bgId ).append( idx ).append( ".png" ).toString() );
		    Util.trace();

		    if ( layerImages[ idx ] != null )
		    {
			// Samples the centre pixel of the top and bottom rows; paint uses these colours to
			// fill the sky above and the ground below each layer so the bands meet the image
			// edges.
			int[] pixel1 = new int[ 1 ];
			layerImages[ idx ].getRGB( pixel1, 0, 1, layerImages[ idx ].getWidth() / 2, 0, 1, 1 );
			Util.trace();
			layerTopColor[ idx ] = pixel1[ 0 ];

			int[] pixel2 = new int[ 1 ];
			layerImages[ idx ].getRGB( pixel2, 0, 1, layerImages[ idx ].getWidth() / 2, layerImages[ idx ].getHeight() - 1, 1, 1 );
			Util.trace();
			layerBottomColor[ idx ] = pixel2[ 0 ];
			layerWidth[ idx ] = layerImages[ idx ].getWidth();
			layerHeight[ idx ] = layerImages[ idx ].getHeight();
		    }
		    else if ( layerCount > 1 )
		    {
			Util.trace();
			layerImages[ idx ] = Game.loadImage( ( new StringBuffer() ).append( "/bg/b" ).append( bgId ).append( "0.png" ).toString() );
			layerWidth[ idx ] = layerImages[ idx ].getWidth();
			layerHeight[ idx ] = layerImages[ idx ].getHeight();
		    }
		}

		Util.trace();
	    }

	    // Stacks layers upward from the horizon: layer 0 sits with its top at horizonY minus its
	    // height plus an offset, and each farther layer sits above the previous by its own height
	    // with a per-id gap. Example id 0, horizonY 213, layerHeight[0] 100: layerY[0] = 213 - 100
	    // + 50 = 163.
	    switch ( bgId )
	    {
	    case 2:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 150;
		layerY[ 1 ] = ( layerY[ 0 ] - layerHeight[ 1 ] ) - 60;
		layerY[ 2 ] = ( layerY[ 1 ] - layerHeight[ 2 ] ) - 40;
		layerY[ 3 ] = ( layerY[ 2 ] - layerHeight[ 3 ] ) - 10;
		layerY[ 4 ] = layerY[ 3 ] - layerHeight[ 4 ];

		break;

	    case 0:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 50;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ] + 30;
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] + 40;
		layerY[ 3 ] = layerY[ 2 ] - layerHeight[ 3 ] + 40;

		break;

	    case 15:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 60;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ] - 15;
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] + 10;
		layerY[ 3 ] = layerY[ 2 ] - layerHeight[ 3 ] - 30;

		break;

	    case 14:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 80;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ] - 5;
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] + 10;
		layerY[ 3 ] = layerY[ 2 ] - layerHeight[ 3 ] + 20;

		break;

	    case 17:
		layerY[ 0 ] = horizonY - 60;
		layerY[ 1 ] = layerY[ 0 ] - 40;
		layerY[ 2 ] = layerY[ 1 ] - 40;

		break;

	    case 7:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 20;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ] + 10;
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] + 20;
		layerY[ 3 ] = layerY[ 1 ] - layerHeight[ 2 ] - 60;

		break;

	    case 6:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 100;
		layerY[ 1 ] = ( layerY[ 0 ] - layerHeight[ 1 ] ) - 30;
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] + 10;
		layerY[ 3 ] = layerY[ 2 ] - layerHeight[ 3 ] + 15;
		layerY[ 4 ] = layerY[ 3 ] - layerHeight[ 4 ] + 15;

		break;

	    case 8:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 150;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ];
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ];
		layerY[ 3 ] = layerY[ 2 ] - layerHeight[ 3 ] + 40;
		layerY[ 4 ] = layerY[ 3 ] - layerHeight[ 4 ];

		break;

	    case 1:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 200;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ];
		layerY[ 2 ] = layerY[ 1 ] - 90;
		layerY[ 3 ] = layerY[ 2 ] - 25;

		break;

	    case 16:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 90;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ];
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] - 50;

		break;

	    case 12:
		layerY[ 0 ] = horizonY + 40;
		layerY[ 1 ] = layerY[ 0 ] - 40;
		layerY[ 2 ] = layerY[ 1 ] - 40;

		break;

	    case 11:
		layerY[ 0 ] = horizonY - layerHeight[ 0 ] + 80;
		layerY[ 1 ] = layerY[ 0 ] - layerHeight[ 1 ];
		layerY[ 2 ] = layerY[ 1 ] - layerHeight[ 2 ] + 10;
		layerY[ 3 ] = layerY[ 2 ] - layerHeight[ 3 ] + 70;

		break;
	    }
	    Util.trace();
	    // Five starting cloud positions around the screen centre; scrollClouds moves them from
	    // here.
	    cloudX = new int[] { screenWidth / 2 - 40, screenWidth / 2 + 40, screenWidth / 2 - 100, screenWidth / 2 - 80, screenWidth / 2 - 120 };
	    cloudY = new int[] { 130, 100, 150, 140, 80 };

	    if ( bgId == 6 || bgId == 0 || bgId == 2 )
		{}
	    else if ( bgId == 8 )
	    {
		// The sun is placed relative to layer 3, so it needs the positions computed above.
		sunImage = Game.loadImage( "/bg/sun9.png" );
		sunX = screenWidth / 2 - 30;
		sunY = layerY[ 3 ] + 60;
	    }
	    else if ( id == 12 )
		Game.loadImage( "/bg/cl2.png" );
	    else if ( bgId == 11 || bgId == 7 || bgId == 17 || bgId == 15 )
		{}
	    else
		sunImage = null;
	    Util.trace();
	}
	catch ( Exception e )
	{
	    Util.trace();
	}

	// Reached even after a caught load exception; drawing failures are then handled by paint's own
	// catch.
	bgReady = true;
    }

    /**
     * Draws one layer (layerIndex is 1-based) tiled horizontally, shifted up by camera y >>
     * parallaxShift, then optionally fills a colour band above and below it. Any exception ends
     * this layer's drawing silently without reaching paint's fallback.
     */
    private static void drawLayer( Graphics g, int layerIndex, int parallaxShift, int topBandColor, int bottomBandColor )
    {
	try
	{
	    int idx = layerIndex - 1;
	    if ( layerOffset[ idx ] != 0.0F )
		layerOffset[ idx ] += layerSpeed[ idx ];

	    int camY = Camera.y;
	    float camX = Camera.x;
	    if ( layerSpeedMode[ idx ] != 0 )
	    {
		// Example: camX 300, offset 0, mode 3, width 240 gives -(300 / 6 % 240) = -50; tiles then
		// land at -50, 189, 428, stepping width - 1 so adjacent tiles overlap by one pixel.
		float xPos = -( ( camX + layerOffset[ idx ] ) / ( layerSpeedMode[ idx ] << 1 ) % layerWidth[ idx ] );
		for ( ; xPos < screenWidth; xPos += layerWidth[ idx ] - 1 )
		    g.drawImage( layerImages[ idx ], ( int ) xPos, layerY[ idx ] - ( parallaxShift > 0 ? camY >> parallaxShift : 0 ), 0 );
	    }
	    else
		for ( int xi = 0; xi < screenWidth; xi += layerWidth[ idx ] )
		    g.drawImage( layerImages[ idx ], xi, layerY[ idx ] - ( parallaxShift > 0 ? camY >> parallaxShift : 0 ), 0 );

	    // For the farthest layer the top band runs from the sky down to the layer; for others it
	    // fills the gap between the nearer layer's bottom and this layer's top.
	    if ( topBandColor != -1 )
		if ( idx == layerCount - 1 )
		    fillBandAbove( g, topBandColor, -( camY >> parallaxShift ), screenWidth, layerY[ idx ], parallaxShift );
		else
		    fillBandBelow( g, topBandColor, layerY[ idx - 1 ] + layerHeight[ idx - 1 ], screenWidth, layerY[ idx ] - ( layerY[ idx - 1 ] + layerHeight[ idx - 1 ] ), parallaxShift );

	    // Layer 0's bottom band runs to the screen bottom; other layers fill down to the nearer
	    // layer's top plus 200 extra pixels, which that layer then overdraws.
	    if ( bottomBandColor != -1 )
		if ( idx == 0 )
		    fillBandBelow( g, bottomBandColor, layerY[ idx ] + layerHeight[ idx ], screenWidth, screenHeight - ( layerY[ idx ] + layerHeight[ idx ] ), parallaxShift );
		else
		    fillBandBelow( g, bottomBandColor, layerY[ idx ] + layerHeight[ idx ], screenWidth, layerY[ idx - 1 ] - ( layerY[ idx ] + layerHeight[ idx ] ) + 200, parallaxShift );
	}
	catch ( Exception e )
	{}
    }

    /**
     * Fills the whole screen with one sky colour, independent of any loaded background.
     */
    public static void drawSky( Graphics g )
    {
	g.setColor( 0x6DCEF4 );
	g.fillRect( 0, 0, Game.screenWidth, Game.screenHeight );
    }

    public static void paint( Graphics g )
    {
	try
	{
	    // Clears any translation and clip left by another screen so the backdrop is drawn in
	    // screen coordinates.
	    if ( Game.screen != Screens.currentScreen() )
	    {
		g.translate( -g.getTranslateX(), -g.getTranslateY() );
		g.setClip( 0, 0, Viewport.width, Viewport.height );
	    }

	    if ( Camera.mode == 4 )
	    {
		// Alternates every two frames: frame counts with remainder 0 or 1 modulo 4 give white, 2
		// or 3 give black.
		g.setColor( Game.frameCounter % 4 > 1 ? 0 : 0xFFFFFF );
		g.fillRect( 0, 0, Game.screenWidth, Game.screenHeight );
		if ( !disabled )
		{
		    g.translate( -Camera.x, -Camera.y );
		    drawClouds( g );
		    // Removes the camera translation again so later drawing starts from screen origin.
		    g.translate( -g.getTranslateX(), -g.getTranslateY() );
		}
		return;
	    }

	    // Flat fallback when nothing is loaded or backgrounds or effects are turned off in
	    // Settings.
	    if ( !bgReady || disabled || !Settings.backgroundOn || !Settings.effectsOn )
	    {
		g.setColor( 0x82BCAD );
		g.fillRect( 0, 0, Game.screenWidth, Game.screenHeight );

		if ( bgImage != null )
		{
		    // Tiles the fallback image at a quarter of camera speed: Camera.x 1000 with width 240
		    // gives -(250 % 240) = -10.
		    int scrollOffset = -( ( Camera.x >> 2 ) % bgImage.getWidth() );
		    for ( int x = scrollOffset; x < Game.screenWidth; x += bgImage.getWidth() )
			g.drawImage( bgImage, x, ( Camera.y >> 3 ) + Game.screenHeight / 2, 0 );
		}

		g.setColor( 0x4C8390 );
		// Fills the ground below the fallback image, or from mid-screen when there is none.
		g.fillRect( 0, ( Camera.y >> 3 ) + Game.screenHeight / 2 + ( bgImage != null ? bgImage.getHeight() : 0 ), screenWidth, Game.screenHeight );

		return;
	    }

	    // Render parallax background layers from back to front so foreground overlaps correctly.
	    if ( bgId == 0 )
	    {
		// Larger shifts move a layer less vertically with the camera, so the farthest layers use
		// the biggest values.
		drawLayer( g, 4, 12, layerTopColor[ 3 ], layerBottomColor[ 3 ] );
		drawLayer( g, 3, 8, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 6, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 4, -1, -1 );

		fillBandBelow( g, 0x0B3641, layerY[ 0 ] + layerHeight[ 0 ], screenWidth, 200, 4 );
	    }

	    if ( bgId == 1 )
	    {
		// Above camera y -50 the sky band uses a quarter instead of an eighth of camera y.
		int skyShift = Camera.y >> 3;
		if ( Camera.y < -50 )
			skyShift = Camera.y >> 2;

		drawLayer( g, 4, 6, -1, -1 );
		fillBandBelow( g, layerBottomColor[ 3 ], layerY[ 3 ] + layerHeight[ 3 ], screenWidth, 200, 6 );
		drawLayer( g, 3, 3, -1, -1 );

		fillBandAbove( g, layerTopColor[ 2 ], -skyShift, screenWidth, layerY[ 2 ], 3 );
		fillBandBelow( g, layerBottomColor[ 2 ], layerY[ 2 ] + layerHeight[ 2 ], screenWidth, 200, 3 );

		drawLayer( g, 2, 2, -1, -1 );
		drawLayer( g, 1, 1, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 2 )
	    {
		drawLayer( g, 5, 20, layerTopColor[ 4 ], layerBottomColor[ 4 ] );
		drawLayer( g, 4, 16, -1, layerTopColor[ 2 ] );
		drawLayer( g, 3, 10, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 4, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 2, -1, layerBottomColor[ 0 ] );

		if ( sunImage != null )
			g.drawImage( sunImage, sunX, sunY, 0 );
	    }

	    if ( bgId == 6 )
	    {
		drawLayer( g, 5, 10, layerTopColor[ 4 ], layerBottomColor[ 4 ] );
		Weather.render( g );
		drawLayer( g, 4, 7, -1, layerBottomColor[ 3 ] );
		drawLayer( g, 3, 4, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 3, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 2, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 7 )
	    {
		drawLayer( g, 4, 12, layerTopColor[ 3 ], layerBottomColor[ 3 ] );
		drawLayer( g, 3, 10, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 8, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 6, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 8 )
	    {
		drawLayer( g, 5, 10, layerTopColor[ 4 ], layerBottomColor[ 4 ] );
		Weather.render( g );
		drawLayer( g, 4, 7, -1, layerBottomColor[ 3 ] );
		drawLayer( g, 3, 4, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 3, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 2, -1, layerBottomColor[ 0 ] );

		if ( sunImage != null )
			g.drawImage( sunImage, sunX, sunY, 0 );
	    }

	    if ( bgId == 11 )
	    {
		drawLayer( g, 4, 6, layerTopColor[ 3 ], layerBottomColor[ 3 ] );
		drawLayer( g, 3, 5, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 4, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 3, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 12 )
	    {
		// This id fills the sky with a fixed colour first and gives every layer the same fixed
		// lower band.
		g.setColor( 0x8BCAFF );
		g.fillRect( 0, 0, Game.screenWidth, Game.screenHeight );
		drawLayer( g, 3, 4, -1, 0xDBFFFF );
		drawLayer( g, 2, 3, -1, 0xDBFFFF );
		drawLayer( g, 1, 2, -1, 0xDBFFFF );
	    }

	    if ( bgId == 14 )
	    {
		drawLayer( g, 4, 6, layerTopColor[ 3 ], layerBottomColor[ 3 ] );
		drawLayer( g, 3, 5, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 4, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 3, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 15 )
	    {
		drawLayer( g, 4, 6, layerTopColor[ 3 ], layerBottomColor[ 3 ] );
		drawLayer( g, 3, 5, -1, layerBottomColor[ 2 ] );
		drawLayer( g, 2, 4, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 3, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 16 )
	    {
		drawLayer( g, 3, 5, layerTopColor[ 2 ], layerBottomColor[ 2 ] );
		drawLayer( g, 2, 4, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 3, -1, layerBottomColor[ 0 ] );
	    }

	    if ( bgId == 17 )
	    {
		drawLayer( g, 3, 5, layerTopColor[ 2 ], layerBottomColor[ 2 ] );
		drawLayer( g, 2, 4, -1, layerBottomColor[ 1 ] );
		drawLayer( g, 1, 3, -1, layerBottomColor[ 0 ] );
	    }

	    g.translate( -Camera.x, -Camera.y );
	    drawClouds( g );
	    g.translate( -g.getTranslateX(), -g.getTranslateY() );
	}
	catch ( Exception e )
	{
	    g.setColor( 0x82BCAD );
	    g.fillRect( 0, 0, Game.screenWidth, Game.screenHeight );
	}
    }

    /**
     * Fills a band whose bottom edge stays at startY + height while its top moves with the
     * absolute camera y shifted right by shift.
     */
    private static void fillBandAbove( Graphics g, int color, int startY, int width, int height, int shift )
    {
	g.setColor( color );
	int offsetY = Camera.y;
	// Uses |camera y|, so the band shifts the same way above or below zero. Its height grows by
	// the same shift, so its bottom edge stays in place.
	g.fillRect( 0, startY - ( Math.abs( offsetY ) >> shift ), width, height + ( shift != 0 ? Math.abs( offsetY ) >> shift : 0 ) );
    }

    /**
     * Moves the band's top by camera y >> shift and grows its height by the same amount, so its
     * bottom edge stays fixed. Example: camera y 40, shift 3 raises the top 5 pixels and adds 5 to
     * the height; arithmetic shift rounds negatives down, so -1 >> 3 is -1.
     */
    private static void fillBandBelow( Graphics g, int color, int startY, int width, int height, int shift )
    {
	g.setColor( color );
	int offsetY = Camera.y;
	g.fillRect( 0, startY - ( shift != 0 ? offsetY >> shift : 0 ), width, height + ( shift != 0 ? offsetY >> shift : 0 ) );
    }

    /**
     * Resets every static field. Unlike cinitclone it leaves bgId and lastBgId at 0 and layerY
     * null, so a later loadBackground(0) returns at the same-id check.
     */
    public static void clears()
    {
	bgImage = null;
	bgReady = false;
	sunImage = null;
	cloudX = null;
	cloudY = null;
	sunX = 0;
	sunY = 0;
	disabled = false;
	bgId = 0;
	layerY = null;
	layerTopColor = null;
	layerBottomColor = null;
	layerImages = null;
	layerSpeedMode = null;
	layerOffset = null;
	layerSpeed = null;
	layerCount = 0;
	lastBgId = 0;
	lastBgType = 0;
	layerWidth = null;
	layerHeight = null;
	screenWidth = 0;
	screenHeight = 0;
	horizonY = 0;
	fogEnabled = false;
	cloudCount = 0;
	cloudImage = null;
	fogImage = null;
	fogWidth = 0;
	fogScroll = 0;
	fogY = 0;
    }

    static
    {
	// Registers this class with Static under id 10 before seeding the initial state.
	Static.regClass( 10 );
	cinitclone();
    }

    /**
     * Seeds the ids with -1 so the first loadBackground never matches, and allocates five layer
     * positions, the most any id uses.
     */
    public static void cinitclone()
    {
	bgId = -1;
	layerY = new int[ 5 ];
	layerCount = 0;
	lastBgId = -1;
	lastBgType = -1;
    }
}
