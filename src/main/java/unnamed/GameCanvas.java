/*
 * Runs a two-player five-dice category game on a 128x128 off-screen buffer, with player 1 on the
 * keypad and player 2 played by the computer, plus splash, menu, help, score, about and exit
 * screens. setState switches between numbered screens, loads or drops images, and on state 0
 * starts a timer that advances frameCounter and tick and drives repaints. paint dispatches on
 * state to a draw routine and then copies the buffer to the display, and keyPressed sends keys to
 * per-screen handlers that edit the shared fields. The computer's turn runs from drawGame, which
 * calls chooseMove on every repaint while player is 2; rollDice, scoreRoll and checkCombo produce
 * the candidate scores both players choose from. While busy is true the timer neither counts
 * frames nor repaints.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Many fields are static, so they are shared by every instance and keep their values between
 * games; startGame and checkGameOver reset what a new game or turn needs.
 */
public final class GameCanvas extends FullCanvas
{
    // fields
    public int[] diceValues;
    
        // graphic rendering and display
    public static int tick;
    public MainMidlet midlet;
    /**
     * Timer frame count that wraps from 1199 back to 0; tests such as frameCounter%6<3 use it to
     * blink text and shake dice.
     */
    public static int frameCounter;
    public String[] playerLetters;
    public String[] pauseMenu;
    public String[] mainMenu;
    public String[] mainMenuWithContinue;
    /**
     * Help scroll position in pixels: 0 or negative, moved in pages of
     * (visibleLines-1)*lineHeight, which is 60 px with the defaults of 7 and 10.
     */
    public int scrollOffset;
    public int visibleLines;
    /**
     * menuMode is shared by the title menu and the game. In the title menu, 1 means the list
     * includes Continue. In the game, 0 is normal play, 1 the pause menu, 3 the skip-tutorial
     * prompt and -1 the computer's turn or the result.
     */
    public int state, menuMode;
    /**
     * When true, the timer stops counting and repainting. It is set by the pause menu, by
     * hideNotify and when the computer has chosen a category, and cleared by checkGameOver,
     * startGame and setState.
     */
    public boolean busy;
    public int lineHeight;
    public String[] helpLines;
    public int selectedIndex;
    /**
     * Set by checkGameOver once both used arrays are full; drawGame then shows the final sheet
     * instead of play.
     */
    public static boolean gameOver;

        // resources
    public static SoundPlayer soundPlayer;
    /**
     * Single off-screen buffer that every draw routine paints into. Being static, it is created
     * only by the first constructor call.
     */
    public static Graphics screenBuffer;
    public static Image bufferImage;
    public static Image background;
    public static Image arrows;
    public static Image selector;
    public static Image bookImage;
    public static Image diceImage;
    public static Image shakeDiceImage;
    public static Image blurImage;
    public static Image titlesImage;

        // game internals
    public int player;
    /**
     * True between turns. drawGame then marks all five dice to roll and hides them until the first
     * roll clears the flag.
     */
    public boolean newTurn;
    /**
     * Rolls remaining in the current turn, counting down from 3 to 0.
     */
    public static int rollsLeft = 3;
    public static int lastScore = 0;
    public static int topScore = 0;
    /**
     * Shows the tutorial box for the current tutorialChoice step (1 to 4). A FIRE press hides it
     * and advances the step.
     */
    public boolean showTip;
    public ScoreStore scores;
    /**
     * 0 or 1 selects Yes or No in the skip prompt. 1 to 4 are tutorial steps, and 5 ends the
     * tutorial after player 1's first scoring. Choosing Yes leaves it at 0, and tips need a value
     * above 0.
     */
    public int tutorialChoice;
    /**
     * cursorArea 1 is the dice column, 2 the roll button and 3 the score sheet. cursorIndex is a
     * die index (0-4) or a category index (0-10).
     */
    public int cursorArea,cursorIndex;
    /**
     * Per-die flag: true means the next roll replaces this die, false means it is kept.
     */
    public boolean[] toRoll;
    /**
     * Twelve entries per player: 0-5 are ones to sixes, then 4 of a kind, 5 of a kind, 4 straight,
     * 5 straight, full house, and 11 is the total. Unused entries hold the candidate score of the
     * current roll.
     */
    public int[] scores1,scores2;
    /**
     * 1 marks a filled category. Index 11 starts at 1, so a finished sheet sums to 12 and the
     * total row is always shown.
     */
    public int[] used1,used2;
    /**
     * Frames counted after game over. handleGameKey ignores keys until it passes 30, about 2.5 s
     * at the 83 ms timer period.
     */
    public int endDelay;
    
    
        // threading
    public Timer gameTimer;


    public GameCanvas(MainMidlet mainMidlet)
    {
        // Sets the 128x128 layout the game assumes; the menus are fixed lists whose Sound entry
        // (index 1, or 2 with Continue) is relabelled in place when sound is toggled.
        super();
        this.diceValues = new int[5];
        this.visibleLines = 7;
        this.lineHeight = 10;
        this.midlet = mainMidlet;
        this.mainMenu = new String[] { "New Game", "Sound Off", "High Score", "Instructions", "About", "Exit" };
        this.mainMenuWithContinue = new String[] { "Continue", "New Game", "Sound Off", "High Score", "Instructions", "About", "Exit" };

        // Creates the buffer only on the first construction, because screenBuffer is static and
        // later instances reuse it.
        if (screenBuffer == null)
        {
            bufferImage = Image.createImage(128, 128);
            screenBuffer = bufferImage.getGraphics();
        }
    }

    /**
     * Each draw routine may leave a narrow clip on the shared buffer. The clip is therefore reset
     * to the full 128x128 both before dispatching and before drawing the frame border, so the
     * border is never cut off.
     */
    public final void paint(final Graphics g)
    {                             
        screenBuffer.setClip(0,0,128,128);
       
        // states: 0 splash, 10 title, 11 menu, 20 thanks, 41 help, 42 about, 50 score, 70 nick, 90 game
        if(state==90)
        	drawGame();
        else if(state==10||state==11)
            drawTitleMenu();
        else if(state==0)
            drawSplash();
        else if(state==41)
            drawHelp();
        else if(state==50)
            drawHighScore();
        else if(state==70)
            ;
        else if(state==42)
            drawAbout();
        else if(state==20)
            drawThanks();
                        	
        screenBuffer.setClip(0,0,128,128);
        screenBuffer.setColor(0,0,0);
        screenBuffer.drawRect(0,0,127,127);
        // Only this final copy touches the real display; every screen is composed off-screen
        // first.
        g.drawImage(bufferImage,0,0,Graphics.TOP | Graphics.LEFT);

    } // eom
    
