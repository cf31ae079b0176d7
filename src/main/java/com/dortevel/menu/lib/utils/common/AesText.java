/*
 * Holds one AES key, derived once in the constructor and reused by every call. Each call creates
 * its own Cipher, so no cipher state is kept between calls. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it, and a null input gives null on both sides.
 */
package com.dortevel.menu.lib.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encrypted with AES-128 (ECB, PKCS5 padding) under a key taken from a passphrase by SHA-256,
 * and carried as Base64. The same text under the same key always gives the same ciphertext.
 */
final class AesText {

    private final SecretKeySpec key;

    AesText(String passphrase) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            // The first 16 bytes of the 32-byte SHA-256 digest form an AES-128 key.
            key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String encrypt(String plain) {
        // Null passes through instead of throwing; cipher failures are rethrown wrapped in
        // IllegalStateException.
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is not a ciphertext of this key. */
    String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
