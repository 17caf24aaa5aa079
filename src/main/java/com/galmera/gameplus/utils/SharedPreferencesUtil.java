package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file. A value stored with another type reads back as the default.
 */
public class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "gl_gameplus";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Ints are stored as longs and read back with the long getter.
     */
    public static void setSharedPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getSharedPreferencesValue(Context context, String key, String defValue) {
        try {
            return getPreferences(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getSharedPreferencesValue(Context context, String key, boolean defValue) {
        try {
            return getPreferences(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getSharedPreferencesValue(Context context, String key, long defValue) {
        try {
            return getPreferences(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
