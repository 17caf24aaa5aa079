/*
 * Shows a splash image for two seconds and then closes itself. The caller's "orientation" extra
 * picks portrait or landscape: the activity requests that orientation if the current configuration
 * differs, and loads the matching drawable. A delayed runnable sends a message with what 1 to a
 * handler, which finishes the activity. The back key is consumed, so the timer is the only way
 * this code ends the splash.
 */
package com.velrizo.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galmera.gameplus.utils.ResourceUtil;
import com.velrizo.sdk.common.IGHomeApi;

public class SplashActivity extends Activity {
    private Handler handler = null;
    private static boolean isPortrait;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A missing extra defaults to Portrait, so any value other than Portrait selects
        // landscape.
        isPortrait = getIntent().getIntExtra("orientation", IGHomeApi.ScreenOrientation.Portrait) == IGHomeApi.ScreenOrientation.Portrait;
        if (isPortrait) {
            // An orientation is requested only when the current configuration differs from the
            // wanted one.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(ResourceUtil.getLayoutId(this, "ghome_4399_splash"));
        ImageView imageView = findViewById(ResourceUtil.getId(this, "img_4399_splash"));
        if (isPortrait) {
            imageView.setImageResource(ResourceUtil.getDrawableId(this, "ghome_4399_splash_portrait"));
        } else {
            imageView.setImageResource(ResourceUtil.getDrawableId(this, "ghome_4399_splash_landscape"));
        }
        if (handler == null) {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Only what 1 closes the activity, and it is the only code sent here.
                    if (msg.what == 1) {
                        SplashActivity.this.finish();
                    }
                    super.handleMessage(msg);
                }
            };
        }
        // After 2000 ms the runnable sends what 1 through the handler above, which calls finish().
        handler.postDelayed(new Runnable() {
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 2000L);
    }

    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back press, so the user cannot leave before the timer
            // fires.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
