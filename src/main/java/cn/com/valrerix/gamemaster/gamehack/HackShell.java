/*
 * Drives a helper process over its stdin and stdout with a line protocol. Each command is a
 * one-letter line, usually followed by an argument line, and the helper answers with a number
 * line; searches add match lines after it. Every command runs on BackgroundExecutor, and results
 * return to the listener through HackHandler. attachProcess must run first, because until then
 * input and output are null and every command ends in its exception path. Replies are read in
 * order from one stream, so each task takes the next line as its own answer.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class HackShell {
	/**
	 * A null process is ignored, and any earlier streams stay in place.
	 */
	public void attachProcess(Process process) {
		if (process == null) {
			return;
		}
		this.process = process;
		this.input = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
		this.output = new DataOutputStream(this.process.getOutputStream());
	}
	
	/**
	 * Shared by every task; all writes and reads go through these two streams.
	 */
	BufferedReader input;
	DataOutputStream output;
	
	private Process process;
	
	/**
	 * Handler() binds to the looper of the thread that builds this shell, so that thread needs a
	 * looper and receives every listener callback.
	 */
	Handler handler = new HackHandler(this);
	
	/**
	 * May be null; each callback site checks it first.
	 */
	HackListener listener;
	
	public void setListener(HackListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Runs on the calling thread and blocks until the reply arrives. Any exception, including a
	 * reply that is not a number, leaves result at -1 and returns false.
	 */
	final boolean runCheck(final int id, final String name) {
		int result = -1;
		try {
			this.output.writeBytes("r\n");
			this.output.writeBytes(id + " " + name + "\n");
			// Flushing pushes the buffered command to the helper before readLine waits for its
			// answer.
			this.output.flush();
			result = Integer.parseInt(this.input.readLine());
		} catch (Exception e) {
		}
		
		return result == 0;
	}
	
	/**
	 * onSearchStarted fires on the caller's thread before the work is queued.
	 */
	public void searchFor(final String value) {
		if (this.listener != null) {
			this.listener.onSearchStarted();
		}
		// Always false, so the request line ends in " 0"; for example, value "100" sends "100 0".
		final boolean add = false;
		BackgroundExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					HackShell.this.output.writeBytes("s\n");
					HackShell.this.output.writeBytes(value + " " + (add ? 1 : 0) + "\n");
					HackShell.this.output.flush();
					
					// the helper answers with a match count, followed by one
					// "id=name=description" line per match when there are at most 100
					int matchedCount = Integer.parseInt(HackShell.this.input.readLine());
					Message message;
					// From 0 to 100 matches arrive as a list, more than 100 as a count with null
					// items, and a negative count as a -1 result; exceptions give -2.
					if (matchedCount >= 0 && matchedCount <= 100) {
						List<HackItem> items = new ArrayList<HackItem>(matchedCount);
						int resultsCountLeft = matchedCount;
						// The loop reads exactly matchedCount lines, so a short reply leaves it
						// waiting on readLine or, at end of stream, failing with -2.
						while (resultsCountLeft > 0) {
							// Limit -1 keeps empty fields, so "3=gold=" yields an empty
							// description, and a line without "=" yields an empty name and
							// description.
							String[] elems = HackShell.this.input.readLine().split("=", -1);
							HackItem item = new HackItem();
							item.id = Integer.parseInt(elems[0]);
							item.name = elems.length > 1 ? elems[1] : "";
							item.description = elems.length > 2 ? elems[2] : "";
							items.add(item);
							resultsCountLeft--;
						}
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, 1000, items);
					} else if (matchedCount > 100) {
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, 1000, null);
					} else {
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_RESULT, -1, 1000);
					}
					message.sendToTarget();
				} catch (Exception e) {
					HackShell.this.handler
							.obtainMessage(HackHandler.MESSAGE_RESULT, -2, 1000)
							.
							sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Sends "z" with the row and text on one line and handles the reply the way searchFor does;
	 * item and -1 results carry command 999.
	 */
	public void replaceText(final String row, final String text) {
		if (this.listener != null) {
			this.listener.onSearchStarted();
		}
		BackgroundExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					HackShell.this.output.writeBytes("z\n");
					HackShell.this.output.writeBytes(row + " " + text + "\n");
					HackShell.this.output.flush();
					
					int matchedCount = Integer.parseInt(HackShell.this.input.readLine());
					Message message;
					if (matchedCount >= 0 && matchedCount <= 100) {
						List<HackItem> items = new ArrayList<HackItem>(matchedCount);
						int resultsCountLeft = matchedCount;
						while (resultsCountLeft > 0) {
							String[] elems = HackShell.this.input.readLine().split("=", -1);
							HackItem item = new HackItem();
							item.id = Integer.parseInt(elems[0]);
							item.name = elems.length > 1 ? elems[1] : "";
							item.description = elems.length > 2 ? elems[2] : "";
							items.add(item);
							resultsCountLeft--;
						}
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, 999, items);
					} else if (matchedCount > 100) {
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, 999, null);
					} else {
						message = HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -1, 999);
					}
					message.sendToTarget();
				} catch (Exception e) {
					HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -2, 1000)
							.
							sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Sends "f" with a filter symbol and a value; for example, operator 1016 and value "50" send
	 * "> 50". The operator itself is the command code in every result.
	 */
	public void applyOperator(final int operator, final String value) {
		if (this.listener != null) {
			this.listener.onSearchStarted();
		}
		BackgroundExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					HackShell.this.output.writeBytes("f\n");
					// operator codes 1009-1017 map to the helper's filter symbols
					String symbol;
					switch (operator) {
					case 1010:
						symbol = "=";
						break;
					case 1011:
						symbol = "!";
						break;
					case 1016:
						symbol = ">";
						break;
					case 1017:
						symbol = "<";
						break;
					case 1013:
						symbol = "+";
						break;
					case 1014:
						symbol = "-";
						break;
					case 1012:
						symbol = "#";
						break;
					case 1015:
						symbol = "!=";
						break;
					case 1009:
						symbol = "*";
						break;
					// Unknown codes fall back to "*", the same as 1009.
					default:
						symbol = "*";
						break;
					}
					HackShell.this.output.writeBytes(symbol + " " + value + "\n");
					HackShell.this.output.flush();
					
					int matchedCount = Integer.parseInt(HackShell.this.input.readLine());
					Message message;
					if (matchedCount >= 0 && matchedCount <= 100) {
						List<HackItem> items = new ArrayList<HackItem>(matchedCount);
						int resultsCountLeft = matchedCount;
						while (resultsCountLeft > 0) {
							String[] elems = HackShell.this.input.readLine().split("=", -1);
							HackItem item = new HackItem();
							item.id = Integer.parseInt(elems[0]);
							item.name = elems.length > 1 ? elems[1] : "";
							item.description = elems.length > 2 ? elems[2] : "";
							items.add(item);
							resultsCountLeft--;
						}
						// Passing operator as arg2 lets the listener tell which filter finished.
						message = HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, operator, items);
					} else if (matchedCount > 100) {
						message = HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, operator, null);
					} else {
						message = HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -1, operator);
					}
					message.sendToTarget();
				} catch (Exception e) {
					HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -2, operator).sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Sends "h" with the id and value, reads a match list as searchFor does, and reports every
	 * outcome under command 1010.
	 */
	public void setValue(final String id, final int value) {
		if (this.listener != null) {
			this.listener.onSearchStarted();
		}
		BackgroundExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					HackShell.this.output.writeBytes("h\n");
					HackShell.this.output.writeBytes(id + " " + value + "\n");
					HackShell.this.output.flush();
					
					int matchedCount = Integer.parseInt(HackShell.this.input.readLine());
					Message message;
					if (matchedCount >= 0 && matchedCount <= 100) {
						List<HackItem> items = new ArrayList<HackItem>(matchedCount);
						int resultsCountLeft = matchedCount;
						while (resultsCountLeft > 0) {
							String[] elems = HackShell.this.input.readLine().split("=", -1);
							HackItem item = new HackItem();
							item.id = Integer.parseInt(elems[0]);
							item.name = elems.length > 1 ? elems[1] : "";
							item.description = elems.length > 2 ? elems[2] : "";
							items.add(item);
							resultsCountLeft--;
						}
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, 1010, items);
					} else if (matchedCount > 100) {
						message = HackShell.this.handler
								.obtainMessage(HackHandler.MESSAGE_ITEMS, matchedCount, 1010, null);
					} else {
						message = HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -1, 1010);
					}
					message.sendToTarget();
				} catch (Exception e) {
					HackShell.this.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -2, 1010)
							.
							sendToTarget();
				}
			}
		});
	}
	/** Checks the target process ("r"); only a failure is reported (998). */
	public void startHack(int pid, String packageName) {
		BackgroundExecutor.submit(new CheckGameDataTask(this, pid, packageName));
	}
	
	/** Locks an item at its value ("l"), reported as 1003. */
	public void pickIndex(int id, String value) {
		BackgroundExecutor.submit(new LockTask(this, id, value));
	}
	
	/** Unlocks a starred item ("w"), reported as 1004. */
	public void pickId(String name) {
		BackgroundExecutor.submit(new CopyFromFileTask(this, name));
	}
	
	/** Drops an item from the results ("d"), answered with the list as 1002. */
	public void removeIndex(int id) {
		BackgroundExecutor.submit(new DeleteTask(this, id));
	}
	
	/** Writes the value into every checked item ("m"), reported as 1001. */
	public void applyAll(List<Integer> ids, String value) {
		// Ids are sent one at a time, and only the last reply sets the status.
		BackgroundExecutor.submit(new NameTask(this, ids, value));
	}
	
	/** Pauses the target ("p"), reported as 1007. */
	public void startMonitor() {
		BackgroundExecutor.submit(new PauseTask(this));
	}
	
	/** Lets the target run on ("c"), reported as 1008. */
	public void stopMonitor() {
		BackgroundExecutor.submit(new ContinueTask(this));
	}
	
	/** Ends the current search ("e"). */
	public void reset() {
		// No message is posted for this; the helper's one reply line is read and dropped.
		BackgroundExecutor.submit(new ReadyToExitTask(this));
	}
	
	/** Takes the last refine back ("v"). */
	public void undoAsync() {
		// The task writes "v" and reads no reply.
		BackgroundExecutor.submit(new RecoveryTask(this));
	}
	
	/** Ends the helper ("q") and closes both streams. */
	public void release() {
		// Afterwards the streams are closed, so later commands end in their exception paths until
		// attachProcess runs again.
		BackgroundExecutor.submit(new QuitTask(this));
	}
}
