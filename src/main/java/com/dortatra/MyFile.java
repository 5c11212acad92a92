/*
 * Thin wrapper over java.io.File for files already on the device: queries, stream opening, delete,
 * rename within the same directory, mkdir and create. Each call works on the single File built in
 * the constructor.
 */
package com.dortatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 物理檔案類 手機中已存在的文件
 */
public class MyFile {
	/** 讀寫檔 */
	public static final int READ_WRITE = 0;
	/** 讀取檔 */
	public static final int READ = 1;
	/** 寫入檔 */
	public static final int WRITE = 2;
	/** 物理檔 */
	File mFile;

	public MyFile(String uri) {
		mFile = new File(uri);
	}

	public MyFile(String uri, int mode) {
		mFile = new File(uri);
	}

	public void close() {
		// Only drops the File reference; any later call on this object throws
		// NullPointerException.
		mFile = null;
	}

	public long length() {
		return mFile.length();
	}

	public long lastModified() {
		return mFile.lastModified();
	}

	public boolean exists() {
		return mFile.exists();
	}

	public boolean isDirectory() {
		return mFile.isDirectory();
	}

	public DataInputStream openInputStream() throws FileNotFoundException {
		return new DataInputStream(new FileInputStream(mFile));
	}

	public DataOutputStream openOutputStream() throws FileNotFoundException {
		return new DataOutputStream(new FileOutputStream(mFile));
	}

	public void delete() {
		// checkDelete runs first, and a SecurityException from it prevents the delete.
		SecurityManager sm = new SecurityManager();
		sm.checkDelete(mFile.getAbsolutePath());
		mFile.delete();
	}

	public void rename(String newName) {
		String uri = mFile.getAbsolutePath();
		// Keeps the directory part up to and including the last '/' and replaces only the name.
		// For example, /sdcard/a/x.dat renamed to y.dat becomes /sdcard/a/y.dat.
		mFile.renameTo(new File(uri.substring(0, uri.lastIndexOf('/') + 1)
				+ newName));
	}

	public boolean canWrite() {
		return mFile.canWrite();
	}

	public void mkdir() {
		mFile.mkdir();
	}

	public void create() throws IOException {
		mFile.createNewFile();

	}
}
