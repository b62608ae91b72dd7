/*
 * Base class for a directory copy that reports progress and failure through abstract callbacks.
 * copyDirectory starts a CopyDirectoryRunnable, which updates the byte counters here and posts
 * messages that the static ProgressHandler turns into onProgress and onError calls.
 */
package cn.com.valrerix.gamemaster.apktask;

import java.io.File;

public abstract class FileCopyTask {
	/**
	 * Created in a static initializer with the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that first loads this class.
	 */
	static final ProgressHandler handler;

	static {
		handler = new ProgressHandler();
	}

	/**
	 * 已拷贝的字节数
	 */
	long copiedBytes;
	/**
	 * 源文件夹所占的总字节数
	 */
	long totalBytes;

	/**
	 * 拷贝文件夹
	 *
	 * @param file
	 *            源文件夹
	 * @param destDir
	 *            目标文件夹
	 */
	public final void copyDirectory(final File file, final File destDir) {
		// Each call starts a new thread. The counters are not reset, so reusing one instance keeps
		// adding to copiedBytes.
		new Thread(new CopyDirectoryRunnable(this, file, destDir)).start();
	}

	public abstract void onError();

	public abstract void onProgress(float progress);
}
