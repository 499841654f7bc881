package game.background;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting in the sky: x and y their place on the screen, length their width, type their
 * speed less one.
 */
public final class Weather
{
    private static Vector	cells	= new Vector();

    public static void reset()
    {
	cells.removeAllElements();
    }

    /**
     * Viewport must be sized first; a zero width or height makes nextInt throw.
     */
    public static void spawn()
    {
	ScrollCell cell = new ScrollCell();
	cell.x = ( short ) Util.between( 0, Viewport.width );
	// Top third only: 0 to 105 when the height is 320.
	cell.y = ( short ) Util.between( 0, Viewport.height / 3 );
	cell.length = ( short ) Util.between( 16, 48 );
	cell.type = ( byte ) Util.between( 0, 2 );
	cells.addElement( cell );
    }

    public static void render( Graphics g )
    {
	g.setColor( 0xFFFFFF );
	for ( int i = 0; i < cells.size(); i++ )
	{
	    ScrollCell cell = ( ScrollCell ) cells.elementAt( i );
	    g.fillArc( cell.x, cell.y, cell.length, cell.length / 2, 0, 360 );
	    // Rendering also moves each cloud 1 or 2 pixels, so speed follows the paint rate.
	    cell.x -= cell.type + 1;
	    // Once fully past the left edge it re-enters at the right.
	    if ( cell.x < -cell.length )
		cell.x = ( short ) Viewport.width;
	}
    }
}
