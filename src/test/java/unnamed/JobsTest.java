/*
 * Plays one start of the MIDlet through its jobs, pressing keys on the emulator's event thread and
 * reading the canvas's public fields and the texts one paint draws. Every test shares the one
 * canvas and begins where the last one left the game, so the name order fixed on the class is the
 * order of play; lastJob16_exit sorts after job17 because l follows j. Each wait has a time limit,
 * so a stalled timer fails a test instead of hanging it.
 */
package unnamed;

import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.LEFT;
import static unnamed.Phone.LEFT_SOFT;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.RIGHT_SOFT;
import static unnamed.Phone.choose;
import static unnamed.Phone.keys;
import static unnamed.Phone.newGame;
import static unnamed.Phone.painted;
import static unnamed.Phone.waitFor;

/**
 * The jobs of the game, one test each, in the order a player meets them on one start of the
 * MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
	/**
	 * Shared by all tests; the screen one test leaves open is where the next one begins.
	 */
	static GameCanvas game;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Phone.startInMenu();
	}

	/**
	 * Sums the first 11 entries, one 0 or 1 per row; entry 11 is left out, since RulesTest's
	 * usedRows sets it to 1 whatever is filled.
	 */
	static int count(int[] used)
	{
		int n = 0;
		for (int i = 0; i < 11; i++)
			n += used[i];
		return n;
	}

	/** Player 1 rolls once and scores the first open row; the computer then moves. */
	static void playRound()
	{
		keys('5', '4', '5');
		// busy turning true marks the computer's row as filled, as job08 checks; the key after it
		// hands play back to player 1.
		waitFor(() -> game.busy, 10000);
		keys('0');
	}

	/** The phone shows another screen, as for a call, then the game again. */
	static void hideAndShow()
	{
		hideAndShow(() -> true);
	}

	/** As hideAndShow(), keeping the game hidden until the condition holds. */
	static void hideAndShow(BooleanSupplier whileHidden)
	{
		Display display = Display.getDisplay(Phone.midlet);
		Phone.onEventThread(() -> display.setCurrent(new Form("call")));
		waitFor(whileHidden, 5000);
		Phone.onEventThread(() -> display.setCurrent(game));
	}

	@Test
	public void job02_menuCyclesBothWays()
	{
		String[] items = { "New Game", "Sound Off", "High Score", "Instructions", "About", "Exit" };
		// The loop runs to items.length inclusive, so the sixth '6' wraps from Exit to New Game,
		// checked at i = 6 as 6 % 6 = 0.
		for (int i = 0; i <= items.length; i++)
		{
			assertEquals(items[i % items.length], painted().get(0));
			keys('6');
		}
		// From Sound Off, two '4's step back past New Game to Exit; '8' then steps forward,
		// wrapping to New Game.
		keys('4', '4');
		assertEquals("Exit", painted().get(0));
		keys('8');
		assertEquals("New Game", painted().get(0));
	}

	@Test
	public void job03_newGameAsksToSkipTheTutorial()
	{
		choose("New Game");
		// New Game opens the prompt over the board (state 90, menuMode 3); LEFT marks choice 1,
		// then RIGHT and LEFT_SOFT close it with choice 0 and player 1 to move.
		assertEquals(90, game.state);
		assertEquals(3, game.menuMode);
		assertTrue(painted().contains("Skip Tutorial?"));
		keys(LEFT);
		assertEquals(1, game.tutorialChoice);
		keys(RIGHT, LEFT_SOFT);
		assertEquals(0, game.menuMode);
		assertEquals(0, game.tutorialChoice);
		List<String> board = painted();
		assertTrue(board.contains("Player1"));
		assertTrue(board.contains("3"));
		assertEquals(1, game.player);
	}

	@Test
	public void job04_tutorialTipsOneToFour()
	{
		newGame(false);
		String[] tips = { "Press keypad 5 to", "To keep the dice, select", "You have 3 rolls for", "After your 3rd roll," };
		for (int i = 0; i < tips.length; i++)
		{
			// Tip 1 shows as the game opens; tips 2 to 4 each need one more '5' first, three in
			// all, and rollsLeft ending at 0 shows those presses were rolls.
			if (i > 0)
				keys('5');
			assertTrue(tips[i], painted().contains(tips[i]));
			keys('5');
			assertFalse(painted().contains(tips[i]));
		}
		assertEquals(0, GameCanvas.rollsLeft);
		assertEquals(5, game.tutorialChoice);
	}

	@Test
	public void job05_rollGivesPreviews()
	{
		newGame(true);
		keys('5');
		assertEquals(2, GameCanvas.rollsLeft);
		// A face's preview sums the dice showing that face: 3, 3, 5, 1, 6 give scores1[2] = 6; the
		// total in entry 11 stays 0 until a row is scored.
		for (int face = 1; face <= 6; face++)
		{
			int sum = 0;
			for (int value : game.diceValues)
			{
				assertTrue(value >= 1 && value <= 6);
				if (value == face)
					sum += face;
			}
			assertEquals(sum, game.scores1[face - 1]);
		}
		assertEquals(0, game.scores1[11]);
	}

	@Test
	public void job06_keptDieIsNotRolled()
	{
		// '2' puts the cursor on the fifth die (area 1, index 4); '5' keeps it, '8' then '5' rolls
		// the rest, and '2' then '5' frees it again.
		keys('2');
		assertEquals(1, game.cursorArea);
		assertEquals(4, game.cursorIndex);
		keys('5');
		assertFalse(game.toRoll[4]);
		int kept = game.diceValues[4];
		keys('8', '5');
		assertEquals(1, GameCanvas.rollsLeft);
		assertEquals(kept, game.diceValues[4]);
		keys('2', '5');
		assertTrue(game.toRoll[4]);
	}

	@Test
	public void job07_scoreARow()
	{
		keys('8', '5');
		// after the third roll the cursor is on the sheet, and left/right keep it there
		assertEquals(0, GameCanvas.rollsLeft);
		assertEquals(3, game.cursorArea);
		assertEquals(0, game.cursorIndex);
		keys('4');
		assertEquals(3, game.cursorArea);
		keys('8');
		int preview = game.scores1[1];
		keys('5');
		assertEquals(1, game.used1[1]);
		assertEquals(preview, game.scores1[1]);
		assertEquals(preview, game.scores1[11]);
		assertEquals(2, game.player);

		// the next turn's cursor skips the filled row
		waitFor(() -> game.busy, 10000);
		// '0' gives the turn back, '5' rolls and '6' reaches the sheet; from row 0, '8' skips the
		// filled row 1 to row 2, and two '2's return to 0 and then wrap to row 10.
		keys('0', '5', '6');
		assertEquals(3, game.cursorArea);
		keys('8');
		assertEquals(2, game.cursorIndex);
		keys('2');
		assertEquals(0, game.cursorIndex);
		keys('2');
		assertEquals(10, game.cursorIndex);
	}

	@Test
	public void job08_computerFillsOneRow()
	{
		// '5' scores the row under job07's cursor, ending player 1's turn; rollsLeft still being 3
		// rests on the computer's wait before its first roll.
		keys('5');
		int filled = count(game.used2);
		// the computer waits before its first roll
		assertEquals(2, game.player);
		assertEquals(3, GameCanvas.rollsLeft);
		waitFor(() -> game.busy, 10000);
		assertEquals(filled + 1, count(game.used2));
		// A row's score counts only if used2 marks it filled, so the previews of open rows stay
		// out of the total.
		int total = 0;
		for (int i = 0; i < 11; i++)
			total += game.used2[i] * game.scores2[i];
		assertEquals(total, game.scores2[11]);
		keys('7');
		assertEquals(1, game.player);
		assertEquals(3, GameCanvas.rollsLeft);
		assertFalse(game.busy);
	}

	@Test
	public void job09_endOfGame()
	{
		newGame(true);
		for (int round = 0; round < 11; round++)
			playRound();
		assertTrue(GameCanvas.gameOver);
		// hidden on the result, the game still takes a key after the delay
		hideAndShow();
		assertEquals(game.scores1[11], GameCanvas.lastScore);
		String result = game.scores1[11] > game.scores2[11] ? "You Win" : game.scores1[11] < game.scores2[11] ? "You Lose" : "Draw";
		waitFor(() -> painted().contains(result), 2000);
		assertTrue(painted().contains(String.valueOf(game.scores2[11])));
		// keys are taken only after a short delay
		keys('5');
		assertEquals(90, game.state);
		waitFor(() -> game.endDelay > 30, 5000);
		keys('5');
		assertEquals(50, game.state);
		assertTrue(painted().contains("Top Score"));
		assertEquals(GameCanvas.lastScore, game.scores.lastScore);
	}

	@Test
	public void job10_highScoreIsKept()
	{
		int last = GameCanvas.lastScore;
		keys(RIGHT_SOFT);
		assertEquals(11, game.state);
		// a finished game offers no Continue
		assertEquals("New Game", painted().get(0));
		// Read anew from the record store, not from the canvas's fields.
		ScoreStore stored = new ScoreStore(null, null);
		assertEquals(last, stored.lastScore);
		assertEquals(GameCanvas.topScore, stored.topScore);
		choose("High Score");
		List<String> page = painted();
		assertTrue(page.contains("Top Score"));
		assertEquals(String.valueOf(last), page.get(page.indexOf("Last Score") + 1));
		keys(RIGHT_SOFT);
		assertEquals(11, game.state);
	}

	@Test
	public void job11_instructionsArePaged()
	{
		choose("Instructions");
		assertEquals(41, game.state);
		assertTrue(painted().contains("Yacht uses five dice. The object"));
		// '2' at the top holds the offset at 0; twenty '8's reach the negative bottom offset with
		// the last line shown, and one '2' then adds 60.
		keys('2');
		assertEquals(0, game.scrollOffset);
		for (int i = 0; i < 20; i++)
			keys('8');
		int last = game.scrollOffset;
		assertTrue(last < 0);
		assertTrue(painted().contains("points)."));
		keys('2');
		assertEquals(last + 60, game.scrollOffset);
		for (int i = 0; i < 20; i++)
			keys('2');
		assertEquals(0, game.scrollOffset);
		keys(RIGHT_SOFT);
		assertEquals(11, game.state);
	}

	@Test
	public void job12_about()
	{
		choose("About");
		assertEquals(42, game.state);
		assertTrue(painted().contains("Publisher:"));
		keys(RIGHT_SOFT);
		assertEquals(11, game.state);
	}

	@Test
	public void job13_soundFromBothMenus()
	{
		choose("Sound Off");
		assertFalse(GameCanvas.soundPlayer.enabled);
		assertEquals("Sound On", painted().get(0));
		assertEquals("Sound On", game.mainMenuWithContinue[2]);
		newGame(true);
		keys(LEFT_SOFT, '6');
		assertEquals("Sound On", game.pauseMenu[1]);
		keys('5');
		assertTrue(GameCanvas.soundPlayer.enabled);
		assertArrayEquals(new String[] { "Sound Off", "Sound Off", "Sound Off" },
			new String[] { game.pauseMenu[1], game.mainMenu[1], game.mainMenuWithContinue[2] });
		keys(RIGHT_SOFT);
	}

	@Test
	public void job14_pauseMenu()
	{
		keys(LEFT_SOFT);
		assertEquals(1, game.menuMode);
		List<String> menu = painted();
		assertTrue(menu.containsAll(java.util.Arrays.asList("Main Menu", "Sound Off", "Exit Game")));
		int frame = GameCanvas.frameCounter;
		// Three '6's wrap the three items back to 0, and '4' wraps to 2; frameCounter standing
		// still for 200 ms shows play is frozen under the menu.
		keys('6', '6', '6');
		assertEquals(0, game.selectedIndex);
		keys('4');
		assertEquals(2, game.selectedIndex);
		Phone.pause(200);
		assertEquals(frame, GameCanvas.frameCounter);
		keys(RIGHT_SOFT);
		assertEquals(0, game.menuMode);
		waitFor(() -> GameCanvas.frameCounter != frame, 1000);
	}

	@Test
	public void job15_continueKeepsTheScores()
	{
		playRound();
		int[] scores = game.scores1.clone();
		keys(LEFT_SOFT, '5');
		assertEquals(11, game.state);
		assertEquals("Continue", painted().get(0));
		keys('5', FIRE);
		assertEquals(90, game.state);
		assertArrayEquals(scores, game.scores1);
		assertEquals(1, count(game.used1));
	}

	@Test
	public void job17_hideAndShow()
	{
		// Shown again, the game waits on Resume with busy set: '5' does not roll, and LEFT_SOFT
		// then RIGHT_SOFT clear busy and restart the frames.
		hideAndShow();
		waitFor(() -> game.busy, 2000);
		waitFor(() -> painted().contains("Resume"), 2000);
		int frame = GameCanvas.frameCounter;
		keys('5');
		assertEquals(3, GameCanvas.rollsLeft);
		keys(LEFT_SOFT, RIGHT_SOFT);
		assertFalse(game.busy);
		waitFor(() -> GameCanvas.frameCounter != frame, 1000);

		// hidden in the computer's turn, it still fills a row before play comes back
		int filled = count(game.used2);
		keys('5', '4', '5');
		waitFor(() -> game.menuMode == -1, 2000);
		hideAndShow();
		keys('0');
		waitFor(() -> game.busy, 10000);
		assertEquals(filled + 1, count(game.used2));
		keys('0');
		assertEquals(1, game.player);

		// hidden until the pulse is past the second the first roll waits for, it still rolls
		filled = count(game.used2);
		keys('5', '4', '5');
		waitFor(() -> game.menuMode == -1, 2000);
		// Stays hidden until tick passes 1, so the computer's first roll falls due while another
		// screen is shown.
		hideAndShow(() -> GameCanvas.tick > 1);
		waitFor(() -> game.busy, 10000);
		assertEquals(filled + 1, count(game.used2));
		keys('0');
		assertEquals(1, game.player);
	}

	// job 16, last since it ends the MIDlet
	@Test
	public void lastJob16_exit()
	{
		// '4' wraps the pause menu to Exit Game, and '5' shows the farewell (state 20) before the
		// MIDlet ends.
		keys(LEFT_SOFT, '4', '5');
		assertEquals(20, game.state);
		assertTrue(painted().contains("Thanks for playing"));
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet, 5000);
		int frame = GameCanvas.frameCounter;
		Phone.pause(300);
		assertEquals(frame, GameCanvas.frameCounter);
	}
}
