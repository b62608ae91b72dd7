/*
 * Lets the user switch a hosts-file ad block on a rooted device on and off, and fetch a fresh
 * hosts list. Toggling the checkbox starts a worker thread: checked runs applyHosts, unchecked
 * runs removeHosts. applyHosts fills a working hosts file, either from the bundled prehosts.txt
 * lines or, when hostsApplied is set, from a downloaded list. On the first run it saves the system
 * /etc/hosts as a backup, then copies the working file over /etc/hosts; removeHosts copies that
 * backup back. Workers report outcomes as numeric codes to the handler, which updates text and
 * shows toasts on the main thread. The static fields hostsApplied, preHosts and activity are
 * shared by every instance in the process.
 */
package cn.com.valrerix.gamemaster.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.network.http.download.DownloadListener;
import cn.com.valrerix.gamemaster.network.http.download.ArchiveDownloader;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.RootHelper;
import cn.com.valrerix.gamemaster.util.ShellUtils;
import cn.com.valrerix.gamemaster.util.StorageUtil;

public class AdFree extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Set by handler code 0 once a downloaded list is copied into the working file, and cleared by
	 * code 1. While true, applyHosts uses that file as it is instead of rewriting it.
	 */
	static boolean hostsApplied;
	/**
	 * Lines of the bundled prehosts.txt asset, refilled by loadPreHosts on each apply that is not
	 * using a downloaded list.
	 */
	static List<String> preHosts = null;
	CheckBox adFreeCheck;
	private ImageButton backButton;
	private boolean adFreeEnabled;
	/**
	 * Assigned in onCreate and used as the Context for toasts, root checks and the progress
	 * dialog, including from worker threads.
	 */
	static Activity activity;
	private Button freeButton;
	private TextView statusText;
	TextView resultText;
	private HostDownloadTask hostsTask = null;
	/**
	 * Handler code 0 joins this directory with fileName to locate the downloaded file it copies.
	 */
	File hostsDir = null;
	ProgressDialog progressDialog;
	String fileName;
	private PreferenceStore settings;
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_free);
		activity = this;
		settings = PreferenceStore.getInstance(activity);
		// ADFREEKEY becomes true only after a successful copy in applyHosts, and false only after
		// a successful restore in removeHosts.
		if (settings.getBoolean("ADFREEKEY", false)) {
			adFreeEnabled = true;
		} else {
			adFreeEnabled = false;
		}
		adFreeCheck = ((CheckBox) findViewById(R.id.adFreeCheck));
		freeButton = ((Button) findViewById(R.id.btnUpdateHosts));
		backButton = ((ImageButton) findViewById(R.id.btnBack));
		statusText = ((TextView) findViewById(R.id.textAdFreeStatus));
		resultText = ((TextView) findViewById(R.id.tvResult));
		freeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		if (adFreeEnabled) {
			adFreeCheck.setChecked(true);
			statusText.setText(R.string.ad_free_status_success);
		} else {
			adFreeCheck.setChecked(false);
			statusText.setText(R.string.ad_free_status_notify);
		}
		// Attached after the saved state is shown, so opening the screen does not re-apply it.
		adFreeCheck.setOnCheckedChangeListener(this);
	}

	/**
	 * Created in a field initialiser, so it is bound to the looper of the thread that builds the
	 * activity, the main thread. Workers send codes here: 0 download done, 1 download failed, 100
	 * no storage, 200 no root, 300 install failed, 400 original restored.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {

			switch (msg.what) {
			// 下载hosts文件完成
			case 0:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				hostsApplied = true;
				// Overwrites the working hosts file with the download. Because hostsApplied is
				// already true, the next applyHosts installs this list unchanged.
				RootHelper.copyFile(hostsDir + File.separator + fileName,
						FileUtils.getHostsDir().getAbsolutePath()
								+ File.separator + "hosts");
				resultText.setText(R.string.ad_free_result_memo_success);
				String item = getString(R.string.ad_free_result_success);
				if (item != null) {
					Toast.makeText(activity, item, Toast.LENGTH_SHORT).show();
				}
				break;
			// 下载hosts文件失败
			case 1:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				hostsApplied = false;
				resultText.setText(R.string.ad_free_result_memo_no_hosts_file);
				item = getString(R.string.ad_free_hint_download_hosts_failed);
				if (item != null) {
					Toast.makeText(activity, item, Toast.LENGTH_SHORT).show();
				}
				break;
			// 没有可用的存储卡
			case 100:
				item = getString(R.string.ad_free_no_internal_storage);
				if (item != null) {
					Toast.makeText(activity, item, Toast.LENGTH_SHORT).show();
				}
				break;
			// 没有root权限
			case 200:
				item = getString(R.string.ad_free_hint_no_root_permission);
				// The checkbox listener is attached, so this uncheck calls onCheckedChanged with
				// false, which starts a removeHosts thread.
				adFreeCheck.setChecked(false);
				if (item != null) {
					Toast.makeText(activity, item, Toast.LENGTH_SHORT).show();
				}
				break;
			// 没有成功安装hosts文件
			case 300:
				item = getString(R.string.ad_free_failed);
				if (item != null) {
					Toast.makeText(activity, item, Toast.LENGTH_SHORT).show();
				}
				break;
			// 已恢复原hosts文件
			case 400:
				item = getString(R.string.ad_free_uninstall_success);
				if (item != null) {
					Toast.makeText(activity, item, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Checks run in a fixed order: storage, then root, then remount. Each failure sends its code
	 * and leaves the result false, and true is returned only when the final copy to /etc/hosts
	 * reports 1. IOException comes from the local file writes and is handled by the caller.
	 */
	final boolean applyHosts() throws IOException {
		boolean result = false;
		// 判断是否有存储卡
		if (StorageUtil.isExternalStorageMounted()) {
			// root permission has been granted to GAMEMASTER
			if (ShellUtils.hasRootPermission(activity)) {
				StorageUtil.installBusybox(activity);
				// Sets the busybox binary in the app's files directory to mode 755 (rwxr-xr-x)
				// before the remount.
				ShellUtils.runCommand("chmod 755 " + getFilesDir()
						+ "/busybox");
				int remount = RootHelper.remountSystem(activity);
				// Only 1 continues. The values 2 and -1, and any other value, all send 300 and
				// return false.
				if (remount == 1) {
					// get hosts file
					File file = FileUtils.getHostsDir();
					// 最终写入sd卡的文件
					File hostsFileWithNV = new File(file, "hosts");
					// Opening in append mode and closing at once creates the file if it is missing
					// without truncating it, so a downloaded list already in it survives.
					new FileOutputStream(hostsFileWithNV, true).close();
					// a downloaded list in this file is applied as it is; else the bundled entries
					if (!hostsApplied) {
						loadPreHosts();
						FileOutputStream fos = new FileOutputStream(hostsFileWithNV);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						// Each asset line is written with a trailing newline, using the platform
						// default charset; the end marker line follows the loop.
						for (int i = 0; i < preHosts.size(); i++) {
							String string = preHosts.get(i);
							bos.write((string + "\n").getBytes());
						}
						bos.write("#gamemaster_hosts_stop \n".getBytes());
						bos.flush();
						bos.close();
						fos.close();
					}

					File safeDir = FileUtils.getBackupHostsDir();
					File safeFile = new File(safeDir, "hosts");
					// Same create-without-truncating step for the backup file, so copyFile has a
					// target.
					new FileOutputStream(safeFile, true).close();
					// copy safe hosts file
					if (settings.getBoolean("KEY_IS_AD_FIRST_START", true)) {
						int temp = RootHelper.copyFile("/etc/hosts",
								safeFile.getAbsolutePath());
						if (temp != 1) {
							message = new Message();
							message.what = 300;
							handler.sendMessage(message);
							return false;
						}
						settings.putBoolean("KEY_IS_AD_FIRST_START", false);
					}
					RootHelper.deleteFile("/etc/hosts");
					// Runs after the delete above. If this copy does not report 1, the backup is
					// copied back so /etc/hosts is not left missing.
					int temp = RootHelper.copyFile(
							hostsFileWithNV.getAbsolutePath(), "/etc/hosts");
					if (temp == 1) {
						settings.putBoolean("ADFREEKEY", true);
						result = true;
					} else {
						RootHelper.copyFile(safeFile.getAbsolutePath(),
								"/etc/hosts");
						message = new Message();
						message.what = 300;
						handler.sendMessage(message);
					}
				} else if (remount == 2) {
					message = new Message();
					message.what = 300;
					handler.sendMessage(message);
				} else if (remount == -1) {
					message = new Message();
					message.what = 300;
					handler.sendMessage(message);
				} else {
					message = new Message();
					message.what = 300;
					handler.sendMessage(message);
				}
			} else {
				// 没有root权限
				message = new Message();
				message.what = 200;
				handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.what = 100;
			handler.sendMessage(message);
		}
		return result;
	}

	/**
	 * Restores /etc/hosts from the backup made by applyHosts. It returns true and sends 400 only
	 * when the copy reports 1. A failed remount, a missing backup or a failed copy returns false
	 * without sending any code.
	 */
	final boolean removeHosts() {
		boolean result = false;
		// 判断是否有存储卡
		if (StorageUtil.isExternalStorageMounted()) {
			// root permission has been granted to GAMEMASTER
			if (ShellUtils.hasRootPermission(activity)) {
				StorageUtil.installBusybox(activity);
				ShellUtils.runCommand("chmod 755 " + getFilesDir()
						+ "/busybox");
				// Nothing is written unless the remount reports 1 and the backup exists.
				if (RootHelper.remountSystem(activity) != 1 || !new File(FileUtils.getBackupHostsDir() + File.separator + "hosts").exists())
					return result;
				int temp = RootHelper
						.copyFile(
								FileUtils.getBackupHostsDir() + File.separator
										+ "hosts", "/etc/hosts");
				if (temp == 1) {
					settings.putBoolean("ADFREEKEY", false);
					message = new Message();
					message.what = 400;
					handler.sendMessage(message);
					result = true;
				}
			} else {
				// 没有root权限
				message = new Message();
				message.what = 200;
				handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.what = 100;
			handler.sendMessage(message);
		}
		return result;
	}

	// 下载hosts文件,下载完成或失败时通知handler
	void downloadHosts(Context context, String url, File saveDir) {
		try {
			ArchiveDownloader downloader = new ArchiveDownloader(context, url,
					saveDir);
			final int fileSize = downloader.getTotalSize();
			// Stored for handler code 0, which copies hostsDir/fileName into the working hosts
			// file.
			fileName = downloader.getFileName();
			downloader.download(new DownloadListener() {
				@Override
				public void onDownloadProgress(int size) {
					// Posts code 0 when the reported size is a whole multiple of the total. For
					// example, with fileSize 2048 a report of 2048 gives remainder 0 and sends 0,
					// while 1024 sends nothing.
					if (size % fileSize == 0) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			// Any exception, including one thrown while constructing the downloader, is reported
			// as code 1.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdateHosts:
			// Unchecking while the block is on fires onCheckedChanged, so the backup is restored
			// before a new list is fetched.
			if (settings.getBoolean("ADFREEKEY", false)) {
				adFreeCheck.setChecked(false);
				adFreeCheck.invalidate();
			}
			resultText.setText(R.string.ad_free_result_memo_downloading);
			// The dialog is cancelable and is dismissed by handler codes 0 or 1.
			progressDialog = ProgressDialog.show(activity, null, getResources()
					.getString(R.string.ad_free_downloading_cancelable), true, true);
			if (StorageUtil.isExternalStorageMounted()) {
				hostsTask = new HostDownloadTask(this);
				hostsTask.execute(new String[0]);
			} else {
				// 没有可用的存储卡
				message = new Message();
				message.what = 100;
				handler.sendMessage(message);
			}
			break;

		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * The status text changes at once, before the worker finishes. Each toggle starts a new
	 * thread, so quick repeated toggles can run apply and remove at the same time.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.adFreeCheck:
			if (isChecked) {
				statusText.setText(R.string.ad_free_status_success);
				// 应用hosts
				new Thread(new Runnable() {
					public void run() {
						try {
							// Prepares a Looper on the worker thread before the root and file work
							// that runs on it.
							Looper.prepare();
							applyHosts();
						} catch (IOException e) {
							e.printStackTrace();
							handler.post(new Runnable() {
								public void run() {
									// The listener is detached while the box is reset so this
									// uncheck does not start removeHosts, then reattached for
									// later user toggles.
									adFreeCheck.setOnCheckedChangeListener(null);
									adFreeCheck.setChecked(false);
									adFreeCheck.setOnCheckedChangeListener(AdFree.this);
									statusText.setText(R.string.ad_free_status_notify);
								}
							});
							handler.sendEmptyMessage(300);
						}
					}
				}).start();
			} else {
				// 取消应用hosts
				statusText.setText(R.string.ad_free_status_notify);
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						removeHosts();
					}
				}).start();
			}
			break;
		}
	}

	/**
	 * Reuses the static list after clearing it. If the asset cannot be opened or read, the list
	 * keeps only the lines read so far, possibly none, and applyHosts then writes just the end
	 * marker.
	 */
	private void loadPreHosts() {
		if (preHosts == null) {
			preHosts = new ArrayList<String>();
		} else {
			preHosts.clear();
		}
		try {
			InputStream inputStream = getResources().getAssets().open(
					"prehosts.txt");
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String readLine = null;
				while ((readLine = bufferedReader.readLine()) != null) {
					preHosts.add(readLine);
				}
			} finally {
				// Closing the asset stream in finally releases it even when readLine throws.
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
