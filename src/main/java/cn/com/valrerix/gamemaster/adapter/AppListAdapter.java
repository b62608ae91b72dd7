package cn.com.valrerix.gamemaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.apktask.FileCopyTask;
import cn.com.valrerix.gamemaster.modul.ApkFileInfo;
import cn.com.valrerix.gamemaster.storage.EntitySaver;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ShellUtils;

import java.io.File;
import java.util.List;

/**
 * One-key bind list: app data folders not bound yet, with their sizes. The row's arrow moves the
 * folder into the SD mount space and binds it back, as SDcardExplorer does for a picked folder.
 */
public final class AppListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ApkFileInfo> items;

	public AppListAdapter(Context context, List<ApkFileInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView == null ? LayoutInflater.from(context).inflate(R.layout.applist_item2, null) : convertView;
		final ApkFileInfo info = items.get(position);
		((TextView) view.findViewById(R.id.appname)).setText(new File(info.getApkFilePath()).getName() + "  "
				+ FileUtils.formatSize(info.getApkFileSize()));
		ImageView bindView = (ImageView) view.findViewById(R.id.rightimg);
		bindView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind(info);
			}
		});
		return view;
	}

	/**
	 * Copies the folder to <mountSpace>/<its full path>, empties the source, records the binding
	 * (summary = target, link = source) and drops the row.
	 */
	final void bind(final ApkFileInfo info) {
		final String sourcePath = info.getApkFilePath();
		final String targetPath = FileUtils.getMountSpaceDir() + File.separator + sourcePath;
		new FileCopyTask() {
			@Override
			public void onProgress(float percent) {
				if (percent == 1.0) {
					ShellUtils.runCommand("cd '" + sourcePath.replace("'", "'\\''") + "' && rm -rf  *");
					GameText binding = new GameText();
					binding.setSummary(targetPath);
					binding.setLink(sourcePath);
					new EntitySaver(binding).save();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							items.remove(info);
							notifyDataSetChanged();
						}
					});
				}
			}

			@Override
			public void onError() {
			}
		}.copyDirectory(new File(sourcePath), new File(targetPath));
	}
}
