/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare): a plain list dialog of
 * the platforms not hidden. Choosing one runs the customize callback, then the platform shares and
 * answers the listener; closing the list answers onCancel.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OnekeyShare {
	private final HashMap<String, Object> params = new LinkedHashMap<String, Object>();
	private final List<String> hidden = new ArrayList<String>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void addHiddenPlatform(String platform) {
		hidden.add(platform);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Share").create();
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final Platform platform : ShareSDK.getPlatformList()) {
			if (hidden.contains(platform.getName())) {
				continue;
			}
			TextView item = new TextView(context);
			item.setText(platform.getName());
			item.setPadding(40, 30, 40, 30);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					share(platform);
				}
			});
			list.addView(item);
		}
		dialog.setView(list);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				callback.onCancel(null, Platform.ACTION_SHARE);
			}
		});
		dialog.show();
	}

	private void share(Platform platform) {
		Platform.ShareParams paramsToShare = new Platform.ShareParams(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, paramsToShare);
		}
		platform.setPlatformActionListener(callback);
		platform.share(paramsToShare);
	}
}
