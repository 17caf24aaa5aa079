package com.galmera.gameplus.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within MIN_CLICK_DELAY_TIME of the one before it.
 */
public abstract class NoFastClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Starting at -500 lets the first click through at any time: now - (-500) >= 500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        // elapsedRealtime is used rather than wall time, so a clock change cannot block clicks or
        // let them through.
        long now = SystemClock.elapsedRealtime();
        // A dropped click does not move lastClickTime. With clicks at 1000, 1400 and 1500 ms, the
        // second is dropped and the third passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoFastClick(v);
        }
    }

    public abstract void onNoFastClick(View v);
}
