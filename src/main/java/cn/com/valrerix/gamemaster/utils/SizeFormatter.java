package cn.com.valrerix.gamemaster.utils;

import cn.com.valrerix.gamemaster.util.FileUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Sizes as text, and the CPU frequency and low-memory-killer values that the game speed modes read
 * and (as root) write. Frequencies are in kHz, memory in kB, minfree is a comma list in pages.
 * The setters return 0 when done and 1 when not.
 */
public final class SizeFormatter {

	private static final String CPU_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";
	private static final String MINFREE = "/sys/module/lowmemorykiller/parameters/minfree";

	public static String format(long size) {
		return FileUtils.formatSize(size);
	}

	public static long getMinCpuFreq() {
		return readLong(CPU_DIR + "cpuinfo_min_freq");
	}

	public static long getMaxCpuFreq() {
		return readLong(CPU_DIR + "cpuinfo_max_freq");
	}

	public static long getScalingMinFreq() {
		return readLong(CPU_DIR + "scaling_min_freq");
	}

	public static long getScalingMaxFreq() {
		return readLong(CPU_DIR + "scaling_max_freq");
	}

	public static String getMinFreeMemory() {
		return readLine(MINFREE);
	}

	/**
	 * MemTotal of /proc/meminfo in kB, 0 if unknown.
	 */
	public static long getTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("MemTotal:")) {
						return Long.parseLong(line.replaceAll("\\D+", ""));
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int setScalingMinFreq(long freq) {
		return write(CPU_DIR + "scaling_min_freq", String.valueOf(freq));
	}

	public static int setScalingMaxFreq(long freq) {
		return write(CPU_DIR + "scaling_max_freq", String.valueOf(freq));
	}

	public static int setMinFreeMemory(String minfree) {
		return write(MINFREE, minfree);
	}

	private static int write(String path, String value) {
		return ShellUtils.execute("echo " + value + " > " + path) == 1 ? 0 : 1;
	}

	private static long readLong(String path) {
		try {
			return Long.parseLong(readLine(path).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String readLine(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
