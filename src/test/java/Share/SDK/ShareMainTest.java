package Share.SDK;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.cocos2dx.games.AppActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareMainTest {

	@Before
	public void start() {
		// Both recorders are static and outlive a test, so they are emptied first. Size checks
		// such as two posts or one new message depend on this.
		Cocos2dxLuaJavaBridge.messages.clear();
		ShareSDK.posts.clear();
		// AppActivity is started before each test, so the share calls below run with the game's
		// activity in place.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	private static void idle() {
		// Config changes, the share dialog and Lua messages are posted to the main looper. Until
		// it is idled, none of them can be seen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void configure(boolean enable) {
		ShareMain.ReviseShareConfig(1, "sinaKey", "sinaSecret", enable, "http://woool.example/sina");
		ShareMain.ReviseShareConfig(2, "qqId", "qqKey", enable, "");
		ShareMain.ReviseShareConfig(3, "wxId", "wxSecret", enable, "");
		idle();
	}

	/** Opens the share list and gives the names it offers. */
	private static List<TextView> share() {
		ShareMain.ShareMessages("Woool", "Level 60! ", "http://woool.example/icon.png", "http://woool.example/", "Woool");
		idle();
		List<TextView> items = new ArrayList<TextView>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
		return items;
	}

	private static void collect(View v, List<TextView> items) {
		// Only shown, clickable text views count as share entries, which leaves out labels and the
		// entries of disabled platforms. A match is not searched further.
		if (v instanceof TextView && v.hasOnClickListeners() && v.isShown()) {
			items.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), items);
			}
		}
	}

	private static List<String> names(List<TextView> items) {
		List<String> names = new ArrayList<String>();
		for (TextView item : items) {
			names.add(item.getText().toString());
		}
		return names;
	}

	/** Shares on the named platform and gives the one Lua message it brought. */
	private static JSONObject shareOn(String platform) throws Exception {
		int before = Cocos2dxLuaJavaBridge.messages.size();
		for (TextView item : share()) {
			if (item.getText().toString().equals(platform)) {
				item.performClick();
			}
		}
		idle();
		return onlyMessageSince(before);
	}

	private static JSONObject onlyMessageSince(int before) throws Exception {
		// Exactly one new message must arrive. A second message or none fails here.
		assertEquals(before + 1, Cocos2dxLuaJavaBridge.messages.size());
		// Each message is "__onUserEvent " followed by JSON. The prefix is cut off before parsing.
		JSONObject event = new JSONObject(Cocos2dxLuaJavaBridge.messages.get(before).substring("__onUserEvent ".length()));
		assertEquals("ShareEvent", event.getString("event"));
		return event;
	}

	@Test
	public void revisedConfigIsKeptPerPlatformAndDisabledPlatformsAreNotOffered() {
		configure(true);
		assertEquals("sinaKey", ShareSDK.getPlatform(SinaWeibo.NAME).getDevinfo("AppKey"));
		assertEquals("http://woool.example/sina", ShareSDK.getPlatform(SinaWeibo.NAME).getDevinfo("RedirectUrl"));
		assertEquals("7", ShareSDK.getPlatform(QQ.NAME).getDevinfo("Id"));
		assertEquals("3", ShareSDK.getPlatform(QZone.NAME).getDevinfo("Id"));
		// QQ and QZone both take their keys from config type 2.
		assertEquals("qqKey", ShareSDK.getPlatform(QZone.NAME).getDevinfo("AppKey"));
		assertEquals("4", ShareSDK.getPlatform(Wechat.NAME).getDevinfo("Id"));
		assertEquals("5", ShareSDK.getPlatform(WechatMoments.NAME).getDevinfo("Id"));
		// Wechat and WechatMoments both take theirs from type 3.
		assertEquals("wxId", ShareSDK.getPlatform(WechatMoments.NAME).getDevinfo("AppId"));
		// The list offers the platforms in this fixed order.
		assertEquals(Arrays.asList(SinaWeibo.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME), names(share()));
		ShadowDialog.getLatestDialog().cancel();

		ShareMain.ReviseShareConfig(2, "qqId", "qqKey", false, "");
		idle();
		// Disabling type 2 takes both QQ and QZone off the list.
		assertEquals(Arrays.asList(SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME), names(share()));
		ShadowDialog.getLatestDialog().cancel();
		configure(false);
		assertEquals(new ArrayList<String>(), names(share()));
	}

	@Test
	public void sharingOnAConfiguredPlatformSucceedsAndSinaGetsTheLinkInItsText() throws Exception {
		configure(true);
		assertEquals("Success", shareOn(SinaWeibo.NAME).getString("result"));
		assertEquals("Success", shareOn(QZone.NAME).getString("result"));
		assertEquals(2, ShareSDK.posts.size());
		assertTrue(ShareSDK.posts.get(0), ShareSDK.posts.get(0).startsWith("SinaWeibo {title=Woool, titleUrl=http://woool.example/, text=Level 60! http://woool.example/, imageUrl=http://woool.example/icon.png,"));
		assertTrue(ShareSDK.posts.get(1), ShareSDK.posts.get(1).startsWith("QZone {title=Woool, titleUrl=http://woool.example/, text=Level 60! , imageUrl=http://woool.example/icon.png,"));
	}

	@Test
	public void closingTheListWechatWithoutItsClientAndAnUnconfiguredPlatformAnswerTheirOwnResult() throws Exception {
		configure(true);
		int before = Cocos2dxLuaJavaBridge.messages.size();
		share();
		// Closing the list without a choice still answers, with CANCEL.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals("CANCEL", onlyMessageSince(before).getString("result"));

		// No WeChat client is installed under Robolectric, so both WeChat platforms answer this
		// error.
		assertEquals("NoInstallationWeiXin_ERROR", shareOn(Wechat.NAME).getString("result"));
		assertEquals("NoInstallationWeiXin_ERROR", shareOn(WechatMoments.NAME).getString("result"));

		// An empty id and key still leave QQ offered, but sharing fails and nothing is posted.
		ShareMain.ReviseShareConfig(2, "", "", true, "");
		idle();
		JSONObject error = shareOn(QQ.NAME);
		assertEquals("ERROR", error.getString("result"));
		assertEquals("java.lang.Throwable: QQ has no app key", error.getString("errordescribe"));
		assertEquals(0, ShareSDK.posts.size());
	}
}
