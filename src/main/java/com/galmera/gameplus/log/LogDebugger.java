package com.galmera.gameplus.log;

import android.util.Log;

import com.galmera.gameplus.config.Assembly;

/**
 * Debug log of the SDK. It prints only while Assembly.showDebugLog is set, and never throws.
 */
public class LogDebugger {

    public static final String TAG = "GamePlus";

    /**
     * This does the same as print.
     */
    public static void println(String msg) {
        if (!Assembly.showDebugLog) {
            return;
        }
        try {
            // Log.d rejects a null message, so valueOf turns null into the text "null".
            Log.d(TAG, String.valueOf(msg));
        } catch (Throwable e) {
        }
    }

    public static void print(String msg) {
        if (!Assembly.showDebugLog) {
            return;
        }
        try {
            Log.d(TAG, String.valueOf(msg));
        } catch (Throwable e) {
        }
    }

    public static void debug(String tag, String msg) {
        if (!Assembly.showDebugLog) {
            return;
        }
        try {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable e) {
            // Off-device, as in a plain JVM test, Log calls throw, so stdout keeps the message.
            System.out.println(tag + ": " + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!Assembly.showDebugLog) {
            return;
        }
        try {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable e) {
            System.out.println(tag + ": " + msg);
        }
    }

    public static void exception(String msg) {
        // Logs at error level with no stack trace.
        exception(msg, null);
    }

    public static void exception(String msg, Throwable tr) {
        if (!Assembly.showDebugLog) {
            return;
        }
        try {
            if (tr == null) {
                Log.e(TAG, String.valueOf(msg));
            } else {
                Log.e(TAG, String.valueOf(msg), tr);
            }
        } catch (Throwable e) {
            System.out.println(TAG + ": " + msg + (tr == null ? "" : " " + tr));
        }
    }
}
