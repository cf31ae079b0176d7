/*
 * Drives a thread that puts mock packets numbered 1, 2, 3 and so on into a LanClient, pausing a
 * random time under 30 s between them. Each packet goes through LanClient.enqueue, so it is stored
 * and sent like any other queued message. start and stop are synchronized and made idempotent
 * through running.
 */
package com.dortevel.menu.lib.utils.net;

import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.PacketIo;
import com.dortevel.menu.lib.utils.protocol.Packets;

import java.util.Random;

/**
 * 按随机间隔发送模拟消息
 */
public class HeartbeatSender {

    // 所属客户端
    private LanClient client;
    private int shopId;

    private HeartbeatThread thread;
    private volatile boolean running = false;

    public HeartbeatSender(LanClient client, int shopId) {
        this.client = client;
        this.shopId = shopId;
    }

    public synchronized void start() {
        if (!running) {
            running = true;

            thread = new HeartbeatThread();
            thread.start();
        }
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            thread.interrupt();
        }
    }

    class HeartbeatThread extends Thread {

        public HeartbeatThread() {
            super("ClientMonitor");
        }

        @Override
        public void run() {
            super.run();
            try {
                int count = 1;
                while (running) {
                    // 模拟消息
                    Packet request = new Packet(shopId, Packets.mockPacket(String.valueOf(count)));
                    client.enqueue(request);
                    // nextInt(30 * 1000) yields 0 to 29,999 ms, so two packets can go out back to
                    // back.
                    PacketIo.sleepMillis(new Random().nextInt(30 * 1000));
                    count++;
                }
            } catch (Exception e) {
                KdsLog.error(HeartbeatSender.class, NumberParser.stackTraceToString(e));
                // The error is logged and then rethrown, which ends the thread.
                throw new RuntimeException(e);
            }
        }
    }
}
