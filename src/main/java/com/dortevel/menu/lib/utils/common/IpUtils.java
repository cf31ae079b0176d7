/*
 * Packs four dotted parts into one int, shifting each earlier part left by eight bits, and unpacks
 * it byte by byte.
 */
package com.dortevel.menu.lib.utils.common;

import android.text.TextUtils;

/**
 * IPv4 address text and its number, with the first octet in the high byte
 * ("192.168.1.10" is 0xC0A8010A, a negative int).
 */
public final class IpUtils {

    private IpUtils() {
    }

    public static int ipToInt(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        try {
            for (String part : parts) {
                // Each part is masked to its low byte, so out-of-range text is not rejected: "256"
                // adds 0 and "-1" adds 255.
                value = (value << 8) | (Integer.parseInt(part) & 0xFF);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    public static String intToIp(long value) {
        return ((value >> 24) & 0xFF) + "." + ((value >> 16) & 0xFF) + "." + ((value >> 8) & 0xFF) + "." + (value & 0xFF);
    }
}
