/*
 * Reads and writes the pieces of a length-prefixed LAN format directly on a socket, and probes
 * whether a host accepts TCP connections. Each read wraps the socket's input stream in a new
 * DataInputStream, which adds no buffering of its own, so consecutive calls continue exactly where
 * the previous one stopped.
 */
package com.dortevel.menu.lib.utils.socket;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The LAN wire format's pieces: ints as 4 bytes, high byte first, and text in the platform
 * charset (as PacketIo writes it). A read that fails (closed or broken socket) gives 0 or "".
 */
public final class SocketUtils {

    private static final int CONNECT_TIMEOUT_MILLIS = 1500;

    private SocketUtils() {
    }

    public static byte[] intToBytes(int value) {
        // Big-endian: 0x01020304 becomes the bytes 01 02 03 04, matching DataInputStream.readInt
        // on the reading side.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int readInt(Socket socket) {
        try {
            return new DataInputStream(socket.getInputStream()).readInt();
        } catch (IOException e) {
            // A failed read and a value of 0 on the wire look the same to the caller.
            return 0;
        }
    }

    public static String readString(Socket socket, int length) {
        if (length <= 0) {
            return "";
        }
        try {
            // readFully blocks until exactly length bytes arrive; a stream that ends sooner throws
            // EOFException and gives "".
            byte[] bytes = new byte[length];
            new DataInputStream(socket.getInputStream()).readFully(bytes);
            // Decoded in the platform default charset, so length counts bytes, not characters.
            return new String(bytes);
        } catch (IOException e) {
            return "";
        }
    }

    public static void skipBytes(Socket socket, int count) {
        try {
            // Allocates count bytes just to discard them; with 0 nothing is read.
            new DataInputStream(socket.getInputStream()).readFully(new byte[count]);
        } catch (IOException e) {
            // the next read reports the broken socket
        }
    }

    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** True when a TCP connection to host:port can be made (it is closed again at once). */
    public static boolean canConnect(String host, int port) {
        Socket socket = new Socket();
        try {
            // Gives up after 1.5 s; an unresolvable host ends in the IOException catch, and a port
            // outside 0..65535 ends in the IllegalArgumentException catch.
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            closeSocket(socket);
        }
    }
}
