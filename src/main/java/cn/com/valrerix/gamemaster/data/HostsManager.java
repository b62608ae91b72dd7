package cn.com.valrerix.gamemaster.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad hosts to block, the names of a hosts file ("127.0.0.1 name" lines, or bare names): the list
 * last fetched (adhosts.txt in the files folder), else the one the app ships (asset prehosts.txt).
 */
public final class HostsManager {

	private final Context context;

	public HostsManager(Context context) {
		this.context = context;
	}

	public final List<String> getHostList() {
		List<String> hosts = new ArrayList<String>();
		try {
			File saved = new File(context.getFilesDir(), "adhosts.txt");
			InputStream in = saved.exists() ? new FileInputStream(saved) : context.getAssets().open("prehosts.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.trim().split("\\s+");
					if (fields[0].length() > 0 && !fields[0].startsWith("#")) {
						hosts.add(fields[fields.length - 1]);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hosts;
	}

	public final void saveHostList(String hosts) throws IOException {
		File file = new File(context.getFilesDir(), "adhosts.txt");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(hosts.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			try {
				out.close();
			} catch (IOException ignored) {
			}
			file.delete();
			throw e;
		}
	}
}
