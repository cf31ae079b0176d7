/*
 * Encrypts and decrypts through one AesText built from a fixed string when the class loads; both
 * methods use that same instance.
 */
package com.dortevel.menu.lib.utils.common;

/**
 * Encrypts a request parameter marked for encryption (AES, see AesText); the server side
 * decrypts it with decrypt.
 */
public final class ParamEncryptor {

    private static final AesText CIPHER = new AesText("com.dortevel.menu.param");

    private ParamEncryptor() {
    }

    public static String encrypt(String value) {
        return CIPHER.encrypt(value);
    }

    public static String decrypt(String value) {
        return CIPHER.decrypt(value);
    }
}
