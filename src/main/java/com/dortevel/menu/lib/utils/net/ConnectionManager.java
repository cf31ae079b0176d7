/*
 * Owns at most one ClientSession to a single host and keeps it alive. start launches a monitor
 * thread that sends heartbeats on authenticated sessions; when the session reports a peer close or
 * a heartbeat timeout, the monitor stops it, reports the disconnection and calls connectLoop to
 * reconnect. connectLoop opens the socket, writes an auth packet carrying the encoded shop and
 * device ids, then hands the socket to a new session. Callbacks from the session's reader
 * (onConnected, onAuthOk, dispatch) update ConnectionStatus, send a broadcast and forward to the
 * listener. The manager's own lock pairs pingAndAwaitAck with onAuthOk.
 */
package com.dortevel.menu.lib.utils.net;

import android.content.Intent;

import com.dortevel.menu.lib.utils.AppContextHolder;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.IdCodec;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.protocol.Packets;
import com.dortevel.menu.lib.utils.protocol.Payload;
import com.dortevel.menu.lib.utils.socket.TimeoutSocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 连接管理器
 */
public class ConnectionManager {

    private int shopId;
    private int deviceId;
    private String host;
    private int port;
    /**
     * Replaced by connectLoop and cleared by the monitor; volatile because the monitor, the reader
     * and callers' threads all read it.
     */
    private volatile ClientSession session;
    private ConnectionListener listener;


    private volatile boolean running = false;

    private MonitorThread monitorThread;

    public ConnectionManager(int shopId, int deviceId) {
        this.shopId = shopId;
        this.deviceId = deviceId;
    }

    public void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }


    public boolean isConnected() {
        // A null session, a closed stream, or 10 s of silence after some traffic all count as
        // disconnected; a just-opened session that has received nothing yet counts as connected.
        return session != null && !session.isClosedByPeer() && !session.isHeartbeatTimedOut();
    }

    /**
     * Sends a test packet and waits up to ACK_WAIT_MS for onAuthOk to set verified and notify;
     * returns false at once when there is no authenticated session.
     */
    public boolean pingAndAwaitAck() {
        boolean result = false;
        if (session != null && session.isAuthenticated()) {
            synchronized (this) {
                session.verified = false;
                session.send(new Packet(deviceId, Packets.TEST_PACKET));
                try {
                    this.wait(NetConfig.ACK_WAIT_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // session is read again because the monitor may have cleared it while this thread
                // was waiting.
                result = session != null && session.verified;
            }
        }
        return result;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    private void updateStatus(boolean online) {
        // Status is recorded per host, then a broadcast with action connection_status_changed lets
        // receivers re-read ConnectionStatus; AppContextHolder must already hold a context.
        ConnectionStatus.setOnline(host, online);
        Intent intent = new Intent("connection_status_changed");
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public void onConnected() {
        KdsLog.info(ConnectionManager.class, "Connected To Server!");
        updateStatus(true);
        if (listener != null) {
            listener.onConnected();
        }
    }

    public void onDisconnected() {
        KdsLog.info(ConnectionManager.class, "Disconnected from Server!");
        updateStatus(false);
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public void onAuthOk() {
        synchronized (this) {
            // Runs on the reader thread; notify wakes a pingAndAwaitAck that is waiting on this
            // same manager lock.
            session.verified = true;
            updateStatus(true);
            this.notify();
        }
    }

    public boolean send(Packet message) {
        // Only authenticated sessions send; the call blocks in sendAndAwaitAck and returns true
        // only when the peer acked with the matching digest.
        return session != null && session.isAuthenticated() && session.sendAndAwaitAck(message);
    }

    public void dispatch(Payload payload) {
        if (listener != null) {
            listener.onMessage(payload);
        }
    }

    public void start() {
        if (!running) {
            KdsLog.info(ConnectionManager.class, "start()");
            running = true;

            monitorThread = new MonitorThread();
            monitorThread.start();
        }
    }

    public void stop() {
        if (running) {
            KdsLog.info(ConnectionManager.class, "stop()");
            running = false;

            monitorThread.interrupt();

            if (session != null) {
                session.stop();
            }
        }
    }


    /**
     * Retries every 3 s until a socket connects or running turns false, so it can block its caller
     * for a long time; it first runs on the LanClient thread and later on the monitor thread after
     * a drop.
     */
    public void connectLoop() {
        KdsLog.info(ConnectionManager.class, "connect...");
        while (running) {
            try {
                Socket socket = new TimeoutSocket();
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                InetSocketAddress address = new InetSocketAddress(host, port);
                // 1500 ms bounds the connect attempt; a timeout throws and leads to the retry
                // sleep.
                socket.connect(address, 1500);

                String encoded = IdCodec.encodeIds(shopId, deviceId);
                PacketIo.writePacket(socket, new Packet(deviceId, Packets.authPacket(encoded)));

                session = new ClientSession(this, shopId, deviceId, socket);
                session.start();
                // Reached only after the connect succeeded; any IOException above, including one
                // from connect, loops back instead.
                break;
            } catch (IOException e) {
                e.printStackTrace();
                PacketIo.sleepMillis(3000);
            }
        }
    }

    class MonitorThread extends Thread {

        public MonitorThread() {
            super("ClientMonitor");
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    // Heartbeats are sent only for authenticated sessions; every session is checked.
                    if (session != null) {
                        // HeartbeatDue
                        if (session.isAuthenticated() && session.isHeartbeatDue()) {
                            session.send(new Packet(deviceId, Packets.HEARTBEAT_PACKET));
                        }

                        // TCP/IP Reset by Peer or HeartbeatTimeout
                        if (session.isClosedByPeer() || session.isHeartbeatTimedOut()) {
                            // Stopped and then nulled, so isConnected and send see no session
                            // while the reconnect runs.
                            if (session != null) {
                                session.stop();
                                session = null;
                            }
                            ConnectionManager.this.onDisconnected();
                            // Reconnecting runs on the monitor thread, so heartbeats and checks
                            // pause until connectLoop returns.
                            ConnectionManager.this.connectLoop();
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and the loop goes on, so one failed check does not end
                    // monitoring.
                    KdsLog.error(ConnectionManager.class, NumberParser.stackTraceToString(e));
                }

                // The sleep between checks sets how late a timeout or a due heartbeat can be
                // noticed.
                PacketIo.sleepMillis(NetConfig.MONITOR_INTERVAL_MS);
            }
        }
    }
}
