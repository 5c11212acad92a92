package com.dortatra;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts JPEG files by their name.
 */
public class JPGFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		// Lower-cased first so "A.JPG" and "b.Jpeg" match too.
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg");
	}
}
