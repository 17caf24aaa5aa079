package com.belvatro.woool.guaji.m4399.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.velrizo.sdk.common.GHomeActivityListener;
import com.velrizo.sdk.common.GHomeWXPayActivity;

import org.cocos2dx.games.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

	private static Intent fromWeChat(Class<? extends Activity> cls, int command) {
		// These extras are built by hand because no WeChat client delivers them here. Type 4 shows
		// a message and type 3 asks to open the game.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("_wxapi_command_type", command);
	}

	@Test
	public void wechatMessageIsShownAndALaunchRequestOpensTheGame() {
		// The extInfo text becomes a toast, and the activity finishes at once.
		Intent show = fromWeChat(WXEntryActivity.class, 4).putExtra("_wxappextendobject_extInfo", "room 42");
		WXEntryActivity shown = Robolectric.buildActivity(WXEntryActivity.class, show).setup().get();
		assertEquals("room 42", ShadowToast.getTextOfLatestToast());
		assertTrue(shown.isFinishing());

		WXEntryActivity asked = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, 3)).setup().get();
		Intent opened = shadowOf(asked).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(asked.isFinishing());
	}

	@Test
	public void payEntryHandsItsIntentToTheHeldListenerUntilItIsDestroyed() {
		final List<Object> calls = new ArrayList<Object>();
		GHomeWXPayActivity.setWXPayListener(new GHomeActivityListener() {
			public void onCreate(Activity activity) {
				calls.add(activity.getIntent());
			}

			public void onNewIntent(Intent intent, Activity activity) {
				calls.add(intent);
			}
		});
		Intent result = fromWeChat(WXPayEntryActivity.class, 5).putExtra("_wxapi_baseresp_errcode", 0);
		ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup();
		Intent again = fromWeChat(WXPayEntryActivity.class, 5).putExtra("_wxapi_baseresp_errcode", -2);
		// assertSame requires the very Intent objects from create and newIntent, not equal copies.
		pay.newIntent(again);
		assertEquals(2, calls.size());
		assertSame(result, calls.get(0));
		assertSame(again, calls.get(1));

		// Once the activity is destroyed, the listener no longer receives anything. A new pay
		// activity makes no call and stays open.
		pay.pause().stop().destroy();
		WXPayEntryActivity next = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
		assertEquals(2, calls.size());
		assertFalse(next.isFinishing());
	}
}
