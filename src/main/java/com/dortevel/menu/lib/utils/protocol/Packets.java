/*
 * Defines the packet type codes and factory and test helpers for each kind of Payload. Heartbeat
 * and test packets are fixed singletons, and they are recognised only when both the type and the
 * exact text match. Every other kind is recognised by type alone. An ack carries the Digest of the
 * content it acknowledges rather than the content itself.
 */
package com.dortevel.menu.lib.utils.protocol;

import com.dortevel.menu.lib.utils.common.Digest;

public class Packets {
    private static final String HEARTBEAT_TEXT = "Heartbeat";
    /**
     * TYPE_HEARTBEAT is a compile-time constant, so its value is already available here even
     * though it is declared further down.
     */
    public static final Payload HEARTBEAT_PACKET = new Payload(Packets.TYPE_HEARTBEAT, HEARTBEAT_TEXT);
    private static final String TEST_TEXT = "test";
    public static final Payload TEST_PACKET = new Payload(Packets.TYPE_TEST, TEST_TEXT);
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_HEARTBEAT = 1;
    public static final int TYPE_AUTH = 2;
    public static final int TYPE_TEST = 3;
    public static final int TYPE_MOCK = 4;
    public static final int TYPE_ACK = 5;

    public static Payload authPacket(String code) {
        return new Payload(TYPE_AUTH, code);
    }

    public static Payload mockPacket(String text) {
        return new Payload(TYPE_MOCK, text);
    }

    /**
     * ServerConnection.sendAndAwaitAck recomputes the same digest from the message it sent and
     * compares it with this content.
     */
    public static Payload ackPacket(String content) {
        return new Payload(TYPE_ACK, Digest.digestText(content));
    }

    public static boolean isEmpty(Payload pkg) {
        return pkg.type == TYPE_EMPTY;
    }

    public static boolean isHeartbeat(Payload pkg) {
        return pkg.type == TYPE_HEARTBEAT && HEARTBEAT_TEXT.equals(pkg.content);
    }

    public static boolean isAuth(Payload pkg) {
        return pkg.type == TYPE_AUTH;
    }

    public static boolean isTest(Payload pkg) {
        return pkg.type == TYPE_TEST && TEST_TEXT.equals(pkg.content);
    }

    public static boolean isMock(Payload pkg) {
        return pkg.type == TYPE_MOCK;
    }

    public static boolean isAck(Payload pkg) {
        return pkg.type == TYPE_ACK;
    }
}
