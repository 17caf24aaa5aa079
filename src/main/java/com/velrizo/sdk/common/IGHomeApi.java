package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Map;

/**
 * Facade a game calls into for init, login, payment, lifecycle forwarding and extension commands;
 * results come back through Callback, where code 0 means success.
 */
public interface IGHomeApi {

    //==================================================
    // 兼容使用
    //==================================================
    @Deprecated
    void create(Activity activity);

    @Deprecated
    void pause(Activity activity);

    @Deprecated
    void resume(Activity activity);

    @Deprecated
    void stop(Activity activity);

    @Deprecated
    void restart(Activity activity);

    @Deprecated
    void destroy(Activity activity);

    @Deprecated
    void onNewIntent(Intent intent);

    @Deprecated
    void start(Activity activity);

    @Deprecated
    void pay(Activity activity, String eventStr, String eventValue, String eventId, String notifyUrl, Callback callback);

    /**
     * Preferred payment entry; the deprecated overload above takes event fields instead of product
     * fields.
     */
    void pay(Activity activity, String productId, String productName, String amount, String notifyUrl, String extendInfo, Callback callback);

    /**
     * 获取票据
     *
     * @param activity  activity
     * @param callback 回调
     */
    void getTicket(Activity activity, String appId, String areaId, Callback callback);

//======================================================================================================================
//======================================================================================================================

    /**
     *(必须)第一步必须先调用这个方法进行初始化。
     */
    void initialize(Activity activity, String gameId, Callback callback);


    /**
     * 获取游戏服务器的列表
     * @param activity activity
     * @param callback 回调函数
     */
    void getAreaConfig(Activity activity, Callback callback);


    /**
     * 获取商品信息
     * @param activity
     * @param callback
     */
    void getProductConfig(Activity activity,Callback callback);

    // 兼容处理
    @Deprecated
    void loginArea(Activity activity, String areaId);

    /**
     * 登录服务器接口
     * @param activity    activity
     * @param loginServer 游戏服务器id
     * @param jsonStr 游戏服务器相关入参字符串，json格式
     */
    void loginArea(Activity activity, String loginServer, String jsonStr);

    /**
     * 游戏帐号登录
     *
     * @param activity activity
     * @param callback 登录回调
     */
    void login(Activity activity, Callback callback);


    /**
     * Returns the device id synchronously rather than through a callback, so callers get a value
     * immediately.
     */
    String getGHomeDeviceId(Activity activity);

    /**
     * 游戏帐号切换
     *
     * @param activity activity
     * @param callback 回调
     */
    void switchAccount(Activity activity, Callback callback);

    /**
     * 游戏帐号切换
     *
     * @param activity      activity
     * @param agreementCallback 隐私协议弹框回调
     * @param apiCallback  切换账号接口回调
     */
    void switchAccount(Activity activity,  Callback agreementCallback, Callback apiCallback);

    /**
     * 游戏帐号注销
     *
     * @param activity activity
     * @param callback 注销回调
     */
    void logout(Activity activity, Callback callback);

    /**
     * The overloads without a Context must obtain one elsewhere, so prefer the Context versions
     * when one is at hand.
     */
    String getApplicationSuperChannel();
    String getApplicationChannel();
    String getApplicationSuperChannel(Context context);
    String getApplicationChannel(Context context);
    String getChannelCode();

    /**
     * 下线消息接收
     *
     * @param activity activity
     */
    void kickOff(Activity activity);



    /**
     * 第一个阶段的生命周期函数，调用resume之前，先调用该函数
     *
     * @param activity activity
     */
    void onCreate(Activity activity);

    /**
     * 启动阶段的生命周期函数，调用resume之前，先调用该函数
     *
     * @param activity activity
     */
    void onStart(Activity activity);

    /**
     * 重启阶段的生命周期函数，调用start之前，先调用该函数
     *
     * @param activity activity
     */
    void onRestart(Activity activity);

    /**
     * 对应activity的onResume
     *
     * @param activity activity
     */
    void onResume(Activity activity);


    /**
     * 调用onPause前，先调用此函数
     *
     * @param activity activity
     */
    void onPause(Activity activity);

    /**
     * 调用onStop前，先调用此函数
     *
     * @param activity activity
     */
    void onStop(Activity activity);


    /**
     * 调用destory()前,先调用此函数
     *
     * @param activity activity
     */
    void onDestroy(Activity activity);

