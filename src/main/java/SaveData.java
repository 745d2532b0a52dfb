/*
 * Static helpers that keep six name and score pairs in record 1 of the store "rms" and read a
 * level value from the store "level". Scores are written highest first, each as an int followed by
 * a UTF name, and read back in the same order into the caller's arrays.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {

  private static ByteArrayInputStream byteIn;

  private static ByteArrayOutputStream byteOut;

  private static DataInputStream dataIn;

  private static DataOutputStream dataOut;

  static String[] names = { "A", "B",
	"C", "D", "E", "F" };

  static int[] scores = { 0, 0, 0, 0, 0, 0 };

  private static RecordStore scoreStore;

  private static RecordStore levelStore;

  private static byte[] bytes;

	/**
	 * Exchange sort into descending score order, swapping names alongside. Scores 10,30,20 become
	 * 30,10,20 after the first swap and 30,20,10 after the next. Equal scores are never swapped.
	 */
	private static void sortByScore(String[] names, int[] scores) {
		for (int i = 0; i < scores.length - 1; i++) {
			for (int j = i + 1; j < scores.length; j++) {
				if (scores[i] < scores[j]) {
					int temp = 0;
					String nameTemp = null;

					temp = scores[i];
					scores[i] = scores[j];
					scores[j] = temp;

					nameTemp = names[i];
					names[i] = names[j];
					names[j] = nameTemp;
				}

			}
		}
	}

  /**
   * Sorts the caller's arrays in place before writing, so they stay sorted afterwards. It writes
   * as many pairs as names holds, so scores must be at least that long.
   */
  static void saveScores(String[] names, int[] scores) {
	try {

	  scoreStore = RecordStore.openRecordStore("rms", true);

	  byteOut = new ByteArrayOutputStream();
	  dataOut = new DataOutputStream(byteOut);

	  sortByScore(names, scores);

	  for (int i = 0; i < names.length; i++) {

		dataOut.writeInt(scores[i]);
		dataOut.writeUTF(names[i]);

	  }
	  bytes = byteOut.toByteArray();

	  // Overwrites record 1 once the store has any record; otherwise adds the record, which in a
	  // new store gets id 1.
	  if (scoreStore.getNumRecords() > 0) {
		scoreStore.setRecord(1, bytes, 0, bytes.length);
	  } else {
		scoreStore.addRecord(bytes, 0, bytes.length);

	  }

	  scoreStore.closeRecordStore();
	  dataOut = null;
	  byteOut = null;

	} catch (Exception e) {

	  System.out.println("Exception caught " + e);
	  AppHost.closeStore(scoreStore);
	}

  }

  /**
   * Fills the given arrays in place from record 1. A shorter record ends reading with an exception
   * that is printed, leaving later entries unchanged. An empty store leaves the arrays untouched.
   */
  static void loadScores(String[] names, int[] scores) {
	try {

	  scoreStore = RecordStore.openRecordStore("rms", true);
	  if (scoreStore.getNumRecords() > 0) {
		bytes = scoreStore.getRecord(1);

		byteIn = new ByteArrayInputStream(bytes);
		dataIn = new DataInputStream(byteIn);
		for (int i = 0; i < names.length; i++) {

		  scores[i] = dataIn.readInt();
		  names[i] = dataIn.readUTF();

		}
		dataIn = null;
		byteIn = null;

	  }
	  scoreStore.closeRecordStore();

	} catch (Exception e) {
	  System.out.println("Exception caught " + e);

	}

  }

  static void loadLevel() {
	try {

	  levelStore = RecordStore.openRecordStore("level", true);

	  if (levelStore.getNumRecords() > 0) {
		bytes = levelStore.getRecord(1);

		byteIn = new ByteArrayInputStream(bytes);
		dataIn = new DataInputStream(byteIn);
		// the stored level is read but not kept
		dataIn.readInt();

		dataIn = null;
		byteIn = null;

	  }
	  levelStore.closeRecordStore();

	} catch (Exception e) {
	  System.out.println("Exception caught " + e);

	}

  }
}
