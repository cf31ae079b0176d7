/*
 * Frames packets on a socket and reads them back. writePacket sends, in order, the type, the
 * session id and the content byte length (each converted by SocketUtils.intToBytes), then 20
 * reserved bytes and the content bytes; readPacket consumes the same fields in the same order.
 * Failures are reported by return value or by an empty packet rather than by exceptions.
 */
package com.dortevel.menu.lib.utils.protocol;

import com.dortevel.menu.lib.utils.socket.SocketUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class PacketIo {
    public static boolean writePacket(Socket socket, Packet packet) {
        boolean ok = true;
        try {
            OutputStream o = socket.getOutputStream();
            o.write(SocketUtils.intToBytes(packet.payload.type));
            o.write(SocketUtils.intToBytes(packet.sessionId));
            // The length must be the byte count, not the character count, and must match the bytes
            // written below; otherwise the reader would split the next packet at the wrong place.
            o.write(SocketUtils.intToBytes(packet.payload.byteLength()));
            // reserved header bytes
            o.write(new byte[20]);
            o.write(packet.payload.content.getBytes());
        } catch (IOException e) {
            ok = false;
            e.printStackTrace();
        }
        return ok;
    }

    public static Packet readPacket(Socket socket) {
        int type = SocketUtils.readInt(socket);
        // Type 0 is treated as "nothing more to read": the remaining header is not consumed, and
        // callers treat the result as a closed stream.
        if (type == Packets.TYPE_EMPTY) {
            return new Packet(0, new Payload(Packets.TYPE_EMPTY, ""));
        }
        int clientId = SocketUtils.readInt(socket);
        int length = SocketUtils.readInt(socket);
        SocketUtils.skipBytes(socket, 20);
        // Here the session id field comes back as the clientId of the new Packet, and the content
        // is read as exactly length bytes.
        return new Packet(clientId, new Payload(type, SocketUtils.readString(socket, length)));
    }

    public static boolean isReachable(String host) {
        return SocketUtils.canConnect(host, NetConfig.PORT);
    }

    /**
     * An interrupt is caught and printed rather than propagated, so an interrupted sleep simply
     * ends early and the caller's loop continues.
     */
    public static void sleepMillis(int timeoutMillis) {
        try {
            Thread.sleep((long) timeoutMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
