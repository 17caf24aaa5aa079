package org.cocos2dx.games;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	private AppActivity game;
	private WebActivity page;
	private WebView web;

	@Before
	public void openPage() {
		Cocos2dxLuaJavaBridge.messages.clear();
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		UserCmd.OpenWebView("http://www.authen.example/notice.html");
		shadowOf(Looper.getMainLooper()).idle();
		// The game starts WebActivity for a result. Robolectric does not launch it, so the test
		// builds it from that intent.
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(WebActivity.class.getName(), started.intent.getComponent().getClassName());
		page = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
		web = (WebView) page._webView;
	}

	private View gameView() {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private String lastLuaMessage() {
		return Cocos2dxLuaJavaBridge.messages.get(Cocos2dxLuaJavaBridge.messages.size() - 1);
	}

	private void follow(String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageCommandsReachLuaAndCloseThePage() {
		assertEquals("http://www.authen.example/notice.html", shadowOf(web).getLastLoadedUrl());
		follow("js-call://{\"cmd\":\"gameCmd\",\"item\":\"sword\"}");
		// A command other than closeWeb reaches Lua as webCmd, with the command as data.
		assertEquals("__onUserEvent {\"event\":\"webCmd\",\"result\":\"Success\",\"data\":{\"cmd\":\"gameCmd\",\"item\":\"sword\"}}", lastLuaMessage());
		follow("js-call://{\"cmd\":\"closeWeb\",\"reason\":\"done\"}");
		assertEquals("__onUserEvent {\"event\":\"webClose\",\"result\":\"Success\",\"data\":{\"cmd\":\"closeWeb\",\"reason\":\"done\"}}", lastLuaMessage());
		assertTrue(page.isFinishing());
	}

	@Test
	public void pickedFileGoesToTheNamedScriptFunction() {
		follow("js-call://{\"cmd\":\"openFileChooser\",\"callName\":\"onPicked\"}");
		Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The result goes to the page, which loads a call to the function named in callName, with
		// the URI quoted.
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/42")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onPicked(\"content://media/42\")", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aPageNumberOpensTheDialerForThePlayerToConfirm() {
		follow("js-call://{\"cmd\":\"tel\",\"number\":\"4001234567\"}");
		// ACTION_DIAL only fills in the number; the player still has to place the call.
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void backKeyOnTheGameClosesAnOpenPageOnly() {
		// KeyBlock is set while the page is open.
		assertTrue(LuaGLSurfaceView.KeyBlock);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back on the game closes the page and sends webClose without data; once the page is
		// closed, back is not consumed.
		assertTrue(gameView().onKeyDown(KeyEvent.KEYCODE_BACK, back));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("__onUserEvent {\"event\":\"webClose\",\"result\":\"Success\"}", lastLuaMessage());
		assertFalse(LuaGLSurfaceView.KeyBlock);
		assertFalse(gameView().onKeyDown(KeyEvent.KEYCODE_BACK, back));
	}
}
