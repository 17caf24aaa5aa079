package com.galmera.gameplus.utils;

import java.security.SecureRandom;

public class RandomUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    // DESUtil keys 3DES with the first 24 bytes
    private static final int KEY_LENGTH = 24;
    private static final SecureRandom random = new SecureRandom();

    public static String getRandomKey() {
        StringBuilder sb = new StringBuilder(KEY_LENGTH);
        for (int i = 0; i < KEY_LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
