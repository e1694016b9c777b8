package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An offscreen image of the game's size.
 */
public final class Screen
{
	public Image image;

	public Screen(int width, int height)
	{
		image = Image.createImage(width, height);
	}
}
