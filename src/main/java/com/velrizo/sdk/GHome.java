/*
 * Connects the channel base class to OperateCenter. Each channel hook (init, login, logout,
 * account switch, pay and extended commands) calls into OperateCenter and reports the result
 * through doCallback as a code, a message and a string map. channelInitialUI must run first: it
 * starts the splash, configures and initializes OperateCenter, and registers a global listener
 * that sends later logout and account-switch events to the init callback. channelLogoutUI stores
 * its activity and callback and sets a flag, so that global listener answers the logout caller
 * instead. Successful login and switch results carry the user's uid and state.
 */
package com.velrizo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.User;

import com.velrizo.activity.SplashActivity;
import com.velrizo.sdk.common.Constants;
import com.velrizo.sdk.common.GHomeApiBase;
import com.velrizo.sdk.common.GHomeChannelBase;
import com.velrizo.sdk.common.IGHomeApi;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GHome extends GHomeChannelBase {

    /** 渠道商标识码 */
    private static final String CHANNEL_MARKET_CODE = "G89";

    /** 渠道SDK版本号 */
    private static final String CHANNEL_SDK_VERSION = "V3.2.0.324";

    /** 渠道密钥 */
    private static final String GHOME_KEY = "YOUR_CHANNEL_KEY";

    /** 游戏登录接口 */
    private static final String LOGIN_URL = "/v1/gchannel/third/account/4399/user";

    /** 游戏计费接口 */
    private static final String PAY_ORDER_URL = "/v1/gchannel/third/pay/4399/order";

    /**
     * Created on the first call; later calls return the same object.
     */
    private static GHome instance;

    public static GHome getInstance() {
        if (instance == null) {
            instance = new GHome();
        }
        return instance;
    }
    private Activity logoutActivity; // 登出前的Activity保存
    private IGHomeApi.Callback logoutCallback; // 登出前的callback保存
    /**
     * Set by channelLogoutUI and cleared by the global logout listener; it tells that listener the
     * logout was requested through this class.
     */
    private Boolean isLougoutInfo = false;
    private static boolean isPortrait;

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        LogDebugger.println("GHome.onDestroy()-->activity:" + activity);

    }

    @Override
    protected void channelInitialUI(Activity activity,
                                    Map<String, String> configParamsMap, final IGHomeApi.Callback callback) {
        LogDebugger.println(
                "GHome.channelInitialUI -> "
                        + "activity: " + activity
                        + ", map: " + configParamsMap
                        + ", callback: " + callback);
        Intent intent = new Intent(activity, SplashActivity.class);
        // Passes the base class's screen orientation so the splash matches it.
        intent.putExtra("orientation", getScreenOrientation());
        activity.startActivity(intent);
        String appId = configParamsMap.get("appid");
        // Without appid the init callback gets ERROR_INIT_FAILED and OperateCenter is never
        // configured; the splash has already started and closes on its own timer.
        if (StringUtils.isEmpty(appId)) {
            doCallback(activity, callback, Constants.ERROR_INIT_FAILED, "初始化失败，渠道参数配置错误", EMPTY_MAP);
            return;
        }

        // 屏幕方向
        int orientation = Integer.parseInt(configParamsMap.get("orientation"));
        // Config value 2 goes to OperateCenter as 1 and sets isPortrait true, and 1 goes as 0 with
        // isPortrait false. Any other number passes through unchanged and leaves isPortrait as it
        // was. A missing or non-numeric value makes parseInt throw, and nothing here catches it.
        if (orientation == 2) {
            isPortrait = true;
            orientation = 1;
        } else if (orientation == 1) {
            isPortrait = false;
            orientation = 0;
        }
        /**
         * 4399的SDK配置
         */
        OperateConfig config = new OperateConfig.Builder(activity)
                .setGameKey(appId)
                .setDebugEnabled(false)
                .setOrientation(orientation)
                .setSupportExcess(true)
                .setPopLogoStyle(OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateConfig.PopWinPosition.POS_LEFT)
                .build();
        OperateCenter.getInstance().setConfig(config);

        // 4399初始化,配置初始化参数
        OperateCenter.getInstance().init(activity, new OperateCenter.OnInitGlobalListener() {

            // Reports code 0 with an empty map, whatever isLogined and userinfo hold.
            @Override
            public void onInitFinished(boolean isLogined, User userinfo) {
                LogDebugger.println("4399 init success");
                doCallback(activity, callback, 0, "初始化成功",
                        new HashMap<String, String>());
            }

            @Override
            public void onUserAccountLogout(boolean isLogined) {
                LogDebugger.println("4399悬浮窗登出");
                // isLogined true sends code 1 to the init callback. When false, a logout started
                // by channelLogoutUI sends code 0 to the saved callback; any other logout sends
                // code 4 to the init callback.
                if (isLogined) {// 悬浮窗登出
                    doCallback(activity, callback, 1, "悬浮窗登出成功", EMPTY_MAP);
                } else {
                    if(isLougoutInfo){
                        // Cleared before the callback, so the next logout not started here takes
                        // the code 4 branch.
                        isLougoutInfo = false;
                        doCallback(logoutActivity, logoutCallback, 0, "登出成功", EMPTY_MAP);
                    }else {
                        doCallback(activity, callback, 4, "其他登出成功", EMPTY_MAP);
                    }
                }
            }

            // An account switch started from OperateCenter's own UI reaches the init callback as
            // code 3, with the new uid and state.
            @Override
            public void onSwitchUserAccountFinished(boolean isLogined, User userinfo) {
                LogDebugger.println("4399 SwitchUserAccount");
                Map<String, String> map = new HashMap<>();
                map.put("uid", userinfo.getUid());
                map.put("state", userinfo.getState());
                doCallback(activity, callback, 3, "切换账户成功", map);

            }
        });

    }

    @Override
    protected void channelLoginUI(final Activity activity, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.channelLoginUI => start =>"
                + " activity: " + activity
                + ", callback: " + callback);
        // The two thread logs let the caller's thread be compared with the main thread.
        LogDebugger.println("GHome.channelLoginUI => current thread: " + Thread.currentThread());
        LogDebugger.println("GHome.channelLoginUI => main thread: " + Looper.getMainLooper().getThread());
        // 登录回调
        OperateCenter.getInstance().login(activity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean isLogined, int resultCode,
                                        User userinfo) {
                LogDebugger.println("GHome.channelLoginUI => login"
                        + " onLoginFinished"
                        + " => success: " + isLogined
                        + ", resultCode: " + resultCode
                        + ", userInfo: " + userinfo);

                // Success sends code 0 with uid and state. Failure sends ERROR_LOGIN_FAILED with
                // its standard message and an empty map.
                if (isLogined) {// 4399登录成功
                    LogDebugger.println("4399 login success");
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", userinfo.getUid());
                    map.put("state", userinfo.getState());
                    doCallback(activity, callback, 0, "登录成功", map);
                } else {// 4399登录失败
                    doCallback(activity, callback, Constants.ERROR_LOGIN_FAILED, Constants.getErrorMsg(Constants.ERROR_LOGIN_FAILED), EMPTY_MAP);
                }
            }
        });
        LogDebugger.println("GHome.channelLoginUI => end end"
                + "");
    }

    @Override
    protected void channelLogoutUI(Activity activity, final IGHomeApi.Callback callback) {
        // The result of this logout arrives in the global listener registered by channelInitialUI,
        // which reads these fields. Without that listener no callback is made.
        this.logoutActivity = activity;
        this.logoutCallback = callback;
        isLougoutInfo = true;
        LogDebugger.println("GHome.channelLogoutUI =>"
                + " activity: " + activity
                + ", callback: " + callback
                + "");
        OperateCenter.getInstance().logout();
    }

    @Override
    protected void switchAccountUI(final Activity activity,
                                   IGHomeApi.Callback tokenCallback, final IGHomeApi.Callback switchAccountCallback) {
        // Only switchAccountCallback is answered: code 0 with uid and state on success, or
        // ERROR_LOGIN_FAILED when the switch fails or is cancelled.
        OperateCenter.getInstance().switchAccount(activity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean isLogined, int resultCode,
                                        User userinfo) {
                LogDebugger.println("Ghome.switchAccountUI() ->"
                        + "resultCode=" + resultCode + "userInfo=" + userinfo);
                if (isLogined) {// 4399切换成功
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", userinfo.getUid());
                    map.put("state", userinfo.getState());
                    doCallback(activity, switchAccountCallback, 0, "切换账户成功", map);
                } else {// 4399切换取消或失败
                    doCallback(activity, switchAccountCallback, Constants.ERROR_LOGIN_FAILED, Constants.getErrorMsg(Constants.ERROR_LOGIN_FAILED), EMPTY_MAP);
                }
            }
        });
    }

    @Override
    protected void channelPayUI(Activity activity,
                                Map<String, String> payInfoMap, final IGHomeApi.Callback callback) {
        // The money string is parsed as a float and cast down, which truncates toward zero: "6.99"
        // becomes 6. A missing "money" key makes parseFloat throw.
        int amount = (int) Float.parseFloat(payInfoMap.get("money"));
        // gorder_id becomes the trade number and item_name the order description.
        String outTradeNo = payInfoMap.get("gorder_id");
        String orderInfo = payInfoMap.get("item_name");
        System.out.println("channelPayUI activity:" + activity);
        OperateCenter.getInstance().recharge(activity, amount, outTradeNo, orderInfo, new OperateCenter.OnRechargeFinishedListener() {

            @Override
            public void onRechargeFinished(boolean isSuccess, int resultCode, String msg) {

                LogDebugger.println("Ghome.channelPayUI() ->" + "recharge ->onRechargeFinishedmsg =" + msg);
                if (isSuccess) {// 4399充值成功
                    doCallback(activity, callback, 0, "支付成功", EMPTY_MAP);
                } else {// 4399充值失败
                    // On failure the message from OperateCenter is passed through unchanged.
                    doCallback(activity, callback, Constants.ERROR_PAY_FAILED, msg, EMPTY_MAP);
                }

            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    protected String getLoginUrl() {
        // Both URLs are Config.DOMAIN followed by a fixed relative path.
        return Config.DOMAIN + LOGIN_URL;
    }

    @Override
    protected String getOrderUrl() {
        return Config.DOMAIN + PAY_ORDER_URL;
    }

    @Override
    public void doExtendUI(final Activity activity, int command, final Map<String, String> params, final IGHomeApi.Callback callback) {
        // The base call gets a null callback, so only this method answers the caller.
        super.doExtendUI(activity, command, params, null);
        LogDebugger.println("Ghome.doExtend() ->" + "command=" + command + "params=" + params);

        // Success and unsupported-command replies carry the command number under
        // "doExtendRequestCommand". Parameter errors send a new empty map instead.
        final HashMap<String, String> outMap = new HashMap<String, String>();
        outMap.put("doExtendRequestCommand", String.valueOf(command));

        switch (command) {

            // params must hold "data" as JSON with a string "zoneId". For example, data
            // {"zoneId":"12"} calls setServer("12") and returns code 0. A missing key, bad JSON or
            // null data lands in the catch with ERROR_PARAMS_ERROR.
            case EXTEND_COMMAND_SUBMIT_EXTEND_DATA:
                if (params == null) {
                    doCallback(activity, callback, Constants.ERROR_PARAMS_ERROR,
                            Constants.getErrorMsg(Constants.ERROR_PARAMS_ERROR), new HashMap<String, String>());
                    return;
                }
                try {
                    String data = params.get("data");
                    JSONObject jsonObject = new JSONObject(data);
                    String zoneId = jsonObject.getString("zoneId");
                    OperateCenter.getInstance().setServer(zoneId); // 设置角色区服
                    doCallback(activity, callback, 0, "", outMap);
                } catch (Exception e) {
                    doCallback(activity, callback, Constants.ERROR_PARAMS_ERROR,
                            Constants.getErrorMsg(Constants.ERROR_PARAMS_ERROR), new HashMap<String, String>());
                }
                break;

            case EXTEND_COMMAND_EXIT_PAGE:
                // 游戏退出.
                OperateCenter.OnQuitGameListener listener = new OperateCenter.OnQuitGameListener() {

                    @Override
                    public void onQuitGame(boolean hasShow) {
                        // The caller is notified only when hasShow is true; when it is false, no
                        // callback is made.
                        if (hasShow) {
                            doCallback(activity, callback, 0,
                                    "", outMap);
                        }
                    }
                };

                OperateCenter.getInstance().shouldQuitGame(activity, listener);
                break;

            // Any other command gets ERROR_OPERATION_NOT_SUPPORTED.
            default:
                doCallback(activity, callback, Constants.ERROR_OPERATION_NOT_SUPPORTED,
                        Constants.getErrorMsg(Constants.ERROR_OPERATION_NOT_SUPPORTED), outMap);
                break;
        }

    }

    /** 以下是渠道基本信息 */

    @Override
    public String getChannelCode() {
        return CHANNEL_MARKET_CODE;
    }

    @Override
    protected String getChannelKey() {
        return GHOME_KEY;
    }

    @Override
    protected String getChannelSDKVersion() {
        return CHANNEL_SDK_VERSION;
    }

    /**
     * Reports Version.VERSION as this adapter's version.
     */
    @Override
    protected String getGalmeRaVersion() {
        return Version.VERSION;
    }

}
