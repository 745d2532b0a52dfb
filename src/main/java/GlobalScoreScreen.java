/*
 * Shows a form that fetches the game's global scorecard over HTTP on its own thread and puts the
 * reply text in place of a waiting message. The constructor starts that thread, so loading begins
 * when the screen is made. Back hands the display to the menu canvas and sets its state to "menu".
 * Any failure replaces the text with "Connection Failed".
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The global scorecard of the game, read from the score server.
 */
final class GlobalScoreScreen extends Form implements Runnable, CommandListener {

	private NuclearTagTeam_M2 midlet;

	private Command backCommand;

	GlobalScoreScreen(NuclearTagTeam_M2 mObj) {

		super("Global Scorecard");

		midlet = mObj;

		backCommand = new Command("Back", Command.BACK, 1);

		append("\nretrieving the scorecard...");

		addCommand(backCommand);

		setCommandListener(this);

		// The network read runs off the UI thread, so making the screen returns at once while the
		// fetch goes on.
		new Thread(this).start();
	}

	public void commandAction(Command c, Displayable d) {

		if (c == backCommand) {

			midlet.menuCanvas.screenState = "menu";
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}

	public void run() {

		HttpConnection connection = null;

		InputStream in = null;

		try {
			connection = (HttpConnection)Connector.open("http://www.scores.example/backend/scorecard.asp?game=NuclearTagTeam&series=M2");

			// A reply other than 200 is thrown as an IOException, so it ends in the same
			// "Connection Failed" text as a network error.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) throw new java.io.IOException("HTTP " + connection.getResponseCode());

			in = connection.openInputStream();

			StringBuffer text = new StringBuffer();

			for (int c = in.read(); c != -1; c = in.read()) {
				// Each byte becomes one char of the same value, 0 to 255; no charset decoding is
				// done.
				text.append((char) c);
			}

			// Removing the waiting message first leaves the scorecard as the form's only item,
			// item 0.
			deleteAll();

			append(text.toString());

		} catch (Exception e) {

			System.out.println("Exception caught " + e);

			deleteAll();

			append("Connection Failed\n");

		} finally {

			if (in != null) {

				try {in.close(); } catch (Exception e1) {}
			}

			if (connection != null) {

				try {connection.close(); } catch (Exception e1) {}
			}
		}
	}
}
