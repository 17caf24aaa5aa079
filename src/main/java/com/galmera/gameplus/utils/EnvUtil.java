package com.galmera.gameplus.utils;

import android.content.Context;

/**
 * Holds the application context for helpers that are called without one.
 */
public class EnvUtil {

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        // Null until setApplicationContext is called. IMEIUtil.getImei() passes it on as is.
        return applicationContext;
    }
}
