/*
 * Typed message body: an integer type code and a string content that defaults to empty, so the
 * no-argument constructor gives type 0 (empty) with "" as content.
 */
package com.dortevel.menu.lib.utils.protocol;

public class Payload {
    public int type;
    public String content = "";

    public Payload() {
    }

    public Payload(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Uses the platform default charset, the same encoding PacketIo uses when it writes the
     * content, so the length header matches the bytes that follow it.
     */
    public int byteLength() {
        return this.content.getBytes().length;
    }
}
