/*
 * Runs a two-player dice game on an MIDP canvas, with player 1 on the keypad against a computer
 * player, along with its title, menu, help, score and exit screens. setScreen loads the images for
 * a screen and then switches screenState. A java.util.Timer task fires every 83 ms: it counts
 * frames, moves the splash and exit screens along and repaints. paint draws the current screen
 * into a 128 by 116 off-screen buffer and copies that buffer to the display. During play,
 * keyPressed passes keys to handleGameKey, which rolls and scores for player 1, while drawGame
 * drives the computer's turn through takeTurn, one step per painted frame. The busy flag, set and
 * cleared across these paths, gates both the timer pulse and player 1's keys.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images, sounds, the buffer, gameOver and the score figures are static and so shared by every
 * instance; the game arrays, cursors and flags belong to the instance.
 */
public final class DiceGame extends Canvas
{
    /**
     * The constructor rebuilds all three players, each at volume 50. Intro music plays on the
     * title screen and after a player 1 win, game-over music after a loss or draw, and rollSound
     * on each of player 1's rolls while rolls are left.
     */
    public static SoundPlayer introMusic;
    public static SoundPlayer gameOverMusic;
    public static SoundPlayer rollSound;
   
    /**
     * Used to read the gid and uid application properties and to end the application from the exit
     * screen.
     */
    public MainMidlet midlet;
    /**
     * Built when MENU is entered. SELECT copies its last and top scores into the static fields,
     * and save is called when the final score sheet is left.
     */
    public ScoreStore scores;
   
    /**
     * Screen ids held in screenState. paint, keyPressed and the timer pulse branch on them. The
     * values are only compared, never used in arithmetic.
     */
    private final int MENU = 10;
    private final int SELECT = 11;
    private final int INFO = 20;
    private final int SPLASH = 0;
    private final int TOP = 50;
    private final int HELP = 41;
    private final int ABOUT = 42;
    private final int GAME_PAUSE = 70;
    private final int GAME = 90;
   
    // basic rendering machinery
    public static int frameCounter;
    /**
     * Graphics of backBuffer. Every draw method writes here and paint copies the finished buffer
     * to the screen, so the display only receives whole frames.
     */
    public static Graphics backGraphics;
    public static Image backBuffer;
    /**
     * Replaced on most screen changes. drawGame and drawMenu test it for null before drawing; the
     * other screen painters draw it directly.
     */
    public static Image backgroundImage;
    public static Image arrowImage;
    /**
     * Created once, on the first setScreen(SPLASH). Its task advances the static frameCounter only
     * while busy is clear and wraps it to 0 at 1200. Each animation takes frameCounter modulo a
     * small number to pick its frame.
     */
    public Timer timer; // pulse timer for redraw/update
    public static Image selectImage;
    public static Image bookImage;
    /**
     * A vertical strip of die faces, 14 pixels per face. drawGame shows face n by drawing the
     * strip 14*(n-1) pixels higher inside a 14 by 14 clip.
     */
    public static Image diceImage;
    /**
     * Holds at least two frames side by side. The roll button draws it at x 13 or x -3 in a clip
     * starting near x 13, which shows a frame 16 pixels further along the strip.
     */
    public static Image shakeImage;
    public static Image blurImage;
    /**
     * Only loaded when SELECT is entered. drawHelp and drawTopScore each show a different 20-pixel
     * band of it.
     */
    public static Image titleImage;
   
    /**
     * Set by checkGameOver once both sheets are full. While it is set, drawGame shows the final
     * sheets, drawMenu offers the main list instead of the pause list, and the next game key saves
     * the scores. initGame clears it.
     */
    public static boolean gameOver = false;
   
    // help page scrolling
    public int scrollOffset;
    /**
     * drawHelp resets this to 7 on every call. With lineHeight 10, one scroll step in
     * handleHelpKey moves (7-1)*10 = 60 pixels, which is six lines, so one line of the previous
     * page stays in view.
     */
    public int visibleLines = 7;
    public int lineHeight = 10;
    public String[] helpLines;
    public String[] playerLetters;
   
    /**
     * Loaded from scores on SELECT. At the end of a game, checkGameOver sets lastScore to player
     * 1's total and raises topScore when that total beats it.
     */
    public static int lastScore = 0;
    public static int topScore = 0;
    /**
     * Rolls left in the current turn, set to 3 at each turn start. The three rolls take it through
     * 2 and 1 to 0, and at 0 a category must be filled.
     */
    public static int rollsLeft = 3;
    /**
     * The pulse raises this every 12 pulses, about once a second. Filling a category resets it to
     * 0, and takeTurn waits for 1 before the computer's first roll.
     */
    public static int secondCounter;
    /**
     * The in-game menu built by initGame: main menu, sound toggle and exit. handleGameKey reads
     * its cursor as 0, 1 or anything else.
     */
    public String[] gameMenu;
    /**
     * The pause list has Continue first, so every later item sits one index higher than in the
     * main list. handleMenuKey therefore tests cursor pairs; for example, High Score is main
     * cursor 2 and pause cursor 3.
     */
    public String[] mainMenuItems;
    public String[] pauseMenuItems;
    /**
     * While this is set, the timer pulse neither counts frames nor repaints. During play it is
     * also set when the computer fills a category, when the pause menu opens and when the canvas
     * is hidden in player 1's play. Player 1's gameplay keys are only taken while it is clear.
     */
    public boolean busy; // while set, the timer pulse does nothing
    /**
     * Set from the start of a turn until its first roll. While it is set, drawGame hides the dice
     * and marks all five for rolling, player 1's arrow keys do nothing, and takeTurn holds back
     * its decisions.
     */
    public boolean turnPending;
    /**
     * Combined with tutorialStep from 1 to 4, this makes drawGame show that step's dialog, and the
     * next fire key only closes it.
     */
    public boolean showHint;
    /**
     * A false entry draws the die 8 pixels to the right and keeps its value through rollDice.
     * Holds carry over between the rolls of a turn until drawGame re-marks all dice at the next
     * turn start.
     */
    public boolean[] diceToRoll; // true for each die that is rolled again
    /**
     * Both score arrays have 12 entries: categories 0 to 10 and the total at 11. An open entry
     * holds what the current dice would score there and is recomputed after each roll. A filled
     * entry keeps its value because clearUnfilled and scoreDice skip it.
     */
    public int[] player1Scores; // store the score for player1
    public int[] opponentScores; // store the score for player2
    /**
     * 1 marks a filled category. initGame sets entry 11, the total, to 1, so a finished sheet has
     * all 12 entries at 1, which is what checkGameOver counts.
     */
    public int[] player1Filled; // store player1's filled category
    public int[] player2Filled; // 	"  player2		"
    public int[] diceValues = new int[5]; // dice value
    public int screenState;
    /**
     * menuMode: 0 for normal play, 1 for the in-game or pause menu, 3 for the skip-tutorial
     * dialog, and -1 for the computer's turn and the final sheet. drawMenu also sets 0 or 1 to
     * choose the main or pause list.
     */
    public int menuMode;
    public int menuCursor;
    public int currentPlayer;
    /**
     * selectionArea: 1 is the dice column, 2 the roll button and 3 the categories. selectedIndex
     * is a die index in area 1 and a category index in area 3.
     */
    public int selectionArea; // store which position is selected
    public int selectedIndex; // store the index of the selected die or category
    /**
     * Within the skip dialog, 0 selects Yes and 1 selects No. After the dialog, 1 to 4 are the
     * tutorial hints and 5 marks the tutorial as done once player 1 fills a category.
     */
    public int tutorialStep;	//storing tutorial step
  
    /**
     * backGraphics is static, so only the first instance allocates the 128 by 116 buffer; later
     * instances reuse it. The sound players are built anew each time.
     */
    public DiceGame(MainMidlet owner)
    {
        midlet = owner;
        mainMenuItems = new String[]{"New Game", "Sound Off", 
                				"High Score", "Instructions", "About", "Exit"};
        pauseMenuItems = new String[]{"Continue", "New Game", "Sound Off", "High Score", 
        						"Instructions", "About", "Exit"};
        
        if (backGraphics == null)
        {
        	// game buffer
            backBuffer = Image.createImage(128, 116);
            backGraphics = backBuffer.getGraphics();
        }
        
        introMusic = new SoundPlayer("/Intro.mid", "audio/midi");
        introMusic.setVolume(50);
        gameOverMusic = new SoundPlayer("/GameOver.mid", "audio/midi");
        gameOverMusic.setVolume(50);
        rollSound = new SoundPlayer("/RollDice.wav", "audio/x-wav");
        rollSound.setVolume(50);
        setFullScreenMode(true);
    } // end of DiceGame
    
    /**
     * Draws the current screen into the buffer, frames it, then copies the buffer to the display.
     * No branch draws anything for GAME_PAUSE, so the buffer keeps its previous picture under a
     * fresh border.
     */
    public final void paint(Graphics g)
    {
        backGraphics.setClip(0, 0, 128, 116);
        
         if (screenState == GAME)
        {
            drawGame();
        }
        else if (screenState == MENU ||  screenState == SELECT)
        {
            drawMenu();
        }
        else if (screenState == SPLASH)
        {
            drawSplash();
        }
        else if (screenState == HELP)
        {
            drawHelp();
        }
        else if (screenState == TOP)
        {
            drawTopScore();
        }
        else if (screenState != GAME_PAUSE)
        {
            if (screenState == ABOUT)
            {
                drawAbout();
            }
            else if (screenState == INFO)
            {
                drawCredits();
            }
        }
        // The screen painters leave narrow clips behind. Resetting the clip to the full buffer
        // keeps the border from being cut off.
        backGraphics.setClip(0, 0, 128, 116);
        
        // game border
        backGraphics.setColor(0, 0, 0);
        // drawRect covers width+1 by height+1 pixels, so 127 by 115 outlines exactly the 128 by
        // 116 buffer.
        backGraphics.drawRect(0, 0, 127, 115);
        
        // blit to screen
        g.drawImage(backBuffer, 0, 0, 0);
    } // end of paint
    
