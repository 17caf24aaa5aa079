/*
 * Stand-in for ShareSDK's one-key share hook (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback),
 * called with the chosen platform before it shares.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
