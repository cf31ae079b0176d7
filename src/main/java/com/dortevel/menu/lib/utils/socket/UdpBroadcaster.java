/*
 * Sends text datagrams over one UDP socket with broadcast enabled. The static broadcast creates a
 * broadcaster, sends the same datagram to ServerConfig.broadcastHost the given number of times and
 * closes it in finally. An instance made directly must be closed by its caller.
 */
package com.dortevel.menu.lib.utils.socket;

import com.dortevel.menu.ServerConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Sends UDP datagrams (text in the platform charset), broadcast allowed.
 */
public class UdpBroadcaster {

    private final DatagramSocket socket;

    public UdpBroadcaster() throws SocketException {
        // new DatagramSocket() binds to any free local port.
        socket = new DatagramSocket();
        socket.setBroadcast(true);
    }

    /** Broadcasts the message to the port on the local network, the given number of times. */
    public static void broadcast(int port, String message, int times) {
        UdpBroadcaster broadcaster = null;
        try {
            broadcaster = new UdpBroadcaster();
            for (int i = 0; i < times; i++) {
                // sendTo's result is ignored, so a failed send neither stops the loop nor is
                // reported beyond its stack trace; times of 0 or less sends nothing.
                broadcaster.sendTo(ServerConfig.broadcastHost, port, message);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } finally {
            if (broadcaster != null) {
                broadcaster.close();
            }
        }
    }

    /** Sends one datagram; false when it could not be sent. */
    public boolean sendTo(String address, int port, String message) {
        try {
            byte[] data = message.getBytes();
            // The address is resolved on every call; an unknown host is an IOException and gives
            // false.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), port));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        socket.close();
    }
}
