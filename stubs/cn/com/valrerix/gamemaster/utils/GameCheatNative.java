// Stand-in for the native library gamecheat behind utils/GameCheatNative (see README).
package cn.com.valrerix.gamemaster.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.gamemaster.GameMasterApp;

/**
 * The work of the native library gamecheat is done by the memory helper <files>/ptmem, started
 * through su, in the line protocol of gamehack/HackShell: "r" picks the process, "s" scans for a
 * value, "f =" keeps the results that now hold a value, "m" writes one result, "e" ends a search.
 */
public class GameCheatNative {

	private static Process helper;

	private static BufferedReader input;

	private static OutputStream output;

	private static int pid = -1;

	// the results of the last search: {id, value}; none listed when there are more than 100
	private static final List<String[]> found = new ArrayList<String[]>();

	private static int foundCount;

	public static synchronized void init() {
		if (helper != null) {
			return;
		}
		try {
			File file = new File(GameMasterApp.getInstance().getFilesDir(), "ptmem");
			helper = Runtime.getRuntime().exec(new String[] { "su", "-c", file.getAbsolutePath() });
			input = new BufferedReader(new InputStreamReader(helper.getInputStream()));
			output = helper.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized void reset() {
		if (helper != null && pid >= 0) {
			try {
				output.write("e\n".getBytes());
				output.flush();
				input.readLine();
			} catch (IOException e) {
				helper = null;
			}
		}
		pid = -1;
		found.clear();
		foundCount = 0;
	}

	/**
	 * Writes modifiedpos into the results found holding changepos; gives how many were written.
	 */
	public static synchronized int change(int changepos, int modifiedpos) {
		int written = 0;
		try {
			for (String[] item : found) {
				if (Integer.parseInt(item[1]) == changepos && "0".equals(ask("m", item[0] + " " + modifiedpos))) {
					written++;
				}
			}
		} catch (Exception e) {
			helper = null;
		}
		return written;
	}

	/**
	 * The first search of a process scans its memory for the value, the next ones keep the results
	 * that hold the new value; gives the number of results.
	 */
	public static synchronized int search(int process_id, int simulatorSdkRevision) {
		try {
			if (process_id != pid) {
				if (!"0".equals(ask("r", process_id + " " + process_id))) {
					return 0;
				}
				pid = process_id;
				foundCount = 0;
			}
			String reply = foundCount > 0 ? ask("f", "= " + simulatorSdkRevision) : ask("s", simulatorSdkRevision + " 0");
			foundCount = Integer.parseInt(reply.trim());
			found.clear();
			for (int i = 0; foundCount <= 100 && i < foundCount; i++) {
				String[] elems = input.readLine().split("=");
				found.add(new String[] { elems[0], elems[2] });
			}
			return foundCount;
		} catch (Exception e) {
			helper = null;
			pid = -1;
			return 0;
		}
	}

	private static String ask(String command, String argument) throws IOException {
		output.write((command + "\n" + argument + "\n").getBytes());
		output.flush();
		return input.readLine();
	}
}
