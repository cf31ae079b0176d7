/*
 * Keeps at most one LanClient and rebuilds it only when needed: connect creates a new client for a
 * non-empty host when none exists or when the shop id or host differs, and stops the old client
 * first. The other calls forward to the current client. send and enqueue do nothing when there is
 * no client, while ping and isDifferentHost need one to exist.
 */
package com.dortevel.menu.lib.utils.net;

import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;

/**
 * 客户端
 */
public class LanClientHolder {
    private com.snappydb.DB db;
    public LanClientHolder(com.snappydb.DB db) {
        this.db = db;
    }

    private volatile LanClient client;

    public boolean isConnected() {
        return this.client != null && this.client.isConnected();
    }

    public boolean ping() {
        return client.ping();
    }

    /**
     * 判断跟当前的地址是否不同。
     */
    public boolean isDifferentHost(String host){
        return client.isDifferentHost(host);
    }

    public synchronized void connect(int shopId, int deviceId, String host, ConnectionListener listener) {
        // A change of deviceId alone does not trigger a rebuild, e.g. the same shop and host with
        // a new device keep the old client.
        boolean needCreate = FileUtils.isNotEmpty(host) && (client == null || client.isDifferentShop(shopId) || client.isDifferentHost(host));
        if (needCreate) {
            if (client != null) {
                client.stop();
            }
            client = new LanClient(db, shopId, deviceId);
            client.setListener(listener);
            client.setAddress(host, NetConfig.PORT);
            // 只启动，连接retry在里边
            client.start();
        }
    }

    public void disconnect() {
        if (this.client != null) {
            this.client.stop();
            this.client = null;
        }
    }

    public void send(Packet message) {
        if (this.client != null) {
            this.client.sendDirect(message);
        }
    }

    public void enqueue(Packet message) {
        if (this.client != null) {
            this.client.enqueue(message);
        }
    }
}
