/*
 * Static entry point of a game SDK: initialization and device activation, several login flows,
 * guest and sub-account handling, area reporting, configuration and agreement requests, and
 * pending-payment checks. Account calls such as login, registration and sub-account requests first
 * run my_handshake, which, when Config.RANDOM_KEY or Config.TOKEN is empty, makes a new random
 * key, sends it RSA-encrypted with the device id and stores the returned token. The call then
 * signs its raw parameters with SignUtil under that key, URL-encodes them, 3DES-encrypts the body
 * with the same key and posts it through GLRequestExecutor.doAsync. Session state lives in static
 * fields, Config, Assembly and "gl_" preference keys, and my_initGame must precede the login
 * views.
 */
package com.galmera.gameplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galmera.gameplus.api.impl.network.GLDownloadRequest;
import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.callback.CheckPayOrderStatusCallback;
import com.galmera.gameplus.callback.ConfigurationCallback;
import com.galmera.gameplus.callback.GetAgreementCallback;
import com.galmera.gameplus.callback.GetTicketCallback;
import com.galmera.gameplus.callback.GlobalCallback;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.LogoutCallback;
import com.galmera.gameplus.callback.PayCallback;
import com.galmera.gameplus.callback.my_activateCallback;
import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.callback.my_adInfoCallback;
import com.galmera.gameplus.callback.my_addSubAccountCallback;
import com.galmera.gameplus.callback.my_autoLoginCallback;
import com.galmera.gameplus.callback.my_checkNetworkStatusCallback;
import com.galmera.gameplus.callback.my_checkTokenCallback;
import com.galmera.gameplus.callback.my_crossAppTicketCallback;
import com.galmera.gameplus.callback.my_extendAccsCallback;
import com.galmera.gameplus.callback.my_extendAppListCallback;
import com.galmera.gameplus.callback.my_fillRealInfoCallback;
import com.galmera.gameplus.callback.my_getCountryCodesCallback;
import com.galmera.gameplus.callback.my_getSndaStatusCallback;
import com.galmera.gameplus.callback.my_guestGetUpcodeCallback;
import com.galmera.gameplus.callback.my_guestLoginCallback;
import com.galmera.gameplus.callback.my_guestUpgradeCallback;
import com.galmera.gameplus.callback.my_handshakeCallback;
import com.galmera.gameplus.callback.my_isRegisterCallback;
import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.callback.my_oneStepLoginCallback;
import com.galmera.gameplus.callback.my_querySubAccountCallback;
import com.galmera.gameplus.callback.my_registerCallback;
import com.galmera.gameplus.callback.my_reportRoleCallback;
import com.galmera.gameplus.callback.my_requestSmsCodeCallback;
import com.galmera.gameplus.callback.my_resetPasswordCallback;
import com.galmera.gameplus.callback.my_subLoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.exception.GamePlusExceptionHandler;
import com.galmera.gameplus.impl.ActivateDialog;
import com.galmera.gameplus.impl.CheckPayOrderStatusThread;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.model.AdInfoModel;
import com.galmera.gameplus.model.ExtendAccsModel;
import com.galmera.gameplus.model.ExtendAppModel;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.model.ThirdLoginInfoModel;
import com.galmera.gameplus.network.RequestConstant;
import com.galmera.gameplus.newsdpmobile.GLoginDialog;
import com.galmera.gameplus.newsdpmobile.LoginManager;
import com.galmera.gameplus.newsdpmobile.ServiceApi;
import com.galmera.gameplus.newsdpmobile.ShowBox;
import com.galmera.gameplus.utils.AgreementUtil;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.EnvUtil;
import com.galmera.gameplus.utils.ErrorCodeUtil;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.LogIDUtil;
import com.galmera.gameplus.utils.MD5Util;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.PhoneInfoUtil;
import com.galmera.gameplus.utils.ProductJsonUtil;
import com.galmera.gameplus.utils.security.RSAUtil;
import com.galmera.gameplus.utils.RandomUtil;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePlus {

    /**
     * Message codes for the Handler given to the five-argument my_activateCode: 0 is sent after
     * the activation check succeeds and 1 after it fails, so that handler tells the two outcomes
     * apart by Message.what alone.
     */
    public static final int SHOW_PROGRESS = 0;
    public static final int REMOVE_PROGRESS = 1;
    public final static int MESSAGE_CHECK_SUCCESS = 2;
    public final static int MESSAGE_CHECK_FAILURE = 3;
    /** 游客获取授权码类型 */
    public static final String TYPE_GUEST_GETUPCODE = "1";
    /** 重置密码获取授权码类型 */
    public static final String TYPE_RESETPW_GETUPCODE = "2";

    public static final String TAG = GamePlus.class.getSimpleName();
    /**
     * Set only at the end of my_initGame; while it is true, a repeated my_initGame with the same
     * game id returns after starting the push service and recording the context, skipping
     * activation, crash-handler setup and the area reset.
     */
    private static boolean initFlag = false;
    /**
     * In-memory login flag returned by isLogin(Context). setLoginInfo sets it from whether a user
     * id (or a guest id for guest models) is present, and logout clears it. Because my_handshake
     * calls resetSecureKey whenever it must fetch a new token, such a handshake also clears this
     * flag. It is not restored from SharedPreferences, so after a process restart it reads false
     * even when an autokey is still stored, and the calls guarded by isLogin act as logged out
     * until the next login is saved.
     */
    private static boolean isLogin = false;
    /**
     * Context recorded by my_initGame, even before its arguments are validated; the failure path
     * of my_getProductConfiguration reads the cached product data and the bundled assets through
     * it and skips both while it is null.
     */
    private static Context initContext = null; // 初始化上下文
    /**
     * Activity read by the success path of my_getProductConfiguration to cache product data when
     * isOfflineGame is set; while it is null that cache write is skipped.
     */
    private static Activity context;
    private static com.galmera.gameplus.callback.sdp.Callback mCallback;

    private static boolean isUpgradeForLogin = true; // 游客登录激活流程中是否升级到手机账号（false：仅游客登录，true：游客登录后升级,默认为true）

    public static int loadWaitTime = 30;// 默认最长轮询等待时间(秒)
    public static String MSG_PROFIX = "GU_";
    public static String MSG_RESETPASS = "GUA#";
    public static String MSG_GUESTUPDATE = "GUU#";
    public static int LOOP_TIME_SEND_MSG_SELF = 7;
    public static int LOOP_TIME_SEND_MSG_OTHER = 7;
    /**
     * Signed string and encrypted body of the last my_oneStepLogin request, kept static so
     * mHandler can resend the identical poll; each new my_oneStepLogin overwrites both. The body
     * stays encrypted under the Config.RANDOM_KEY that was current when it was built. The static
     * callback field below receives the replies of both the first request and each resend, so a
     * later my_oneStepLogin call redirects pending poll results to its own callback.
     */
    private static String sign;// 轮询接口
    private static String postStr;// 轮询接口
    /**
     * Message.what value that mHandler treats as a poll request; at its default of 0, any message
     * with what 0 sent to mHandler resends the stored one-step login body.
     */
    public static int needLoopsmsup = 0;
    /**
     * Printed by mHandler on each poll message; the shown methods do not change it.
     */
    public static int timeCount = 0;
    public static GLoginDialog myDialog;
    /**
     * Set directly by setSmsCenter(String) or chosen from a JSON map by setSmsCenter(Activity,
     * String); it stays null until one of them runs.
     */
    public static String smsCenter;
    // 一步验证登录轮询回调
    private static my_oneStepLoginCallback callback = null;

    // 第三方登录返回的信息
    private static ThirdLoginInfoModel thirdLoginInfoModel;

    private static my_loginCallback my_loginCallback;

    /**
     * Last ad list parsed by my_getAdInfo, replaced on every successful ad response that reaches a
     * callback and left as it was on failure; getAdInfoModelList returns it, or null before the
     * first such response.
     */
    private static List<AdInfoModel> adInfoModelList;

    // 游戏框架初始化
    public static void my_initGame(
        Context context, String gameId, String gameName
    ) {
        // Delegates to the two-argument initializer; gameName is not used.
        my_initGame(context, gameId);
    }

    /**
     * Loads the error-code list through ErrorCodeUtil with Config.SDK_VERSION as it stands at call
     * time; my_initGame fills that value from Version.VERSION only when it is blank, so calling
     * this earlier passes whatever was there before. The fixed "0" and the isFullscreen flag are
     * passed through unchanged.
     */
    public static void my_getErrorCode(Activity context, String gameId, String errorVersion, boolean isFullscreen) {
        ErrorCodeUtil.setErrorCodeList(context, gameId, Config.SDK_VERSION, errorVersion, "0", isFullscreen);
    }

    /**
     * Delegates to AgreementUtil.updateAgreement with the given activity.
     */
    public static void my_updateAgreement(Activity context) {
        AgreementUtil.updateAgreement(context);
    }

    /**
     * Probes connectivity by posting an empty, unsigned body to the public-key URL that the
     * handshake also uses. Success and failure hand the raw response map to the same callback, so
     * the caller must read its "code" entry, and guard against a null map as the other methods
     * here do, to tell a reachable server from a failed request.
     */
    public static void my_checkNetworkStatus(Context context, my_checkNetworkStatusCallback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        GLPostRequest myrequest = new GLPostRequest(RequestConstant.getPublickeyUrl(), "", "") {

            protected void onSuccess(Map<?, ?> response) {
                callback.callback(response);
            }

            protected void onFailure(Map<?, ?> response) {
                callback.callback(response);
            }
        };
        GLRequestExecutor.doAsync(myrequest);
    }

    // 游戏框架初始化

    public static void my_initGame(Context context, String gameId) {
        // Initialization order: start the push service, record the context, validate arguments,
        // return early on a repeated call for the same game, then fill app version, SDK version
        // and promoter id, set the application context and market code, report device activation,
        // pass the game id to ServiceApi and the activity to LoginManager, install the crash
        // handler if enabled, and finally mark initialization done and clear the area id.
        LogDebugger.println("GamePlus.my_initGame() gameId=" + gameId);
        // 启动推送服务
        try {
            // The push service is started before any argument check and inside a catch of
            // Throwable, so a missing service, a refused start or even a null context (a
            // NullPointerException from getPackageName) is only printed; with a null context the
            // IllegalArgumentException below is what the caller finally sees.
            Intent intent = new Intent("com.belvatro.sdgpushnotificationservice.ISDGPushService");
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        initContext = context; // 初始化上下文
        if (context == null || gameId == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // Config.APP_ID cannot be null here when initFlag is true, because it was assigned from a
        // gameId that passed the null check. A call with a different gameId does not return, so
        // the whole sequence runs again, including a new activation check and a new default
        // exception handler.
        if (initFlag && Config.APP_ID.equals(gameId)) {
            return;
        }

        Config.APP_ID = gameId;

        try {
            // Records the host app's versionName; if the package lookup fails, the previous
            // Config.APP_VERSION is kept and initialization continues.
            Config.APP_VERSION =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fills the SDK version only when blank, so a value set earlier with setSdkVersion
        // survives initialization.
        if (StringUtils.isBlank(Config.SDK_VERSION)) {
            Config.SDK_VERSION = Version.VERSION;
        }

        // 获取预设promoteid
        if (StringUtils.isNull(Config.PROMOTERID)) {
            // Promoter id lookup order: the in-memory Config.PROMOTERID, then the
            // "APPLICATION_PROMOTERID" preference, then manifest meta-data through preInitialize,
            // which also saves a non-empty result to that preference. Example: on first launch
            // memory and preferences are empty, so the manifest value is read and stored; on a
            // later launch the preference answers and the manifest is not read.
            Config.PROMOTERID =
                SharedPreferencesUtil.getSharedPreferencesValue(
                    context, "APPLICATION_PROMOTERID", "");
            if (StringUtils.isNull(Config.PROMOTERID)) {
                preInitialize(context);
            }
        }
        // The application context is registered before ManifestUtil.initMarketCode runs, and the
        // channel codes are logged before and after that call so any change it makes shows in the
        // debug log.
        EnvUtil.setApplicationContext(context.getApplicationContext());
        LogDebugger.println("GamePlus.my_initGame()  ManifestUtil.initMarketCode->before" +
                " -> superChannelCode=" + ManifestUtil.getApplicationSuperChannel() + ", marketCode=" + ManifestUtil.getApplicationChannel());
        ManifestUtil.initMarketCode(context);
        LogDebugger.println("GamePlus.my_initGame()  ManifestUtil.initMarketCode->after" +
                " -> superChannelCode=" + ManifestUtil.getApplicationSuperChannel() + ", marketCode=" + ManifestUtil.getApplicationChannel());
        // Device activation with no callback; my_activate only contacts the server when the
        // collected device fingerprint differs from the one stored after the last accepted report.
        my_activate(context, null);
        ServiceApi.setAppId(gameId);
        if (context instanceof Activity) {
            // LoginManager receives the activity only when initialization is called with an
            // Activity; with an application context it keeps whatever activity it already had.
            LoginManager.setAct((Activity) context);
        }
        // Replaces the process-wide default uncaught-exception handler when
        // Assembly.sendReportWhenCrash is set; each pass through this point installs a new
        // GamePlusExceptionHandler over the previous one.
        if (Assembly.sendReportWhenCrash) {
            Thread.setDefaultUncaughtExceptionHandler(new GamePlusExceptionHandler(context.getApplicationContext()));
        }
        // Set last, so if anything above throws, initFlag stays false and the next my_initGame
        // call repeats the whole sequence. The area id is cleared on each full initialization, so
        // my_getGameArea returns an empty string until my_setGameArea is called again.
        initFlag = true;
        Config.AREA_ID = "";
        return;
    }

    public static GlobalCallback my_getGlobalCallback() {
        LogDebugger.println("GamePlus.my_getGlobalCallback()");
        // Returns the static mGlobalCallback, declared near the end of the class, which starts out
        // null.
        return mGlobalCallback;
    }

    /*
     * 获取广告条目
     */
    public static void my_getAdInfo(
        Context context, String adGroup, final my_adInfoCallback _callback
    ) {
        // When ad banners are disabled the method returns at once without calling the callback, so
        // callers get no result at all in that configuration.
        if (!Assembly.adBannerEnable) {
            return;
        }
        LogDebugger.println("GamePlus.my_getAdInfo() adGroup: " + adGroup);

        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // Because && binds tighter than ||, this throws for a null group or for any group other
        // than "loginTxtBanner" and "storm". Example: "storm" passes, while "banner" throws
        // IllegalArgumentException.
        if (adGroup == null || !adGroup.equals("loginTxtBanner") && !adGroup.equals("storm")) {
            throw new IllegalArgumentException("Parameter is illegal.");
        }

        String postStr = "adGroup=" + adGroup;

        GLPostRequest myLoginRequest = new GLPostRequest(
            RequestConstant.getAdInfo(),
            postStr, ""
        ) {

            protected void onSuccess(Map<?, ?> response) {
                // The data entry is expected to be a JSON object holding an "adInfoList" string;
                // if it is not valid JSON the exception is printed and the raw data string goes to
                // JsonUtils.bindDataList unchanged. Parsing only happens when a callback was
                // given, so a null callback also leaves adInfoModelList untouched.
                String dataStr = response.get("data").toString();
                if (_callback != null) {
                    try {
                        JSONObject jo = new JSONObject(dataStr);
                        dataStr = jo.getString("adInfoList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<AdInfoModel> adInfoList = JsonUtils.bindDataList(
                        dataStr, AdInfoModel.class
                    );
                    // The list is cached before the callback runs, so getAdInfoModelList already
                    // returns it inside the callback.
                    setAdInfoModelList(adInfoList);
                    _callback.callback(adInfoList);

                }

            }

            protected void onFailure(Map<?, ?> response) {
                if (_callback != null) {
                    // A failed request yields null rather than a list.
                    _callback.callback(null);
                }
            }
        };
        GLRequestExecutor.doAsync(myLoginRequest);

    }

    // 登陆界面（普通界面）
    public static void my_loginView(Activity act, LoginCallback callback) {
        LogDebugger.println("GamePlus.my_loginView()");
        // Defaults to a windowed, non-portrait layout with the quick-login file scan enabled.
        my_loginView(act, callback, false, false);
    }

    // 登陆界面，可指定全屏或竖屏
    public static void my_loginView(
        final Activity _act, final LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait
    ) {
        LogDebugger.println("GamePlus.my_loginView() _isFullscreen=" + _isFullscreen +
            ";_isPortrait=" + _isPortrait);
        if (_act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // A blank Config.APP_ID means my_initGame has not assigned a game id, so login is refused
        // with IllegalStateException before any request is sent.
        if (StringUtils.isBlank(Config.APP_ID)) {
            throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
        }

        // 扫描quicklogin是否存在
        String filepath = Config.FILE_SDCARD + "/com.snda.ghome/quicklogin";
        // A quick-login file on external storage can stand in for a normal login. It holds JSON
        // with appId, userId, gameName, createTime and a ticket array, and each accepted quick
        // login uses up the first ticket.
        File file = new File(filepath);

        if (file.exists()) {
            StringBuilder builder = new StringBuilder();
            InputStreamReader is;

            try {

                is = new InputStreamReader(new FileInputStream(file), "UTF-8");
                // Reads one UTF-8-decoded char per call until -1, building the whole file into a
                // string before parsing it as JSON.
                int i = -1;
                while ((i = is.read()) != -1) {
                    builder.append((char) i);
                }
                is.close();
                final JSONObject obj = new JSONObject(builder.toString());
                // Falls back to auto-login when any check fails: the file belongs to another app
                // id, Util.DateCompare rejects createTime against today's date formatted with
                // Util.sdf, or the ticket array is empty. A missing key makes getString or
                // getJSONArray throw, which lands in the outer catch instead.
                if (!obj.getString("appId").equals(Config.APP_ID) ||
                    !Util.DateCompare(
                        obj.getString("createTime"), Util.sdf.format(new Date(System.currentTimeMillis()))
                    ) ||
                    obj.getJSONArray("ticket").length() == 0) {
                    // Fullscreen forces portrait: with _isFullscreen true and _isPortrait false,
                    // Assembly.isPortrait ends up true. The same three assignments precede every
                    // Util.autoLogin call in this class.
                    Assembly.isFullscreen = _isFullscreen;
                    Assembly.isPortrait = _isPortrait;
                    if (Assembly.isFullscreen) {
                        Assembly.isPortrait = true;
                    }
                    Util.autoLogin(_act, true, _callback);// 自动登录
                }
                else {

                    // Asks the player to confirm the quick login, showing the game name from the
                    // file; a resultCode of 0 from the dialog means the player accepted.
                    ShowBox.showUI(_act, "提示", "正通过游麦麦验货模式登录商品名称：\n" +
                        obj.getString("gameName"), "确定", "取消", new LoginCallback() {

                        @Override
                        public void callback(
                            int resultCode, String message, Map<String, String> resultMap
                        ) {
                            if (resultCode == 0) {

                                try {
                                    // The caller gets code 0 with the stored userId and the first
                                    // ticket before the file is rewritten, so an exception while
                                    // rebuilding or saving the file is only printed and does not
                                    // change the success already reported.
                                    Map<String, String> otherInfo = new HashMap<String, String>();
                                    otherInfo.put("userid", obj.getString("userId"));
                                    otherInfo.put("ticket", obj.getJSONArray("ticket").getString(0));
                                    _callback.callback(Integer.parseInt("0"), "登录成功", otherInfo);
                                    JSONObject newobj = new JSONObject();
                                    JSONArray array = new JSONArray();

                                    // 去掉已使用的第一张票据后写回文件
                                    for (int i = 0; i < obj.getJSONArray("ticket").length(); i++) {
                                        if (i != 0) {
                                            array.put(obj.getJSONArray("ticket").get(i));
                                        }
                                    }
                                    // The other fields are copied unchanged so the app-id and date
                                    // checks give the same answer on the next launch.
                                    newobj.put("userId", obj.getString("userId"));
                                    newobj.put("ticket", array);
                                    newobj.put("appId", obj.getString("appId"));
                                    newobj.put("gameName", obj.getString("gameName"));
                                    newobj.put("createTime", obj.getString("createTime"));
                                    LogDebugger.debug(TAG, "newobj.toString()===   " + newobj.toString());
                                    Util.saveFileFromBytes(newobj.toString(), filepath);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            else {
                                // Declining the dialog falls back to the normal auto-login with
                                // the requested layout.
                                Assembly.isFullscreen = _isFullscreen;
                                Assembly.isPortrait = _isPortrait;
                                if (Assembly.isFullscreen) {
                                    Assembly.isPortrait = true;
                                }
                                Util.autoLogin(_act, true, _callback);// 自动登录
                            }
                        }
                    },
                        2
                    );

                }
            } catch (Exception e) {
                // A read or JSON error on the quick-login file lands here; only the stack trace is
                // printed, and neither the auto-login nor the callback runs on this path.
                e.printStackTrace();
            }

        }
        else {
            // Without the quick-login file, the layout flags are set and auto-login runs directly.
            Assembly.isFullscreen = _isFullscreen;
            Assembly.isPortrait = _isPortrait;
            if (Assembly.isFullscreen) {
                Assembly.isPortrait = true;
            }
            Util.autoLogin(_act, true, _callback);// 自动登录
        }

    }

    // 登陆界面，不扫描quicklogin
    public static void my_loginView(
        final Activity _act, final LoginCallback _callback,
        final boolean _isFullscreen,
        final boolean _isPortrait, boolean skipQuickLogin
    ) {
        // The skipQuickLogin argument is not read; this overload always skips the file scan and
        // goes straight to auto-login after the same checks as the four-argument version.
        LogDebugger.println("GamePlus.my_loginView() _isFullscreen=" + _isFullscreen +
            ";_isPortrait=" + _isPortrait);
        if (_act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        if (StringUtils.isBlank(Config.APP_ID)) {
            throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
        }

        Assembly.isFullscreen = _isFullscreen;
        Assembly.isPortrait = _isPortrait;
        if (Assembly.isFullscreen) {
            Assembly.isPortrait = true;
        }
        Util.autoLogin(_act, true, _callback);// 自动登录

    }

    // 注销
    public static void my_logout(
        final Activity _act,
        final LogoutCallback _callback
    ) {
        LogDebugger.println("GamePlus.my_logout()");
        if (_act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // Reads the persisted login info; the autokey and identity read here are the ones sent to
        // the server.
        LoginInfoModel lModel = getLoginInfo(_act);
        String user_id = lModel.getUserid();
        final String autokey = lModel.getAutokey();
        if (user_id.equals("")) {
            // When no user id is stored, the guest id is used as the logout identity.
            user_id = lModel.getGuestid();
        }
        final String user_idF = user_id;
        // This local shadows the static field but reads the same flag through isLogin(Context).
        boolean isLogin = isLogin(_act);

        if (isLogin) {
            // The server-side logout is attempted only when logged in. A failed handshake and
            // either outcome of the logout request all end in dolocalLogout, so local credentials
            // are cleared whatever the server answers.
            my_handshake(_act, new my_handshakeCallback() {

                public void callback(Map<?, ?> response) {
                    if ((response == null) || (response.get("code") == null) ||
                        !"0".equals(response.get("code"))) {
                        dolocalLogout(_act, _callback);
                        return;
                    }
                    String area_id = my_getGameArea();
                    // The signature covers the raw values joined in alphabetical key order (area,
                    // autokey, user_id), while the body carries URL-encoded values and is then
                    // 3DES-encrypted under Config.RANDOM_KEY. If encryption throws, an empty body
                    // is posted with the signature still attached.
                    String sign = SignUtil.sign(
                        Config.RANDOM_KEY, "area=" + area_id + "&autokey=" + autokey + "&user_id=" +
                            user_idF
                    );
                    String postStr = "area=" + EncoderUtil.encode(area_id) + "&autokey=" +
                        EncoderUtil.encode(autokey) + "&user_id=" +
                        EncoderUtil.encode(user_idF);
                    try {
                        postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postStr = "";
                    }

                    GLPostRequest request = new GLPostRequest(
                        RequestConstant.getLogoutUrl(),
                        postStr, sign
                    ) {

                        protected void onSuccess(Map<?, ?> response) {
                            dolocalLogout(_act, _callback);
                        }

                        protected void onFailure(Map<?, ?> response) {
                            dolocalLogout(_act, _callback);
                        }
                    };

                    GLRequestExecutor.doAsync(request);

                }
            });
        }
        else {
            dolocalLogout(_act, _callback);
        }
    }

    private static void dolocalLogout(
        final Activity _act,
        final LogoutCallback _callback
    ) {
        // Runs on the UI thread. resetSecureKey comes first, discarding the key and token so the
        // next signed call performs a fresh handshake; then setLoginInfo(null) clears the stored
        // autokey, user id and ticket and the isLogin flag, and only then is success reported with
        // code 0 and an empty map.
        _act.runOnUiThread(new Runnable() {
            public void run() {
                resetSecureKey();
                setLoginInfo(_act, null);
                if (_callback != null) {
                    LogDebugger.println("GamePlus.my_logout callback");
                    _callback.callback(Integer.valueOf("0"), "注销成功", new HashMap<String, String>());
                }
            }
        });
    }

    /**
     * Turns a stored autokey into a fresh session. The key and token are reset first, so the
     * handshake inside my_autoLogin goes to the network for a new token. Replies map to: null or
     * missing code gives -1 with a timeout message; a non-"0" code gives -1 with the server
     * message; otherwise the decrypted data is bound to LoginInfoModel, where a null model or a
     * result of "1" is a failure and any other result is saved and reported as code 0.
     */
    private static void doAutoLogin(
        final Context activity, String autoUserId, String autoKey,
        final Callback callback
    ) {
        resetSecureKey();
        // An empty or null autokey fails at once with a please-log-in message and no request.
        if (!StringUtils.isNull(autoKey)) {
            my_autoLogin(activity, new my_autoLoginCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void callback(Map<?, ?> resultMap) {
                    if (resultMap == null || resultMap.get("code") == null) {
                        callback.callback(-1, "网络超时，请稍候再试。");
                    }
                    else if (!"0".equals(resultMap.get("code"))) {
                        callback.callback(-1, resultMap.get("message") + "");
                    }
                    else {
                        String retMessage = (String) resultMap.get("data");
                        String ret = "";
                        try {
                            // If decryption throws, ret stays empty and is still passed to the
                            // binder.
                            ret = DESUtil.des3decrypt(retMessage, Config.RANDOM_KEY);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        LoginInfoModel loginInfo = JsonUtils.bindData(ret, LoginInfoModel.class);
                        if (loginInfo == null) {
                            callback.callback(-1, "响应数据错误");
                        }
                        else if ("1".equals(loginInfo.getResult())) {
                            callback.callback(-1, loginInfo.getMessage() + "");
                        }
                        else {
                            // The phone number is copied from the "gl_phone" preference into the
                            // new model before saving, so setLoginInfo writes back the phone
                            // stored earlier rather than any phone in the server reply.
                            loginInfo.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(
                                activity, "gl_phone",
                                ""
                            ));
                            setLoginInfo(activity, loginInfo);
                            callback.callback(0, "自动登录成功");
                        }

                    }

                }
            }, autoUserId, autoKey);
        }
        else {
            callback.callback(-1, "请您先登录。");
        }

    }

    /**
     * Decides whether the current token still represents a logged-in session. A null result, which
     * my_checkToken gives when no token is held, goes straight to doAutoLogin; a missing or
     * non-"0" code is reported as failure; otherwise status and login_status must both be "1" for
     * success, and any other combination falls back to doAutoLogin.
     */
    private static void checkTokenWithAutoLogin(
        final Activity activity, final Callback callback
    ) {

        my_checkToken(activity, new my_checkTokenCallback() {

            @SuppressWarnings("unchecked")
            public void callback(Map<?, ?> resultMap) {

                // The stored user id and autokey are read before the result is examined, so
                // doAutoLogin uses the credentials as they were when the token check returned.
                LoginInfoModel tmp = getLoginInfo(activity);

                String autoUserId = tmp.getUserid();
                String autoKey = tmp.getAutokey();

                if (resultMap == null) {
                    doAutoLogin(activity, autoUserId, autoKey, callback);
                }
                else if (resultMap.get("code") == null) {
                    callback.callback(-1, "网络超时，请稍候再试。");
                }
                else if (!"0".equals(resultMap.get("code"))) {
                    callback.callback(-1, resultMap.get("message") + "");
                }
                else {
                    String retMessage = (String) resultMap.get("data");
                    // Both values come from the "data" JSON of the token check; only the pair
                    // "1"/"1" counts as a live login.
                    String status = JsonUtils.getValue(retMessage, "status");
                    String loginStatus = JsonUtils.getValue(retMessage, "login_status");
                    if ("1".equals(status) && loginStatus.equals("1")) {
                        callback.callback(0, resultMap.get("message") + "");
                    }
                    else {
                        doAutoLogin(activity, autoUserId, autoKey, callback);
                    }
                }

            }
        });

    }

    /**
     * 检查本机未完成订单的支付状态
     * 
     * @param _context
     * @param _callback
     */
    public static void my_payCheckOrderStatus(
        final Activity _context, final PayCallback _callback
    ) {
        // Looks up the pending order id stored under the preference key held in mOrderIdGuest;
        // with none stored, the caller immediately receives -10869631 with its mapped message and
        // no request is made.
        String serialNumberTemp = "";
        serialNumberTemp =
            SharedPreferencesUtil.getSharedPreferencesValue(_context, mOrderIdGuest, "");
        if (StringUtils.isNull(serialNumberTemp)) {
            LogDebugger.println("没有未完成订单");
            _callback.callback(
                Integer.valueOf("-10869631"),
                ErrorCodeUtil.getMessageByErrorCode(
                    "-10869631", "支付失败，请稍后再试"
                ),
                new HashMap<String, String>()
            );
        }
        else {
            CheckPayOrderStatusCallback callback = new CheckPayOrderStatusCallback() {

                // Maps the order-check thread's result codes: 0 means the server returned the
                // order, which is accepted only if its deviceid matches this device; -1 and every
                // other code become failures with an empty map.
                public void callback(int resultCode, String message, Map<String, String> retMap) {
                    if (_callback != null) {
                        JSONObject jsonO;

                        if (resultCode == 0) {
                            try {
                                // The order data arrives as a JSON string under "data"; a JSON
                                // error here is printed and no result reaches the caller.
                                jsonO = new JSONObject(retMap.get("data"));
                                String serverLogId = jsonO.optString("logid", "");
                                String serverDeviceId = jsonO.optString("deviceid", "");
                                // The local log id is fetched only for the debug output below.
                                String logidItem = LogIDUtil.id(_context);
                                String deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
                                String productID = jsonO.optString("productid", "");
                                Map<String, String> otherInfo = new HashMap<String, String>();
                                otherInfo.put("productid", productID);
                                LogDebugger.println("my_payCheckOrderStatus, productid == " + productID);

                                LogDebugger.println("logid==" + logidItem + " deviceid==" +
                                    deviceid);
                                LogDebugger.println("logIdReturn==" + serverLogId +
                                    " deviceIdReturn==" + serverDeviceId);

                                // Only the device id decides the outcome; the log ids from the
                                // server and from LogIDUtil are logged but not compared. A match
                                // yields code 0 with the order's productid, a mismatch yields
                                // -10869633 with the same productid map.
                                if (deviceid.equals(serverDeviceId)) {
                                    LogDebugger.println("单机支付宝未完成订单校验通过");
                                    _callback.callback(
                                        Integer.valueOf("0"),
                                        "支付成功。", otherInfo
                                    );
                                }
                                else {
                                    LogDebugger.println("单机支付宝未完成订单校验不通过");
                                    _callback.callback(
                                        Integer.valueOf("-10869633"),
                                        ErrorCodeUtil.getMessageByErrorCode(
                                            "-10869633", "支付失败，请稍后再试"
                                        ),
                                        otherInfo
                                    );
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if (resultCode == -1) {
                            _callback.callback(
                                Integer.valueOf("-10869641"),
                                ErrorCodeUtil.getMessageByErrorCode(
                                    "-10869604", "玩家放弃等待"
                                ),
                                new HashMap<String, String>()
                            );
                        }
                        else {
                            _callback.callback(
                                Integer.valueOf("-10869604"),
                                ErrorCodeUtil.getMessageByErrorCode(
                                    "-10869604", "支付失败，请稍后再试"
                                ),
                                new HashMap<String, String>()
                            );
                        }
                    }

                }

            };
            // Passes the current Assembly.isPortrait, which checkOrderStatus writes back before
            // starting the thread.
            checkOrderStatus(_context, serialNumberTemp, Assembly.isPortrait, callback);
        }

    }

    /**
     * Builds the order URL from Config.DOMAIN, the URL-encoded cipher text, the current
     * Config.TOKEN and the given value as sign, and logs the full URL before returning the same
     * string.
     */
    private final static String getOrderUrl(
        String orderDes, String randomKey
    ) {
        LogDebugger.println(Config.DOMAIN + "/v1/gchannel/third/pay/alisimple/order" +
            "?cipher=" + EncoderUtil.encode(orderDes) +
            "&token=" + Config.TOKEN +
            "&sign=" + randomKey);
        return Config.DOMAIN + "/v1/gchannel/third/pay/alisimple/order" +
            "?cipher=" + EncoderUtil.encode(orderDes) +
            "&token=" + Config.TOKEN +
            "&sign=" + randomKey;
    }

    /**
     * The order id is appended without URL encoding, so it must already be valid inside a query
     * string.
     */
    private final static String getPayResultUrl(String orderId) {
        return Config.DOMAIN + "/v1/gchannel/pay/orderstatus" + "?orderid=" + orderId;
    }

    // 登录
    public static void my_login(
        Context context,
        final my_loginCallback callback,
        final String _phoneStr, final String _password
    ) {
        // The callback receives the raw response map in every outcome, including the map from a
        // failed handshake, so callers must check for null and for a "0" code themselves.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }

                // Signed over deviceid, password and phone in alphabetical key order with raw
                // values, while the body lists phone, password and deviceid with encoded values;
                // only the signed string follows the alphabetical order.
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + deviceid + "&password=" +
                        _password + "&phone=" + _phoneStr
                );

                String postStr = "phone=" + EncoderUtil.encode(_phoneStr) + "&password=" +
                    EncoderUtil.encode(_password) + "&deviceid=" +
                    EncoderUtil.encode(deviceid);
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }

                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getLoginUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });
    }

    /*
     * 一步验证登录校验接口轮询
     */
    public static void my_oneStepLogin(Context context, my_oneStepLoginCallback callback, String loopType) {
        // Starts a polling cycle for one-step login. The callback is stored in the static field
        // before any request, and both the first request and every later resend from mHandler
        // report to whichever callback is stored when the reply arrives.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        GamePlus.callback = callback;
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        // The guest flag is derived from loopType: "3" gives guestType "1", any other value, for
        // example "1", gives "0".
        final String guestType = "3".equals(loopType) ? "1" : "0";
        my_handshake(context, new my_handshakeCallback() {
            @Override
            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    // Even a handshake failure is reported through the static field, so a newer
                    // my_oneStepLogin call may receive it.
                    GamePlus.callback.callback(response);
                    return;
                }

                // Writes the static sign and postStr rather than locals, so mHandler can resend
                // exactly this request later; a new my_oneStepLogin call replaces them.
                sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + deviceid + "&guestType=" +
                        guestType
                        + "&loopType=" + loopType
                );

                postStr = "deviceid=" + EncoderUtil.encode(deviceid) + "&guestType=" +
                    EncoderUtil.encode(guestType)
                    + "&loopType=" + EncoderUtil.encode(loopType);

                try {
                    // On an encryption failure an empty body is both posted and stored, so later
                    // resends from mHandler repeat the empty body.
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }

                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getLoopsmsupUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        GamePlus.callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        GamePlus.callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });
    }

    /*
     * 第三方登录 _thirdticket 验证第三方产生的登录凭证
     * _thirdtype: String 用户身份凭证类型
     */
    public static void my_thirdlogin(
        Context context, final my_loginCallback callback,
        final String _thirdticket, final String _thirdType
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // The app identifies itself by an MD5 digest of "packageName=" plus its own package name,
        // sent as the sign parameter in both the signature input and the body.
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

        final String _packageName = context.getPackageName();
        final String _signature = MD5Util.md5("packageName=" + _packageName);

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                LogDebugger.debug(TAG, "sign ===  " + "deviceid=" + deviceid + "&packagename=" +
                    _packageName + "&sign=" + _signature + "&thirdticket=" + _thirdticket +
                    "&thirdtype=" + _thirdType);

                // In the signature input only the package name is URL-encoded; device id, ticket
                // and type stay raw, while the body encodes every value except the digest.
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + deviceid + "&packagename=" + EncoderUtil.encode(_packageName) +
                        "&sign=" + _signature + "&thirdticket=" + _thirdticket + "&thirdtype="
                        + _thirdType
                );

                String postStr =
                    "deviceid=" + EncoderUtil.encode(deviceid) + "&packagename=" + EncoderUtil.encode(_packageName) +
                        "&sign=" + _signature + "&thirdticket=" + EncoderUtil.encode(_thirdticket) +
                        "&thirdtype=" + EncoderUtil.encode(_thirdType);
                LogDebugger.debug(TAG, "postStr === " + postStr);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }

                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getThirdLoginUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });

    }

    /*
     * 子账号登录， _userId *subId
     */
    public static void my_subLogin(
        Context context, final my_subLoginCallback callback,
        final String _userId, final String _subId
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }

                // Here subId is URL-encoded inside the signature input while deviceid and userId
                // are raw; any change to which values are encoded changes the signature.
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + deviceid + "&subId=" +
                        EncoderUtil.encode(_subId) + "&userId=" + _userId
                );

                String postStr = "userId=" + EncoderUtil.encode(_userId) + "&deviceid=" +
                    EncoderUtil.encode(deviceid) + "&subId=" +
                    EncoderUtil.encode(_subId);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }

                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getSubLoginUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });

    }

    /**
     * Plain guest login: the response map goes to the caller unchanged and nothing is saved
     * locally, unlike my_guestLoginWithPay, which stores the returned identity.
     */
    public static void my_guestLogin(
        Context context,
        final my_guestLoginCallback callback
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // The guest identity sent to the server is the device id together with the LogIDUtil id,
        // signed in the order deviceid, logId.
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        final String logid = LogIDUtil.id(context);
        LogDebugger.debug(TAG, "logid=======    " + logid);

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + deviceid + "&logId=" + logid
                );

                String postStr = "logId=" + EncoderUtil.encode(logid) + "&deviceid=" +
                    EncoderUtil.encode(deviceid);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getGuestLoginUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });

    }

    public static void my_guestLoginWithPay(Context _context, final my_guestLoginCallback callback) {
        // Sets isOlGame to false before the argument checks, so the flag changes even when the
        // call then throws.
        isOlGame = false;
        if (_context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
        final String logid = LogIDUtil.id(_context);
        final Context context = _context;
        LogDebugger.debug(TAG, "logid=======    " + logid);

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + deviceid + "&logId=" + logid
                );

                String postStr = "logId=" + EncoderUtil.encode(logid) + "&deviceid=" +
                    EncoderUtil.encode(deviceid);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getGuestLoginUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        // The decrypted data must hold ticket and guestId as JSON strings and
                        // result as an integer; any other type fails a cast, and that or a
                        // decryption or JSON error ends in callback(null).
                        String dataStr = (String) response.get("data");
                        try {
                            dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            LogDebugger.debug(TAG, "dataStr=======    " + dataStr);

                            JSONObject jo = new JSONObject(dataStr);

                            String ticket = (String) jo.get("ticket");
                            String guestId = (String) jo.get("guestId");
                            Integer result = (Integer) jo.get("result");

                            // The server's guest id is stored through setUserid with an empty
                            // guest id, and the model is saved before the raw response is passed
                            // on.
                            LoginInfoModel loginInfo = new LoginInfoModel();
                            loginInfo.setUserid(guestId);
                            loginInfo.setGuestid("");
                            loginInfo.setResult(result.toString());
                            loginInfo.setTicket(ticket);
                            setLoginInfo(context, loginInfo);
                            callback.callback(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callback(null);
                        }

                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });

    }

    /*
     * 游戏获取授权码
     * @param context
     * 
     * @param callback
     * 
     * @param type 授权码用户类型 1：用户类型 2：密保类型
     * 
     * @param phone 接收授权码的手机号码
     */
    public static void my_guestgetUpcode(
        Context context,
        final my_guestGetUpcodeCallback callback, final String type,
        final String phone
    ) {
        // Requests an authorization code by SMS. A handshake failure is reported as -1 with a
        // fixed message; afterwards the reply is checked for a missing code (-2), a server error
        // code (parsed to int, with its "msg"), and finally the decrypted "upcode", returned under
        // "upcode" with code 0.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        LogDebugger.debug(TAG, "phone ==  " + phone);
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(
                        -1, "获取授权码失败",
                        new HashMap<String, String>()
                    );
                    return;
                }
                // Type "2" (reset password) sends only phone and type; any other type, such as "1"
                // for guest activation, also sends guestType=1, which appears in both the
                // signature input and the body.
                String sign = "";
                String postStr = "";

                // type=1为游客激活类型 type=2为重置密码类型
                if (type.equals("2")) {
                    sign = SignUtil.sign(
                        Config.RANDOM_KEY, "phone=" + phone + "&type=" +
                            type
                    );

                    postStr = "type=" + EncoderUtil.encode(type) + "&phone=" +
                        EncoderUtil.encode(phone);

                }
                else {
                    sign = SignUtil.sign(
                        Config.RANDOM_KEY, "guestType=1&phone=" + phone +
                            "&type=" + type
                    );

                    postStr = "type=" + EncoderUtil.encode(type) + "&phone=" +
                        EncoderUtil.encode(phone) + "&guestType=1";
                }
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getUpcodeUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        if ((response == null) || (response.get("code") == null)) {
                            if (callback != null) {
                                callback.callback(
                                    -2, "网络超时，请稍候再试。",
                                    new HashMap<String, String>()
                                );
                            }
                            return;
                        }
                        if (!"0".equals(response.get("code"))) {
                            if (callback != null) {
                                // A non-"0" code is passed through as an integer parsed from its
                                // text, with the server's "msg" as the message.
                                callback.callback(
                                    Integer.parseInt(response.get("code").toString()),
                                    response.get("msg").toString(),
                                    new HashMap<String, String>()
                                );
                            }
                            return;
                        }
                        else {
                            String dataStr = (String) response.get("data");
                            try {
                                // If decryption throws, dataStr becomes empty and the JSON parse
                                // below fails, so the caller gets the -2 binding-failure message.
                                dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                dataStr = "";
                            }

                            try {
                                Map<String, String> otherInfo = new HashMap<String, String>();
                                JSONObject jo = new JSONObject(dataStr);
                                if ((response == null) || (response.get("data") == null)) {
                                    callback.callback(
                                        -2, "网络超时，请稍候再试。",
                                        new HashMap<String, String>()
                                    );
                                    return;
                                }
                                else {
                                    // getString throws when "upcode" is missing, which also ends
                                    // in the -2 message from the catch.
                                    otherInfo.put("upcode", jo.getString("upcode"));
                                    callback.callback(0, "", otherInfo);
                                    return;
                                }

                            } catch (Exception e) {
                                callback.callback(
                                    -2, "游客绑定G家账号失败。",
                                    new HashMap<String, String>()
                                );
                                e.printStackTrace();
                                return;
                            }

                        }

                    }

                    // Failure here reads the response's "message" entry, while the sub-account
                    // methods read "msg"; without it a fixed failure text is used.
                    protected void onFailure(Map<?, ?> response) {
                        if (callback != null) {
                            if (response != null && response.get("message") != null) {
                                callback.callback(
                                    -1, response.get("message").toString(),
                                    new HashMap<String, String>()
                                );
                            }
                            else {
                                callback.callback(
                                    -1, "获取授权码失败",
                                    new HashMap<String, String>()
                                );
                            }
                        }
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);

            }
        });

    }

    /*
     * 游客账号升级 _userId:String 用户帐号 _subId:String 子帐号 _subName:String 子帐号名
     */
    public static void my_guestUpgrade(
        Context context,
        final my_guestUpgradeCallback callback, final String _userId,
        final String _subId, final String _subName
    ) {
        // Upgrades a guest to a user sub-account. Every signed value except deviceid is
        // URL-encoded in the signature input as well as in the body. The otherInfo map carries
        // "subAccounts" from the start, empty until a successful reply fills it with the subAccs
        // JSON array text, so every failure path still returns that key.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        final Map<String, String> otherInfo = new HashMap<String, String>();
        otherInfo.put("subAccounts", "");

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    // A failed handshake gives -2 with otherInfo still holding an empty
                    // "subAccounts".
                    callback.callback(
                        -2, "获取G家子账号列表失败", otherInfo
                    );
                    return;
                }

                String sign = SignUtil.sign(
                    Config.RANDOM_KEY,
                    "deviceid=" + deviceid + "&subId=" + EncoderUtil.encode(_subId) +
                        "&subName=" + EncoderUtil.encode(_subName) + "&userId=" +
                        EncoderUtil.encode(_userId)
                );

                String postStr = "userId=" + EncoderUtil.encode(_userId) + "&deviceid=" +
                    EncoderUtil.encode(deviceid) + "&subId=" +
                    EncoderUtil.encode(_subId) + "&subName=" +
                    EncoderUtil.encode(_subName);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getGuestUpgradeUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        // A null response or missing code gives -10869601 with the message
                        // ErrorCodeUtil maps to that code, falling back to a timeout text.
                        if ((response == null) || (response.get("code") == null)) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.valueOf("-10869601"),
                                    ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                    otherInfo
                                );
                            }
                            return;
                        }
                        if (!"0".equals(response.get("code"))) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.parseInt(response.get("code").toString()),
                                    response.get("msg").toString(), otherInfo
                                );
                            }
                            return;
                        }
                        else {
                            String dataStr = (String) response.get("data");
                            try {
                                dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                dataStr = "";
                            }

                            try {

                                JSONObject jo = new JSONObject(dataStr);
                                if ((response == null) || (response.get("code") == null)) {
                                    if (callback != null) {
                                        callback.callback(
                                            Integer.valueOf("-10869601"),
                                            ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                            otherInfo
                                        );
                                    }
                                }
                                else if (!"0".equals(response.get("code"))) {
                                    if (callback != null) {
                                        callback.callback(
                                            Integer.parseInt(response.get("code").toString()),
                                            response.get("msg").toString(), otherInfo
                                        );
                                    }
                                }
                                else {
                                    // On success the subAccs array is serialized back to JSON
                                    // text; a missing array throws into the catch below and gives
                                    // -2.
                                    String subAccounts = jo.getJSONArray("subAccs").toString();
                                    otherInfo.put("subAccounts", subAccounts);
                                    if (callback != null) {
                                        callback.callback(0, "", otherInfo);
                                    }
                                }

                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.callback(
                                        -2, "获取G家子账号列表失败。", otherInfo
                                    );
                                }
                                e.printStackTrace();
                            }

                        }

                    }

                    protected void onFailure(Map<?, ?> response) {
                        if (callback != null) {
                            if (response != null && response.get("msg") != null) {
                                callback.callback(
                                    -1, response.get("msg").toString(), otherInfo
                                );
                            }
                            else {
                                callback.callback(-1, "获取G家子账号列表失败", otherInfo);
                            }
                        }
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);

            }
        });

    }

    /*
     * 验证码绑定G家账号
     */
    public static void verifySmsUpgrade(
        Context context,
        final my_guestUpgradeCallback callback,
        final String _code, final String _guestId, final String _logId,
        final String _phone
    ) {
        // Binds a guest to a phone account with an SMS code. The otherInfo map is filled only on
        // success; every failure path hands the caller a fresh empty map instead.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

        final Map<String, String> otherInfo = new HashMap<String, String>();

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(-2, "游客绑定G家账号失败", new HashMap<String, String>());
                    return;
                }

                // Signed string, in alphabetical key order: code, deviceId (capital I), guestId, a
                // fixed guestType=1, logId and phone, all raw; the body sends the same keys
                // URL-encoded.
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY,
                    "code=" + _code + "&deviceId=" + deviceid + "&guestId=" +
                        _guestId +
                        "&guestType=1" + "&logId=" + _logId + "&phone=" +
                        _phone
                );

                String postStr = "phone=" + EncoderUtil.encode(_phone) + "&code=" +
                    EncoderUtil.encode(_code) + "&guestId=" +
                    EncoderUtil.encode(_guestId) + "&guestType=1" + "&logId=" +
                    EncoderUtil.encode(_logId) + "&deviceId=" +
                    EncoderUtil.encode(deviceid);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getGuestSmsUpgradeUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        if ((response == null) || (response.get("code") == null)) {
                            if (callback != null) {
                                callback.callback(
                                    -2, "网络超时，请稍候再试。",
                                    new HashMap<String, String>()
                                );
                            }
                            return;
                        }
                        if (!"0".equals(response.get("code"))) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.parseInt(response.get("code").toString()),
                                    response.get("msg").toString(),
                                    new HashMap<String, String>()
                                );
                            }
                            return;
                        }
                        else {
                            String dataStr = (String) response.get("data");
                            try {
                                dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                dataStr = "";
                            }

                            try {

                                JSONObject jo = new JSONObject(dataStr);
                                if ((response == null) || (response.get("code") == null)) {
                                    if (callback != null) {
                                        callback.callback(
                                            -2, "网络超时，请稍候再试。",
                                            new HashMap<String, String>()
                                        );
                                    }
                                }
                                else if ("0".equals(response.get("code"))) {
                                    // Every listed field is read with getString, so a reply
                                    // missing any of userid, ticket, autokey, activation,
                                    // registered, smsGuid or tip throws and the caller gets -2
                                    // instead of a partial map.
                                    String userid = jo.getString("userid");
                                    String ticket = jo.getString("ticket");
                                    String autokey = jo.getString("autokey");
                                    String activation = jo.getString("activation");
                                    String registered = jo.getString("registered");

                                    String smsGuid = jo.getString("smsGuid");
                                    String tip = jo.getString("tip");
                                    otherInfo.put("userid", userid);
                                    otherInfo.put("ticket", ticket);
                                    otherInfo.put("autokey", autokey);
                                    otherInfo.put("activation", activation);
                                    otherInfo.put("registered", registered);

                                    otherInfo.put("smsGuid", smsGuid);
                                    otherInfo.put("tip", tip);

                                    if (callback != null) {
                                        callback.callback(0, "", otherInfo);
                                    }
                                }
                                else {
                                    if ("76".equals(response.get("code"))) {
                                        callback.callback(76, "", otherInfo);
                                    }
                                    else if ("77".equals(response.get("code"))) { // 游戏方升级失败
                                        callback.callback(
                                            77, "游戏方升级失败。",
                                            new HashMap<String, String>()
                                        );
                                    }
                                }

                            } catch (Exception e) {
                                callback.callback(
                                    -2, "游客绑定G家账号失败。",
                                    new HashMap<String, String>()
                                );
                                e.printStackTrace();
                            }

                        }

                    }

                    protected void onFailure(Map<?, ?> response) {
                        if (callback != null) {
                            if (response != null && response.get("message") != null) {
                                callback.callback(
                                    -1, response.get("message").toString(),
                                    new HashMap<String, String>()
                                );
                            }
                            else {
                                callback.callback(
                                    -1, "游客绑定G家账号失败",
                                    new HashMap<String, String>()
                                );
                            }
                        }
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);

            }
        });

    }

    /**
     * 子账号查询接口
     * 
     * @param context
     * @param callback
     * @param _userId
     */
    public static void my_querySubAccount(
        Context context,
        final my_querySubAccountCallback callback, final String _userId
    ) {
        // Lists the sub-accounts of a user. The signature uses raw deviceid and userId; replies
        // are checked for a missing code (-10869601 with its mapped message), a server error code,
        // and then subAccs, returned as JSON text under "subAccounts".
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String _deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        final Map<String, String> otherInfo = new HashMap<String, String>();
        otherInfo.put("subAccounts", "");

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    // A failed handshake gives -2 with the empty "subAccounts" entry still
                    // present.
                    callback.callback(
                        -2, "获取G家子账号列表失败", otherInfo
                    );
                    return;
                }

                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "deviceid=" + _deviceid + "&userId=" + _userId
                );

                String postStr = "deviceid=" + EncoderUtil.encode(_deviceid) + "&userId=" +
                    EncoderUtil.encode(_userId);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myQuerySubAccountRequest = new GLPostRequest(
                    RequestConstant.getQuerySubAccountUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> respjson) {
                        if ((respjson == null) || (respjson.get("code") == null)) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.valueOf("-10869601"),
                                    ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                    otherInfo
                                );
                            }
                            return;
                        }
                        if (!"0".equals(respjson.get("code"))) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.parseInt(respjson.get("code").toString()),
                                    respjson.get("msg").toString(), otherInfo
                                );
                            }
                            return;
                        }
                        else {
                            String dataStr = (String) respjson.get("data");
                            try {
                                dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                dataStr = "";
                            }

                            try {

                                JSONObject jo = new JSONObject(dataStr);
                                if ((respjson == null) || (respjson.get("code") == null)) {
                                    if (callback != null) {
                                        callback.callback(
                                            Integer.valueOf("-10869601"),
                                            ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                            otherInfo
                                        );
                                    }
                                }
                                else if ("0".equals(respjson.get("code"))) {
                                    String subAccounts = jo.getJSONArray("subAccs").toString();
                                    otherInfo.put("subAccounts", subAccounts);
                                    if (callback != null) {
                                        callback.callback(0, "", otherInfo);
                                    }

                                }
                                else {
                                    callback.callback(
                                        Integer.parseInt(respjson.get("code").toString()),
                                        respjson.get("msg").toString(), otherInfo
                                    );
                                    return;
                                }

                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.callback(
                                        -2, "获取G家子账号列表失败。", otherInfo
                                    );
                                }
                                e.printStackTrace();
                            }

                        }

                    }

                    protected void onFailure(Map<?, ?> response) {
                        if (callback != null) {
                            if (response != null && response.get("msg") != null) {
                                callback.callback(
                                    -1, response.get("msg").toString(), otherInfo
                                );
                            }
                            else {
                                callback.callback(-1, "获取G家子账号列表失败", otherInfo);
                            }
                        }
                    }
                };

                GLRequestExecutor.doAsync(myQuerySubAccountRequest);

            }
        });

    }

    /*
     * 添加子账号接口
     * 
     * @param _userId _subName
     */
    public static void my_addSubAccount(
        Context context,
        final my_addSubAccountCallback callback, final String _userId,
        final String _subName
    ) {
        // Adds a named sub-account and returns the updated list in the same form as
        // my_querySubAccount; subName is signed raw and sent encoded.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String _deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        final Map<String, String> otherInfo = new HashMap<String, String>();
        otherInfo.put("subAccounts", "");

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                // A failed handshake gives -2 with a failure text and the empty "subAccounts"
                // entry.
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(-2, "添加G家子账号失败", otherInfo);
                    return;
                }

                String sign = SignUtil.sign(
                    Config.RANDOM_KEY,
                    "deviceid=" + _deviceid + "&subName=" + _subName + "&userId=" +
                        _userId
                );

                String postStr = "deviceid=" + EncoderUtil.encode(_deviceid) + "&subName=" +
                    EncoderUtil.encode(_subName) + "&userId=" +
                    EncoderUtil.encode(_userId);

                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myAddSubAccountRequest = new GLPostRequest(
                    RequestConstant.getAddSubAccountUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        if ((response == null) || (response.get("code") == null)) {
                            if (callback != null) {
                                callback.callback(
                                    -2, "网络超时，请稍候再试。", otherInfo
                                );
                            }
                            return;
                        }
                        if (!"0".equals(response.get("code"))) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.parseInt(response.get("code").toString()),
                                    response.get("msg").toString(), otherInfo
                                );
                            }
                            return;
                        }
                        else {
                            String dataStr = (String) response.get("data");
                            try {
                                dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                dataStr = "";
                            }

                            try {

                                JSONObject jo = new JSONObject(dataStr);
                                if ((response == null) || (response.get("code") == null)) {
                                    if (callback != null) {
                                        callback.callback(
                                            Integer.valueOf("-10869601"),
                                            ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                            otherInfo
                                        );
                                    }
                                }
                                else if ("0".equals(response.get("code"))) {
                                    String subAccounts = jo.getJSONArray("subAccs").toString();
                                    otherInfo.put("subAccounts", subAccounts);
                                    if (callback != null) {
                                        callback.callback(0, "", otherInfo);
                                    }

                                }
                                else {
                                    callback.callback(
                                        Integer.parseInt(response.get("code").toString()),
                                        response.get("msg").toString(), otherInfo
                                    );
                                    return;
                                }

                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.callback(
                                        -2, "添加G家子账号失败。", otherInfo
                                    );
                                }
                                e.printStackTrace();
                            }

                        }

                    }

                    protected void onFailure(Map<?, ?> response) {
                        if (callback != null) {
                            if (response != null && response.get("msg") != null) {
                                callback.callback(
                                    -1, response.get("msg").toString(), otherInfo
                                );
                            }
                            else {
                                callback.callback(-1, "添加G家子账号失败", otherInfo);
                            }
                        }
                    }
                };
                GLRequestExecutor.doAsync(myAddSubAccountRequest);
            }
        });

    }

    // 激活
    public static void my_activate(Context context, final my_activateCallback callback) {

        // Reports device information to the server only when it has changed since the last
        // accepted report, and needs no handshake.
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // The application context is what the asynchronous handlers below use to store the
        // fingerprint.
        final Context ctx = context.getApplicationContext();

        String storedDeviceInfo = SharedPreferencesUtil.getSharedPreferencesValue(
            context, "KEY_ACTIVATOR_DEVICE_INFO",
            ""
        );
        // Concatenating with "" turns a null device id into the text "null", so the fingerprint
        // and the request always get a string.
        String deviceidAndroidId = "" + IMEIUtil.getDeviceIdAndroidId(context);
        String androidId = IMEIUtil.getAndroidId(context);

        // The fingerprint covers device id, Android id, model, system version, the info JSON's
        // deviceId and mac. Example: after an OS update only systemVersion changes, the string no
        // longer equals the stored one, and the device is reported again.
        String deviceInfo = "deviceidAndroidid=" + deviceidAndroidId;
        deviceInfo += "&androidId=" + androidId;
        final String infoJson = PhoneInfoUtil.getInfoJson(context);
        // A malformed info JSON is ignored silently, leaving a fingerprint of only the two id
        // parts.
        try {
            JSONObject jo = new JSONObject(infoJson);
            String phoneModel = jo.optString("model", "");
            deviceInfo += "&model=" + phoneModel;
            String phoneSystemVersion = jo.optString("systemVersion", "");
            deviceInfo += "&systemVersion=" + phoneSystemVersion;
            String phoneDeviceId = jo.optString("deviceId", "");
            deviceInfo += "&deviceId=" + phoneDeviceId;
            String phoneMac = jo.optString("mac", "");
            deviceInfo += "&mac=" + phoneMac;

        } catch (Exception e) {

        }
        // The fingerprint, including the device ids, goes to the debug log.
        LogDebugger.println(deviceInfo);

        // 设备信息变化时才重新上报
        if (!deviceInfo.equals(storedDeviceInfo)) {
            LogDebugger.println("activate device, upload deviceinfo");
            // The body is neither signed nor encrypted and carries the full info JSON, while only
            // the fingerprint fields decide whether it is sent; a change limited to other JSON
            // fields does not trigger a report.
            String postStr = "data=" + EncoderUtil.encode(infoJson) + "&deviceid=" + EncoderUtil.encode(deviceidAndroidId) +
                "&type=" + "android" + "&androidId=" + EncoderUtil.encode(androidId);

            final String storeDeviceInfo = deviceInfo;
            GLPostRequest activeRequest = new GLPostRequest(
                RequestConstant.getActiveUrl(),
                postStr, ""
            ) {

                protected void onSuccess(Map<?, ?> response) {
                    // The fingerprint is stored only after the server accepts, so a failed report
                    // is tried again on the next my_activate call.
                    SharedPreferencesUtil.setSharedPreferences(
                        ctx, "KEY_ACTIVATOR_DEVICE_INFO",
                        storeDeviceInfo
                    );
                    if (callback != null) {
                        callback.callback(response);
                    }
                }

                protected void onFailure(Map<?, ?> response) {

                    // 上报失败时重试一次
                    LogDebugger.println("activate device, upload deviceinfo again");
                    // One immediate retry with the same body; if it also fails, the callback gets
                    // that response and nothing is stored.
                    GLPostRequest retryRequest = new GLPostRequest(
                        RequestConstant.getActiveUrl(),
                        postStr, ""
                    ) {

                        protected void onSuccess(Map<?, ?> response) {
                            SharedPreferencesUtil.setSharedPreferences(
                                ctx, "KEY_ACTIVATOR_DEVICE_INFO",
                                storeDeviceInfo
                            );
                            if (callback != null) {
                                callback.callback(response);
                            }
                        }

                        protected void onFailure(Map<?, ?> response) {
                            if (callback != null) {
                                callback.callback(response);
                            }
                        }
                    };
                    GLRequestExecutor.doAsync(retryRequest);
                }
            };
            GLRequestExecutor.doAsync(activeRequest);
        }
        else {
            // With an unchanged fingerprint no request is made; the callback instead gets a
            // synthesized code "0" map whose data is a JSON object with result 1.
            Map<String, String> map = new HashMap<String, String>();
            map.put("code", "0");
            map.put("message", "");
            map.put("data", "{\"result\" : 1," +
                "\"message\" : \"已激活\"}");
            if (callback != null) {
                callback.callback(map);
            }
        }
    }

    // 注册
    /**
     * @param context
     * @param callback
     * @param _phoneStr
     * @param _code
     * @param _password
     */
    public static void my_register(
        Context context,
        final my_registerCallback callback,
        final String _phoneStr, final String _code, final String _password
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                // safe_switch is the constant 1 in both signature and body, placed last in the
                // alphabetical order after phone.
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "code=" + _code + "&deviceid=" +
                        deviceid + "&password=" + _password +
                        "&phone=" + _phoneStr + "&safe_switch=" + 1
                );

                String postStr = "phone=" + EncoderUtil.encode(_phoneStr) + "&code=" +
                    EncoderUtil.encode(_code) + "&password=" +
                    EncoderUtil.encode(_password) + "&deviceid=" +
                    EncoderUtil.encode(deviceid) + "&safe_switch=" + 1;
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getRegisterUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);

            }
        });

    }

    // 自动登录
    public static void my_autoLogin(
        final Context context,
        final LoginCallback callback
    ) {
        // Auto-login for UI code. A null model (from a null context) or an empty autokey fails at
        // once with -1; otherwise doAutoLogin runs, and on code 0 the user id and ticket are read
        // back from the login info it just saved. Failures come with an empty map. The callback
        // itself is not null-checked.
        LoginInfoModel model = getLoginInfo(context);
        if (model == null || TextUtils.isEmpty(model.getAutokey())) {
            callback.callback(-1, "请先登录", new HashMap<String, String>());
            return;
        }
        doAutoLogin(context, model.getUserid(), model.getAutokey(), new Callback() {

            public void callback(int resultCode, String message) {
                // Reads the login info after doAutoLogin has finished, so the values returned are
                // the ones it just saved.
                LoginInfoModel model = getLoginInfo(context);
                Map<String, String> userInfo = new HashMap<String, String>();
                if (resultCode == 0) {
                    userInfo.put("userid", model.getUserid());
                    userInfo.put("ticket", model.getTicket());
                }
                callback.callback(resultCode, message, userInfo);

            }
        });
    }

    // 自动登录
    /**
     * 
     * @param callback
     * @param _userId
     * @param _autokey
     */
    public static void my_autoLogin(
        Context context, final my_autoLoginCallback callback,
        String _userId, final String _autokey
    ) {
        // Low-level auto-login: the raw response map, including a failed handshake's map, is
        // returned unchanged; decryption and saving are left to doAutoLogin. The _userId argument
        // is neither sent nor signed.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    System.out.println("自动登陆握手失败>>>>>>>>>");
                    callback.callback(response);
                    return;
                }
                // Signed raw over autokey and deviceid in alphabetical order; the body carries the
                // same two keys URL-encoded.
                String sign = SignUtil.sign(Config.RANDOM_KEY, "autokey=" + _autokey + "&deviceid=" + deviceid);
                String postStr = "autokey=" + EncoderUtil.encode(_autokey) + "&deviceid=" + EncoderUtil.encode(deviceid);
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                LogDebugger.info("my_autoLogin", "postStr " + postStr);

                GLPostRequest myLoginRequest = new GLPostRequest(
                    RequestConstant.getAutoLoginUrl(), postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        System.out.println("自动登陆成功>>>>>>>>>");
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        System.out.println("自动登陆失败>>>>>>>>>");
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myLoginRequest);
            }
        });
    }

    // 手机号码是否注册过
    public static void my_isRegister(
        Context context,
        final my_isRegisterCallback callback, String phone
    ) {
        // Asks whether a phone number is registered. No handshake, signature or encryption is
        // used: the body is just the encoded phone, and both outcomes pass the raw map to the
        // callback.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        String postStr = "phone=" + EncoderUtil.encode(phone);
        GLPostRequest request = new GLPostRequest(
            RequestConstant.getIsRegisterUrl(),
            postStr, ""
        ) {

            protected void onSuccess(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

            protected void onFailure(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    // 发送验证码
    /**
     * @param callback
     * @param _phoneStr
     * @param _type
     */
    public static void my_requestSmsCode(
        Context context,
        final my_requestSmsCodeCallback callback, final String _phoneStr,
        final String _type
    ) {
        // Requests an SMS code for the given phone and type; the raw phone and type are signed,
        // the encoded ones encrypted, and the raw response is returned in every outcome.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "phone=" + _phoneStr + "&type=" +
                        _type
                );

                String postStr = "phone=" + EncoderUtil.encode(_phoneStr) + "&type=" +
                    EncoderUtil.encode(_type);
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myRequestSmsCodeRequest = new GLPostRequest(
                    RequestConstant.getRequestSmsCodeUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myRequestSmsCodeRequest);

            }
        });

    }

    /**
     * Same as my_requestSmsCode but without a type, posting to the registration SMS URL.
     */
    public static void my_requestRegisterSmsCode(
        Context context,
        final my_requestSmsCodeCallback callback, final String _phoneStr
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "phone=" + _phoneStr
                );

                String postStr = "phone=" + EncoderUtil.encode(_phoneStr);
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myRequestSmsCodeRequest = new GLPostRequest(
                    RequestConstant.getRequestRegisterSmsCodeUrl(),
                    postStr, sign
                ) {

                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myRequestSmsCodeRequest);

            }
        });

    }

    // 重置密码
    public static void my_resetPassword(
        Context context,
        final my_resetPasswordCallback callback,
        final String _phoneStr, final String _password, final String _code
    ) {
        // Password reset carries no device id; the SMS code, new password and phone are signed
        // with safe_switch 1 in alphabetical order.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                String sign = SignUtil.sign(
                    Config.RANDOM_KEY, "code=" + _code + "&password=" +
                        _password + "&phone=" + _phoneStr +
                        "&safe_switch=" + 1
                );

                String postStr = "phone=" + EncoderUtil.encode(_phoneStr) + "&code=" +
                    EncoderUtil.encode(_code) + "&password=" +
                    EncoderUtil.encode(_password) + "&safe_switch=" +
                    1;
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myResetPasswordRequest = new GLPostRequest(
                    RequestConstant.getResetPasswordUrl(),
                    postStr, sign
                ) {
                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myResetPasswordRequest);

            }
        });

    }

    // 实名化
    /**
     * @param context
     * @param callback
     * @param _name
     * @param _idcard
     */
    public static void my_fillRealInfo(
        Context context,
        final my_fillRealInfoCallback callback,
        final String _name, final String _idcard
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        my_handshake(context, new my_handshakeCallback() {
            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    callback.callback(response);
                    return;
                }
                // The raw string used for the signature is logged together with the signature and
                // the unencrypted body through android.util.Log directly rather than LogDebugger.
                String raw = "idcard=" + _idcard + "&name=" + _name;
                String sign = SignUtil.sign(Config.RANDOM_KEY, raw);
                String postStr = "idcard=" + EncoderUtil.encode(_idcard) + "&name=" +
                    EncoderUtil.encode(_name);
                Log.d(
                    TAG, "my_fillRealInfo raw=" + raw + ",sign=" + sign + ",postStr=" +
                        postStr
                );
                try {
                    postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    postStr = "";
                }
                GLPostRequest myFillRealInfoRequest = new GLPostRequest(
                    RequestConstant.getFillRealInfoUrl(),
                    postStr, sign
                ) {
                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(myFillRealInfoRequest);

            }
        });

    }

    /**
     * Checks an activation code with neither handshake nor encryption. Success reports 1 with the
     * raw map; failure shows an alert with the server message or a timeout text and reports -1.
     * The failure path casts _context to Activity, so a non-Activity context throws
     * ClassCastException there.
     */
    public static void my_activateCode(
        final Context _context,
        final my_activateCodeCallback callback, String mid,
        String activation
    ) {
        if (_context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        String postStr = "mid=" + EncoderUtil.encode(mid) +
            "&activation=" + EncoderUtil.encode(activation);
        GLPostRequest myRequest = new GLPostRequest(
            RequestConstant.getActivateCheckUrl(),
            postStr, ""
        ) {

            protected void onSuccess(Map<?, ?> resultMap) {

                // Success is reported as 1 rather than 0, and the map's own code is not checked
                // here.
                callback.callback(1, resultMap);

            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (resultMap != null && resultMap.get("message") != null) {
                    ToastUtil.showAlertMessage(
                        (Activity) _context,
                        resultMap.get("message").toString()
                    );
                }
                else {
                    ToastUtil.showAlertMessage((Activity) _context, "网络超时，请稍候再试");
                }
                callback.callback(-1, resultMap);
            }
        };

        GLRequestExecutor.doAsync(myRequest);
    }

    /**
     * Handler variant: success calls back with 1 and then sends SHOW_PROGRESS; failure only shows
     * a toast and sends REMOVE_PROGRESS, without calling the callback. mhandler must be non-null
     * for either outcome.
     */
    public static void my_activateCode(
        final Context _context,
        final my_activateCodeCallback callback, String mid,
        String activation, final Handler mhandler
    ) {
        if (_context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        String postStr = "mid=" + EncoderUtil.encode(mid) +
            "&activation=" + EncoderUtil.encode(activation);
        GLPostRequest myRequest = new GLPostRequest(
            RequestConstant.getActivateCheckUrl(),
            postStr, ""
        ) {

            protected void onSuccess(Map<?, ?> resultMap) {
                callback.callback(1, resultMap);
                mhandler.sendEmptyMessage(GamePlus.SHOW_PROGRESS);

            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (resultMap != null && resultMap.get("message") != null) {
                    ToastUtil.showMessage(_context, resultMap.get("message").toString());
                }
                else {
                    ToastUtil.showMessage(_context, "网络超时，请稍候再试");
                }
                mhandler.sendEmptyMessage(GamePlus.REMOVE_PROGRESS);
            }
        };

        GLRequestExecutor.doAsync(myRequest);
    }

    public static void my_activateView(
        final Activity _act,
        final my_activateCodeCallback _callback, final boolean isFullscreen,
        final boolean isPortrait
    ) {
        // Same layout rule as the login views: fullscreen forces portrait.
        Assembly.isFullscreen = isFullscreen;
        Assembly.isPortrait = isPortrait;
        if (Assembly.isFullscreen) {
            Assembly.isPortrait = true;
        }

        // The activation dialog needs a stored user id; without one a please-log-in toast is shown
        // on the UI thread and the callback is not invoked.
        LoginInfoModel model = getLoginInfo(_act);
        final String userid = model.getUserid();
        final String phone = model.getPhone();
        if (!StringUtils.isNull(userid)) {

            // Dialog creation and display are posted with runOnUiThread, which runs them at once
            // when already on the UI thread.
            _act.runOnUiThread(new Runnable() {

                public void run() {
                    ActivateDialog activateDialog = new ActivateDialog(
                        _act,
                        ResourceUtil.getStyleId(_act, "gl_dialog_login"),
                        _callback, phone, userid
                    );
                    // The static flag on ActivateDialog is reset before each show.
                    ActivateDialog.hasShowDialog = false;
                    activateDialog.show();
                }
            });

        }
        else {
            _act.runOnUiThread(new Runnable() {

                public void run() {
                    ToastUtil.showMessage(_act, "请先登录");
                }
            });
        }
    }

    // 获取国家地区码
    public static void my_getCountryCodes(
        Context context,
        final my_getCountryCodesCallback callback
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // Posts an empty, unsigned body and hands the raw map to the callback in either outcome.
        GLPostRequest request = new GLPostRequest(
            RequestConstant.getCountryCodesUrl(),
            "", ""
        ) {

            protected void onSuccess(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

            protected void onFailure(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    // 查询状态
    public static void my_getSndaStatus(
        Context context,
        final my_getSndaStatusCallback callback
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // Same pattern as my_getCountryCodes against a different status URL.
        GLPostRequest request = new GLPostRequest(
            RequestConstant.getSndaStatusUrl(),
            "", ""
        ) {

            protected void onSuccess(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

            protected void onFailure(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    /**
     * Fetches a game ticket. Unlike most methods here it uses GLRequest with the cipher, token and
     * signature in the URL query instead of a post body. The otherInfo map carries "ticket" from
     * the start, empty until success.
     */
    public static void my_getTicket(
        Context context, final String gameId,
        final String areaId, final GetTicketCallback callback
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
        final String simid = IMEIUtil.getSimId(context);
        // seq is the current time in milliseconds as text, so each ticket request signs a
        // different string.
        final String seq = "" + System.currentTimeMillis();

        final Map<String, String> otherInfo = new HashMap<String, String>();
        otherInfo.put("ticket", "");

        my_handshake(context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    // A failed handshake gives -2 with an empty "ticket" entry.
                    callback.callback(-2, "获取票据失败", otherInfo);
                    return;
                }

                // Signed over appid, areaid, deviceid, seq, simid and token in alphabetical order
                // with raw values; seq and token are not URL-encoded in the cipher text either.
                String raw = "appid=" + gameId + "&areaid=" + areaId +
                    "&deviceid=" + deviceid + "&seq=" + seq +
                    "&simid=" + simid + "&token=" + Config.TOKEN;
                String sign = SignUtil.sign(Config.RANDOM_KEY, raw);
                String tmpStr = "appid=" + EncoderUtil.encode(gameId) +
                    "&areaid=" + EncoderUtil.encode(areaId) +
                    "&deviceid=" + EncoderUtil.encode(deviceid) +
                    "&seq=" + seq + "&simid=" + EncoderUtil.encode(simid) +
                    "&token=" + Config.TOKEN;
                try {
                    tmpStr = DESUtil.des3encrypt(tmpStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    tmpStr = "";
                }

                GLRequest request = new GLRequest(
                    RequestConstant.getTicketUrl() + "?cipher=" +
                        EncoderUtil.encode(tmpStr) + "&token=" +
                        Config.TOKEN + "&sign=" + sign
                ) {
                    protected void onSuccess(Map<?, ?> retJson) {
                        if ((retJson == null) || (retJson.get("code") == null)) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.valueOf("-10869601"),
                                    ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                    otherInfo
                                );
                            }
                            return;
                        }
                        if (!"0".equals(retJson.get("code"))) {
                            if (callback != null) {
                                callback.callback(
                                    Integer.parseInt(retJson.get("code").toString()),
                                    retJson.get("msg").toString(), otherInfo
                                );
                            }
                            return;
                        }
                        else {
                            String dataStr = (String) retJson.get("data");
                            try {
                                dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                dataStr = "";
                            }

                            try {
                                // The decrypted data is nested: its "data" entry is itself a JSON
                                // string whose "ticket" is returned. Example: decrypted
                                // {"data":"{\"ticket\":\"T1\"}"} yields ticket "T1"; a missing
                                // level throws and gives -2.
                                JSONObject jo = new JSONObject(dataStr);
                                if ((retJson == null) || (retJson.get("code") == null)) {
                                    if (callback != null) {
                                        callback.callback(
                                            Integer.valueOf("-10869601"),
                                            ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
                                            otherInfo
                                        );
                                    }
                                }
                                else if ("0".equals(retJson.get("code"))) {
                                    String data = jo.get("data").toString();
                                    jo = new JSONObject(data);
                                    otherInfo.put("ticket", jo.get("ticket").toString());
                                    if (callback != null) {
                                        callback.callback(0, "", otherInfo);
                                    }
                                }
                                else {
                                    callback.callback(
                                        Integer.parseInt(retJson.get("code").toString()),
                                        retJson.get("msg").toString(), otherInfo
                                    );
                                    return;
                                }
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.callback(-2, "获取票据失败。", otherInfo);
                                }
                                e.printStackTrace();
                            }
                        }
                    }

                    protected void onFailure(Map<?, ?> retJson) {
                        if (callback != null) {
                            if (retJson != null && retJson.get("msg") != null) {
                                callback.callback(
                                    -1, retJson.get("msg").toString(), otherInfo
                                );
                            }
                            else {
                                callback.callback(-1, "获取票据失败", otherInfo);
                            }
                        }
                    }
                };

                GLRequestExecutor.doAsync(request);
            }

        });

    }

    // 获取Token
    public static void my_handshake(
        Context context,
        final my_handshakeCallback callback
    ) {
        // Makes sure a key and token exist before signed calls.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // With both a key and a token present, no request is made and the callback gets a
        // synthesized code "0" map. Otherwise resetSecureKey runs first, which makes a new random
        // key, empties the token and sets isLogin false, so any handshake that must fetch a token
        // also clears the login flag.
        if (StringUtils.isNull(Config.RANDOM_KEY) || StringUtils.isNull(Config.TOKEN)) {
            resetSecureKey();
            // Fallback result with code "1", returned when the second step answers with a non-"0"
            // code or its data cannot be decrypted.
            final Map<String, String> otherInfo = new HashMap<String, String>();
            otherInfo.put("code", "1");
            otherInfo.put("message", "");
            otherInfo.put("data", "");
            GLPostRequest request = new GLPostRequest(RequestConstant.getPublickeyUrl(),
                "", "") {

                protected void onSuccess(Map<?, ?> resultMap) {
                    if (resultMap == null || resultMap.get("code") == null ||
                        !"0".equals(resultMap.get("code"))) {
                        resetSecureKey();
                        callback.callback(resultMap);
                        return;
                    }

                    // Step one: the public-key reply's data is JSON whose "key" entry is the RSA
                    // public key.
                    String publicKey = (String) resultMap.get("data");
                    publicKey = JsonUtils.getValue(publicKey, "key");

                    // The device id comes from getDeviceId, the same IMEIUtil source used in the
                    // signed bodies.
                    String deviceId = getDeviceId(context);

                    // Step two: "randkey=<key>&deviceid=<id>" with encoded values is RSA-encrypted
                    // with that public key, delivering to the server the random key that later
                    // 3DES bodies and signatures use.
                    String strRsaEn = "randkey=" + EncoderUtil.encode(Config.RANDOM_KEY);
                    strRsaEn += "&deviceid=" + EncoderUtil.encode(deviceId);
                    final String rsaPostStr = RSAUtil.rsaEncrypt(strRsaEn, publicKey);
                    LogDebugger.info("RSA", "keykey " + publicKey);
                    LogDebugger.info("RSA", "deviceid " + deviceId);

                    GLPostRequest request = new GLPostRequest(
                        RequestConstant.getHandShakeUrl(),
                        rsaPostStr, ""
                    ) {

                        protected void onSuccess(Map<?, ?> retMap) {
                            if (retMap == null || retMap.get("code") == null ||
                                !"0".equals(retMap.get("code"))) {

                                resetSecureKey();
                                callback.callback(otherInfo);
                                return;
                            }
                            String tmp = (String) retMap.get("data");
                            try {
                                // The token reply is decrypted with the random key sent in step
                                // two; the token is stored in Config.TOKEN and reported inside a
                                // synthesized code "0" map, and callers in this class read only
                                // its "code" entry.
                                tmp = DESUtil.des3decrypt(tmp, Config.RANDOM_KEY);
                                Config.TOKEN = JsonUtils.getValue(tmp, "token");
                                Map<String, String> retOtherInfo = new HashMap<String, String>();
                                retOtherInfo.put("code", "0");
                                retOtherInfo.put("message", "");
                                retOtherInfo.put("data", "{\"token\" : " + Config.TOKEN + "}");
                                callback.callback(retOtherInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.callback(otherInfo);
                            }
                        }

                        // A network failure at either step resets the key and token again before
                        // the raw map is reported, so a half-finished handshake leaves no
                        // key-token pair behind.
                        protected void onFailure(Map<?, ?> resultMap) {
                            resetSecureKey();
                            callback.callback(resultMap);
                        }
                    };

                    GLRequestExecutor.doAsync(request);
                }

                protected void onFailure(Map<?, ?> resultMap) {
                    resetSecureKey();
                    callback.callback(resultMap);
                }
            };

            GLRequestExecutor.doAsync(request);

        }
        else {
            // The synthesized success carries the current token in the same form as after a
            // network handshake.
            Map<String, String> retOtherInfo = new HashMap<String, String>();
            retOtherInfo.put("code", "0");
            retOtherInfo.put("message", "");
            retOtherInfo.put("data", "{\"token\" : " + Config.TOKEN + "}");
            callback.callback(retOtherInfo);
        }
    }

    /**
     * Asks the server whether the current token is still valid. With no token, callback(null) is
     * called at once without a request; checkTokenWithAutoLogin reads that null as a need to
     * auto-login.
     */
    public static void my_checkToken(
        Context context,
        final my_checkTokenCallback callback
    ) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        if (StringUtils.isNull(Config.TOKEN)) {
            callback.callback(null);
            return;
        }
        GLPostRequest request = new GLPostRequest(RequestConstant.getCheckTokenUrl(),
            "", "") {

            protected void onSuccess(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }

            protected void onFailure(Map<?, ?> resultMap) {
                callback.callback(resultMap);
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    // 以下接口为项目组使用
    /**
     * (项目组使用) 设置是否使用正式环境
     * 
     * @param release
     *            true：使用正式环境 false：使用预发布环境
     */
    public static void setReleaseEnvironment(boolean release) {
        LogDebugger.println("GamePlus.setReleaseEnvironment() " + release);
        // The API and web domains switch together. getOrderUrl and getPayResultUrl read
        // Config.DOMAIN on each call, so they follow a switch made at any time.
        if (release) {
            Config.DOMAIN = "https://api.gamesdk.example";
            Config.WEB_DOMAIN = "https://api.gamesdk.example";
        }
        else {
            Config.DOMAIN = "http://qa.api.gamesdk.example";
            Config.WEB_DOMAIN = "http://qa.api.gamesdk.example";
        }
    }

    /**
     * (项目组使用) 设置marketCode， 这样SDK上报的marketCode就是设置的值
     * 
     * @param marketCode
     */
    public static void setMarketCode(String marketCode) {
        LogDebugger.println("GamePlus.setMarketCode() " + marketCode);
        // Blank values are ignored, keeping the market code ManifestUtil already holds.
        if (!StringUtils.isBlank(marketCode)) {
            ManifestUtil.marketCode = marketCode;
        }
    }

    /**
     * (项目组使用) 设置sdk version
     * 
     * @param sdkVersion
     */
    public static void setSdkVersion(String sdkVersion) {
        LogDebugger.println("GamePlus.setSdkVersion() " + sdkVersion);
        // Blank values are ignored; a value set before my_initGame is kept, since initialization
        // only fills a blank SDK version.
        if (!StringUtils.isBlank(sdkVersion)) {
            Config.SDK_VERSION = sdkVersion;
        }
    }

    /**
     * (项目组使用) 设置 channel sdk version
     * 
     * @param channelSdkVersion
     */
    public static void setChannelSdkVersion(String channelSdkVersion) {
        LogDebugger.println("GamePlus.setChannelSdkVersion() " + channelSdkVersion);
        // Blank values are ignored, keeping the previous channel SDK version.
        if (!StringUtils.isBlank(channelSdkVersion)) {
            Config.CHANNEL_SDK_VERSION = channelSdkVersion;
        }
    }

    /**
     * (项目组使用) 设置 游戏引擎版本
     * 
     * @param gameEngine
     */
    public static void setGameEngine(String gameEngine) {
        LogDebugger.println("GamePlus.setGameEngine() " + gameEngine);
        // Blank values are ignored, keeping the previous engine value.
        if (!StringUtils.isBlank(gameEngine)) {
            Config.GAME_ENGINE = gameEngine;
        }
    }

    /**
     * 开启/关闭调试日志
     * 
     * @param showDebugLog
     */
    public static void setLogEnabled(boolean showDebugLog) {
        LogDebugger.println("GamePlus.setLogEnabled() " + showDebugLog);
        // Stores the debug switch in Assembly.showDebugLog; this call's own message is printed
        // before the switch changes.
        Assembly.showDebugLog = showDebugLog;
    }

    public static void setaliFastPay(boolean aliFastPay) {
        LogDebugger.println("GamePlus.setaliFastPay() " + aliFastPay);
        // Stores the flag in Assembly.aliFastPay.
        Assembly.aliFastPay = aliFastPay;
    }

    /************************* 以下接口是内部需要用到的，外部游戏无需关注 *******************************/
    /**
     * 判断玩家是否登陆
     */
    public static boolean isLogin(Context context) {
        // The context is not used; the result is the static flag kept by setLoginInfo and
        // resetSecureKey.
        return isLogin;
    }

    /**
     * 设置登陆信息 传null表示清空登陆信息
     * 
     */
    public static void setLoginInfo(Context context, LoginInfoModel loginInfo) {
        LogDebugger.debug(TAG, "setlogininfo@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        // With a null context nothing is written and the flag stays as it was.
        if (context == null) {
            return;
        }
        // Clearing empties autokey, user id and ticket but leaves phone, sub-account name and
        // guest id in place; getLoginInfo then takes its guest branch because the user id is
        // empty, so an earlier guest id can still appear there.
        if (loginInfo == null) {
            SharedPreferencesUtil.setSharedPreferences(context, "gl_autokey", "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_userid", "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_ticket", "");
            isLogin = false;
        }
        else if (!loginInfo.isGuest()) {
            // Appending "" turns a null field into the stored text "null". The login flag follows
            // the user id: an empty or null id leaves isLogin false.
            SharedPreferencesUtil.setSharedPreferences(context, "gl_phone", loginInfo.getPhone() + "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_autokey", loginInfo.getAutokey() + "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_userid", loginInfo.getUserid() + "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_ticket", loginInfo.getTicket() + "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_subname", loginInfo.getSubName() + "");
            if (StringUtils.isNull(loginInfo.getUserid())) {
                isLogin = false;
            }
            else {
                isLogin = true;
            }
        }
        else {
            // Guest models store autokey, guest id and ticket and leave any stored user id
            // untouched; since getLoginInfo chooses its branch by stored user id, a user id left
            // from an earlier login makes it read the user-shaped record.
            SharedPreferencesUtil.setSharedPreferences(context, "gl_autokey", loginInfo.getAutokey() + "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_guestid", loginInfo.getGuestid() + "");
            SharedPreferencesUtil.setSharedPreferences(context, "gl_ticket", loginInfo.getTicket() + "");
            if (StringUtils.isNull(loginInfo.getGuestid())) {
                isLogin = false;
            }
            else {
                isLogin = true;
            }
        }

    }

    /**
     * 获取登陆信息 context为null时返回null
     * 
     * @return LoginInfoModel
     */
    public static LoginInfoModel getLoginInfo(Context context) {
        // Builds a fresh model from preferences on every call, choosing by the stored user id:
        // empty gives the guest-shaped model (autokey, guest id, ticket), otherwise the
        // user-shaped one (phone, autokey, user id, sub-account name, ticket). Fields of the other
        // shape are left unset. Returns null only for a null context.
        if (context == null) {
            return null;
        }

        LoginInfoModel loginInfo = new LoginInfoModel();

        if (SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_userid", "").equals("")) {
            loginInfo.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_autokey",
                ""
            ));
            loginInfo.setGuestid(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_guestid",
                ""
            ));
            loginInfo.setTicket(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_ticket",
                ""
            ));
        }
        else {

            loginInfo.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_phone", ""));
            loginInfo.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_autokey",
                ""
            ));
            loginInfo.setUserid(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_userid",
                ""
            ));
            loginInfo.setSubName(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_subname",
                ""
            ));
            loginInfo.setTicket(SharedPreferencesUtil.getSharedPreferencesValue(
                context, "gl_ticket",
                ""
            ));
        }
        return loginInfo;
    }
    
    public static void setErrorCodeVersion(Context context, String errorCodeVersion) {
        LogDebugger.println("setErrorCodeVersion");
        if (context == null) {
            return;
        }
        // Stores the error-code list version that getErrorCodeVersion returns and
        // my_getAppConfiguration sends with its request.
        SharedPreferencesUtil.setSharedPreferences(context, "errorcode_version", errorCodeVersion);
        return ;
    }
    public static String getErrorCodeVersion(Context context) {
        LogDebugger.println("getErrorCodeVersion");
        // "1.0.0" is returned for a null context and when nothing is stored; an exception while
        // reading is printed and also keeps that default.
        String errorCodeVersion = "1.0.0";
        if (context == null) {
            return errorCodeVersion;
        }
        try {
            errorCodeVersion = SharedPreferencesUtil.getSharedPreferencesValue(context, "errorcode_version", "1.0.0");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        LogDebugger.debug(TAG, "return " + errorCodeVersion);
        return errorCodeVersion;
    }

    /**
     * 重置密钥和token
     */
    public static void resetSecureKey() {
        // Invalidates the session crypto state: a new random key, an empty token and isLogin
        // false. Signed calls that run my_handshake afterwards perform a full handshake first;
        // calls that do not, such as my_getExtendAppList and my_reportRole, sign and encrypt with
        // whatever key is current.
        Config.RANDOM_KEY = RandomUtil.getRandomKey();
        Config.TOKEN = "";
        isLogin = false;
    }

    // 获取游戏更新地址
    public static void my_getGameUpdateUrl(String gameId, final ConfigurationCallback _callback) {
        // Fetches update information without handshake or encryption and passes the data entry
        // through as text with code 0. Failure gives -1 with the server message or a fixed
        // network-failure text.
        GLPostRequest request = new GLPostRequest(RequestConstant.getGameUpdateUrl(gameId),
            "", "") {

            protected void onSuccess(Map<?, ?> resultMap) {
                String dataStr = resultMap.get("data").toString();
                if (_callback != null) {
                    _callback.callback(0, "", dataStr);
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null) {
                    if (resultMap != null && resultMap.get("message") != null) {
                        _callback.callback(
                            -1, resultMap.get("message").toString(), ""
                        );
                    }
                    else {
                        _callback.callback(-1, "网络连接失败", "");
                    }

                }
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    /* 获取初始化ui */
    public static void my_getAppConfiguration(
        final Activity _context, final String _channelCode,
        final ConfigurationCallback _callback
    ) {
        // Loads client configuration with a local fallback: the last decrypted config is cached
        // under "gl_initdata". A failed handshake, a non-"0" code and a request failure all return
        // that cache with code 0, or an empty string when nothing is cached.
        my_handshake(_context, new my_handshakeCallback() {

            public void callback(Map<?, ?> response) {
                if ((response == null) || (response.get("code") == null) ||
                    !"0".equals(response.get("code"))) {
                    if (_callback != null) {
                        _callback.callback(
                            0, "", SharedPreferencesUtil.getSharedPreferencesValue(
                                _context, "gl_initdata",
                                ""
                            )
                        );
                    }
                    return;
                }

                // The device id is signed raw, then encrypted and passed as the cipher in the URL
                // together with the channel code and the stored error-code version; the post body
                // is empty.
                String getStr = "deviceid=" + getDeviceId(_context);
                final String sign = SignUtil.sign(Config.RANDOM_KEY, getStr);

                try {
                    getStr = DESUtil.des3encrypt(getStr, Config.RANDOM_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    getStr = "";
                }

                GLPostRequest request = new GLPostRequest(
                    RequestConstant.getAppConfigurationUrl(getStr, _channelCode, getErrorCodeVersion(_context)),
                    "", sign
                ) {
                    protected void onSuccess(Map<?, ?> resultMap) {
                        // A reply without a code is reported as -10869601 only when no config has
                        // been cached yet ("default" is the missing-value marker); with a cache
                        // present, the callback is not called on this path.
                        if (resultMap == null || resultMap.get("code") == null) {
                            if (_callback != null &&
                                SharedPreferencesUtil.getSharedPreferencesValue(
                                    _context, "gl_initdata",
                                    "default"
                                ).equals("default")) {
                                _callback.callback(
                                    Integer.valueOf("-10869601"),
                                    ErrorCodeUtil.getMessageByErrorCode(
                                        "-10869601", "网络超时"
                                    ),
                                    ""
                                );
                            }
                            return;
                        }

                        if (!"0".equals(resultMap.get("code"))) {
                            if (_callback != null) {
                                _callback.callback(
                                    0, "",
                                    SharedPreferencesUtil.getSharedPreferencesValue(
                                        _context, "gl_initdata",
                                        ""
                                    )
                                );
                            }
                            return;
                        }

                        String dataStr = (String) resultMap.get("data");
                        String clientConfigJson = "";

                        try {
                            // The config arrives as clientConfigJson inside the data JSON and is
                            // 3DES-decrypted with the session key; it is cached only after
                            // decryption succeeds, so a failure returns an empty string but keeps
                            // the previous cache.
                            JSONObject jo = new JSONObject(dataStr);
                            clientConfigJson = jo.optString("clientConfigJson", "");
                            clientConfigJson = DESUtil.des3decrypt(clientConfigJson, Config.RANDOM_KEY);
                            SharedPreferencesUtil.setSharedPreferences(_context, "gl_initdata", clientConfigJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                            clientConfigJson = "";
                        }

                        if (_callback != null) {
                            _callback.callback(0, "", clientConfigJson);
                        }
                    }

                    protected void onFailure(Map<?, ?> resultMap) {
                        if (_callback != null) {
                            _callback.callback(
                                0, "", SharedPreferencesUtil.getSharedPreferencesValue(
                                    _context, "gl_initdata",
                                    ""
                                )
                            );
                        }
                    }
                };

                GLRequestExecutor.doAsync(request);
            }
        });

    }

    /**
     * Area configuration is fetched without handshake or encryption; the data entry is passed
     * through as text with code 0.
     */
    public static void my_getAreaConfiguration(final ConfigurationCallback _callback) {
        GLPostRequest request = new GLPostRequest(RequestConstant.getAreaConfigurationUrl(), "",
            "") {

            protected void onSuccess(Map<?, ?> resultMap) {
                String dataStr = resultMap.get("data").toString();
                if (_callback != null) {
                    _callback.callback(0, "", dataStr);
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null) {
                    if (resultMap != null && resultMap.get("message") != null) {
                        _callback.callback(
                            -1, resultMap.get("message").toString(), ""
                        );
                    }
                    else {
                        _callback.callback(-1, "网络连接失败", "");
                    }

                }
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    // 获取商品信息
    public static void my_getProductConfiguration(final ConfigurationCallback _callback) {
        GLPostRequest request = new GLPostRequest(
            RequestConstant.getProductConfigurationUrl(), "", ""
        ) {

            // On success the product data is cached under "gl_productdata" only for offline games
            // with a non-null context field.
            protected void onSuccess(Map<?, ?> resultMap) {
                String dataStr = resultMap.get("data").toString();
                if (isOfflineGame && context != null) {
                    SharedPreferencesUtil.setSharedPreferences(context, "gl_productdata", dataStr);
                }
                if (_callback != null) {

                    _callback.callback(0, "", dataStr);
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null) {
                    // 先取本地缓存，没有则读取assets中的商品配置
                    String dataStr = null;
                    // Failure fallback order: the cached product data read through initContext,
                    // with "default" marking its absence, then the product JSON bundled in assets.
                    if (initContext != null) {
                        dataStr =
                            SharedPreferencesUtil.getSharedPreferencesValue(
                                initContext, "gl_productdata", "default"
                            );
                    }
                    if (dataStr == null || dataStr.equals("default")) {
                        if (initContext != null) {
                            dataStr = ProductJsonUtil.readAssetsProductJson(initContext);
                        }

                    }

                    // Only offline games get the fallback data, reported as success with code 0;
                    // online games get -1 with the server message or a network-failure text even
                    // when a cache exists.
                    if (isOfflineGame && dataStr != null) {
                        _callback.callback(0, "", dataStr);
                    }
                    else {
                        if (resultMap != null && resultMap.get("message") != null) {
                            _callback.callback(-1, resultMap.get("message").toString(), "");
                        }
                        else {
                            _callback.callback(-1, "网络连接失败", "");
                        }
                    }

                }
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    /**
     * Stores the area id and reports it with my_updateUserGameAreaInfo; a group id from an earlier
     * three-argument call is kept and sent too.
     */
    public static void my_setGameArea(Context context, String areaId) {
        if (context == null || StringUtils.isNull(areaId)) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        Config.AREA_ID = areaId;
        my_updateUserGameAreaInfo(context);
    }

    /**
     * Also sets the group id; a null or empty group is left out of the report, since
     * my_getGameGroup turns null into an empty string.
     */
    public static void my_setGameArea(Context context, String areaId, String groupId) {
        if (context == null || StringUtils.isNull(areaId)) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        Config.AREA_ID = areaId;
        Config.GROUP_ID = groupId;
        my_updateUserGameAreaInfo(context);
    }

    /**
     * Never returns null; a null area id becomes an empty string.
     */
    public static String my_getGameArea() {
        String area = Config.AREA_ID;
        if (area == null) {
            area = "";
        }
        return area;
    }

    public static String my_getGameGroup() {
        String group = Config.GROUP_ID;
        if (group == null) {
            group = "";
        }
        return group;
    }

    /**
     * Reports area, device id and user id without handshake, signature or encryption, and ignores
     * both outcomes.
     */
    public static void my_updateUserGameAreaInfo(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        LoginInfoModel loginInfo = getLoginInfo(context);
        String userid = loginInfo.getUserid();
        String deviceid = "" + IMEIUtil.getDeviceIdAndroidId(context);
        String postStr = "area=" + EncoderUtil.encode(my_getGameArea()) +
            "&deviceid=" + EncoderUtil.encode(deviceid) + "&userid=" +
            EncoderUtil.encode(userid);
        LogDebugger.info("deviceid", "deviceid " + deviceid);
        // A non-empty group takes the third position, keeping the keys in alphabetical order.
        if (my_getGameGroup().length() > 0) {
            postStr = "area=" + EncoderUtil.encode(my_getGameArea()) +
                "&deviceid=" + EncoderUtil.encode(deviceid) +
                "&group=" + EncoderUtil.encode(my_getGameGroup()) +
                "&userid=" + EncoderUtil.encode(userid);
        }

        GLPostRequest request = new GLPostRequest(
            RequestConstant.getLoginAreaUrl(),
            postStr, ""
        ) {

            protected void onSuccess(Map<?, ?> resultMap) {
            }

            protected void onFailure(Map<?, ?> resultMap) {
            }

        };
        GLRequestExecutor.doAsync(request);

    }

    /**
     * 获取关联跨应用id跳转接口
     * 
     * @param context
     * @param _callback
     */
    public static void my_getExtendAppList(final Context context, final my_extendAppListCallback _callback) {
        // Returns silently, without calling the callback, when not logged in or when no user id is
        // stored. No handshake runs here, so the Config.RANDOM_KEY from an earlier handshake is
        // used for signature and encryption.
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        LoginInfoModel loginInfo = getLoginInfo(context);
        String userid = loginInfo.getUserid();
        boolean isLogin = isLogin(context);
        if (!isLogin || StringUtils.isNULL(userid)) {
            return;
        }

        // Here the user id goes into the body without URL encoding, and the signature covers the
        // same raw string.
        String getStr = "userId=" + userid;

        final String sign = SignUtil.sign(Config.RANDOM_KEY, "userId=" + userid);

        try {
            getStr = DESUtil.des3encrypt(getStr, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            getStr = "";
        }
        GLPostRequest request = new GLPostRequest(RequestConstant.getExtendAppList(),
            getStr, sign) {
            // The data entry is decrypted and bound to ExtendAppModel; a decryption error binds an
            // empty string instead, and a failed request yields null.
            protected void onSuccess(Map<?, ?> resultMap) {
                String dataStr = resultMap.get("data").toString();
                try {
                    dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                    LogDebugger.debug(TAG, "response dataStr === " + dataStr);

                } catch (Exception e) {
                    e.printStackTrace();
                    dataStr = "";
                }
                if (_callback != null) {
                    ExtendAppModel extendAppList = JsonUtils.bindData(
                        dataStr, ExtendAppModel.class
                    );
                    _callback.callback(extendAppList);
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null) {
                    _callback.callback(null);
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    /**
     * 获取某个帐号已绑定的子账号
     * 
     * @param context
     * @param _callback
     */
    public static void my_getExtendAccs(final Context context, final my_extendAccsCallback _callback) {
        // Same guard and crypto as my_getExtendAppList, with the user id encoded in the body; the
        // decrypted reply is bound to ExtendAccsModel, and failure yields null.
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        LoginInfoModel loginInfo = getLoginInfo(context);
        String userid = loginInfo.getUserid();
        boolean isLogin = isLogin(context);
        if (!isLogin || StringUtils.isNULL(userid)) {
            return;
        }
        String sign = SignUtil.sign(Config.RANDOM_KEY, "userId=" + userid);
        String getStr = "userId=" + EncoderUtil.encode(userid);

        try {
            getStr = DESUtil.des3encrypt(getStr, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            getStr = "";
        }

        GLPostRequest request = new GLPostRequest(RequestConstant.getExtendAccs(), getStr,
            sign) {

            protected void onSuccess(Map<?, ?> resultMap) {
                String dataStr = resultMap.get("data").toString();
                try {
                    dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                    LogDebugger.debug(TAG, "response dataStr === " + dataStr);

                } catch (Exception e) {
                    e.printStackTrace();
                    dataStr = "";
                }
                if (_callback != null) {
                    ExtendAccsModel extendAccsModel = JsonUtils.bindData(
                        dataStr, ExtendAccsModel.class
                    );
                    _callback.callback(extendAccsModel);
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null) {
                    _callback.callback(null);
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    /**
     * 添加跨应用账号
     * 
     * @param context
     * @param callback
     */
    public static void my_addExtendAccs(final Context context, final my_extendAccsCallback callback) {
        // Posts to the add-accounts URL with the same body, guard and reply handling as
        // my_getExtendAccs.
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        LoginInfoModel loginInfo = getLoginInfo(context);
        String userid = loginInfo.getUserid();
        boolean isLogin = isLogin(context);
        if (!isLogin || StringUtils.isNULL(userid)) {
            return;
        }
        String sign = SignUtil.sign(Config.RANDOM_KEY, "userId=" + userid);
        String getStr = "userId=" + EncoderUtil.encode(userid);

        try {
            getStr = DESUtil.des3encrypt(getStr, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            getStr = "";
        }

        GLPostRequest request = new GLPostRequest(RequestConstant.addExtendAccs(), getStr,
            sign) {

            protected void onSuccess(Map<?, ?> resultMap) {
                String dataStr = resultMap.get("data").toString();
                try {
                    dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);

                } catch (Exception e) {
                    e.printStackTrace();
                    dataStr = "";
                }
                if (callback != null) {
                    ExtendAccsModel extendAccsModel = JsonUtils.bindData(
                        dataStr, ExtendAccsModel.class
                    );
                    callback.callback(extendAccsModel);
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (callback != null) {
                    callback.callback(null);
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    /**
     * 免登录获取跨应用票据
     * 
     * @param context
     * @param appid
     * @param mId
     * @param packageName
     * @param callback
     */
    public static void my_getCrossAppTicket(
        final Context context,
        String appid, String mId, final String packageName,
        final my_crossAppTicketCallback callback
    ) {
        // Gets a ticket for another app without a new login. It requires the login flag, returns
        // silently otherwise, and uses no handshake.
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        boolean isLogin = isLogin(context);
        if (!isLogin) {
            return;
        }

        LogDebugger.debug(TAG, "appid === " + appid + " mid === " + mId + " packageName === " + packageName);
        // The digest is built from the packageName argument, not this app's own package as in
        // my_thirdlogin.
        final String _signature = MD5Util.md5("packageName=" + packageName);

        String sign = SignUtil.sign(
            Config.RANDOM_KEY, "appid=" + appid + "&" +
                "mid=" + mId + "&packageName=" + packageName + "&" +
                "sign=" + _signature
        );
        String getStr = "appid=" + EncoderUtil.encode(appid) + "&" +
            "mid=" + EncoderUtil.encode(mId) + "&packageName=" + EncoderUtil.encode(packageName) + "&" +
            "sign=" + EncoderUtil.encode(_signature);

        try {
            getStr = DESUtil.des3encrypt(getStr, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            getStr = "";
        }

        GLPostRequest request = new GLPostRequest(RequestConstant.getCrossAppTicket(),
            getStr, sign) {
            protected void onSuccess(Map<?, ?> resultMap) {
                if (callback != null) {
                    // A missing data entry is reported as -2; a decrypted reply without "ticket"
                    // is reported as -1 from the catch.
                    if (resultMap == null || resultMap.get("data") == null) {
                        callback.callback(
                            -2, "网络超时，请稍候再试。",
                            new HashMap<String, String>()
                        );
                    }
                    else {

                        String dataStr = resultMap.get("data").toString();
                        try {
                            dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataStr = "";
                        }
                        try {

                            Map<String, String> otherInfo = new HashMap<String, String>();
                            JSONObject jo = new JSONObject(dataStr);
                            String ticket = jo.getString("ticket");
                            otherInfo.put("ticket", ticket);
                            callback.callback(0, "", otherInfo);

                        } catch (Exception e) {
                            callback.callback(
                                -1, "获取票据失败",
                                new HashMap<String, String>()
                            );
                            e.printStackTrace();
                        }
                    }
                }
            }

            protected void onFailure(Map<?, ?> resultMap) {
                if (callback != null && resultMap != null && resultMap.get("message") != null) {
                    callback.callback(
                        -1, resultMap.get("message").toString(),
                        new HashMap<String, String>()
                    );
                }
                else if (callback != null) {
                    callback.callback(
                        -1, "获取票据失败",
                        new HashMap<String, String>()
                    );
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    /**
     * 上报角色等级信息
     * 
     * @param context
     * @param roleName
     * @param roleLevel
     * @param package_source
     * @param mId 区服id
     * @param logId 用户id
     * @param callback
     */
    public static void my_reportRole(
        final Context context,
        String roleName, String roleLevel,
        String package_source,
        String mId,
        String logId,
        final my_reportRoleCallback callback
    ) {
        // Reports role name and level. The signature lists roleName, level, from, areaId, userId
        // in the same order as the body rather than alphabetically; package_source is sent as
        // "from", mId as "areaId" and logId as "userId".
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        boolean isLogin = isLogin(context);
        if (!isLogin) {
            return;
        }

        String sign = SignUtil.sign(
            Config.RANDOM_KEY, "roleName=" + roleName + "&" +
                "level=" + roleLevel + "&from=" + package_source + "&" +
                "areaId=" + mId + "&userId=" + logId
        );
        String getStr = "roleName=" + EncoderUtil.encode(roleName) + "&" +
            "level=" + EncoderUtil.encode(roleLevel) + "&from=" + EncoderUtil.encode(package_source) + "&" +
            "areaId=" + EncoderUtil.encode(mId) + "&" + "userId=" + EncoderUtil.encode(logId);

        try {
            getStr = DESUtil.des3encrypt(getStr, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            getStr = "";
        }

        GLPostRequest request = new GLPostRequest(RequestConstant.reportRole(),
            getStr, sign) {
            protected void onSuccess(Map<?, ?> resultMap) {
                // With a non-null callback, the decrypted data is returned as text under "data"
                // with code 0; the reply's code is not checked.
                if (callback != null) {
                    String dataStr = resultMap.get("data").toString();
                    try {
                        dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataStr = "";
                    }

                    Map<String, String> otherInfo = new HashMap<String, String>();

                    otherInfo.put("data", dataStr);
                    callback.callback(0, "", otherInfo);

                }
            }

            // The fixed failure text is the same one used by my_getCrossAppTicket.
            protected void onFailure(Map<?, ?> resultMap) {
                if (callback != null && resultMap != null && resultMap.get("message") != null) {
                    callback.callback(
                        -1, resultMap.get("message").toString(),
                        new HashMap<String, String>()
                    );
                }
                else if (callback != null) {
                    callback.callback(
                        -1, "获取票据失败",
                        new HashMap<String, String>()
                    );
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    public static String getDomain() {
        return Config.DOMAIN;
    }

    public static String getAppId() {
        return Config.APP_ID;
    }

    public static String getRandomKey() {
        return Config.RANDOM_KEY;
    }

    public static String getToken() {
        return Config.TOKEN;
    }

    public static String getMarketCode() {
        return ManifestUtil.getMarketCode();
    }

    /**
     * Device id used by the handshake and configuration requests, from the same IMEIUtil call as
     * the deviceid fields in the login methods.
     */
    public static String getDeviceId(Context context) {
        return IMEIUtil.getDeviceIdAndroidId(context);
    }

    /**
     * 设置游客登录激活流程中是否升级到手机账号
     * 
     * @param isUpgradeForLogin
     *            false：仅游客登录，true：游客登录后升级,默认为true
     */
    public static void setUpgradeForLogin(boolean isUpgradeForLogin) {
        GamePlus.isUpgradeForLogin = isUpgradeForLogin;
    }

    public static boolean isUpgradeForLogin() {
        return isUpgradeForLogin;
    }

    /**
     * 设置游客升级G家子账号模式登陆成功是否登陆子账号接口
     * 
     * @param guestSubLoginEnable
     *            true - 直接登陆,
     */
    public static void setGuestSubLoginEnable(boolean guestSubLoginEnable) {
        Assembly.guestSubLoginEnable = guestSubLoginEnable;
    }

    // 设置最后一次登陆的名
    public static void setLastLoginName(Context context, String lastLoginName) {
        // Stores the last login name under its own preference key; getLastLoginName returns an
        // empty string when none is stored.
        SharedPreferencesUtil.setSharedPreferences(context, "gl_lastlogin_mallaccount", lastLoginName);
    }

    public static String getLastLoginName(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_lastlogin_mallaccount", "");
    }

    public static String getSmsCenter() {
        return smsCenter;
    }

    public static void setSmsCenter(String smsCenter) {
        GamePlus.smsCenter = smsCenter;
    }

    /**
     * Chooses the SMS center number from a JSON map keyed by IMSI, falling back to its "default"
     * entry. Example: {"default":"X"} with an unlisted IMSI yields "X". Invalid JSON is logged and
     * the previous value kept.
     */
    public static void setSmsCenter(Activity _context, String contentJson) {
        try {
            JSONObject json = new JSONObject(contentJson);
            // The IMSI comes from the "imsi" entry of PhoneInfoUtil's info map.
            String imsi = PhoneInfoUtil.getInfo(_context).get("imsi");
            smsCenter = json.optString(imsi, null);
            if (smsCenter == null || smsCenter.length() == 0) {
                smsCenter = json.optString("default", null);
            }
        } catch (JSONException e) {
            LogDebugger.exception(e.getMessage());
        }
    }

    /**
     * 设置最大等待时间
     * 
     * @param waitTime
     *            默认最大等待时间（秒）
     */
    public static void setLoadWaitTime(int waitTime) {
        // Stores the wait time in seconds without any range check.
        loadWaitTime = waitTime;
    }

    public static int getLoadWaitTime() {
        return loadWaitTime;
    }

    /**
     * Records the portrait flag in Assembly, wraps the callback in one that forwards all three
     * values unchanged, and runs the order check asynchronously.
     */
    public static void checkOrderStatus(
        Activity act,
        String orderId, boolean isPortrait,
        final CheckPayOrderStatusCallback callback
    ) {
        Assembly.isPortrait = isPortrait;
        CheckPayOrderStatusCallback myCallback = new CheckPayOrderStatusCallback() {

            public void callback(
                int resultCode, String message,
                Map<String, String> retMap
            ) {
                callback.callback(resultCode, message, retMap);

            }
        };
        // The thread is handed to GLRequestExecutor.doAsync like a request and reports through the
        // wrapper.
        CheckPayOrderStatusThread cposThread = new CheckPayOrderStatusThread(act, orderId, myCallback);

        GLRequestExecutor.doAsync(cposThread);

    }

    /**
     * 预初始化
     * 
     * @param context
     */
    public static void preInitialize(Context context) {
        // Reads APPLICATION_PROMOTERID from manifest meta-data into Config.PROMOTERID and caches
        // it in preferences when non-empty, so my_initGame finds it there on later launches.
        Config.PROMOTERID = ManifestUtil.getMetaData(context, "APPLICATION_PROMOTERID");
        if (!StringUtils.isNull(Config.PROMOTERID)) {
            SharedPreferencesUtil.setSharedPreferences(context, "APPLICATION_PROMOTERID", Config.PROMOTERID);
        }
    }

    /**
     * 获取第三方登录返回的用户信息
     * 
     * @return
     */
    public static ThirdLoginInfoModel getThirdLoginInfoModel() {
        return thirdLoginInfoModel;
    }

    /**
     * 设置第三方登录返回的用户信息
     * 
     * @param thirdLoginInfoModel
     */
    public static void setThirdLoginInfoModel(ThirdLoginInfoModel thirdLoginInfoModel) {
        GamePlus.thirdLoginInfoModel = thirdLoginInfoModel;
    }

    public static List<AdInfoModel> getAdInfoModelList() {
        return adInfoModelList;
    }

    public static void setAdInfoModelList(List<AdInfoModel> adInfoModelList) {
        GamePlus.adInfoModelList = adInfoModelList;
    }

    /**
     * 下载用户协议和隐私政策
     *
     * @param model
     * @param context
     * @param filePath
     * @param _callback
     */
    public static void updateAgreement(Object model, Context context, String filePath, final Callback _callback) {
        // Downloads Config.AGREEMENT_URL into the app-private file named by filePath, resolved
        // through getFileStreamPath. The model argument is not read. Success reports 0, failure
        // reports the download's status code.
        File file = context.getFileStreamPath(filePath);
        GLDownloadRequest request = new GLDownloadRequest(Config.AGREEMENT_URL, file) {
            @Override
            protected void onSuccess(int code, Map<?, ?> resultMap) {
                LogDebugger.println("updateAgreement -> download success!!!!!!!!!!! url: " + Config.AGREEMENT_URL);
                if (_callback != null) {
                    _callback.callback(0, "");
                }
            }

            @Override
            protected void onFailure(int code, Map<?, ?> resultMap) {
                LogDebugger.println("updateAgreement -> download failure!!!!!!!!!!! url: " + Config.AGREEMENT_URL);
                if (_callback != null) {
                    _callback.callback(code, "");
                }
            }
        };
        GLRequestExecutor.doAsync(request);
    }

    /**
     * 获取用户隐私协议URL
     *
     * @param context context
     * @param _callback callback
     */
    public static void getAgreementUrl(final Context context, final String appId, final GetAgreementCallback _callback) {
        // Queries agreement URL information without handshake or encryption; both agreement
        // versions are sent empty with scene "optimise".
        if (context == null || _callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

        // 拼接请求参数。
        String postStr = "appId=" + EncoderUtil.encode(appId)
                + "&deviceid=" + EncoderUtil.encode(deviceid)
                + "&privacyPolicyVersion=" + EncoderUtil.encode("")
                + "&scene=optimise"
                + "&serviceAgreementVersion=" + EncoderUtil.encode("");

        GLPostRequest request = new GLPostRequest(
                RequestConstant.getAgreementUrl(), postStr, ""
        ) {
            @Override
            protected void onSuccess(Map<?, ?> resultMap) {
                if (_callback == null) {
                    return;
                }
                // Any reply other than code "0" gives -1 with the whole map's text after "map2: ";
                // a "0" reply without data gives -1 after "map: ". Otherwise the data is returned
                // under "data" with the server message or "success".
                if (resultMap == null || resultMap.get("code") == null || !"0".equals(resultMap.get("code"))) {
                    _callback.callback(-1, "map2: " + resultMap, new HashMap<String, String>());
                    return;
                }
                if (resultMap.get("data") == null) {
                    _callback.callback(-1, "map: " + resultMap, new HashMap<String, String>());
                    return;
                }

                String dataStr = (String) resultMap.get("data");
                HashMap<String, String> map = new HashMap<>();
                map.put("data", dataStr);
                _callback.callback(
                        0,
                        resultMap.get("message") == null
                                ? "success"
                                : resultMap.get("message").toString(),
                        map
                );
            }

            @Override
            protected void onFailure(Map<?, ?> resultMap) {
                // With a non-null map the server message, or "message is null", is reported as -1;
                // otherwise a fixed failure text.
                if (_callback != null && resultMap != null) {
                    _callback.callback(
                            -1,
                            resultMap.get("message") == null
                                    ? "message is null"
                                    : resultMap.get("message").toString(),
                            new HashMap<String, String>()
                    );
                }
                else {
                    _callback.callback(-1, "获取用户隐私协议失败", new HashMap<String, String>());
                }
            }
        };

        GLRequestExecutor.doAsync(request);
    }

    /**
     * 获取用户协议和隐私政策html的页面内容
     *
     * @param activity activity
     * @param _callback callback
     */
    public static void getAgreementContent(final Activity activity, final String appId, final GetAgreementCallback _callback) {
        // Same request and reply handling as getAgreementUrl, posted to the agreement content URL.
        if (activity == null || _callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        final String deviceid = IMEIUtil.getDeviceIdAndroidId(activity);

        // 拼接请求参数。
        String postStr = "appId=" + EncoderUtil.encode(appId)
                + "&deviceid=" + EncoderUtil.encode(deviceid)
                + "&privacyPolicyVersion=" + EncoderUtil.encode("")
                + "&scene=optimise"
                + "&serviceAgreementVersion=" + EncoderUtil.encode("");

        GLPostRequest request = new GLPostRequest(
                RequestConstant.getAgreementContent(), postStr, ""
        ) {
            @Override
            protected void onSuccess(Map<?, ?> resultMap) {
                if (_callback == null) {
                    return;
                }
                if (resultMap == null || resultMap.get("code") == null || !"0".equals(resultMap.get("code"))) {
                    _callback.callback(-1, "map2: " + resultMap, new HashMap<String, String>());
                    return;
                }
                if (resultMap.get("data") == null) {
                    _callback.callback(-1, "map: " + resultMap, new HashMap<String, String>());
                    return;
                }

                String dataStr = (String) resultMap.get("data");
                HashMap<String, String> map = new HashMap<>();
                map.put("data", dataStr);
                _callback.callback(
                        0,
                        resultMap.get("message") == null
                                ? "success"
                                : resultMap.get("message").toString(),
                        map
                );
            }

            @Override
            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null && resultMap != null) {
                    _callback.callback(
                            -1,
                            resultMap.get("message") == null
                                    ? "message is null"
                                    : resultMap.get("message").toString(),
                            new HashMap<String, String>()
                    );
                }
                else {
                    _callback.callback(-1, "获取用户协议和隐私政策html页面内容失败", new HashMap<String, String>());
                }
            }
        };

        GLRequestExecutor.doAsync(request);
    }

    /**
     * 新版本的隐私协议接口
     *
     * @param activity activity
     * @param _callback callback
     */
    public static void getAgreementContentNew(final Activity activity, final String appId, final String scene, final String version, final GetAgreementCallback _callback) {
        // Newer agreement request: the caller picks scene and version, the channel code comes from
        // the manifest, and platform is fixed to android; reply handling matches getAgreementUrl.
        if (activity == null || _callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // 拼接请求参数。
        String postStr = "appId=" + EncoderUtil.encode(appId)
                + "&scene=" + EncoderUtil.encode(scene)
                + "&channelCode=" + EncoderUtil.encode(ManifestUtil.getApplicationChannel(activity))
                + "&platform=android"
                + "&version=" + EncoderUtil.encode(version);

        GLPostRequest request = new GLPostRequest(
                RequestConstant.getAgreementAll(), postStr, ""
        ) {
            @Override
            protected void onSuccess(Map<?, ?> resultMap) {
                if (_callback == null) {
                    return;
                }
                if (resultMap == null || resultMap.get("code") == null || !"0".equals(resultMap.get("code"))) {
                    _callback.callback(-1, "map2: " + resultMap, new HashMap<String, String>());
                    return;
                }
                if (resultMap.get("data") == null) {
                    _callback.callback(-1, "map: " + resultMap, new HashMap<String, String>());
                    return;
                }

                String dataStr = (String) resultMap.get("data");
                HashMap<String, String> map = new HashMap<>();
                map.put("data", dataStr);
                LogDebugger.println("getAgreementContentNew -> message " + resultMap.get("message"));
                // The server message, or "success" when absent, is logged along with the full map
                // before the callback.
                String message = resultMap.get("message") == null
                        ? "success"
                        : resultMap.get("message").toString();
                LogDebugger.println("getAgreementContentNew -> map " + resultMap.toString());
                _callback.callback(0, message, map);
            }

            @Override
            protected void onFailure(Map<?, ?> resultMap) {
                if (_callback != null && resultMap != null) {
                    _callback.callback(
                            -1,
                            resultMap.get("message") == null
                                    ? "message is null"
                                    : resultMap.get("message").toString(),
                            new HashMap<String, String>()
                    );
                }
                else {
                    _callback.callback(-1, "获取用户协议和隐私政策html页面内容失败", new HashMap<String, String>());
                }
            }
        };

        GLRequestExecutor.doAsync(request);
    }

    /************************
     * CallBack
     **************************************/
    // 账号升级回调
    public static class MyUpgradeCallback implements LoginCallback {
        /**
         * Shows a toast for the result of an account upgrade: code 0 with a map shows the user id,
         * code 1 shows a cancel message, and other codes show nothing.
         */
        final Activity context;

        public MyUpgradeCallback(Activity context) {
            this.context = context;
        }

        @Override
        public void callback(int resultCode, String message, Map<String, String> retMap) {
            LogDebugger.debug(TAG, "MyLoginCallback code " + resultCode);
            if (resultCode == 0) {
                if (retMap != null) {
                    String userid = retMap.get("userid");
                    ToastUtil.showMessage(context, "账号升级成功:userid=" + userid);
                }
            }
            else if (resultCode == 1) {
                ToastUtil.showMessage(context, "取消升级");
            }
        }
    }

    /**
     * Two-value result used by doAutoLogin, checkTokenWithAutoLogin and updateAgreement, where 0
     * means success.
     */
    public interface Callback {
        void callback(int resultCode, String message);
    }

    /**
     * Makes my_getProductConfiguration cache product data on success and answer from the cache or
     * assets when the request fails.
     */
    public static boolean isOfflineGame = false;
    private static PayCallback paycallback = null;
    private static GlobalCallback mGlobalCallback = null;
    /**
     * Starts true and is set false by my_guestLoginWithPay.
     */
    private static boolean isOlGame = true;
    /**
     * Preference key under which my_payCheckOrderStatus reads the pending order id.
     */
    public static String mOrderIdGuest = "orderIdGuest";
    /**
     * Created when the class is initialized, so it binds to the Looper of that thread, which must
     * have one for new Handler() to succeed.
     */
    public static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose what equals needLoopsmsup resends the stored one-step login body and
            // signature; replies go to the static callback set by the latest my_oneStepLogin, and
            // other what values are ignored.
            if (msg.what == needLoopsmsup) {
                System.out.println("handleMessage timecount=" + timeCount);
                GLPostRequest loopRequest = new GLPostRequest(
                    RequestConstant.getLoopsmsupUrl(),
                    postStr, sign
                ) {
                    protected void onSuccess(Map<?, ?> response) {
                        callback.callback(response);
                    }

                    protected void onFailure(Map<?, ?> response) {
                        callback.callback(response);
                    }
                };
                GLRequestExecutor.doAsync(loopRequest);
            }
        }
    };

}
