package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in the phone's system fonts, with its top at y.
 */
public final class TextPainter
{
	// align 0 left, 1 centre, 2 right of x
	private static final int[] ANCHORS = { Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT };

	/**
	 * Style 1 is normal text, 2 emphasised and 3 the large title.
	 */
	public static void draw(Graphics g, String text, int x, int y, int style, int align)
	{
		// The screens leave narrow clips behind from their images, so text opens the screen again.
		g.setClip(0, 0, 128, 128);
		if (style == 3)
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.setColor(128, 0, 0);
		}
		else if (style == 2)
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(80, 0, 0);
		}
		else
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(0, 0, 0);
		}
		g.drawString(text, x, y, Graphics.TOP | ANCHORS[align]);
	}
}