    /**
     * 对应activity的onSaveInstanceState
     *
     * @param activity activity
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * 对应activity的onRestoreInstanceState
     *
     * @param activity activity
     */
    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);


    /**
     * Lifecycle forwarders take the Activity explicitly; the deprecated onNewIntent(Intent) above
     * has no Activity argument.
     */
    void onNewIntent(Activity activity, Intent intent);


    /**
     * Forward the host Activity's result unchanged so flows the SDK started can finish.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    void onConfigurationChanged(Activity activity, Configuration newConfig);


    /**
     * Pass the arrays exactly as the system delivered them; permissions and grantResults are
     * index-aligned.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 重写系统按返回键的函数更换为onBackPressed
     *
     * @param activity activity
     */
    void onBackPressed(Activity activity);

    /**
     * 重写系统的按键响应函数onKeyDown
     *
     * @param activity activity
     * @param keyCode  keyCode code
     * @param event    event
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    /**
     * 窗口焦点变化时调用
     *
     * @param activity activity
     * @param hasFocus 是否获得焦点
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus);


    /**
     * 扩展命令调用
     *
     * @param activity activity
     * @param cmd      调用命令
     * @param map      map 传输参数
     */
    void doExtend(Activity activity, int cmd, Map<String, String> map, Callback callback);


    /**
     * The return value should be handed back from the Activity's own onKeyUp, as with onKeyDown.
     */
    boolean onKeyUp(Activity activity, int keyCode, KeyEvent event);


    /**
     * Takes no Activity, unlike the other window callbacks.
     */
    void onAttachedToWindow();

    /**
     * 设置游戏引擎
     * @param engine 引擎名称
     */
    void setGameEngine(String engine);

    /**
     * 切换环境
     * @param releaseEnvironment false:测试环境 true:正式环境
     */
    void setReleaseEnvironment(boolean releaseEnvironment);

    /**
     * Orientation codes; Landscape is 1 and Portrait is 2, so the numeric order does not follow
     * declaration order.
     */
    public static class ScreenOrientation {
        public static final int Auto = 0;
        /**
         * 竖屏
         */
        public static final int Portrait = 2;
        /**
         * 横屏
         */
        public static final int Landscape = 1;
    }

    /**
     * 设置/取消全局浮球
     * @param enable 是否开启
     * @param position 浮球位置，取值见FloatIconPosition
     */
    void showFloatIcon(Activity activity, boolean enable, int position);
    /**
     * Position codes for showFloatIcon; 0 to 7 are fixed spots and Auto is the separate value 999.
     */
    public static class FloatIconPosition {

        public static final int LeftTop = 0;
        public static final int LeftMiddle = 1;
        public static final int LeftBottom = 2;

        public static final int RightTop = 3;
        public static final int RightMiddle = 4;
        public static final int RightBottom = 5;

        public static final int MiddleTop = 6;
        public static final int MiddleBottom = 7;

        /**
         * Kept far outside the 0 to 7 range so it cannot collide with a fixed position.
         */
        public static final int Auto = 999;
    }

    /**
     * Command ids for doExtend; values are not contiguous (1007 is unused here), so match on the
     * constants rather than ranges.
     */
    public static final int EXTEND_COMMAND_SUBMIT_EXTEND_DATA = 1003;

    /**
     * 暂停页面通知sdk命令传递
     */
    public static final int EXTEND_COMMAND_PAUSE_PAGE = 1004;

    /**
     * 退出页面通知sdk命令传递
     */
    public static final int EXTEND_COMMAND_EXIT_PAGE = 1005;

    /**
     * 进入多玩社区
     */
    public static final int EXTEND_COMMAND_DUOWAN_OPEN_BBS = 1006;

    /**
     * 点击进入游戏提交参数
     *
     */
    public static final int EXTEND_COMMAND_ENTER_GAME = 1008;

    /**
     * 游客帐号升级
     *
     */
    public static final int EXTEND_COMMAND_GUEST_UPGRADE = 1009;

    /**
     * 性能参数调整
     */
    public static final int EXTEND_COMMAND_PERFORMANCE_OPTIMIZATION = 2001;

    /**
     * 获取协议状态
     * @param activity
     * @param callback 回调
     */
    void getAgreementStatus(Activity activity,String appId, boolean scenario, Callback callback);
    /**
     * 弹出用户隐私协议弹框
     */
    void doPrivacyAgreement(Activity activity, String appId, Callback callback);
    /**
     * 通知sdk当前用户勾选的隐私协议选项
     * @param activity
     * @param isSelectPersonalized  是否勾选个人信息
     * @param isSelectCrossBorder  是否勾选跨境数据传输
     */
    void onUserAgreement(Activity activity, boolean isSelectPersonalized, boolean isSelectCrossBorder);

    /**
     * Both take the app id; getAgreementContent returns the agreement texts, getAgreement their urls.
     */
    void getAgreementContent(Activity activity, String appId, Callback callback);
    void getAgreement(Activity activity, String appId, Callback callback);
    void changeThirdBindPhone(Activity activity,String appId, Callback callback);

    /**
     * 跳转到扫码器
     * @param activity
     * @param type 跳转类型
     * @param callback 扫描回调
     */
    void scanQRCode(Activity activity,String type,Callback callback);

    /**
     * 设置全局性的业务回调
     */
    interface Callback {
        /**
         * @param code    结果码，0表示成功
         * @param message 回调信息
         * @param extra   附加数据
         */
        void callback(int code, String message, Map<String, String> extra);
    }
}
