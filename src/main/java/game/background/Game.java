package game.background;

import javax.microedition.lcdui.Image;

public final class Game
{
    public static final int	mapScreen	= 1;
    public static final int	arenaScreen	= 2;
    public static int		screenWidth;
    public static int		screenHeight;
    public static int		frameCounter;
    public static int		screen;

    // The image at path in the jar's resources, or null when it is missing or unreadable.
    public static Image loadImage( String path )
    {
	// Any failure yields null, so callers must check before drawing.
	try
	{
	    return Image.createImage( path );
	}
	catch ( Exception e )
	{
	    return null;
	}
    }

    /**
     * Delegates to loadImage, with the same null on failure.
     */
    public static Image loadTexture( String path )
    {
	return loadImage( path );
    }
}