    /**
     * Draws one game frame. When it is player 2's turn, it also advances the computer's move by
     * calling chooseMove, so the computer plays at the repaint rate.
     */
    private void drawGame()
    {
 	   int i;
       
        if(background!=null)
        {
        	screenBuffer.drawImage(background,0,0,Graphics.TOP | Graphics.LEFT);

        }
        if(!gameOver)
        {
        	// Pause menu box. The highlight bar at 39+selectedIndex*15 uses the same 15 px row
        	// spacing as the entries, so it sits behind the selected text.
        	if(menuMode==1)
        	{
        		screenBuffer.setClip(14,24,128,128);
        		screenBuffer.setColor(118, 90, 14);
        		screenBuffer.fillRect(14, 24, 100, 80);
        		screenBuffer.setColor(163, 119, 23);
        		screenBuffer.fillRect(19, 29, 89, 69);
        		screenBuffer.setColor(249, 226,166);
        		screenBuffer.drawRect(16, 26, 95, 75);
        		screenBuffer.drawRect(18, 28, 91, 71);
        		int m=pauseMenu.length;
		   	  	screenBuffer.setColor(255,255,223);
		   	  	screenBuffer.fillRect(19, 39+selectedIndex*15, 90, 9);
        		for(i=0;i<m;i++)
    			{
        			TextPainter.draw(screenBuffer,pauseMenu[i],64,39+i*15,2,1);
        		}        			
        		TextPainter.draw(screenBuffer," (Press 5 to enter)",64,84,1,1);

        	}
        	else if(menuMode==3)
        	{
        		// Skip-tutorial prompt. tutorialChoice 0 highlights Yes and 1 highlights No;
        		// handleGameKey toggles it with 1-tutorialChoice.
        		screenBuffer.setClip(9,39,128,128);
        		screenBuffer.setColor(118, 90, 14);
        		screenBuffer.fillRect(9, 39, 110, 45);
        		screenBuffer.setColor(163, 119, 23);
        		screenBuffer.fillRect(14, 44, 100, 35);
        		screenBuffer.setColor(249, 226,166);
        		screenBuffer.drawRect(11, 41, 105, 40);
        		screenBuffer.drawRect(13, 43, 101, 36);
        		TextPainter.draw(screenBuffer,"Skip Tutorial?",64,49,2,1);
        		TextPainter.draw(screenBuffer,"Yes",44,64,tutorialChoice==0?2:1,0);
        		TextPainter.draw(screenBuffer,"No",84,64,tutorialChoice==1?2:1,2);

        	}
        	else
        	{
		   	  	// The active player's label is drawn in red with the second TextPainter style, and
		   	  	// the other player's in black.
		   	  	if(player==1)
		   	  	{
		   	  		screenBuffer.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		   	  		screenBuffer.setColor(255,0,0);
		   	  		TextPainter.draw(screenBuffer,"Player1",7,5,2,0);
		   	  		
		   	  		screenBuffer.setColor(0,0,0);
		   	  		TextPainter.draw(screenBuffer,"Player2",121,5,1,2);
		   	  	}
		   	  	else
		   	  	{
		   	  		screenBuffer.setColor(255,0,0);
		   	  		screenBuffer.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		   	  		TextPainter.draw(screenBuffer,"Player2",121,5,2,2);
		   	  		
		   	  		screenBuffer.setColor(0,0,0);
		   	  		TextPainter.draw(screenBuffer,"Player1",7,5,1,0);
		   	  		
		   	  		// Setting menuMode to -1 marks the computer's turn. hideNotify then does not
		   	  		// freeze the timer, and the next key press after the computer scores goes to
		   	  		// checkGameOver.
		   	  		menuMode=-1;
		   	  		chooseMove();
		   	  	}
        		// Draws category names and scores every frame before the dice, so the dice and
        		// cursor overlay the sheet.
        		drawScoreSheet();
        		TextPainter.draw(screenBuffer,String.valueOf(rollsLeft),30,37,2,0);

        		// At the start of a turn all dice are released, which also discards any dice the
        		// computer kept in its previous turn.
        		if(newTurn)
        			for(int k=0;k<5;k++)
        				toRoll[k]=true;
        		if(!newTurn)
	        		for(i=0;i<5;i++)
	        		{
	        			// kept dice are drawn shifted right, dice to roll shake
	        			int r=!toRoll[i]?8:frameCounter%6<3?1:-1;
	        			// The dice image is a vertical strip of 14 px faces. Shifting it up by
	        			// 14*(value-1) inside a 14x14 clip shows one face; for example, a 4 draws
	        			// the strip 42 px higher.
	        			screenBuffer.setClip(10+r, 45+i*15, 14, 14);
	        			screenBuffer.drawImage(diceImage, 10+r,45+i*15-14*(diceValues[i]-1), Graphics.TOP | Graphics.LEFT);

	        		}
	        		
	        		// Dice column cursor. r moves the selector 8 px right for a kept die, matching
	        		// the die's own offset.
	        		if(cursorArea==1)
	        		{
	        			int r=toRoll[cursorIndex]?0:8;
	       			 
	        			// The selector image is drawn twice through narrow 5 px clips, once at
	        			// each side of the highlighted die, with the second draw offset so another
	        			// part of the image shows.
	        			screenBuffer.setClip(7+r, 43+cursorIndex*15, 5,18);			
	        			screenBuffer.drawImage(selector, 7+r,43+cursorIndex*15, Graphics.TOP | Graphics.LEFT);
	       			 
	        			screenBuffer.setClip(22+r, 43+cursorIndex*15, 5,18);			
	        			screenBuffer.drawImage(selector, 13+r,43+cursorIndex*15, Graphics.TOP | Graphics.LEFT);
	        			screenBuffer.setClip(14, 27,16,16);
	        			screenBuffer.drawImage(shakeDiceImage,14,27,Graphics.TOP | Graphics.LEFT);
	        		}
	        		else if(cursorArea==2)
	        		{
	        			// Roll button cursor. shakeDiceImage holds two 16 px frames side by side;
	        			// drawing at x=12 or x=-4 inside the clip alternates them every 3 frames
	        			// to animate the shake.
	        			screenBuffer.setClip(10, 25, 7,20);			
	        			screenBuffer.drawImage(selector, 10,25, Graphics.TOP | Graphics.LEFT);
	        			 
	        			// right
	        			screenBuffer.setClip(23, 25, 7,20);			
	        			screenBuffer.drawImage(selector, 16,25, Graphics.TOP | Graphics.LEFT);

	        			
	        			screenBuffer.setClip(12, 25,16,16);
	        			if(frameCounter%6<3)
	        				screenBuffer.drawImage(shakeDiceImage,12,25,Graphics.TOP | Graphics.LEFT);
	        			else
	        				screenBuffer.drawImage(shakeDiceImage,12-16,25,Graphics.TOP | Graphics.LEFT);
	
	        		}
	        		else if(cursorArea==3)
	        		{    			 
	        			// Score sheet cursor. The candidate score of the highlighted category
	        			// blinks (shown in 4 of every 6 frames), but only if the category is still
	        			// free, because drawScoreSheet already prints filled ones.
	        			int phase=frameCounter%6;

	        			if(phase<=3 && (player==1?used1[cursorIndex]==0:used2[cursorIndex]==0))
	        				TextPainter.draw(screenBuffer,String.valueOf((player==1?scores1[cursorIndex]:scores2[cursorIndex])),115,32+cursorIndex*8,1,2);

	        			screenBuffer.setClip(10,25, 16,16);
	        			screenBuffer.drawImage(shakeDiceImage,10,25,Graphics.TOP | Graphics.LEFT);
	
	        		}
	        		if(showTip)
	        		{
	        			// Every tip step from 1 to 4 shares the same framed box; the text for each
	        			// step is drawn on top of it.
	        			if(tutorialChoice>=1&&tutorialChoice<=4)
	        			{
	        				screenBuffer.setClip(9,14,128,128);
	        				screenBuffer.setColor(118, 90, 14);
	        				screenBuffer.fillRect(9, 14, 110, 60);
	        				screenBuffer.setColor(163, 119, 23);
	        				screenBuffer.fillRect(14, 19, 100, 50);
	        				screenBuffer.setColor(249, 226,166);
	        				screenBuffer.drawRect(11, 16, 105, 55);
	        				screenBuffer.drawRect(13, 18, 101, 51);
	        			}
	        			if(tutorialChoice==1)
	        			{
			        		TextPainter.draw(screenBuffer,"Press keypad 5 to",64,34,1,1);
			        		TextPainter.draw(screenBuffer," roll dice",64,44,1,1);
	        			}
	        			else if(tutorialChoice==2)
	        			{
			        		TextPainter.draw(screenBuffer,"To keep the dice, select",64,22,1,1);
			        		TextPainter.draw(screenBuffer,"the choosen dice and",64,31,1,1);
			        		TextPainter.draw(screenBuffer,"press 5 and the dice will",64,40,1,1);
			        		TextPainter.draw(screenBuffer,"move to the right. Press",64,49,1,1);
			        		TextPainter.draw(screenBuffer,"again to unselect dice.",64,58,1,1);
	        			}
	        			else if(tutorialChoice==3)
	        			{
	        				TextPainter.draw(screenBuffer,"You have 3 rolls for",64,24,1,1);
	        				TextPainter.draw(screenBuffer,"every turn.You can",64,34,1,1);
	        				TextPainter.draw(screenBuffer,"fill in the scoresheet",64,44,1,1);
	        				TextPainter.draw(screenBuffer,"before the 3rd roll.",64,54,1,1);
	        			}
	        			else if(tutorialChoice==4)
	        			{
	        				TextPainter.draw(screenBuffer,"After your 3rd roll,",64,29,1,1);
	        				TextPainter.draw(screenBuffer,"you will have to fill",64,39,1,1);
	        				TextPainter.draw(screenBuffer,"in the scoresheet.",64,49,1,1);
	        			}
	        		}
        		}
        	// Left soft label. "?" shows in normal play, Select/Cancel in a menu, and "Resume"
        	// while the timer is frozen outside a menu, for example after the computer scores or
        	// after the canvas was hidden.
        	if(!busy)
        		TextPainter.draw(screenBuffer,"?",3,118,1,0);
        	else if(menuMode>0)
        	{
        		TextPainter.draw(screenBuffer,"Select",3,118,1,0);
        		TextPainter.draw(screenBuffer,"Cancel",125,118,1,2);
        	}
        	else
        		TextPainter.draw(screenBuffer,"Resume",3,118,1,0);
        }
        else
        {
        	
           
        	// Final sheet. Both columns are shown in full, including unused and total rows, and
        	// neither side is highlighted.
        	screenBuffer.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        	TextPainter.draw(screenBuffer,"Player1",7,5,2,0);
        	TextPainter.draw(screenBuffer,"Player2",121,5,2,2);

        	
    		// The book image is drawn twice through two clips, shifted so that the left and right
    		// halves form a two-page sheet across the screen.
    		screenBuffer.setClip(0,18,73,110);
    		screenBuffer.drawImage(bookImage,-15,18,Graphics.TOP | Graphics.LEFT);
    		screenBuffer.setClip(47,18,88,110);
    		screenBuffer.drawImage(bookImage,45,18,Graphics.TOP | Graphics.LEFT);

    		TextPainter.draw(screenBuffer,"Category",50,24,1,0);
    		TextPainter.draw(screenBuffer,"Score",11,24,1,0);        	
    		TextPainter.draw(screenBuffer,"Score",124,24,1,2);        	

    		String[] scoreText = { " x 1",
    				" x 2",
    				" x 3",
    				" x 4",
    				" x 5",
    				" x 6",
    				"4 of a kind",
    				"5 of a kind",
    				"4 straight",
    				"5 straight",
    				"full house",
    				"total"};

    		int m=scoreText.length;

    		screenBuffer.setClip(0, 0, 128,128);
    		for(i=0;i<m;i++)
    		{
    			if(i<6)
    				TextPainter.draw(screenBuffer,scoreText[i],58,32+i*8,1,0);
    			else
    				TextPainter.draw(screenBuffer,scoreText[i],48,32+i*8,1,0);

    			TextPainter.draw(screenBuffer,String.valueOf(scores1[i]),23,32+i*8,1,2);        	
    			TextPainter.draw(screenBuffer,String.valueOf(scores2[i]),115,32+i*8,1,2);        	
    		}
    		// The result blinks, showing in 2 of every 5 frames. It compares the totals at index
    		// 11 from player 1's point of view.
    		if(frameCounter%5>2)
    		{
    			if(scores1[11]>scores2[11])
    			{
    				TextPainter.draw(screenBuffer,"You Win",64,64,3,1);        	
    			}
    			else if(scores1[11]<scores2[11])
    				TextPainter.draw(screenBuffer,"You Lose",64,64,3,1);       
    			else
    				TextPainter.draw(screenBuffer,"Draw",64,64,3,1);        
    		}
    	} // else game over

    }
    /**
     * Rerolls every die whose toRoll flag is set, then recomputes the current player's candidate
     * scores. scoreRoll runs even when no rolls are left, so the sheet always matches diceValues.
     */
    private void rollDice()
    {
    	// Reseeded from the clock on every call. Math.abs(nextInt())%6+1 maps each draw to a face
    	// from 1 to 6.
    	Random r=new Random(System.currentTimeMillis());
    	if(rollsLeft>0)
	    	for(int i=0;i<5;i++)
	    	{
	    		// A die is rolled only while its toRoll flag is true; false means the player or
	    		// computer keeps it.
	    		if(!toRoll[i])
	    			continue;
	
	    		diceValues[i]=Math.abs(r.nextInt())%6+1;
	    	}
    	scoreRoll();
    }
    
