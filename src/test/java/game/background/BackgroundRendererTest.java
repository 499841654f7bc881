/*
 * Checks that BackgroundRenderer in game.background paints background 8 in the same layout that
 * display's Background test expects: layer 0, layer 1 right above it, the farthest layer at a
 * third of the height plus 30, and the sun. Loading 2 afterwards must remove the sun. Pixels are
 * read through display's Midp.
 */
package game.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import display.Midp;

public class BackgroundRendererTest
{
    @Test
    public void layeredIdPaintsItsLayersAndSkyBand() throws Exception
    {
	Midp.start();
	Viewport.width = Game.screenWidth = 176;
	Viewport.height = Game.screenHeight = 320;
	BackgroundRenderer.loadBackground( 8 );
	Image image = Image.createImage( 176, 320 );
	BackgroundRenderer.paint( image.getGraphics() );

	// 320 * 2 / 3 is 213, so the top is 363 minus layer 0's height.
	int top = 320 * 2 / 3 - Midp.height( "/bg/b80.png" ) + 150;
	assertEquals( Midp.colour( "/bg/b80.png" ), Midp.rgb( image, 2, top ) );
	assertEquals( Midp.colour( "/bg/b81.png" ), Midp.rgb( image, 2, top - 1 ) );
	assertEquals( Midp.colour( "/bg/b84.png" ), Midp.rgb( image, 2, 320 / 3 + 30 ) );
	// The sun's top is layer 3's top (layers 1 to 3 stacked above layer 0, with layer 3
	// overlapping by 40) plus 60.
	int sunY = top - Midp.height( "/bg/b81.png" ) - Midp.height( "/bg/b82.png" ) - Midp.height( "/bg/b83.png" ) + 40 + 60;
	assertEquals( Midp.colour( "/bg/sun9.png" ), Midp.rgb( image, 176 / 2 - 30 + 1, sunY + 1 ) );

	// a background without a sun, loaded after 8, shows none
	BackgroundRenderer.loadBackground( 2 );
	BackgroundRenderer.paint( image.getGraphics() );
	assertNotEquals( Midp.colour( "/bg/sun9.png" ), Midp.rgb( image, 176 / 2 - 30 + 1, sunY + 1 ) );
    }
}
