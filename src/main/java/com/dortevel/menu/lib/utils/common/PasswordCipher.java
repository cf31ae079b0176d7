/*
 * Same shape as ParamEncryptor but with its own AesText built from a different string, so both
 * directions go through that one instance.
 */
package com.dortevel.menu.lib.utils.common;

/**
 * Encrypts the password kept in the local preferences (AES, see AesText).
 */
public final class PasswordCipher {

    private static final AesText CIPHER = new AesText("com.dortevel.menu.password");

    private PasswordCipher() {
    }

    public static String encrypt(String text) {
        return CIPHER.encrypt(text);
    }

    public static String decrypt(String text) {
        return CIPHER.decrypt(text);
    }
}
