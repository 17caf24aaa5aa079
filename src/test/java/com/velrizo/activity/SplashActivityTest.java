package com.velrizo.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galmera.gameplus.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity splash(int orientation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("orientation", orientation);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private int shownImage(SplashActivity activity) {
        ImageView image = (ImageView) activity.findViewById(ResourceUtil.getId(activity, "img_4399_splash"));
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheImageForItsOrientationThenClosesAfterTwoSeconds() {
        // Orientation 2 shows the portrait image, and 1 the landscape one.
        SplashActivity portrait = splash(2);
        assertEquals(ResourceUtil.getDrawableId(portrait, "ghome_4399_splash_portrait"), shownImage(portrait));
        // Back is consumed while the splash shows, and it does not close the splash early.
        assertTrue(portrait.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The splash closes between 1900 and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(portrait.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(portrait.isFinishing());
    }

    @Test
    public void aSecondSplashClosesToo() {
        SplashActivity first = splash(1);
        assertEquals(ResourceUtil.getDrawableId(first, "ghome_4399_splash_landscape"), shownImage(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // A splash opened after the first one closed still closes on its own timer.
        SplashActivity second = splash(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
