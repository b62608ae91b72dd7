/*
 * Browses the external SD card from its root. DirectoryBrowser holds the current path. navigateTo
 * moves into a clicked name or up one level, refills fileNames (the list the adapter shows) and
 * updates the path label. The back key and the back layout step up until the root is reached, then
 * leave. The delete layout returns the current folder to the caller when a WHOISASKER extra is
 * present. Otherwise it copies the folder under the mount-space directory with progress shown in a
 * dialog, runs a shell command to empty the source and starts EntitySaveTask. The handler's code
 * 100 then reports the destination.
 */
package cn.com.valrerix.gamemaster.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.adapter.TextListAdapter;
import cn.com.valrerix.gamemaster.apktask.FileCopyTask;
import cn.com.valrerix.gamemaster.storage.AppStorage;
import cn.com.valrerix.gamemaster.storage.DirectoryBrowser;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ShellUtils;

/**
 * 外置SD目录浏览
 * 
 */
public class SDcardExplorer extends ListActivity implements OnClickListener {

	TextView pathText;

	List<String> fileNames;

	DirectoryBrowser fileExplorer;

	TextListAdapter fileAdapter = null;

	private LinearLayout backLayout;

	private LinearLayout deleteLayout;

	private TextView closeButton;

	/** 根目录 */
	private static String rootPath = "/";

	private static String dirKeyName = "DIR_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sdcard_explorer, null);
		setContentView(rootView);
		activity = this;
		inflater = LayoutInflater.from(getApplicationContext());
		pathText = (TextView) findViewById(R.id.floder_name_text);
		backLayout = (LinearLayout) findViewById(R.id.prev_back_lay);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_lay);
		closeButton = (TextView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		if (fileNames == null) {
			fileNames = new ArrayList<String>();
		}
		fileAdapter = new TextListAdapter(getApplicationContext(), fileNames);
		setListAdapter(fileAdapter);
		rootPath = AppStorage.getExternalSdPath() + File.separator;
		fileExplorer = new DirectoryBrowser(rootPath);
		SdcardListLoader mLoader = new SdcardListLoader(this, (byte) 0);
		mLoader.execute();
	}

	/**
	 * 进入文件夹路径
	 * 
	 * @param path
	 * @param isForward
	 */
	private void navigateTo(String path, boolean isForward) {
		// A forward move onto rootPath goes up instead. When going up, the path argument is not
		// read; callers pass the current path.
		if (isForward && !path.equals(rootPath)) {
			fileExplorer.enter(path);
		} else {
			fileExplorer.goUp();
		}
		List<String> names = fileExplorer.getFileNames();
		if (fileNames != null)
			fileNames.clear();
		fileNames.addAll(names);
		pathText.setText(fileExplorer.getCurrentPath());
		fileAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(fileNames.get(position), true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Below the root, back moves up one level. At the root it falls through to the default
			// handling.
			if (!fileExplorer.getCurrentPath().equals(rootPath)) {
				navigateTo(fileExplorer.getCurrentPath(), false);
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_button:
			finish();
			break;
		case R.id.prev_back_lay:
			if (!fileExplorer.getCurrentPath().equals(rootPath)) {
				navigateTo(fileExplorer.getCurrentPath(), false);
			} else {
				onBackPressed();
			}
			break;
		case R.id.delete_lay:
			// Opened by ManualBindedSD (WHOISASKER 1 = target, 0 = source): the current folder
			// goes back as the picked path instead of being moved.
			if (getIntent().hasExtra("WHOISASKER")) {
				Intent data = new Intent();
				data.putExtra("CURRENTDIR", fileExplorer.getCurrentPath());
				setResult(getIntent().getIntExtra("WHOISASKER", 0) == 1 ? 110 : 111, data);
				finish();
				break;
			}
			final ConfirmDialog dialog = new ConfirmDialog(this);
			View diaView = inflater.inflate(R.layout.sdcard_dialog, null);
			final ProgressBar progressBar = (ProgressBar) diaView.findViewById(R.id.progressbar);
			final TextView nameTextView = (TextView) diaView.findViewById(R.id.game_name_text);
			final TextView sizeTextView = (TextView) diaView.findViewById(R.id.copy_size_text);
			dialog.setContentView(diaView);
			dialog.setTitle(getResources().getString(R.string.apk_install_title));
			// An outside tap cannot close the dialog during the copy, so it closes only on
			// completion or on error.
			dialog.setCanceledOnTouchOutside(false);
			progressBar.setProgress(0);
			final String currentPath = fileExplorer.getCurrentPath();
			File file = new File(currentPath);
			String apkPath = file.getPath();
			// The folder's last path segment is the name shown. For example, "/sd/game" gives
			// "game".
			int startIndex = apkPath.lastIndexOf(File.separator);
			final String pkgName = apkPath.substring(startIndex + 1);
			nameTextView.setText(pkgName);
			// 得到文件夹大小
			final long dirSize = FileUtils.getTotalSize(new File(currentPath));
			String fileSizeText = AppStorage.formatSize(dirSize);
			final String dirSizeText = fileSizeText;
			sizeTextView.setText("0B" + "/" + dirSizeText);
			// An empty folder, or too little free space, ends the click silently: no dialog is
			// shown and no copy starts.
			if (dirSize > 0 && AppStorage.hasEnoughSpace(dirSize)) {
				dialog.show();
				// The target repeats the full source path under the mount directory. For example,
				// mount directory M and current path "/sd/game" give M + "/" + "/sd/game".
				final String targetPath = FileUtils.getMountSpaceDir() + File.separator + currentPath;
				final File sourcePathFile = new File(currentPath);
				final File targetPathFile = new File(targetPath);
				FileCopyTask copyTask = new FileCopyTask() {

					@Override
					public void onProgress(float percent) {
						// Exactly 1.0 counts as completion, and any other value only updates
						// progress. For example, 0.25 with dirSize 4000 sets the bar to 25 and the
						// text to formatSize(1000) over the total.
						if (percent == 1.0) {
							dialog.dismiss();
							// 拷贝完成后清空源目录；路径加引号，cd 失败时不执行删除
							String cmd = "cd '" + currentPath.replace("'", "'\\''") + "' && rm -rf  *";
							ShellUtils.runCommand(cmd);
							// Starts only after the delete command has been issued, and receives
							// both the target and source paths.
							EntitySaveTask saveTask = new EntitySaveTask(SDcardExplorer.this, targetPath, currentPath);
							saveTask.execute();
						} else {
							int progress = (int) (percent * 100);
							progressBar.setProgress(progress);
							long current = (long) (dirSize * percent);
							String sizeText = AppStorage.formatSize(current);
							sizeTextView.setText(sizeText + "/" + dirSizeText);
						}
					}

					@Override
					public void onError() {
						dialog.dismiss();
					}
				};
				copyTask.copyDirectory(sourcePathFile, targetPathFile);
			}
			break;

		default:
			break;
		}
	}

	private Activity activity;

	private LayoutInflater inflater;

	private View rootView;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 100, sent after each save, shows where the data went. Its button leaves the activity.
			case 100:
				ConfirmDialog dialog = new ConfirmDialog(SDcardExplorer.this);
				dialog.setTitle(getResources().getString(R.string.apk_install_title));
				dialog.setMessage(String.format(getResources().getString(R.string.enough_space_msg),
						FileUtils.getMountSpaceDir()));
				dialog.setConfirmButton(getResources().getString(R.string.know_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								onBackPressed();
							}
						});
				dialog.show();
				break;
			}
		}
	};

}
