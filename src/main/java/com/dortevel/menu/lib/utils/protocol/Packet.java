/*
 * Mutable pair of a session id and a Payload, used as the unit that PacketIo writes and reads.
 */
package com.dortevel.menu.lib.utils.protocol;

public class Packet {
    public int sessionId;
    public Payload payload;

    public Packet() {
    }

    public Packet(int sessionId, Payload payload) {
        this.sessionId = sessionId;
        this.payload = payload;
    }
}
