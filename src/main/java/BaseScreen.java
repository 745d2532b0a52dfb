/*
 * Form that a callback draws on, with a Retry command and helpers to clear it or show an
 * exception.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * The screen that a GameCallback shows its outcome on.
 */
abstract class BaseScreen extends Form {

	final Command retryCommand = new Command("Retry", Command.SCREEN, 1);

	BaseScreen(String title) {
		super(title);
	}

	final void resetScreen() {
		deleteAll();
		removeCommand(retryCommand);
	}

	final void releaseScreen() {
		deleteAll();
	}

	/**
	 * Clears items and Retry, then shows the exception's text.
	 */
	final void showError(Exception exception) {
		resetScreen();
		setTitle(Messages.ERROR_TITLE);
		append(exception.toString());
	}
}
