/**
 * A request of the ad host that connects on its own thread, off the UI thread.
 */
abstract class BaseRequest extends Thread {

	final AppHost host;

	BaseRequest(AppHost host) {
		this.host = host;
	}

	public final void run() {
		connect();
	}

	protected abstract void connect();
}
