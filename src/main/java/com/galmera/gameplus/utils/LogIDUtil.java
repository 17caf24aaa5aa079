package com.galmera.gameplus.utils;

import android.content.Context;

import java.util.UUID;

/**
 * The log id of this install: made once, then kept in the preferences.
 */
public class LogIDUtil {

    private static final String KEY_LOG_ID = "gl_logid";

    public static synchronized String id(Context context) {
        String logId = SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOG_ID, "");
        if (StringUtils.isNull(logId)) {
            logId = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.setSharedPreferences(context, KEY_LOG_ID, logId);
        }
        return logId;
    }
}
