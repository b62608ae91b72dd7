/*
 * Runs ApkExtractTask over queued paths strictly one at a time. enqueue adds new paths to
 * pendingPaths, processNext starts the head of the queue only while runningCount is zero, and
 * onTaskFinished frees that slot and starts the next path. finishedPaths holds paths that have
 * started and not yet finished, which stops them from being queued again in the meantime.
 */
package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class FileTaskQueue {

	private static final String TAG = FileTaskQueue.class.getSimpleName();

	private static final LinkedList<String> pendingPaths = new LinkedList<String>();
	private static final ArrayList<String> finishedPaths = new ArrayList<String>();

	private static final AtomicInteger runningCount = new AtomicInteger();

	private static final HashMap<String, String> pathNames = new HashMap<String, String>();

	public static void enqueue(Context context, String... paths) {
		for (String p : paths) {
			if (!TextUtils.isEmpty(p)) {
				// Example: enqueue(a, a, b) starts a, skips the second a because it has started,
				// and leaves b pending until onTaskFinished is called for a.
				if (!pendingPaths.contains(p) && !finishedPaths.contains(p)) {
					pendingPaths.add(p);
				}
				processNext(context);
			}
		}
	}

	// Starts the next queued task, but only while no other task is running.
	private static void processNext(Context context) {
		synchronized (runningCount) {
			if (runningCount.get() > 0) {
				return;
			}
			String url = pendingPaths.poll();
			if (!TextUtils.isEmpty(url)) {
				try {
					// The count rises before execute so that a failure can be undone by
					// onTaskFinished, which moves on to the next path; Java monitors are
					// reentrant, so that nested call does not deadlock.
					runningCount.incrementAndGet();
					new ApkExtractTask(context, url).execute(new Void[0]);
					finishedPaths.add(url);
				} catch (Exception e) {
					e.printStackTrace();
					onTaskFinished(context, url);
				}
			}
		}
	}

	static void onTaskFinished(Context context, String uri) {
		finishedPaths.remove(uri);
		runningCount.decrementAndGet();
		processNext(context);
	}

}
