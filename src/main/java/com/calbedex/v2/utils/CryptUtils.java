/*
 * Encrypts and decrypts strings with a key derived once in the constructor. encrypt and decrypt
 * are exact inverses only under the same key string.
 */
package com.calbedex.v2.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the MD5 of the key string as key; the cipher text travels as Base64.
 */
public class CryptUtils {

    private final SecretKeySpec key;

    public CryptUtils(String key) throws Exception {
        // MD5 always yields 16 bytes, so a key string of any length gives an AES-128 key.
        this.key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Each call creates its own Cipher, so no cipher state is shared between calls.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Bad Base64, or text encrypted under another key, fails here and the exception goes to
        // the caller.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }
}
