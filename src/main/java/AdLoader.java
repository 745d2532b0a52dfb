/*
 * Runs as its own thread to write one ad into the record store named by name, creating the store
 * if needed. It hands content type, ids, placement, count, expiry, timestamp and data to AdCache
 * as records 1 to 7. Any failure is kept for getError instead of thrown, and the store is closed
 * either way.
 */
import javax.microedition.rms.RecordStore;

/**
 * Stores one ad in its record store, in the records that AdCache reads back.
 */
final class AdLoader extends Thread {

	private final String name;
	private final String contentType;
	private Throwable error;

	String ids;
	String placement;
	String count;
	String expiry;
	String timestamp;
	byte[] data;

	AdLoader(String name, String platform, String ids, String placement, String count, String expiry,
			String contentType, byte[] data) {
		this.name = name;
		this.ids = ids;
		this.placement = placement;
		this.count = count;
		this.expiry = expiry;
		this.contentType = contentType;
		this.data = data;
		// Set in milliseconds when the loader is built, not when run writes it.
		this.timestamp = Long.toString(System.currentTimeMillis());
	}

	Throwable getError() {
		return error;
	}

	public void run() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			AdCache.writeRecordString(store, 1, contentType);
			AdCache.writeRecordString(store, 2, ids);
			AdCache.writeRecordString(store, 3, placement);
			AdCache.writeRecordString(store, 4, count);
			AdCache.writeRecordString(store, 5, expiry);
			AdCache.writeRecordString(store, 6, timestamp);
			AdCache.writeRecord(store, 7, data);
		} catch (Throwable t) {
			error = t;
		} finally {
			AppHost.closeStore(store);
		}
	}
}
