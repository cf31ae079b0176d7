/*
 * Static front for one AesText instance whose key is derived from a fixed passphrase when the
 * class loads; encrypt and decrypt forward to it, so null stays null and text that does not
 * decrypt yields null.
 */
package com.dortevel.menu.lib.utils.common;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Encrypts passwords and card numbers before a request posts them, and decrypts a staff card
 * number the server sends (AES, see AesText).
 */
public final class CardCrypto {

    private static final AesText CIPHER = new AesText("com.dortevel.menu.card");

    private CardCrypto() {
    }

    public static String encrypt(String text) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return CIPHER.encrypt(text);
    }

    public static String decrypt(String text) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return CIPHER.decrypt(text);
    }
}
