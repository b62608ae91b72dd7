package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Runs commands through an "su" shell and judges the result from su's exit status, stderr and
 * stdout.
 */
public final class RootHelper {

	private static final String fsTypes[] = { // known fs types of /system
			"yaffs2", "ext3", "rfs", "ext4", };

	private static String suPaths[] = { // Su file path 
			"/system/bin/su", 
			"/data/bin/su",
			"/system/xbin/su", 
	};
	
	/**
	 * findBusybox searches these in order. The last entry is the app's own copy, which
	 * StorageUtil.installBusybox writes.
	 */
	private static String busyboxPaths[] = {// busybox file path
			"/system/bin/busybox", 
			"/data/bin/busybox",
			"/system/xbin/busybox",
			"/data/data/cn.com.valrerix.gamemaster/files/busybox", 
	};
	
	private static final String toolboxPaths[] = { // toolbox file path	
			"/system/bin/toolbox",
			"/system/xbin/toolbox", 
			"/data/bin/toolbox", };

	/**
	 * <p>
	 * If you have root. The su files are checked at most once a week,
	 * otherwise the stored result is returned.
	 * 
	 * @return true or false.
	 */
	public static Boolean hasRoot(Context context) {
		Boolean haveRoot = false;
		long lastCheckRootTime = PreferenceStore.getInstance(context).getLong(
				"HASGETROOT_TIME");
		// 1 week
		long timeRange = System.currentTimeMillis() - lastCheckRootTime;

		// 604800000 ms = 7 * 24 * 3600 * 1000, one week. Within that time the stored answer is
		// returned, and no file is checked.
		if (timeRange > 604800000L) {
			// Root is judged only by an su file existing; no command is run here.
			File suFile = new File("/system/su");
			if (suFile.exists()) {
				haveRoot = true;
			}
			File bin_bsu = new File("/system/bin/su");
			if (!haveRoot && bin_bsu.exists()) {
				haveRoot = true;
			}
			File xbin_bsu = new File("/system/xbin/su");
			if (!haveRoot && xbin_bsu.exists()) {
				haveRoot = true;
			}
			// The result and the time are stored together, so calls within the next week reuse
			// this answer.
			PreferenceStore.getInstance(context).putBoolean(
					"HASROOT", haveRoot);
			// Record the time of this check.
			PreferenceStore.getInstance(context).putLong(
					"HASGETROOT_TIME",
					System.currentTimeMillis());
		} else {
			haveRoot = PreferenceStore.getInstance(context).getBoolean(
					"HASROOT", false);
		}

		return haveRoot.booleanValue();
	}

