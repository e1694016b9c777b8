package unnamed;

/**
 * Takes the game's offscreen Screen once the game images are loaded.
 */
public final class Loader
{
	public Screen screen;

	public Loader(Screen screen)
	{
		this.screen = screen;
	}
}
