package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.StoragePaths2;

/**
 * Bars of used space: the phone's storage, and the external SD card when one is mounted.
 */
public class StorageUseStatus extends LinearLayout {

	private final TextView innerStatus;
	private final ProgressBar innerBar;
	private final View externalLayout;
	private final TextView externalStatus;
	private final ProgressBar externalBar;

	public StorageUseStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.storage_use_status, this, true);
		innerStatus = (TextView) findViewById(R.id.inner_sdcard_status);
		innerBar = (ProgressBar) findViewById(R.id.inner_sdcard_status_bar);
		externalLayout = findViewById(R.id.external_sdcard_layout);
		externalStatus = (TextView) findViewById(R.id.external_sdcard_status);
		externalBar = (ProgressBar) findViewById(R.id.external_sdcard_status_bar);
	}

	/**
	 * Reads the sizes again.
	 */
	public void refresh() {
		String primary = Environment.getExternalStorageDirectory().getPath();
		show(primary, innerStatus, innerBar);
		String external = null;
		List<String> mounts = StoragePaths2.getWritableMountPoints();
		if (mounts != null) {
			for (String point : mounts) {
				if (!point.equals(primary)) {
					external = point;
					break;
				}
			}
		}
		if (external != null && show(external, externalStatus, externalBar)) {
			externalLayout.setVisibility(View.VISIBLE);
		} else {
			externalLayout.setVisibility(View.GONE);
		}
	}

	private boolean show(String path, TextView status, ProgressBar bar) {
		long total;
		long free;
		try {
			StatFs stat = new StatFs(path);
			total = (long) stat.getBlockSize() * stat.getBlockCount();
			free = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		} catch (IllegalArgumentException e) {
			return false;
		}
		long used = total - free;
		status.setText(getContext().getString(R.string.storage_use_text, FileUtils.formatSize(used),
				FileUtils.formatSize(total)));
		bar.setProgress(total > 0 ? (int) (used * 100 / total) : 0);
		return true;
	}
}
