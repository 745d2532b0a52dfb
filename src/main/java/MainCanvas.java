/*
 * Draws and drives the game's front-end screens: loading bar, intro picture, main menu, pause
 * submenu, instructions, top scores, about page, score-submission prompt and global scorecard
 * notice. The current screen is the string screenState; paint branches on it to draw, while
 * keyPressed and keyReleased change it, the highlighted row and the scroll direction. Each paint
 * call advances the load bar, the scrolling text and the arrow blinking by one step, so their
 * speed follows how often repaint is requested. The first loading frame starts a thread that runs
 * run() to load the button and arrow images. The menu actions hand the display to the game canvas
 * and read and set its sound, saved-game and submitted-score flags.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runnable only so that run() can load the menu images on a separate thread started from the
 * loading screen.
 */
public final class MainCanvas extends Canvas implements Runnable {
	/**
	 * Expected values are "loading", "intro", "menu", "submenu", "instruction", "topscore",
	 * "wannacompete", "about" and "HOF"; any other value paints just the white background.
	 */
	String screenState = "loading";
	/**
	 * One index serves both the main menu and the submenu, and it wraps at each list's ends.
	 */
	int selectedIndex = 0;
	private NuclearTagTeam_M2 midlet;
	/**
	 * loadProgress is the filled width of the load bar in pixels (0 to 105, steps of 5);
	 * scrollOffset is zero or negative and shifts scrolling text up; scrollDirection is 0 for
	 * still, 1 for up and 2 for down; frameCounter counts paints for the arrow blinking.
	 */
	private int width, height, loadProgress = 0, scrollOffset, scrollDirection = 0, frameCounter = 0;
	/**
	 * keyPressed acts on the index, not the text, so the order matters; entries 0 and 2 are
	 * relabelled at run time.
	 */
	private String[] mainMenuItems = { "Start Game", "Instructions", "Sound(on)", 
			"Top Score", "About Playforge", "Exit" };			
	/**
	 * The order must match the index branches in the submenu part of keyPressed.
	 */
	private String[] submenuItems = { "Continue", "New Game", "Menu", "Exit" };
	private String[] aboutLines = { "", "Get the latest craze", "of Mobile Gaming.",
			"@ www.playforge.example.", "Creation Beyond", "Expectations."	};

	/**
	 * With 16 lines the text is 45 + 16*15 = 285 px tall, more than height - 45 = 159, so this
	 * screen scrolls and shows arrows.
	 */
	private String[] instructionLines = {
			"Press Joystick / 5 to", "pass the bomb between", "tag partners.", "The more 'passes'", "the higher the score.", "Press 2 / joystick up",
			"to jump over hurdles", "that come your way.", "You have 3 chances", "to keep up the tag", "chase.", "Cover the maximum",
			"distance to become", "a true threat to", "the free world",	"" };

	private Image logoImage, introImage;
	Image menuBackground;
	Image arrowUpImage, arrowDownImage, buttonImage;
	Image selectedButtonImage;

	/**
	 * The screen size is fixed at 176x204 rather than read from the device. Only the logo is
	 * loaded here so that the first loading frame can draw it; on failure the exception is printed
	 * and logoImage stays null.
	 */
	MainCanvas(NuclearTagTeam_M2 midlet) {
		this.midlet = midlet;
		this.width = 176;
		this.height = 204;
		try { // load images here
			logoImage = Image.createImage("/logo.png");
			System.out.println("images loaded");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}
	}

	/**
	 * One try wraps all four loads, so if one fails the images after it stay null.
	 */
	public void run() {
		try {
			arrowUpImage = Image.createImage("/arrup.png");
			arrowDownImage = Image.createImage("/arrdown.png");
			buttonImage = Image.createImage("/button1.png");
			selectedButtonImage = Image.createImage("/button2.png");
			System.out.println("images loaded");

		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}	
	}

