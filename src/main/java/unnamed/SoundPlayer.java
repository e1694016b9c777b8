package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's sounds from its resources. GameCanvas starts one as a thread and hands it
 * numbered sounds, so the timer never waits on a player; DiceGame makes one for each resource and
 * plays it in place. Where the phone cannot play a sound, it stays silent.
 */
public final class SoundPlayer implements Runnable
{
	// GameCanvas's sounds: menu music, key click, start of a game, roll, win, lose
	private static final String[] SOUNDS = { "/Intro.mid", "/Click.wav", "/Start.mid", "/RollDice.wav", "/Intro.mid", "/GameOver.mid" };
	private static final int NONE = -1, STOP = -2;

	// sound on; both canvases read it, GameCanvas sets it
	public boolean enabled = true;
	private String resource;
	private String type;
	private int volume = 100;
	private int loops = 1;
	private Player player;
	// GameCanvas's request for the thread, a sound, STOP or NONE
	private int request = NONE;
	// DiceGame's play() while sound is off, started if apply() turns it on
	private boolean pending;

	public SoundPlayer()
	{
	}

	public SoundPlayer(String resource, String type)
	{
		this.resource = resource;
		this.type = type;
	}

	public void start()
	{
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void play(int sound, int volume, int loops, int priority)
	{
		if (!enabled)
			return;
		request = sound;
		this.volume = volume;
		this.loops = loops;
		notify();
	}

	public synchronized void stop(int sound, int priority)
	{
		request = STOP;
		notify();
	}

	public void run()
	{
		while (true)
		{
			int sound;
			synchronized (this)
			{
				try
				{
					while (request == NONE)
						wait();
				}
				catch (InterruptedException e)
				{
					return;
				}
				sound = request;
				request = NONE;
			}
			stop();
			if (sound >= 0)
			{
				resource = SOUNDS[sound];
				type = resource.endsWith(".wav") ? "audio/x-wav" : "audio/midi";
				open();
			}
		}
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public void play()
	{
		if (enabled)
		{
			stop();
			open();
		}
		else
			pending = true;
	}

	public void stop()
	{
		pending = false;
		if (player != null)
			player.close();
		player = null;
	}

	/**
	 * Turns the sound off or on; turning it on plays what play() asked for while it was off.
	 */
	public void apply()
	{
		enabled = !enabled;
		if (enabled && pending)
			play();
		else
			stop();
	}

	private void open()
	{
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), type);
			player.realize();
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null)
				control.setLevel(volume);
			player.setLoopCount(loops);
			player.start();
		}
		catch (Exception e)
		{
			// no sound device: the game goes on silent
			stop();
		}
	}
}
