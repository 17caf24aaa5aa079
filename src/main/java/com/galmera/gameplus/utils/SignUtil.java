package com.galmera.gameplus.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signatures. Algorithm: sign = lower-case hex MD5 of (raw + key), UTF-8; null counts as "".
 */
public class SignUtil {

    public static String sign(String key, String raw) {
        return MD5Util.md5((raw == null ? "" : raw) + (key == null ? "" : key));
    }

    /**
     * The two parts are signed as one text, a followed by b.
     */
    public static String sign(String key, String a, String b) {
        return sign(key, (a == null ? "" : a) + (b == null ? "" : b));
    }

    /**
     * Signs "k1=v1&k2=v2..." over the params sorted by key, with their raw values.
     */
    public static String paySign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder raw = new StringBuilder();
        for (String k : keys) {
            if (raw.length() > 0) {
                raw.append('&');
            }
            String v = params.get(k);
            raw.append(k).append('=').append(v == null ? "" : v);
        }
        return sign(key, raw.toString());
    }
}
