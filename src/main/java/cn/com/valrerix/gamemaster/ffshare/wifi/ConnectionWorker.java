/*
 * Runs one HTTP server connection on its own thread. It keeps handing the connection to the shared
 * HttpService, which reads a request, dispatches it to a registered handler and writes the
 * response. This repeats until the thread is interrupted, the connection closes or an error is
 * thrown. Errors are printed to standard error, and the connection is shut down on every exit
 * path.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

public final class ConnectionWorker extends Thread {

    private final HttpService httpservice;
    private final HttpServerConnection conn;

    public ConnectionWorker(
            final HttpService httpservice,
            final HttpServerConnection conn) {
        super();
        this.httpservice = httpservice;
        this.conn = conn;
    }

    @Override
	public final void run() {
        // A single context is kept for every request on this connection.
        HttpContext context = new BasicHttpContext();
        try {
            while (!Thread.interrupted() && this.conn.isOpen()) {
                this.httpservice.handleRequest(this.conn, context);
            }
        } catch (ConnectionClosedException ex) {
            System.err.println("Client closed connection");
        } catch (IOException ex) {
            System.err.println("I/O error: " + ex.getMessage());
        } catch (HttpException ex) {
            System.err.println("Unrecoverable HTTP protocol violation: " + ex.getMessage());
        } finally {
            try {
                this.conn.shutdown();
            } catch (IOException ignore) {}
        }
    }

}
