/*
 * Owns at most one LanServer on the fixed port and replaces it only when the requested channel
 * changes. The send and queue calls do nothing, or return false, when no server is running.
 */
package com.dortevel.menu.lib.utils.server;

import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;

public class LanServerManager {
    private com.snappydb.DB database;
    private volatile LanServer server;

    public LanServerManager(com.snappydb.DB database) {
        this.database = database;
    }

    public synchronized void restart(int channelId, ServerListener listener) {
        // Restarting with the same channel keeps the running server untouched, including its
        // original listener; the listener passed in this call is then not applied.
        if (this.server == null || this.server.isOtherChannel(channelId)) {
            if (this.server != null) {
                this.server.stop();
            }
            this.server = new LanServer(this.database, channelId, NetConfig.PORT);
            this.server.setListener(listener);
            this.server.start();
        }
    }

    public synchronized void stopServer() {
        if (this.server != null) {
            this.server.stop();
            this.server = null;
        }
    }

    /**
     * The server field is volatile, so this unsynchronized read sees the latest server that was
     * set.
     */
    public boolean trySend(Packet message) {
        return this.server != null && this.server.sendSync(message);
    }

    /**
     * With no server running, the packet is dropped without being persisted.
     */
    public void enqueue(Packet message) {
        if (this.server != null) {
            this.server.enqueue(message);
        }
    }
}
