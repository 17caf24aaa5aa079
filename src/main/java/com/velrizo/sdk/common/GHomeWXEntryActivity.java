/*
 * Activity with no UI of its own that forwards its onCreate and onNewIntent, along with itself, to
 * one listener held in a static field set by setWXEntryListener. onDestroy drops that listener, so
 * a later instance forwards nothing until a listener is registered again.
 */
package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmera.gameplus.log.LogDebugger;

public class GHomeWXEntryActivity extends Activity {
	/**
	 * Static so a listener registered before launch is seen by whichever instance the system
	 * creates.
	 */
	private static GHomeActivityListener listener = null;

	public static void setWXEntryListener(GHomeActivityListener _listener) {
		listener = _listener;
		LogDebugger.println("GHomeWXEntryActivity setWXEntryListener");
	}
	
	public static void destroyWXEntryListener() {
		if(listener != null) {
			listener = null;
		}
		LogDebugger.println("GHomeWXEntryActivity destroyWXEntryListener");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogDebugger.println("GHomeWXEntryActivity onCreate listener="+listener);
		if(listener != null) {
			listener.onCreate(this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogDebugger.println("GHomeWXEntryActivity onNewIntent");
		if(listener != null) {
			listener.onNewIntent(intent, this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogDebugger.println("GHomeWXEntryActivity onDestroy");
		if(listener != null) {
			listener = null;
		}
	}
}
