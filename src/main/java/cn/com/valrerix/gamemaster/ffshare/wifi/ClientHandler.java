/*
 * Serves one client connection of the share socket protocol. The constructor opens an object
 * output stream on the socket, and run then reads serialized FFRequest objects in a loop. Each
 * request is handled as one of three kinds: a control code carried in its total size, a listing
 * request when fid is null, or a file request that starts a FileSender on the server's executor.
 * That sender writes to the same output stream. After each handled request, and on any error,
 * message 10001 goes to the server's handler when one is set, and the socket is closed when run
 * ends.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import android.os.Message;
import android.util.Log;

import cn.com.valrerix.gamemaster.ffshare.FreeFlowFragment;
import cn.com.valrerix.gamemaster.ffshare.user.FFRequest;
import cn.com.valrerix.gamemaster.ffshare.user.FFUser;
import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.ffshare.user.ShareObjectInputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;

final class ClientHandler implements Runnable {
	/**
	 * The latest file sender for this client; each file request replaces it, so the control codes
	 * stop only the most recent one.
	 */
	FileSender sender;

	private Socket socket;

	/**
	 * Shared with FileSender, which writes raw file bytes into this same stream.
	 */
	ObjectOutputStream output;
	private ObjectInputStream input;

	final SocketServer server;

	private boolean running;

	ClientHandler(SocketServer server, Socket socket) {
		this.server = server;
		this.input = null;
		this.output = null;
		this.socket = socket;
		try {
			// Creating the stream writes the serialization header at once, so the peer can open
			// its object input stream before any request is sent.
			output = new ObjectOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			Log.e("SocketServer", "socket.getOutputStream() error!", e);
		}
	}
	
	public final void stop() {
		running = false;
	}

	@Override
	public final void run() {
		FFRequest request = null;
		try {
			running = true;
			input = new ShareObjectInputStream(socket.getInputStream());
			while (running) {
				if (input.available() == -1) {
					continue;
				}
				// Blocks until the next request object arrives; end of stream or a bad object
				// throws and leads to the catch block.
				request = (FFRequest) input.readObject();

				Log.i("SocketServer", "request.getTotalSize() == " + request.getTotalSize());

				// Code -100 stops the sender and ends this connection but keeps the user
				// registered.
				if (request.getTotalSize() == -100l) {
					if (sender != null) {
						sender.running = false;
					}
					running = false;
					return;
				}
				// Code -200 also removes the user and tells the handler, so the user list is
				// refreshed.
				if (request.getTotalSize() == -200l) {
					if (sender != null) {
						sender.running = false;
					}
					running = false;
					FFUserManager.removeUser(request.getUserId());
					if (server.handler != null) {
						Message message = server.handler.obtainMessage(10001);
						server.handler.dispatchMessage(message);
					}
					return;
				}

				FFUser user = FFUserManager.addUser(request);
				if (request.getFid() == null) {
					// An empty list is sent when total size is non-zero, or when the server id is
					// non-zero and equals tabCount. For example, serverId 3 with tabCount 3 gets
					// an empty list, while serverId 0 with total size 0 gets the full device list.
					if (request.getTotalSize() != 0
							|| (FreeFlowFragment.tabCount == request.getServerId() && request
									.getServerId() != 0)) {
						// write(int) sends a single byte, so only the low eight bits of tabCount
						// reach the client.
						output.write(FreeFlowFragment.tabCount);
						output.writeObject(new ArrayList<ShareItem>());
					} else {
						// Holding the list's lock keeps it from changing while it is serialized.
						synchronized (FreeFlowFragment.devices) {
							user.setPercent(0);
							output.write(FreeFlowFragment.tabCount);
							// reset drops the stream's record of objects already written, so the
							// list's current state is sent rather than a back-reference to an
							// earlier copy.
							output.reset();
							output.writeObject(FreeFlowFragment.devices);
						}
					}
				} else {
					// An unknown fid starts no transfer; only the 10001 notice below is sent.
					ShareItem file = FreeFlowFragment.findDevice(request.getFid());
					if (file != null) {
						sender = new FileSender(this, file, user);
						server.executor.execute(sender);
					}
				}


				if (server.handler != null) {
					Message message = server.handler.obtainMessage(10001);
					server.handler.dispatchMessage(message);
				}
			}

		} catch (Exception e1) {
			Log.e("SocketServer", "FFUserManager.delayRemove(user);", e1);
			// The request is null only if the failure came before the first object was read, and
			// then there is no user to remove.
			if (request != null) {
				FFUserManager.removeUser(request.getUserId());
			}
			if (server.handler != null) {
				Message message = server.handler.obtainMessage(10001);
				server.handler.dispatchMessage(message);
			}
		} finally {
			// The receiver's pending read ends only when this side closes the connection.
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