    // draw the game screen
    private void drawGame() {
    	// draw background image
        if (backgroundImage != null)
            backGraphics.drawImage(backgroundImage, 0, 0, 
            						Graphics.TOP | Graphics.LEFT);
        
        // The final view: both sheets side by side, with player 1's scores on the left and player
        // 2's on the right, over two clipped copies of the book image, plus a blinking result
        // line.
        if (gameOver)
        {
            /* Game Over Condition */
            backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            TextPainter.draw(backGraphics, "Player1", 7, 2, 2, 0);
            TextPainter.draw(backGraphics, "Player2", 121, 2, 2, 2);
            // draw book background
            backGraphics.setClip(0, 12, 73, 110);
            // Each clip admits one part of the book image, drawn at x -15 for the left side and at
            // x 45 for the right.
            backGraphics.drawImage(bookImage, -15, 12, Graphics.TOP | Graphics.LEFT);
            backGraphics.setClip(47, 12, 88, 110);
            backGraphics.drawImage(bookImage, 45, 12, Graphics.TOP | Graphics.LEFT); // draw top right
            // draw scoresheet for both players
            TextPainter.draw(backGraphics, "Category", 50, 12, 1, 0);
            TextPainter.draw(backGraphics, "Score", 11, 12, 1, 0);
            TextPainter.draw(backGraphics, "Score", 124, 12, 1, 2);

            String[] string = {" x 1", " x 2", " x 3", " x 4", " x 5", " x 6",
                            "4 of a kind", "5 of a kind", "4 straight", "5 straight",
                            "full house", "total"};
            int length = string.length;

            backGraphics.setClip(0, 0, 128, 116);
            // Rows are 8 pixels apart starting at y 20, so the total, row 11, lands at y 108. The
            // six face labels start 10 pixels further right than the longer labels.
            for(int a = 0; a < length; a++) {
                    if (a < 6)
                            TextPainter.draw(backGraphics, string[a], 58, 20 + (a * 8), 1, 0);
                    else
                            TextPainter.draw(backGraphics, string[a], 48, 20 + (a * 8), 1, 0);
                    TextPainter.draw(backGraphics, String.valueOf(player1Scores[a]), 23, 20 + (a * 8), 
                    						1, 2);
                    TextPainter.draw(backGraphics, String.valueOf(opponentScores[a]), 115, 20 + (a * 8), 
                    						1, 2);
            } // end of for loop

            // frameCounter%5 is 3 or 4 on two of every five pulses, so the result shows for about
            // 166 ms out of every 415 ms. Win, loss or draw comes from comparing the totals at
            // index 11.
            if (frameCounter % 5 > 2) {
               	if (player1Scores[11] > opponentScores [11]){
                            TextPainter.draw(backGraphics, "You Win", 64, 58, 3, 1);
                    }
                    else if (player1Scores[11] < opponentScores[11]){
                            TextPainter.draw(backGraphics, "You Lose", 64, 58, 3, 1);
                    }
                    else
                            TextPainter.draw(backGraphics, "Draw", 64, 58, 3, 1);
              }
        }
        else
        {
        	//draw menu
            if (menuMode == 1) {
                // pause menu
                int backX = 14;
                int backY = 18;
                int backW = 100;
                int backH = 80;
                backGraphics.setClip(backX, backY, 128, 116);

                // background
                backGraphics.setColor(118, 90, 14);
                backGraphics.fillRect(backX, backY, backW, backH);

                // border
                backGraphics.setColor(163, 119, 23);
                backGraphics.fillRect(backX + 5, backY + 5, backW - 11, backH - 11);

                // inner border 
                backGraphics.setColor(249, 226, 166);
                backGraphics.drawRect(backX + 2, backY + 2, backW - 5, backH - 5);
                backGraphics.drawRect(backX + 4, backY + 4, backW - 9, backH - 9);

                int len1 = gameMenu.length;
                int fontW = 100;
                int lineH = 15;

                // highlight the selected item
                backGraphics.setColor(255, 255, 223);								
                // The bar and the item loop share the row formula 18 + 15 + 15*index, so with
                // cursor 2 both sit at y 63. The bar is 90 pixels wide and 9 high inside the 100
                // by 80 panel.
                backGraphics.fillRect(backX + 5, backY + 15 + (menuCursor * lineH), fontW - 10, lineH - 6);

                for (int a = 0; a < len1; a++)
                    TextPainter.draw(backGraphics, gameMenu[a], 64, backY + 15 + (a * lineH), 2, 1);

                TextPainter.draw(backGraphics, " (Press 5 to enter)", 64, backY + 60, 1, 1);

             } // end of if statement
            else if (menuMode == 3)
            {
            	// ask whether to skip the tutorial
                int backX = 9;
                int backY = 33;
                int backW = 110;
                int backH = 45;
                int fontW = 100;

                backGraphics.setClip(backX, backY, 128, 116);

                //background
                backGraphics.setColor(118, 90, 14);
                backGraphics.fillRect(backX, backY, backW, backH);

                //border
                backGraphics.setColor(163, 119, 23);
                backGraphics.fillRect(backX + 5, backY + 5, fontW, backH - 10);

                //inner border
                backGraphics.setColor(249, 226, 166);
                backGraphics.drawRect(backX + 2, backY + 2, backW - 5, backH - 5);
                backGraphics.drawRect(backX + 4, backY + 4, backW - 9, backH - 9);

                // draw the text one by one
                TextPainter.draw(backGraphics, "Skip Tutorial?", 9 + (backW >> 1), 43, 2, 1);
                TextPainter.draw(backGraphics, "Yes", 44, 58, tutorialStep == 0 ? 2 : 1, 0);
                TextPainter.draw(backGraphics, "No", 84, 
                						58, tutorialStep == 1 ? 2 : 1, 2);
           }
           else
           {
                // player names, the current player in red
                if (currentPlayer == 1) {
                        // The player whose turn it is gets red text at y 2. The other is drawn in
                        // black at y 4.
                        backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        backGraphics.setColor(255, 0, 0);
                        TextPainter.draw(backGraphics, "Player1", 7, 2, 2, 0);
                        backGraphics.setColor(0, 0, 0);
                        TextPainter.draw(backGraphics, "Player2", 121, 4, 1, 2);
                } else {
                        backGraphics.setColor(255, 0, 0);
                        backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        TextPainter.draw(backGraphics, "Player2", 121, 2, 2, 2);
                        backGraphics.setColor(0, 0, 0);
                        TextPainter.draw(backGraphics, "Player1", 7, 4, 1, 0);

                        // computer's turn
                        menuMode = -1;
                        // The computer plays from inside drawing. The menuMode of -1 set just
                        // above keeps the pause and gameplay key branches off. Each painted frame
                        // advances takeTurn by at most one decision, and filling a category sets
                        // busy, which stops both the pulse and further decisions until a
                        // key is pressed.
                        takeTurn();
                }

                drawScoreSheet();
                // number of rolls left
                TextPainter.draw(backGraphics, String.valueOf(rollsLeft), 31, 25, 2, 0);

                // At a turn start the dice are not drawn, and every die is re-marked for rolling.
                // This also drops holds from the previous turn, including the all-held state set
                // after player 1's third roll.
                if(turnPending) {
                    // all dice are rolled on the first roll
                    for(int a = 0; a < 5; a++)
                        diceToRoll[a] = true;
                } else if(!turnPending)	{
                    // A held die sits 8 pixels right. A die still marked for rolling jitters 1
                    // pixel left or right, switching every three pulses.
                    for(int a = 0; a < 5; a++) {
                        int offset = 0;
                        if(diceToRoll[a] == false) {
                            offset = 8;
                        }
                        else
                            offset = frameCounter % 6 < 3 ? 1 : -1;
                        backGraphics.setClip(10 + offset, 35 + a * 15, 14, 14);	
                        // With value 4 in slot 0, the strip is drawn at y 35 - 42 = -7, which puts
                        // its fourth 14-pixel face inside the clip from y 35 to 48.
                        backGraphics.drawImage(diceImage, 10 + offset, 35 + a * 15 - 14 * (diceValues[a] - 1), 
                        						Graphics.TOP | Graphics.LEFT);
                    }
                }

                //draw cursor bar
                if(selectionArea == 1) {
                        // draw arrows
                        int offset = 0;
                        // The arrows follow the die, moving 8 pixels right when it is held. Two
                        // 5-pixel clips show the two edges of selectImage; the right one draws the
                        // image 9 pixels left of its clip (13 against 22) to reach its far edge.
                        if(diceToRoll[selectedIndex])
                                offset = 0;
                        else
                                offset = 8;

                        backGraphics.setClip(7 + offset, 32 + selectedIndex * 15, 5, 18);
                        backGraphics.drawImage(selectImage, 7 + offset, 32 + selectedIndex * 15, Graphics.TOP | Graphics.LEFT);
                        backGraphics.setClip(22 + offset, 32 + selectedIndex * 15, 5, 18);
                        backGraphics.drawImage(selectImage, 13 + offset, 32 + selectedIndex * 15, Graphics.TOP | Graphics.LEFT);

                        backGraphics.setClip(13, 17, 16, 16);
                        backGraphics.drawImage(shakeImage, 13, 17, Graphics.TOP | Graphics.LEFT);
                }
                else if(selectionArea == 2) {
                        // ROLL DICE animation
                        backGraphics.setClip(10, 15, 7, 20);
                        // Roll button selected: arrows on both sides and the shake image switching
                        // frames on every pulse, at x 13 on even frames and x -3 on odd ones.
                        backGraphics.drawImage(selectImage, 10, 15, Graphics.TOP | Graphics.LEFT);
                        backGraphics.setClip(23, 15, 7, 20);
                        backGraphics.drawImage(selectImage, 16, 15, Graphics.TOP | Graphics.LEFT);

                        backGraphics.setClip(14, 17, 16, 16);
                        
                        if (frameCounter % 2 == 0)
                            backGraphics.drawImage(shakeImage, 13, 17, Graphics.TOP | Graphics.LEFT);
                        else
                            backGraphics.drawImage(shakeImage, -3, 17, Graphics.TOP | Graphics.LEFT);
                }
                else if (selectionArea == 3) {
                        // blink the score of the selected category
                        if (frameCounter % 6 <= 3 &&  (currentPlayer == 1? player1Filled[selectedIndex]== 0 : player2Filled[selectedIndex] == 0)){
                                // Only open categories blink here, showing their candidate on four
                                // of every six pulses (frameCounter%6 from 0 to 3). drawScoreSheet
                                // prints filled entries only, so this is the one place during play
                                // where an open value shows.
                                TextPainter.draw(backGraphics, 
                                						String.valueOf(
                                						currentPlayer == 1 ? player1Scores[selectedIndex] : opponentScores[selectedIndex]), 
                                						115, 20 + selectedIndex * 8, 
                                						1, 2);
                        }
                        backGraphics.setClip(13, 17, 16, 16);
                        backGraphics.drawImage(shakeImage, 13, 17, Graphics.TOP | Graphics.LEFT);
                }

                // Hint for new player
                if (showHint) {
                	// Steps 1 to 4 get a 110 by 60 panel at (9,8). tutorialStep 0, the skipped
                	// tutorial, and 5 show nothing even with showHint set.
                	if(tutorialStep >= 1 && tutorialStep <= 4) {
                        // showing the dialog based on token
                        int backX = 9;
                        int backY = 8;
                        int backW = 110;
                        int backH = 60;

                        backGraphics.setClip(backX, backY, 128, 116);

                        //background
                        backGraphics.setColor(118, 90, 14);
                        backGraphics.fillRect(backX, backY, backW, backH);

                        //border
                        backGraphics.setColor(163, 119, 23);
                        backGraphics.fillRect(backX + 5, backY + 5, backW - 10, backH - 10);

                        //inner border
                        backGraphics.setColor(249, 226, 166);
                        backGraphics.drawRect(backX + 2, backY + 2, backW - 5, backH - 5);
                        backGraphics.drawRect(backX + 4, backY + 4, backW - 9, backH - 9);
                	}

                	if(tutorialStep == 1) {
                        TextPainter.draw(backGraphics, "Press keypad 5 to", 64, 28, 1, 1 );
                        TextPainter.draw(backGraphics, " roll dice", 64, 38, 1, 1 );
                	}
                	else if(tutorialStep == 2) {
                        TextPainter.draw(backGraphics, "To keep the dice, select", 64, 16, 1, 1 );
                        TextPainter.draw(backGraphics, "the choosen dice and", 64, 25, 1, 1 );
                        TextPainter.draw(backGraphics, "press 5 and the dice will", 64, 34, 1, 1 );
                        TextPainter.draw(backGraphics, "move to the right. Press", 64, 43, 1, 1 );
                        TextPainter.draw(backGraphics, "again to unselect dice.", 64, 52, 1, 1 );
                    }
                	else if(tutorialStep == 3) {
                        TextPainter.draw(backGraphics, "You have 3 rolls for", 64, 18, 1, 1 );
                        TextPainter.draw(backGraphics, "every turn.You can", 64, 28, 1, 1 );
                        TextPainter.draw(backGraphics, "fill in the scoresheet", 64, 38, 1, 1 );
                        TextPainter.draw(backGraphics, "before the 3rd roll.", 64, 48, 1, 1 );
                    }
                	else if(tutorialStep == 4) {
                        TextPainter.draw(backGraphics, "After your 3rd roll,", 64, 23, 1, 1);
                        TextPainter.draw(backGraphics, "you will have to fill", 64, 33, 1, 1);
                        TextPainter.draw(backGraphics, "in the scoresheet.", 64, 43, 1, 1);
                	}
                 }
            	} // end of multiple else
            
             // Draw the softkey info
             if (!busy)
             {
                 // With busy clear only the "?" label is drawn. With busy set, menuMode above 0
                 // (the in-game menu) gets Select and Cancel, and menuMode 0 or -1 gets Resume, as
                 // after the computer fills a category or after hideNotify.
                 TextPainter.draw(backGraphics, "?", 3, 107, 1, 0);
             }
             else
             {
                 if (menuMode > 0)
                 {
                     TextPainter.draw(backGraphics, "Select", 3, 107, 1, 0);
                     TextPainter.draw(backGraphics, "Cancel", 125, 107, 1, 2);
                 }
                 else
                 {
                     TextPainter.draw(backGraphics, "Resume", 3, 107, 1, 0);
                 }
             }
            } // end of the nested else
    } //end of drawGame
   
