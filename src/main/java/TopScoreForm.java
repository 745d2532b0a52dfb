/*
 * Collects the player's name, up to eight characters, after a top score. On OK it writes the name
 * and the game canvas's final score into index 5 of SaveData's tables, saves them and returns to
 * the menu canvas in the "wannacompete" state. Cancel returns to the "menu" state without saving.
 * An empty name shows an error alert for one second and then this form again.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener {

    private NuclearTagTeam_M2 game;
    private TextField nameField;
    private Command okCommand, cancelCommand;
    private Alert errorAlert;

    TopScoreForm(NuclearTagTeam_M2 theGame) {
        super("Top Score");
        game = theGame;
        errorAlert = new Alert("Top Score");
        errorAlert.setString("Please enter your name.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        nameField = new TextField("Enter your name", "", 8, TextField.ANY);
        okCommand = new Command("OK",Command.OK,1);
        cancelCommand = new Command("Cancel",Command.CANCEL,1); 
    	append(nameField);
    	addCommand(okCommand);
    	addCommand(cancelCommand);
		setCommandListener(this);
    }

	public final void commandAction(Command c, Displayable s) {
        if(c==okCommand) {
            // Only exactly empty text is rejected; a name made of spaces is accepted.
            if (nameField.getString().equals("")) {
                game.display.setCurrent(errorAlert, this);
            } else {
                // Index 5 is overwritten on every OK; this method does no ranking or comparison
                // against the other entries.
                SaveData.scores[5] = game.gameCanvas.finalScore;
                SaveData.names[5] = nameField.getString();
                SaveData.saveScores(SaveData.names, SaveData.scores);
                nameField = null;
                okCommand = null;
                // The menu canvas is shown before its state and selection are reset, in the same
                // display call order as the cancel path's reverse.
                game.display.setCurrent(game.menuCanvas);
                game.menuCanvas.screenState = "wannacompete";
                game.menuCanvas.selectedIndex = 0;
            }    
        } else if (c == cancelCommand) {
            okCommand = null;
            cancelCommand = null;
            nameField = null;
            game.menuCanvas.screenState = "menu";
            game.menuCanvas.selectedIndex = 0;
            game.display.setCurrent(game.menuCanvas);
        }
    }
}