    /**
     * Fills the current player's unused categories with what the dice are worth. It relies on
     * clearUnusedScores having zeroed them, because the ones-to-sixes rows are added to, not
     * assigned.
     */
    private void scoreRoll()
    {
    	 int k=scores1.length;

		 // checkCombo for same-value dice matches exact counts, so five of a kind does not report
		 // as four of a kind. The 4-of-a-kind test below therefore accepts either result.
		 int[] fourOfAKind=checkCombo(diceValues,1,4);
		 int[] fiveOfAKind=checkCombo(diceValues,1,5);

		 int[] fourStraight=checkCombo(diceValues,2,4);
		 int[] fiveStraight=checkCombo(diceValues,2,5);

		 int[] fullHouse=checkCombo(diceValues,3,0);

		 // categories already filled by the current player
		 int[] used=player==1?used1:used2;

		 for(int i=0;i<k;i++)
		 {
	 		 // Upper rows add the face value once per matching die. For example, dice 3,3,5,3,1
	 		 // give threes 9, fives 5 and ones 1.
	 		 if (i<6 && used[i]==0)
	 		 {
	 			for(int j=0;j<5;j++)
	 			{
					if(diceValues[j]==(i+1))
					{
						if(player==1)
							scores1[i]+=(i+1);
						else
							scores2[i]+=(i+1);
					}
				}
	 		 }
	 		 else if (i==6 /*4 of a kind*/ &&used[i]==0&& (fourOfAKind[0] == 1||fiveOfAKind[0] == 1))
	 		 {
	 			// 4 of a kind and full house score the sum of all five dice; for example,
	 			// 4,4,5,5,5 is 23. 5 of a kind, 4 straight and 5 straight score fixed 50, 25 and
	 			// 30.
	 			if(player==1)
	 				scores1[i]=diceValues[0] + diceValues[1] + diceValues[2]+ diceValues[3]+ diceValues[4];
	 			else
	 				scores2[i]=diceValues[0] + diceValues[1] + diceValues[2]+ diceValues[3]+ diceValues[4];

	 		 }
	 		 else if (i==7 /*5 of a kind*/ &&used[i]==0&& fiveOfAKind[0]== 1)
	 		 {
	 			if(player==1)
	 				scores1[i]=50;
	 			else
	 				scores2[i]=50;
	 		 }
	 		 else if (i==8 /*4 straight*/ &&used[i]==0&& fourStraight[0]== 1)
	 		 {
	 			if(player==1)
	 				scores1[i]=25;
	 			else
	 				scores2[i]=25;
	 		 }
	 		 else if (i==9 /*5 straight*/ &&used[i]==0&& fiveStraight[0] == 1)
	 		 {
	 			if(player==1)
	 				scores1[i]=30;
	 			else
	 				scores2[i]=30;
	 		 }
	 		 else if (i==10 /*full house*/&& used[i]==0&& fullHouse[0]> 0)
	 		 {
	 			if(player==1)
	 				scores1[i]=diceValues[0] + diceValues[1] + diceValues[2]+ diceValues[3]+ diceValues[4];
	 			else
	 				scores2[i]=diceValues[0] + diceValues[1] + diceValues[2]+ diceValues[3]+ diceValues[4];
	 		 }
		 }
    }
    // type 1: dice of the same value, 2: straight, 3: full house
    private static int[] checkCombo(int[] diceValues,int type,int level)
    {
	  	// Returns {found, a, b, c}. For same-value type 1 and full house type 3, bins counts the
	  	// dice per face (bins[0] is ones). The straight type 2 overwrites the count with 1, so
	  	// bins only records which faces are present.
	  	int[] results = { 0, 0, 0, 0};
	 	int[] bins={0,0,0,0,0,0};
	  		
	  	if (type==1)
	  	{
	  		 for (int i=0;i<5;i++)
	             	bins[diceValues[i] - 1]++;

	  		 for (int j=0;j<6;j++)
	  		 {
	  			 // Three or more of a kind returns the first face with exactly level dice, for
	  			 // example 6,6,6,6,2 at level 4 gives {1,6,0,0}.
	  			 if (bins[j]==level && level>2)
	  			 {
	  				 results[0]=1;
	  				 results[1]=(j+1);
	  				 return results;
	  			 }
		  		 else if (bins[j]==level &&level<3)
		  		 {
		  			 // At level 2, every face with exactly two dice is recorded. Two pairs such as
		  			 // 2,2,5,5,6 give {2,2,5,0}, with found raised to 2.
		  			 results[0]=1;
		  			 if(results[1]==0)
		  				 results[1]=(j+1);
		  			 else
		  			 {
		  				 results[0]++;
		  				 results[2]=(j+1);
		  			 }
		  		 }
	  		 }
	  		 return results;
	  	}
	  	else if(type == 3)
	  	{
	  		 for (int i=0;i<5;i++)
	             	bins[diceValues[i] - 1]++;

	  		 boolean foundThree=false;
	  		 boolean foundTwo=false;

	  		 for (int j=0;j<6;j++)
	  		 {
	  			 // A full house needs one face with exactly three dice and another with exactly
	  			 // two. For example, 4,4,5,5,5 returns {1,5,4,0}, with the triple face first.
	  			 if(bins[j]==3)
	  			 {
	  				 foundThree=true;
	  				 results[1]=(j+1);
	  			 }
	  			 else  	if(bins[j] == 2 )
	  			 {
	  				 foundTwo=true;
	  				 results[2]=(j+1);
	  			 }
	  		 }

	  		 if (foundThree&&foundTwo)
	  			 results[0]=1;
	  	}
	  	else if (type==2)
	  	{
	  		 for (int i=0;i<5;i++)
	             	bins[diceValues[i] - 1]=1;

	  		 if(level == 5)
	  		 {
	  			 // A 5 straight needs faces 2 to 5 plus either 1 or 6, which covers 1-5 and 2-6.
	  			 if(bins[1]==1&&bins[2]==1&&bins[3]==1&&bins[4]==1 && (bins[0]==1||bins[5]==1))
	  				 results[0]=1;
	  		 }
	  		 else if(level==4)
	  		 {
	  			 // A 4 straight needs 3 and 4 plus one of the pairs 1-2, 2-5 or 5-6, which covers
	  			 // runs 1-4, 2-5 and 3-6. results[1] is the start face of the first full run; for
	  			 // example, 2,3,4,5,5 gives start 2.
	  			 if((bins[2]!=0 && bins[3]!=0)&&((bins[0]!=0&&bins[1]!=0)||(bins[1]!=0&&bins[4]!=0)||(bins[4]!=0&&bins[5]!=0)))
	  			 {
	  				 results[0]=1;
	  				 if(bins[0]+bins[1]+bins[2]+bins[3]> 3)
	  					 results[1]=1;
	  				 else if(bins[1] + bins[2] + bins[3] + bins[4] > 3)
	  					 results[1]=2;
	  				 else if(bins[2] + bins[3] + bins[4] + bins[5] > 3)
	  					 results[1]=3;
	  			 }
	  		 }
	  		 else if(level==3)
	  		 {
  				 // A 3 straight reports the lowest start face among runs 1-3, 2-4, 3-5 and 4-6,
  				 // returned as 1 to 4.
  				 if(bins[0] + bins[1] + bins[2]>2 &&bins[0]!=0&&bins[1]!=0&&bins[2]!=0)
	  			 {
  					 results[0]=1;
  					 results[1]=1;
  				 }
  				 else if(bins[1] + bins[2] + bins[3]>2&&bins[1]!=0&&bins[2]!=0&&bins[3]!=0)
  				 {
  					 results[0]=1;
					 results[1]=2;
  				 }
  				 else if(bins[2] + bins[3] + bins[4]>2&&bins[2]!=0&&bins[3]!=0&&bins[4]!=0)
  				 {
  					 results[0]=1;
					 results[1]=3;
  				 }
  				 else if(bins[3] + bins[4] + bins[5]>2&&bins[3]!=0&&bins[4]!=0&&bins[5]!=0)
  				 {
  					 results[0]=1;
					 results[1]=4;
  				 }

	  		 }
	  		 else if(level == 2)
	  		 {
	  				// Level 2 records adjacent present faces. results[1] keeps the first pair's
	  				// start, and results[2] takes each later one.
	  				for(int i=0;i<5;i++)
	  				{
		  				if((bins[i] + bins[i+1]>1) &&bins[i]!=0&&bins[i+1]!=0)
		  				{
		  					 results[0]=1;
		  					 if(results[1]==0)
		  						 results[1]=(i+1);
		  					 else
		  					 {
		  						results[2]=(i+1);
		  						results[0]++;
		  					 }
		  				}
	  					
		  				 if(results[0]==2&&(results[2]-results[1])<4&&(results[2]-results[1])>2)
		  					 results[3]=2;
		  				 else if(results[2]-results[1]>3)
		  					 results[3]=1;
	  				}

	  		 }
	  	}
	  	return results;
    }
    /**
     * Zeroes the current player's free categories 0 to 10 before a roll, so scoreRoll can add into
     * the upper rows. Filled categories and the total at index 11 are left alone.
     */
    private void clearUnusedScores()
    {
    	int k=scores2.length-1;
    	for(int i=0;i<k;i++)
    		if(used1[i]==0&&player==1)
    			scores1[i]=0;
    		else if(used2[i]==0&&player==2)
    			scores2[i]=0;
    	
    }
    // computer player's turn
    private void chooseMove()
    {
 	   // Computer's turn, called from every game repaint while player is 2. The first roll of a
 	   // turn waits until tick reaches 1, about one second after player 1 scores, because tick is
 	   // reset then.
 	   if(rollsLeft==3)
 	   {
 		  if(newTurn&&tick>=1)
 		  {
 			  clearUnusedScores();
 			  rollDice();
 			  newTurn=false;
 			  rollsLeft--;
 		  }
 	   }
 	   else
 	   {
 		   if(rollsLeft<=0)
 			   rollsLeft=0;
 	   }

 	   // Once busy is set, the decision block is skipped on later repaints. The timer also
 	   // freezes, so the chosen category stays on screen until a key press.
 	   if (rollsLeft>=0 && !newTurn && !busy)
 	   {
 		 int category=0;
 		  
 		 // The patterns are checked from strongest to weakest, and the first one found decides the
 		 // move: five of a kind, four of a kind, 5 straight, 4 straight, full house, three of a
 		 // kind, 3 straight, pairs.
 		 int[] fiveOfAKind=checkCombo(diceValues,1,5);
		 int[] fourOfAKind=checkCombo(diceValues,1,4);
		 int[] threeOfAKind=checkCombo(diceValues,1,3);
		 int[] twoOfAKind=checkCombo(diceValues,1,2);

		 int[] fourStraight=checkCombo(diceValues,2,4);
		 int[] fiveStraight=checkCombo(diceValues,2,5);
		 int[] threeStraight=checkCombo(diceValues,2,3);

		 int[] fullHouse=checkCombo(diceValues,3,0);
		 
    	 // With five of a kind, the computer prefers the 50-point row, then 4 of a kind, then the
    	 // matching upper row. Only if all three are used does it reroll or fall back to
    	 // pickBestCategory.
    	 if(fiveOfAKind[0]==1)
    	 {
    		 category=fiveOfAKind[1];
    		 if(used2[7]!=1) // five of a kind
    		 {
    			 used2[7]=1;
        		 busy=true;
    		 }
    		 else
    		 {
    			 if(used2[6]!=1) // four of a kind
    			 {
    				 used2[6]=1;
    				 busy=true;
    			 }
    			 else
    			 {
    				 if(used2[category-1]!=1) // all are same die
    				 {
    	    			 used2[category-1]=1; 
    	        		 busy=true;
    				 }
    				 else
    				 {
    					 if(rollsLeft>0)
    					 {
    						 rollAgain();
    					 }
    					 else
    					 {
    						 pickBestCategory();
    					 }
    				 }
    			 }
    		 }
        	}
        	else if(fourOfAKind[0]==1)
        	{
        		 category=fourOfAKind[1];
        		 // With rolls left and both the 5 of a kind row and this face's upper row used, it
        		 // takes 4 of a kind if free. Otherwise it keeps three of the face to aim for a
        		 // full house, or just rerolls.
        		 if(rollsLeft>0)
        		 {
    				 if(used2[7]==1 && used2[category-1]==1)
    				 {
    					 if(used2[6]!=1) 
    					 {
    	        			 used2[6]=1;
    		        		 busy=true;
    					 }
    					 else if(used2[10]!=1) // go for a full house
    					 {
    		 				 int k=0;
    		 				 for(int i=0;i<5;i++)
    		 				 {
    		 					 if(diceValues[i]==category && k<3)
    		 					 {
    		 						 toRoll[i]=false;
    		 						 k++;
    		 					 }
    		 				 }
    		 				 rollAgain();
    					 }
    					 else
    					 {
    		 				 rollAgain();
    					 }
    				 }
    				 else
    				 {
    		 			 // Keeps all four matching dice and rerolls the fifth, aiming for five of
    		 			 // a kind or a better upper row.
    		 			 holdDice(category);
    		 			 rollAgain();
    				 }
        		 }
        		 else
        		 {
        			 pickBestCategory();
        		 }
        	}
        	else if(fiveStraight[0]==1)
        	{
       			// A 5 straight also satisfies the 4 straight row, so either free row is taken
       			// before rolling again.
       			if(used2[9]!=1) //5 straight
       			{
       				used2[9]=1;
       				busy=true;
       			}
       			else if(used2[8]!=1) //4 straight
       			{
       				used2[8]=1;
       				busy=true;
       			}
       			else if(rollsLeft>0)
       			{
       				rollAgain();
       			}
       			else
       			{
       				pickBestCategory();
       			}
        	}
        	else if(fourStraight[0]==1)
        	{
       			category=fourStraight[1];
       			if(rollsLeft>0)
       			{
       				if (used2[9] != 1)
       				{
       					// Keeps the start face of the run and the next two faces; for example,
       					// start 2 keeps any 2, 3 and 4.
       					for (int i=category;i<category+3;i++)
       					{
       						holdDice(i);
       					}
           					rollAgain();
       				}
       				else if(used2[8] != 1)
       				{
       					used2[8] = 1;
       					busy=true;
       				}
       				else
       				{
       					int max=0;
       					for(int i=0;i<6;i++)
       					{
       						max=i;
       					}
       					
	       				for(int i=0;i<5;i++)
	       				{
	       					if(diceValues[i]==max+1)
	       					{
	       						toRoll[i]=false;
	       					}
	       				}

       					rollAgain();
       				}
       			}
       			else
       			{
       				pickBestCategory();
       			}
        	}
        	else if(fullHouse[0]==1){
        		// Full house: it scores the row if free. Otherwise, with both of-a-kind rows used
        		// and trips*3 <= couple*2, it keeps the pair; for example, triple 2 and pair 5
        		// gives 6 <= 10, so it keeps the fives.
        		int trips = fullHouse[1];
        		int couple = fullHouse[2];
                if( rollsLeft > 0 )
                {
                	if( used2[10] != 1)
                	{//score the full house
                		used2[10] = 1;
                		busy=true;
                	}else if( used2[6] == 1 && used2[7] == 1 && trips*3 <= couple*2)
                	{//keep the pair
            			holdDice(couple);
                		rollAgain();
                	}else
                	{//keep the triple
            			holdDice(trips);
                		rollAgain();
                	}

                } else
                {
                	pickBestCategory();
                }
        	}
        	else if(threeOfAKind[0]==1)
        	{
        		// Three of a kind: it keeps that face and rerolls.
        		category=threeOfAKind[1];
        		if(rollsLeft>0)
        		{
        			holdDice(category);
        			rollAgain();
        		}
        		else
        		{
        			pickBestCategory();
        		}
        	}
        	else if(threeStraight[0]==1)
        	{
        		category=threeStraight[1];
        		if(rollsLeft>0)
        		{
        			// 3 straight: it keeps only the start face and the one after it.
        			for(int i=category;i<category+2;i++)
        				holdDice(i);
        			rollAgain();
        		}
        		else
        		{
        			pickBestCategory();
        		}
        	}
            else if(twoOfAKind[0] > 0){
            	int couple1 = twoOfAKind[1];
            	int couple2 = twoOfAKind[2]; 
            	if( rollsLeft > 0 )
                {
	                // Keeps both pairs when two are found, otherwise the single pair.
	                if (twoOfAKind[2] != 0)
	                {
	                	holdDice(couple1);
	                	holdDice(couple2);    	
	                }
	                else
	                {	
	                	holdDice(couple1); 
	                }
                	rollAgain();
                }else
                {
                	pickBestCategory();
                }
            }
            else
            {
               	// With no pattern, it rerolls only while more than one roll remains, so one roll
               	// is left unspent before it picks a category.
               	if(rollsLeft>1)
               	{
               		// try another roll
               		rollAgain();
               	}
               	else
               	{
               		pickBestCategory();
               	}
            }
 	   }
	   
	   
	   // Rebuilds player 2's total from filled categories 0 to 10 on every call, unlike player 1's
	   // total, which is added to when a category is scored.
	   scores2[11]=0;

	   // update totals for display
	   for(int i=0;i<11;i++)
	   {
		   if(used2[i]!=0)
			   scores2[11]+=scores2[i];
	   }

    }
    /**
     * Shared reroll step for the computer. Kept dice stay marked in toRoll until the next turn
     * starts.
     */
    private void rollAgain()
    {
		// reroll the dice that are not kept
		clearUnusedScores();
		rollDice();
		newTurn=false;
		rollsLeft--;
		tick=0;
    }
    /**
     * Marks every die showing the given face as kept. It can be called several times to keep more
     * faces.
     */
    private void holdDice(int category)
    {
		for(int i=0;i<5;i++)
		{
			if(diceValues[i]==category)
			{
				toRoll[i]=false;
			}
		}
    }
    /**
     * Marks the free category with the highest candidate score. Ties keep the lowest index because
     * the comparison is strict. If every free candidate is 0, it marks the first free category,
     * which then scores 0.
     */
    private void pickBestCategory()
    {
	   	int best=0,i;
	   	int category=-1;
	   	for(i=0;i<11;i++)
	   	{
	   		if(scores2[i]>best && used2[i]!=1)
	   		{
	   			best=scores2[i];
	   			category=i;
	   		}
	   	}
	   	if(category<0)
	   	{
		   	for(i=0;i<11;i++)
		   	{
		   		if(used2[i]!=1)
		   		{
		   			// place score
		   			used2[i]=1;
		   			break;
		   		}
		   	}
	   	}
	   	else
   			used2[category]=1;
	   	// Ends the computer's turn. The timer freezes, and the next key press reaches
	   	// checkGameOver through handleGameKey.
	   	busy=true;
    }
    