	/**
	 * <p>Remount the /system with rw privilege
	 * <br> The fs type and device of /system are read from the preferences,
	 * if they are not stored yet, the command `mount` is executed to find them.
	 * <br> File system type might be ext3, ext4, yaffs2 or rfs. 
	 * 
	 * @return
	 * <br> -1 : remount failed
	 * <br>  1 : remount succeed 
	 * <br>  2 : no root privilege
	 *  */  
	public static int remountSystem(Context context){
		int ret = -1;
		SharedPreferences fsPrefs = context.getSharedPreferences("mount_data", Context.MODE_PRIVATE);
		String fsType = fsPrefs.getString("FSTYPE", "");
		String dev = fsPrefs.getString("DEV", "");
		// Either stored value is enough to skip running mount. The output is parsed only when both
		// are empty.
		if (!"".equals(fsType) || !"".equals(dev)) {
			// fs type have been read from config xml	
		} else {
			// The result is "exit---stderr---stdout", "time out" or null. On null or time out
			// nothing is learned, and the plain remount below is used.
			String result = execForOutput("mount", 25000);			
			if (null != result && !"time out".equals(result)) {
				String items[] = result.split("---");
				if (null != items) {
					// items[0] is su's own exit status; non-zero means the root shell could not
					// run.
					if (!"0".equals(items[0].trim())) {
						return 2;
					}
					if (items[1].indexOf("Permission denied") >= 0) {
						return 2;
					}
					// Read from the mount output
					ByteArrayInputStream bais = new ByteArrayInputStream(items[2].getBytes());
					// This is a substring match, so the first line mentioning /system is used,
					// even one for a path below it.
					String line = findLine(bais, "/system");
					String fsInfos[] = line == null ? null : line.split(" ");
					if (null != fsInfos) {
						for (int i = 0; i < fsInfos.length; i ++) {
							// Any field containing /dev/ is taken as the device, and a later one
							// overwrites an earlier one.
							if (fsInfos[i].contains("/dev/")) {
								dev = fsInfos[i];
								fsPrefs.edit().putString("DEV", dev).commit();
							}
							// Only the first field matching a known fs type is kept.
							if ("".equals(fsType)) {
								for (int j = 0; j < fsTypes.length; j ++) {
									if (fsTypes[j].equals(fsInfos[i])) {
										fsType = fsTypes[j]; // finally, get the fs type,such as ext4, rfs
										fsPrefs.edit().putString("FSTYPE", fsType).commit();
										break;
									}
								}
							}
						}
					}
				}
			}
		}
				
		//remount				
		String busyboxPath = findBusybox();
		StringBuffer sb = new StringBuffer();
		String binPath = "";
		// findBusybox returns the bare name "busybox" when no file exists. Then mount is run with
		// no prefix.
		if (!("busybox".equals(busyboxPath))) {
			binPath = busyboxPath + " ";// busybox with binpath
		}
		sb.append(binPath).append("mount -o remount,rw ").append("/system");
		// -t and the device are added only when both are known, e.g. "mount -o remount,rw -t ext4
		// /dev/block/mtdblock3 /system".
		if (!"".equals(fsType) && !"".equals(dev)) {
			// fs type and device are known
			sb.setLength(0);
			sb.append(binPath).append("mount -o remount,rw -t %1$s %2$s /system");
			sb = new StringBuffer(String.format(sb.toString(), fsType, dev)); 
		}		
		
		String remountCmd = sb.toString();	
		// Up to five attempts, each with up to 25 s. A non-zero status from mount retries, while a
		// time out or an su failure stops. If every attempt fails, ret stays -1.
		for (int i = 0; i < 5; i ++) {
			String result = execForOutput(remountCmd, 25000);	
			if (null != result) {
				if ("time out".equals(result)) {
					ret = -1;
					break;
				}
				String items[] = result.split("---");
				if (null != items) {
					if (!"0".equals(items[0].trim())) {
						ret = 2; // no root privilege
						break;
					}
					// items[2] is mount's stdout plus its echoed $?. It trims to "0" only when
					// mount printed nothing and exited 0.
					if ("0".equals(items[2].trim())) {
						if (items[1].indexOf("Permission denied") >= 0) {
							ret = 2; // no root privilege
						} else {
							ret = 1; //remount succeed					
						}				
						break;
					}
				}						
			}
		}// end for
		
		return ret;
	}	
	
