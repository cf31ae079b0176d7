/*
 * Runs one connected socket for a device. start spawns a reader thread that reads packets until
 * the peer closes or stop is called, and sorts each payload into auth, heartbeat, test, mock, ack
 * or data. Auth and test packets report back to the owning ConnectionManager; data payloads are
 * dispatched to it and answered with an ack; ack payloads wake a sender blocked in
 * sendAndAwaitAck. The reader stamps lastActiveTime on every non-empty packet, and the manager's
 * monitor reads that stamp through isHeartbeatDue and isHeartbeatTimedOut. The session's own lock
 * guards the ackToken hand-off between the sending thread and the reader.
 */
package com.dortevel.menu.lib.utils.net;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.Digest;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.IdCodec;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.protocol.Packets;
import com.dortevel.menu.lib.utils.protocol.Payload;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.lib.utils.socket.SocketUtils;

import java.net.Socket;

/**
 * 按设备的客户端 可以单独启停
 */
public class ClientSession {

    private int shopId;
    private int deviceId;
    private ConnectionManager owner;

    private Socket socket;

    // 读取数据线程
    private ReadThread readerThread;

    /**
     * Makes start and stop idempotent and keeps the reader loop going; volatile because stop and
     * the reader run on different threads.
     */
    private volatile boolean running = false;
    private volatile boolean authenticated = false;
    /**
     * Set by the reader when it reads an empty payload; the manager's monitor polls it to tear the
     * session down and reconnect.
     */
    private volatile boolean closedByPeer = false;
    // 上一次收到消息的时间
    private volatile long lastActiveTime;
    /**
     * Content of the last ack received, written by the reader under the session lock and compared
     * by sendAndAwaitAck with the digest of what was sent.
     */
    public volatile String ackToken;
    /**
     * ConnectionManager.pingAndAwaitAck sets this false before a test ping, and its onAuthOk sets
     * it true when the test packet comes back.
     */
    public volatile boolean verified;

    public ClientSession(ConnectionManager owner, int shopId, int deviceId, Socket socket) {
        this.owner = owner;
        this.shopId = shopId;
        this.deviceId = deviceId;
        this.socket = socket;
    }

    public void start() {
        if (!running) {
            KdsLog.info(ClientSession.class, "start()");
            running = true;

            readerThread = new ReadThread();
            readerThread.start();
        }
    }

    public void stop() {
        if (running) {
            KdsLog.info(ClientSession.class, "stop()");
            running = false;

            // Interrupting alone does not unblock a java.net socket read, so the socket is closed
            // as well, which makes the reader's blocked read return or throw and the loop end.
            readerThread.interrupt();

            SocketUtils.closeSocket(socket);
        }
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isClosedByPeer() {
        return closedByPeer;
    }

    public boolean isHeartbeatTimedOut() {
        long idle = System.currentTimeMillis() - lastActiveTime;
        // A lastActiveTime of 0 means nothing has been read yet, so a fresh session never times
        // out; otherwise more than 10 s of silence counts, e.g. a last packet 10,500 ms ago gives
        // true.
        boolean timedOut = lastActiveTime != 0 && idle > 10 * 1000;
        if (timedOut) {
            KdsLog.warn(ClientSession.class, "Heartbeat Timeout\uff1a" + idle);
        }
        return timedOut;
    }

    public boolean isHeartbeatDue() {
        long idle = System.currentTimeMillis() - lastActiveTime;
        // The opposite rule at a shorter limit: with nothing received yet, or more than 3 s idle,
        // a heartbeat is due, so heartbeats go out well before the 10 s timeout.
        return lastActiveTime == 0 || idle > 3 * 1000;
    }

    public boolean send(Packet message) {
        return PacketIo.writePacket(socket, message);
    }

    /**
     * Blocks the caller until an ack arrives or NetConfig.ACK_WAIT_MS passes, and succeeds only if
     * the ack content equals Digest.digest of the sent payload content.
     */
    public boolean sendAndAwaitAck(Packet message) {
        synchronized (this) {
            // Cleared first so that an ack left over from an earlier send cannot satisfy this one.
            ackToken = null;
            boolean result = PacketIo.writePacket(socket, message);
            if (!result) return false;

            try {
                // The write happens while this lock is held, so the reader cannot record the ack
                // before the wait begins; wait releases the lock so the reader can enter its ack
                // block, and its notify ends the wait early.
                this.wait(NetConfig.ACK_WAIT_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A timeout leaves ackToken null, which does not match a non-null digest, so the
            // result is false.
            return TextUtils.equals(ackToken, Digest.digest(message.payload.content));
        }
    }

    private void touch() {
        lastActiveTime = System.currentTimeMillis();
    }

    class ReadThread extends Thread {

        public ReadThread() {
            super("ClientConnection");
        }

        @Override
        public void run() {
            super.run();
            try {
                while (running) {
                    Packet message = PacketIo.readPacket(socket);
                    Payload payload = message.payload;
                    // An empty payload is taken as end of stream. The log line only tells a lost
                    // network from a peer close, and in either case the thread sets closedByPeer
                    // and exits so the monitor can handle it.
                    if (Packets.isEmpty(payload)) {
                        KdsLog.warn(ClientSession.class, "Empty pkg!");
                        if (!NetworkUtils.isNetworkAvailable()) {
                            KdsLog.warn(ClientSession.class, "Network closed!");
                        } else if (running) {
                            KdsLog.warn(ClientSession.class, "Server closed!");
                        }
                        closedByPeer = true;
                        return;
                    }
                    // Every non-empty packet counts as activity, heartbeats included.
                    touch();

                    if (Packets.isAuth(payload)) {
                        String clientToken = payload.content;
                        String encoded = IdCodec.encodeIds(shopId, deviceId);
                        // The peer must return the same id encoding the client sent in its auth
                        // packet; until it does the session stays unauthenticated and the monitor
                        // sends it no heartbeats.
                        boolean auth = TextUtils.equals(clientToken, encoded);
                        if (auth) {
                            authenticated = true;
                            // The manager marks the host online and tells its listener; only from
                            // here on does the monitor send this session heartbeats.
                            owner.onConnected();
                        } else {
                            KdsLog.error(ClientSession.class, "Auth Fail!");
                            // ignore
                        }
                    } else if (Packets.isHeartbeat(payload)) {
                        // 心跳，无需处理
                    } else if (Packets.isTest(payload)) {
                        // A test packet completes the ping started by
                        // ConnectionManager.pingAndAwaitAck.
                        owner.onAuthOk();
                    } else if (Packets.isMock(payload)) {
                        KdsLog.info(ClientSession.class, "mock: " + payload.content);
                    } else if (Packets.isAck(payload)) {
                        // 唤醒 sendAndAwaitAck 中等待的发送方
                        synchronized (ClientSession.this) {
                            KdsLog.info(ClientSession.class, "ack");
                            ackToken = payload.content;
                            ClientSession.this.notify();
                        }
                    } else {
                        owner.dispatch(payload);
                        // Data is handed to the listener first, then acked with a packet built
                        // from the payload content, using the incoming packet's sessionId.
                        ClientSession.this.send(new Packet(message.sessionId, Packets.ackPacket(payload.content)));
                    }
                }
            } catch (Exception e) {
                KdsLog.error(ClientSession.class, NumberParser.stackTraceToString(e));
                return;
            }
        }
    }
}
