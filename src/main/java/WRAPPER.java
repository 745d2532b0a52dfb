/*
 * Launch wrapper around the game MIDlet. The first startApp hands control to an AppHost, and later
 * startApp calls run the game only while licenseChecked is false. restart clears that flag,
 * rebuilds the game with initialize and calls startApp, which then takes the game path.
 */
import javax.microedition.midlet.MIDlet;

public class WRAPPER extends NuclearTagTeam_M2 {
	private boolean launched;

	private static boolean licenseChecked;

	public WRAPPER() {
		super();
	}

	/**
	 * Any MIDlet other than a WRAPPER is destroyed.
	 */
	public static void checkLicense(MIDlet midlet) {
		if (midlet instanceof WRAPPER) {
			licenseChecked = true;
			AppHost host = new AppHost(midlet);
			host.setKey("YOUR_APP_ID");
			host.attach((WRAPPER) midlet);
			host.finish();
		} else {
			midlet.notifyDestroyed();
		}
	}

	public final void quit() {
		licenseChecked = false;
		notifyDestroyed();
	}

	public void startApp() {
		if (!launched) {
			launched = true;
			licenseChecked = true;
			AppHost host = new AppHost(this);
			host.setKey("YOUR_APP_ID");
			host.attach(this);
			host.begin();
		} else {
			if (!licenseChecked) {
				try {
					super.startApp();
				} catch (Exception e) {
				}
			}
		}
	}

	public final void restart() {
		licenseChecked = false;
		try {
			 super.initialize();
		} catch (Exception e) {
			throw new Error(e.toString());
		}
		try {
			startApp();
		} catch (Exception e) {
			throw new Error(e.getMessage());
		}
	}

}
