/*
 * Callback that adds one command to its owning screen when shown, does nothing on hide, and
 * reports errors through the owner's showError.
 */
import javax.microedition.lcdui.Command;

final class AddCommandCallback implements GameCallback {

	private final BaseScreen owner;
	private final Command command;

	public AddCommandCallback(BaseScreen owner, Command command) {
		this.owner = owner;
		this.command = command;
	}

	public void onShow() {
		owner.addCommand(command);
	}

	public void onHide() {
	}

	public void onError(Exception exception) {
		owner.showError(exception);
	}
}
