/*
 * Turns byte counts from ArchiveDownloader into percent updates and, when the count reaches the
 * total, records the finished archive.
 */
package cn.com.valrerix.gamemaster.adapter;

import java.io.File;

import cn.com.valrerix.gamemaster.database.ArchiveDao;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.network.http.download.DownloadListener;

final class ArchiveDownloadProgressListener implements DownloadListener {
	final ArchiveAdapter adapter;
	private final int total;
	private final DownloadCallback callback;
	private final GameDetail info;
	private final File file;
	private final String path;

	ArchiveDownloadProgressListener(ArchiveAdapter adapter2, int total, DownloadCallback callback, GameDetail info, File file, String path) {
		adapter = adapter2;
		this.total = total;
		this.callback = callback;
		this.info = info;
		this.file = file;
		this.path = path;
	}

	@Override
	public final void onDownloadProgress(int pos) {
		// Whole percent of total; for example, 512 of 2048 gives 25. A total of 0 throws
		// ArithmeticException.
		int progress = (int) (pos * 100L / this.total);
		if (callback != null) {
			this.callback.onProgress(progress);
		}
		// Completion is detected only by an exact match with the total; then the saved path goes
		// into packageName (directory /d and file name s.zip give /d/s.zip), the type becomes 3,
		// and the entry is written through ArchiveDao.
		if (this.total == pos) {
			info.setPackageName(file.getAbsolutePath().concat(
					new StringBuilder(String.valueOf(File.separator)).append(
							path).toString()));
			info.setType(3);
			ArchiveDao.insertArchive(adapter.context, info);
		}
	}

}
