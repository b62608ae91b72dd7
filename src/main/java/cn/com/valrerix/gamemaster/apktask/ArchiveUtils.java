/*
 * Static helpers that back up and restore game data by running a bundled atar executable under su.
 * createArchive collects the game's data directory, the package config written by saveAppInfo, and
 * either the whole external Android/data folder or, above 30 MB, only the white-listed paths. It
 * then runs atar -b into a .tar in the archive directory and calls back once su exits. packFile
 * turns that tar into a file with a random-length header and deletes the tar, and unpackFile
 * strips the header again. installAtar must have placed atar in the app files directory before any
 * command runs.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class ArchiveUtils {
	/**
	 * Maps a package name to absolute paths under external storage. It is filled from the
	 * white_list asset on the first lookup and never cleared, so an empty map means nothing has
	 * been loaded yet; if the asset yields no usable entries, every call parses it again.
	 */
	private static final Map<String, List<String>> whiteListCache = new HashMap<String, List<String>>();

	/**
	 * 获得某个包名的备份路径白名单,会缓存已获得的结果
	 *
	 * @param packageName
	 *            包名
	 * @return 返回备份路径
	 */
	private synchronized static List<String> getWhiteList(String packageName) {
		// Emptiness stands in for a loaded flag; the method is synchronized so two threads cannot
		// parse and fill the map at the same time.
		if (whiteListCache.isEmpty()) {
			InputStream is;
			try {
				is = GameMasterApp.getInstance().getAssets().open("white_list");
				Properties prop = new Properties();

				prop.load(is);

				Set<Object> keys = prop.keySet();

				for (Object object : keys) {
					String key = String.valueOf(object);
					if (!whiteListCache.containsKey(key)) {
						String value = prop.getProperty(key);
						if (!TextUtils.isEmpty(value)) {
							// A value such as "files,cache" becomes two entries, "<external
							// root>/files" and "<external root>/cache". The parts are not trimmed,
							// so a space after a comma stays in the path.
							String[] dirs = value.split(",");
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < dirs.length; i++) {
								String pathString = Environment.getExternalStorageDirectory().getAbsolutePath()
										+ File.separator + dirs[i];
								list.add(pathString);
							}
							whiteListCache.put(key, list);
						}
					}
				}

				is.close();

			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Null for a package with no entry or an empty value; createArchive treats null and an
		// empty list the same way.
		return whiteListCache.get(packageName);
	}

	/**
	 * 把文件加上乱数头数据
	 */
	public static long packFile(String src, String dest) {
		File srcFile = new File(src);
		File destFile = new File(dest);

		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[8192];
			int bytesRead;
			// The header is written before any tar byte, so unpackFile can read its 4-byte length
			// prefix from offset 0.
			out.write(createRandomPadding());
			while ((bytesRead = in.read(buf)) >= 0) {
				out.write(buf, 0, bytesRead);
			}
			out.flush();

			in.close();
			in = null;

			out.close();
			out = null;

			// The size is read after close so that all buffered bytes are counted. It includes the
			// header, which is 4 plus 16 to 63 bytes.
			long size = destFile.length();
			try {
				File file = new File(src);
				// The source tar is deleted on success here and again in finally on every path, so
				// the tar never outlives this call.
				file.delete();
			} catch (Exception e) {
			}
			return size;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				new File(src).delete();
			} catch (IOException e) {
			}
		}
		// -1 after an open, read or write failure; BackupOperation checks the .dar file on disk
		// rather than this value.
		return -1;
	}

	/**
	 * 创建乱数头数据
	 */
	private static byte[] createRandomPadding() {
		// Math.random() is in [0,1), so len is 16 to 63; for example 0.5 gives 16 + 24 = 40.
		int len = (int) (16 + Math.random() * 48);
		// Big-endian length, high byte first, in the same order unpackFile decodes it.
		byte[] length = new byte[]{(byte) ((len >> 24) & 0xFF), (byte) ((len >> 16) & 0xFF),
				(byte) ((len >> 8) & 0xFF), (byte) ((len) & 0xFF),};
		byte[] padding = new byte[len + length.length];
		System.arraycopy(length, 0, padding, 0, length.length);
		for (int i = length.length; i < padding.length; i++) {
			// Filler bytes range from 0 to 254 because the product is truncated; they are only
			// ever skipped, never read back.
			padding[i] = (byte) (Math.random() * 255);
		}

		return padding;
	}

	/**
	 * 创建游戏数据备份包
	 *
	 * @param packageName
	 *            游戏包名
	 * @param dataDir
	 *            数据目录
	 * @param configFile
	 *            配置文件(目前为包信息)
	 */
	public static void createArchive(Context context, String packageName, String dataDir, String configFile,
			CompletionCallback callback) {

		// The package name is appended to this path directly, so it must end with a separator.
		String archiveDir = FileUtils.getArchiveDirPath();

		String fileString = String.format(Environment.getExternalStorageDirectory() + "/Android/data/%s", packageName);
		File targetFile = new File(fileString);

		StringBuffer dirsBuff = new StringBuffer();

		// The threshold is 30 * 1024 * 1024 = 31,457,280 bytes of the game's external data.
		if (FileUtils.getTotalSize(targetFile) > 30 * 1024 * 1024) {// 如果游戏内置sd卡数据大于30兆时，只备份指定目录
			List<String> whiteList = getWhiteList(packageName);
			// With no white list nothing runs and the callback never fires, so the caller's
			// follow-up work is skipped. The toast is posted because this may run off the main
			// thread.
			if (whiteList == null || whiteList.isEmpty()) {
				GameMasterApp.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						String toastString = GameMasterApp.getInstance().getResources()
								.getString(R.string.backup_ext_fail_whitelist_not_exists);
						ToastHelper.getInstance(GameMasterApp.getInstance().getContext()).showToast(toastString);
					}
				});
				return;
			}

			// Every path is single-quoted and followed by a space; white-listed directories that
			// do not exist are left out.
			dirsBuff.append(shellQuote(dataDir)).append(" ");
			dirsBuff.append(shellQuote(configFile)).append(" ");
			for (int i = 0; i < whiteList.size(); i++) {
				String dir = whiteList.get(i);
				File file = new File(dir);
				if (file.exists()) {
					dirsBuff.append(shellQuote(dir)).append(" ");
				}
			}
		} else {
			dirsBuff.append(shellQuote(dataDir)).append(" ");
			dirsBuff.append(shellQuote(configFile)).append(" ");
			if (targetFile.exists()) {
				dirsBuff.append(shellQuote(targetFile.getAbsolutePath())).append(" ");
			}
		}

		// Builds "atar -b <pkg> <tar> <paths...>; rm <cfg>;". The semicolon makes the config
		// removal run whether or not atar succeeds. runSuCommand blocks until su exits and then
		// invokes the callback whatever the exit code.
		String cmd = String.format("%s/atar -b %s %s %s; rm %s;", context.getFilesDir().getAbsolutePath(),
				shellQuote(packageName), shellQuote(archiveDir + packageName + ".tar"), dirsBuff.toString(),
				shellQuote(configFile));
		runSuCommand(cmd, callback);
	}

	/**
	 * 添加扩展包到备份包中
	 *
	 * @param packageName
	 *            游戏包名
	 * @param apkPath
	 *            扩展包路径
	 * @param isCfg
	 *            为true时配置文件位于外置存储的归档目录,否则与扩展包在同一目录
	 */
	public static void addToArchive(Context context, String packageName, String apkPath, boolean isCfg) {
		// atar -r puts the tar back into the game, then the tar and config file are removed.
		// This blocks until su exits.
		String configFile = null;
		if (isCfg) {
			configFile = Environment.getExternalStorageDirectory()
					+ "/digua/archive".concat("/").concat(packageName).concat(".cfg");
		} else {
			configFile = new File(apkPath).getParent().concat("/").concat(packageName).concat(".cfg");
		}
		// The restored file and its config are both removed after atar, regardless of atar's
		// result.
		String cmd = String.format("%s/atar -r %s %s;rm %s %s;", context.getFilesDir().getAbsolutePath(),
				shellQuote(packageName), shellQuote(apkPath), shellQuote(apkPath), shellQuote(configFile));
		// Blocks the calling thread. A code of 0 gives the success toast; any other code,
		// including -1 when su could not be started, gives the failure toast.
		final int resultCode = runSuCommand(cmd, null);
		Dialogs.dismissInfoDialog();
		GameMasterApp.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (resultCode == 0) {
					ToastHelper.getInstance(GameMasterApp.getInstance().getContext())
							.showToast(R.string.backup_ext_success);
				} else {
					ToastHelper.getInstance(GameMasterApp.getInstance().getContext())
							.showToast(R.string.backup_ext_fail);
				}
			}
		});
	}

	/**
	 * 去掉文件的乱数头数据
	 */
	public static int unpackFile(String src, String dest) {
		File srcFile = new File(src);
		File destFile = new File(dest);

		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);

			// Reads the 4-byte length prefix written by createRandomPadding.
			byte[] b = new byte[4];
			int i = in.read(b);
			int len = 0;
			// A file shorter than 4 bytes keeps len at 0, so nothing is skipped and whatever bytes
			// were read count as the header.
			if (i >= 4) {
				// Decodes big-endian, so bytes 00 00 00 28 give 40 and the next 40 filler bytes
				// are skipped.
				len = (b[0] << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8) + (b[3] & 0xFF);
			}
			in.skip(len);

			byte[] buf = new byte[8192];
			while (true) {
				int l = in.read(buf);
				if (l > 0) {
					out.write(buf, 0, l);
				} else {
					break;
				}
			}
			out.flush();
			out.close();
			in.close();

			in = null;
			out = null;

			// Returns the unpacked size, or -1 on any exception. Unlike packFile, the source file
			// is left in place.
			return (int) destFile.length();
		} catch (Exception e) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
			}
		}

		return -1;
	}

	/**
	 * 保存游戏的包信息到本地,供atar使用
	 */
	public static boolean saveAppInfo(PackageInfo pkgInfo, String dir, String title) {
		Properties prop = new Properties();
		prop.put("pkgName", pkgInfo.packageName);
		prop.put("title", title);
		prop.put("sourceDir", pkgInfo.applicationInfo.sourceDir);
		prop.put("dataDir", pkgInfo.applicationInfo.dataDir);
		prop.put("versionCode", String.valueOf(pkgInfo.versionCode));
		prop.put("versionName", pkgInfo.versionName);

		List<String> sigs = new ArrayList<String>();
		// pkgInfo.signatures is filled only when the package was fetched with GET_SIGNATURES,
		// which BackupOperation passes.
		for (Signature sig : pkgInfo.signatures) {
			sigs.add(sig.toCharsString());
		}

		prop.put("signatures", TextUtils.join(",", sigs));

		try {
			// The file name is dir + package + ".cfg", so dir needs a trailing separator; this is
			// the same path BackupOperation passes to createArchive as configFile.
			FileOutputStream cfgOut = new FileOutputStream(dir + pkgInfo.packageName + ".cfg");
			try {
				prop.store(cfgOut, "");
			} finally {
				cfgOut.close();
			}
			return true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// False when the file cannot be written; BackupOperation ignores the result.
		return false;
	}

	/**
	 * 安装可执行文件 atar
	 */
	public static void installAtar(Context context) {
		File ft = context.getFilesDir();
		if (!ft.exists()) {
			ft.mkdirs();
		}

		File f = new File(ft, "atar");

		// Installs only when the file is missing, so an existing binary is never replaced.
		if (!f.exists()) {
			String str = "";
			// 判断手机CPU类型
			if (Build.CPU_ABI.toLowerCase(Locale.getDefault()).contains("arm")) {
				str = "atar/armeabi/atar";
			} else {
				str = "atar/x86/atar";
			}

			String filePath = f.getAbsolutePath();

			FileUtils.copyAssetFile(context, filePath, str);

			// 挂载为读写权限
			String mountCmd = "mount -o remount,rw /dev/block/mtdblock3 /system; chmod 755 " + f.getAbsolutePath();

			// The chmod makes the copied binary executable; it runs under su with no callback.
			runSuCommand(mountCmd, null);
		}
	}

	// 以root权限执行命令，返回进程退出码，失败时返回-1
	private static int runSuCommand(String cmd, CompletionCallback callback) {
		int result = -1;
		Process process = null;
		OutputStream out = null;
		try {
			// The command and then "exit" are written to su's stdin; waitFor blocks the caller
			// until that shell ends.
			process = new ProcessBuilder("su").start();
			out = process.getOutputStream();
			PrintStream outWriter = new PrintStream(out);

			outWriter.println(cmd);

			outWriter.println("exit");
			outWriter.flush();

			try {
				result = process.waitFor();
				process.destroy();
				// The callback runs only after a normal wait. An IOException or an interrupt
				// returns -1 without calling it.
				if (callback != null) {
					callback.onComplete();
				}
				return result;
			} catch (InterruptedException e) {
			}
		} catch (IOException e) {
		}
		return result;
	}

	// 用单引号包裹参数，防止其中的特殊字符被shell解释
	private static String shellQuote(String arg) {
		// For example it's becomes 'it'\''s': close the quote, add an escaped quote, then reopen.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * 已安装游戏的版本号与给定版本号一致时直接执行任务，否则先弹出确认对话框
	 *
	 * @param filePath
	 *            文件路径
	 * @param packageName
	 *            包名
	 * @param appName
	 *            应用名
	 * @param versionCode
	 *            版本号
	 */
	public static void backupIfChanged(Context context, String filePath, String packageName, String appName,
			final int versionCode, final boolean isCfgExt) {

		// 看游戏是否已安装
		PackageManager pkgMgr = context.getPackageManager();
		// Stays null when the game is not installed, which leads to the confirmation dialog.
		PackageInfo installedPkg = null;
		try {
			installedPkg = pkgMgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 创建任务
		final ApkTarTask task = new ApkTarTask(context, filePath, packageName, appName, isCfgExt);

		// A matching versionCode runs the task at once. A different version or a missing game
		// waits for the user to confirm.
		if (installedPkg != null && installedPkg.versionCode == versionCode) {
			task.execute(new Long[0]);

		} else {
			Dialogs.showDeleteDialog(new ConfirmListener() {

				@Override
				public void onConfirm() {
					task.execute(new Long[0]);
				}
			});
		}
	}
}