    /**
     * Only filled categories show a number here. Free ones stay blank until the cursor blinks a
     * candidate in them, and the total row shows because its used flag starts at 1.
     */
    private void drawScoreSheet()
    {
		TextPainter.draw(screenBuffer,"Category",49,24,1,0);
		TextPainter.draw(screenBuffer,"Score",104,24,1,0);        	

		String[] scoreText = { " x 1",
				" x 2",
				" x 3",
				" x 4",
				" x 5",
				" x 6",
				"4 of a kind",
				"5 of a kind",
				"4 straight",
				"5 straight",
				"full house",
				"total"};
 			int m=scoreText.length;

 			screenBuffer.setClip(0, 0, 128,128);
 			for(int i=0;i<m;i++)
 			{
 				if(i<6)
 					TextPainter.draw(screenBuffer,scoreText[i],55,32+i*8,1,0);
 				else
 					TextPainter.draw(screenBuffer,scoreText[i],47,32+i*8,1,0);
 				if(player==1?used1[i]==1:used2[i]==1)
 					TextPainter.draw(screenBuffer,String.valueOf((player==1?scores1[i]:scores2[i])),115,32+i*8,1,2);        	
 			}

    }
    
    private void drawSplash()
    {
  	   // renders the splash screen
       screenBuffer.setColor(255, 255, 255);
       screenBuffer.fillRect(0,0,this.getWidth(),this.getHeight());
       // The BOTTOM anchor at 64 plus half the logo height places the logo's centre at the
       // screen's centre.
       screenBuffer.drawImage(MainMidlet.logo ,64,64+MainMidlet.logo.getHeight()/2, Graphics.HCENTER | Graphics.BOTTOM);

    }
    /**
     * Title screen and main menu. menuMode is recomputed on every paint, so the menu length used
     * by handleMenuKey follows whether a game is under way.
     */
    private void drawTitleMenu()
    {
    	
        if(background!=null)
        {
        	screenBuffer.drawImage(background,64,0,Graphics.HCENTER | Graphics.TOP);

        }
        // menuMode is recomputed on every paint. Continue appears only while a game is under way.
        if(scores1==null||gameOver)
    	{
     	   menuMode=0;
    	}
    	else
    	{
     	   menuMode=1; // menu includes Continue
    	}
        if(state==10)
        {
    		if(frameCounter%10<5)
    			TextPainter.draw(screenBuffer,"Press Any Key",64,98,1,1);

        }
        else
        {
	        	// The menu shows one entry at a time over the blur image; the arrow keys in
	        	// handleMenuKey cycle through the entries.
	        	screenBuffer.drawImage(blurImage,64,99-blurImage.getHeight()/2,Graphics.HCENTER|Graphics.TOP);
	        	if(menuMode==0)
	        		TextPainter.draw(screenBuffer,mainMenu[selectedIndex],64,95, 2, 1);
	        	else
	        		TextPainter.draw(screenBuffer,mainMenuWithContinue[selectedIndex],64,95, 2, 1);

        }
    }
    
