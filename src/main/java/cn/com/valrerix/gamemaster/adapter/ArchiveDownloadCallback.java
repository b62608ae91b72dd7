/*
 * Updates the GameDetail from the download thread and posts to ArchiveAdapter's handler so the
 * list redraws there.
 */
package cn.com.valrerix.gamemaster.adapter;

import cn.com.valrerix.gamemaster.modul.GameDetail;

final class ArchiveDownloadCallback implements DownloadCallback {
	final ArchiveAdapter adapter;
	private final GameDetail info;

	ArchiveDownloadCallback(ArchiveAdapter adapter2, GameDetail info2) {
		adapter = adapter2;
		info = info2;
	}

	@Override
	public final void onFailed() {
		// Resetting to type 1 lets the row be downloaded again; message -1 also shows a toast.
		info.setType(1);
		adapter.handler.sendEmptyMessage(-1);
	}

	@Override
	public final void onProgress(int progress) {
		this.info.setRank(progress);
		adapter.handler.sendEmptyMessage(0);
	}
}
