/*
 * Tracks live client connections and evicts dead ones. Connections are stored by remote address as
 * they are accepted. Client ids are mapped to addresses only after a connection authenticates. A
 * monitor thread scans the registered ids about once per second. It stops and removes any
 * connection whose authentication timed out, whose stream closed, or whose heartbeat lapsed.
 * Deliveries look up id → address → connection, and listener callbacks are forwarded from the
 * connection threads. Both maps are guarded by the registry's own monitor lock.
 */
package com.dortevel.menu.lib.utils.server;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.protocol.Payload;

import java.util.ArrayList;
import java.util.HashMap;

public class ConnectionRegistry {
    private MonitorThread monitor;
    private ServerListener listener;
    private volatile boolean running = false;
    /**
     * Filled by registerId after a successful authentication, so an id appears here only once its
     * connection has authenticated.
     */
    private HashMap<Integer, String> idToAddress = new HashMap<>();
    /**
     * Keyed by remote host address, so a second connection from the same host replaces the first
     * (see addConnection).
     */
    private HashMap<String, ServerConnection> addressToConnection = new HashMap<>();

    class MonitorThread extends Thread {
        public MonitorThread() {
            super("ServerMonitor");
        }

        @Override
        public void run() {
            super.run();
            try {
                while (ConnectionRegistry.this.running) {
                    synchronized (ConnectionRegistry.this) {
                    // A snapshot of the keys lets entries be removed inside the loop without
                    // invalidating a live key-set iterator.
                    ArrayList<Integer> ids = new ArrayList<>();
                    ids.addAll(ConnectionRegistry.this.idToAddress.keySet());
                    for (int i = 0; i < ids.size(); i++) {
                        int id = ids.get(i).intValue();
                        String address = ConnectionRegistry.this.idToAddress.get(Integer.valueOf(id));
                        ServerConnection connection = ConnectionRegistry.this.addressToConnection.get(address);
                        // The negations reduce to: the connection exists and is auth-timed-out,
                        // closed, or heartbeat-timed-out.
                        if (!(connection == null || !(connection.isAuthTimedOut() || connection.isClosed() || connection.isHeartbeatTimedOut()))) {
                            connection.stop();
                            ConnectionRegistry.this.idToAddress.remove(Integer.valueOf(id));
                            ConnectionRegistry.this.addressToConnection.remove(address);
                            // Disconnect is reported only for authenticated connections, so the
                            // listener never sees onDisconnected without an earlier onConnected.
                            if (connection.isAuthenticated()) {
                                ConnectionRegistry.this.onDisconnected(id, address);
                            }
                        }
                    }
                    }
                    // The sleep happens outside the synchronized block, so deliveries and
                    // registrations can proceed between scans.
                    PacketIo.sleepMillis(NetConfig.MONITOR_INTERVAL_MS);
                }
            }catch (Exception e){
                KdsLog.error(ConnectionRegistry.class, NumberParser.stackTraceToString(e));
                throw new RuntimeException(e);
            }
        }
    }

    public void setListener(ServerListener listener) {
        this.listener = listener;
    }

    /**
     * A client that reconnects with the same id simply overwrites its earlier address.
     */
    public synchronized void registerId(int clientId, String clientAddress) {
        this.idToAddress.put(Integer.valueOf(clientId), clientAddress);
    }

    public synchronized void addConnection(String address, ServerConnection connection) {
        // Any earlier connection from the same address is stopped first, so its socket and reader
        // thread are released before being replaced.
        removeConnection(address);
        this.addressToConnection.put(address, connection);
    }

    public synchronized void removeConnection(String address) {
        ServerConnection connection = this.addressToConnection.get(address);
        if (connection != null) {
            connection.stop();
            this.addressToConnection.remove(address);
        }
    }

    /**
     * Called from stop(), which already holds the registry lock.
     */
    public void removeAll() {
        for (String address : this.addressToConnection.keySet()) {
            this.addressToConnection.get(address).stop();
        }
        this.idToAddress.clear();
        this.addressToConnection.clear();
    }

    public synchronized void start() {
        if (!this.running) {
            KdsLog.debug(ConnectionRegistry.class, "start()");
            this.running = true;
            this.monitor = new MonitorThread();
            this.monitor.start();
        }
    }

    /**
     * The interrupt only shortens the monitor's sleep, because sleepMillis swallows it; the loop
     * then exits when it next reads running as false.
     */
    public synchronized void stop() {
        if (this.running) {
            KdsLog.debug(ConnectionRegistry.class, "stop()");
            this.running = false;
            this.monitor.interrupt();
            removeAll();
        }
    }

    /**
     * Returns false if the id has not authenticated or has no connection. It holds the registry
     * lock for the whole acknowledgement wait (up to 3000 ms), so the monitor and other deliveries
     * block meanwhile.
     */
    public synchronized boolean tryDeliver(Packet message) {
        String address = this.idToAddress.get(Integer.valueOf(message.sessionId));
        if (address == null) {
            return false;
        }
        ServerConnection connection = this.addressToConnection.get(address);
        if (connection == null || connection.isAuthTimedOut()) {
            return false;
        }
        return connection.sendAndAwaitAck(message);
    }

    /**
     * These callbacks run on the calling connection's reader thread (or on the monitor thread for
     * onDisconnected), and do nothing beyond logging when no listener is set.
     */
    public void onConnected(int clientId, String clientAddress) {
        KdsLog.debug(ConnectionRegistry.class, "onConnected: " + clientId + "(" + clientAddress + ")");
        if (this.listener != null) {
            this.listener.onConnected(clientId, clientAddress);
        }
    }

    public void onDisconnected(int clientId, String clientAddress) {
        KdsLog.debug(ConnectionRegistry.class, "onDisconnected: " + clientId + "(" + clientAddress + ")");
        if (this.listener != null) {
            this.listener.onDisconnected(clientId, clientAddress);
        }
    }

    public void onTestReply(int clientId, String clientAddress) {
        KdsLog.debug(ConnectionRegistry.class, "onTestReply: " + clientId + "(" + clientAddress + ")");
        if (this.listener != null) {
            this.listener.onTestReply(clientId, clientAddress);
        }
    }

    public void onReceive(int clientId, String clientAddress, Payload payload) {
        KdsLog.debug(ConnectionRegistry.class, "onReceive: " + clientId + "(" + clientAddress + ")： " + JsonUtils.toJson(payload));
        if (this.listener != null) {
            this.listener.onReceive(clientId, clientAddress, payload);
        }
    }
}
