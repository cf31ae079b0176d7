/*
 * Ties together a ConnectionManager, a persistent ClientStore and an in-memory outbox so that
 * queued messages survive restarts. enqueue puts a packet on the outbox and saves its payload.
 * start first replays every stored payload into the outbox, then starts the manager and a sender
 * thread. That thread connects through connectLoop, then takes packets one at a time in queue
 * order, retries each until the manager reports an acked send, and deletes its stored copy only
 * after that. sendDirect bypasses both the queue and storage.
 */
package com.dortevel.menu.lib.utils.net;

import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.Payload;
import com.dortevel.menu.lib.utils.storage.ClientStore;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 按设备的客户端 可以单独启停
 */
public class LanClient {

    private int shopId;
    private int deviceId;
    private String host;
    private int port;

    private ConnectionManager manager;
    private HeartbeatSender heartbeat;
    private ConnectionListener listener;

    // 历史消息列表
    private ClientStore store;

    private LanClientThread monitorThread;

    private volatile boolean running = false;

    // 主动发送的消息队列
    private volatile BlockingQueue<Packet> outbox = new LinkedBlockingQueue<Packet>();

    public LanClient(com.snappydb.DB db, int shopId, int deviceId) {
        this.shopId = shopId;
        this.deviceId = deviceId;
        store = new ClientStore(shopId, db);
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before the sender thread starts so stored messages go ahead of new ones; replayed
     * packets are rebuilt with deviceId as their id.
     */
    private void replayStored() {
        // 把存储的消息加入待发队列
        List<Payload> list = store.loadAll();
        for (Payload payload : list) {
            try {
                Packet message = new Packet(deviceId, payload);
                outbox.put(message);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    public boolean isConnected() {
        return manager != null && manager.isConnected();
    }

    public void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean isDifferentShop(int otherShopId) {
        return this.shopId != otherShopId;
    }

    public boolean isDifferentHost(String host) {
        // Needs a host set through setAddress first.
        return !this.host.equals(host);
    }

    public boolean ping() {
        // Needs start to have created the manager.
        return manager.pingAndAwaitAck();
    }

    /**
     * 发消息。非阻塞
     */
    public synchronized void enqueue(Packet message) {
        // The packet is queued and its payload saved; the sender deletes the stored copy by the
        // same payload once that packet is acked.
        try {
            // 放入待发队列
            outbox.put(message);
            // 同时存储起来
            store.save(message.payload);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接发消息。阻塞
     */
    public synchronized boolean sendDirect(Packet message) {
        // Blocks until an ack arrives or the wait times out; returns false when not connected or
        // not authenticated, and nothing is stored for a retry.
        return manager.send(message);
    }

    public synchronized void start() {
        if (!running) {
            // 把存储的消息加入待发队列
            replayStored();

            // Each start builds a new manager from the address set before start.
            manager = new ConnectionManager(shopId, deviceId);
            manager.setAddress(host, port);
            manager.setListener(listener);
            manager.start();

            running = true;
            // QueueSender, for saved and enqueue
            monitorThread = new LanClientThread();
            monitorThread.start();
        }
    }

    public synchronized void stop() {
        if (running) {
            running = false;

            // 停待发消息队列监控线程
            monitorThread.interrupt();

            // 停连接管理器（即停心跳监控线程）
            if (manager != null) {
                manager.stop();
            }

            // 停心跳发消息队列监控线程
            if (heartbeat != null) {
                heartbeat.stop();
            }
        }
    }

    class LanClientThread extends Thread {

        public LanClientThread() {
            super("LanClient");
        }

        @Override
        public void run() {
            super.run();
            try {
                // 连接，重连
                manager.connectLoop();
                // 待发消息监控
                while (running) {
                    try {
                        // 取出待发消息
                        Packet message = LanClient.this.outbox.take();
                        // 发送等待成功，失败后休眠重试
                        while (!manager.send(message)) {
                            // Waits RESEND_DELAY_MS between attempts; the same packet is retried,
                            // so every later message waits behind it.
                            sleep(NetConfig.RESEND_DELAY_MS);
                        }
                        // 成功后移除存储
                        store.remove(message.payload);
                    } catch (InterruptedException ignore) {
                        // take and sleep throw on the interrupt from stop, which ends the thread;
                        // an unacked message keeps its stored copy for the next start.
                        return;
                    }
                }
            } catch (Exception e) {
                KdsLog.error(LanClient.class, NumberParser.stackTraceToString(e));
                // Other errors are logged and rethrown, ending the sender thread.
                throw new RuntimeException(e);
            }
        }
    }
}
