/*
 * Serves one accepted client socket on its own reader thread. The thread authenticates the client
 * with a token derived from the channel and the client id, answers heartbeats, test and mock
 * packets, and passes other payloads to the registry while acking them with a digest. Every packet
 * refreshes the heartbeat time, which the registry's monitor checks alongside the auth deadline
 * and the closed flag. sendAndAwaitAck and the reader's ack branch hand ackText over under this
 * object's monitor.
 */
package com.dortevel.menu.lib.utils.server;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.Digest;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.IdCodec;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.Packets;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.protocol.Payload;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.lib.utils.socket.SocketUtils;

import java.net.Socket;

public class ServerConnection {
    private int channelId;
    private volatile boolean running;
    private ReaderThread reader;
    private Socket socket;
    /**
     * Stays 0 until the first packet arrives, so a connection that has never sent anything is
     * judged only by the auth timeout.
     */
    private volatile long lastHeartbeatAt;
    /**
     * Set in the constructor; starts the 1500 ms window within which the client must authenticate.
     */
    private long connectedAt;
    private volatile boolean closed = false;
    private volatile boolean authenticated = false;
    /**
     * Written by the reader thread and read by the sender, both while holding this object's lock.
     */
    public volatile String ackText;
    /**
     * Stays 0 until authentication, so test and mock replies sent before that carry session id 0.
     */
    private int clientId;
    private String clientAddress;
    private ConnectionRegistry registry;

    class ReaderThread extends Thread {
        public ReaderThread() {
            super("ServerConnection");
        }

        @Override
        public void run() {
            super.run();
            try {
                while (ServerConnection.this.running) {
                    Packet received = PacketIo.readPacket(ServerConnection.this.socket);
                    Payload payload = received.payload;
                    // An empty packet marks the end of the stream. The running check means a
                    // deliberate stop() is not logged as a client close.
                    if (Packets.isEmpty(payload)) {
                        KdsLog.warn(ServerConnection.class, "Empty Pkg!");
                        if (!NetworkUtils.isWifiConnected()) {
                            KdsLog.warn(ServerConnection.class, "Wifi Closed!");
                        } else if (ServerConnection.this.running) {
                            KdsLog.warn(ServerConnection.class, "Client Closed!");
                        }
                        ServerConnection.this.closed = true;
                        return;
                    }
                    // Any non-empty packet counts as liveness, not just heartbeats.
                    ServerConnection.this.updateHeartbeat();
                    if (Packets.isAuth(payload)) {
                        // The client must present the digest of this server's channel id plus its
                        // own claimed id. For a client claiming id 7, the token is
                        // digestInt(channel) + digestInt(7).
                        String clientToken = IdCodec.encodeIds(ServerConnection.this.channelId, received.sessionId);
                        if (TextUtils.equals(payload.content, clientToken)) {
                            ServerConnection.this.authenticated = true;
                            ServerConnection.this.clientId = received.sessionId;
                            ServerConnection.this.registry.registerId(received.sessionId, ServerConnection.this.clientAddress);
                            ServerConnection.this.registry.onConnected(received.sessionId, ServerConnection.this.clientAddress);
                            // The token is echoed back as confirmation, after the id has been
                            // registered and the listener has been notified.
                            ServerConnection.this.send(new Packet(received.sessionId, Packets.authPacket(clientToken)));
                        } else {
                            // A failed attempt leaves the connection unauthenticated; the reader
                            // keeps reading.
                            KdsLog.error(ServerConnection.class, "Auth Fail!");
                        }
                    } else if (Packets.isHeartbeat(payload)) {
                        if (ServerConnection.this.authenticated) {
                            // The reply uses the fixed heartbeat payload, and is sent only to
                            // authenticated clients.
                            ServerConnection.this.send(new Packet(received.sessionId, Packets.HEARTBEAT_PACKET));
                        }
                    } else if (Packets.isTest(payload)) {
                        ServerConnection.this.send(new Packet(ServerConnection.this.clientId, Packets.TEST_PACKET));
                        // The callback reports the session id from the packet, while the reply
                        // above uses the stored clientId.
                        ServerConnection.this.registry.onTestReply(received.sessionId, ServerConnection.this.clientAddress);
                    } else if (Packets.isMock(payload)) {
                        KdsLog.debug(ServerConnection.class, "mock: " + ServerConnection.this.clientId + "(" + ServerConnection.this.clientAddress + ")" + payload.content);
                        // Mock payloads are echoed back unchanged.
                        ServerConnection.this.send(new Packet(ServerConnection.this.clientId, payload));
                    } else if (Packets.isAck(payload)) {
                        // wakes the sender waiting in sendAndAwaitAck
                        synchronized (ServerConnection.this) {
                            KdsLog.debug(ServerConnection.class, "ack");
                            ServerConnection.this.ackText = payload.content;
                            // notify wakes the one thread blocked in sendAndAwaitAck; ackText must
                            // be set before it so the woken sender sees the value.
                            ServerConnection.this.notify();
                        }
                    } else if (ServerConnection.this.authenticated) {
                        ServerConnection.this.registry.onReceive(ServerConnection.this.clientId, ServerConnection.this.clientAddress, payload);
                        // Each accepted payload is acknowledged with the digest of its content,
                        // the same value sendAndAwaitAck checks on the other side.
                        ServerConnection.this.send(new Packet(received.sessionId, Packets.ackPacket(payload.content)));
                    } else {
                        KdsLog.warn(ServerConnection.class, "Not Authenticated!");
                    }
                }
            }catch (Exception e){
                KdsLog.error(ServerConnection.class, NumberParser.stackTraceToString(e));
                return;
            }
        }
    }

