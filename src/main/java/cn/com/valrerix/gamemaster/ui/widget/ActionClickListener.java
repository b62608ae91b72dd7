package cn.com.valrerix.gamemaster.ui.widget;

import android.view.View;

import java.io.File;

import cn.com.valrerix.gamemaster.apktask.ConfirmListener;
import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.database.ArchiveDao;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.util.FileUtils;

/**
 * The archive row's action button: after the delete dialog, removes the archive file and its row
 * (the archive list reloads on the table change). The archive's path is the model's packageName.
 */
final class ActionClickListener implements View.OnClickListener {
	final ArchiveMngListItem item;

	/* synthetic */ ActionClickListener(ArchiveMngListItem item2, byte unused) {
		this(item2);
	}

	private ActionClickListener(ArchiveMngListItem item2) {
		item = item2;
	}

	@Override
	public final void onClick(View v) {
		final GameDetail archive = item.model;
		Dialogs.showDeleteDialog(new ConfirmListener() {
			@Override
			public void onConfirm() {
				String path = archive.getPackageName();
				FileUtils.deleteRecursively(new File(path));
				ArchiveDao.deleteArchive(item.context, path);
			}
		});
	}
}
