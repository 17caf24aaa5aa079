package com.galmera.gameplus.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncoderUtil {

    /**
     * UTF-8 URL encoding; null gives "".
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Spaces become "+" and other non-ASCII text becomes %XX bytes, e.g. "a b" gives
            // "a+b".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
