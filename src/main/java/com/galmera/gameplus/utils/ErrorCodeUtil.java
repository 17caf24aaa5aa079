package com.galmera.gameplus.utils;

import android.content.Context;

import com.galmera.gameplus.log.LogDebugger;

/**
 * Texts and display types of error codes. No error-code list is loaded (the platform server has
 * no call for it), so every code keeps the caller's text and is shown as a toast.
 */
public class ErrorCodeUtil {

    // display type: 1 = alert dialog, 2 = toast
    private static final int TYPE_TOAST = 2;

    public static String getMessageByErrorCode(String code, String defaultMessage) {
        // The code is ignored; the caller's text is always the one shown.
        return defaultMessage;
    }

    public static int getTypeByErrorCode(String code) {
        // Every code is shown as a toast, never as a dialog.
        return TYPE_TOAST;
    }

    public static void setErrorCodeList(Context context, String gameId, String sdkVersion, String errorVersion,
                                        String platform, boolean isFullscreen) {
        // Only logs. Nothing is stored, so the getters above are not changed by this call.
        LogDebugger.println("ErrorCodeUtil.setErrorCodeList() -> no error-code list to load: gameId=" + gameId
                + " sdkVersion=" + sdkVersion + " errorVersion=" + errorVersion + " platform=" + platform);
    }
}
