/*
 * Sends "d" and a row index, then reads the helper's new match count and, for 0 to 100 matches,
 * one "id=name=description" line for each. The outcome goes to the listener under command 1002,
 * either as a result or as an item message.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Message;

import java.util.ArrayList;

final class DeleteTask implements Runnable {
	final HackShell shell;
	private final int index;
	
	DeleteTask(HackShell shell, int index) {
		this.shell = shell;
		this.index = index;
	}
	
	@Override
	public final void run() {
		try {
			this.shell.output.writeBytes("d\n");
			this.shell.output.writeBytes(this.index + "\n");
			this.shell.output.flush();
			Message message;
			int count = Integer.parseInt(this.shell.input.readLine());
			// Above 100 no list is read, so items is null but the count still reaches onItems; a
			// negative count becomes a -1 result.
			if ((count < 0) || (count > 100)) {
				if (count > 100) {
					message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_ITEMS, count, 1002, null);
				} else {
					message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -1, 1002);
				}
			} else {
				ArrayList<HackItem> items = new ArrayList<HackItem>(count);
				int left = count;
				while (left > 0) {
					left--;
					// Limit -1 keeps empty trailing fields, so "7=hp=" gives three parts and an
					// empty description.
					String[] strings = this.shell.input.readLine().split("=", -1);
					HackItem item = new HackItem();
					item.id = Integer.parseInt(strings[0]);
					item.name = strings.length > 1 ? strings[1] : "";
					item.description = strings.length > 2 ? strings[2] : "";
					items.add(item);
				}
				message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_ITEMS, count, 1002, items);
			}
			message.sendToTarget();
			return;
		} catch (Exception e) {
			this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT, -2, 1002).sendToTarget();
			return;
		}
	}
}
