/*
 * Lists archive entries and drives their downloads, using GameDetail.getType() as a state: 1 for
 * entries added by addArchives or after a failure, 2 while downloading, and 3 once saved.
 * startDownload runs ArchiveDownloadTask on a new thread; ArchiveDownloadCallback updates the
 * GameDetail and posts to handler, so the list redraws on the handler's thread. An archiveId given
 * to the constructor picks one entry by getFirstSpell() to act on when its row is bound.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.network.http.download.ArchiveDownloader;
import cn.com.valrerix.gamemaster.ui.widget.ArchiveMngListItem;

import java.util.ArrayList;
import java.util.List;

public final class ArchiveAdapter extends BaseAdapter {
	Context context;
	private String archiveId;
	private List<GameDetail> archives;
	private List<String> pendingNames;
	/**
	 * Created in the constructor, so it is tied to the thread that builds the adapter; download
	 * threads post to it instead of touching views.
	 */
	Handler handler;
	/**
	 * Set by each ArchiveDownloadTask, so it holds the downloader of the latest started task.
	 */
	ArchiveDownloader downloader;

	public ArchiveAdapter(Context context2, String id) {
		this.archives = new ArrayList<GameDetail>();
		this.pendingNames = new ArrayList<String>();
		this.handler = new ArchiveHandler(this);
		this.context = context2;
		this.archiveId = id;
	}

	@Override
	public final int getCount() {
		return this.archives.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.archives.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ArchiveMngListItem item;
		if (convertView == null) {
			item = new ArchiveMngListItem(context, this);
			// Only new rows get this listener; recycled rows keep it, and the tags set next tell
			// it which entry to act on.
			item.setRestoreClickListener(new ArchiveDeleteListener(this, (byte) 0));
		} else {
			item = (ArchiveMngListItem) convertView;
		}
		GameDetail info = archives.get(position);
		item.getDeleteButton().setTag(info);
		item.getRestoreButton().setTag(info);
		item.setModel(info);
		int appType = info.getAppType();
		// A label shows on the first row, chosen by appType, and on the first appType 1 row after
		// a row of another type; every other row calls hideProgress.
		if (position == 0) {
			if (appType == 0) {
				item.showMessage(2131296354);
			} else {
				item.showMessage(2131296355);
			}
		} else {
			GameDetail temp = archives.get(position - 1);
			if (appType != temp.getAppType() && appType == 1) {
				item.showMessage(2131296355);
			} else {
				item.hideProgress();
			}
		}

		// A new listener is set on each bind because it carries this row's view for startDownload.
		item.setDeleteClickListener(new ArchiveClickListener(this, item));

		if (appType == 0) {
			item.setMode(0);
			item.setName(info.getVersionName());
			item.setSource(info.getInstallPath());
			item.setDate(info.getSize());
		} else {
			int firstSpell = info.getType();
			item.setMode(firstSpell);
			item.setName(info.getVersionName());
			item.setSource(info.getInstallPath());
			item.setPath(info.getAppName());
			item.setSize(info.getLastModified());
			if (firstSpell == 2) {
				item.setProgressText(new StringBuilder(
						String.valueOf(String.valueOf(info.getRank())))
						.append("%").toString());
			}
			// A matched entry of type 1 starts downloading at once; type 3 clears archiveId so the
			// dialog opens once rather than on every redraw.
			if (!TextUtils.isEmpty(archiveId)
					&& archiveId.equals(info.getFirstSpell())) {
				String status = " status " + firstSpell;
				if (firstSpell == 1) {
					startDownload(item, info);
				} else if (firstSpell == 3) {
					archiveId = null;
					showStatusDialog(info);
				}
			}
		}
		return item;
	}

	final void startDownload(ArchiveMngListItem item, GameDetail info) {
		item.setMode(2);
		item.setProgressText(new StringBuilder(String.valueOf(String.valueOf(0)))
				.append("%").toString());
		// Marked downloading before the thread starts, so ArchiveClickListener's type 1 check
		// blocks a second start.
		info.setType(2);
		new Thread(new ArchiveDownloadTask(this,
				info.getPermissions().get(0), info,
				new ArchiveDownloadCallback(this, info))).start();
	}

	private static void showStatusDialog(GameDetail info) {
		String packageName = info.getPackageName();
		String name = info.getName();
		String versionName = info.getVersionName();
		int versionCode = info.getVersionCode();
		if (info.getAppType() == 0) {
			Dialogs
					.showConfirmDialog(packageName, name, versionName,
							versionCode, false);
			return;
		}
		Dialogs.showConfirmDialog(packageName, name, versionName, versionCode,
				true);
	}

	public final void clear() {
		this.archives.clear();
		notifyDataSetChanged();
	}

	public final void setArchives(List<GameDetail> list) {
		this.archives = list;
		notifyDataSetChanged();
	}

	public final void addArchives(List<GameDetail> list) {
		boolean has;
		for (GameDetail gameInfo : list) {
			Context context = this.context;
			String archiveId = gameInfo.getFirstSpell();
			has = false;
			// An entry already in ArchiveTable under its getFirstSpell() id is skipped; a null
			// cursor counts as not present.
			Cursor cur = SafeContentResolver.query(context, context
					.getContentResolver(), ArchiveTable.CONTENT_URI,
					new String[] { "ARCHIVE_ID" }, "ARCHIVE_ID=?",
					new String[] { archiveId }, null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					has = true;
				} else {
					has = false;
				}
				cur.close();
			}
			if (!has) {
				gameInfo.setType(1);
				this.archives.add(gameInfo);
			}
		}
		notifyDataSetChanged();
	}

}