	/**
	 * find the first line which contains the key
	 * @param is
	 * @param key
	 * @return valid line or null
	 */
	private static String findLine(InputStream is, String key) {
		// Returns the first line containing key, or null when no line does or reading fails.
		// Closing the reader also closes the stream.
		String line = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is), 1024);
			String current;
			while ((current = reader.readLine()) != null) {
				if (current.contains(key)) {
					line = current;
					break;
				}
			}
			reader.close();
			reader = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return line;
	}
	
	/**
	 * Delete file as root - with toolbox, rm
	 * 
	 * @param file
	 * @return see {@link #runAsRoot(String, Integer)}
	 */
    public static int deleteFile(final String file) {
    	String busyboxPath = findBusybox();
    	
		String rmCmd = null;
		// With no busybox file, the command uses the bare toolbox name. The path is appended
		// unquoted, so it must not contain spaces or shell characters.
		if ("busybox".equals(busyboxPath)) {
			rmCmd = "toolbox rm " + file;
		} else {
			rmCmd = busyboxPath + " rm " + file;
		}
		
        return runAsRoot(rmCmd, 25000);
    }    

    /**
     * Use cat, so symlink won't get destroyed
     * 
     * @param source
     * @param target
     * @return see {@link #runAsRoot(String, Integer)}
     * 
     */
    public static int copyFile(final String source, final String target) {
    	String busyboxPath = findBusybox();
    	
    	String cpCmd = null;
		// The toolbox branch uses cat with shell redirection, which writes into the existing
		// target. The busybox branch uses cp -f instead.
		if ("busybox".equals(busyboxPath)) {		
			String toolboxPath = "toolbox";
			for (String s : toolboxPaths) {
				File f = new File(s);
				if (f.exists()) {
					toolboxPath = s;
					break;
				}
			}
			cpCmd = toolboxPath + " cat " + source + " > " + target;
		} else {
			cpCmd = busyboxPath + " cp -f " + source + " " + target;
		}    	
        
        return runAsRoot(cpCmd, 25000);

    }
    
    /**
     * Plain cp is found through the su shell's PATH, with no busybox or toolbox prefix. The result
     * of the ShellUtils remount is not checked.
     */
    public static int copyFileCp(final String source, final String target) {
    	ShellUtils.runCommand("mount -o rw,remount yaffs2 /system");
    	String cpCmd = "cp -f " + source + " " + target;
    	return runAsRoot(cpCmd, 25000);
    }    

	/**
	 * Runs a shell command with root previleges.
	 * 
	 * @param script
	 *            command to be executed
	 * @return -1: timed out 0: su could not be run 1: successfully run
	 *         2: non-zero exit code or permission denied
	 */
	static int runAsRoot(String script, Integer timeout) {
		// 2 is returned when su's exit status is non-zero or stderr contains "Permission denied".
		int ret = 2;
		Process process = null;
		DataOutputStream os = null;
		
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			// exit ends the shell so the polling below can finish. The shell's exit status is then
			// that of echo, not of the script.
			os.writeBytes(script + "\n");
			os.writeBytes("echo $?\n");
			os.writeBytes("exit\n");
			os.flush();
			if (timeout != null) {
				long timeLimit = System.currentTimeMillis() + timeout;
				while (true) {
					// Polls every 300 ms, so the timeout is kept only to within about 300 ms. On
					// timeout -1 is returned, and finally destroys su.
					Thread.sleep(300);
					if (!isRunning(process)) {
						break;
					}
					if (System.currentTimeMillis() > timeLimit) {
						return -1;
					}
				}
			} else {
				process.waitFor();
			}
            
            int exitCode = process.exitValue();
            if (exitCode != 0) {
            	return ret;
            }
			
			String errMsg = "";
			// The streams are read only after su has exited; stdout is drained and thrown away.
			errMsg = readStream(process.getErrorStream());
			readStream(process.getInputStream());
			
			if (errMsg == null || errMsg.indexOf("Permission denied") < 0) {
				return 1;
			}
			
			
		} catch (FileNotFoundException e) {
			// An exception while starting or talking to su, or an interrupt while waiting, returns
			// 0.
			return 0;
		} catch (IOException e) {
			return 0;
		} catch (InterruptedException e) {
			return 0;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return ret;
	}
	
	/**
	 * Returns "exitStatus---stderr---stdout", the literal "time out" once wait ms pass, or null on
	 * any exception. Callers split on "---", so output containing that sequence shifts the fields.
	 */
	private static String execForOutput(String cmd, Integer wait) {
		String result = null;
		Process su = null;
		DataOutputStream os = null;
		try {
			su = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(su.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("echo $?\n");
			os.writeBytes("exit\n");
			os.flush();
			// wait?
			if (wait != null) {
				long timeLimit = System.currentTimeMillis() + wait.intValue();
				while (true) {
					Thread.sleep(300);
					if (!isRunning(su)) {
						break;
					}
					if (System.currentTimeMillis() > timeLimit) {
						// Is time out, we think the exec fail.
						return "time out";
					}
				}
			} else {
				su.waitFor();
			}
			
			String ret = su.exitValue() + "---";
			ret += readStream(su.getErrorStream()) + "---";
			ret += readStream(su.getInputStream());
			
			result = ret;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (su != null) {
				su.destroy();
			}
		}
		return result;
	}

	/**
	 * Reads to end of stream, decoding as UTF-8. The stream is not closed here.
	 */
	private static String readStream(InputStream is) throws IOException {
		char[] buffer = new char[65536];
		StringBuilder out = new StringBuilder();
		Reader in = new InputStreamReader(is, "UTF-8");
		int read;
		do {
			read = in.read(buffer, 0, buffer.length);
			if (read > 0) {
				out.append(buffer, 0, read);
			}
		} while (read >= 0);
		return out.toString();
	}
	
	/**
	 * exitValue throws IllegalThreadStateException while the process is still running.
	 */
	private static boolean isRunning(Process proc) {
		boolean running = true;
		try {
			proc.exitValue();
			running = false;
		} catch (IllegalThreadStateException e) {
		}
		return running;
	}	
    
	/**
	 * Returns the first existing path in busyboxPaths, or the bare name "busybox" when none
	 * exists. Callers test for that name.
	 */
	private static String findBusybox() {
		String bbox = "busybox";
		File f;
		for (String path : busyboxPaths) {
			f = new File(path);
			if (f.exists()) {
				bbox = path;
				break;
			}
		}
		return bbox;
	}
}
