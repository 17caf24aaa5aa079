/*
 * Connects a Cocos2d-x Lua game to ShareSDK one-key sharing. InitShareSDK stores the activity and
 * starts the SDK, and it must run first because every other entry point dereferences that
 * activity. ReviseShareConfig and ShareMessages move their work onto the UI thread. ToReviseConfig
 * registers platform keys and sets three static enable flags, which share later reads to hide
 * platforms from the menu. Each share result comes back to Lua as a JSON string on the GL thread
 * through __onUserEvent.
 */
package Share.SDK;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class ShareMain {
    /**
     * Null until InitShareSDK runs; ReviseShareConfig, ShareMessages, SCallLua and share all
     * dereference it.
     */
    private static Cocos2dxActivity mainActivity;
    /**
     * All three flags start true, so every platform is shown until ToReviseConfig is called with
     * Enable false for its type.
     */
    private static boolean WeChatOpen = true;
    private static boolean QzonOpen = true;
    private static boolean SinaOpen = true;

    public static void InitShareSDK(Cocos2dxActivity mainActivity) {
        ShareMain.mainActivity = mainActivity;
        ShareSDK.initSDK(mainActivity);
    }

    /**
     * Returns at once; the configuration only takes effect when the UI thread runs the posted
     * task.
     */
    public static void ReviseShareConfig(final int type, final String Key, final String Secret, final boolean Enable, final String RedirectUrl) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                ShareMain.ToReviseConfig(type, Key, Secret, Enable, RedirectUrl);
                Log.d("ReviseShareConfig", "ReviseShareConfig on ui");
            }
        });
    }

    /**
     * Runs on the GL thread because the Lua bridge call goes to the game's Lua state, not the UI
     * thread.
     */
    private static void SCallLua(final String event) {
        mainActivity.runOnGLThread(new Runnable() {
            public void run() {
                Log.d("Share event", event);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("__onUserEvent", event);
            }
        });
    }

    /**
     * OnekeyShare.show builds UI, so the whole share setup is posted to the UI thread.
     */
    public static void ShareMessages(final String Title, final String Text, final String ImageUrl, final String Url, final String Site) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                ShareMain.share(Title, Text, ImageUrl, Url, Site);
                Log.d("Share Message", "share message on ui");
            }
        });
    }

    /**
     * type 1 sets Sina Weibo, 2 sets QQ and QZone, and 3 sets WeChat and WeChat Moments; any other
     * type returns before touching a flag or the SDK.
     */
    public static void ToReviseConfig(int type, String Key, String Secret, boolean Enable, String RedirectUrl) {
        String platformName;
        System.out.println("ppppppppp ReviserShareConfig");
        HashMap<String, Object> nameMap = new HashMap<>();
        switch (type) {
            case 1:
                SinaOpen = Enable;
                System.out.println("SHARE Show Sina change Key :" + Key);
                nameMap.put("Id", "1");
                nameMap.put("SortId", "1");
                nameMap.put("AppKey", Key);
                nameMap.put("AppSecret", Secret);
                nameMap.put("RedirectUrl", RedirectUrl);
                nameMap.put("ShareByAppClient", true);
                nameMap.put("Enable", Enable);
                platformName = SinaWeibo.NAME;
                break;
            case 2:
                QzonOpen = Enable;
                System.out.println("SHARE Show QZone change Key :" + Key + "Enable : " + Enable);
                nameMap.put("Id", "7");
                nameMap.put("SortId", "7");
                nameMap.put("AppId", Key);
                nameMap.put("AppKey", Secret);
                nameMap.put("ShareByAppClient", true);
                nameMap.put("Enable", Enable);
                // QQ is registered with Id and SortId 7 before those keys change, and QZone then
                // reuses the same AppId and AppKey under Id 3 and SortId 9.
                ShareSDK.setPlatformDevInfo(QQ.NAME, nameMap);
                nameMap.remove("Id");
                nameMap.remove("SortId");
                nameMap.put("Id", "3");
                nameMap.put("SortId", "9");
                platformName = QZone.NAME;
                break;
            case 3:
                WeChatOpen = Enable;
                System.out.println("SHARE Show Wechat change Key :" + Key);
                nameMap.put("Id", "4");
                nameMap.put("SortId", "4");
                nameMap.put("AppId", Key);
                nameMap.put("AppSecret", Secret);
                nameMap.put("BypassApproval", false);
                nameMap.put("Enable", Enable);
                // WeChat is registered with Id 4, then the same map registers Moments with Id 5,
                // so both share one AppId and secret.
                ShareSDK.setPlatformDevInfo(Wechat.NAME, nameMap);
                nameMap.remove("Id");
                nameMap.remove("SortId");
                nameMap.put("Id", "5");
                nameMap.put("SortId", "5");
                platformName = WechatMoments.NAME;
                break;
            default:
                return;
        }
        // Final registration for the platform the switch chose; Sina is registered only here,
        // while QQ and WeChat were registered inside their cases.
        ShareSDK.setPlatformDevInfo(platformName, nameMap);
    }

    private static void share(String title, String Text, String imageUrl, String Url, String site) {
        // Final copies so the anonymous callback below can capture them.
        final String shareText = Text;
        final String shareUrl = Url;
        OnekeyShare oneKeyShare = new OnekeyShare();
        oneKeyShare.setTitle(title);
        oneKeyShare.setTitleUrl(Url);
        oneKeyShare.setText(Text);
        oneKeyShare.setImageUrl(imageUrl);
        oneKeyShare.setUrl(Url);
        oneKeyShare.setSite(site);
        oneKeyShare.setSiteUrl(Url);
        // Each flag hides a group: false for WeChat hides both WeChat targets, and false for QZone
        // hides both QQ and QZone.
        if (!WeChatOpen) {
            oneKeyShare.addHiddenPlatform(Wechat.NAME);
            oneKeyShare.addHiddenPlatform(WechatMoments.NAME);
        }
        if (!QzonOpen) {
            oneKeyShare.addHiddenPlatform(QQ.NAME);
            oneKeyShare.addHiddenPlatform(QZone.NAME);
        }
        if (!SinaOpen) {
            oneKeyShare.addHiddenPlatform(SinaWeibo.NAME);
        }
        oneKeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Sina Weibo gets the link appended to the text
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    // The text and URL are joined with no space or separator between them.
                    paramsToShare.setText(shareText + shareUrl);
                }
            }
        });
        // Every outcome sends a JSON object whose event is ShareEvent and whose result is Success,
        // CANCEL, ERROR or NoInstallationWeiXin_ERROR.
        oneKeyShare.setCallback(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                System.out.println("SHARE SYSTEM CALL OK");
                Map<String, String> msgMap = new HashMap<>();
                msgMap.put("event", "ShareEvent");
                msgMap.put("result", "Success");
                ShareMain.SCallLua(new JSONObject(msgMap).toString());
            }

            public void onError(Platform platform, int action, Throwable throwable) {
                Log.d("ShareCallBackEvent", "ERROR");
                System.out.println("SHARE SYSTEM CALL ERROR  " + throwable);
                JSONObject json;
                Map<String, String> msgMap;
                // Throwable.toString gives just the class name only when the message is null; an
                // exception of this class that carries a message falls through to the generic
                // ERROR branch.
                if (throwable.toString().equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
                    System.out.println("SHARE NOT UTILS Wechat");
                    msgMap = new HashMap<>();
                    msgMap.put("event", "ShareEvent");
                    msgMap.put("result", "NoInstallationWeiXin_ERROR");
                    json = new JSONObject(msgMap);
                } else {
                    System.out.println("SHARE ERROR");
                    msgMap = new HashMap<>();
                    msgMap.put("event", "ShareEvent");
                    msgMap.put("result", "ERROR");
                    // The full toString text, class name plus any message, is passed to Lua as the
                    // error description.
                    msgMap.put("errordescribe", throwable.toString());
                    json = new JSONObject(msgMap);

                }
                ShareMain.SCallLua(json.toString());
            }

            public void onCancel(Platform platform, int action) {
                System.out.println("SHARE SYSTEM CALL CANCEL");
                Map<String, String> msgMap = new HashMap<>();
                msgMap.put("event", "ShareEvent");
                msgMap.put("result", "CANCEL");
                ShareMain.SCallLua(new JSONObject(msgMap).toString());
            }
        });
        // Needs mainActivity from InitShareSDK; settings made through setters above take effect
        // for this one share only.
        oneKeyShare.show(mainActivity);
    }
}
