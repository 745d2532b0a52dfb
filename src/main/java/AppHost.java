/*
 * Drives the ads around a game on one Form. begin shows a loading screen and starts an AdRequest,
 * and receive parses the batch into the cache, saves it, shows the outcome through the current
 * callback and calls runAll. deliver renders cached ads as images or tag-stripped text. finish
 * swaps in an exit-command callback to show the exit ads, or quits. The callback field is replaced
 * by begin and finish, and receive, deliver and openConnection report errors through it, so one of
 * begin or finish must run first; setKey and attach must come before begin and exitApp.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The ad host: fetches the ad batch and shows the start ads before the game,
 * and the exit ads when the game ends.
 */
final class AppHost extends BaseScreen implements CommandListener {

	/** The ad server that serves the ad batches. */
	static final String AD_SERVER = "http://ads.hovr.example/adbatch";

	/** Content type of an ad batch: parts of UTF header pairs ended by "", type, length, content; an empty type ends it. */
	static final String BATCH_TYPE = "application/vnd.hovr.batch";

	/** Bytes written before each cached ad. */
	static final byte[] header = { 'H', 'O', 'V', 'R', 1 };

	private final Command playCommand = new Command("Play", Command.OK, 1);
	private final Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private final Display display;
	private final AdCache cache = new AdCache(this);
	/**
	 * Holds the callback for the current flow; begin and finish each replace it.
	 */
	private GameCallback callback;
	private WRAPPER wrapper;
	private String key;
	private String id;

	AppHost(MIDlet midlet) {
		super("");
		display = Display.getDisplay(midlet);
		setCommandListener(this);
	}

	void setKey(String key) {
		this.key = key;
	}

	void attach(WRAPPER wrapper) {
		this.wrapper = wrapper;
	}

	WRAPPER getWrapper() {
		return wrapper;
	}

	void setID(String id) {
		this.id = id;
	}

	String getPlatform() {
		return System.getProperty("microedition.platform");
	}

	void begin() {
		callback = new ChainedCallback(this, cache);
		resetScreen();
		append("Loading...");
		display.setCurrent(this);
		// The key and platform go into the query unencoded, so if setKey was never called the
		// query holds key=null.
		new AdRequest(this, AD_SERVER + "?key=" + key + "&platform=" + getPlatform(), "Loading").start();
	}

	void finish() {
		callback = new AddCommandCallback(this, exitCommand);
		display.setCurrent(this);
		// When loadRecords returns true the exit ads are shown with the Exit command; otherwise
		// the app quits at once.
		if (cache.loadRecords(this, false)) {
			callback.onShow();
		} else {
			exitApp();
		}
	}

	void exitApp() {
		wrapper.quit();
	}

	void onError(Exception e) {
		System.out.println("Ad host error " + e);
	}

	public void commandAction(Command c, Displayable d) {
		// Retry reruns begin with a new callback and request, Play hides the ads and restarts the
		// game, and any other command quits.
		if (c == retryCommand) {
			begin();
		} else if (c == playCommand) {
			callback.onHide();
			wrapper.restart();
		} else {
			exitApp();
		}
	}

	/** Shows the cached ads of the given ids; the start ads get the command that goes on to the game. */
	void deliver(byte[] ids, boolean immediate) {
		setTitle("Advertisement");
		try {
			for (int i = 0; i < ids.length; i++) {
				// Each id byte names a store, so id 3 reads AdCache3; ids with no record are
				// skipped.
				Object[] record = cache.loadAdRecord(this, "AdCache" + ids[i]);
				if (record == null) {
					continue;
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) record[1]));
				// The cached bytes hold the header, then UTF name and value pairs ended by an
				// empty name, which are read and dropped to reach the type.
				in.skipBytes(header.length);
				while (in.readUTF().length() > 0) {
					in.readUTF();
				}
				String type = in.readUTF();
				// A long length comes before the content; readFully throws EOFException if fewer
				// bytes remain.
				byte[] content = new byte[(int) in.readLong()];
				in.readFully(content);
				if (type.startsWith("image")) {
					append(Image.createImage(content, 0, content.length));
				} else {
					StringBuffer text = new StringBuffer();
					boolean inTag = false;
					String xhtml = new String(content, "UTF-8");
					// Drops everything from '<' to '>' inclusive, so "<b>Hi</b> there" yields "Hi
					// there"; an unclosed '<' hides the rest.
					for (int k = 0; k < xhtml.length(); k++) {
						char ch = xhtml.charAt(k);
						if (ch == '<' || ch == '>') {
							inTag = ch == '<';
						} else if (!inTag) {
							text.append(ch);
						}
					}
					append(text.toString().trim());
				}
			}
			// Any exception above skips this, so Play is added only once every ad is appended.
			if (immediate) {
				addCommand(playCommand);
			}
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	/** Reads the ad batch part by part into the cache, then shows its outcome. */
	void receive(int status, String type, String location, InputStream in) {
		try {
			// A status other than 200 or another content type becomes an IOException and goes to
			// callback.onError, like any parse failure.
			if (status != HttpConnection.HTTP_OK || !BATCH_TYPE.equals(type)) {
				throw new IOException("Bad ad batch: " + status + " " + type);
			}
			DataInputStream data = new DataInputStream(in);
			cache.startBatch();
			while (true) {
				Hashtable headers = new Hashtable();
				// A stream that ends mid-part throws EOFException, and saveCache is then never
				// called.
				for (String name = data.readUTF(); name.length() > 0; name = data.readUTF()) {
					headers.put(name, data.readUTF());
				}
				String partType = data.readUTF();
				// An empty part type marks the end and follows its own empty header list.
				if (partType.length() == 0) {
					break;
				}
				byte[] part = new byte[(int) data.readLong()];
				data.readFully(part);
				cache.receiveAd(headers, partType, part.length, new ByteArrayInputStream(part));
			}
			cache.saveCache();
			callback.onShow();
			cache.runAll();
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	static void openConnection(AppHost host, ResponseHandler handler, String url, String title) {
		HttpConnection connection = null;
		try {
			host.setTitle(title);
			connection = (HttpConnection) Connector.open(url);
			// The handler must finish reading the stream inside onResponse, because the connection
			// is closed right after it returns.
			handler.onResponse(connection.getResponseCode(), connection.getType(),
					connection.getHeaderField("Location"), connection.openInputStream());
		} catch (Exception e) {
			host.callback.onError(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
				}
			}
		}
	}

	static void closeStore(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	static int randomIndex(Random random, int size) {
		// Gives 0 to size-1; a size of zero or less throws IllegalArgumentException.
		return random.nextInt(size);
	}

	/** Reads until the array is full or the stream ends. */
	static void readFully(InputStream in, int offset, byte[] data) throws IOException {
		int read;
		// Stops at a full array or a read of 0 or -1 without error: for 10 bytes with reads of 6
		// then 4, offset goes 0, 6, 10.
		while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
			offset += read;
		}
	}

	static boolean parseFlag(String value, boolean defaultValue) {
		// When a value is set, only exactly "true" gives true, so "TRUE" gives false.
		return value == null ? defaultValue : "true".equals(value);
	}
}