    private static void drawHighScore()
    {

        screenBuffer.drawImage(background,0,0,Graphics.TOP | Graphics.LEFT);
        // The clip limits the titles strip to a 20 px band. Drawing it at y=-15 shows a different
        // title than drawHelp, which draws it at y=5.
        screenBuffer.setClip(0,5,128,20);
        screenBuffer.drawImage(titlesImage,64,-15,Graphics.HCENTER | Graphics.TOP);

		TextPainter.draw(screenBuffer,"Top Score",64,39,2,1);
		TextPainter.draw(screenBuffer,"" + topScore,64,50,2,1);

		TextPainter.draw(screenBuffer,"Last Score",64,69,2,1);
		TextPainter.draw(screenBuffer,"" + lastScore,64,80,2,1);
        
		TextPainter.draw(screenBuffer,"Back",125,117,1,2);

    }
    
    private void drawHelp()
    {
          screenBuffer.drawImage(background,0,0,Graphics.TOP | Graphics.LEFT);
   	 	  screenBuffer.setClip(0,5,128,20);
          screenBuffer.drawImage(titlesImage,64,5,Graphics.HCENTER | Graphics.TOP);
          
           visibleLines = 7;

	   	  int to=(-scrollOffset / lineHeight) + visibleLines;
	   	  // draw from i to j
	   	  if(to>helpLines.length)
	   		  to=helpLines.length;
	   	  
	   	  // i indexes helpLines and j the screen row. Inside the category table, i skips ahead so
	   	  // that each row shows a hand and its score.
	   	  for (int i = (-scrollOffset / lineHeight), j=(-scrollOffset / lineHeight); j < to; i++,j++)
	   	  {
	   		  if(i!=0&&helpLines[i-1].equals(""))
	   		  {
		   		  TextPainter.draw(screenBuffer,helpLines[i],7,36+lineHeight*j+scrollOffset-1,2,0);

	   		  }
	   		  else
	   		  {
	   			 // the category table is drawn as two columns
	   			 if(i>=4&&i<28)
	   			 {
	   				TextPainter.draw(screenBuffer,helpLines[i],7+i%2*50,40+lineHeight*j+scrollOffset,1,0);
	   				TextPainter.draw(screenBuffer,helpLines[++i],7+50,40+lineHeight*j+scrollOffset,1,0);

	   			 }
	   			 else
	   			 {
	   				 TextPainter.draw(screenBuffer,helpLines[i],7,40+lineHeight*j+scrollOffset,1,0);
	   			 }
	   		  }
	   	  }

          // up arrow
          if(scrollOffset<0)
          {
          	// The up and down arrows are different 7 px columns of the arrows image, chosen by
          	// drawing the image at a different x behind the same clip.
          	screenBuffer.setClip(64-4,30,7,7);
          	screenBuffer.drawImage(arrows,64-7-11,30,Graphics.TOP|Graphics.LEFT);
          }
          // down arrow
          if(visibleLines-1-(scrollOffset / lineHeight)<helpLines.length-1)
          {
          	screenBuffer.setClip(64-4,110,7,7);
			screenBuffer.drawImage(arrows,39,110,Graphics.TOP|Graphics.LEFT);     	
          }

          TextPainter.draw(screenBuffer,"Back",125,117,1,2);

    }

    private static void drawAbout()
    {
    	screenBuffer.drawImage(background,0,0,Graphics.TOP | Graphics.LEFT);
		TextPainter.draw(screenBuffer,"God Of Dice",64,15,3,1);

 	  
		TextPainter.draw(screenBuffer,"Publisher:",10,34,1,0);        	
		TextPainter.draw(screenBuffer,"Bluegate",20,43,2,0);        	
		TextPainter.draw(screenBuffer,"www.bluegate.example",20,53,2,0);        	

		TextPainter.draw(screenBuffer,"Developed by:",10,76,1,0);        	
		TextPainter.draw(screenBuffer,"Redleaf",20,85,2,0);        	
		TextPainter.draw(screenBuffer,"www.redleaf.example",20,95,2,0);        	

      TextPainter.draw(screenBuffer,"Back",125,117,1,2);        	

    }
    
