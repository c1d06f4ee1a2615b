/*
 * Serves one client at a time on a loopback socket. start() binds port 9999 and starts a thread
 * that accepts connections, reads the request line, skips the headers, answers in HTTP/1.0 and
 * closes the connection. A GET or HEAD for the SDP path asks the stream manager to start or reuse
 * a session toward the client's address and returns the session description. Other methods get 400
 * and other paths get 404. stop(), also called from onDestroy, closes the socket, which ends the
 * accept loop, and then ends the stream.
 */
package com.talbetor.wescene.http;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.talbetor.wescene.streaming.StreamManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A small HTTP server on the loopback interface, port 9999. GET /spydroid.sdp starts streaming the
 * camera to the one who asks (see {@link StreamManager}) and answers with the stream's session
 * description; any other path is 404.
 */
public class CustomHttpServer extends Service {

    private static final String TAG = "CustomHttpServer";
    public static final int PORT = 9999;
    static final String SDP_PATH = "/spydroid.sdp";

    /**
     * Binding clients receive this service instance through the binder.
     */
    private final IBinder binder = new ServerBinder(this);
    private ServerSocket serverSocket;
    private Thread acceptThread;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /** Starts listening, unless it already does. */
    public synchronized void start() {
        // A second start() while already listening changes nothing. A failed bind leaves
        // serverSocket null, so a later start() tries again.
        if (serverSocket != null) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket();
            // Address reuse must be set before bind so that a restart can take the port while old
            // connections still linger.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            serverSocket = socket;
            acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop gets the local socket rather than the field, so it keeps watching
                    // the socket it was started with after stop() nulls the field.
                    accept(socket);
                }
            }, TAG);
            acceptThread.start();
        } catch (IOException e) {
            Log.e(TAG, "cannot listen on port " + PORT, e);
        }
    }

    /** Stops listening and ends the stream. */
    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                // Closing the socket makes the blocked accept() throw and isClosed() turn true, so
                // the loop exits quietly.
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
            acceptThread = null;
        }
        // This runs even when nothing is listening, so stop() always ends any stream session.
        StreamManager.getInstance().stopSession();
    }

    /** Pauses the running stream, or resumes it when paused. */
    public void togglePause() throws IOException {
        StreamManager manager = StreamManager.getInstance();
        if (!manager.isStreaming()) {
            // Without a running session, toggling throws instead of flipping the paused flag.
            throw new IOException("no stream is running");
        }
        manager.setPaused(!manager.isPaused());
    }

    /** Called with the new state of the sound toggle (true: muted). */
    public void setMuted(boolean muted) {
        // The flag is inverted: muted true turns the sound off.
        StreamManager.getInstance().setSoundOn(!muted);
    }

    private void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    handle(client);
                } finally {
                    // Each connection carries exactly one response, as its Connection: close
                    // header says.
                    client.close();
                }
            } catch (IOException e) {
                // An exception after the socket is closed is the normal shutdown path, so it is
                // not logged.
                if (!socket.isClosed()) {
                    Log.w(TAG, "request failed", e);
                }
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        String requestLine = reader.readLine();
        String line;
        // Reads up to the blank line or the end of the stream; the headers are consumed but
        // ignored.
        while ((line = reader.readLine()) != null && line.length() > 0) {
            // headers are not needed
        }
        // "GET /spydroid.sdp?x=1 HTTP/1.0" splits into three parts, and the query is cut below to
        // leave "/spydroid.sdp". A null request line gives no parts and a 400.
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "";
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
            respond(client, "400 Bad Request", "text/plain", "bad request\r\n", true);
        } else if (!path.equals(SDP_PATH)) {
            respond(client, "404 Not Found", "text/plain", "not found\r\n", true);
        } else {
            try {
                // The destination is the client's address, a loopback address here. A session
                // already running there is reused.
                String sdp = StreamManager.getInstance().startSession(client.getInetAddress());
                // HEAD gets the same headers, including the SDP's Content-Length, but no body.
                respond(client, "200 OK", "application/sdp", sdp, parts[0].equals("GET"));
            } catch (IOException e) {
                Log.e(TAG, "stream not started", e);
                respond(client, "500 Internal Server Error", "text/plain", "stream not started\r\n", true);
            }
        }
    }

    private static void respond(Socket client, String status, String type, String body, boolean withBody)
            throws IOException {
        // Content-Length counts the UTF-8 bytes, not the characters.
        byte[] content = body.getBytes("UTF-8");
        String head = "HTTP/1.0 " + status + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + content.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes("ISO-8859-1"));
        if (withBody) {
            out.write(content);
        }
        out.flush();
    }
}