    /**
     * Nothing runs until start(); the auth clock starts at construction.
     */
    public ServerConnection(ConnectionRegistry registry, int channelId, String clientAddress, Socket socket) {
        this.running = false;
        this.channelId = channelId;
        this.registry = registry;
        this.clientAddress = clientAddress;
        this.socket = socket;
        this.connectedAt = System.currentTimeMillis();
    }

    public void start() {
        if (!this.running) {
            KdsLog.debug(ServerConnection.class, "start()");
            this.running = true;
            this.reader = new ReaderThread();
            this.reader.start();
        }
    }

    /**
     * Closing the socket is what unblocks the reader's blocking read, because interrupt alone does
     * not stop socket I/O.
     */
    public void stop() {
        if (this.running) {
            KdsLog.debug(ServerConnection.class, "stop()");
            this.running = false;
            this.reader.interrupt();
            SocketUtils.closeSocket(this.socket);
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    /**
     * Compares against 8500 ms. For example, a last packet at t=1000 checked at t=10000 gives 9000
     * > 8500, which is a timeout.
     */
    public boolean isHeartbeatTimedOut() {
        long now = System.currentTimeMillis();
        boolean timeout = this.lastHeartbeatAt != 0 && now - this.lastHeartbeatAt > NetConfig.HEARTBEAT_TIMEOUT_MS;
        if (timeout) {
            KdsLog.warn(ServerConnection.class, "Heartbeat Timeout： " + (now - this.lastHeartbeatAt));
        }
        return timeout;
    }

    /**
     * Stays false once authenticated. Before that, it becomes true after 1500 ms; a check at 1600
     * ms with no auth returns true.
     */
    public boolean isAuthTimedOut() {
        if (!this.authenticated && System.currentTimeMillis() - this.connectedAt > NetConfig.AUTH_TIMEOUT_MS) {
            return true;
        }
        return false;
    }

    public boolean isAuthenticated() {
        return this.authenticated;
    }

    /**
     * Unsynchronized, so it can interleave with other writers on the same socket.
     */
    public boolean send(Packet message) {
        return PacketIo.writePacket(this.socket, message);
    }

    /**
     * The write happens while the lock is held, so the reader cannot record an ack before wait()
     * starts; wait() then releases the lock so the reader's ack block can enter. The method
     * returns true only if an ack matching the digest of this message arrives within 3000 ms. A
     * timeout or an interrupt leaves ackText null or mismatched, which gives false.
     */
    public boolean sendAndAwaitAck(Packet message) {
        synchronized (this) {
            this.ackText = null;
            if (!PacketIo.writePacket(this.socket, message)) {
                return false;
            }
            try {
                wait(NetConfig.ACK_WAIT_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return TextUtils.equals(this.ackText, Digest.digestText(message.payload.content));
        }
    }

    private void updateHeartbeat() {
        this.lastHeartbeatAt = System.currentTimeMillis();
    }
}
