/*
 * Caches downloaded ads in MIDP record stores and hands them back to the host for display. A batch
 * begins with startBatch, and each receiveAd call either keeps menu options in memory or packs an
 * ad's headers and body into one byte array for an AdLoader; that loader is queued in pending or
 * run as a background thread. saveCache then waits for the last thread and writes the
 * table-of-contents store "AdCacheTOC". Later, loadRecords and loadAdRecord read per-ad stores
 * named "AdCache" plus a sequence byte, checking pending first so that queued ads are read from
 * their loader's fields instead of a store. TOC records 1–3 hold the unit id, supported formats
 * and launch id, record 4 the ad id bytes, record 5 space-separated event entries, and records
 * 6–11 the save time, header values, a zero and the menu options.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class AdCache implements AdContentHandler, GameCallback {
  private final AppHost host;
  /**
   * Incremented before each ad is stored, so the first ad of an instance gets id 1; as a byte it
   * wraps from 127 to -128.
   */
  private byte sequence;
  /**
   * Ids of ads received in the current batch; null outside startBatch..saveCache, so receiveAd for
   * ad content needs startBatch first.
   */
  private Vector recordIds;
  private boolean showImmediately;
  
  private AdLoader loader;
	/**
	 * Loaders for "mx" and "st" placements, keyed by store name; nothing here removes them, and
	 * they are looked up before any per-ad store is opened.
	 */
	private Hashtable pending = new Hashtable();
	private Hashtable headers;
	private byte[] menuOptions;

  /**
   * Appends c=value@millis to TOC record 5, separated by a space from earlier entries, so
   * "a=0@100" becomes "a=0@100 a=0@250". Does nothing when the TOC store does not exist, and store
   * errors are ignored.
   */
  public static void saveTocEntry(char c, String value) {
		if (value == null)
			return;
    RecordStore tocStore = null;
    try {
			tocStore = RecordStore.openRecordStore("AdCacheTOC", false);
			StringBuffer bufferedValues =
				new StringBuffer(AdCache.readRecordString(tocStore, 5, ""));
		  if (bufferedValues.length() > 0)
		  	bufferedValues.append(' ');		  
			  bufferedValues.append(c).append('=')
			  							.append(value).append('@')
			  							.append(new Date().getTime());
		  AdCache.writeRecordString(tocStore, 5, bufferedValues.toString());
		} catch (RecordStoreException e) {
		} finally {
			AppHost.closeStore(tocStore);
		}
  }
  
  /**
   * True only when TOC records 1, 2 and 3 all read. A missing store, a missing record or an empty
   * record gives false, because getRecord yields null for an empty record and new String then
   * fails.
   */
  public static boolean hasTocEntries() {
		Object obj = null;
		try {
			RecordStore tocStore = RecordStore.openRecordStore("AdCacheTOC", false);
			obj = AdCache.readRecordString(tocStore, 1, null);
			if (obj == null) return false;
			obj = AdCache.readRecordString(tocStore, 2, null);
			if (obj == null) return false;
			obj = AdCache.readRecordString(tocStore, 3, null);
			if (obj == null) return false;
			return true;
		} catch (RecordStoreException e) {
			return false;// record store not found;
		}
  }
	
	/**
	 * Returns records 1–3 in that order, each null when unreadable, or null as a whole when the
	 * TOC store does not exist.
	 */
	public static String[] readTocFields() {
		try {
			RecordStore tocStore = RecordStore.openRecordStore("AdCacheTOC", false);
			return new String[] {
				AdCache.readRecordString(tocStore, 1, null),
				AdCache.readRecordString(tocStore, 2, null),
				AdCache.readRecordString(tocStore, 3, null)
			};
		} catch (RecordStoreException e) {
			return null; // record store not found
		} 
	}

	/**
	 * Wraps record 11, the menu options written by saveCache, for reading; returns null on any
	 * failure.
	 */
	public static DataInputStream readTocData() {
		try {
			RecordStore rs = RecordStore.openRecordStore("AdCacheTOC", false);
			byte data[];
			if (null ==(data = AdCache.readRecordBytes(rs, 11, null)))
				return null;
				
			return new DataInputStream(new ByteArrayInputStream(data));
	  } catch (Exception exc){ 
	  	return null;
	  }	
	}

	/**
	 * Reads how many ads to show at once from record 8 (1 when absent) and the cached ids from
	 * record 4, then delivers a random selection to the host. When nothing qualifies, each listed
	 * per-ad store is deleted and false is returned; a missing TOC also yields false without
	 * reporting an error.
	 */
	public final boolean loadRecords(AppHost host, boolean immediate){
		RecordStore tocStore = null;
		byte[] adIds = null;
		try {
			tocStore = RecordStore.openRecordStore("AdCacheTOC", false);
			int count = AdCache.readRecordInt(tocStore, 8, 1);
			adIds = AdCache.readRecordBytes(tocStore, 4, null);
			byte[] picked = this.pickAdIds(adIds, count, immediate);
			if (picked.length == 0) {
				// nothing left to show: drop the cached ad stores
				if (adIds != null)
				{
					for (int i=0;i<adIds.length;i++ )
					{ 
						RecordStore.deleteRecordStore("AdCache" + adIds[i]);
					}
				}
				return false;
			}
			host.deliver(picked, immediate);
			return true;
		} catch (RecordStoreFullException e) {
      host.onError(e);
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
      host.onError(e);
		} finally {
			AppHost.closeStore(tocStore);
		}
		return false;
	}

	/**
	 * Consumes one showing of an ad: decrements its remaining count, either in the store or in the
	 * pending loader's count string, then sets the host's id to the matching entry of the
	 * comma-separated id list. Returns {cachedOn, data}, or null after reporting a store error.
	 */
	public final Object[] loadAdRecord(AppHost host, String recordName) {
    String idList;
    String cachedOn;
    byte data[];
    int counter;
    AdLoader loader = (AdLoader)this.pending.get(recordName);
    if (loader == null) {
      RecordStore adStore = null;
      try {
			  adStore = RecordStore.openRecordStore(recordName, false);
			  counter = AdCache.readRecordInt(adStore, 4, 1);
			  counter--;
			  AdCache.writeRecordInt(adStore, 4, counter);
			  idList = AdCache.readRecordString(adStore, 2, null);
			  cachedOn = AdCache.readRecordString(adStore, 6, null);
			  data = AdCache.readRecordBytes(adStore, 7, null);
      } catch (RecordStoreException e) {
        host.onError(e);
		  	return null;
			} finally {
				AppHost.closeStore(adStore);
		  }
    } else {
      counter = AdCache.parseInt(loader.count, 1)- 1;
      loader.count = Integer.toString(counter);
      idList = loader.ids;
      cachedOn = loader.timestamp;
      data = loader.data;
    }
		if (idList != null) {
			char splitChar = ','; 
			int totalList = 0,
			currentPos = 0;
			Vector v = new Vector();
			StringBuffer temp = new StringBuffer();

	  
      for (int i = 0; i < idList.length(); i++) { 
			  char c;
				if ((c = idList.charAt(i)) != splitChar)
					temp.append(c);
			  else {
					v.addElement(temp.toString());
				  temp.setLength(0);
			  }
      }
		  v.addElement(temp.toString());
		  totalList = v.size();
		  // The list is indexed from the front as the count falls: with ids "a,b,c" and a stored
		  // count of 3, the new count 2 gives position 0, then 1 gives 1, then 0 gives 2.
		  currentPos = totalList - counter - 1; // currentPos contains the position of the
				// element in the list of ids to be used.

			String id0;
			// Out-of-range positions fall back to the first id: a spent count (new value -1 gives
			// position 3 of 3 ids) or more showings than ids (count 5 gives -2).
			if (currentPos >= totalList || currentPos < 0){
				currentPos = 0;
			}

			id0 = (String)v.elementAt(currentPos);
			id0 = id0.trim();
			host.setID(id0);
		}
		return new Object[] { cachedOn, data };
	}

	/**
	 * Keeps ids whose remaining count is positive and whose expiry (Long.MAX_VALUE when absent)
	 * has not passed. "st" ads qualify only when first is true, and "en" ads only when it is
	 * false. An ad whose store cannot be opened keeps count 0 and is dropped.
	 */
	private byte[] pickAdIds(byte[] ids, int numberOfBannersShown, boolean first) {
		if (ids == null) {
			return new byte[0];
		}
		long now = new Date().getTime();
		RecordStore adStore = null;
		Vector candidates = new Vector();
		for (int i = 0; i < ids.length; i++) {
			byte id = ids[i];
			String name = "AdCache" + id;
			String mimeType = null;
			long expiry = 0;
			int count = 0;

			AdLoader loader = (AdLoader)this.pending.get(name);
			if (loader == null) {
			  try {
					adStore = RecordStore.openRecordStore("AdCache" + id, false);
					count = AdCache.readRecordInt(adStore, 4, 1);
				  mimeType = AdCache.readRecordString(adStore, 3, null);
				  expiry = AdCache.readRecordLong(adStore, 5, Long.MAX_VALUE);
			  } catch (RecordStoreException e) {
			  } finally {
				  AppHost.closeStore(adStore);
			  }
			} else {
			  count = AdCache.parseInt(loader.count, 1);
			  expiry = AdCache.parseLong(loader.expiry, Long.MAX_VALUE);
			  mimeType = loader.placement;
			}
			if (count > 0 && (expiry >= now) && ( !("st".equals(mimeType)) || first) &&
					(("en".equals(mimeType) && first) == false))
				candidates.addElement(new Byte(id));
		}
		// A request for at least as many ads as qualify returns them all in stored order.
		// Otherwise distinct ids are drawn at random, for example 2 of 5 candidates, retrying on
		// repeats; a request of 0 or less yields an empty array.
		if (numberOfBannersShown >= candidates.size()) {
			return AdCache.vectorToBytes(candidates);
		}

		Vector resultVector = new Vector();
	    Random random = new Random();
	    for (int i = 0; i < numberOfBannersShown; i++) {
		    Byte id;
		    do {id = (Byte)candidates.elementAt(AppHost.randomIndex(random, candidates.size()));
		    } while (resultVector.contains(id));
		    resultVector.addElement(id);
	    }
		return AdCache.vectorToBytes(resultVector);
	}
	
	private static byte[] readRecordBytes(RecordStore store, int file, byte[] defaultValue)
	{

		byte[] data = null;
		try {
			data = store.getRecord(file);
		}catch (Exception e){		
		}

		return  data;
	}

	/**
	 * Parses the record text as a decimal int; unreadable or non-numeric records give 1.
	 */
	private static int readRecordInt(RecordStore store, int file, int defaultValue)
	{

		return AdCache.parseInt(AdCache.readRecordString(store,file,null), 1);
	}

	private static int parseInt(String value, int defaultValue)
	{
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long readRecordLong(RecordStore store, int file, long defaultValue)
	{

		return AdCache.parseLong(AdCache.readRecordString(store,file,null), defaultValue);
	}

	private static long parseLong(String value, long defaultValue)
	{
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

 	/**
 	 * Decodes with the platform default charset, matching the getBytes() in writeRecordString; any
 	 * failure, including an empty record, returns defaultValue.
 	 */
 	public static String readRecordString( RecordStore store, int file, String defaultValue)
	{
	    String data  = null;
      try {
	    	data = new String(store.getRecord(file));
	    }catch (Exception e) {
			return defaultValue;
	    }

		return data;
	}

		
	/**
	 * Creates the TOC if needed and stores records 1–3. A null argument writes nothing and returns
	 * false, and store errors propagate after the store is closed.
	 */
	public static boolean writeToc(String unitId, String launchAdId, String adFormatSupported) throws RecordStoreException {
		if (unitId == null) return false;
		if (launchAdId == null) return false;
		if (adFormatSupported == null) return false;
		RecordStore tocStore = null;
	  try {
			tocStore = RecordStore.openRecordStore("AdCacheTOC", true);
		  AdCache.writeRecordString(tocStore, 1, unitId);
	    AdCache.writeRecordString(tocStore, 2, adFormatSupported);
	    AdCache.writeRecordString(tocStore, 3, launchAdId);
	   } finally {
		  AppHost.closeStore(tocStore);
	  }	  
	  return true;
	}

	/**
	 * Writes data at a fixed record id. MIDP ids start at 1 and only grow, so an id below
	 * getNextRecordID is overwritten in place. In a new store, writing id 4 first adds empty
	 * records 1–3 and then stores the data as 4. Null data is stored as an empty record.
	 */
	public static void writeRecord( RecordStore store, int file, byte[] data) throws RecordStoreException
	{
  
 	if(data == null) data = new byte[0];
	if(store.getNextRecordID()>file) 
	    	{      	
	    	store.setRecord(file,data,0,data.length);
	    	return;
	    	}
	    // pad with empty records up to the wanted id
	    while(store.getNextRecordID()<file) 
	    	try {    	
	    	store.addRecord(new byte[0], 0, 0);
	    	}
	    	catch(RecordStoreException ex2) 
	    	{
	    	throw new RecordStoreException("Failed at addRecord part 1.\n\n"+ex2);	    	
	    	}   	
	    try {
	    	store.addRecord(data, 0, data.length);
	    	}
	    	catch(RecordStoreException ex2) {
	    	throw new RecordStoreException("Failed at addRecord part 2.\n\n"+ex2);
	    	}
	  }
	  
	private static void writeRecordInt( RecordStore store, int file, int data) throws RecordStoreException
	{

		 AdCache.writeRecordString( store,  file,  Integer.toString(data));
	}

	public static void writeRecordString( RecordStore store, int file, String data) throws RecordStoreException
	{
     	byte[] temp = null;
	 	if(data != null) {
	 		temp = data.getBytes();
	 	} 
		AdCache.writeRecord(store,file,temp);
	}

	private static byte[] vectorToBytes(Vector vector) {
		byte[] array = new byte[vector.size()];
		for (int i = 0; i < array.length; ++i)
			array[i] = ((Byte)vector.elementAt(i)).byteValue();
		return array;
	}

	public AdCache(AppHost host) {
		super();
		this.host = host;
	}

	/**
	 * Handles one response of a batch. Menu options keep the response headers for saveCache. Ad
	 * content and images are packed as the AppHost.header bytes, each header key and value as UTF
	 * strings, an empty-string terminator, the content type, the length as a long, and then the
	 * body.
	 */
	public final void receiveAd(Hashtable headers, String contentType, long contentLength, InputStream in) throws IOException {
		if (contentType.equals("application/vnd.hovr.menu+options")) {
			this.headers = headers;
			this.menuOptions = new byte[(int)contentLength];
			AppHost.readFully(in, 0, this.menuOptions);
		} else if (contentType.equals("application/vnd.hovr.binary+xhtml") || contentType.startsWith("image")) {
			String count = (String)headers.get("Count");
			String transactionIds = (String)headers.get("TransactionIDs");
			String placement = (String)headers.get("GamePlacement");
			String expiry = (String)headers.get("ExpiryDate");
			ExposedOutputStream headerOut = new ExposedOutputStream(30 * headers.size());
			DataOutputStream hout = new DataOutputStream(headerOut);
			for (int i = 0; i < AppHost.header.length; ++i) {
				hout.writeByte(AppHost.header[i]);
			}
			Enumeration e = headers.keys();
			while (e.hasMoreElements()) {
				String key = (String)e.nextElement();
				String value = (String)headers.get(key);
				hout.writeUTF(key);
				hout.writeUTF(value);
			}
			hout.writeUTF("");
			hout.writeUTF(contentType);
			hout.writeLong(contentLength);
			byte[] data = new byte[(int)contentLength + headerOut.getCount() + 64];
			System.arraycopy(headerOut.getBuffer(), 0, data, 0, headerOut.getCount());
			AppHost.readFully(in, headerOut.getCount(), data);
			// Store name and TOC id both come from the incremented sequence, so each id in record
			// 4 matches the store name given to its loader.
			this.sequence++;
			this.recordIds.addElement(new Byte(this.sequence));
			AdLoader adLoader = new AdLoader(
				"AdCache" + this.sequence, host.getPlatform(), 
				transactionIds, placement, count, expiry,
				contentType, data);
			// "mx" and "st" ads stay in memory until runAll. Any other ad first waits for the
			// previous loader thread to finish, so only one loader thread started here runs at a
			// time.
			if ("mx".equals(placement) || "st".equals(placement)) {
				this.pending.put("AdCache" + this.sequence, adLoader);
			} else {
				this.waitForLoader();
				this.loader = adLoader;
				this.loader.start();
			}
		}
	}

	/**
	 * Ends a batch: waits for the last loader (rethrowing its failure), writes TOC records 4–11,
	 * empties the event log in record 5, zeroes record 10 and reads ShowAdsImmediately (default
	 * true). Needs headers from a menu-options response. Any failure is rethrown as a
	 * RuntimeException, and the batch state is cleared either way, so the next batch needs
	 * startBatch again.
	 */
	public final void saveCache() {
		this.waitForLoader();
		RecordStore tocStore = null;
		try {
			tocStore = RecordStore.openRecordStore("AdCacheTOC", true);
			AdCache.writeRecord(tocStore, 4, AdCache.vectorToBytes(this.recordIds));
			AdCache.writeRecordString(tocStore, 5, "");
			AdCache.writeRecordString(tocStore, 6, Long.toString(new Date().getTime()));
			AdCache.writeRecordString(tocStore, 7, (String)this.headers.get("Interval"));
			AdCache.writeRecordString(tocStore, 8, (String)this.headers.get("ConcurrentAds"));
			AdCache.writeRecordString(tocStore, 9, (String)this.headers.get("MaxReports"));
			AdCache.writeRecordInt(tocStore, 10, 0);
			AdCache.writeRecord(tocStore, 11, this.menuOptions);
			this.showImmediately = AppHost.parseFlag((String)this.headers.get("ShowAdsImmediately"), true);
		} catch (RecordStoreException e) {
			throw new RuntimeException("Failed to create record store.\n\n" + e.toString());
		} catch (Exception e) {
			throw new RuntimeException("Error encountered caching ads.\n\n" + e.toString());
		} finally {
			this.menuOptions = null;
			this.headers = null;
			this.recordIds = null;
			AppHost.closeStore(tocStore);
		}
	}

	public final void startBatch() {
		this.recordIds = new Vector();
	}

	/**
	 * If ads are not to be shown immediately, or none qualify, logs 'a=0' and restarts the game
	 * through the wrapper.
	 */
	public final void onShow() {
		if (!this.showImmediately || !this.loadRecords(this.host, true)) {
			AdCache.saveTocEntry('a', "0");
			this.host.getWrapper().restart();
		}
	}

	/**
	 * A SecurityException exits the app. Other errors log 'a=0', are reported to the host, and
	 * replace the screen with the error text and a retry command.
	 */
	public final void onError(Exception e) {
		if (e instanceof SecurityException) {
			this.host.exitApp();
		} else {
			AdCache.saveTocEntry('a', "0");
			this.host.onError(e);
			this.host.deleteAll();
			this.host.setTitle(Messages.ERROR_TITLE);
			this.host.append(Messages.ERROR_TEXT);
			this.host.addCommand(this.host.retryCommand);
		}
	}

	public final void onHide() {
	}

	/**
	 * Joins the running loader thread and turns an interruption or the loader's recorded failure
	 * into a RuntimeException; the loader is cleared only when neither occurs.
	 */
	private void waitForLoader() {
		if (this.loader != null) {
			if (this.loader.isAlive()) {
				try {
					this.loader.join();
				} catch (InterruptedException ie) {
					throw new RuntimeException(ie.toString());
				}
			}
			Throwable error = this.loader.getError();
			if (error != null)
				throw new RuntimeException(error.toString());
			this.loader = null;
		}
	}
	
	/**
	 * Calls each pending loader's run() on the calling thread, one after another, rather than
	 * starting threads.
	 */
	public final void runAll() {
		Enumeration e = this.pending.elements();
		while (e.hasMoreElements())
			((AdLoader)e.nextElement()).run();
	}

}