    private static void drawThanks()
    {
    	screenBuffer.drawImage(background,0,0,Graphics.TOP | Graphics.LEFT);


        TextPainter.draw(screenBuffer,"Thanks for playing",63,34,2,1);
        TextPainter.draw(screenBuffer,"God Of Dice",63,50,3,1);
        TextPainter.draw(screenBuffer,"Powered by Redleaf",64,74,1,1);
        TextPainter.draw(screenBuffer,"www.redleaf.example",64,85,2,1);
        	
    	
    }
    /**
     * Sound is started once when leaving the splash, and other code assumes soundPlayer is
     * non-null from then on.
     */
    private static final void initSound()
    {
 	   soundPlayer=new SoundPlayer();

 	   soundPlayer.start();

    }
     /**
      * Switches screens. It starts the timer (state 0), loads or releases the images the new
      * screen needs, clears busy for non-game states, and repaints immediately, except for the
      * splash and the game, which the timer repaints.
      */
     public final void setState(int state)
     {

   	   if(state==0)
   	   {
   		   if(gameTimer==null)
   		   {
   			   gameTimer=new Timer();

   			   // Fixed-delay schedule: starts at once and repeats about every 83 ms. One timer is
   			   // created per canvas, guarded by the null check.
   			   gameTimer.schedule(new TimerTask()
   			   {
   		    			public final void run() 
   		                {
   		    				// While busy the counter freezes and nothing repaints. This covers the
   		    				// pause menu, a canvas hidden in player 1's play and the end of the
   		    				// computer's turn.
   		    				if(!busy)
   		    				{
	   	    					// frameCounter wraps at 1200. A gc is requested every 100 frames,
	   	    					// and tick counts once every 12 frames, roughly once per second.
	   	    					frameCounter++;
		   	    				if(frameCounter==1200)
		   	    					frameCounter=0;
		      					if(frameCounter%100 == 0)
		      						System.gc();
		                      		if(frameCounter%12 == 0)
		                      			tick++;

			   	    			// The game repaints every frame. After game over, endDelay counts
			   	    			// frames so that handleGameKey can wait before accepting a key.
			   	    			if (GameCanvas.this.state == 90)
			                    {
			   	    				
			   	    				repaint();
			   	    				serviceRepaints();
			                        if(gameOver)
			                        {
			                        	endDelay++;
			                        }
		
			                    }
			                    else if (GameCanvas.this.state == 0)
			                    {
			                        // The first timer run leaves the splash. setState(10) sleeps 2
			                        // s on the timer thread, so the splash stays visible for that
			                        // time.
			                        setState(10);
			                    }
			                    else if (GameCanvas.this.state == 10 || GameCanvas.this.state==11|| GameCanvas.this.state==70)
			                    {
			                    	// Menu screens repaint every fifth frame, which is enough for
			                    	// the blinking "Press Any Key".
			                    	if(frameCounter%5==0)
			                    	{
			   	    				repaint();
			   	    				serviceRepaints();
			                    	}
			                    }
			                    else if (GameCanvas.this.state == 20)
			                    {
			                    	 // Exit screen: it waits 2 s on the timer thread so the thanks
			                    	 // text stays up, then hands shutdown to the midlet.
			                    	 try
			                         {
			                       	 Thread.sleep(2000L);
			                         }
			                         catch(Exception e){}

	                         	 midlet.destroyApp(false);
	                         	 MainMidlet.instance.exit(4);
			                    }
		    				}
   		                }
   			   },0L,83L);
   		   }

   	   }
   	   else if (state == 10)
   	   {
    		busy=false;

   		   initSound();

   		  	// Reads the gid and uid application properties for the score store. If reading them
   		  	// fails, the store is opened with whatever gid was read and an empty uid.
   		  	String gid="";
   		  	try
   		  	{
   		  		 gid=midlet.getAppProperty("gid");
   		  		 String uid=midlet.getAppProperty("uid");
   		  		 scores=new ScoreStore(gid,uid);
   		  	}
   		  	catch(Exception ne)
   		  	{
  		  		scores=new ScoreStore(gid,"");
   		  	}
           try
           {
          	 background=Image.createImage("/MainLogo.png");
           }
           catch(Exception eb)
           {
        	   System.out.println("Image not found\n"+eb);
           }

           
           try
           {
       	    Thread.sleep(2000L);
           }
           catch(Exception e){}
           // Starts the menu sound (index 0) after the 2 s pause. MainMidlet.logo is then
           // released, since the splash is no longer drawn.
           soundPlayer.play(0, 50, 1, 1); // menu
           frameCounter=0;
           MainMidlet.logo=null;
   	   }
   	   else if (state == 11)
   	   {
   		   // Entering the main menu releases all game images and reloads only the menu set. It
   		   // also copies the stored scores into the static fields shown by drawHighScore.
   		   busy=false;
   		  releaseImages();
   		  	lastScore=scores.lastScore;
   		  	topScore=scores.topScore;

           try
           {
            background=Image.createImage("/MainLogo.png");
            arrows=Image.createImage("/LRUD.png");

            blurImage=Image.createImage("/Blur.png");
            titlesImage=Image.createImage("/Titles.png");

           }
           catch(Exception eb)
           {
        	   System.out.println("Image not found\n"+eb);
           }
   	   }
   	   else if (state == 41 || state==50
   			   || state==70 || state==42 )
   	   {
       	// about to release images to de-allocate some space
   		   if(state==70)
       	{
       		// The state 70 screen drops all images and prepares the letter list the first time.
       		releaseImages();
       		selectedIndex=0;
       		if(playerLetters==null)
       			playerLetters=new String[] {"P","L","A","Y","E","R"};
       	}
       	
       	// Help, about and score screens share the SelectBack background. Only help and about also
       	// load the arrows image and the help text.
       	background=null;
       	arrows=null;
       	if(state!=50&&state!=70)
   		loadHelpText(state);
       	
           // reset reader
           scrollOffset=0;
           try
           {
        	   background=Image.createImage("/SelectBack.png");
        	   if(state!=50&&state!=70)
        	   arrows=Image.createImage("/LRUD.png");
           }
           catch(Exception eb)
           {}
          frameCounter=0;
   	   }
   	   else if (state == 20)
   	   {
       	// Leaving for the exit screen stops the sound and frees everything except the one
       	// background it draws.
       	soundPlayer.stop(0,0);
       	// release images that are no longer needed
       	releaseImages();
           try
           {
        	   background=Image.createImage("/SelectBack.png");
           }
           catch(Exception eb)
           {}
   	   }
   	   
   	   
   	   if(state!=90)
   		   busy=false;
   	   this.state=state;
   	   
   	   // The splash and the game are excluded from the immediate repaint because the timer
   	   // repaints them.
   	   if(state!=0 && state != 90)
       {
       	this.repaint();
       	this.serviceRepaints();
       	System.gc();
       }

    } // eom
    /**
     * Drops references to every screen and game image and to the help text so memory can be
     * reclaimed, then requests a gc. The next screen reloads what it needs.
     */
    private void releaseImages()
    {
    	try
    	{
	    	if(background!=null)
	   	       background=null;
	
	        if(arrows!=null)
	            arrows=null;
	    
	        if(helpLines!=null)
	            helpLines=null;
	    
	        if(titlesImage!=null)
	        	titlesImage=null;
	        
	        if(diceImage!=null)
	        	diceImage=null;
	        
	        if(selector!=null)
	        	selector=null;
	        
	        if(bookImage!=null)
	        	bookImage=null;
	        
	        if(shakeDiceImage!=null)
	        	shakeDiceImage=null;
    	}
    	catch(Exception e){}
   	       System.gc();
    }
    public final void showNotify() 
    {
 	   this.repaint();
    }
    public final void hideNotify() 
    {
    	// Freezes the timer's frame updates while hidden. showNotify does not clear it, the pause
    	// menu does; the computer's turn and the result (menuMode -1) have none, so they go on.
    	if(menuMode!=-1)
    		busy=true;
    	this.repaint();
	}
    
    /**
     * States without a branch, such as 0, 20 and 70, ignore keys.
     */
    public final void keyPressed(int keyCode)
    {
        if (state == 90)
        {
        	handleGameKey(keyCode);
        }
        else if (state == 10 || state==11)
        {
        	handleMenuKey(keyCode);
        }
        else if(state==41)
        {
        	handleHelpKey(keyCode);
        }
        else if(state==50)
        {
        	// On the score and about screens only the right soft key (-7) reacts, returning to the
        	// main menu.
        	if(keyCode==-7)
        		setState(11);
        }
        else if(state==42)
        {
        	if(keyCode==-7)
        		setState(11);
        }

    }

