/*
 * The game MIDlet. initialize builds the display, the full-screen menu and game canvases and a
 * repaint thread, and must run before startApp, which uses them. The first startApp prepares the
 * intro MIDI player (printing and ignoring any failure), reads saved level data, starts the
 * repaint thread and shows the menu. The started flag keeps later calls from starting the thread
 * twice, and a new initialize clears it along with creating a fresh thread.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class NuclearTagTeam_M2 extends MIDlet  {

	MainCanvas menuCanvas;

	private RepaintThread repaintThread;

	GameCanvas gameCanvas;

	ScoreSubmitForm scoreSubmitForm;

	GlobalScoreScreen globalScoreScreen;

	TopScoreForm topScoreForm;

	Display display;

	private boolean started;
	Player midiPlayer;

	public NuclearTagTeam_M2() {

		super();
	}

	public final void initialize() {
		started = false;
		display = Display.getDisplay(this);
		menuCanvas = new MainCanvas(this);
		menuCanvas.setFullScreenMode(true);
		repaintThread = new RepaintThread(this);
		gameCanvas = new GameCanvas(this);
		gameCanvas.setFullScreenMode(true);
	
	}
	
	

	
	public void startApp() {
		if (!started) {
			try {
				midiPlayer = Manager.createPlayer(getClass()
						.getResourceAsStream("/intros.mid"), "audio/midi");

				midiPlayer.prefetch();

				midiPlayer.realize();
			} catch (IOException ioe) {
				System.out.println("not created" + ioe);

			} catch (MediaException me) {
				System.out.println("not created" + me);

			} catch (Exception er) {
				System.out.println("created" + er);

			}

			SaveData.loadLevel();
	
			repaintThread.start();
			display.setCurrent(menuCanvas);
			started = true;
		}
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}

	
}
