/*
 * Activity with no UI of its own that forwards its onCreate and onNewIntent, along with itself, to
 * a static listener set by setWXPayListener. This listener is separate from the entry activity's.
 * onDestroy clears it, so it must be registered again before the next launch.
 */
package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmera.gameplus.log.LogDebugger;

public class GHomeWXPayActivity extends Activity {
	private static GHomeActivityListener listener;
	
	public static void setWXPayListener(GHomeActivityListener _listener) {
		listener = _listener;
		LogDebugger.println("GHomeWXPayActivity setWXPayListener");
	}
	
	public static void destroyWXPayListener() {
		if(listener != null) {
			listener = null;
		}
		LogDebugger.println("GHomeWXPayActivity destroyWXPayListener");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogDebugger.println("GHomeWXPayActivity onCreate listener="+listener);
		if(listener != null) {
			listener.onCreate(this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogDebugger.println("GHomeWXPayActivity onNewIntent");
		if(listener != null) {
			listener.onNewIntent(intent, this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogDebugger.println("GHomeWXPayActivity onDestroy");
		// Only the static reference is dropped; the listener is not told about the destroy.
		if(listener != null) {
			listener = null;
		}
	}

}
