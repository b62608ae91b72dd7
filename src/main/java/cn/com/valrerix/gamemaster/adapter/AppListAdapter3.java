/*
 * Lists bound app entries and lets the user undo a binding from each row's icon. A confirmed tap
 * unbinds the entry. If storage allows, it then copies the directory named in the entry's summary
 * back to the path in its link, showing a progress dialog. After that it clears the source and
 * deletes the entry's database record. That last step posts message 100 to the handler, which asks
 * once more before broadcasting the update intent and dropping the row. An empty source skips the
 * copy and goes straight to the record removal.
 */
package cn.com.valrerix.gamemaster.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.apktask.FileCopyTask;
import cn.com.valrerix.gamemaster.storage.AppStorage;
import cn.com.valrerix.gamemaster.storage.EntitySaver;
import cn.com.valrerix.gamemaster.mountdb.MountBindDatabase;
import cn.com.valrerix.gamemaster.mountdb.SdcardDatabaseContext;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ShellUtils;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.File;
import java.util.List;

/**
 * 应用程序的适配器
 */
public final class AppListAdapter3 extends BaseAdapter {
	/**
	 * Backing rows. This may be null, in which case the count is 0 and no row is built.
	 */
	List<GameText> apps = null;
	Context context = null;
	Intent updateIntent = null;
	LayoutInflater inflater;
	private AppViewHolder2 holder;

	public AppListAdapter3(List<GameText> paramsApps, Context paramsContext) {
		this.apps = paramsApps;
		inflater = LayoutInflater.from(paramsContext);
		context = paramsContext;

		// Built once, and broadcast each time a row is removed through the handler, so listeners
		// of this action can refresh.
		updateIntent = new Intent("UNBINDING_PAGE_UPDATE");

	}

	public final int getCount() {
		return apps == null ? 0 : apps.size();
	}

	public final Object getItem(int position) {
		return apps == null ? null : apps.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, and 0 is returned when there is no list.
		return apps == null ? 0 : position;
	}

