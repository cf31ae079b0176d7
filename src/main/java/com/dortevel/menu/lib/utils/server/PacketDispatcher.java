/*
 * Delivers queued packets to clients in the background and survives restarts by persisting the
 * queue. submit() puts a packet on an in-memory queue and saves it to a ServerStore. The dispatch
 * thread takes packets one at a time and tries ConnectionRegistry.tryDeliver. A packet that is
 * delivered is deleted from the store; one that is not goes back onto the queue. On start,
 * previously stored packets are loaded back into the queue before the thread runs.
 */
package com.dortevel.menu.lib.utils.server;

import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.NetConfig;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.storage.ServerStore;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PacketDispatcher {
    private ConnectionRegistry registry;
    private DispatchThread thread;
    private volatile BlockingQueue<Packet> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = false;
    private ServerStore pendingStore;

    class DispatchThread extends Thread {
        public DispatchThread() {
            super("PkgLooper");
        }

        @Override
        public void run() {
            super.run();
            try {
                try {
                    while (PacketDispatcher.this.running) {
                        Packet message = PacketDispatcher.this.queue.take();
                        // A failed packet goes back to the tail and the thread then pauses 3000
                        // ms. One undeliverable packet therefore delays everything behind it by
                        // about 3 s each cycle, and the delivery order can change.
                        if (!PacketDispatcher.this.registry.tryDeliver(message)) {
                            PacketDispatcher.this.queue.put(message);
                            PacketIo.sleepMillis(NetConfig.QUEUE_RETRY_MS);
                        } else {
                            PacketDispatcher.this.pendingStore.remove(message);
                        }
                    }
                } catch (InterruptedException e) {
                }
            }catch (Exception e){
                KdsLog.error(PacketDispatcher.class, NumberParser.stackTraceToString(e));
                throw new RuntimeException(e);
            }
        }
    }

    public PacketDispatcher(ConnectionRegistry registry, int channelId, com.snappydb.DB database) {
        this.registry = registry;
        this.pendingStore = new ServerStore(channelId, database);
    }

    /**
     * Reloaded packets are only queued, not saved again, because they are already in the store.
     */
    private void enqueuePending() {
        for (Packet pkg : this.pendingStore.loadAll()) {
            try {
                this.queue.put(pkg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void start() {
        if (!this.running) {
            KdsLog.debug(PacketDispatcher.class, "start()");
            // This runs before the thread starts, so the persisted backlog is queued ahead of
            // anything new.
            enqueuePending();
            this.running = true;
            this.thread = new DispatchThread();
            this.thread.start();
        }
    }

    /**
     * An interrupt that lands during the retry sleep is swallowed by sleepMillis, so the loop then
     * ends when it next checks running.
     */
    public synchronized void stop() {
        if (this.running) {
            KdsLog.debug(PacketDispatcher.class, "stop()");
            this.running = false;
            this.thread.interrupt();
        }
    }

    /**
     * The packet is queued in memory first, then written to the store so it can be reloaded after
     * a restart.
     */
    public synchronized void submit(Packet message) {
        try {
            this.queue.put(message);
            this.pendingStore.save(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