	public void paint(Graphics graphics) {
		// Every state starts from a white full-screen fill, which clears the last frame.
		graphics.setColor(255, 255, 255);	
		graphics.fillRect(0, 0, width, height);
		frameCounter++;
		if (screenState.equals("loading")) {
			// loadProgress is 0 only on the first loading frame, so the loader thread is started
			// once.
			if (loadProgress == 0) {
				new Thread(this).start();	// start the thread
			}
			graphics.drawImage(logoImage, width / 2, height / 2,	// Draw Logo
					Graphics.HCENTER | Graphics.VCENTER);
			graphics.setColor(0, 0, 0);
			// The black track is 105 px wide and starts at 176/2 - 49 = 39; the red bar on top of
			// it grows to loadProgress pixels.
			graphics.fillRect(((width / 2) - 49), height - 12, 105, 8);
			graphics.setColor(255, 0, 0);
			graphics.fillRect(((width / 2) - 49), height - 12, loadProgress, 8);
			// Adding 5 per paint takes 21 frames to reach 105 and switch to the intro screen.
			loadProgress += 5;
			if (loadProgress >= 105) {
				screenState = "intro";
			}

		} else if (screenState.equals("intro")) {	// Intro screen here
			
			// Drops the logo reference once loading is over.
			logoImage = null;

			// Runs on every intro frame while sound is on; exceptions are printed and ignored.
			if (midlet.gameCanvas.soundEnabled) {
				try {
					midlet.midiPlayer.start();
				} catch (Exception e) {
					System.out.println("exception caught");
				}
			}
			
			try {
				// Loaded once; if loading fails it stays null and the load is tried again on the
				// next frame.
				if (introImage == null) {
					introImage = Image.createImage("/intro.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(introImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);

		} else if (screenState.equals("submenu")) {

			try {
				// Called on every submenu frame, so the music stops once the screen moves on from
				// the intro.
				midlet.midiPlayer.stop();
			} catch (Exception e) {
				System.out.println("Exception in Playing Intro Sound " + e);
			}
			
			int i;
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			// Button row i is drawn at y = 30 + 19i - 1, for example 67 for i = 2; the highlighted
			// row gets the selected button image.
			for (i = 0; i < submenuItems.length; i++) {
				
				if (i == selectedIndex) {
					graphics.drawImage(selectedButtonImage, 8, 30 + (i * 19)
							- 1, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawImage(buttonImage, 8, 30 + (i * 19) - 1,
							Graphics.TOP | Graphics.LEFT);
				}
				graphics.setColor(112, 80, 58);
			}

			// Labels are drawn in a second pass so that every one sits on top of the buttons, 5 px
			// below the button's top edge.
			for (i = 0; i < submenuItems.length; i++) {
				BitmapFont.drawText(graphics, submenuItems[i], width/2, 30 + (i * 19) + 4, 0, 0, BitmapFont.pinkFontImage);
			}
			graphics.setClip(0, 0, width, height);

		} else if (screenState.equals("menu")) {
			try {
				midlet.midiPlayer.stop();
			} catch (Exception e) {
				System.out.println("Exception in Playing Intro Sound " + e);
			}

			int i;
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			
			// The first item becomes Continue when a game is saved and its score not yet
			// submitted, and Play Again when the score was submitted; otherwise it keeps its
			// current label.
			if (midlet.gameCanvas.hasSavedGame == 1 && midlet.gameCanvas.scoreSubmitted == 0) {
				mainMenuItems[0] = "Continue";	
			} else if (midlet.gameCanvas.hasSavedGame == 1 && midlet.gameCanvas.scoreSubmitted == 1) {
				mainMenuItems[0] = "Play Again";	
			}

			// The main menu starts higher than the submenu, at 18, so that all six rows fit: the
			// last button is at 18 + 5*19 - 1 = 112.
			for (i = 0; i < mainMenuItems.length; i++) {
				
				if (i == selectedIndex) {
					graphics.drawImage(selectedButtonImage, 8, 18 + (i * 19)
							- 1, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.drawImage(buttonImage, 8, 18 + (i * 19) - 1,
							Graphics.TOP | Graphics.LEFT);
				}
				graphics.setColor(112, 80, 58);
			}

			for (i = 0; i < mainMenuItems.length; i++) {
				BitmapFont.drawText(graphics, mainMenuItems[i], width/2, 18 + (i * 19) + 4, 0, 0, BitmapFont.pinkFontImage);
			}	
			graphics.setClip(0, 0, width, height);		

		} else if (screenState.equals("instruction")) {
			int i;
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			graphics.setColor(0, 0, 0);
			
			graphics.drawImage(selectedButtonImage, 8, 5,
					Graphics.TOP | Graphics.LEFT);			
			BitmapFont.drawText(graphics, "Instructions", width / 2, 10, 0, 0, BitmapFont.pinkFontImage);

			for (i = 0; i < instructionLines.length; i++) {
				if ((45 + (i * 15) + scrollOffset) < (130)
						&& (45 + (i * 15) + scrollOffset) > (35)) {
					BitmapFont.drawText(graphics, instructionLines[i], width/2, 45 + (i * 15) + scrollOffset, 0, 0, BitmapFont.greenFontImage); 
				}
			}

			// Up scrolling stops at offset 0. Down scrolling moves 5 px per frame while 285 +
			// offset > 159, so it stops at -130, where the bottom is at 155.
			if ((45 + (instructionLines.length * 15)) > (height - 45)) {
				if (scrollDirection == 1) {
					if (scrollOffset < 0)
						scrollOffset += 5;
				} else if (scrollDirection == 2) {
					if ((45 + (instructionLines.length * 15) + scrollOffset) > (height - 45))
						scrollOffset -= 5;
				}
			}
			BitmapFont.drawText(graphics, "Back", width - 20, height - 20 - 30, 0, 0, BitmapFont.greenFontImage);
			graphics.setClip(0, 0, width, height);
			// Each arrow appears only when more text lies that way, and it is hidden one frame in
			// eight (frameCounter % 8 == 0), which makes it blink.
			if ((45 + (instructionLines.length * 15)) > (height - 45)) {
				if (scrollOffset < 0 && (frameCounter % 8) != 0) {
					graphics.drawImage(arrowUpImage, width / 2, 45 - 17,Graphics.TOP | Graphics.HCENTER);
				}
				if ((45 + (instructionLines.length * 15) + scrollOffset) > (height - 45)
						&& (frameCounter % 8) != 0) {
					graphics.drawImage(arrowDownImage, width / 2, height - 45
							- 19, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		} else if (screenState.equals("topscore")) {
			graphics.setColor(0, 0, 0);
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(selectedButtonImage, 8, 5,
					Graphics.TOP | Graphics.LEFT);			
			BitmapFont.drawText(graphics, "Top Score", width / 2, 10, 0, 0, BitmapFont.pinkFontImage);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			// Scores are reloaded from SaveData on every paint of this screen. Each row except the
			// last entry is drawn with the name at x 50 and the score at x 120, in rows 18 px
			// apart starting at 45.
			SaveData.loadScores(SaveData.names, SaveData.scores);
			for (int i = 0; i < SaveData.scores.length - 1; i++) {
				BitmapFont.drawText(graphics, "" + SaveData.names[i], 50, (i * 18) + 45, 0, 0, BitmapFont.greenFontImage);
				BitmapFont.drawText(graphics, "" + SaveData.scores[i], 120, (i * 18) + 45, 0, 0, BitmapFont.greenFontImage);
			}
			BitmapFont.drawText(graphics, "Back", width - 20, height - 20 - 30, 0, 0, BitmapFont.greenFontImage);
			graphics.setClip(0, 0, width, height);

			graphics.setColor(0, 0, 0);
			// Grid lines: one horizontal line above each row at 40 + 18i, and three verticals at x
			// = 15, 88 and 161, since width/2 - 15 = 73.
			for (int i = 0; i < SaveData.scores.length; i++) {
				graphics.drawLine(15, (i * 18) + 40, width - 15, (i * 18) + 40);
			}
			for (int i = 0; i < 3; i++) {
				graphics.drawLine(15 + i * (width / 2 - 15), 40, 15 + i * (width / 2 - 15), 40 + (SaveData.scores.length - 1) * 18);
			}

		} else if (screenState.equals("wannacompete")) {
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP
					| Graphics.LEFT);

			BitmapFont.drawText(graphics, "Submit your score to", width/2, 20, 0, 0, BitmapFont.greenFontImage);			
			BitmapFont.drawText(graphics, "compete with gamers", width/2, 35, 0, 0, BitmapFont.greenFontImage);			
			BitmapFont.drawText(graphics, "all round the globe.", width/2, 50, 0, 0, BitmapFont.greenFontImage);			
			BitmapFont.drawText(graphics, "( This feature will", width/2, 65, 0, 0, BitmapFont.greenFontImage);			
			BitmapFont.drawText(graphics, "depend on carrier ", width/2, 80, 0, 0, BitmapFont.greenFontImage);			
			BitmapFont.drawText(graphics, "networks and handset", width/2, 95, 0, 0, BitmapFont.greenFontImage);			
			BitmapFont.drawText(graphics, "compatibility. )", width/2, 110, 0, 0, BitmapFont.greenFontImage);			

			graphics.setClip(0, 0, width, height);
			// The Yes and No soft-key labels use the system font in white at y = 204 - 65 = 139.
			graphics.setColor(255, 255, 255);
			graphics.drawString("Yes(*)", 5, height - 25 - 40, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawString("No(#)", width - 5, height - 25 - 40,
					Graphics.TOP | Graphics.RIGHT);

		} else if (screenState.equals("about")) {
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP
					| Graphics.LEFT);

			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			graphics.setColor(0, 0, 0);
			graphics.drawImage(selectedButtonImage, 8, 5, Graphics.TOP | Graphics.LEFT);
			BitmapFont.drawText(graphics, "About Playforge", width/2, 10, 0, 0, BitmapFont.pinkFontImage);
			// The same clipping window as the instructions, starting at 40. Six lines give 40 + 90
			// = 130, which is not more than height - 40 = 164, so the scroll and arrow branches
			// stay inactive and the offset stays at the 0 set on entry.
			for (int i = 0; i < aboutLines.length; i++) {
				if ((40 + (i * 15) + scrollOffset) < (130)
						&& (40 + (i * 15) + scrollOffset) > (35)) {
					BitmapFont.drawText(graphics, aboutLines[i], width/2, 40 + (i * 15) + scrollOffset, 0, 0, BitmapFont.greenFontImage);
				}    
			}
			if ((40 + (aboutLines.length * 15)) > (height - 40)) {
				if (scrollDirection == 1) 
				{ // Up Scroll
					if (scrollOffset < 0) {
						scrollOffset += 5;
					}
				} else if (scrollDirection == 2) {// Down Scroll
					if ((40 + (aboutLines.length * 15) + scrollOffset) > (height - 40)) {
						scrollOffset -= 5;
					}
				}
			}
			BitmapFont.drawText(graphics, "Back", width - 20, height - 20 - 30, 0, 0,BitmapFont.greenFontImage);
			graphics.setClip(0, 0, width, height);
			if ((40 + (aboutLines.length * 15)) > (height - 40)) {
				if (scrollOffset < 0 && (frameCounter % 8) != 0) {
					graphics.drawImage(arrowUpImage, width / 2, 40 - 17,
							Graphics.TOP | Graphics.HCENTER);
				}
				if ((40 + (aboutLines.length * 15) + scrollOffset) > (height - 40)
						&& (frameCounter % 8) != 0) {
					graphics.drawImage(arrowDownImage, width / 2, height - 40
							- 19, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}

		} else if (screenState.equals("HOF")) {
			try {
				if (menuBackground == null) {
					menuBackground = Image.createImage("/menu.png");
				}
			} catch (Exception e) {
			}

			graphics.drawImage(menuBackground, 0, 0, Graphics.TOP
					| Graphics.LEFT);

			graphics.setColor(0, 0, 0);
			graphics.drawImage(selectedButtonImage, 8, 5, Graphics.TOP | Graphics.LEFT);
			BitmapFont.drawText(graphics, "Global Scorecard", width/2, 10, 0, 0, BitmapFont.pinkFontImage);

			BitmapFont.drawText(graphics, "Retrieval of  ", width/2, 40, 0, 0, BitmapFont.greenFontImage);
			BitmapFont.drawText(graphics, "Global Scorecard", width/2, 55, 0, 0, BitmapFont.greenFontImage);
			BitmapFont.drawText(graphics, "will depend on ", width/2, 70, 0, 0, BitmapFont.greenFontImage);
			BitmapFont.drawText(graphics, "carrier networks ", width/2, 85, 0, 0, BitmapFont.greenFontImage);
			BitmapFont.drawText(graphics, "and handset ", width/2, 100, 0, 0, BitmapFont.greenFontImage);
			BitmapFont.drawText(graphics, "compatibility.", width/2, 115, 0, 0,BitmapFont.greenFontImage);

			// The star key continues to the global score screen, and the pound key goes back to
			// the menu.
			BitmapFont.drawText(graphics, "Back", width - 20, height - 22 - 40, 0, 0, BitmapFont.greenFontImage);
			BitmapFont.drawText(graphics, "Continue", 30, height - 22 - 40, 0, 0, BitmapFont.greenFontImage);
		}
	}

	/**
	 * The switch compares the raw keyCode against number-key constants, Canvas game-action
	 * constants and raw device codes together.
	 */
	public void keyPressed(int keyCode) {

		switch (keyCode) {
		
		case KEY_NUM2:
		case Canvas.UP:
		case -1:
			// Up wraps from the top row to the bottom one; for example, index 0 in the main menu
			// becomes 5.
			if (screenState.equals("menu")) {
				selectedIndex -= 1;
				if (selectedIndex < 0) {
					selectedIndex = mainMenuItems.length - 1;
				}
			} else if (screenState.equals("submenu")) {
				selectedIndex -= 1;
				if (selectedIndex < 0) {
					selectedIndex = submenuItems.length - 1;
				}
			} else if (screenState.equals("instruction")) {
				// Start Up Scroll
				scrollDirection = 1;
			} else if (screenState.equals("about")) {
				// Start Up Scroll
				scrollDirection = 1;
			}

			break;
		case KEY_NUM8:
		case Canvas.DOWN:
		case -6:
			if (screenState.equals("menu")) {
				selectedIndex += 1;
				if (selectedIndex > mainMenuItems.length - 1) {
					selectedIndex = 0;
				}
			} else if (screenState.equals("submenu")) {
				selectedIndex += 1;
				if (selectedIndex > submenuItems.length - 1) {
					selectedIndex = 0;
				}
			} else if (screenState.equals("instruction")) {
				// Start Down Scroll
				scrollDirection = 2;
			} else if (screenState.equals("about")) {
				// Start Down Scroll
				scrollDirection = 2;
			}
			break;
		case KEY_NUM5:
		case 20:
		case -20:

			// The select key leaves the intro only by going to the main menu.
			if (screenState.equals("intro")) 
			{
				screenState = "menu";
				
			}else if (screenState.equals("menu")) {
				if (selectedIndex == 0) {	// Start / Continue
						// Marking a saved game makes the menu show Continue afterwards; if the
						// last score was submitted, the game is first reset and restarted and the
						// flag is cleared.
						midlet.gameCanvas.hasSavedGame = 1;
						if (midlet.gameCanvas.scoreSubmitted == 1) {
							midlet.gameCanvas.resetGame();
							midlet.gameCanvas.startNewGame();
							midlet.gameCanvas.scoreSubmitted = 0;
						}						
						midlet.display.setCurrent(midlet.gameCanvas);						
				} else if (selectedIndex == 1) { // Instructions
						scrollOffset = 0;
						screenState = "instruction";
						
				} else if (selectedIndex == 2) {
						// The label text itself holds the toggle state, so these strings must
						// match the ones in mainMenuItems exactly.
						if (mainMenuItems[selectedIndex].equals("Sound(on)")) {
							mainMenuItems[selectedIndex] = "Sound(off)";
							midlet.gameCanvas.soundEnabled = false;
							
						} else if (mainMenuItems[selectedIndex].equals("Sound(off)")) {
							mainMenuItems[selectedIndex] = "Sound(on)";
							midlet.gameCanvas.soundEnabled = true;							
						}					
						
				} else if (selectedIndex == 3) { // Top Score
					screenState = "topscore";
					
				} else if (selectedIndex == 4) { // About
					screenState = "about";
					scrollOffset = 0;
					
				} else if (selectedIndex == 5) { // Exit
					// Exit hands the midlet to WRAPPER.checkLicense instead of ending here.
					WRAPPER.checkLicense(midlet);
				}
				
			} else if (screenState.equals("submenu")) {				
				if (selectedIndex == 0) { // Continue
					midlet.display.setCurrent(midlet.gameCanvas);
					
				} else if (selectedIndex == 1) { // New Game
					midlet.gameCanvas.resetGame();
					midlet.gameCanvas.startNewGame();					
					midlet.gameCanvas.scoreSubmitted = 0;			
					midlet.display.setCurrent(midlet.gameCanvas);
					
				} else if (selectedIndex == 2) { // Menu
					screenState = "menu";	
					// Puts the highlight back on the first main-menu row.
					selectedIndex = 0;
					
				} else if (selectedIndex == 3) { // Exit
					WRAPPER.checkLicense(midlet);
				}
			}
			break;
		case KEY_STAR:
		case 21:
		case -21:
			// Yes(*) / Continue
			if (screenState.equals("HOF")) {
				midlet.globalScoreScreen = new GlobalScoreScreen(midlet);
				midlet.display.setCurrent(midlet.globalScoreScreen);
				
			} else if (screenState.equals("wannacompete")) {
				midlet.scoreSubmitForm = new ScoreSubmitForm(midlet);
				midlet.display.setCurrent(midlet.scoreSubmitForm);
			}
			break;
		case 22:
		case -22:
		// The pound key returns to the menu from any state of this canvas, and selectedIndex is
		// kept.
		case KEY_POUND:
			screenState = "menu";			
			break;
		default:
			break;
		}
	}

	/**
	 * Releasing either up or down clears scrollDirection, so scrolling stops on the instructions
	 * and about screens only.
	 */
	public void keyReleased(int i) {
		switch (i) {
		case -1:
		case Canvas.UP:
		case KEY_NUM2:
			// Stop Up Scroll
			if (screenState.equals("instruction")) {
				scrollDirection = 0;
			} else if (screenState.equals("about")) {
				scrollDirection = 0;
			}
			break;
		case Canvas.DOWN:
		case -6:
		case KEY_NUM8:
			if (screenState.equals("instruction")) {
				// Stop Down Scroll
				scrollDirection = 0;
			} else if (screenState.equals("about")) {
				// Stop Down Scroll
				scrollDirection = 0;
			}
			break;
		default:
			break;
		}
	}

}
