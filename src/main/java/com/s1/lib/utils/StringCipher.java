/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding. The key is the first 16
 * bytes of the SHA-256 digest of the given passphrase. Ciphertext travels as Base64 without line
 * breaks, so decrypt needs the same passphrase, and every failure becomes an
 * IllegalStateException.
 */
package com.s1.lib.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived (SHA-256, 128 bits) from the given text; Base64 text out and in.
 */
public class StringCipher {

    private final SecretKeySpec key;

    public StringCipher(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            // Taking 16 of the 32 digest bytes gives a 128-bit AES key.
            this.key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            // Padding fills whole 16-byte blocks. A 5-byte text becomes 16 bytes (24 Base64
            // characters), and a 16-byte text becomes 32 bytes (44 characters).
            return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            // A different passphrase or altered text usually fails the padding check and ends in
            // IllegalStateException.
            return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