    // this is the game mechanics
    private void rollDice()
    {
    	// initialise random object
        Random random = new Random(System.currentTimeMillis());

        // Each call seeds a new Random with the current millisecond time. Only dice still marked
        // in diceToRoll change, and none change once rollsLeft is 0. scoreDice runs either way,
        // and callers take rollsLeft down themselves.
        if(rollsLeft > 0) {
                for (int a = 0; a < 5; a++) {
                        // only dice that are not held are rolled
                        if(diceToRoll[a]) {
                            // The absolute value of the random int, taken modulo 6 plus 1, becomes
                            // the face number that scoreDice and the dice strip use.
                            diceValues[a] = Math.abs(random.nextInt()) % 6 + 1;
                         }
                }
        }
        
        scoreDice();
    }
    
    // scoring the dice after it has been roll
    private void scoreDice() {
    	// each of these returns an array of four ints:
        // [0] = whether it scored or not (1 = true)
        // [1] = which dice roll it scored for
        // [2] = second dice roll it scored for, where applicable
        int[] fourKind = findCombination(diceValues, 1, 4);
        // findCombination tests exact counts, so five equal dice are not a four of a kind there.
        // That is why category 6 below accepts either result.
        int[] fiveKind = findCombination(diceValues, 1, 5);
        int[] fourStraight =  findCombination(diceValues, 2, 4);
        int[] fiveStraight = findCombination(diceValues, 2, 5);
        // fullHouse[0] is 1 only for three of one face plus two of another. It scores the dice
        // sum, so 4,4,5,5,5 gives 23.
        int[] fullHouse = findCombination(diceValues, 3, 0);
        
        int arrayLength = player1Scores.length;

        // main scoring work here
        int[] categories = (currentPlayer == 1) ? player1Filled : player2Filled;

         // Categories 0 to 5 are built with +=, so every caller runs clearUnfilled first;
         // otherwise a second roll's count would add onto the first. Categories 6 to 10 are only
         // written when their pattern is present and otherwise keep the 0 from clearUnfilled.
         // Filled categories and the total at 11 are left alone.
         for(int a = 0; a < arrayLength; a++) {
             // loop will execute based on the currentPlayer given

             if(a < 6 && categories[a] == 0) {
                 // normal categories
                 for(int b = 0; b < 5; b++) {
                     // Each die adds its face to the category for that face. For example, dice
                     // 3,3,5,1,3 give threes 9, fives 5 and ones 1.
                     if(diceValues[b] == a + 1)
                         if(currentPlayer == 1)
                             player1Scores[a] += a + 1;
                         else
                             opponentScores[a] += a + 1;
                 } // end of for b loop
             }
             else if(a == 6 && categories[a] == 0 && (fourKind[0] == 1 || fiveKind[0] == 1)) {
                 // 4 of a kind , add up all dices
                 if(currentPlayer == 1)
                     player1Scores[a] = diceValues[0] + diceValues[1] + diceValues[2] + diceValues[3] + diceValues[4];
                 else
                     opponentScores[a] = diceValues[0] + diceValues[1] + diceValues[2] + diceValues[3] + diceValues[4];
             }
             else if(a == 7 && categories[a] == 0 && fiveKind[0] == 1) {
                 // 5 of a kind
                 if(currentPlayer == 1)
                     player1Scores[a] = 50;
                 else
                     opponentScores[a] = 50;
             }
             else if(a == 8 && categories[a] == 0 && fourStraight[0] == 1) {
                 // 4 straight
                 if(currentPlayer == 1)
                     player1Scores[a] = 25;
                 else
                     opponentScores[a] = 25;
             }
             else if(a == 9 && categories[a] == 0 && fiveStraight[0] == 1) {
                 // 5 straight
                 if(currentPlayer == 1)
                     player1Scores[a] = 30;
                 else
                     opponentScores[a] = 30;
             }
             else if(a == 10 && categories[a] == 0 && fullHouse[0] > 0) {
                 // full house
                 if(currentPlayer == 1)
                     player1Scores[a] = diceValues[0] + diceValues[1] + diceValues[2] + diceValues[3] + diceValues[4];
                 else
                     opponentScores[a] = diceValues[0] + diceValues[1] + diceValues[2] + diceValues[3] + diceValues[4];
             }
        } // end of a for loop
    }
    
