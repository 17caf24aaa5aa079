/*
 * Stand-in for ShareSDK's WeChat entry activity (cn.sharesdk.wechat.utils.WechatHandlerActivity).
 * WeChat starts it with a request in the intent, as the WeChat SDK writes it: "_wxapi_command_type"
 * 3 (WeChat asks the app for a message) or 4 (WeChat shows a message of the app), and the message's
 * app object text "_wxappextendobject_extInfo". It hands the message on, then closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		if (intent.hasExtra("_wxappextendobject_extInfo")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
			msg.mediaObject = obj;
		}
		switch (intent.getIntExtra("_wxapi_command_type", 0)) {
			case COMMAND_GETMESSAGE_FROM_WX:
				onGetMessageFromWXReq(msg);
				break;
			case COMMAND_SHOWMESSAGE_FROM_WX:
				onShowMessageFromWXReq(msg);
				break;
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
