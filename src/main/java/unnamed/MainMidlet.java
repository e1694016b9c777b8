package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The program: loads the splash logo and shows GameCanvas, which runs the rest.
 */
public final class MainMidlet extends MIDlet
{
	public static MainMidlet instance;
	// the splash image, dropped by GameCanvas when the title screen replaces the splash
	public static Image logo;
	public GameCanvas canvas;

	public MainMidlet()
	{
		instance = this;
	}

	public void startApp()
	{
		// startApp runs again after pauseApp; the game is started once.
		if (canvas != null)
			return;
		try
		{
			logo = Image.createImage("/Logo.png");
		}
		catch (Exception e)
		{
			System.out.println("Image not found\n" + e);
		}
		canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
		canvas.setState(0);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		if (canvas != null && canvas.gameTimer != null)
			canvas.gameTimer.cancel();
		if (GameCanvas.soundPlayer != null)
			GameCanvas.soundPlayer.stop(0, 0);
	}

	public void exit(int code)
	{
		notifyDestroyed();
	}
}
