package com.solveno.ewgt.app.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * File and stream helpers.
 */
public class FileUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it; null when reading fails.
	 */
	public static String readInStream(InputStream inStream) {
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			return outStream.toString("UTF-8");
		} catch (IOException e) {
			TLog.error(e.getMessage());
			return null;
		}
	}

	/**
	 * True when external storage (the SD card) is mounted and writable.
	 */
	public static boolean checkSaveLocationExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean checkFilePathExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Creates the directory dirName (e.g. "/wget") under the external storage root.
	 */
	public static boolean createDirectory(String dirName) {
		return new File(Environment.getExternalStorageDirectory(), dirName).mkdirs();
	}

	/**
	 * Size of all files under dir (0 for null or a missing directory).
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.isDirectory())
			return 0;
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirSize(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * Size as text: "512B", "1.50KB", "2.25MB", "1.00GB".
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileS < 1024)
			return fileS + "B";
		if (fileS < 1048576)
			return df.format(fileS / 1024.0) + "KB";
		if (fileS < 1073741824)
			return df.format(fileS / 1048576.0) + "MB";
		return df.format(fileS / 1073741824.0) + "GB";
	}

	/**
	 * File name of a path: the part after the last '/'.
	 */
	public static String getFileName(String filePath) {
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}

	/**
	 * Length of the file in bytes (0 when it does not exist).
	 */
	public static long getFileSize(String filePath) {
		return new File(filePath).length();
	}
}
