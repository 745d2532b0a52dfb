/*
 * Form that collects a nick, an e-mail and a country and submits them with the final score. OK
 * requires nick and country, then starts a thread that replaces the form contents with a summary
 * and sends the values as a percent-encoded HTTP query. A 200 reply returns to the menu canvas in
 * its "HOF" state, while any failure leaves "Connection Failed" on the form. Cancel returns to the
 * menu and clears the game's scoreSubmitted flag.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreSubmitForm extends Form implements Runnable, CommandListener {


	private NuclearTagTeam_M2 midlet;

	private TextField nickField;
	private TextField emailField;
	private TextField countryField;

	private Command okCommand;
	private Command cancelCommand;

	private Thread submitThread;
	
	private Alert errorAlert;
	
	private HttpConnection connection; 
	    
	ScoreSubmitForm(NuclearTagTeam_M2 mObj) {

		super("Global Scorecard");
		
		midlet = mObj;
		
	
		errorAlert = new Alert("Global Scorecard");
			
		errorAlert.setString("Please enter mandatory fields marked with '*'.");
	
		errorAlert.setType(AlertType.ERROR);
			
		errorAlert.setTimeout(1000);
				
		nickField 	= new TextField("* Enter your nick:", "", 10, TextField.ANY);
	
		emailField 	= new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
			
		countryField = new TextField("* Enter your Country:", "", 30, TextField.ANY);
	
		okCommand 	= new Command("OK", Command.OK, 1);
				
		cancelCommand  = new Command("Cancel", Command.CANCEL, 2);

	// Add textfields and commands

		append(nickField); append(emailField); append(countryField); 
		
		addCommand(okCommand); addCommand(cancelCommand);
	
		setCommandListener(this);
	}
	public void commandAction(Command c, Displayable d){
	
		if(c==okCommand) {
			
			if(	(nickField.getString().equals("")) || (countryField.getString().equals("")) ) {
				
				// Once the 1000 ms alert ends, the display returns to this form.
				midlet.display.setCurrent(errorAlert, this);

			}

			else{

				// Network work runs on its own thread so the handler returns at once; removing OK
				// afterwards stops a second submission from this form.
				submitThread = new Thread(this);
				submitThread.start();

				removeCommand(okCommand);
					

			}
	
		}


		else if(c==cancelCommand) {

			okCommand		= null;
			cancelCommand	= null;

			nickField 		= null;
			emailField 		= null;
			countryField 	= null;

			midlet.menuCanvas.screenState = "menu";
			midlet.gameCanvas.scoreSubmitted = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
		}


	}
	
	public void run() {
	
	try {
			System.out.println(size());
			// Deletes from the last index down until the form is empty, so the status text
			// replaces the fields.
			while ( size() > 0) {
				delete(size() - 1);
			}
						
			append("\nsubmitting your score...");
			
			String str = "\nNick " + nickField.getString() + "\nScore " + midlet.gameCanvas.finalScore + "\ne-mail Address " + emailField.getString() + "\nCountry " + countryField.getString() + "\n";    
				
			append(str);
	
				
			// Spaces in the nick become underscores before encoding, and each value is
			// percent-encoded so characters such as & cannot split the query.
			connection = (HttpConnection)Connector.open("http://www.scores.example/backend/scoresubmission.asp?game=NuclearTagTeam&name=" + urlEncode(nickField.getString().replace(' ', '_')) + "&score=" + midlet.gameCanvas.finalScore + "&series=M2" + "&email=" + urlEncode(emailField.getString()) + "&country=" + urlEncode(countryField.getString()));
			
			System.out.println("Connection accepted " + connection);	
			
			// getResponseCode sends the request and waits for the reply; any code other than 200
			// becomes an IOException and takes the same failure path as a network error.
			int rc = connection.getResponseCode(); 

			if (rc != HttpConnection.HTTP_OK) throw new java.io.IOException("HTTP " + rc);

			while ( size() > 0) {
				delete(size() - 1);
			}
					
						
			removeCommand(okCommand);
			
			okCommand		= null;
			cancelCommand	= null;

			nickField 		= null;
			emailField 		= null;
			countryField 	= null;

			midlet.menuCanvas.screenState = "HOF";

			midlet.display.setCurrent(midlet.menuCanvas);

				

		} catch (Exception e) { 

			System.out.println("Exception caught " + e);

			while ( (size() >= 1)) {

				delete(size() - 1);			
			}

			append("Connection Failed\n");
	
		}
	
		finally {

			// Closes the connection whether the submission succeeded or failed.
			if (connection != null) {

				try {connection.close(); } catch (Exception e1) {}

			}
		}
	}

	// Percent-encodes a value for use as a query parameter
	private static String urlEncode(String value) throws java.io.UnsupportedEncodingException {
		// Works on UTF-8 bytes: ASCII letters, digits and - _ . @ pass through, and every other
		// byte becomes %XX in uppercase hex. Example: a space, 0x20, gives b>>4 = 2 and b&0xF = 0,
		// so "%20".
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer out = new StringBuffer();
		for (int index = 0; index < bytes.length; index++) {
			// Masking turns a negative signed byte such as (byte)0xC3 = -61 back into 195, keeping
			// both hex indices within 0 to 15.
			int b = bytes[index] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '@') {
				out.append((char) b);
			} else {
				out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
			}
		}
		return out.toString();
	}

}
