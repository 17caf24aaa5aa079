package SDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 把消息交给Lua的__onUserEvent, 在当前Activity的GL线程上执行
 */
public class Tools {
	/**
	 * Nothing runs at once: the call is queued, so __onUserEvent sees the event after CallLua
	 * returns, on the GL thread.
	 */
	public static void CallLua(final String event) {
		SdkInterface.getCurrentActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);
			}
		});
	}
}
