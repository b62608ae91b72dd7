package cn.com.valrerix.gamemaster.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * File helpers of the toolbox screens; deleting, sizes and asset copies are done by util.FileUtils.
 */
public final class FileUtils {

	public static void deleteFile(File file) {
		cn.com.valrerix.gamemaster.util.FileUtils.deleteRecursively(file);
	}

	public static void delete(File file) {
		cn.com.valrerix.gamemaster.util.FileUtils.deleteRecursively(file);
	}

	public static long getSize(File file) {
		return cn.com.valrerix.gamemaster.util.FileUtils.getTotalSize(file);
	}

	/**
	 * Copies the asset into destDir under its own name.
	 */
	public static void copyAsset(Context context, String assetName, String destDir) {
		cn.com.valrerix.gamemaster.util.FileUtils.copyAssetFile(context,
				destDir + File.separator + assetName, assetName);
	}

	/**
	 * Adds the entries of dir to out, and with recursive also those of its sub-folders.
	 */
	public static void collectFiles(ArrayList<File> out, File dir, boolean recursive) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			out.add(file);
			if (recursive && file.isDirectory()) {
				collectFiles(out, file, true);
			}
		}
	}

	public static ArrayList<File> filterFolders(ArrayList<File> files) {
		ArrayList<File> folders = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory()) {
				folders.add(file);
			}
		}
		return folders;
	}
}