    /**
     * Game key handling in priority order: opening or closing the pause menu, then keys inside a
     * menu or prompt, then the computer-turn handoff, then player 1's play, and finally the
     * game-over key.
     */
    private void handleGameKey(int keyCode)
    {
    	int gameAction;
    	// The left soft key (-6) opens the pause menu only during normal play (menuMode 0). It
    	// sets busy so the game freezes behind the menu.
    	if (keyCode==-6 && menuMode==0) // open the pause menu
    	{
    		if(menuMode==0)
    		{
    			menuMode=1;
	        	busy=true;
    		}
    		else
    		{
    			selectedIndex=0;
    			checkGameOver();
    		}
            repaint();
            serviceRepaints();
            return;
    	}
    	else if (keyCode==-7 && menuMode>0) // close the menu
    	{
    		// The right soft key closes any game menu, including the skip-tutorial prompt, and
    		// resumes the timer.
    		menuMode=0;
    		selectedIndex=0;
    		busy=false;
    		return;
    	}
    	if(menuMode>0)
    	{
    		gameAction=this.getGameAction(keyCode);
    		if(menuMode==3)
    		{
    			if(gameAction==Canvas.LEFT||gameAction==Canvas.RIGHT)
    			{
    				// Flips between Yes (0) and No (1); FIRE, 5 or the left soft key confirms the
    				// choice and returns to play.
    				tutorialChoice=1-tutorialChoice;
    			}
    			else if(gameAction==Canvas.FIRE||keyCode==Canvas.KEY_NUM5||keyCode==-6)
    			{
    				menuMode=0;
    			}
    		}
    		else
    		{
	    		// The pause menu cursor wraps at both ends of its three entries.
	    		if(gameAction==Canvas.UP||keyCode==Canvas.KEY_NUM4)
	    		{
	    			selectedIndex--;
	    			if(selectedIndex<0)
	    				selectedIndex=pauseMenu.length-1;
	    			repaint();
	                serviceRepaints();
	    		}
	    		else if(gameAction==Canvas.DOWN||keyCode==Canvas.KEY_NUM6)
	    		{
	    			selectedIndex++;
	    			if(selectedIndex>pauseMenu.length-1)
	    				selectedIndex=0;
	    			repaint();
	                serviceRepaints();
	    		}
	    		else if(gameAction==Canvas.FIRE||keyCode==Canvas.KEY_NUM5||keyCode==-6)
	    		{
	            	// Main Menu keeps the game data, so the title menu offers Continue, since
	            	// scores1 is set and gameOver is false.
	            	if(selectedIndex==0)
	            		setState(11);
			        else if(selectedIndex==1)
			        {
	        			try
	        			{
	        			// Toggling sound relabels the matching entry in all three menus so they
	        			// stay consistent.
	        			if(soundPlayer.enabled)
	        			{
	        			 	soundPlayer.stop(0, 0);
	        			 	soundPlayer.enabled=false;
	        			 	pauseMenu[1]="Sound On";
	        			 	mainMenu[1]="Sound On";
	        			 	mainMenuWithContinue[2]="Sound On";

	        			}
	        			else
	        			{
	        			 	soundPlayer.enabled=true;
	        			 	pauseMenu[1]="Sound Off";
	        			 	mainMenu[1]="Sound Off";
	        			 	mainMenuWithContinue[2]="Sound Off";
	        			}
	        			}catch (Exception eb){}
	        			repaint();
	    	            serviceRepaints();
	        			return;
			        	
			        }
			        else
			        {
			        	setState(20);
			        }
	    		}
	    		
	    		
    		}
    	}
    	else
    	{
	    	// After the computer has scored (turn flag -1 and frozen), any key hands the turn back
	    	// through checkGameOver.
	    	if(!gameOver&&menuMode==-1&&busy)
	    	{
	    		checkGameOver();
	    	}
	    	else if(!gameOver&&menuMode==0&& !busy)
	    	{
		    	// Player 1 keys are handled only during normal play and only while the player is
		    	// 1; the computer's turn ignores them.
		    	gameAction=this.getGameAction(keyCode);
		    	if(player==1)
		    	{
			    	// Up moves through the dice and wraps to the roll button. On the sheet it
			    	// moves up to the previous free category, wrapping to index 10.
			    	if(gameAction==Canvas.UP||keyCode==Canvas.KEY_NUM2)
			    	{
			    		if(!newTurn)
				    		if(cursorArea==1)
				    		{
				    			cursorIndex--;
				    			if(cursorIndex<0)
				    			{
				    				cursorArea=2;
				    				cursorIndex=diceValues.length-1;
				    			}
				    		}
				    		else
				    		{
				    			if(cursorArea==2)
				    			{
					    			cursorArea=1;
					    			cursorIndex=diceValues.length-1;
					    	    	return;
					    		}
				    			else if(cursorArea==3)
				    			{
				    				cursorIndex--;
				    				if(cursorIndex<0)
				    					cursorIndex=scores1.length-2;
				    				
				    				// Skips filled categories. It cannot loop forever, because a
				    				// free category exists whenever the sheet is reachable during
				    				// play.
				    				while(used1[cursorIndex]==1)
				    				{
					    				cursorIndex--;
					    				if(cursorIndex<0)
					    					cursorIndex=scores1.length-1;
				    				}
					    				
				    			}
				    		}
			    	}
			    	else if(gameAction==Canvas.DOWN||keyCode==Canvas.KEY_NUM8)
			    	{
				    	// Down mirrors Up: past the last die it goes to the roll button, and on
				    	// the sheet it moves to the next free category, wrapping at index 10.
				    	if(!newTurn)
				    		if(cursorArea==1)
				    		{
				    			cursorIndex++;
				    			if(cursorIndex>diceValues.length-1)
				    			{
				    				cursorArea=2;
				    				cursorIndex=0;
				    				return;
				    			}
				    		}
				    		else
				    		{
				    			if(cursorArea==2)
				    			{
				    				cursorIndex=0;
					    	    	cursorArea=1;
					    	    	return;
					    		}
				    			else if(cursorArea==3)
				    			{
				    				cursorIndex++;
				    				if(cursorIndex>scores1.length-2)
				    					cursorIndex=0;
				    				
				    				while(used1[cursorIndex]==1)
				    				{
					    				cursorIndex++;
					    				if(cursorIndex>scores1.length-2)
					    					cursorIndex=0;
				    				}
				    			}
				    		}
			    	}
			    	else if(gameAction==Canvas.LEFT||keyCode==Canvas.KEY_NUM4)
			    	{
			    		// Left and Right switch only while rolls remain, so after the third roll
			    		// the cursor stays on the sheet. Left sends the dice or the roll button to
			    		// the sheet, and the sheet to the roll button.
			    		if(!newTurn&&rollsLeft>0)
			    		{
			    			if(cursorArea==2)
			    				cursorArea=1;
			    			cursorArea--;
			    			cursorIndex=0;
			    			if(cursorArea<1)
			    				cursorArea=3;
			    			
			    			// Entering the sheet places the cursor on the first free category.
			    			if(cursorArea==3)
			    				while(used1[cursorIndex]==1)
			    				{
				    				cursorIndex++;
				    				if(cursorIndex>scores1.length-2)
				    					cursorIndex=0;
			    				}
			    		}
			    	}
			    	else if(gameAction==Canvas.RIGHT||keyCode==Canvas.KEY_NUM6)
			    	{
			    		if(!newTurn&&rollsLeft>0)
			    		{
			    			if(cursorArea==1)
			    				cursorArea=2;
			    			cursorArea++;
			    			cursorIndex=0;
			    			if(cursorArea>3)
			    				cursorArea=2;
			    			if(cursorArea==3)
			    				while(used1[cursorIndex]==1)
			    				{
				    				cursorIndex++;
				    				if(cursorIndex>scores1.length-2)
				    					cursorIndex=0;
			    				}
			    				
			    		}
			    	}
			    	else if(gameAction==Canvas.FIRE||keyCode==Canvas.KEY_NUM5)
			    	{
				    	// While a tip is shown, FIRE only dismisses it and advances to the next
				    	// step.
				    	if(showTip&&tutorialChoice>0)
				    	{
				    		tutorialChoice++;
				    		showTip=false;
				    		return;
				    	}
				    	
				    	// On a die, FIRE toggles whether it is kept; kept dice are drawn 8 px to
				    	// the right.
				    	if(cursorArea==1)
		    			{
			    			if(toRoll[cursorIndex])
			    				toRoll[cursorIndex]=false;
			    			else
			    				toRoll[cursorIndex]=true;
			    			soundPlayer.play(1, 50, 1, 1);
		    			}
				    	else if(cursorArea!=2)
				    	{
				    		// On the sheet, FIRE scores the highlighted category, adds it to
				    		// player 1's total and starts the computer's turn with a fresh roll
				    		// count. tick is reset here to delay the computer's first roll.
				    		used1[cursorIndex]=1;
				    		scores1[11]+=scores1[cursorIndex];
				    		newTurn=true;
				    		cursorArea=2;
				    		rollsLeft=3;
				    		player=2;
				    		tick=0;
				    		tutorialChoice=5;
				    		showTip=false;
				    		return;
				    	}
				    	else
				    	{
				    		// On the roll button, FIRE clears newTurn so the dice appear.
				    		newTurn=false;
				    		if(tutorialChoice<=4&&tutorialChoice>0)
				    			showTip=true;
				    		if(rollsLeft>0)
				    			soundPlayer.play(3, 50, 1, 1);
				    		// The third roll (rollsLeft 1) also keeps every die and moves the
				    		// cursor to the sheet, so the player must score.
				    		if(rollsLeft>1)
				    		{
				    			clearUnusedScores();
				        		rollDice();
				        		rollsLeft--;
				    		}
				    		else if(rollsLeft==1)
				    		{
				    			clearUnusedScores();
				        		rollDice();
				        		rollsLeft--;

				    			for(int i=0;i<5;i++)
					    			toRoll[i]=false;
				    			// show user scoreboard
				    			cursorArea=3;
				    			cursorIndex=0;
				    			while(used1[cursorIndex]==1)
				    			{
				    				cursorIndex++;
				    				if(cursorIndex>scores1.length-2)
				    					cursorIndex=0;
				    			}
				        		if(tutorialChoice<=4&&tutorialChoice>0)
				        			showTip=true;			
				    		}
				    		else
				    		{
				    			// With no rolls left, pressing the roll button does nothing.
				    			rollsLeft=0;
				    		}
				    		return;
				    	}
				    	
			    	}
		    	}
	    	}
	    	else
	    	{
		    	// After game over, the first key after the delay saves the scores and opens the
		    	// high-score screen.
		    	if(gameOver&&endDelay>30)
		    	{
		    		scores.save(topScore, lastScore, 0, "", "");
		    		setState(50);
		    	}
	    	}
	    	
	    	
    	}
    }
    /**
     * Starts player 1's next turn. It also ends the game once all 12 used flags are set on both
     * sheets, which is 11 categories each plus the preset total.
     */
    private void checkGameOver()
    {
    	player=1;
    	rollsLeft=3;
		newTurn=true;
		busy=false;
		
		menuMode=0;
		int m=0,n=0;
		for(int i=0;i<12;i++)
		{
			m+=used1[i];
			n+=used2[i];
		}
		if(m==12&&n==12)
		{
			gameOver=true;
			menuMode=-1;
			if(scores1[11]>scores2[11])
		    	soundPlayer.play(4, 50, 1, 1);
			else
		    	soundPlayer.play(5, 50, 1, 1);
    		// Only player 1's total counts as the last score. topScore keeps the highest seen.
    		lastScore=scores1[11];
   		  
   		  	if(lastScore>topScore)
   		  		topScore=lastScore;
   		  			endDelay=0;
		}
    }
    
