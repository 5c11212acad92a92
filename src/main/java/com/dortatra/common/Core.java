package com.dortatra.common;

import com.dortatra.Font;
import com.dortatra.MainView;
import com.dortatra.MyContext;
import com.dortatra.MyImage;
import com.dortatra.MyPowerManager;
import com.dortatra.PlatformInfo;
import com.dortatra.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The game's shared state: the context and managers set up at start, the player's saved data, the
 * screen and clip values the drawing code shares, and the text and byte helpers.
 */
public class Core {
	public static MyContext mCxt;
	public static ResourceLocalization localizationContent;
	public static MyPowerManager myPowerManager;
	public static ConnectionManagement myConnectM;
	/**
	 * The connection thread started in settingCore runs in this group.
	 */
	public static ThreadGroup myThreadGroup = new ThreadGroup("dortatra");

	/** 0: the 2-in-1 picker; 1 to 3: Scrape, Slide or Stare alone. */
	public static int currentGameIndex = 0;
	public static String version = "1.0";

	public static int GameSleep = 60;
	public static int normalSleep = 60;
	public static int platform_screensize = 5;
	public static int godClipX, godClipY, godClipW, godClipH;
	public static boolean needGodClip = false;
	public static boolean readFilePermission = false;
	public static int byteIndex = 0;
	public static int tarotCardType = 0;

	// saved user data
	public static String userName = "";
	public static boolean sound = true;
	public static boolean vibration = true;
	/** Best score of each mini game, read at gameNO - 1. */
	public static long[] miniGame = new long[3];
	public static int level = 0;
	public static long Exp = 0;
	public static long point = 0;
	public static MyImage face;
	public static int faceWidth = 64;
	public static int faceHeight = 64;

	/** The lite build: every game is locked (1) and runs only as the trial. */
	public static int[] miniGameLock = {1, 1, 1, 1};
	/** 99: no gift code. */
	public static int giftCodeType = 99;
	public static long giftCodeStartNetTime, giftCodeStartLocalTime, giftCodeStartRunningTime;
	public static long giftCodeUsingTime, giftCodeRunningTime, giftCodeValidTime;

	/**
	 * Standard CRC-32 lookup table (reflected polynomial 0xEDB88320), one entry per byte value,
	 * filled once when the class loads.
	 */
	public static long[] adwCrc32Table = new long[256];
	static {
		for (int i = 0; i < 256; i++) {
			long c = i;
			for (int k = 0; k < 8; k++) {
				c = (c & 1) != 0 ? 0xEDB88320L ^ (c >>> 1) : c >>> 1;
			}
			adwCrc32Table[i] = c;
		}
	}

	/**
	 * Keeps the context and creates the localization, power and connection managers; the
	 * connection manager then runs on its own thread.
	 */
	public static void settingCore(MyContext context) {
		// The context is kept before the managers are built, and the connection thread starts
		// last, once myConnectM is assigned.
		mCxt = context;
		PlatformInfo.faceURL = context.mCxt.getFilesDir() + "/head_img/face";
		localizationContent = new ResourceLocalization(context);
		myPowerManager = new MyPowerManager(context);
		myConnectM = new ConnectionManagement();
		new Thread(myThreadGroup, myConnectM, "ConnectionThread").start();
	}

	/**
	 * Only record 0 is used. Any failure is logged and reads as null, the same as an empty store.
	 */
	static byte[] loadRecord(String table) {
		try {
			RecordStore rs = RecordStore.openRecordStore(mCxt, table, null, true);
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(0) : null;
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			PlatformInfo.log("loadRecord " + table + ": " + e.toString());
			return null;
		}
	}

	/**
	 * Overwrites record 0 when there is one, else adds it, so the table holds a single record.
	 */
	static void saveRecord(String table, ByteArrayOutputStream bos) {
		try {
			byte[] data = bos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(mCxt, table, null, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(0, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			PlatformInfo.log("saveRecord " + table + ": " + e.toString());
		}
	}

	/**
	 * No record leaves every field at its current value. A record that ends early stops at the
	 * failing read: the fields before it are loaded and the later ones keep their values.
	 */
	public static void loadUserData() {
		byte[] data = loadRecord(RecordStore.DATABASE_TABLE_USERDATA);
		if (data == null) return;
		try {
			// The reads must match saveUserData field for field; a new field goes at the end of
			// both.
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			userName = dis.readUTF();
			sound = dis.readBoolean();
			vibration = dis.readBoolean();
			for (int i = 0; i < miniGame.length; i++) miniGame[i] = dis.readLong();
			level = dis.readInt();
			Exp = dis.readLong();
			point = dis.readLong();
			giftCodeType = dis.readInt();
			giftCodeStartNetTime = dis.readLong();
			giftCodeStartLocalTime = dis.readLong();
			giftCodeUsingTime = dis.readLong();
			giftCodeRunningTime = dis.readLong();
			giftCodeValidTime = dis.readLong();
		} catch (Exception e) {
			PlatformInfo.log("loadUserData: " + e.toString());
		}
	}

	public static void saveUserData() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(userName);
			dos.writeBoolean(sound);
			dos.writeBoolean(vibration);
			// miniGame's length fixes how many longs are written and read, so changing it shifts
			// every later field of a saved record.
			for (int i = 0; i < miniGame.length; i++) dos.writeLong(miniGame[i]);
			dos.writeInt(level);
			dos.writeLong(Exp);
			dos.writeLong(point);
			dos.writeInt(giftCodeType);
			dos.writeLong(giftCodeStartNetTime);
			dos.writeLong(giftCodeStartLocalTime);
			dos.writeLong(giftCodeUsingTime);
			dos.writeLong(giftCodeRunningTime);
			dos.writeLong(giftCodeValidTime);
			saveRecord(RecordStore.DATABASE_TABLE_USERDATA, bos);
		} catch (Exception e) {
			PlatformInfo.log("saveUserData: " + e.toString());
		}
	}

