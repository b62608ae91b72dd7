/*
 * Row view for a download list. bind fills it from a ShareItem whose status serves as a 0 to 100
 * progress percentage. updateAction switches the action area between a cancel state and, for a
 * finished package file, an install state. Clicks on the action area go to the
 * OnItemActionListener with the bound item, and the action area is redrawn after a click on a
 * finished item.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.util.FileUtils;

/**
 * 下载管理列表项的View
 */
public final class DownloadItemView extends RelativeLayout implements
		View.OnClickListener {

	// apk图标
	private ImageView icon;
	// 任务名
	private TextView title;
	// 下载文件大小
	private TextView sizeText;
	// 进度条
	private ProgressBar progressBar;
	// 下载动作
	private TextView actionText;
	private TextView speedText;
	private View actionView;
	// 重用item的数据
	private ShareItem task;

	/**
	 * May be null; clicks then do nothing.
	 */
	private OnItemActionListener listener;

	public DownloadItemView(Context context, OnItemActionListener listener) {
		super(context);
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.share_download_item_layout, this, true);
		icon = (ImageView) view.findViewById(R.id.iconImageView);
		title = (TextView) view.findViewById(R.id.titleTextView);
		sizeText = (TextView) view.findViewById(R.id.sizeTextView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		actionText = (TextView) view.findViewById(R.id.actionTextView);
		actionView = view.findViewById(R.id.actionLayout);
		speedText = (TextView) view.findViewById(R.id.speedTextView);
	}

	/**
	 * 绑定数据
	 * 
	 * @param item
	 */
	public void bind(ShareItem item, long speed) {
		// Kept so that onClick and updateAction act on the item from the latest bind, because the
		// same view can be bound again to other items.
		task = item;
		title.setText(item.getName());
		// The listener is set on each bind; onClick still checks the view id, since this view is
		// the listener.
		actionView.setOnClickListener(this);

		String logMessage = " update loadApkIcon apk.getPath() " + item.getPath();

		// 加载apk的图标
		// If there are no bytes or they don't decode, the image set earlier stays on the icon.
		Bitmap bm = item.getData() == null ? null : BitmapFactory.decodeByteArray(item.getData(), 0,
				item.getData().length);
		if (bm != null) {
			icon.setImageBitmap(bm);
		}

		// Status is used directly as the bar's progress and as a percentage of the total size.
		progressBar.setProgress(item.getStatus());

		updateAction();

		// Speed shows only strictly between 0 and 100. At 0 the bar stays visible with no speed,
		// and at 100 the check below hides the bar.
		if (item.getStatus() > 0 && item.getStatus() < 100) {
			speedText.setText(new StringBuilder(String.valueOf(FileUtils
					.formatSize(Long.valueOf(speed)))).append("/s").toString());
			speedText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			speedText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		if (item.getStatus() == 100) {
			progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * 更新下载item的状态
	 */
	private void updateAction() {
		if (task.getStatus() < 100) {
			actionText.setText("取消");
			actionText
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.task_pause, 0, 0);
			// Example: a total of 2,000,000 bytes at status 25 shows formatSize(500000) "/"
			// formatSize(2000000). Multiplying before dividing keeps small percentages from being
			// lost to integer division.
			sizeText.setText(new StringBuilder(String.valueOf(FileUtils
					.formatSize(Long.valueOf(task.getTotalSize()
							* task.getStatus() / 100L)))).append("/")
					.append(FileUtils.formatSize(Long.valueOf(task.getTotalSize()))).toString());
		} else {
			// 标记为下载完成操作
			sizeText.setText(FileUtils.formatSize(Long.valueOf(task.getTotalSize())));
			// Finished files that aren't package files keep whatever action text and icon an
			// earlier bind left.
			if (FileUtils.isPackageFile(task.getPath())) {
				actionText
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.task_install, 0, 0);
				actionText.setText(R.string.install);
				actionView.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.actionLayout) {
			if (task.getStatus() < 100) {
				// 取消或续传操作
				if (listener != null) {
					listener.onItemAction(v, task);
				}
			} else {
				// 安装操作
				if (listener != null) {
					listener.onItemAction(v, task);
				}
				// Redraws from the item's current state after the listener has handled the
				// finished item.
				updateAction();
			}
		}
	}

}
