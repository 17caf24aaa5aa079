package org.cocos2dx.games;

import android.content.Intent;
import android.os.Bundle;

import com.velrizo.sdk.GHome;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import SDK.SdkInterface;
import Share.SDK.ShareMain;
import game.packageInterface.packageInterface;

/**
 * 游戏的启动Activity
 */
public class AppActivity extends Cocos2dxActivity {
	/** 平台分配给游戏的应用ID */
	private static final String APP_ID = "791000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every helper gets this activity, and the app id is set, before SdkInterface.init runs;
		// keep that order.
		SdkInterface.setCurrentActivity(this);
		packageInterface.setCurrentActivity(this);
		ShareMain.InitShareSDK(this);
		UserCmd.setCurrentActivity(this);
		SdkInterface.setAppId(APP_ID);
		SdkInterface.init();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// LuaGLSurfaceView holds KeyBlock, which the web page flow here and in UserCmd turns on
		// and off.
		return new LuaGLSurfaceView(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle step is passed on to SdkInterface after the base class has run.
		SdkInterface.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkInterface.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkInterface.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkInterface.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkInterface.destory();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results reach the channel singleton too, after the engine's own handling.
		GHome.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A closed web page releases the key block set by UserCmd.OpenWebView, whatever its result
		// code.
		if (requestCode == UserCmd.WEB_PAGE) {
			//网页已关闭
			LuaGLSurfaceView.KeyBlock = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