	static int loadInt(String table) {
		byte[] data = loadRecord(table);
		try {
			// No record, or one too short for an int, reads as 0.
			return data == null ? 0 : new DataInputStream(new ByteArrayInputStream(data)).readInt();
		} catch (Exception e) {
			return 0;
		}
	}

	public static int loadUseTimes() {
		return loadInt(RecordStore.DATABASE_TABLE_USETIMES);
	}

	public static void saveUseTimes(int times) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeInt(times);
			saveRecord(RecordStore.DATABASE_TABLE_USETIMES, bos);
		} catch (Exception e) {
		}
	}

	public static int loadLanguage() {
		return loadInt(RecordStore.DATABASE_TABLE_LANGUAGE);
	}

	/** Sets tarotCardType from the saved card pack name, an index of ResourceThemeUI.cardList. */
	public static void loadCardName() {
		// Reset first: with no record, new ByteArrayInputStream(null) throws and pack 0 stays; an
		// unknown name also keeps 0.
		tarotCardType = 0;
		byte[] data = loadRecord(RecordStore.DATABASE_TABLE_CARD);
		try {
			String name = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
			for (int i = 0; i < ResourceThemeUI.cardList.length; i++) {
				if (ResourceThemeUI.cardList[i].equals(name)) tarotCardType = i;
			}
		} catch (Exception e) {
		}
	}

	public static String[] splitPixString(String text, int width) {
		return splitPixString(text, width, MainView.fontMID);
	}

	public static String[] splitPixString(String text, int width, Font font) {
		return splitPixString(text, width, font, false);
	}

	/**
	 * Wraps text to lines no wider than width pixels in font, breaking at "\n" and at the two
	 * characters "\\n" and, within a paragraph, after the last space that fits. RichString's tags
	 * and the breaks are taken out, so the lines are consecutive runs of the remaining text, with
	 * or without needConnectCha.
	 */
	public static String[] splitPixString(String text, int width, Font font, boolean needConnectCha) {
		// null gives no lines rather than an exception.
		if (text == null) return new String[0];
		// Tags are removed before measuring, so they take no width.
		text = text.replaceAll("</?(B|I|U|WRE|WGR|WBL|BRE|BGR|BBL)>", "").replace("\\n", "\n");
		Vector<String> lines = new Vector<String>();
		// -1 keeps trailing empty paragraphs: "a\n" gives the lines "a" and "".
		for (String p : text.split("\n", -1)) {
			int start = 0;
			// do-while: an empty paragraph still yields one empty line.
			do {
				int end = start;
				while (end < p.length() && PlatformInfo.getStringPixWidth(p.substring(start, end + 1), font) <= width) end++;
				if (end < p.length()) {
					// Searched from end itself, so an overflowing space still ends the line and
					// stays at its tail. Example: "ab cd" where only "ab c" fits: end is 4, the
					// space at 2 is found, the line is "ab " and the next one starts at "cd".
					int space = p.lastIndexOf(' ', end);
					if (space >= start) {
						end = space + 1;
					} else if (end == start) {
						end++;
					}
				}
				lines.addElement(p.substring(start, end));
				start = end;
			} while (start < p.length());
		}
		return lines.toArray(new String[lines.size()]);
	}

	public static String[] splitString(String text, String separator) {
		// Pattern.quote makes the separator literal, and -1 keeps trailing empty fields: "a,,b,"
		// splits into "a", "", "b", "".
		return text.split(Pattern.quote(separator), -1);
	}

	public static String[] arrayDelete(String[] array, int index) {
		// index must be 0 to length - 1, else arraycopy throws; the input array is not changed.
		String[] result = new String[array.length - 1];
		System.arraycopy(array, 0, result, 0, index);
		System.arraycopy(array, index + 1, result, index, array.length - index - 1);
		return result;
	}

	public static String replaceS(String text, int from, int to) {
		// from and to are cast to char, so only their low 16 bits count.
		return text.replace((char) from, (char) to);
	}

	/** A file URL as a path: "file://" is taken off. */
	public static String formatFileAdd(String url) {
		return url.startsWith("file://") ? url.substring(7) : url;
	}

	public static int byteFind(byte[] data, byte[] pattern) {
		return byteFind(data, 0, pattern);
	}

	/** Index of the first pattern at or after from, or -1. */
	public static int byteFind(byte[] data, int from, byte[] pattern) {
		search:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue search;
			}
			return i;
		}
		return -1;
	}

	public static byte[] byteGet(byte[] data, int from, int length) {
		// Past the end of data the copy is padded with zeros; a from beyond data.length throws.
		return Arrays.copyOfRange(data, from, from + length);
	}

	/** True for JPEG data: it starts with the SOI marker. */
	public static boolean checkTheJPGFile(byte[] data, FileSingler fileItem) {
		// Masked because bytes are signed: an unmasked data[0] holding 0xFF is -1 and would never
		// equal 0xFF.
		return data.length > 1 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8;
	}

	/** Distance without a square root, within a few percent. */
	public static int fastCountDistance(int dx, int dy) {
		dx = Math.abs(dx);
		dy = Math.abs(dy);
		int mn = Math.min(dx, dy);
		// The shifts take 1/2 + 1/4 - 1/16 = 11/16 of the smaller side off the sum, about max +
		// 5/16 min. Example: 30, 40 gives 70 - 15 - 7 + 1 = 49 against 50.
		return dx + dy - (mn >> 1) - (mn >> 2) + (mn >> 4);
	}
}
