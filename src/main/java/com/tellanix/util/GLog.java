package com.tellanix.util;

import android.util.Log;

/**
 * TellaNix's own log: debug lines only while debug is set (TellaNix.setLoggingEnabled), errors
 * always.
 */
public class GLog {
    /**
     * This is static, so one switch covers every tag in the process; e() ignores it.
     */
    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
