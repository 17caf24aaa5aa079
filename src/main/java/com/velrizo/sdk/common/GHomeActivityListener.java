package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the lifecycle events of the WeChat entry activities (GHomeWXPayActivity).
 */
public interface GHomeActivityListener {
    void onCreate(Activity activity);

    /**
     * Called with the new intent when the existing activity is reused rather than created again.
     */
    void onNewIntent(Intent intent, Activity activity);
}
