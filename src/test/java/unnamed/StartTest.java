/*
 * Starts its own MIDlet: the splash (state 0) with the logo loaded, then the title (state 10) with
 * Press Any Key blinking, where any key opens the menu on New Game.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest
{
	@Test
	public void splashGivesWayToTitleAndAKeyOpensTheMenu() throws Exception
	{
		GameCanvas canvas = Phone.start();
		assertEquals(0, canvas.state);
		assertNotNull(MainMidlet.logo);
		Phone.waitFor(() -> canvas.state == 10, 5000);
		// blinking
		Phone.waitFor(() -> Phone.painted().contains("Press Any Key"), 2000);
		Phone.waitFor(() -> !Phone.painted().contains("Press Any Key"), 2000);
		Phone.keys('1');
		assertEquals(11, canvas.state);
		assertEquals("New Game", Phone.painted().get(0));
	}
}
