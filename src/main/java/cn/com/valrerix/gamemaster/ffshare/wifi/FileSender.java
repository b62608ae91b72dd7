/*
 * Streams one shared file to a client through the owning ClientHandler's object output stream and
 * tracks the receiving user's progress. Each chunk is written and flushed. While the user still
 * reports remaining bytes, a percent across all shared items is recomputed; the handler gets 10001
 * when the percent changes and 10002 once every user has finished. Clearing running stops the
 * transfer after the current chunk.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import android.os.Message;
import android.util.Log;

import cn.com.valrerix.gamemaster.ffshare.FreeFlowFragment;
import cn.com.valrerix.gamemaster.ffshare.user.FFUser;
import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

final class FileSender implements Runnable {

	boolean running;
	ShareItem file;
	FFUser progress;
	final ClientHandler owner;

	FileSender(ClientHandler owner, ShareItem file, FFUser progress) {
		this.owner = owner;
		this.running = true;

		this.file = file;
		this.progress = progress;
	}

	@Override
	public final void run() {
		FileInputStream input = null;
		try {
			input = new FileInputStream(file.getPath());
			BufferedInputStream bis = new BufferedInputStream(input);
			byte buffer[] = new byte[1024];
			int size = 0;
			long allSize = 0;
			// Bytes are written raw, not as objects, so the client must read them as plain stream
			// data.
			while (running && (size = bis.read(buffer)) != -1) {
				owner.output.write(buffer, 0, size);
				owner.output.flush();
				allSize += size;
				if (progress.getRemainingSize() != 0) {
					long allShareSize = 0;
					for (ShareItem item : FreeFlowFragment.devices) {
						allShareSize += item.getTotalSize();
					}
					if (allShareSize != 0) {
						// The percent counts bytes already held plus bytes sent now, over the
						// total of all items. For example, with items totalling 1000, remaining
						// 600 and 100 sent so far, (100 + 1000 - 600) * 100 / 1000 = 50.
						int p = (int) (((allSize + allShareSize - progress.getRemainingSize()) * 100) / allShareSize);
						if (p != progress.getPercent()) {
							progress.setPercent(p);
							if (owner.server.handler != null) {
								Message message = owner.server.handler.obtainMessage(10001);
								owner.server.handler.dispatchMessage(message);
							}
						}
					} else {
						// With nothing shared in total, any byte sent counts as complete.
						if (allSize > 0) {
							progress.setPercent(100);
						}
					}
					if (FFUserManager.allFinished()) {
						if (owner.server.handler != null) {
							Message message = owner.server.handler.obtainMessage(10002);
							owner.server.handler.dispatchMessage(message);
						}
					}
				}
			}

			input.close();

		} catch (Exception e) {
			Log.e("SocketServer", "socket.getOutputStream() error!", e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

}
