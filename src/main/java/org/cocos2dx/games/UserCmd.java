package org.cocos2dx.games;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 游戏与网页之间的命令: 打开网页, 返回键关闭网页, 把消息发给Lua.
 */
public class UserCmd {
	static final int WEB_PAGE = 1;

	/**
	 * Null until AppActivity.onCreate sets it; every method below throws before then.
	 */
	private static Cocos2dxActivity currentActivity = null;

	public static void setCurrentActivity(Cocos2dxActivity activity) {
		currentActivity = activity;
	}

	/**
	 * 发送消息给游戏(Lua的__onUserEvent)
	 */
	public static void SendMsgToGame(final String msg) {
		// Lua runs on the GL thread, so the call is posted there rather than made on the caller's
		// thread.
		currentActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", msg);
			}
		});
	}

	/**
	 * 打开全屏网页
	 */
	public static void OpenWebView(final String url) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(currentActivity, WebActivity.class);
				intent.putExtra("url", url);
				// Keys are blocked before the page opens. AppActivity.onActivityResult or
				// CloseWebViewOnBackKey release them.
				LuaGLSurfaceView.KeyBlock = true;
				currentActivity.startActivityForResult(intent, WEB_PAGE);
			}
		});
	}

	/**
	 * 返回键关闭网页, 并通知游戏
	 */
	public static void CloseWebViewOnBackKey() {
		// Finishes only the activity started with WEB_PAGE, then tells Lua the page closed.
		LuaGLSurfaceView.KeyBlock = false;
		currentActivity.finishActivity(WEB_PAGE);
		SendMsgToGame("{\"event\":\"webClose\",\"result\":\"Success\"}");
	}
}
