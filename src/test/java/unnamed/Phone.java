package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game under MicroEmulator's headless runner and presses keys as the phone does, on
 * the emulator's event thread.
 */
final class Phone
{
	// MicroEmulator's default phone: joystick and soft keys
	static final int LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static MainMidlet midlet;
	static GameCanvas canvas;

	static GameCanvas start() throws Exception
	{
		MainMidlet.instance = null;
		Headless.main(new String[] { "--appclassloader", "system", "unnamed.MainMidlet" });
		waitFor(() -> MainMidlet.instance != null && MainMidlet.instance.canvas != null, 5000);
		midlet = MainMidlet.instance;
		canvas = midlet.canvas;
		return canvas;
	}

	/** Starts the game and opens the title menu. */
	static GameCanvas startInMenu() throws Exception
	{
		start();
		waitFor(() -> canvas.state == 10, 5000);
		keys('0');
		return canvas;
	}

	/** Runs the task on the emulator's event thread and throws here what it threw. */
	static void onEventThread(Runnable task)
	{
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] thrown = new Throwable[1];
		Display.getDisplay(midlet).callSerially(() -> {
			try
			{
				task.run();
			}
			catch (Throwable t)
			{
				thrown[0] = t;
			}
			done.countDown();
		});
		try
		{
			assertTrue("event thread answered", done.await(10, TimeUnit.SECONDS));
		}
		catch (InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
		if (thrown[0] != null)
			throw new AssertionError(thrown[0]);
	}

	static void keys(int... codes)
	{
		for (int code : codes)
			onEventThread(() -> canvas.keyPressed(code));
	}

	/** From the title menu, chooses the item named. */
	static void choose(String item)
	{
		for (int i = 0; i < 7 && !painted().get(0).equals(item); i++)
			keys('6');
		keys('5');
	}

	static void newGame(boolean skipTutorial)
	{
		if (canvas.state == 90)
			keys(LEFT_SOFT, '5');
		choose("New Game");
		if (!skipTutorial)
			keys(RIGHT);
		keys(FIRE);
	}

	static void waitFor(BooleanSupplier condition, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			assertTrue("waited " + millis + " ms", System.currentTimeMillis() < end);
			pause(20);
		}
	}

	static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The texts one paint of the canvas draws. */
	static List<String> painted()
	{
		TextLog log = new TextLog();
		onEventThread(() -> {
			Graphics screen = GameCanvas.screenBuffer;
			GameCanvas.screenBuffer = log;
			try
			{
				canvas.paint(log);
			}
			finally
			{
				GameCanvas.screenBuffer = screen;
			}
		});
		return log.texts;
	}

	/** A Graphics that keeps the strings drawn on it and draws nothing; a missing image throws, as on the phone. */
	static final class TextLog extends Graphics
	{
		final List<String> texts = new ArrayList<String>();

		public void drawString(String text, int x, int y, int anchor)
		{
			texts.add(text);
		}

		public void setClip(int x, int y, int width, int height) {}
		public void setColor(int red, int green, int blue) {}
		public void setFont(Font font) {}
		public void fillRect(int x, int y, int width, int height) {}
		public void drawRect(int x, int y, int width, int height) {}
		public void drawImage(Image image, int x, int y, int anchor)
		{
			image.getWidth();
		}
	}
}
