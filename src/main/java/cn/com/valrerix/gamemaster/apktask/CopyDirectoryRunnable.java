/*
 * Worker that FileCopyTask.copyDirectory starts on a new thread. It copies a directory tree into a
 * target directory breadth-first, adding each chunk to the owning task's copiedBytes. It sends
 * progress (what 1) or error (what 2) messages to the shared ProgressHandler. totalBytes is set
 * before copying so that byte counts can become a fraction.
 */
package cn.com.valrerix.gamemaster.apktask;

import cn.com.valrerix.gamemaster.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.Queue;

final class CopyDirectoryRunnable implements Runnable {
	final FileCopyTask copyTask;
    private final File sourceDir;
    private final File targetDir;

	CopyDirectoryRunnable(FileCopyTask copyTask, File sourceDir,
                File targetDir) {
		this.copyTask = copyTask;
		this.sourceDir = sourceDir;
		this.targetDir = targetDir;
	}

	@Override
	public final void run() {
		// A missing source does nothing and sends no message.
		if (this.sourceDir.exists()) {
			if (!this.targetDir.exists()) {
				this.targetDir.mkdirs();
			}

			this.copyTask.totalBytes = FileUtils.getTotalSize(this.sourceDir);
			if (this.sourceDir.isDirectory()) {
				// 广度优先遍历算法
				Queue<File> queue = new LinkedList<File>();
				queue.add(sourceDir);
				// The queue holds directories whose contents are not yet listed.
				while (!(queue.size() <= 0)) {
					File source = queue.poll();
					File[] files = source.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							File file = files[i];

							// 当前文件在目标文件夹中对应的路径
							String tmp = file.getAbsolutePath().substring(sourceDir.getAbsolutePath().length() + 1);
							File destFile = new File(targetDir, tmp);
							if (file.isDirectory()) {
								queue.add(file);

								if (!destFile.exists()) {
									// Each directory is created when found in its parent's
									// listing, before any of its files are opened.
									destFile.mkdirs();
								}

							} else {
								BufferedOutputStream bos = null;
								BufferedInputStream bis = null;
								try {
									bos = new BufferedOutputStream(new FileOutputStream(destFile));
									bis = new BufferedInputStream(new FileInputStream(file));
									byte[] b = new byte[1024 * 10];
									int bytesRead;

									// Resets for every file, but copiedBytes is cumulative, so the
									// first chunk of each later file always passes the threshold.
									float lastProgress = 0;

									while ((bytesRead = bis.read(b)) > 0) {
										bos.write(b, 0, bytesRead);
										copyTask.copiedBytes += bytesRead;

										// A fraction of the whole tree, not of the current file.
										float tmpProgress = copyTask.copiedBytes * 1.0f / copyTask.totalBytes;

										if (tmpProgress == 1.0) {
											ProgressMessage msg = new ProgressMessage(copyTask,
													copyTask.copiedBytes);
											FileCopyTask.handler.obtainMessage(1, msg).sendToTarget();
											break;

										} else if (tmpProgress - lastProgress > 0.001f) {
											ProgressMessage msg = new ProgressMessage(copyTask,
													copyTask.copiedBytes);
											FileCopyTask.handler.obtainMessage(1, msg).sendToTarget();
											lastProgress = tmpProgress;
										}
									}
									bos.flush();

								} catch (Exception e) {
									e.printStackTrace();
									// The error is reported for this file only; the loop goes on
									// with the remaining files.
									ProgressMessage msg = new ProgressMessage(copyTask, copyTask.copiedBytes);
									FileCopyTask.handler.obtainMessage(2, msg).sendToTarget();

								} finally {
									FileUtils.closeOutputStream(bos);
									FileUtils.closeInputStream(bis);
								}
							}
						}
					}
				}

			} else {
				System.out.println("sourceFile is not a directory!!!");
				return;
			}
		}
	}
}
