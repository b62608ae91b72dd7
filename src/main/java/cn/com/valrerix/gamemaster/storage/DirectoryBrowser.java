package cn.com.valrerix.gamemaster.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walks the folders below a root path one level at a time. The root keeps its trailing separator,
 * so getCurrentPath() equals the root path given to the constructor while at the top.
 */
public class DirectoryBrowser {

	private final String rootPath;

	private String currentPath;

	public DirectoryBrowser(String rootPath) {
		this.rootPath = rootPath;
		this.currentPath = rootPath;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Sorted names of the folders in the current folder; null when the folder cannot be read.
	 */
	public List<String> listFileNames() {
		File[] files = new File(currentPath).listFiles();
		if (files == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			if (file.isDirectory()) {
				names.add(file.getName());
			}
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Like listFileNames(), but an unreadable folder gives an empty list.
	 */
	public List<String> getFileNames() {
		List<String> names = listFileNames();
		return names == null ? new ArrayList<String>() : names;
	}

	/** Moves into the named sub-folder of the current folder. */
	public void enter(String name) {
		currentPath = new File(currentPath, name).getPath();
	}

	/** Moves up one level, never above the root. */
	public void goUp() {
		String parent = new File(currentPath).getParent();
		if (parent == null || (parent + File.separator).length() <= rootPath.length()) {
			currentPath = rootPath;
		} else {
			currentPath = parent;
		}
	}
}
