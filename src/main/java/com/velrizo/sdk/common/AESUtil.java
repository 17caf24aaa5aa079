package com.velrizo.sdk.common;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the packaged channel config (assets/ghome/config.dat): AES/ECB/PKCS5Padding with a
 * 128-bit key made from the MD5 of the key text.
 */
public class AESUtil {

    /**
     * The MD5 of the key's UTF-8 bytes gives the 16-byte AES-128 key. Input that is not a whole
     * number of 16-byte blocks, or whose padding does not check out, throws from doFinal.
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        return cipher.doFinal(data);
    }
}
