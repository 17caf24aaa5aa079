package com.galmera.gameplus.log;

import android.app.Activity;

/**
 * Log of failed SDK calls; it writes to the debug log only.
 */
public class LogReport {

    /**
     * activity is only concatenated, so null prints as "null".
     */
    public static void logReport(Activity activity, int type, int code, String purpose, String success) {
        LogDebugger.println("LogReport.logReport() -> activity=" + activity + " type=" + type + " code=" + code
                + " purpose=" + purpose + " success=" + success);
    }
}