    // to find which combination has achieved
    private static int[] findCombination(int[] array, int type, int number) {
        // number => the minimum matching that will return true
        // type => there are three types: 1 = same element, 2 = straight, 3 = full house
    	// initialise result array with 4 elements
        int[] result = {0, 0, 0, 0};		
        // freq has one slot per face, at index face-1. Types 1 and 3 count occurrences, while type
        // 2 only sets presence to 1, so a repeated face cannot lengthen a run.
        int[] freq = {0, 0, 0, 0, 0, 0};		// frequency
        
        if(type == 1) {
        	// same element
            for(int a = 0; a < 5; a++)
                freq[array[a] - 1]++;					// array:[dice number - 1]

            for(int a = 0; a < 6; a++) {
                // For number 3 or more, the first face with exactly that count wins and the scan
                // stops. So 2,2,2,5,6 with number 3 gives {1,2,0,0}, but four 2s do not match
                // number 3.
                if(freq[a] == number && number > 2) {
                    result[0] = 1;
                    result[1] = a + 1;
                    break;
                }
                else if(freq[a] == number && number < 3) {
                    // pair
                    result[0] = 1;
                    // For number 1 or 2, every face with exactly that count is taken. The first
                    // fills result[1]; each later one raises result[0] and overwrites result[2].
                    // So 2,2,5,5,6 with number 2 gives {2,2,5,0}.
                    if(result[1] == 0)
                        result[1] = a + 1;
                    else {
                        result[0]++;
                        result[2] = a + 1;
                    }
                }
            } // end of a for loop
        } // end of same element
        else if(type == 2) {
            // straight
            for(int a = 0; a < 5; a++)
                freq[array[a] - 1] = 1;

            // A five-long run needs faces 2 to 5 plus a 1 or a 6, that is 1 to 5 or 2 to 6.
            if(number == 5) {
                // 5 straight
                if( (freq[1] == 1 && freq[2] == 1 && freq[3] == 1 && freq[4] == 1)
                        && (freq[0] == 1 || freq[5] == 1) )
                    result[0] = 1;
            }
            else if(number == 4) {
                // 4 straight
                if( (freq[2] != 0 && freq[3] != 0)
                    && ( (freq[0] != 0 && freq[1] != 0) || (freq[1] != 0 && freq[4] != 0)
                    || (freq[4] != 0 && freq[5] != 0) ) ) {
                    // The test needs faces 3 and 4 together with 1 and 2, 2 and 5, or 5 and 6,
                    // which are the runs 1-4, 2-5 and 3-6.
                    result[0] = 1;

                    // result[1] is the lowest face of the run, found by testing the windows 1-4,
                    // 2-5 and 3-6 in turn. For 2,3,4,5,5 the first window's flags add up to 3, so
                    // the second gives 2.
                    if(freq[0] + freq[1] + freq[2] + freq[3] > 3)
                            result[1] = 1;
                    else if(freq[1] + freq[2] + freq[3] + freq[4] > 3)
                            result[1] = 2;
                    else if(freq[2] + freq[3] + freq[4] + freq[5] > 3)
                            result[1] = 3;
                 }
            }
            else if(number == 3) {
                // 3 straight
                if(freq[0] + freq[1] + freq[2] > 2 && freq[0] != 0 && freq[1] != 0 && freq[2] != 0) {
                    // 1-2-3
                    result[0] = 1;
                    // Each branch records the lowest face of the first three-long run, trying
                    // 1-2-3 up to 4-5-6. For example, 1,3,4,5,5 has neither 1-2-3 nor 2-3-4 and
                    // gives 3.
                    result[1] = 1;
                }
                else if(freq[1] + freq[2] + freq[3] > 2 && freq[1] != 0 && freq[2] != 0 && freq[3] != 0) {
                    result[0] = 1;
                    result[1] = 2;
                }
                else if(freq[2] + freq[3] + freq[4] > 2 && freq[2] != 0 && freq[3] != 0 && freq[4] != 0) {
                    result[0] = 1;
                    result[1] = 3;
                }
                else if(freq[3] + freq[4] + freq[5] > 2 && freq[3] != 0 && freq[4] != 0 && freq[5] != 0) {
                    result[0] = 1;
                    result[1] = 4;
                }
            }
            else if(number == 2) {
                // 2 straight
                for(int a = 0; a < 5; a++) {
                    // Indices a and a+1 are the adjacent faces a+1 and a+2. result[0] counts such
                    // pairs, result[1] keeps the first pair's lower face and result[2] the latest
                    // one's. result[3] is set to 2 for exactly two pairs starting 3 faces apart
                    // and to 1 for pairs starting more than 3 apart.
                    if(freq[a] + freq[a + 1] > 1 && freq[a] != 0 && freq[a + 1] != 0) {
                        // a pair exists in index a and a+1
                        result[0] = 1;
                        if(result[1] == 0)
                            result[1] = a + 1;
                        else {
                            result[2] = a + 1;
                            result[0]++;
                        }
                    }

                    if(result[0] == 2 && result[2] - result[1] < 4 && result[2] - result[1] > 2)
                        result[3] = 2;
                    else if(result[2] - result[1] > 3)
                        result[3] = 1;
                }
            }
        } // end of straight
        else if (type == 3) {
        	// full house
        	int triple = 0;
            int pair = 0;

            for(int a = 0; a < 5; a++)
                freq[array[a] - 1]++;

            // A face with exactly 3 fills result[1] and one with exactly 2 fills result[2], and
            // both must be found. Five equal dice or four plus one therefore fail. For example,
            // 4,4,5,5,5 gives {1,5,4,0}.
            for(int a = 0; a < 6; a++) {
            		// is three
                    if(freq[a] == 3) {
                        triple = 1;
                        result[1] = a + 1;
                    }
                    // is two
                    else if(freq[a] == 2) {
                        pair = 1;
                        result[2] = a + 1;
                    }
            }

            result[0] = ((triple == 0) || (pair == 0)) ? 0 : 1;
        }
        return result;
    }
    
    // clear any unfilled category that corresponds to the current player
    private void clearUnfilled() {
    	// The loop stops before index 11, so the total survives, and only the current player's
    	// open candidates are zeroed. For player 1 with categories 0 and 6 filled, entries 1 to 5
    	// and 7 to 10 become 0. Every rollDice call in this class comes right after this.
    	int arrayLength = player1Scores.length - 1;
        for(int a = 0; a < arrayLength; a++) {
            if (player1Filled[a] == 0 && currentPlayer == 1)
                player1Scores[a] = 0;
            else if (player2Filled[a] == 0 && currentPlayer == 2)
                opponentScores[a] = 0;
        }
    }
    
    // computer player's move
    private void takeTurn() {
    	// roll dice with conditions
       if (rollsLeft == 3) {		// situation
	       	      if (turnPending) {
		     	   // The computer's first roll waits until secondCounter reaches 1, about a second
		     	   // after the turn passed. It then rolls all five dice, which drawGame marked
		     	   // while turnPending was set. Until that roll, the decision block below is
		     	   // skipped because it needs turnPending clear.
		     	   if (secondCounter >= 1) {		// delaying code for 1 second
		     		   clearUnfilled();				// clear categories
		     		   rollDice();					// roll dice
		     		   turnPending = false;
		     		   rollsLeft--;
		     	   }
	       	      }
        } else {
    	   // Later rolls come one per painted frame, since nothing after the first roll checks
    	   // secondCounter.
    	   if(rollsLeft <= 0) {
    		   rollsLeft = 0;
    	   }
	}

	// Each pass either fills a category, which sets busy and ends the computer's turn, or
	// calls rollAgain to hold some dice and roll again.
	if (rollsLeft >= 0 && turnPending == false && !busy) {
        // scoring possibilities
        int[] fiveKind = findCombination(diceValues, 1, 5);
        int[] fourKind = findCombination(diceValues, 1, 4);
        int[] threeKind = findCombination(diceValues, 1, 3);
        int[] twoKind = findCombination(diceValues, 1, 2);
        int[] fourStraight = findCombination(diceValues, 2, 4);
        int[] fiveStraight = findCombination(diceValues, 2, 5);
        int[] threeStraight = findCombination(diceValues, 2, 3);
        int[] fullHouse = findCombination(diceValues, 3, 0);

        // Patterns are tried from strongest to weakest, and the first match decides the move. The
        // exact-count searches keep them apart: 3,3,3,5,5 is not a four of a kind and reaches the
        // full house branch. When nothing matches, the computer rolls again only while more than
        // one roll is left.
        if (fiveKind[0] == 1){
        	// 5 of a kind
	        int position = fiveKind[1];
	
	        // if five kind is not filled, fill it
	        if (player2Filled[7] != 1) {
	        	// Preference order is the 50-point category, then four of a kind (the dice sum),
	        	// then the face's own category at index face-1. So five 3s score 50, or else 15 in
	        	// category 6, or else 15 in category 2. scoreDice already wrote the candidates, so
	        	// setting the flag is enough, and busy ends the turn.
	        	player2Filled[7] = 1;		// fill this category
	        	busy = true;
	        } else if (player2Filled[6] != 1) {
	            // if four kind not filled, fill it
	        	player2Filled[6] = 1;		// fill this category
	        	busy = true;
	        } else if (player2Filled[position - 1] != 1) {
	        	player2Filled[position - 1] = 1;		// occupied
	        	busy = true;
	        } else if (rollsLeft > 0)
	            // roll again
	        	rollAgain();
	        else				// if (rollsLeft <= 0)
	            // no rolls left, choose best categories
	        	chooseBestCategory();
	    } else if (fourKind[0] == 1) {
	    	// 4 of a kind
            int position = fourKind[1];

            // With rolls left it normally holds all four and rolls the fifth. If five of a kind
            // and the face's category are both filled, it takes four of a kind when open;
            // otherwise, with full house open, it holds up to three of those dice before rolling.
            // With no rolls left, chooseBestCategory decides.
            if (rollsLeft > 0) {
                if (player2Filled[7] == 1 && player2Filled[position - 1] == 1) {
                        if (player2Filled[6] != 1) {
                            player2Filled[6] = 1;
                            busy = true;
                        }
                        // full house still open
                        else if (player2Filled[10] != 1) {
                            int count = 0;
                            for (int a = 0; a < 5; a++) {
                                // hold three of the four
                                if (diceValues[a] == position && count < 3) {
                                    diceToRoll[a] = false;
                                    count++;
                                }
                            }
                            // roll again
                            rollAgain();
                        }
                        else
                            // roll again
                            rollAgain();
                }
                else {
                	// hold the four of a kind and roll the rest
                    holdDice(position);
                    // roll again
                    rollAgain();
                }
            } // rolls left
            else
                // choose best categories for zero rolls left
                chooseBestCategory();
        } // four kind
        else if (fiveStraight[0] == 1){
        	// 5 straight
            if (player2Filled[9] != 1) {
            	// A five-long run also satisfies the four-straight test, so with 30 already taken
            	// the same dice still score 25 in category 8.
            	player2Filled[9] = 1;
            	busy = true;
            } else if (player2Filled[8] != 1) {
            	player2Filled[8] = 1;
            	busy = true;
            } else if (rollsLeft > 0)
                // roll again
            	rollAgain();
            else
                // no rolls left
            	chooseBestCategory();
        } // 5 straight
        else if (fourStraight[0] == 1){
        	// 4 straight
             int position = fourStraight[1];

             if (rollsLeft > 0) {
                 if (player2Filled[9] != 1) {
                     for (int a = position, b = position + 3; a < b; a++)
                         // hold the straight
                         holdDice(a);
                     // roll again
                     rollAgain();
                 } else if(player2Filled[8] != 1){
                	 // With the five-straight category filled, a four-long run goes straight into
                	 // category 8 for 25.
                	 player2Filled[8] = 1;
                	 busy = true;
                 } else {
                     // find last element of array
                     int a = 0;
                     for(int b = 0; b < 6; b++) {
                        a = b;
                     }
                     for(int b = 0; b < 5; b++) {
                         if(diceValues[b] == a + 1)
                             // hold the sixes
                             diceToRoll[b] = false;
                     }
                     // roll again
                     rollAgain();
                 }
             }
             else
                chooseBestCategory();
        } // 4 straight
        else if (fullHouse[0] == 1){
        	// full house
             int position = fullHouse[1];
             int two = fullHouse[2];

             if (rollsLeft > 0) {
                 // An open full house is filled at once. Otherwise, when both of-a-kind categories
                 // are filled and the triple's sum does not exceed the pair's (position*3 <=
                 // two*2, e.g. three 2s and two 5s gives 6 <= 10), the pair is held; in every
                 // other case the triple is held.
                 if (player2Filled[10] != 1) {
                	 player2Filled[10] = 1;
                	 busy = true;
                 } else if (player2Filled[7] == 1 && player2Filled[6] == 1 && position * 3 <= two * 2) {
                     // keep the pair
                     holdDice(two);
                     rollAgain();
                 } else {
                     // keep the three of a kind
                     holdDice(position);
                     rollAgain();
                }
             }
             else
                // rolls are 0.
                chooseBestCategory();
        } // full house
        else if (threeKind[0] == 1){
        	// 3 of a kind
             int position = threeKind[1];

             if (rollsLeft > 0) {
                 // A three of a kind only reaches this branch without a pair beside it, because a
                 // full house is tested first. The three dice are held and the other two rolled.
                 holdDice(position);
                 rollAgain();
             }
             else
                 chooseBestCategory();
        } // threeKind
        else if (threeStraight[0] == 1) {
        	// 3 straight
             int position = threeStraight[1];

             if (rollsLeft > 0) {
                 for (int a = position, b = position + 2; a < b; a++)
                     // hold part of the straight
                     holdDice(a);

                 // roll again
                 rollAgain();
             }
             else
            	 chooseBestCategory();
        } // 3 straight
        else if (twoKind[0] > 0){
        	// 2 of a kind
             int position = twoKind[1];
             int two = twoKind[2];

             if (rollsLeft > 0) {
                 // twoKind[2] is non-zero only when a second pair exists, as in 2,2,5,5,6, where
                 // the 2s and 5s are held and only the 6 is rolled.
                 if (twoKind[2] != 0) {
                	 // keep two pairs and re-roll a dice
                     holdDice(position);
                     holdDice(two);
                 } else {
                     // keep one pair and reroll three dice.
                     holdDice(position);
                 }

                 rollAgain();
             }
             else
            	 chooseBestCategory();
        } // two pairs
        else {
        	// nothing found in the array
            if (rollsLeft > 1) {
                // roll again
                rollAgain();
            }
            else {
                // nothing found and no more rolls, fill the best open category
            	chooseBestCategory();
            }
        }
    }

        // set total
        opponentScores[11] = 0;
        
        // iterate up to 11
        for (int arrayI = 0; arrayI < 11; arrayI++)
        {
            // Player 2's total is rebuilt from the filled categories on every call, unlike player
            // 1's running +=. For example, filled categories 2 at 9 and 7 at 50 give 59.
            if (player2Filled[arrayI] != 0){
                opponentScores[11] += opponentScores[arrayI];
            }
        }
    }
    
