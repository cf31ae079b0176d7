/*
 * Plain mutable holder that pairs a session id and a Payload with an address string; the
 * two-argument constructor leaves address null, and the no-argument one leaves all three fields
 * unset.
 */
package com.dortevel.menu.lib.utils.protocol;

public class AddressedMessage {
    public int sessionId;
    public Payload payload;
    public String address;

    public AddressedMessage() {
    }

    public AddressedMessage(int sessionId, Payload payload) {
        this.sessionId = sessionId;
        this.payload = payload;
    }

    public AddressedMessage(int sessionId, Payload payload, String address) {
        this.sessionId = sessionId;
        this.payload = payload;
        this.address = address;
    }
}
