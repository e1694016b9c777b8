/*
 * Sets dice and sheets straight into the shared canvas on the event thread, then lets a key or the
 * game's timer score them, so each rule meets known dice. previews rolls for player 1 with every
 * die kept; computerRolls and computerKeeps set up the computer's turn, read back through the row
 * it filled or the dice it kept.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.keys;
import static unnamed.Phone.onEventThread;
import static unnamed.Phone.painted;
import static unnamed.Phone.waitFor;

/**
 * The rules the jobs rest on, played through the game with dice set by hand.
 */
public class RulesTest
{
	static GameCanvas game;

	@BeforeClass
	public static void start() throws Exception
	{
		game = Phone.startInMenu();
		Phone.newGame(true);
	}

	static int[] usedRows(int... rows)
	{
		// Entry 11 is always 1, and of the 11 rows only those listed are marked: usedRows(6, 7)
		// marks 6, 7 and 11.
		int[] used = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
		for (int row : rows)
			used[row] = 1;
		return used;
	}

	/** Player 1 keeps all five dice and rolls: the open rows' previews. */
	static int[] previews(int... dice)
	{
		// With every die kept and three rolls left, '5' rolls without changing them, so the
		// previews are for these dice; the array returned is the game's own, so read it before the
		// next call.
		onEventThread(() -> {
			GameCanvas.gameOver = false;
			game.player = 1;
			game.menuMode = 0;
			game.diceValues = dice;
			game.toRoll = new boolean[5];
			game.newTurn = false;
			game.cursorArea = 2;
			GameCanvas.rollsLeft = 3;
		});
		keys('5');
		return game.scores1;
	}

	@Test
	public void combinationsCountExactly()
	{
		int[] five = previews(4, 4, 4, 4, 4);
		// The checks fix the rows: 6 adds all dice for four alike (2, 2, 5, 2, 2 gives 13), 7
		// scores 50 for five alike, 8 scores 25 for four in a row, 9 scores 30 for five, and 10
		// adds all dice for a full house (21).
		assertEquals(50, five[7]);
		assertEquals(20, five[6]);
		assertEquals(0, five[10]);
		int[] four = previews(2, 2, 5, 2, 2);
		assertEquals(13, four[6]);
		assertEquals(0, four[7]);
		assertEquals(0, four[10]);
		int[] house = previews(3, 6, 3, 6, 3);
		assertEquals(21, house[10]);
		assertEquals(0, house[6]);
		int[] run = previews(4, 1, 2, 4, 3);
		assertEquals(25, run[8]);
		assertEquals(0, run[9]);
		int[] fullRun = previews(6, 2, 5, 3, 4);
		assertEquals(25, fullRun[8]);
		assertEquals(30, fullRun[9]);
		int[] gap = previews(1, 2, 3, 5, 6);
		assertEquals(0, gap[8]);
		assertEquals(0, gap[9]);
	}

	@Test
	public void facesAddMatchingDiceAndFilledRowsStay()
	{
		onEventThread(() -> {
			game.used1 = usedRows(3);
			game.scores1[3] = 8;
		});
		// With row 3 filled at 8, dice 4, 4, 4, 1, 2 give 1, 2 and 0 for ones to threes, and row 3
		// keeps 8, not 12.
		previews(4, 4, 4, 1, 2);
		int[] again = previews(4, 4, 4, 1, 2);
		assertArrayEquals(new int[] { 1, 2, 0, 8, 0, 0 }, java.util.Arrays.copyOf(again, 6));
		onEventThread(() -> game.used1 = usedRows());
	}

	/** The computer's turn from a roll of the dice given, all kept, with the rows given filled. */
	static void computerRolls(int[] dice, int... filled)
	{
		// busy holds the timer while the turn is laid out and rolled
		onEventThread(() -> {
			GameCanvas.gameOver = false;
			game.busy = true;
			game.player = 2;
			game.newTurn = true;
			GameCanvas.rollsLeft = 3;
			GameCanvas.tick = 1;
			game.diceValues = dice;
			game.toRoll = new boolean[5];
			game.used2 = usedRows(filled);
			game.scores2 = new int[12];
		});
		// One paint runs while busy holds the timer; releasing busy lets the computer play, and
		// busy being true again means its row is filled.
		painted();
		onEventThread(() -> game.busy = false);
		waitFor(() -> game.busy, 5000);
		keys('0');
	}