    /**
     * Title and main menu keys. From the title, any key opens the menu. In the menu, the arrows
     * cycle the single visible entry, and FIRE acts on it.
     */
    private void handleMenuKey(int keyCode)
    {
    	
    	int action;
    	// handle title menu input
    	action=getGameAction(keyCode);
    	if (state == 10)
	     {
	     	setState(11);
	     }
        else if(action==Canvas.LEFT||keyCode==Canvas.KEY_NUM4||action==Canvas.UP||keyCode==Canvas.KEY_NUM2)
        {
        	selectedIndex--;
        	// The wrap length follows menuMode: 6 entries without Continue, 7 with it.
        	if(selectedIndex<0)
	        selectedIndex= (menuMode==0?mainMenu.length-1:mainMenuWithContinue.length-1);
        }
        else if(action==Canvas.RIGHT||keyCode==Canvas.KEY_NUM6||action==Canvas.DOWN||keyCode==Canvas.KEY_NUM8)
        {
        	selectedIndex++;
        	if(selectedIndex> (menuMode==0?mainMenu.length-1:mainMenuWithContinue.length-1))
        		selectedIndex=0;
        }
        else if(action==Canvas.FIRE||keyCode==Canvas.KEY_NUM5)
        {
       	 // With Continue present, every entry after it sits one index higher, so each branch
       	 // checks both layouts.
       	 soundPlayer.play(1, 50, 1, 1);
       	// continue
	     if((menuMode==1&&selectedIndex==0))
	     {
	    	selectedIndex=0;

	    	// Continue keeps both sheets and the current player but restarts the turn and shows
	    	// the skip-tutorial prompt again.
	    	startGame(1);
		    state=90;
	     }
	       	 
	     // new game
	     else if((menuMode==1&&selectedIndex==1)|| (menuMode==0&&selectedIndex==0))
	     {
	    	// The state is set directly instead of through setState, so busy is left as startGame
	    	// set it and the timer's repaints take over.
	    	startGame(0);
	    	state=90;

	     }
	       	 
	     // sound
	     else if((menuMode==1&&selectedIndex==2)|| (menuMode==0&&selectedIndex==1))
	     {
   			 try
   			 {
	   			if(soundPlayer.enabled)
	   			{
	   				soundPlayer.stop(0, 0);
			       	soundPlayer.enabled=false;
			       	mainMenu[1]="Sound On";
	 			 	mainMenuWithContinue[2]="Sound On";

	   			}
	   			else
	   			{
			     	soundPlayer.enabled=true;

			     	mainMenu[1]="Sound Off";
				 	mainMenuWithContinue[2]="Sound Off";
	   				soundPlayer.play(0, 50, 1, 1); // menu
	   			}
   			 }
   			 catch(Exception e){}
	     }
	     // high score
	     else if((menuMode==1&&selectedIndex==3)|| (menuMode==0&&selectedIndex==2))
	     {
	     setState(50);
	     }
		   
      // instructions
	     else if((menuMode==1&&selectedIndex==4)|| (menuMode==0&&selectedIndex==3))
	     {
	     	setState(41);
	     }
	     // about
	     else if((menuMode==1&&selectedIndex==5)|| (menuMode==0&&selectedIndex==4))
	     {
	     	setState(42);
	     }
	     else
	     {
	       	 // exit
	       	setState(20);
	     }
        }

    	repaint();

    }
    
    /**
     * Help keys. The right soft key returns to the menu, and Up or Down scroll by one page of
     * visibleLines-1 lines, so one line from the previous page stays visible.
     */
    private void handleHelpKey(int keyCode)
    {
        int action;
    	
    	if(keyCode==-7)
    	{
    		if(state==41)
    			setState(11);
    		return;
    	}
    	
        action=getGameAction(keyCode);
        // scroll one page down or up
        if (action==Canvas.DOWN||keyCode==Canvas.KEY_NUM8)
        {
        	// Scrolls down only while the first line after the visible window still exists. For
        	// example, at offset -60 the check is 7+6=13 against the number of help lines.
        	if(visibleLines-(scrollOffset / lineHeight)<helpLines.length)
        	{
	            
	            scrollOffset-=(visibleLines-1)*lineHeight;
	            
        	}
        } else if(action==Canvas.UP||keyCode==Canvas.KEY_NUM2)
        {
            if(scrollOffset<0)
            {
	            scrollOffset+=(visibleLines-1)*lineHeight;
            }
        }
    	
        repaint();
        serviceRepaints();
    }

    /**
     * mode 0 starts a new game with cleared sheets and player 1. Any other mode keeps the sheets
     * and player, and only resets the turn, cursor and tutorial.
     */
    private void startGame(int mode)
    {
    	selectedIndex=0;
		gameOver =false;

    	cursorArea = 2;
    	cursorIndex = 0;
    	tick = 0;
    	tutorialChoice=0;
    	// Every start opens the skip-tutorial prompt and puts the cursor on the roll button.
    	menuMode=3;

    	showTip = true;
    	
    	toRoll=new boolean[] {true,true,true,true,true};
    	pauseMenu=new String[] {"Main Menu","Sound Off","Exit Game"};
    	// The pause menu is rebuilt on each start, so its sound label is set from the player's
    	// current state.
    	if(soundPlayer.enabled)
    		pauseMenu[1]="Sound Off";
    	else
    		pauseMenu[1]="Sound On";
		
		newTurn=true;
		rollsLeft=3;

    	// reset the score arrays for a new game
    	if(mode==0)
    	{
    		scores1=new int[] {0,0,0,0,0,0,0,0,0,0,0,0};
    		scores2=new int[] {0,0,0,0,0,0,0,0,0,0,0,0};
    		// The total slot (index 11) is pre-marked as used, so it can never be chosen and a
    		// full sheet sums to 12 in checkGameOver.
    		used1=new int[] {0,0,0,0,0,0,0,0,0,0,0,1};
    		used2=new int[] {0,0,0,0,0,0,0,0,0,0,0,1};
    		player=1;
    	}
    	try
    	{
	    	diceImage=Image.createImage("/Dice.png");
	        background=Image.createImage("/PlayBack.png");
	    
	        selector=Image.createImage("/Select.png");
	        bookImage=Image.createImage("/Book.png");
	        shakeDiceImage=Image.createImage("/ShakeDice.png");
    	}
    	catch(Exception e){}
        new Loader(new Screen(128,128));
		soundPlayer.stop(0,0);
        soundPlayer.play(2, 50, 1, 1);
        
        System.gc();
        // Clearing busy last lets the timer resume game repaints once everything is loaded.
        busy=false;
    	        
    }
    /**
     * Only mode 41 fills helpLines.
     */
    private void loadHelpText(int mode)
    {
    	if(mode==41) // instructions
    	{
		   helpLines=new String[] {"Yacht uses five dice. The object","is to make the best possible",
				   "hand in the following ","categories:",
				   " Hand","   Score",
				   "Ones","Total of ones",
				   "Twos","Total of twos",
				   "Threes","Total of threes",
				   "Fours","Total of fours",
				   "Fives","Total of fives",
				   "Sixes","Total of sixes",
				   "4 of a Kind","Dice total",
				   "5 of a Kind","50",
				   "4 Straight","25",
				   "5 Straight","30",
				   "Full House","Dice total"," ",
				   "There are 11 categories and you",
				   "have 11 turns. On each turn you",
				   "roll the dice three times. You","can keep one or more die from ",
				   "each roll to build your hand,",
				   "you can also discard the die or","dice you kept from the first",
				   "roll if the second roll changes","your mind. You can stand pat",
				   "after the first or second rolls","if your hand is good enough."," ",
				   "Your goal is to fill in each","category in the chart above ","with the highest possible",
				   "number. A 4-4-5-5-5 Full House,", "for example, is 23 points. Once",
				   "you fill a category, you cannot ","use it again. If you throw a ","second Full House, say a",
				   "4-4-4-3-3, you may choose the","Fours category. Your score for","that category would be 12 (the",
				   "threes  wouldn't count for","points)."};
    	}
    }
	
} // eoc
