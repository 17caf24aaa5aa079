/*
 * Cocos2dx surface view that swallows the back key while KeyBlock is set, closing the web view
 * through UserCmd instead.
 */
package org.cocos2dx.games;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView{
	
	/**
	 * Static, so shared by every instance; while true, a back press returns true and never reaches
	 * the base view.
	 */
	static boolean KeyBlock = false;
	public LuaGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("key"+keyCode);
		//4为返回键
		if(KeyBlock && KeyEvent.KEYCODE_BACK==keyCode){
			System.out.println("cancel");
			UserCmd.CloseWebViewOnBackKey();
			return true;
		}else{
			System.out.println("press key");
			return super.onKeyDown(keyCode, event);
		}
	
	}

}