	static int filledRow(int... before)
	{
		int[] was = usedRows(before);
		for (int i = 0; i < 11; i++)
			if (game.used2[i] != was[i])
				return i;
		return -1;
	}

	@Test
	public void computerScoresByPriority()
	{
		int[] sixes = { 6, 6, 6, 6, 6 };
		// Five sixes take 50 in row 7, then four alike (30), then sixes (30); a five-dice run
		// takes row 9 before row 8; 3, 5, 3, 5, 3 takes the full house for 19.
		computerRolls(sixes);
		assertEquals(7, filledRow());
		assertEquals(50, game.scores2[11]);
		computerRolls(sixes, 7);
		assertEquals(6, filledRow(7));
		computerRolls(sixes, 6, 7);
		assertEquals(5, filledRow(6, 7));
		assertEquals(30, game.scores2[11]);
		computerRolls(new int[] { 2, 3, 4, 5, 6 });
		assertEquals(9, filledRow());
		computerRolls(new int[] { 2, 3, 4, 5, 6 }, 9);
		assertEquals(8, filledRow(9));
		computerRolls(new int[] { 3, 5, 3, 5, 3 });
		assertEquals(10, filledRow());
		assertEquals(19, game.scores2[11]);
	}

	@Test
	public void computerWithNoRollsLeftTakesTheBestOpenRow()
	{
		// a pair is kept and the kept dice are rolled twice more, unchanged
		computerRolls(new int[] { 1, 3, 5, 6, 6 });
		assertEquals(5, filledRow());
		assertEquals(12, game.scores2[11]);
		computerRolls(new int[] { 1, 3, 5, 6, 6 }, 5);
		assertEquals(4, filledRow(5));
		// every open row scores 0: the first open one is filled
		computerRolls(new int[] { 2, 2, 3, 4, 6 }, 1, 2, 3, 4, 5, 6, 8, 9, 10);
		assertEquals(0, filledRow(1, 2, 3, 4, 5, 6, 8, 9, 10));
		assertEquals(0, game.scores2[11]);
	}

	/** The computer's turn from dice it has rolled once, all free to roll again. */
	static void computerKeeps(int... dice)
	{
		onEventThread(() -> {
			GameCanvas.gameOver = false;
			game.player = 2;
			game.newTurn = false;
			GameCanvas.rollsLeft = 2;
			// Two rolls are left with every die free; the timer plays on, and assertKept checks
			// that the listed dice kept their faces and are no longer rolled.
			game.diceValues = dice.clone();
			game.toRoll = new boolean[] { true, true, true, true, true };
			game.used2 = usedRows();
			game.scores2 = new int[12];
		});
		waitFor(() -> game.busy, 5000);
	}

	static void assertKept(int[] dice, int... kept)
	{
		for (int i : kept)
		{
			assertEquals(dice[i], game.diceValues[i]);
			assertFalse(game.toRoll[i]);
		}
		keys('0');
	}

	@Test
	public void computerKeepsPairsAndRuns()
	{
		int[] twoPairs = { 2, 5, 2, 5, 6 };
		computerKeeps(twoPairs);
		assertKept(twoPairs, 0, 1, 2, 3);
		int[] pair = { 1, 4, 3, 6, 4 };
		computerKeeps(pair);
		assertKept(pair, 1, 4);
		// a run of three keeps its two lowest faces
		int[] run = { 5, 1, 2, 3, 5 };
		computerKeeps(run);
		assertKept(run, 1, 2);
	}

	@Test
	public void endOfGameResult()
	{
		int[][] totals = { { 120, 100 }, { 80, 100 }, { 90, 90 } };
		String[] results = { "You Win", "You Lose", "Draw" };
		// Starting at 100, topScore rises to 120 and the later 80 and 90 leave it there, while
		// lastScore follows each total.
		GameCanvas.topScore = 100;
		for (int i = 0; i < totals.length; i++)
		{
			int[] total = totals[i];
			onEventThread(() -> {
				GameCanvas.gameOver = false;
				game.player = 2;
				game.menuMode = -1;
				game.busy = true;
				game.used1 = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
				game.used2 = game.used1.clone();
				game.scores1[11] = total[0];
				game.scores2[11] = total[1];
			});
			keys('0');
			assertTrue(GameCanvas.gameOver);
			assertEquals(total[0], GameCanvas.lastScore);
			assertEquals(120, GameCanvas.topScore);
			String result = results[i];
			waitFor(() -> painted().contains(result), 2000);
		}
	}
}
