/*
 * Measures and clears the app's internal and external cache directories, walking each tree
 * recursively.
 */
package com.solnoro.topnew.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir())
				+ getFolderSize(context.getExternalCacheDir());
		// Example: 3,145,728 bytes is 3072 KB, which fails the KB branch, so the result is
		// "3.00MB". Anything under 1024 bytes returns "0K".
		double kb = size / 1024.0;
		if (kb < 1) {
			return "0K";
		} else if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		} else if (kb < 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", kb / 1024);
		}
		return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		// A missing directory, such as a null external cache directory, counts as 0 bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteDir(File dir) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f);
				}
				// Runs after the recursive call, so a subdirectory is already empty when it is
				// deleted. The top cache directory itself is kept; only its contents go.
				f.delete();
			}
		}
	}
}