    // clear the open categories, roll the free dice and use up one roll
    private void rollAgain() {
    	// Called only from takeTurn. Holds set by holdDice just before the call stay in place for
    	// later rolls of the same turn.
    	clearUnfilled();
    	rollDice();
        turnPending = false;
        rollsLeft--;
        secondCounter = 0;
    }
    
    // hold every die showing the given number
    private void holdDice(int num) {
        // Holds every die showing num by setting it to false. Example: for dice 5,2,5,6,5,
        // holdDice(5) holds the first, third and fifth.
        for(int a = 0; a < 5; a++) {
            if(diceValues[a] == num)
                diceToRoll[a] = false;
        }
    }
    
    // fill the open category with the best score
    private void chooseBestCategory() {
    	int maxScoreValue = 0;
        int maxScoreCategory = -1;
        int arrayLength = 11;	// up to 11

        // Picks the open category among 0 to 10 with the highest candidate. The strict > ignores
        // zeros and keeps the lowest index on a tie: open candidates 4, 0, 9, 9 pick index 2. If
        // none is above 0, the first open category gets its zero. busy is set either way, ending
        // the turn.
        for(int a = 0; a < arrayLength; a++) {
        	// finding maxScore
            if(opponentScores[a] > maxScoreValue && player2Filled[a] != 1) {
                maxScoreValue = opponentScores[a];
                maxScoreCategory = a;
            }
        }

        if(maxScoreCategory < 0) {
        	// nothing scores, fill the first open category
        	for(int a = 0; a < 11; a++) {
                if(player2Filled[a] != 1) {
                	player2Filled[a] = 1;
                    break;
                }
            }
        } else {
            // has been chosen
        	player2Filled[maxScoreCategory] = 1;
        }

        busy = true;
    }
	
	// draw scoresheet
    private void drawScoreSheet() {
        // Only the current player's sheet is shown, with a value only for filled entries. Since
        // entry 11 is marked filled from the start, the total is shown from the first turn.
        TextPainter.draw(backGraphics, "Category", 49, 12, 1, 0);
        TextPainter.draw(backGraphics, "Score", 104, 12, 1, 0);

        String[] string = {" x 1", " x 2", " x 3", " x 4", " x 5", " x 6",
                        "4 of a kind", "5 of a kind", "4 straight", "5 straight",
                        "full house", "total"};
        int length = string.length;

        backGraphics.setClip(0, 0, 128, 116);
        for(int a = 0; a < length; a++) {
            if (a < 6)
                    TextPainter.draw(backGraphics, string[a], 55, 20 + (a * 8), 1, 0);
            else
                    TextPainter.draw(backGraphics, string[a], 47, 20 + (a * 8), 1, 0);

            if( (currentPlayer == 1? player1Filled[a] == 1 : player2Filled[a] == 1) ) {
                TextPainter.draw(backGraphics, 
                					String.valueOf( 
                						currentPlayer == 1 ? player1Scores[a] : opponentScores[a] ),
                						115, 20 + (a * 8), 
                						1, 2);
             }
        } // end of for loop
    } // end of drawScoreSheet()
    
    // game's splash screen
    private void drawSplash() {
        // BOTTOM anchoring at 58 + height/2 centres the logo vertically on y 58. The first pulse
        // that finds SPLASH switches to MENU, which sets the logo to null.
        backGraphics.setColor(255, 255, 255);
        backGraphics.fillRect(0, 0, getWidth(), getHeight());
        backGraphics.drawImage(MainMidlet.logo, 
        		64, 58 + MainMidlet.logo.getHeight() /2, 
        				Graphics.HCENTER | Graphics.BOTTOM);
    }
    
    // show main menu
    private void drawMenu() {
        // menuMode here only picks the main or pause item list; the pause list, with Continue, is
        // shown while a game is under way.
        if (backgroundImage != null){
            backGraphics.drawImage(backgroundImage, 64, 0, 
            			Graphics.HCENTER | Graphics.TOP);
        }
        // main menu or pause menu
        if (player1Scores == null || gameOver)
        {
        	// start game menu
            menuMode = 0;
        }
        else
        {
            // The pause list, which starts with Continue, is offered while a game is under way and
            // not finished.
            menuMode = 1;
        }

        // The pulse repaints these screens only when frameCounter is a multiple of 5, so
        // frameCounter%10 alternates between 0 and 5 at each repaint. The prompt is therefore on
        // for about 415 ms and off for 415 ms.
        if(screenState == MENU) {
            // pulsating press any key
            if(frameCounter % 10 < 5)
                TextPainter.draw(backGraphics, "Press Any Key", 64, 86, 1, 1);
        } 
        else {
        	// backdrop for the menu item
            backGraphics.drawImage(blurImage, 64, 92 - blurImage.getHeight() /2,
            					Graphics.HCENTER | Graphics.TOP);
            // SELECT shows only the current item's name, centred at y 88 over the blur image,
            // itself centred on y 92.
            if (menuMode == 0) {
            	// selected main menu item
                TextPainter.draw(backGraphics, mainMenuItems[menuCursor], 64, 88, 2, 1);
            }
            else
            {
            	// selected pause menu item
                TextPainter.draw(backGraphics, pauseMenuItems[menuCursor], 64, 88, 2, 1);
            }
            
        }
    } // end of drawMenu
    
    // high score screen
    private static void drawTopScore() {
    	// background
    	backGraphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT); 	
    	// The clip keeps the band from y 5 to 25, and drawing titleImage at y -15 puts its rows 20
    	// to 39 there, while drawHelp shows rows 0 to 19. Only setScreen(SELECT) loads titleImage,
    	// so this screen depends on being reached after that menu.
    	backGraphics.setClip(0, 5, 128, 20);
    	backGraphics.drawImage(titleImage, 64, -15, Graphics.HCENTER | Graphics.TOP);
    	
