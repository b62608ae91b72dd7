/*
 * Runs a small HTTP server on port 60005, on its own thread, that serves the app package. run
 * builds the response interceptor chain, registers ApkHandler for "/dlyx.apk" and "/", sets the
 * connection parameters, then accepts connections and hands each one to a daemon ConnectionWorker.
 * stopServer sets both flags and closes the listening socket, which ends the accept loop from
 * another thread. The stopped flag covers a stop that arrives before the socket is open.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public final class HttpFileServer extends Thread {
	private volatile boolean running = false;
	private volatile boolean stopped = false;
	private volatile ServerSocket serverSocket;

	@Override
	public final void run() {
		// Set up HTTP protocol processor for incoming connections
		BasicHttpProcessor inhttpproc = new BasicHttpProcessor();
		// These add the Date, Server, content-length or transfer-encoding, and Connection headers
		// to every response.
		inhttpproc.addInterceptor(new ResponseDate());
		inhttpproc.addInterceptor(new ResponseServer());
		inhttpproc.addInterceptor(new ResponseContent());
		inhttpproc.addInterceptor(new ResponseConnControl());

		// Set up request handlers
		HttpRequestHandlerRegistry reqistry = new HttpRequestHandlerRegistry();
		reqistry.register("/dlyx.apk", new ApkHandler());
		// Both paths map to the same handler, so either URL downloads the package.
		reqistry.register("/", new ApkHandler());

		// Set up the HTTP service
		HttpService httpService = new HttpService(inhttpproc,
				new DefaultConnectionReuseStrategy(),
				new DefaultHttpResponseFactory());
		HttpParams params = new BasicHttpParams();
		// Reads on an idle connection fail after 5 seconds, which ends that worker through its I/O
		// error path and shuts the connection down.
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
				.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
				.setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
				.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
				.setParameter(CoreProtocolPNames.ORIGIN_SERVER, "WebServer/1.1");
		httpService.setParams(params);
		httpService.setHandlerResolver(reqistry);

		try {
			serverSocket = new ServerSocket(60005);
			// If stopServer already ran, running stays false and no connection is accepted.
			running = !stopped;
			while (running && !Thread.interrupted()) {
				Socket socket = serverSocket.accept();
				DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
				conn.bind(socket, params);

				// Start worker thread
				Thread t = new ConnectionWorker(httpService, conn);
				// Daemon workers do not keep the process alive once other threads finish.
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException ex) {
			// Also reached when stopServer closes the socket, because the blocked accept then
			// throws.
			running = false;
			ex.printStackTrace();
		} finally {
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public final void stopServer() {
		stopped = true;
		running = false;
		// Closing the socket ends the blocked accept, so the port is freed.
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
			}
		}
	}
}
