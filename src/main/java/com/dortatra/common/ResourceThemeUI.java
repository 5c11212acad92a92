package com.dortatra.common;

import com.dortatra.MyContext;
import com.dortatra.MyImage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The theme: its images, kept in the theme resource as a zip of "group/index.png", the card packs
 * as zips of "id.png" (78 is the back), and the colours the items paint with.
 */
public class ResourceThemeUI {
	public static int wordColor = 0xFF202020;
	public static int buttonColor1 = 0xFF4A7FD8;
	public static int buttonColor2 = 0xFF1C3F80;
	public static int buttonFocusColor1 = 0xFFFFB640;
	public static int buttonFocusColor2 = 0xFFC06A00;
	public static int buttonWordColor = 0xFFFFFFFF;
	public static int commandColor = 0xFFFFFFFF;
	public static int TextFieldColor = 0xFF000000;

	/** Built-in card packs; MyContext opens pack i from its card resource i. */
	public static String[] cardList = {"img_man"};
	/** Downloaded packs: name and file path. */
	public static String[][] cardDownloadedList = new String[0][];

	MyContext context;
	Hashtable<String, byte[]> theme;
	Hashtable<Integer, Hashtable<String, byte[]>> cards = new Hashtable<Integer, Hashtable<String, byte[]>>();

	public ResourceThemeUI(MyContext context) {
		this.context = context;
	}

	/**
	 * Every entry is read whole into memory, keyed by its name in the zip; closing the zip also
	 * closes in.
	 */
	static Hashtable<String, byte[]> readZip(DataInputStream in) throws Exception {
		Hashtable<String, byte[]> entries = new Hashtable<String, byte[]>();
		ZipInputStream zip = new ZipInputStream(in);
		byte[] buffer = new byte[4096];
		for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int n; (n = zip.read(buffer)) > 0; ) bos.write(buffer, 0, n);
			entries.put(e.getName(), bos.toByteArray());
		}
		zip.close();
		return entries;
	}

	/** The theme's entries; with cache they stay loaded for the next call. */
	synchronized Hashtable<String, byte[]> themeEntries(boolean cache) throws Exception {
		// With cache false, a theme kept from an earlier call is still used once, then dropped.
		Hashtable<String, byte[]> entries = theme != null ? theme : readZip(context.openThemeResource());
		theme = cache ? entries : null;
		return entries;
	}

	static MyImage image(Hashtable<String, byte[]> entries, String name) {
		byte[] data = entries.get(name);
		// A missing name gives null data and throws; every caller catches this and returns null or
		// fewer images.
		return new MyImage(data, 0, data.length);
	}

	/** Every image of a group, by index from 0. */
	public MyImage[] getImageFromDat(int group, boolean cache) {
		Vector<MyImage> images = new Vector<MyImage>();
		try {
			Hashtable<String, byte[]> entries = themeEntries(cache);
			// Indexes must run 0, 1, 2 without gaps: the first missing one ends the list. On
			// failure the images read so far are returned.
			while (entries.containsKey(group + "/" + images.size() + ".png")) {
				images.addElement(image(entries, group + "/" + images.size() + ".png"));
			}
		} catch (Exception e) {
		}
		return images.toArray(new MyImage[images.size()]);
	}

	public MyImage getImageFromDat(int group, int index, boolean cache) {
		try {
			return image(themeEntries(cache), group + "/" + index + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized MyImage getCardImageFromDat(int cardPack, int id, boolean cache) {
		try {
			Hashtable<String, byte[]> entries = cards.get(cardPack);
			// Without cache the pack is read fresh and not kept, but a pack kept earlier is still
			// used.
			if (entries == null) entries = readZip(context.openTarotResource(cardPack));
			if (cache) cards.put(cardPack, entries);
			return image(entries, id + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Drops all cached data; later calls read the resources again.
	 */
	public void close() {
		theme = null;
		cards.clear();
	}
}
