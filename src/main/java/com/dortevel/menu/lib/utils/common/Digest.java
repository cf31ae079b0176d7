/*
 * Hashes text with MD5 and writes each byte as two hex digits, high nibble first; the alias
 * methods and digestInt all end in digest.
 */
package com.dortevel.menu.lib.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text (UTF-8) as 32 lower-case hex digits. digest, digestText and hash are one function,
 * so an ack made with one is checked with another.
 */
public final class Digest {

    private Digest() {
    }

    public static String digest(String text) {
        try {
            // String.valueOf makes a null argument hash as the text "null" rather than throw.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : bytes) {
                // Masking after the shift drops the sign bits of negative bytes: byte -1 gives (b
                // >> 4) & 0xF = 15 and b & 0xF = 15, so "ff".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String digestText(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    /** The digest of the number's decimal text. */
    public static String digestInt(int value) {
        return digest(String.valueOf(value));
    }
}
