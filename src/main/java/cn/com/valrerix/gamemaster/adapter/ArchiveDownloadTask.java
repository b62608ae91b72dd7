/*
 * Runs one archive download on a worker thread: it builds an ArchiveDownloader into the adapter's
 * shared field, reads the total size and file name, and downloads with a progress listener that
 * receives both.
 */
package cn.com.valrerix.gamemaster.adapter;

import java.io.File;

import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.network.http.download.ArchiveDownloader;
import cn.com.valrerix.gamemaster.util.FileUtils;

final class ArchiveDownloadTask implements Runnable {
	final ArchiveAdapter adapter;
	private String name;
	private GameDetail info;
	private DownloadCallback callback;

	public ArchiveDownloadTask(ArchiveAdapter adapter2, String name,
			GameDetail info2, DownloadCallback callback2) {
		adapter = adapter2;
		this.name = name;
		this.info = info2;
		this.callback = callback2;
	}

	@Override
	public final void run() {
		try {
			File file = new File(FileUtils.getArchiveDirPath());
			adapter.downloader = new ArchiveDownloader(adapter.context, name,
					file);
			int total = adapter.downloader.getTotalSize();
			String path = adapter.downloader.getFileName();
			this.adapter.downloader
					.download(new ArchiveDownloadProgressListener(adapter,total,callback,info,file,path));
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailed();
			}
			this.info.setType(1);
			e.printStackTrace();
		}
	}
}