	/**
	 * Inflates views and caches them in a new holder only when no recycled view is given;
	 * otherwise it reuses the holder stored in the view's tag. It then fills the row and attaches
	 * a fresh click listener to the icon.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.applist_item2, null);

			holder = new AppViewHolder2(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.rightimg);
			holder.name = (TextView) convertView.findViewById(R.id.appname);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder2) convertView.getTag();
		}
		// The row text is the entry's link inserted into a format string resource.
		String name = String.format(
				context.getResources().getString(R.string.appName_pakName),
				apps.get(position).getLink());
		holder.name.setText(name);
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ConfirmDialog confirmDialog = new ConfirmDialog(context);
				confirmDialog.setTitle(context.getResources().getString(
						R.string.mount_repire_dialog_tips_title));
				confirmDialog.setMessage(context.getResources().getString(
						R.string.mount_repire_dialog_tips_content));
				confirmDialog.setPositiveButton(
						context.getResources().getString(
								R.string.mount_repire_dialog_index0btn),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 解绑应用
								EntitySaver.unbind(apps.get(position).getLink());
								// The link is the copy target and the summary is the source
								// directory that is copied back.
								final String dstPath = apps.get(position).getLink();
								final String srcPath = apps.get(position).getSummary();
								// 判断存储空间是否足够
								boolean b = AppStorage.hasEnoughSpace(FileUtils
										.getTotalSize(new File(srcPath)));
								// When space is short, nothing further happens after the unbind.
								if (b) {

									// 当前数据大小
									final long size = FileUtils.getTotalSize(new File(srcPath));
									// 总大小
									final String count = AppStorage
											.formatSize(size);
									// 创建复制提示框
									final ConfirmDialog confirmDialog = new ConfirmDialog(
											context);
									View customView = inflater.inflate(
											R.layout.app_import_progress, null);
									final ProgressBar progress = (ProgressBar) customView
											.findViewById(R.id.appImprotProBar);
									final TextView progressLabel = (TextView) customView
											.findViewById(R.id.progressLabel);
									TextView appName = (TextView) customView
											.findViewById(R.id.appName);
									confirmDialog.setContentView(customView);
									confirmDialog
											.setTitle(context
													.getResources()
													.getString(
															2131296651));
									confirmDialog
											.setCanceledOnTouchOutside(false);
									final File file = new File(srcPath);
									String file_path = file.getPath();
									String file_name;
									// With no separator in the path, lastIndexOf gives -1, so the
									// substring starts at 0 and the whole path is shown.
									int f = file_path.lastIndexOf(File.separator);

									file_name = file_path.substring(f + 1);
									appName.setText(file_name);

									progress.setProgress(0);

									progressLabel.setText("0B" + "/" + count);
									if (size >= 0) {

										final File dir = new File(dstPath);

										// With nothing to copy, the record is removed and the
										// handler is told at once, without showing the progress
										// dialog.
										if (size == 0) {
											try {
												SdcardDatabaseContext dataContext = new SdcardDatabaseContext(
														context);
												MountBindDatabase helper = new MountBindDatabase(
														dataContext);
												helper.remove(apps
														.get(position));
												helper.close();

												Message messageInit = Message.obtain();
												messageInit.what = 100;
												messageInit.obj = apps.get(position);
												// what 100 with the row in obj makes handler ask for
												// confirmation and then drop that row.
												handler.sendMessage(messageInit);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											confirmDialog.show();
											// copyDirectory copies the source into dir and reports
											// fractions to onProgress; a value of exactly 1.0
											// marks completion.
											new FileCopyTask() {

												@Override
												public void onProgress(float pro) {
													if (pro == 1.0) {

														// 完成后删除原有文件
														confirmDialog.dismiss();
														ShellUtils
																.runCommand("cd '" + srcPath.replace("'", "'\\''") + "' && rm -rf  *");
														try {
															SdcardDatabaseContext dataContext = new SdcardDatabaseContext(
																	context);
															MountBindDatabase helper = new MountBindDatabase(
																	dataContext);
															helper.remove(apps
																	.get(position));
															helper.close();

															Message messageInit = Message.obtain();
															messageInit.what = 100;
															messageInit.obj = apps.get(position);
															handler.sendMessage(messageInit);
														} catch (Exception e) {
															e.printStackTrace();
														}

													} else {

														// Example: with size 2,000,000 and pro 0.25, the bar
														// is set to 25 and the label shows the formatted
														// 500,000 over the total.
														progress.setProgress((int) (pro * 100));
														String str = AppStorage
																.formatSize((long) (size * pro));
														progressLabel
																.setText(str
																		+ "/"
																		+ count);

													}

												}

												@Override
												public void onError() {
													// On failure the dialog is closed and a toast shown;
													// the row and its database record are left in place.
													confirmDialog.dismiss();
													ToastHelper
															.getInstance(
																	context)
															.showToast(
																	context.getResources()
																			.getString(
																					R.string.file_copy_tips3));

												}

											}.copyDirectory(file, dir);
										}

									}
								}
							}
						});
				// Cancel passes no listener, so it only closes the dialog.
				confirmDialog.setNegativeButton(context.getResources().getString(
						R.string.clean_junk_btn_cancle), null);
				confirmDialog.show();

			}
		});

		return convertView;
	}

	/**
	 * A no-argument Handler runs on the looper of the thread that creates the adapter, and message
	 * 100 from either branch above reaches the list through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 100:

				// The row is fixed in obj when the message is sent, and is removed only after
				// the user confirms.
				final Object item = msg.obj;
				final ConfirmDialog confirmDialog = new ConfirmDialog(context);
				confirmDialog.setTitle(context.getResources().getString(
						2131296651));
				// The message fills its format string with the mount space directory.
				confirmDialog.setMessage(String.format(context.getResources()
						.getString(2131296661), new Object[] { FileUtils
						.getMountSpaceDir() }));
				confirmDialog.setPositiveButton(context.getResources().getString(
						2131296653),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Only the positive button removes the row; otherwise it stays
								// listed, although its record was already removed before the
								// message was sent.
								context
										.sendBroadcast(AppListAdapter3.this.updateIntent);
								// Removes the entry carried by the message, wherever it now sits.
								apps.remove(item);
								AppListAdapter3.this.notifyDataSetChanged();
							}
						});
				confirmDialog.show();
			default:
				break;
			}

		}
	};
}
