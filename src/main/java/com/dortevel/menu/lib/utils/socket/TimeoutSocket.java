/*
 * Wraps a plain TCP socket so that connecting and each blocking read are bounded by one timeout
 * fixed at construction. open builds a socket with the default timeout, connects it and closes it
 * again if connecting fails, so callers get either a connected socket or an exception. send writes
 * and flushes in one step.
 */
package com.dortevel.menu.lib.utils.socket;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP socket whose connect and reads give up after a timeout (5 s unless given).
 */
public class TimeoutSocket extends Socket {

    private static final int DEFAULT_TIMEOUT_MILLIS = 5000;

    private final int timeoutMillis;

    public TimeoutSocket() {
        this(DEFAULT_TIMEOUT_MILLIS);
    }

    public TimeoutSocket(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** A new socket connected to host:port. */
    public static TimeoutSocket open(String host, int port) throws IOException {
        TimeoutSocket socket = new TimeoutSocket();
        try {
            socket.connectHost(host, port);
        } catch (IOException e) {
            // Closing here keeps a failed connect from leaving an open socket behind before the
            // exception is rethrown.
            socket.closeQuietly();
            throw e;
        }
        return socket;
    }

    public void connectHost(String host, int port) throws IOException {
        connect(new InetSocketAddress(host, port), timeoutMillis);
        // The read timeout is set only here, so a socket connected through the inherited connect
        // methods keeps blocking reads without a limit.
        setSoTimeout(timeoutMillis);
    }

    public void send(byte[] data) throws IOException {
        OutputStream out = getOutputStream();
        out.write(data);
        out.flush();
    }

    public void closeQuietly() {
        try {
            close();
        } catch (IOException e) {
            // already closed
        }
    }
}
