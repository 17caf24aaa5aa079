/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): keeps each platform's settings. The app
 * ships the Sina Weibo, QQ, QZone, Wechat and WechatMoments platforms and no ShareSDK.xml, so a
 * platform has settings only once the game sets them.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {
	/** The platforms of this app, in the order the share list offers them. */
	private static final String[] PLATFORMS = {SinaWeibo.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME};
	private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();
	/** Every share a platform took, in order, as "platform {params}". */
	public static final List<String> posts = new ArrayList<String>();

	public static void initSDK(Context context) {
		devInfo.clear();
	}

	/** Keeps a copy: the caller may change its map afterwards. */
	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
		devInfo.put(platform, new HashMap<String, Object>(info));
		System.out.println("ShareSDK " + platform + " settings " + info);
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform[] getPlatformList() {
		Platform[] list = new Platform[PLATFORMS.length];
		for (int i = 0; i < PLATFORMS.length; i++) {
			list[i] = new Platform(PLATFORMS[i]);
		}
		return list;
	}

	static HashMap<String, Object> devInfo(String platform) {
		return devInfo.get(platform);
	}
}
