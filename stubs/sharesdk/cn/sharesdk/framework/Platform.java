/*
 * Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform). There is no WeChat client on
 * this device, so Wechat and WechatMoments fail with WechatClientNotExistException; another platform
 * takes the share when it has its app key (Sina Weibo: AppKey, the others: AppId).
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDevinfo(String key) {
		HashMap<String, Object> info = ShareSDK.devInfo(name);
		return info == null || info.get(key) == null ? null : String.valueOf(info.get(key));
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Here the listener answers before share returns, on the calling thread; ShareSDK shares
	 * asynchronously and answers on another thread.
	 */
	public void share(ShareParams params) {
		String key = getDevinfo(SinaWeibo.NAME.equals(name) ? "AppKey" : "AppId");
		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			listener.onError(this, ACTION_SHARE, new WechatClientNotExistException());
		} else if (key == null || key.length() == 0) {
			listener.onError(this, ACTION_SHARE, new Throwable(name + " has no app key"));
		} else {
			String post = name + " " + params.toMap();
			synchronized (ShareSDK.posts) {
				ShareSDK.posts.add(post);
			}
			System.out.println("ShareSDK shared " + post);
			listener.onComplete(this, ACTION_SHARE, params.toMap());
		}
	}

	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = new LinkedHashMap<String, Object>(params);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
