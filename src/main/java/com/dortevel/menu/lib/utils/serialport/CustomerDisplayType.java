/*
 * Maps each customer-display action to the fixed command bytes sent for it, built fresh on every
 * getBytes call.
 */
package com.dortevel.menu.lib.utils.serialport;

public enum CustomerDisplayType {
    Clear,
    Price,
    Total,
    Receive,
    Change;

    /**
     * Returns a new array each time, so callers may change it. Clear yields one byte, and the
     * other four share the same two leading bytes.
     */
    public byte[] getBytes() {
        byte[] bytes;
        switch (this) {
            case Clear:
                bytes = new byte[]{(byte) 0x18};
                break;
            case Price:
                bytes = new byte[]{(byte) 0x1B, (byte) 0x73, (byte) 0x31};
                break;
            case Total:
                bytes = new byte[]{(byte) 0x1B, (byte) 0x73, (byte) 0x32};
                break;
            case Receive:
                bytes = new byte[]{(byte) 0x1B, (byte) 0x73, (byte) 0x33};
                break;
            case Change:
                bytes = new byte[]{(byte) 0x1B, (byte) 0x73, (byte) 0x34};
                break;
            default:
                throw new RuntimeException("this is impossible!");
        }
        return bytes;
    }
}
