package org.cocos2dx.games;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import Share.SDK.ShareMain;
import game.packageInterface.packageInterface;

/**
 * 游戏的启动Activity
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageInterface.setCurrentActivity(this);
		ShareMain.InitShareSDK(this);
		UserCmd.setCurrentActivity(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return new LuaGLSurfaceView(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == UserCmd.WEB_PAGE) {
			//网页已关闭
			LuaGLSurfaceView.KeyBlock = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