    	// text
        TextPainter.draw(backGraphics, "Top Score", 64, 33, 2, 1);
        TextPainter.draw(backGraphics, "" + topScore, 64, 44, 2, 1);
        TextPainter.draw(backGraphics, "Last Score", 64, 63, 2, 1);
        TextPainter.draw(backGraphics, "" + lastScore, 64, 74, 2, 1);
        TextPainter.draw(backGraphics, "Back", 125, 106, 1, 2);
    } // end of drawTopScore()

    // 	help page scrolling
    private void drawHelp(){
    	// background
    	backGraphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    	// The clip limits the title image to a 20-pixel band.
    	backGraphics.setClip(0, 5, 128, 20);
    	backGraphics.drawImage(titleImage, 64, 5, Graphics.TOP | Graphics.HCENTER);
    	
    	visibleLines = 7;
        // count is the first row past the page: the first visible row is -scrollOffset/lineHeight
        // (6 after one step down, at -60), plus 7 rows, capped at the number of lines.
        int count = (-scrollOffset / lineHeight) + visibleLines;
        if (count> helpLines.length)
        {
        	count = helpLines.length;
        }
        // a = text line, b = screen row; lines 4 to 27 are drawn in two columns
        for (int a = -scrollOffset / lineHeight, b = -scrollOffset / lineHeight;
        		b < count; a++, b++)
        {
        	// The y position comes from the row b plus scrollOffset, so after one step down, row 6
        	// is drawn back at y 34, the top of the page.
        	if (a != 0 && helpLines[a - 1].equals(""))
        	{
        		// line after an empty one
        		TextPainter.draw(backGraphics, helpLines[a], 7,  
        				30 + b * lineHeight + scrollOffset - 1, 
        				2, 0);
        	}
        	else if (a >= 4 && a < 28)
        	{
        		// two columns
            	TextPainter.draw(backGraphics, helpLines[a], 7 + (a % 2) * 50,  
            			34 + b * lineHeight + scrollOffset, 1, 0);
            	a++;
            	TextPainter.draw(backGraphics, helpLines[a], 57,  
            			34 + b * lineHeight + scrollOffset, 1, 0);
        	}
        	else
        	{
        		TextPainter.draw(backGraphics, helpLines[a], 7,  
        				34 + b * lineHeight + scrollOffset, 1, 0);
        	}
        }
        
        // scrolling arrow
        if (scrollOffset < 0)
        {
        	// The top arrow appears once the text is scrolled. Its 7-pixel clip at x 60 with the
        	// image drawn at x 46 shows image columns 14 to 20.
        	backGraphics.setClip(60, 25, 7, 7);
        	backGraphics.drawImage(arrowImage, 46, 25, Graphics.TOP | Graphics.LEFT);
        }
        // The bottom arrow shows while the last line is below the page. At the top, 6 < 53 shows
        // it; at scrollOffset -480, 54 < 53 hides it. Image columns 21 to 27 appear in its clip.
        if (visibleLines - 1 - scrollOffset / lineHeight < helpLines.length - 1) {
        	backGraphics.setClip(60, 103, 7, 7);
        	backGraphics.drawImage(arrowImage, 39, 103, Graphics.TOP | Graphics.LEFT);
        	}
        TextPainter.draw(backGraphics, "Back", 125, 106, 1, 2);
    } // end of drawHelpPage
    
    // exit screen
    private static void drawCredits()
    {
        // Drawn on the INFO screen. The next pulse that finds INFO waits two seconds and ends the
        // application, so this is the last frame shown.
        backGraphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        TextPainter.draw(backGraphics, "Thanks for playing", 
        				63, 28, 2, 1);
        TextPainter.draw(backGraphics, "God Of Dice", 
        				63, 44, 3, 1);
        TextPainter.draw(backGraphics, "Powered by Brightleaf", 64, 68, 1, 1);
        TextPainter.draw(backGraphics, "www.brightleaf.example", 64, 79, 2, 1);
    } // end of drawCredits method
	
	// show the the game details
    private static void drawAbout() {
    	// background
    	backGraphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Fixed about text. keyPressed returns to SELECT on key code 22 or -22 from this screen.
        TextPainter.draw(backGraphics, "God Of Dice", 64, 15, 3, 1);
        TextPainter.draw(backGraphics, "Publisher:", 10, 28, 1, 0);
        TextPainter.draw(backGraphics, "Northgate", 20, 37, 2, 0);
        TextPainter.draw(backGraphics, "www.northgate.example", 20, 47, 2, 0);
        TextPainter.draw(backGraphics, "Developed by:", 10, 70, 1, 0);
        TextPainter.draw(backGraphics, "Brightleaf", 20, 79, 2, 0);
        TextPainter.draw(backGraphics, "www.brightleaf.example", 20, 89, 2, 0);
        // ok soft key
        TextPainter.draw(backGraphics, "Back", 125, 106, 1, 2);
    } // end of drawAbout() method
    
    // new screen that will be drawn
    public final void setScreen(int screen)
    {
    	// blocks the timer pulse while the screen is set up
        busy = true;

        // busy is set before images are loaded, and screenState is only assigned at the
        // end. Until then the pulse stays idle and paint still draws the previous screen.
        switch (screen)
        {
	        // splash screen
            case SPLASH:
            	// create pulse timer
                if (timer == null) {
                    // schedule with delay 0 and period 83 runs the first pulse at once.
                    // java.util.Timer runs all its tasks on one background thread, so setScreen
                    // and repaint calls made from run happen there, one pulse at a time.
                    timer = new Timer();

                    timer.schedule(new TimerTask() {
                        public final void run() {
                        	// pulse frequency
                            if (!busy) {
                            	// for frame rate and animation
                                frameCounter++;
                                if (frameCounter == 1200)
                                    frameCounter = 0;
                                // 1000/83 is 12 in integer division, so secondCounter rises every
                                // 12 pulses, about 996 ms. The wrap value 1200 is a multiple of
                                // both 12 and 100, so both counts keep their spacing across the
                                // wrap.
                                if (frameCounter % 100 == 0)
                                    System.gc();
                                // pulse counter, about once a second
                                if (frameCounter % (1000 / 83) == 0)
                                	secondCounter++;

                                // draw the game if play is running
                                // otherwise avoid the load
                                if (screenState == GAME)
                                {
                                    // Play repaints on every pulse and the menu screens on every
                                    // fifth. HELP, TOP and ABOUT get no pulse repaints and redraw
                                    // only through keys or setScreen.
                                    repaint();
                                    serviceRepaints();
                                }
                                else if(screenState == SPLASH)
                                    setScreen(MENU);
                                else if(screenState == MENU || screenState == SELECT || screenState == GAME_PAUSE) {
                                    if(frameCounter % 5 == 0) {
                                        repaint();
                                        serviceRepaints();
                                     }
                                }
                                else if(screenState == INFO) {
                                    // The two-second wait happens on the timer thread before
                                    // destroyApp(false) and exit(4) are called on the midlet.
                                    try {
										Thread.sleep(2000L);
									} catch (Exception e) {
									}
                                    midlet.destroyApp(false);
                                    MainMidlet.instance.exit(4);
                                 }
                             }
                        	}
                    }, 0, 83);
                    }
                    break;
        case MENU:
        	// menu screen where the player can select or exit
            // attempt to load scoreStore
            String gid = "";
            // gid is read before uid. If either read or the constructor throws, a second store is
            // built from whatever gid was read, with an empty uid.
            try {
                    gid = midlet.getAppProperty("gid");
                    String uid = midlet.getAppProperty("uid");
                    scores = new ScoreStore(gid,uid);
            } catch (Exception e) {
                    scores = new ScoreStore(gid, "");
            }

            // preload background image
            try {
                backgroundImage = Image.createImage("/MainLogo.png");
            } catch (Exception e) {
                    System.out.println("Image not found\n" + e);
            }
            // From the splash, this sleep runs on the timer thread, so no pulse runs during it;
            // busy, set above, keeps pulses idle in any case.
            try {
				Thread.sleep(2000L);
			} catch (Exception e) {
			}
            // frameCounter restarts so the prompt blink begins from 0. Dropping the logo releases
            // the splash image, which is not drawn again.
            introMusic.play();
            frameCounter = 0;
            MainMidlet.logo = null;
            break;
        case SELECT:
        	// waiting for player to touch
            clearImages(); // clear memory space for image
            
            // The static score figures are refreshed from the store each time the menu is entered,
            // replacing the values checkGameOver set.
            lastScore = scores.lastScore;
            topScore = scores.topScore;

            // preload menu images
            try {
                backgroundImage = Image.createImage("/MainLogo.png");
                arrowImage = Image.createImage("/LRUD.png");
                blurImage = Image.createImage("/Blur.png");
                titleImage = Image.createImage("/Titles.png");
 
            } catch (Exception e) {
                    System.out.println("Image not found\n" + e);
            }
            break;

		case HELP:
        case TOP:
        case GAME_PAUSE:
        case ABOUT:
        {
            if (screen == GAME_PAUSE) {
                    clearImages(); // clear memory space for image
                    menuCursor = 0;
                    if (playerLetters == null)
                    	playerLetters = new String[]{"P","L","A","Y","E","R"};
            }

            backgroundImage = null;
            arrowImage = null;
            // loadHelpText assigns text only for HELP, so ABOUT passes through without loading
            // any. Only HELP and ABOUT get the arrow image, and scrollOffset restarts at the top
            // of the text.
            if ((screen != TOP) && (screen != GAME_PAUSE))
                            loadHelpText(screen);
            scrollOffset = 0;
            try
            {
                backgroundImage = Image.createImage("/SelectBack.png");
                if ((screen != TOP) && (screen != GAME_PAUSE))
                    arrowImage = Image.createImage("/LRUD.png");
            }
            catch (Exception e)
            {}
            
            frameCounter = 0;
            break;
        }
        case GAME:
        {
        	// load game images
            try {
                diceImage = Image.createImage("/Dice.png");
                backgroundImage = Image.createImage("/PlayBack.png");
                selectImage = Image.createImage("/Select.png");
                bookImage = Image.createImage("/Book.png");
                shakeImage = Image.createImage("/ShakeDice.png");
            } catch (Exception e) {

            }
            // initGame(0) starts a fresh game: new score arrays, player 1 first, and the
            // skip-tutorial dialog.
            this.initGame(0);
            break;
        }
        case INFO:
        	// exit screen
            introMusic.stop();
            // The intro music stops first, and only the background is reloaded for the exit
            // screen.
            clearImages(); // clear memory space for image
            try {
            	backgroundImage = Image.createImage("/SelectBack.png");
            } catch (Exception e) {
            }
            break;
		default:
			break;
    }

    // This clears busy unconditionally, so any screen change also releases a pulse that was
    // blocked before.
    busy = false;
    
    // set state, repaint, pause, and garbage
    screenState = screen;
    // screenState changes only after loading finishes. serviceRepaints makes the new screen appear
    // before setScreen returns.
    this.repaint();
    this.serviceRepaints();
    System.gc();
    }
	
	// clear memory space
	private void clearImages(){
		// Sets the references to images and help text to null so the following System.gc can
		// reclaim them. blurImage, the buffer and the sound players are not touched.
		try {
            if (backgroundImage != null)
                    backgroundImage = null;
            if (arrowImage != null)
                    arrowImage = null;
            if (helpLines != null)
                    helpLines = null;
            if (titleImage != null)
                    titleImage = null;
            if (diceImage != null)
                    diceImage = null;
            if (selectImage != null)
                    selectImage = null;
            if (bookImage != null)
                    bookImage = null;
            if (shakeImage != null)
                    shakeImage = null;
        } catch(Exception e) {

        }
        System.gc();
	}
    
    /**
     * Only repaints. A busy flag set by hideNotify stays set until the in-game menu is closed or
     * the screen changes.
     */
    public final void showNotify()
    {
    	// called by the system when the application is about to go visible
        repaint();
    }
    
    public final void hideNotify()
    {
    	// called by the system when the application is about to go invisible
        // The computer's turn and the result (menuMode -1) have no pause menu to clear the flag,
        // so they go on.
        if (menuMode != -1)
            busy = true;
        repaint();
    }
    
    /**
     * HELP keys go to handleHelpKey, and TOP and ABOUT react only to key code 22 or -22, which
     * returns to SELECT. SPLASH, GAME_PAUSE and INFO ignore keys.
     */
    public final void keyPressed(int keyCode) {
        if (screenState == GAME){
            handleGameKey(keyCode);
        }
        else if ((screenState == MENU) || (screenState == SELECT)){
            handleMenuKey(keyCode);
        }
        else if (screenState == TOP) {
            if ((keyCode == 22) || (keyCode == -22))
                    setScreen(SELECT);//return to main
        }
        else if (screenState != GAME_PAUSE) {
            if (screenState == HELP) {
                handleHelpKey(keyCode);
            }
            else if (screenState == ABOUT) {
                if ((keyCode == 22) || (keyCode == -22))
                    setScreen(SELECT);// return to menu
            }
        }
    }
    
    /**
     * The branches are tried in order: open the in-game menu, close it, navigate an open menu or
     * dialog, then the rest, which is handing back after the computer's fill, player 1's moves, or
     * leaving the final sheet.
     */
    private void handleGameKey(int keyCode) {
        // handles the actions of keys pressed during game states
        if (((keyCode == 21) || (keyCode == -21) || (keyCode == 23) || (keyCode == -23)) && (menuMode == 0))
        {
            // bring up the pause menu
            if (menuMode == 0) {
                // Opening the pause menu sets busy, so the pulse stops repainting the
                // board. Repaints are requested explicitly here and during menu navigation.
                menuMode = 1;
                busy = true;
            } else {
                menuCursor = 0;
                checkGameOver();
            }
            repaint();
            serviceRepaints();
        }
        else if (((keyCode == 22) || (keyCode == -22)) && (menuMode > 0))
        {
            // close the menu and resume play
            menuMode = 0;
            menuCursor = 0;
            // Clearing busy lets the pulse and gameplay keys resume.
            busy = false;
        }
        else if (menuMode > 0)
        {
            int action = getGameAction(keyCode);
            // skip tutorial dialog
            if (menuMode == 3){
                if ((action == Canvas.LEFT) || (action == Canvas.RIGHT)) {
                	// Left or right flips between 0 (Yes, skip) and 1 (No). Fire, 5 or key code -6
                	// closes the dialog and keeps the choice, and 1 starts the hints at step 1.
                	tutorialStep = 1 - tutorialStep;
                }
                else if ((action == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) || (keyCode == -6)) {
                	menuMode = 0;
                }
             }
            // navigation for menu options
            else if ((action == Canvas.UP) || (keyCode == Canvas.KEY_NUM4)) {
            	// The cursor wraps over the three gameMenu items, so up from 0 goes to 2 and down
            	// from 2 goes to 0.
            	menuCursor = (menuCursor - 1);
            	if (menuCursor < 0) {
                    menuCursor = gameMenu.length - 1;
                }
                repaint();
                serviceRepaints();
            }
            else if ((action == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM6)) {
            	menuCursor = (menuCursor + 1);
            	if (menuCursor > gameMenu.length - 1) {
                    menuCursor = 0;
                }
                repaint();
                serviceRepaints();
            }
            // selecting an option
            else if ((action == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) || (keyCode == 21) || (keyCode == -21)
            			|| (keyCode == 23) || (keyCode == -23)) {
            	// 0 = Main Menu
            	if (menuCursor == 0)
            	{
            			// The game arrays are kept, so SELECT offers the pause list, whose
            			// Continue resumes through initGame(1).
            			setScreen(SELECT);
            	}
            	// 1 = Sound
                else if(menuCursor == 1)
                {
                    try
                    {
                        // The sound item is relabelled in all three lists according to
                        // introMusic.enabled, and the intro music stops if sound was on. Unlike
                        // the title menu, this branch starts no music when sound was off. apply is
                        // then called on every player.
                        if (introMusic.enabled)
                        {
                            introMusic.stop();
                            gameMenu[1] = "Sound On";
                            mainMenuItems[1] = "Sound On";
                            pauseMenuItems[2] = "Sound On";
                        }
                        else
                        {
                            gameMenu[1] = "Sound Off";
                            mainMenuItems[1] = "Sound Off";
                            pauseMenuItems[2] = "Sound Off";
                        }

                        // apply settings
                        introMusic.apply();
                        gameOverMusic.apply();
                        rollSound.apply();
                    }
                    catch (Exception ex)
                    {
                    }
                    repaint();
                    serviceRepaints();
                }
                else {
                    // 2 = Exit Game
                	setScreen(INFO);
                 }
             }
       }
        
        else {
            // A category filled by the computer waits here. Any key while menuMode is -1 and
            // busy is set hands play back to player 1 through checkGameOver.
            if (!gameOver && menuMode == -1 && busy) {
            	// computer has finished, back to player1 or game over
            	checkGameOver();
            }
            else if (!gameOver && menuMode == 0 && !busy)
            {
            	//show gameplay
                int gameAction = getGameAction(keyCode);
                // only player1 takes key input
                if (currentPlayer == 1) {
                        // Player 1 acts only when it is player 1's turn, menuMode is 0 and busy is
                        // clear. The arrow branches also need turnPending clear, so before a
                        // turn's first roll only fire, which rolls from the roll button, does
                        // anything.
                        if ((gameAction == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
                            if (!turnPending) {
                            if (selectionArea == 1) {
                                // Moving up past the first die lands on the roll button. From the
                                // button, up goes to the last die and down goes to the first.
                                selectedIndex--;
                                // go to the roll button
                                if(selectedIndex < 0) {
                                	selectedIndex = diceValues.length - 1;
                                    selectionArea = 2;
                                    return;
                                }
                            }
                            else if(selectionArea == 2)	{
                                selectedIndex = diceValues.length - 1;
                                selectionArea = 1;
                                return;
                            }
                            else if(selectionArea == 3) {
                                selectedIndex--;

                                // iterate the player1Filled for free choice
                                if(selectedIndex < 0) {
                                    // Category indexes run 0 to 10 (length 12 minus 2), and the
                                    // loop skips filled ones. Its inner wrap goes to 11, the
                                    // total, which is marked filled, so the next step lands on 10.
                                    selectedIndex = player1Scores.length -2;
                                }
                                while(player1Filled[selectedIndex] == 1) {
                                    selectedIndex--;
                                    if(selectedIndex < 0) {
                                        selectedIndex = player1Scores.length - 1;
                                    }
                                }
                            }
                            }
                        }
                        else if((gameAction == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
                            if (!turnPending) {
                            if(selectionArea == 1) {
                                selectedIndex++;
                                if(selectedIndex > diceValues.length - 1) {
                                    selectionArea = 2;
                                    selectedIndex = 0;
                                    return;
                                }
                            }
                            else if(selectionArea == 2) {
                                selectedIndex = 0;
                                selectionArea = 1;
                                return;
                            }
                            else if(selectionArea == 3) {
                                selectedIndex++;
                                // Moving down from category 10 wraps to 0, then skips forward past
                                // filled categories.
                                if(selectedIndex > player1Scores.length -2) {
                                	selectedIndex = 0;
                                }
                                while(player1Filled[selectedIndex] == 1) {
                                    selectedIndex++;
                                    if(selectedIndex > player1Scores.length -2) {
                                    	selectedIndex = 0;
                                    }
                                }
                            }
                            }
                        }
                        else if(((gameAction == Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4)) 
                        				&& rollsLeft > 0) {
                            // go back
                            if(!turnPending) {
                                // Left from the dice or the button goes to the categories, and
                                // left from the categories goes to the button. Area 2 first
                                // becomes 1, then is decremented, and 0 wraps to 3. Both sideways
                                // keys need a roll left, so after the third roll the cursor stays
                                // on the categories.
                                if(selectionArea == 2)
                                    selectionArea = 1;
                                selectionArea--;
                                selectedIndex = 0;
                                if(selectionArea < 1)
                                    selectionArea = 3;
                                if(selectionArea == 3) {
                                    while(player1Filled[selectedIndex] == 1) {
                                        selectedIndex++;
                                        if(selectedIndex > player1Scores.length -2) {
                                            selectedIndex = 0;
                                        }
                                    }
                                }
                             }
                        }
                        else if(((gameAction == Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6)) 
                        				&& rollsLeft > 0) {
                            // go forward
                            if(!turnPending) {
                                // Right mirrors left: 1 first becomes 2, then 2 or 3 is
                                // incremented, and 4 wraps back to 2.
                                if(selectionArea == 1)
                                    selectionArea = 2;
                                selectionArea++;
                                selectedIndex = 0;
                                if(selectionArea > 3)
                                    selectionArea = 2;
                                if(selectionArea == 3) {
                                    while(player1Filled[selectedIndex] == 1) {
                                        selectedIndex++;
                                        if(selectedIndex > player1Scores.length -2) {
                                            selectedIndex = 0;
                                        }
                                    }
                                }
                            }
                        }
                        else if ((gameAction == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
                            // close the tutorial hint and go to the next one
                            if(showHint && tutorialStep > 0) {
                            	tutorialStep++;
                                showHint = false;
                                return;
                             }
                            //select dices
                            if(selectionArea == 1) {
                                // Fire on a die toggles its hold; a held die keeps its value on
                                // the next roll.
                                if(diceToRoll[selectedIndex] == true)
                                    diceToRoll[selectedIndex] = false;
                                else
                                    diceToRoll[selectedIndex] = true;
                                return;
                             }
                            else if (selectionArea != 2) {
                                // fill the selected category and pass the turn
                                player1Filled[selectedIndex] = 1;
                                // The candidate already stored for this category becomes final and
                                // is added to the total at index 11; choosing fives with two fives
                                // showing adds 10. The rest hands over: turnPending re-marks all
                                // dice, secondCounter 0 starts the computer's one-second wait, and
                                // step 5 ends the hints.
                                player1Scores[player1Scores.length -1] += player1Scores[selectedIndex];
                                turnPending = true;
                                selectionArea = 2;
                                rollsLeft = 3;
                                currentPlayer = 2;
                                secondCounter = 0;
                                tutorialStep = 5;
                                showHint = false;
                                return;
                             }
                            else {
                                // rolls players dice
                                turnPending = false;
                                
                                // During the tutorial, each roll shows the current hint again.
                                if( tutorialStep<=4 && tutorialStep > 0 ) {
                                	showHint = true;
                                }

                                if(rollsLeft > 0)
                                    rollSound.play();

                             	// rollsLeft goes from 3 to 2 on the first roll and from 2 to 1 on
                             	// the second. The third roll, at 1, also holds every die and moves
                             	// the cursor to the first open category, so the only move left is
                             	// to fill one.
                             	if (rollsLeft > 1) {
                            		clearUnfilled();
                                    rollDice();
                                    rollsLeft--;
                                    return;
                                }
                                // last roll
                                else if (rollsLeft == 1) {
                                	clearUnfilled();
                                    rollDice();
                                    rollsLeft--;
                                    
                                    // mark all dice as held
                                    for(int a = 0; a < 5; a++)
                                        diceToRoll[a] =false;
                                        
                                    	//must enter score
                                        selectionArea = 3;
                                        selectedIndex = 0;
                                        while(player1Filled[selectedIndex] == 1) {
                                            selectedIndex++;
                                            if(selectedIndex > player1Scores.length -2) {
                                                selectedIndex = 0;
                                            }
                                        }
                                    	if (tutorialStep<=4 && tutorialStep > 0) {
                                            showHint = true;
                                        	return;
                                	   }
                                 } 
                                // no rolls left
                                else {
                                	rollsLeft = 0;
                                }
                            }
                        }
                    } // player1
            }
            else if (gameOver) {	// score screen
            	// Leaving the final sheet passes the top and last scores to scores.save and opens
            	// the top score screen.
            	scores.save(topScore, lastScore, 0 , "", "");
            	setScreen(TOP);
            }
         }
    }
    
    private void checkGameOver() {
        // Gives the turn back to player 1 with three rolls. turnPending makes the first roll
        // re-roll all dice, and clearing busy and menuMode lets the pulse and keys resume.
        currentPlayer = 1;
    	rollsLeft = 3;
        turnPending = true;
        busy = false;
        menuMode = 0;
        int one = 0;
        int two = 0;
        
        // checks if the game is over
        int arrayI = 0;
        while (arrayI < 12) {
        	one += player1Filled[arrayI];
        	two += player2Filled[arrayI];
        	arrayI++;
        } // game over if its true
        // The sums count the filled flags including the total's, so 12 and 12 means every category
        // on both sheets is filled. menuMode -1 then keeps the menu branches off, so the next key
        // leaves through the gameOver branch of handleGameKey.
        if (one == 12 && two == 12)
        {
        	gameOver = true;
        	menuMode = -1;
            if (player1Scores[player1Scores.length - 1] > opponentScores[player1Scores.length - 1])
            	introMusic.play();
            else
            	gameOverMusic.play();
            //updating the score to the last score
            lastScore = player1Scores[player1Scores.length - 1];
            if (lastScore > topScore)
            {
            topScore = lastScore;
            }
        }
    }
    
    /**
     * Any key on MENU goes to SELECT. On SELECT, the cursor moves over whichever list drawMenu
     * chose, and fire acts on the item; main index i matches pause index i+1 after the first item.
     */
    private void handleMenuKey(int keyCode) {
        //menu navigation. simple enough, used for both title and pause menu
        int action = getGameAction(keyCode);
        if(screenState == MENU)
        	// if its on MENU screen state
            setScreen(SELECT);
        else {
            if(action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4
            			|| action == Canvas.UP || keyCode == Canvas.KEY_NUM2)
            {
                // move menu selection backwards
                menuCursor--;

                if (menuCursor < 0)
                {
                    // Moving back from the first item wraps to the last item of the list in use: 5
                    // in the main list, 6 in the pause list.
                    menuCursor = menuMode == 0 ? mainMenuItems.length - 1 : pauseMenuItems.length - 1;
                }
            }
            else if(action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6
            			|| action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
            {
                // move menu selection forwards
                menuCursor++;

                if (menuCursor > (menuMode == 0? mainMenuItems.length - 1 : pauseMenuItems.length - 1))
                {
                    menuCursor = 0;
               }
            }
            
            else if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5)
            	// selecting an option
            {
            		// continue the paused game
                    if ((menuMode == 1 && menuCursor == 0) )
                    {
                        // initGame(1) keeps the scores, filled flags and current player, but
                        // restarts the turn with three rolls and the skip-tutorial dialog.
                        // screenState is set directly, so the repaint at the end of this method
                        // shows the game.
                        this.initGame(1);
                        screenState = GAME;
                        menuCursor = 0;
                    }
                    // new game
                    else if ((menuMode == 1 && menuCursor == 1) || (menuMode == 0 && menuCursor == 0))
                    {
                    	setScreen(GAME);
                     }
                    // sound on & sound off in pause mode and level menu sreen mode
                    else if((menuMode == 1 && menuCursor == 2) || (menuMode == 0 && menuCursor == 1))
                    {
                        try
                        {
                            // The label names the state the item switches to. Switching sound on
                            // here also starts the intro music, since this is the title menu.
                            if (introMusic.enabled)
                            {
                                introMusic.stop();
                                mainMenuItems[1] = "Sound On";
                                pauseMenuItems[2] = "Sound On";
                            }
                            else
                            {
                                mainMenuItems[1] = "Sound Off";
                                pauseMenuItems[2] = "Sound Off";
                                introMusic.play();
                            }

                            // apply sound to soundplayers
                            introMusic.apply();
                            gameOverMusic.apply();
                            rollSound.apply();
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                    // top-score in Game pause and level menu sreen mode
                    else if((menuMode == 1 && menuCursor == 3) || (menuMode == 0 && menuCursor == 2))
                    {
                        setScreen(TOP);
                    }
                    // instructions in Game pause and level menu screen 
                    else if((menuMode == 1 && menuCursor == 4) || (menuMode == 0 && menuCursor == 3))
                    {
                        setScreen(HELP);
                    }
                    // about in Game pause and level menu sreen mode
                    else if((menuMode == 1 && menuCursor == 5) || (menuMode == 0 && menuCursor == 4))
                    	{
                        setScreen(ABOUT);
                     }
                    else{
                        // exit
                        setScreen(INFO);
                    }
            }
        }

        this.repaint();
    }
    
    private void handleHelpKey(int keyCode) {
    	// back softkey
        if ((keyCode == 22) || keyCode == -22) {
            if (screenState == HELP)
            	setScreen(SELECT);
        } else {
        	// help screen scrolling
            int action = getGameAction(keyCode);
            if ((action == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
            	// scrolls down
                if (visibleLines - scrollOffset / lineHeight < helpLines.length)
                	{
                    scrollOffset -= (visibleLines - 1) * lineHeight;
                	}
             }
            else if ((action == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
            	// scrolls up
                if (scrollOffset < 0)
                	{
                    scrollOffset += (visibleLines - 1) * lineHeight;
                	}
                }

            this.repaint();
            this.serviceRepaints();
        } // end of else
    }
    
	/**
	 * Both modes reset the turn: three rolls, turnPending set, the roll button selected, the
	 * tutorial back at step 0 and the skip dialog open. Only mode 0 replaces the score and filled
	 * arrays and gives player 1 the turn. Clearing busy at the end lets the pulse resume.
	 */
	private void initGame(int mode){
		// reset the state for a game
        menuCursor = 0;
        gameOver = false;
        selectionArea = 2;
        selectedIndex = 0;
        secondCounter = 0;
        tutorialStep = 0;	// beginning of tutorial step
        showHint = true;
        menuMode = 3;	// skip tutorial dialog

        diceToRoll = new boolean[]{true, true, true, true, true};
        gameMenu = new String[]{"Main Menu", "Sound Off", "Exit Game"};

        // The in-game sound label follows the current state of the intro player, like the two menu
        // lists.
        gameMenu[1] = introMusic.enabled ? "Sound Off" : "Sound On";

        turnPending = true;
        rollsLeft = 3;
        
        if (mode == 0) {
        	// resetting whole setting for a new game
        	player1Scores = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            opponentScores = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            // The total's flag starts at 1, so category navigation never lands on it and
            // checkGameOver can test for 12.
            player1Filled = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
            player2Filled = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
            // first turn
            currentPlayer = 1;
        }
        
        try {
            diceImage = Image.createImage("/Dice.png");
            backgroundImage = Image.createImage("/PlayBack.png");
            selectImage = Image.createImage("/Select.png");
            bookImage = Image.createImage("/Book.png");
            shakeImage = Image.createImage("/ShakeDice.png");
        } catch (Exception e) {
        }
        
        new Loader(new Screen(128, 116));
        // The title music stops as play begins; sound during play comes from rollSound and the
        // end-of-game music.
        introMusic.stop();
        System.gc();
        busy = false;
    }
	
	private void loadHelpText(int number) {
    	if (number == HELP)
    	{
            helpLines = new String[]{
                    "Yacht uses five dice. The object",
                    "is to make the best possible",
                    "hand in the following ",
                    "categories:",
                    " Hand",
                    "   Score",
                    "Ones",
                    "Total of ones",
                    "Twos",
                    "Total of twos",
                    "Threes",
                    "Total of threes",
                    "Fours",
                    "Total of fours",
                    "Fives",
                    "Total of fives",
                    "Sixes",
                    "Total of sixes",
                    "4 of a Kind",
                    "Dice total",
                    "5 of a Kind",
                    "50",
                    "4 Straight",
                    "25",
                    "5 Straight",
                    "30",
                    "Full House",
                    "Dice total",
                    " ",
                    "There are 11 categories and you",
                    "have 11 turns. On each turn you",
                    "roll the dice three times. You",
                    "can keep one or more die from ",
                    "each roll to build your hand,",
                    "you can also discard the die or",
                    "dice you kept from the first",
                    "roll if the second roll changes",
                    "your mind. You can stand pat",
                    "after the first or second rolls",
                    "if your hand is good enough.",
                    " ",
                    "Your goal is to fill in each",
                    "category in the chart above ",
                    "with the highest possible",
                    "number. A 4-4-5-5-5 Full House,",
                    "for example, is 23 points. Once",
                    "you fill a category, you cannot ",
                    "use it again. If you throw a ",
                    "second Full House, say a",
                    "4-4-4-3-3, you may choose the",
                    "Fours category. Your score for",
                    "that category would be 12 (the",
                    "threes  wouldn't count for",
                    "points).",
            };
    	 }
    }
}
