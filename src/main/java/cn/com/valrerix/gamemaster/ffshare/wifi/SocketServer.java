/*
 * Accepts share-protocol clients on port 50009 and runs each one as a ClientHandler on a fixed
 * pool of nine threads; the same pool also runs the FileSenders those handlers create. start
 * builds a fresh pool and accept thread unless one is alive and running. stop closes the listening
 * socket, signals queued handlers and shuts the pool down. setHandler stores the UI handler that
 * handlers and senders notify and passes it to FFUserManager.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import android.os.Handler;
import android.util.Log;

import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SocketServer implements Runnable {

	/**
	 * Written by start and stop on the caller's thread and read by the accept loop, hence
	 * volatile.
	 */
	private volatile boolean running = false;

	private ServerSocket serverSocket;
	Handler handler;

	private Thread worker;

	/**
	 * Created by start; run relies on it, so the server must be launched through start.
	 */
	ThreadPoolExecutor executor = null;

	public SocketServer() {
	}

	@Override
	public final void run() {
		try {
			serverSocket = new ServerSocket(50009);
			serverSocket.setReuseAddress(true);
			while (running) { // listen for new clients
				// With more than nine tasks waiting, accepting pauses in 1.5-second steps until
				// the queue drains.
				if (executor.getQueue().size() > 9) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
					}
					continue;
				}
				// When stop closes the socket, this call throws, and the loop ends through the
				// catch block.
				Socket socket = serverSocket.accept();
				executor.execute(new ClientHandler(this, socket));
			}
		} catch (IOException e) {
			Log.e("SocketServer", "ServerSocket error!", e);

		} finally {
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
					Log.e("SocketServer", "ServerSocket close error!", e);
				}
			}
		}
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
		FFUserManager.setHandler(handler);
	}

	public final synchronized void start() {
		// A fresh pool replaces any earlier one whenever the thread is missing, dead or marked not
		// running.
		if (worker == null || !running || !worker.isAlive()) {
			executor = new ThreadPoolExecutor(9, 9, 0L,
					TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>(),
					Executors.defaultThreadFactory(),
					new ThreadPoolExecutor.AbortPolicy());
			worker = new Thread(this, "SocketServer");
			running = true;
			worker.start();
			Log.v("SocketServer", "Start new Http FFServer!");
		} else {
			Log.v("SocketServer", "Http FFServer is alive, ingore");
		}
	}

	public final synchronized void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Log.e("SocketServer", "ServerSocket close error!", e);
			}
			serverSocket = null;
		}
		if (executor != null) {
			if (executor.getActiveCount() > 0) {
				BlockingQueue<Runnable> queue = executor.getQueue();
				for (Runnable r : queue) {
					if (r instanceof ClientHandler) {
						((ClientHandler) r).stop();
					}
				}
			}
			try {
				// shutdown refuses new tasks but lets queued and running ones finish.
				executor.shutdown();
			} catch (Throwable t) {
				Log.e("SocketServer", "Shutdown threadpool error!", t);
			}
		}

		// Cleared last, so the accept loop sees it after the socket is already closed.
		running = false;
	}

}
