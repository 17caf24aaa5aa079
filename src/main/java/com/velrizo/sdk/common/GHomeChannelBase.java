/*
 * Implements the shared flow that each channel subclass plugs into: the privacy-agreement prompts,
 * SDK initialization, login with server verification, logout, account switching and payment.
 * Subclasses supply the channel-specific steps through the abstract channel* methods and the URL,
 * version and key getters. Initialization first settles the agreement through agreementAction or
 * doPrivacyAgreement, then reads the channel config from assets, starts GamePlus and calls
 * channelInitialUI; loginUI and payUI refuse to run until that sets isInitial. A channel login is
 * verified by a handshake plus an encrypted login request, whose response fills loginData and
 * userid, and payment later needs userid. Agreement state lives in instance flags (agreeFlag,
 * isSdkAgreement, isFromSwitchAccount) and in shared preferences such as "agreement_status", whose
 * scene value ("ghome_install", "ghome_reopen" or "ghome_logout") is sent with each agreement
 * request.
 */
package com.velrizo.sdk.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.shengqu.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.callback.CheckPayOrderStatusCallback;
import com.galmera.gameplus.callback.ConfigurationCallback;
import com.galmera.gameplus.callback.GetAgreementCallback;
import com.galmera.gameplus.callback.LogoutCallback;
import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.callback.my_handshakeCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.AgreementOperationDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.google.gson.Gson;
import com.galmera.gameplus.impl.AgreementUtilNew;
import com.galmera.gameplus.impl.LoginLimitDialog;
import com.galmera.gameplus.impl.RealNameDialog;
import com.galmera.gameplus.impl.bean.AgreementDetail;
import com.galmera.gameplus.impl.bean.GetAgreementVersionAContent;
import com.galmera.gameplus.log.GAPMReport;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.network.RequestConstant;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.PermissionMgrHelper;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ghome sdk 各渠道实现的基类
 *
 */
public abstract class GHomeChannelBase extends GHomeApiBase {

    /**
     * Shared-preferences key for the log switch. initialChannel writes it from the app
     * configuration response, and afterAgreementInit reads it (defaulting to true) when it calls
     * GamePlus.setLogEnabled, so a changed value takes effect on the next initialization rather
     * than the current one.
     */
    private static final String LOG_ENABLE_KEY = "LOG_ENABLE_KEY";
    /**
     * One HashMap instance passed as the extra of many callbacks across all calls; it stays empty
     * only as long as no receiver adds entries to it.
     */
    protected static final Map<String,String> EMPTY_MAP = new HashMap<String,String>();

    // 协议是否有更新待用户选择
    public static boolean isAgreementUpdateForSelect = false;

    // 是否已初始化成功
    private boolean isInitial = false;

    /**
     * Recomputed on every getConfigMap call from whether assets/ghome/config.dat exists; true
     * selects that file and the decrypt step, false the plain config.json.
     */
    private boolean isConfigEncrypted = true;

    // 横竖屏
    private int screenOrientation = 0;

    // 记录用户ID
    private String userid = "";

    //记录用户协议是否同意
    private boolean agreeFlag = false;

    // 登录信息
    private Map<String, String> loginData = new HashMap<String, String>();

    //切换账号接口回调
    private IGHomeApi.Callback mSwitchCallback;


    //切换账号标志位
    private boolean isChannelSwitchAccount =false;

    /**
     * In this class it is only ever assigned false, in onUserAgreement, when the user refuses the
     * agreement during a pending account switch.
     */
    private boolean hasLoginView = false;
    //是否SDK正在处理用户协议
    private boolean isSdkAgreement =false;

    //是否点击了切换账号
    private boolean isFromSwitchAccount = false;
    //是否首次申请权限
    private boolean isFirstPermission = true;

    /**
     * Starts at 0 and is set from the config "orientation" entry by afterAgreementInit and
     * channelStartSplashActivity; activate and checkOrderStatus compare it with Portrait to choose
     * their layout flag.
     */
    protected int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Returns the live field rather than a copy: thirdLoginReq merges each login response into it,
     * and logoutUI, onDestroy and channel logout codes clear it, so anyone holding the reference
     * sees those changes.
     */
    protected Map<String, String> getLoginData() {
        return loginData;
    }

    /**
     * Maps the config "floatIconPos" string to a FloatIconPosition constant using exact,
     * case-sensitive matches. A missing, empty or unknown value falls back to Auto; for example
     * "LeftTop" gives LeftTop, but "lefttop" gives Auto. The config asset is read and parsed again
     * on every call.
     */
    protected int getFloatIconPos(Context activity) {
        Map<String, String> configMap = getConfigMap(activity);
        String pos = configMap.get("floatIconPos");

        if( StringUtils.isEmpty(pos)) {
            return IGHomeApi.FloatIconPosition.Auto;
        }else {
            if(pos.equals("LeftTop"))
                return IGHomeApi.FloatIconPosition.LeftTop;
            else if(pos.equals("LeftMiddle"))
                return IGHomeApi.FloatIconPosition.LeftMiddle;
            else if(pos.equals("LeftBottom"))
                return IGHomeApi.FloatIconPosition.LeftBottom;
            else if(pos.equals("RightTop"))
                return IGHomeApi.FloatIconPosition.RightTop;
            else if(pos.equals("RightMiddle"))
                return IGHomeApi.FloatIconPosition.RightMiddle;
            else if(pos.equals("RightBottom"))
                return IGHomeApi.FloatIconPosition.RightBottom;
            else if(pos.equals("MiddleTop"))
                return IGHomeApi.FloatIconPosition.MiddleTop;
            else if(pos.equals("MiddleBottom"))
                return IGHomeApi.FloatIconPosition.MiddleBottom;
            else
                return IGHomeApi.FloatIconPosition.Auto;
        }
    }

    /**
     * Flattens the top level of a JSON object into string pairs, turning each value into text with
     * toString. For example, {"a":1,"b":{"c":2}} gives a="1" and b holding the nested object's
     * JSON text, and a JSON null becomes the text "null". Any exception, such as unparsable text,
     * is printed, and the entries gathered so far (usually none) are returned, so callers must
     * treat a missing key as failure rather than expect an exception.
     */
    protected Map<String, String> json2Map(String json) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // org.json's keys() returns a raw Iterator, so each key has to be cast to String.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = (String) keys.next();
                String value = jsonObject.get(key) != null ? jsonObject.get(key).toString() : null;

                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Lists the asset sub-directory and looks for an exact, case-sensitive file name; an
     * IOException from list is swallowed and reported as "not found".
     */
    private boolean isAssetsFileExists(Context mContext, String subDir, String fileName) {
        AssetManager am = mContext.getAssets();
        boolean isFileExists = false;

        try {
            String[] files = am.list(subDir);
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(fileName)) {
                    isFileExists = true;
                    break;
                }
            }
        } catch (IOException e) {
        }

        return isFileExists;
    }

    /**
     * Reads the channel config from the APK assets and returns it as a flat string map, preferring
     * ghome/config.dat over ghome/config.json when both exist. Any failure in opening, decrypting
     * or parsing is printed and yields an empty or partial map instead of an exception, so callers
     * check for the keys they need, such as "orientation". Nothing is cached: each call lists,
     * reads and, for the .dat file, decrypts the asset again.
     */
    public Map<String, String> getConfigMap(Context activity) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            String configFileName = "ghome/config.json";
            // The existence check decides both which file is opened and whether the bytes are
            // decrypted; the two must agree, or the JSON parse fails and an empty map comes back.
            isConfigEncrypted = isAssetsFileExists(activity, "ghome", "config.dat");
            if (isConfigEncrypted) {
                configFileName = "ghome/config.dat";
            }

            InputStream inputStream = activity.getAssets().open(configFileName);

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            if (isConfigEncrypted) {
                // Only the .dat file goes through AESUtil.decrypt; the bytes it returns must be
                // UTF-8 JSON in the same shape as config.json.
                buffer = AESUtil.decrypt(buffer, "YOUR_CONFIG_AES_KEY");
            }

            String config = new String(buffer, "UTF-8");
            LogDebugger.println("GHomeChannelBase.getConfigMap() config=" + config);
            map = json2Map(config);

            // Defaults the login-limit switch to "0" when a readable config does not mention it,
            // so thirdLoginReq skips the extra login-limit request; an explicit value in the
            // config is kept.
            if (!map.containsKey("login_limit_enable")) {
                map.put("login_limit_enable", "0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Builds a form body of key=value pairs joined by '&'. Only the values go through
     * EncoderUtil.encode; keys are appended as they are. Pair order follows HashMap iteration, not
     * insertion order, so the server must not depend on order. For example, {"userid":"u1"} gives
     * "userid=" followed by the encoded u1, with no leading '&' because the buffer is still empty
     * at the first pair.
     */
    protected String map2QueryString(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(EncoderUtil.encode(value));
        }

        return sb.toString();
    }
    /**
     * Switches accounts by logging out through the inherited logout. Only when this SDK is
     * handling the agreement (isSdkAgreement) does it then mark the next agreement scene as
     * "ghome_logout", set isFromLogout and re-enter loginUI with the stored callback, so loginUI
     * asks for agreement again through beforeLoginAgree. When the channel owns the agreement, this
     * method calls no callback after logout.
     */
    @Override
    protected void switchAccountUI(final Activity activity, IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeChannelBase.switchAccountUI()1 -> ");
        // Kept in a field because the re-login, which starts inside an asynchronous logout
        // callback, must report to this same callback.
        this.mSwitchCallback = callback;
        this.logout(activity, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String msg, Map<String, String> extra) {
                if(isSdkAgreement()){
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");
                    LogDebugger.println("GHomeChannelBase.switchAccountUI()1 ->loginUI ");
                    setIsFromLogout(true);
                    loginUI(activity,mSwitchCallback);
                }
            }
        });
    }
    /**
     * 切换账号
     *
     * @param activity
     */
    @Override
    protected void switchAccountUI(final Activity activity,final IGHomeApi.Callback agreementCallback, IGHomeApi.Callback callback) {
        // Three-argument variant. The SDK-agreement path matches the two-argument one. When the
        // channel owns the agreement, it fetches the current "ghome_logout" agreement and hands it
        // to agreementCallback so the game can show its own privacy dialog. The game's answer
        // later arrives in onUserAgreement, which sees isFromSwitchAccount and either runs loginUI
        // with mSwitchCallback or fails the switch with ERROR_LOGIN_FAILED. If agreementCallback
        // is null, nothing follows the logout.
        LogDebugger.println("GHomeChannelBase.switchAccountUI()2 -> ");
        isChannelSwitchAccount =false;
        this.mSwitchCallback = callback;

        this.logout(activity, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String msg, Map<String, String> extra) {
                if(isSdkAgreement()){
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");
                    setIsFromLogout(true);
                    LogDebugger.println("GHomeChannelBase.switchAccountUI()2 ->loginUI ");
                    loginUI(activity,mSwitchCallback);

                }else {
                    if (agreementCallback != null) {
                        // Set before the request so that the next onUserAgreement call is treated
                        // as the answer for this switch; onUserAgreement clears the flag when it
                        // acts on it.
                        isFromSwitchAccount = true;
                        GamePlus.getAgreementContentNew(activity, Config.APP_ID, "ghome_logout",
                                SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0"), new GetAgreementCallback() {
                                    @Override
                                    public void callback(int code, String msg, Map<String, String> map) {
                                        JSONObject dataObject = new JSONObject(map);
                                        // Gson turns the "data" text into the agreement bean; a
                                        // missing "data" entry gives null, which leaves extra
                                        // empty.
                                        GetAgreementVersionAContent data = new Gson().fromJson(map.get("data"), GetAgreementVersionAContent.class);

                                        Map<String, String> extra = new HashMap<String, String>();
                                        if (0 == code && null != data) {
                                            // The server version is stored before the user
                                            // answers, so the next agreement request sends it as
                                            // the local version.
                                            SharedPreferencesUtil.setSharedPreferences(activity, "KEY_AGREEMENT_VERSION_NEW", data.version + "");
                                            extra.put("status", "" + data.status);
                                            extra.put("version", "" + data.version);

                                            // Status "1" marks content that needs a dialog. Only
                                            // then is the type 0 entry (the full privacy content)
                                            // copied into extra as privacyContent and privacyUrl.
                                            // For example, items of type 0, 1 and 2 add just the
                                            // type 0 content and its url; types 1 and 2 are
                                            // ignored on this path.
                                            if (("" + data.status).equals("1")) {
                                                for (AgreementDetail item : data.agreements) {
                                                    if (null != item) {
                                                        if (item.type == 0) {
                                                            extra.put("privacyContent", item.content);
                                                            extra.put("privacyUrl", item.url);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Called on every outcome, including a failed request,
                                        // which gives the request's own code and an empty extra.
                                        // The fixed message tells the caller to handle the privacy
                                        // dialog itself.
                                        agreementCallback.callback(code, "请做隐私协议弹框处理", extra);
                                    }
                                });
                    }
                }
                LogDebugger.println("GHomeChannelBase.switchAccountUI() -> end");
            }
        });
    }
    /**
     * True only after doPrivacyAgreement, or an initializeUI without a prior agreement, has set
     * it. It is never reset in this class, so from then on the SDK owns the agreement prompts for
     * login, logout and account switches on this instance.
     */
    @Override
    protected boolean isSdkAgreement(){
        LogDebugger.println("GHomeChannelBase.isSdkAgreement() -> isSdkAgreement:"+isSdkAgreement);
        return isSdkAgreement;
    }
    /**
     * Re-checks the agreement for the "ghome_logout" scene before a login that follows a logout,
     * sending the locally stored version. Only a successful response with status 1 opens a dialog.
     * No update, a failed request and unreadable data all call loginCallback with 0, so login goes
     * on in those cases.
     */
    @Override
    protected void beforeLoginAgree(Activity activity, IGHomeApi.Callback loginCallback){
        // 提示用户隐私协议并等待用户同意
        LogDebugger.println("GHomeChannelBase.beforeLoginAgree() ->");
        // Defaults to "0" when no version has been stored yet, for example on a first install.
        String versionLocal = SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0");
        GamePlus.getAgreementContentNew(activity, Config.APP_ID, "ghome_logout", versionLocal, new GetAgreementCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> map) {
                JSONObject dataObject = new JSONObject(map);
                GetAgreementVersionAContent data = new Gson().fromJson(map.get("data"), GetAgreementVersionAContent.class);
                //status为1时协议内容有更新，需要弹框
                if(0 == code && null != data && 1 == data.status) {
                    LogDebugger.println("GHomeChannelBase.beforeLoginAgree() ->code:"+ code+" data.status:"+data.status+" data.version:"+data.version+" data..agreements.size():"+ data.agreements);
                    String agreementService = null;
                    String agreementPrivacy = null;
                    String agreementAllContent = null;
                    // Captured before the dialog opens, so the listener stores exactly the version
                    // whose content was shown.
                    int versionNew = data.version;
                    //type 隐私协议类型；0：隐私协议全部内容，1：用户服务协议，2：隐私政策。status为1时有值
                    for (AgreementDetail item : data.agreements) {
                        if (null != item) {
                            if (item.type == 1) {
                                agreementService = item.url;
                            } else if(item.type == 2){
                                agreementPrivacy = item.url;
                            } else if(item.type == 0){
                                agreementAllContent = item.content;
                            }
                        }
                    }
                    // Copied into final locals so the anonymous listener can capture them; a type
                    // that is absent from the response stays null.
                    final String finalAgreementService = agreementService;
                    final String finalAgreementPrivacy = agreementPrivacy;
                    final String finalAgreementAllContent = agreementAllContent;
                    // The dialog theme is looked up by name in the app's resources at run time.
                    int themeId = ResourceFinder.getStyleId(activity, "gl_app_theme_light");
                    final AgreementOperationDialog agreementDialog = new AgreementOperationDialog(activity, themeId);
                    // The dialog is given the full type 0 content text, not a URL, whatever the
                    // setter is called.
                    agreementDialog.setContentUrl(finalAgreementAllContent);

                    agreementDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {

                        @Override
                        public void onOperateCallback(boolean isAgree) {
                            // The URLs and the stored agreement version are updated whichever
                            // button the user presses, before the answer is checked.
                            Config.AGREEMENT_URL_SERVICE = finalAgreementService;
                            Config.AGREEMENT_URL_PRIVACY = finalAgreementPrivacy;
                            LogDebugger.println("GHomeChannelBase.beforeLoginAgree() ->agreementDialog:+isAgree:"+isAgree);
                            AgreementUtilNew.updateAgreementVersion(activity, versionNew + "", Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                            if(isAgree){
                                // onUserAgreement is called only on agreement; a refusal is
                                // expressed through the -1 callback and the "ghome_logout" scene
                                // instead.
                                onUserAgreement(activity, false, true);
                            }
                            // Chooses the scene for the next agreement request: "ghome_reopen"
                            // after agreeing, "ghome_logout" after refusing so the question is
                            // asked again.
                            SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", (isAgree)?"ghome_reopen":"ghome_logout");
                            SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", isAgree);
                            // 0 lets loginUI continue to afterLoginAgree, and lets initialChannel
                            // continue to thirdLogin; -1 makes both clear agreeFlag and report
                            // -100.
                            loginCallback.callback((isAgree ? 0 : -1), "", new HashMap<String, String>(0));
                        }
                    });
                    agreementDialog.show();
                } else {
                    // Reached for status other than 1, a non-zero code or missing data; all of
                    // them count as success for login.
                    loginCallback.callback(0, "", new HashMap<String, String>(0));
                }
            }
        });
    }

    /**
     * Records the user's answer. The base class, agreeFlag, the "agreement_checkbox_selected"
     * preference and then the channel hook all see it, in that order. If an account switch is
     * waiting for this answer, the flag is cleared before acting, so nested agreement calls made
     * by loginUI do not repeat the switch. Agreement then re-enters loginUI; refusal fails the
     * switch with ERROR_LOGIN_FAILED.
     */
    @Override
    public void onUserAgreement(Activity activity, boolean showAgement, boolean agree) {
        super.onUserAgreement(activity, showAgement, agree);
        this.agreeFlag = agree;
        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", agree);
        LogDebugger.println("GHomeChannelBase.onUserAgreement() -> start");
        // Runs after agreeFlag and the preference are updated, so an override of
        // channelOnUserAgreement already sees the new state.
        channelOnUserAgreement(activity, showAgement, agree);
        LogDebugger.println("GHomeChannelBase.onUserAgreement() -> end");

        if(isFromSwitchAccount) {
            isFromSwitchAccount = false;
            if (agree) {
                loginUI(activity, mSwitchCallback);
            } else {
                hasLoginView = false;
                doCallback(activity, mSwitchCallback, Constants.ERROR_LOGIN_FAILED, "用户不同意隐私政策，切换账号失败", new HashMap<String, String>());
            }
        }
    }
    /**
     * Marks the next agreement request as scene "ghome_reopen"; it is used when the response has
     * nothing new to accept.
     */
    private void resetAgreementScene(Context activity) {
        LogDebugger.println("GHomeChannelBase.resetAgreementScene() -> ");
        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_reopen");
    }

    /**
     * 弹出用户隐私协议弹框
     *
     * @param activity
     */
    @Override
    public void doPrivacyAgreement(final Activity activity, String gameId, final IGHomeApi.Callback agreementCallback) {
        // Public entry for the agreement prompt. It marks the SDK as owner of agreement handling,
        // loads the cached URLs into Config, and requests the agreement for the scene stored in
        // "agreement_status" (default "ghome_install") with the stored version. A failed request
        // offers one retry through a dialog; a second failure, or the cancel button, ends with
        // ERROR_AGREEMENT_FAILED. A good response goes to afterPrivacyShow, which prompts or
        // auto-accepts. channelStartSplashActivity runs first and reads orientation from the
        // config.
        channelStartSplashActivity(activity);
        LogDebugger.println("GHomeChannelBase.doPrivacyAgreement() -> ");
        // Set before the request, so isSdkAgreement already reports true to the login, logout and
        // switch paths while the dialog is open.
        isSdkAgreement =true;
        super.doPrivacyAgreement(activity, gameId, agreementCallback);
        // Seeds Config with the URLs cached from the last accepted agreement, so they are
        // available even if this request fails.
        Config.AGREEMENT_URL_PRIVACY = AgreementUtilNew.getAgreementPrivacyUrl(activity);
        Config.AGREEMENT_URL_SERVICE = AgreementUtilNew.getAgreementServiceUrl(activity);
        String versionLocal = SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0");
        // The scene defaults to "ghome_install" until some flow writes "ghome_reopen" or
        // "ghome_logout".
        final String reqScene = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_status", "ghome_install");
        ManifestUtil.initMarketCode(activity);
        GamePlus.getAgreementContentNew(activity, gameId, reqScene, versionLocal, new GetAgreementCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> map) {
                GetAgreementVersionAContent data = new Gson().fromJson(map.get("data"), GetAgreementVersionAContent.class);
                // A non-zero code and data that Gson cannot produce are both treated as failure
                // and lead to the retry dialog.
                if(0 != code || null == data) {
                    final CommonDialog commonDialog = new CommonDialog.Builder(activity)//创建Dialog构建器
                            .setDescribe2(ResourceFinder.getString(activity, "gl_agreement_retry"))//设置提示消息
                            .setHighlightColor(Color.TRANSPARENT)
                            .setConfirmStr(ResourceFinder.getString(activity, "dlg_autologin_cancel"))
                            .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // The retry repeats the same request with the same scene and
                                    // version; if it fails as well, the flow ends without offering
                                    // another retry.
                                    GamePlus.getAgreementContentNew(activity, gameId, reqScene, versionLocal, new GetAgreementCallback() {
                                        @Override
                                        public void callback(int code, String msg, Map<String, String> map) {
                                            GetAgreementVersionAContent data = new Gson().fromJson(map.get("data"), GetAgreementVersionAContent.class);
                                            if(0 == code && null != data) {
                                                afterPrivacyShow(activity, gameId, agreementCallback, data);
                                            } else {
                                                agreeFlag = false;
                                                doCallback(activity, agreementCallback, Constants.ERROR_AGREEMENT_FAILED, "隐私政策接口协议内容为空, 该接口失败", new HashMap<String, String>());
                                            }
                                        }
                                    });
                                }
                            })
                            .setCancelStr(ResourceFinder.getString(activity, "dlg_loginclose_ok"))
                            .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // Clearing agreeFlag makes a later initializeUI run the
                                    // agreement step again.
                                    agreeFlag = false;
                                    doCallback(activity, agreementCallback, Constants.ERROR_AGREEMENT_FAILED, "隐私政策接口协议内容为空, 该接口失败", new HashMap<String, String>());
                                }
                            })
                            .isCustomAlertDialog(true)
                            .create();
                    commonDialog.show();//显示Dialog
                } else {
                    afterPrivacyShow(activity, gameId, agreementCallback, data);
                }
            }
        });
    }

    /**
     * Handles a usable agreement response. Status 1 shows the content for the user to accept; any
     * other status is taken as already agreed. Accepting stores the new URLs and version and
     * reports 0. A first refusal opens a prompt whose retry button shows the content once more, so
     * the user can refuse at most twice before ERROR_AGREEMENT_FAILED. Null data returns without
     * calling agreementCallback.
     */
    private void afterPrivacyShow(final Activity activity, String gameId, final IGHomeApi.Callback agreementCallback, GetAgreementVersionAContent data) {
        if (null == data) {
            return;
        }
        if(1 == data.status) {
            String agreementService = null;
            String agreementPrivacy = null;
            String agreementAllContent = null;
            //type 隐私协议类型；0：隐私协议全部内容，1：用户服务协议，2：隐私政策。status为1时有值
            for (AgreementDetail item : data.agreements) {
                if (null != item) {
                    if (item.type == 1) {
                        agreementService = item.url;
                    } else if(item.type == 2){
                        agreementPrivacy = item.url;
                    } else if(item.type == 0){
                        agreementAllContent = item.content;
                    }
                }
            }
            final String finalAgreementService = agreementService;
            final String finalAgreementPrivacy = agreementPrivacy;
            final String finalAgreementAllContent = agreementAllContent;
            // Final because the retry prompt builds a second agreement dialog with the same theme.
            final int themeId = ResourceFinder.getStyleId(activity, "gl_app_theme_light");
            final AgreementOperationDialog agreementDialog = new AgreementOperationDialog(activity, themeId);
            agreementDialog.setContentUrl(finalAgreementAllContent);

            agreementDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {

                @Override
                public void onOperateCallback(boolean isAgree) {
                    if (isAgree) {
                        // onUserAgreement runs before the Config update and the callback, so the
                        // channel hook and the checkbox preference are set by the time the caller
                        // continues.
                        onUserAgreement(activity, true, true);
                        Config.AGREEMENT_URL_SERVICE = finalAgreementService;
                        Config.AGREEMENT_URL_PRIVACY = finalAgreementPrivacy;
                        // Stores the accepted version together with both URLs through
                        // AgreementUtilNew; this happens only when the user agrees on this path.
                        AgreementUtilNew.updateAgreementVersion(activity, data.version + "", Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                        agreeFlag = true;
                        doCallback(activity, agreementCallback, 0, "协议接口成功", new HashMap<String, String>());
                    } else {
                        // A first refusal is not final: this prompt asks the user to re-read,
                        // offering retry and cancel buttons.
                        final CommonDialog commonDialog = new CommonDialog.Builder(activity)//创建Dialog构建器
                                .setDescribe2(ResourceFinder.getString(activity, "gl_reread_privacy_text"))//设置提示消息
                                .setHighlightColor(Color.TRANSPARENT)
                                .setConfirmStr("重试")
                                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        // Built fresh from the captured content and theme; the
                                        // first dialog instance is not reused.
                                        final AgreementOperationDialog reReadAgreementDialog = new AgreementOperationDialog(activity, themeId);
                                        reReadAgreementDialog.setContentUrl(finalAgreementAllContent);
                                        reReadAgreementDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {
                                            @Override
                                            public void onOperateCallback(boolean isAgree) {
                                                if (isAgree) {
                                                    onUserAgreement(activity, true, true);
                                                    Config.AGREEMENT_URL_SERVICE = finalAgreementService;
                                                    Config.AGREEMENT_URL_PRIVACY = finalAgreementPrivacy;
                                                    AgreementUtilNew.updateAgreementVersion(activity, data.version + "", Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                                                    agreeFlag = true;
                                                    doCallback(activity, agreementCallback, 0, "协议接口同意成功", new HashMap<String, String>());
                                                } else {
                                                    // Refusal on the re-read dialog is final; agreeFlag
                                                    // is cleared and ERROR_AGREEMENT_FAILED is reported.
                                                    agreeFlag = false;
                                                    onUserAgreement(activity, true, false);
                                                    doCallback(activity, agreementCallback, Constants.ERROR_AGREEMENT_FAILED, "用户拒绝隐私政策，该接口失败", new HashMap<String, String>());
                                                }
                                            }
                                        });
                                        reReadAgreementDialog.show();
                                    }
                                })
                                .setCancelStr("取消")
                                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        agreeFlag = false;
                                        // Cancel on the re-read prompt ends the flow the same way,
                                        // without showing the content again.
                                        onUserAgreement(activity, false, false);
                                        doCallback(activity, agreementCallback, Constants.ERROR_AGREEMENT_FAILED, "用户拒绝隐私政策，该接口失败", new HashMap<String, String>());
                                    }
                                })
                                .create();
                        commonDialog.show();//显示Dialog
                    }
                }
            });
            agreementDialog.show();
        } else {
            // A status other than 1 means there is nothing new to accept, so the user is treated
            // as agreeing without a dialog and the scene is reset to "ghome_reopen".
            onUserAgreement(activity, false, true);
            SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", true);
            agreeFlag = true;
            resetAgreementScene(activity);
            doCallback(activity, agreementCallback, 0, "协议接口成功", new HashMap<String, String>());
        }
    }
    /**
     * Agreement step of initializeUI. It uses the same request and single-retry failure dialog as
     * doPrivacyAgreement, but it reports 0 or -1 to its callback with a null extra and shows
     * content through dealAgreementContent. On acceptance it also calls checkPermissionFirst to
     * ask for storage and phone-state permissions. The stored scene defaults to "ghome_install" as
     * in doPrivacyAgreement.
     */
    private void agreementAction(final Activity activity, String gameId, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeChannelBase.agreementAction() -> ");
        Config.AGREEMENT_URL_PRIVACY = AgreementUtilNew.getAgreementPrivacyUrl(activity);
        Config.AGREEMENT_URL_SERVICE = AgreementUtilNew.getAgreementServiceUrl(activity);
        String versionLocal = SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0");
        final String reqScene = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_status", "ghome_install");
        ManifestUtil.initMarketCode(activity);
        GamePlus.getAgreementContentNew(activity, gameId, reqScene, versionLocal, new GetAgreementCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> map) {
                GetAgreementVersionAContent data = new Gson().fromJson(map.get("data"), GetAgreementVersionAContent.class);
                if(0 != code || null == data) {
                    JSONObject dataObject = new JSONObject(map);
                    final CommonDialog commonDialog = new CommonDialog.Builder(activity)//创建Dialog构建器
                            .setDescribe2(ResourceFinder.getString(activity, "gl_agreement_retry"))//设置提示消息
                            .setHighlightColor(Color.TRANSPARENT)
                            .setConfirmStr(ResourceFinder.getString(activity, "dlg_autologin_cancel"))
                            .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    GamePlus.getAgreementContentNew(activity, gameId, reqScene, versionLocal, new GetAgreementCallback() {
                                        @Override
                                        public void callback(int code, String retryMsg, Map<String, String> map) {
                                            GetAgreementVersionAContent data = new Gson().fromJson(map.get("data"), GetAgreementVersionAContent.class);
                                            if(0 == code && null != data) {
                                                if (data.status == 1) {
                                                    // Updated content found on the retry goes through
                                                    // the same dialog flow as a first-time success.
                                                    dealAgreementContent(activity, data.version, data, callback);
                                                } else {
                                                    onUserAgreement(activity, false, true);
                                                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", true);
                                                    agreeFlag = true;
                                                    resetAgreementScene(activity);
                                                    // The callback fires before checkPermissionFirst, so
                                                    // afterAgreementInit starts before the permission
                                                    // request is issued.
                                                    callback.callback(0, "", null);
                                                    checkPermissionFirst(activity);
                                                }
                                            } else {
                                                agreeFlag = false;
                                                // The error carries msg from the first failed
                                                // request, not retryMsg, with a null extra.
                                                callback.callback(-1, msg, null);
                                            }
                                        }
                                    });
                                }
                            })
                            .setCancelStr(ResourceFinder.getString(activity, "dlg_loginclose_ok"))
                            .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    agreeFlag = false;
                                    // Cancel reports -1 with the first request's message and
                                    // clears agreeFlag, so the next initializeUI runs this step
                                    // again.
                                    callback.callback(-1, msg, null);
                                }
                            })
                            .isCustomAlertDialog(true)
                            .create();
                    commonDialog.show();//显示Dialog
                } else {
                    JSONObject dataObject = new JSONObject(map);
                    if(data.status == 1) {
                        // Status 1 on the first attempt: the decision is left to the dialog, and
                        // callback fires only after the user answers.
                        dealAgreementContent(activity, data.version, data, callback);
                    } else {
                        // Nothing new to accept: onUserAgreement sets agreeFlag before callback,
                        // so afterAgreementInit, called from that callback, skips
                        // showPrivacyPolicy.
                        onUserAgreement(activity, false, true);
                        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", true);
                        agreeFlag = true;
                        resetAgreementScene(activity);
                        callback.callback(0, "", null);
                        checkPermissionFirst(activity);
                    }
                }
            }
        });
    }

    /**
     * Shows the agreement content from a status 1 response and reports the user's answer to
     * callback as 0 or -1 with a null extra. On acceptance agreeFlag is set before the callback,
     * so afterAgreementInit, which initializeUI runs inside that callback, skips
     * showPrivacyPolicy; onUserAgreement and the permission request follow once the callback
     * returns. A first refusal offers one re-read; refusing again or cancelling reports -1 without
     * calling onUserAgreement.
     */
    private void dealAgreementContent(Activity activity, int versionNew, GetAgreementVersionAContent data, final IGHomeApi.Callback callback) {

        String agreementService = null;
        String agreementPrivacy = null;
        String agreementAllContent = null;
        //type 隐私协议类型；0：隐私协议全部内容，1：用户服务协议，2：隐私政策。status为1时有值
        for (AgreementDetail item : data.agreements) {
            if (null != item) {
                if (item.type == 1) {
                    agreementService = item.url;
                } else if(item.type == 2){
                    agreementPrivacy = item.url;
                } else if(item.type == 0){
                    agreementAllContent = item.content;
                }
            }
        }
        final String finalAgreementService = agreementService;
        final String finalAgreementPrivacy = agreementPrivacy;
        final String finalAgreementAllContent = agreementAllContent;
        int themeId = ResourceFinder.getStyleId(activity, "gl_app_theme_light");
        final AgreementOperationDialog agreementDialog = new AgreementOperationDialog(activity, themeId);
        agreementDialog.setContentUrl(finalAgreementAllContent);
        agreementDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {

            @Override
            public void onOperateCallback(boolean isAgree) {
                if(isAgree) {
                    Config.AGREEMENT_URL_SERVICE = finalAgreementService;
                    Config.AGREEMENT_URL_PRIVACY = finalAgreementPrivacy;
                    // The version and URLs are stored only on acceptance, unlike beforeLoginAgree,
                    // which stores them on either answer.
                    AgreementUtilNew.updateAgreementVersion(activity, versionNew + "", Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                    agreeFlag = true;
                    callback.callback(0, "", null);
                    onUserAgreement(activity, true, true);
                    checkPermissionFirst(activity);
                } else {
                    final CommonDialog commonDialog = new CommonDialog.Builder(activity)//创建Dialog构建器
                            .setDescribe2(ResourceFinder.getString(activity, "gl_reread_privacy_text"))//设置提示消息
                            .setHighlightColor(Color.TRANSPARENT)
                            .setConfirmStr("重试")
                            .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // A new dialog with the same theme and content; the first
                                    // instance is not shown again.
                                    final AgreementOperationDialog reReadAgreementDialog = new AgreementOperationDialog(activity, themeId);
                                    reReadAgreementDialog.setContentUrl(finalAgreementAllContent);
                                    reReadAgreementDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {
                                        @Override
                                        public void onOperateCallback(boolean isAgree) {
                                            if(isAgree) {
                                                Config.AGREEMENT_URL_SERVICE = finalAgreementService;
                                                Config.AGREEMENT_URL_PRIVACY = finalAgreementPrivacy;
                                                AgreementUtilNew.updateAgreementVersion(activity, versionNew + "", Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                                                agreeFlag = true;
                                                callback.callback(0, "", null);
                                                onUserAgreement(activity, true, true);
                                                checkPermissionFirst(activity);
                                            } else {
                                                agreeFlag = false;
                                                // A second refusal gives -1, which initializeUI
                                                // turns into ERROR_INIT_FAILED.
                                                callback.callback(-1, "", null);
                                            }
                                        }
                                    });
                                    reReadAgreementDialog.show();
                                }
                            })
                            .setCancelStr("取消")
                            .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    agreeFlag = false;
                                    callback.callback(-1, "", null);
                                }
                            })
                            .create();
                    commonDialog.show();//显示Dialog
                }
            }
        });
        agreementDialog.show();
    }
    /**
     * Asks once for phone-state and external-storage read/write when any of them is missing.
     * isFirstPermission turns false after a result in which something was denied, and from then on
     * this method returns at once. When all three are already granted it only logs.
     */
    private void checkPermissionFirst(Activity activity) {
        if (!isFirstPermission) {
            LogDebugger.println("GHomeChannelBase.checkPermissionFirst() ->第二次申请权限isFirstPermission:" + isFirstPermission);
            return;
        }
        LogDebugger.println("GHomeChannelBase.checkPermissionFirst() ->第一申请权限isFirstPermission:" + isFirstPermission);
        if (activity != null) {
            // Android reports PERMISSION_GRANTED as 0 and PERMISSION_DENIED as -1; all three
            // permissions are requested together even if only one is missing.
            if (
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under
                // REQUEST_PHONE_STATE_STORAGE_PERMISSION_CODE, which updates isFirstPermission.
                PermissionMgrHelper.requestPermissions(activity, new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, Constants.REQUEST_PHONE_STATE_STORAGE_PERMISSION_CODE
                );
            } else {
                LogDebugger.println("GHomeApplicationsdk version <=23 SdkProvider.getInstance().onApplicationCreate");
            }
        }
    }
    /**
     * 展示隐私协议
     *
     * @param activity
     */
    private void showPrivacyPolicy(final Activity activity, String gameId, final IGHomeApi.Callback callback) {
        // Agreement check based on separate service and privacy versions, run by
        // afterAgreementInit while agreeFlag is false. It fetches the two current versions. If
        // there are none, or AgreementUtilNew reports no update, the stored "agreement_is_agreed"
        // answer is replayed to onUserAgreement and the check reports 0. Otherwise it fetches both
        // texts, shows the privacy text, and stores the user's answer, which decides between 0 and
        // ERROR_INIT_FAILED. Config is first seeded with the cached texts.
        Config.AGREEMENT_CONTENT_FIRST = AgreementUtilNew.getAgreementFirst(activity);
        Config.AGREEMENT_CONTENT_SECOND = AgreementUtilNew.getAgreementSecond(activity);

        GamePlus.getAgreementUrl(activity, gameId, new GetAgreementCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> map) {
                LogDebugger.println("showPrivacyPolicy => getAgreementUrl 1 callback");
                LogDebugger.println("code: " + code);
                LogDebugger.println("message: " + msg);
                LogDebugger.println("map: " + map);

                // A failed request or a null map ends initialization with ERROR_INIT_FAILED and
                // the raw map.
                if(0 == code && null != map) {
                    String data = map.get("data");
                    if (data == null) {
                        // No version data: the answer stored by an earlier dialog is reused, false
                        // if there is none, and initialization still continues with 0.
                        boolean isAgree = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_is_agreed", false);
                        onUserAgreement(activity, false, isAgree);
                        callback.callback(0, msg, map);
                        return;
                    }

                    try {
                        JSONObject dataObject = new JSONObject(data);
                        // org.json returns an Integer for a whole number, which these casts need;
                        // a missing key throws JSONException, which is caught below and reported
                        // as ERROR_INIT_FAILED.
                        final int versionFirst = (Integer) dataObject.get("serviceAgreementVersion");
                        final int versionSecond = (Integer) dataObject.get("privacyPolicyVersion");

                        LogDebugger.println("showPrivacyPolicy => getAgreementVersions success : " + versionFirst+ ", " + versionSecond);
                        if (!AgreementUtilNew.isAgreementNeedUpdate(activity, versionFirst, versionSecond)) {
                            boolean isAgree = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_is_agreed", false);
                            onUserAgreement(activity, false, isAgree);
                            callback.callback(0, msg, map);
                        } else {
                            // Public and static, so other code can see that an agreement update is
                            // waiting for the user; it is cleared only when the user accepts.
                            isAgreementUpdateForSelect = true;
                            GamePlus.getAgreementContent(activity, gameId, new GetAgreementCallback() {
                                @Override
                                public void callback(int code, String msg, Map<String, String> map) {
                                    LogDebugger.println("showPrivacyPolicy => getAgreementContent 2 callback");
                                    LogDebugger.println("code: " + code);
                                    LogDebugger.println("message: " + msg);
                                    LogDebugger.println("map: " + map);

                                    if(0 == code) {
                                        String data = null;
                                        if (map != null) {
                                            data = map.get("data");
                                        }
                                        LogDebugger.println("showPrivacyPolicy => data: " + data);
                                        // A successful code with no content still fails
                                        // initialization.
                                        if (data == null) {
                                            callback.callback(Constants.ERROR_INIT_FAILED, msg, map);
                                            return;
                                        }

                                        try {
                                            JSONObject dataObject = new JSONObject(data);
                                            // Keys are read exactly as the server spells them,
                                            // "servicerAgreement" included; a missing one throws
                                            // JSONException and ends initialization.
                                            final String agreementFirst = (String) dataObject.get("servicerAgreement");
                                            final String agreementSecond = (String) dataObject.get("privacyPolicy");
                                            LogDebugger.println("showPrivacyPolicy => getAgreementContents success : " + agreementFirst+ ", " + agreementSecond);

                                            int themeId = ResourceFinder.getStyleId(activity, "gl_app_theme_light");
                                            AgreementOperationDialog dialog = new AgreementOperationDialog(activity, themeId);

                                            // Only the privacy text is shown; the service text is
                                            // stored alongside it when the user accepts.
                                            dialog.setContentUrl(agreementSecond);
                                            dialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {
                                                @Override
                                                public void onOperateCallback(boolean isAgree) {
                                                    LogDebugger.println("showPrivacyPolicy => onOperateCallback isAgree: "+ isAgree);
                                                    if (isAgree) {
                                                        isAgreementUpdateForSelect = false;
                                                        Config.AGREEMENT_CONTENT_FIRST = agreementFirst;
                                                        Config.AGREEMENT_CONTENT_SECOND = agreementSecond;
                                                        // Both versions and texts are persisted through
                                                        // AgreementUtilNew before the answer is recorded in
                                                        // onUserAgreement and the preference.
                                                        AgreementUtilNew.updateAgreement(activity, versionFirst, versionSecond, agreementFirst, agreementSecond);
                                                        onUserAgreement(activity, true, true);
                                                        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_is_agreed", true);
                                                        LogDebugger.println("showPrivacyPolicy => 初始化成功, 用户同意用户协议");
                                                        callback.callback(0, "初始化成功", new HashMap<String,String>());
                                                    } else {
                                                        LogDebugger.println("showPrivacyPolicy => 获取用户协议数据接口解析异常, 初始化失败");
                                                        // A refusal is stored as false and ends
                                                        // initialization with ERROR_INIT_FAILED;
                                                        // isAgreementUpdateForSelect stays true.
                                                        onUserAgreement(activity, true, false);
                                                        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_is_agreed", false);
                                                        callback.callback(Constants.ERROR_INIT_FAILED, "获取用户协议数据接口解析异常, 初始化失败", new HashMap<String,String>());
                                                    }
                                                }
                                            });

                                            dialog.show();
                                        } catch (JSONException e) {
                                            LogDebugger.println("showPrivacyPolicy => getAgreementContent callback exception: ");
                                            LogDebugger.println(Log.getStackTraceString(e));
                                            callback.callback(Constants.ERROR_INIT_FAILED, e.toString(), new HashMap<String,String>());
                                        }
                                    } else {
                                        callback.callback(Constants.ERROR_INIT_FAILED, "初始化失败", new HashMap<String,String>());
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        LogDebugger.println("showPrivacyPolicy => getAgreementUrl callback exception: ");
                        LogDebugger.print(Log.getStackTraceString(e));

                        callback.callback(Constants.ERROR_INIT_FAILED, e.getMessage(), map);
                    }
                } else {
                    LogDebugger.println("showPrivacyPolicy => getAgreementUrl 失败");
                    callback.callback(Constants.ERROR_INIT_FAILED, "用户服务协议接口返回失败, 初始化失败", map);
                }
            }
        });
    }

    /**
     * Entry point for initialization. It reports 0 at once when already initialized. Otherwise it
     * settles the agreement first (agreementAction while agreeFlag is false, else only the
     * permission check) and then runs afterAgreementInit. A non-zero agreement result ends with
     * ERROR_INIT_FAILED. isInitial becomes true only when channelInitialUI reports 0 in
     * initialChannel, so a call made while initialization is still running starts the flow again.
     */
    @Override
    public void initializeUI(final Activity activity, String gameId, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeChannelBase.initializeUI() -> GHome Core SDK Version=4.1.0.20GHome SDK Version=" + getGalmeRaVersion() + "channelSDK=" + getChannelSDKVersion() + "gameId=" + gameId);
        if (isInitial) {
            // 重复初始化
            doCallback(activity, callback, 0, "", EMPTY_MAP);
            return;
        }
        if(!agreeFlag) {
            // Set before agreementAction so that isSdkAgreement reports true to the login and
            // account-switch paths from here on.
            isSdkAgreement =true;
            agreementAction(activity, gameId, new IGHomeApi.Callback() {
                @Override
                public void callback(int code, String msg, Map<String, String> extra) {
                    if(0 == code) {
                        afterAgreementInit(activity, gameId, callback);
                    } else {
                        doCallback(activity, callback, Constants.ERROR_INIT_FAILED, "用户未同意隐私政策，初始化失败", new HashMap<String, String>());
                    }
                }
            });
        } else {
            // The user has already agreed in this instance, so the permission request is made
            // directly, before initialization continues.
            checkPermissionFirst(activity);
            afterAgreementInit(activity, gameId, callback);
        }
    }

    /**
     * Second stage of initialization. It needs an "orientation" entry in the config, then
     * configures and starts GamePlus, sets screenOrientation, and opens the float-window
     * permission page unless the config says "0". It then initialises the channel, going through
     * showPrivacyPolicy first only while agreeFlag is still false.
     */
    private void afterAgreementInit(final Activity activity, String gameId, final IGHomeApi.Callback callback){

        final Map<String, String> configMap = getConfigMap(activity);
        // getConfigMap returns an empty map for an unreadable asset, so this check also catches a
        // missing or broken config file.
        if (configMap == null || StringUtils.isEmpty(configMap.get("orientation"))) {
            doCallback(activity, callback, Constants.ERROR_INIT_FAILED, "初始化失败，渠道参数配置错误", EMPTY_MAP);
            return;
        }

        // The log switch comes from the value saved by an earlier app configuration response, or
        // true when none has been saved.
        GamePlus.setLogEnabled(SharedPreferencesUtil.getSharedPreferencesValue(activity.getApplicationContext(), LOG_ENABLE_KEY, true));
        GamePlus.setSdkVersion(getGalmeRaVersion());
        GamePlus.setChannelSdkVersion(getChannelSDKVersion());

        /* gamePlus SDK 初始化 */
        GamePlus.my_initGame(activity, gameId);

        // Version.VERSION, the channel code and the channel SDK version are attached to later
        // GAPMReport reports.
        GAPMReport.setGHomeAndChannelInfo(Version.VERSION, this.getChannelCode(), this.getChannelSDKVersion());

        // Example: orientation "1" gives Landscape; "0" or any other value gives Portrait.
        screenOrientation = configMap.get("orientation").equals("1") ? IGHomeApi.ScreenOrientation.Landscape : IGHomeApi.ScreenOrientation.Portrait;
        // Only an explicit "0" skips the float-window permission page. A value StringUtils.isNull
        // treats as null counts as "1", and any other value, such as "2", also opens the page.
        String needFloatWindowPermission = configMap.get("needFloatWindowPermission");
        LogDebugger.println("GHomeChannelBase.initializeUI() ->needFloatWindowPermission: " + needFloatWindowPermission);
        // 如果没有配置needFloatWindowPermission，默认需要申请
        if (!"0".equals(StringUtils.isNull(needFloatWindowPermission) ? "1" : needFloatWindowPermission)) {
            PermissionMgrHelper.jumpToFloatWindowPermissionPage(activity);
        }

        String forceShowAgreement = configMap.get("force_show_agreement");
        LogDebugger.println("GHomeChannelBase.initializeUI() ->forceShowAgreement: " + forceShowAgreement);
        boolean isForceShowAgreement = "1".equals(forceShowAgreement);
        if (!agreeFlag) {
            // A non-zero result from the version-based check leaves isInitial false and passes
            // that code, message and data on unchanged.
            showPrivacyPolicy(activity, gameId, new IGHomeApi.Callback() {
                @Override
                public void callback(int code, String message, Map<String, String> data) {
                    LogDebugger.println("GHomeChannelBase.initializeUI() -> tryShowPrivacyPolicy callback");
                    LogDebugger.println("code: " + code);
                    LogDebugger.println("message: " + message);
                    LogDebugger.println("data: " + data);

                    if (0 == code) {
                        initialChannel(activity, gameId, configMap, callback);
                    } else {
                        isInitial = false;
                        doCallback(activity, callback, code, message, data);
                    }
                }
            });
        } else {
            initialChannel(activity, gameId, configMap, callback);
        }
    }

    /**
     * Runs the subclass's channelInitialUI and translates the codes it reports. 0 marks the SDK as
     * initialised. 1 and 4 clear the user, turn the float icon off, set the next agreement scene
     * to "ghome_logout" and set isFromLogout. 3 carries a user switched inside the channel; it is
     * verified through thirdLogin, after beforeLoginAgree when the SDK owns the agreement and a
     * logout came before, and reported as 3 with userid and ticket, or as 1 on failure. The app
     * configuration is requested right after, to save the log switch.
     */
    private void initialChannel(final Activity activity, String gameId, Map<String, String> configMap, final IGHomeApi.Callback callback) {
        // 渠道初始化方法
        LogDebugger.println("GHomeChannelBase.initialChannel()");
        channelInitialUI(activity, configMap, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String message, Map<String, String> data) {
                LogDebugger.println("GHomeChannelBase.initializeUI() -> code=" + code + ",message=" + message + ",data=" + data);

                if (0 == code) {
                    // The only place isInitial becomes true; loginUI and payUI check it.
                    isInitial = true;
                    doCallback(activity, callback, code, message, data);
                } else if (4 == code) {
                    // Clearing userid makes payUI fail with ERROR_USER_NOT_LOGIN until a new login
                    // is verified.
                    userid = "";
                    loginData.clear();

                    //退出调用个更新隐私协议缓存
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");

                    setIsFromLogout(true);
                    showFloatIcon(activity, false, IGHomeApi.FloatIconPosition.Auto);
                    doCallback(activity, callback, code, message, data);
                } else if (1 == code) {
                    userid = "";
                    loginData.clear();

                    //更新隐私协议缓存
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");

                    setIsFromLogout(true);
                    showFloatIcon(activity, false, IGHomeApi.FloatIconPosition.Auto);
                    doCallback(activity, callback, code, message, data);
                } else if (3 == code) {
                    // Kept because the nested beforeLoginAgree callback has its own data
                    // parameter, which hides this one.
                    final Map<String, String> switchedUser = data;
                    if (isSdkAgreement() && isFromLogout()) {
                        beforeLoginAgree(activity, new IGHomeApi.Callback() {
                            @Override
                            public void callback(int code, String message, Map<String, String> data) {
                                LogDebugger.println("GHomeChannelBase.initializeUI() ->beforeLoginAgree code=" + code + ",message=" + message + ",data=" + data);
                                if (code == 0) {
                                    thirdLogin(activity, switchedUser, new IGHomeApi.Callback() {
                                        @Override
                                        public void callback(int code, String message, Map<String, String> data) {
                                            if (code == 0) {
                                                //登录成功
                                                userid = data.get("user_id");
                                                String ticket = data.get("ticket");
                                                Map<String, String> extra = new HashMap<String, String>();
                                                extra.put("userid", userid);
                                                extra.put("ticket", ticket);

                                                showFloatIcon(activity, true, IGHomeApi.FloatIconPosition.Auto);
                                                // Success keeps code 3, separate from the init
                                                // result 0, and the extra uses the key "userid"
                                                // rather than the server's "user_id".
                                                doCallback(activity, callback, 3, "", extra);
                                            } else {
                                                userid = "";
                                                showFloatIcon(activity, false, IGHomeApi.FloatIconPosition.Auto);
                                                // A failed verification clears userid and is
                                                // reported as 1, the same code as the logged-out
                                                // branch above, with EMPTY_MAP.
                                                doCallback(activity, callback, 1, message, EMPTY_MAP);
                                            }
                                        }
                                    });

                                } else {
                                    // Refusal clears agreeFlag and reports -100 with the agreement
                                    // callback's empty map.
                                    agreeFlag = false;
                                    doCallback(activity, callback, -100, "没有同意隐私协议", data);
                                }
                            }
                        });
                    } else {
                        // No agreement re-check is needed here, so the channel's data goes
                        // straight to verification.
                        thirdLogin(activity, data, new IGHomeApi.Callback() {
                            @Override
                            public void callback(int code, String message, Map<String, String> data) {
                                if (code == 0) {
                                    //登录成功
                                    userid = data.get("user_id");
                                    String ticket = data.get("ticket");
                                    Map<String, String> extra = new HashMap<String, String>();
                                    extra.put("userid", userid);
                                    extra.put("ticket", ticket);

                                    showFloatIcon(activity, true, IGHomeApi.FloatIconPosition.Auto);
                                    doCallback(activity, callback, 3, "", extra);
                                } else {
                                    userid = "";
                                    showFloatIcon(activity, false, IGHomeApi.FloatIconPosition.Auto);
                                    doCallback(activity, callback, 1, message, EMPTY_MAP);
                                }
                            }
                        });

                    }
                } else {
                    // Any other code is passed through without touching login or agreement state.
                    doCallback(activity, callback, code, message, data);
                }
            }
        });
        ConfigurationCallback configurationCallback = new ConfigurationCallback() {
            @Override
            public void callback(int code, String msg, String data) {
                try {
                    JSONObject jsonObject;
                    LogDebugger.print("GHomeChannelBase.initializeUI() -> data = " + data);
                    jsonObject = new JSONObject(data);
                    // A missing "log_enable" counts as 1. Only 1 enables logging, and the saved
                    // value is applied by afterAgreementInit on the next initialization, not now.
                    int logEnable = jsonObject.optInt("log_enable", 1);
                    SharedPreferencesUtil.setSharedPreferences(activity.getApplicationContext(), LOG_ENABLE_KEY, logEnable == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Requested with the channel code; the response only updates the stored log switch and
        // does not affect the init result.
        GamePlus.my_getAppConfiguration(activity, getChannelCode(), configurationCallback);
    }

    @Override
    public void onDestroy(final Activity activity) {
        LogDebugger.println("GHomeChannelBase.onDestroy()");
        // Resets initialization and login state, so the next initializeUI runs the full flow
        // again. agreeFlag and isSdkAgreement are kept, so the agreement step is skipped if the
        // user has already agreed.
        isInitial = false;
        userid = "";
        loginData.clear();
        showFloatIconUI(activity, false, IGHomeApi.FloatIconPosition.Auto);

    }

    /**
     * 显示激活界面
     * @param activity
     * @param callback
     */
    private void activate(final Activity activity, final IGHomeApi.Callback callback) {
        // Shows the activation view. -100 from it is passed on as a cancel with the matching
        // message; every other code is reported as 0 with the success message. The last argument
        // is true in portrait orientation.
        GamePlus.my_activateView(activity, new my_activateCodeCallback() {
            @Override
            public void callback(int code, Map<?, ?> map) {
                String msg = (code == -100 ? "激活已取消" : "激活成功");
                doCallback(activity, callback, code == -100 ? code : 0, msg, new HashMap<String, String>());
            }
        }, false, this.getScreenOrientation() == IGHomeApi.ScreenOrientation.Portrait);
    }

    /**
     * Sends the login verification request for the channel's login parameters and turns the
     * response into a result map with user_id, ticket and has_realInfo. The device ID is signed
     * with Config.RANDOM_KEY and encrypted with DESUtil.des3encrypt into a cipher that is appended
     * to the form body; the same cipher and signature later authenticate the optional login-limit
     * request. When the response asks for activation, the activation view runs first, and its code
     * and message become the login result.
     */
    private void thirdLoginReq(Activity activity, Map<String,String> params, IGHomeApi.Callback callback) {
        String deviceId = GamePlus.getDeviceId(activity);
        String data = "deviceid=" + deviceId;
        // The signature covers only the plain "deviceid=..." text, not the channel parameters in
        // the body.
        String sign = SignUtil.sign(Config.RANDOM_KEY, data);

        String cipher = "";
        try {
            cipher = DESUtil.des3encrypt(data, Config.RANDOM_KEY);
            // Body example: params {"token":"t"} give "token=" plus encoded t, then "&cipher="
            // plus the encoded cipher. An encryption failure stops here with ERROR_LOGIN_FAILED
            // before any request is sent.
            data = map2QueryString(params) + "&cipher=" + EncoderUtil.encode(cipher);
        } catch (Exception e) {
            e.printStackTrace();
            doCallback(activity, callback, Constants.ERROR_LOGIN_FAILED, "加解密失败", EMPTY_MAP);
            return;
        }
        final String finalCipher = cipher;
        final IGHomeApi.Callback finalCallback = callback;
        final Activity finalActivity = activity;
        GLRequestExecutor.doAsync(new GLPostRequest(getLoginUrl(), data, sign) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                try {
                    // "data" is a JSON string. A missing or non-JSON value leaves dataMap empty,
                    // so user_id and ticket are null.
                    String data = (String) map.get("data");
                    final Map<String, String> dataMap = json2Map(data);
                    // Every response field is merged into loginData, overwriting same-named keys
                    // from an earlier login; logout and onDestroy clear it.
                    loginData.putAll(dataMap);

                    final String userIdStr = dataMap.get("user_id");
                    String ticketStr = dataMap.get("ticket");
                    String activationStr = dataMap.get("activation");
                    String hasRealInfoStr = dataMap.get("has_realInfo");

                    // The core SDK receives the user ID and ticket before activation and the limit
                    // check, so it holds them even if those steps are cancelled later.
                    LoginInfoModel loginInfoModel = new LoginInfoModel();
                    loginInfoModel.setUserid(userIdStr);
                    loginInfoModel.setTicket(ticketStr);

                    // 设置登录信息
                    GamePlus.setLoginInfo(finalActivity, loginInfoModel);

                    final Map<String, String> resultMap = new HashMap<String, String>();
                    //登录成功
                    resultMap.put("user_id", userIdStr);

                    String ticket = dataMap.get("ticket");
                    resultMap.put("ticket", ticket);

                    // has_realInfo is forwarded so verifyGHomeLogin can open real-name
                    // registration when it is "0".
                    resultMap.put("has_realInfo", hasRealInfoStr);

                    // Only the exact string "1" triggers activation. Any other value, or none,
                    // goes straight to the limit check with code 0 and the login-success message.
                    if ("1".equals(activationStr)) {
                        activate(finalActivity, new IGHomeApi.Callback() {
                            @Override
                            public void callback(int code, String msg, Map<String, String> extra) {

                                //登录成功 并且是服务器限制渠道
                                String loginLimitEnable = getConfigMap(finalActivity).get("login_limit_enable");

                                // "0" means no login-limit request: the activation code and
                                // message are returned with resultMap at once.
                                if (loginLimitEnable.equals("0")) {

                                    doCallback(finalActivity, finalCallback, code, msg, resultMap);

                                } else {
                                    // The login-limit request reuses the login cipher as its whole
                                    // body, together with the login signature.
                                    GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLoginLimitUrl(), finalCipher, sign) {
                                        @Override
                                        protected void onSuccess(Map<?, ?> map2) {
                                            String data2 = (String) map2.get("data");

                                            String decryptData = "";
                                            try {
                                                // The response data is decrypted with the same key;
                                                // a decrypt failure is printed and leaves the text
                                                // empty.
                                                decryptData = DESUtil.des3decrypt(data2, Config.RANDOM_KEY);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Map<String, String> dataMap2 = json2Map(decryptData);

                                            // isLimit "1" blocks the login. The dialog's callback
                                            // reports -100 with EMPTY_MAP, and resultMap is
                                            // dropped.
                                            if (dataMap2 != null && dataMap2.get("isLimit").equals("1")) {
                                                // Network callbacks may arrive off the main thread,
                                                // so the dialog is created and shown through
                                                // runOnUiThread.
                                                finalActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LoginLimitDialog loginLimitDialog = new LoginLimitDialog(finalActivity, ResourceUtil.getStyleId(finalActivity, "gl_dialog_login"), new my_activateCodeCallback() {
                                                                    @Override
                                                                    public void callback(int code, Map<?, ?> map) {
                                                                        doCallback(finalActivity, finalCallback, -100, "登录取消", EMPTY_MAP);
                                                                    }
                                                                }, dataMap2.get("limitMsg"), "确定");

                                                        // The static hasShowDialog flag is cleared before
                                                        // each show.
                                                        LoginLimitDialog.hasShowDialog = false;
                                                        loginLimitDialog.show();
                                                    }
                                                });

                                            } else {

                                                // Not blocked, but with a non-empty limitMsg: the
                                                // notice is shown, and the activation result goes
                                                // out when its callback fires. With no message, the
                                                // result goes out at once.
                                                if (dataMap2 != null && dataMap2.get("limitMsg") != null && !dataMap2.get("limitMsg").equals("")) {
                                                    // 保证在主线程中刷新界面
                                                    finalActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LoginLimitDialog loginLimitDialog = new LoginLimitDialog(finalActivity, ResourceUtil.getStyleId(finalActivity, "gl_dialog_login"), new my_activateCodeCallback() {
                                                                @Override
                                                                public void callback(int dialogCode, Map<?, ?> map) {
                                                                    // dialogCode is ignored; the activation code and
                                                                    // message captured from the outer callback are what
                                                                    // the caller receives.
                                                                    doCallback(finalActivity, finalCallback, code, msg, resultMap);
                                                                }
                                                            }, dataMap2.get("limitMsg"), "进入游戏");

                                                            LoginLimitDialog.hasShowDialog = false;
                                                            loginLimitDialog.show();
                                                        }
                                                    });

                                                } else {
                                                    doCallback(finalActivity, finalCallback, code, msg, resultMap);
                                                }

                                            }
                                        }

                                        @Override
                                        protected void onFailure(Map<?, ?> map2) {

                                            // A failed limit request is reported as -100, like a
                                            // cancel, not as a network error.
                                            doCallback(finalActivity, finalCallback, -100, "登录取消", EMPTY_MAP);
                                        }
                                    });
                                }
                            }
                        });
                    } else {

                        //登录成功 并且是服务器限制渠道
                        String loginLimitEnable = getConfigMap(finalActivity).get("login_limit_enable");

                        // Without activation, the login limit decides alone; "0" returns success
                        // with resultMap immediately.
                        if (loginLimitEnable.equals("0")) {
                            doCallback(finalActivity, finalCallback, 0, "登录成功", resultMap);
                        } else {
                            // The same limit request as in the activation branch, but success here
                            // is always reported as code 0 with the login-success message.
                            GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLoginLimitUrl(), finalCipher, sign) {
                                @Override
                                protected void onSuccess(Map<?, ?> map2) {
                                    String data2 = (String) map2.get("data");

                                    String decryptData = "";
                                    try {
                                        decryptData = DESUtil.des3decrypt(data2, Config.RANDOM_KEY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Map<String, String> dataMap2 = json2Map(decryptData);

                                    if (dataMap2 != null && dataMap2.get("isLimit").equals("1")) {
                                        finalActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoginLimitDialog loginLimitDialog = new LoginLimitDialog(finalActivity, ResourceUtil.getStyleId(finalActivity, "gl_dialog_login"), new my_activateCodeCallback() {
                                                            @Override
                                                            public void callback(int code, Map<?, ?> map) {
                                                                doCallback(finalActivity, finalCallback, -100, "登录取消", EMPTY_MAP);
                                                            }
                                                        }, dataMap2.get("limitMsg"), "确定");

                                                LoginLimitDialog.hasShowDialog = false;
                                                loginLimitDialog.show();
                                            }
                                        });

                                    } else {

                                        // This branch also requires isLimit to be exactly "0"
                                        // before showing the notice; otherwise an unblocked result
                                        // goes straight to success.
                                        if (dataMap2 != null && dataMap2.get("isLimit") != null && dataMap2.get("limitMsg") != null && dataMap2.get("isLimit").equals("0") && !dataMap2.get("limitMsg").equals("")) {
                                            // 保证在主线程中刷新界面
                                            finalActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoginLimitDialog loginLimitDialog = new LoginLimitDialog(finalActivity, ResourceUtil.getStyleId(finalActivity, "gl_dialog_login"), new my_activateCodeCallback() {
                                                        @Override
                                                        public void callback(int code, Map<?, ?> map) {
                                                            // The notice's callback code is ignored; dismissing
                                                            // it completes the login with resultMap.
                                                            doCallback(finalActivity, finalCallback, 0, "登录成功", resultMap);
                                                        }
                                                    }, dataMap2.get("limitMsg"), "进入游戏");


                                                    LoginLimitDialog.hasShowDialog = false;
                                                    loginLimitDialog.show();
                                                }
                                            });

                                        } else {
                                            doCallback(finalActivity, finalCallback, 0, "登录成功", resultMap);
                                        }
                                    }
                                }

                                @Override
                                protected void onFailure(Map<?, ?> map2) {

                                    doCallback(finalActivity, finalCallback, -100, "登录取消", EMPTY_MAP);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response, such as a cast failure on "data",
                    // ends with ERROR_LOGIN_FAILED and the exception message.
                    doCallback(finalActivity, finalCallback, Constants.ERROR_LOGIN_FAILED, e.getMessage(), EMPTY_MAP);
                }
            }
            @Override
            protected void onFailure(Map<?, ?> map) {
                // A server-side failure with a message is reported as ERROR_SERVER_RETURN carrying
                // that message; without one it is reported as a network timeout.
                if (map != null && map.get("message") != null) {
                    doCallback(finalActivity, finalCallback, Constants.ERROR_SERVER_RETURN, map.get("message").toString(), EMPTY_MAP);
                } else {
                    doCallback(finalActivity, finalCallback, Constants.ERROR_NETWORK_TIMEOUT, Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), EMPTY_MAP);
                }
            }
        });
    }

    // 第三方登录
    private void thirdLogin(final Activity activity, final Map<String, String> params, final IGHomeApi.Callback callback) {
        // Runs the GamePlus handshake before each verification request. Only a result whose "code"
        // equals the string "0" goes on to thirdLoginReq; anything else, including a null result,
        // is reported as ERROR_NETWORK_TIMEOUT with EMPTY_MAP.
        LogDebugger.println("GHomeChannelBase.thirdLogin()");
        GamePlus.my_handshake(activity, new my_handshakeCallback() {
            @Override
            public void callback(Map<?, ?> handshakeResult) {
                if (handshakeResult != null && handshakeResult.get("code") != null && "0".equals(handshakeResult.get("code"))) {
                    thirdLoginReq(activity, params, callback);
                } else {
                    doCallback(activity, callback, Constants.ERROR_NETWORK_TIMEOUT, Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), EMPTY_MAP);
                }
            }
        });
    }

    /**
     * Verifies channel login data and reports userid and ticket to the caller. On success it marks
     * the agreement checkbox as selected, records userid, reports the ticket and account to
     * GAPMReport, and sets the scene to "ghome_reopen". When has_realInfo is exactly "0", the
     * real-name dialog must be completed first. Verification failures pass their code and message
     * through with an empty map.
     */
    protected void verifyGHomeLogin(final Activity activity, Map<String, String> args, final IGHomeApi.Callback callback){
        thirdLogin(activity, args, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String message, Map<String, String> data) {
                final Map<String, String> resultMap = new HashMap<String, String>();
                if (code == 0) {
                    //登录成功
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", true);
                    userid = data.get("user_id");
                    String ticket = data.get("ticket");
                    resultMap.put("userid", userid);
                    resultMap.put("ticket", ticket);
                    String hasRealInfo = data.get("has_realInfo");

                    GAPMReport.setTicket(ticket);
                    GAPMReport.setAccountid(userid);
                    GAPMReport.report(GAPMReport.LOGIN_RETURN_TICKET_SUCCESS);
                    //如果是未实名，弹出实名注册
                    final boolean noReamName = (hasRealInfo == null ? false : "0".equals(hasRealInfo));
                    if (noReamName) {
                        registRealName(activity, new IGHomeApi.Callback() {
                            @Override
                            public void callback(int code, String msg, Map<String, String> extra) {
                                // From the real-name dialog, 0 completes the login and turns the
                                // float icon on; -1 becomes -100; any other code becomes
                                // ERROR_LOGIN_FAILED. Each case carries resultMap.
                                if (code == 0) {
                                    //登录成功
                                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_reopen");
                                    showFloatIcon(activity, true, IGHomeApi.FloatIconPosition.Auto);
                                    doCallback(activity, callback, 0, msg, resultMap);
                                } else if (code == -1) {
                                    //登录取消
                                    doCallback(activity, callback, -100, msg, resultMap);
                                } else {
                                    doCallback(activity, callback, Constants.ERROR_LOGIN_FAILED, msg, resultMap);
                                }
                            }
                        });
                    } else {
                        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_reopen");
                        // Without real-name registration, the verification's own code and message
                        // go back with resultMap.
                        doCallback(activity, callback, code, message, resultMap);
                    }
                } else {
                    doCallback(activity, callback, code, message, resultMap);
                }
            }
        });
    }
    /**
     * Requires a completed initializeUI. After a logout, while the SDK owns the agreement,
     * beforeLoginAgree must pass first: 0 continues to afterLoginAgree, and anything else clears
     * agreeFlag and reports -100 with the agreement callback's data. Otherwise the channel login
     * starts directly.
     */
    @Override
    public void loginUI(final Activity activity, IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeChannelBase.loginUI()");
        if (!isInitial) {
            doCallback(activity, callback, Constants.ERROR_INIT_NOT_FINISHED, "没有初始化", EMPTY_MAP);
            return;
        }
        if (isSdkAgreement() && isFromLogout()) {
            LogDebugger.println("GHomeChannelBase.loginUI()——>beforeLoginAgree");
            beforeLoginAgree(activity, new IGHomeApi.Callback() {
                @Override
                public void callback(int code, String message, Map<String, String> data) {
                    LogDebugger.println("GHomeChannelBase.initializeUI() ->beforeLoginAgree code=" + code + ",message=" + message + ",data=" + data);
                    if (code == 0) {
                        afterLoginAgree(activity, callback);
                    } else {
                        agreeFlag = false;
                        doCallback(activity, callback, -100, "没有同意隐私协议", data);
                    }
                }
            });
        } else {
            LogDebugger.println("GHomeChannelBase.loginUI()->afterLoginAgree");
            afterLoginAgree(activity, callback);
        }
    }
    /**
     * Starts the channel's own login UI. When it reports 0, the channel's data is passed as login
     * parameters to verifyGHomeLogin; channel errors pass through with EMPTY_MAP.
     */
    private void afterLoginAgree(final Activity activity, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeChannelBase.afterLoginAgree()——>" );
        channelLoginUI(activity, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String message, Map<String, String> data) {
                if (code == 0) {
                    verifyGHomeLogin(activity, data, callback);
                } else {
                    doCallback(activity, callback, code, message, EMPTY_MAP);
                }
            }
        });
    }

    private void registRealName(final Activity activity, final IGHomeApi.Callback callback) {
        // The dialog receives callback itself and reports its result straight to it; this method
        // adds nothing to that result.
        RealNameDialog realNameDialog = new RealNameDialog(activity, ResourceUtil.getStyleId(activity, "gl_dialog_login"), callback);
        realNameDialog.show();
    }

    @Override
    public void logoutUI(final Activity activity, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeChannelBase.logoutUI()");
        // User state is cleared before the channel logout starts, so payUI fails with
        // ERROR_USER_NOT_LOGIN even while logout is still running.
        userid = "";
        loginData.clear();
        // The core logout runs whatever code the channel reports, and only the core logout's
        // result reaches the caller. Afterwards, the next login goes through beforeLoginAgree
        // whenever the SDK owns the agreement.
        channelLogoutUI(activity, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String message, Map<String, String> data) {
                // 渠道退出后，调用core_sdk的退出接口
                GamePlus.my_logout(activity, new LogoutCallback() {
                    @Override
                    public void callback(int code, String message, Map<String, String> data) {
                        showFloatIcon(activity, false, IGHomeApi.FloatIconPosition.Auto);
                        //账号注销或者切换，更新缓存
                        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");
                        setIsFromLogout(true);
                        doCallback(activity, callback, code, message, data);
                    }
                });
            }
        });
    }

    /**
     * Hook for channel subclasses to add order parameters. payOrder adds them after signing, so
     * they are not covered by the signature. The default is a new empty map.
     */
    protected Map<String, String> getPayOrderParams() {
        return new HashMap<String, String>();
    }

    // 计费下单
    private void payOrder(final Activity activity, String groupId, final String gameorderID, String areaID, final String prodouctID, String extend, final IGHomeApi.Callback callback) {

        // Creates the server order. extend may be JSON carrying GHOME_CODE_KEY; when that key
        // yields a non-empty value, it is sent as codeKey and ext becomes the GHOME_EXTEND value,
        // otherwise ext is extend unchanged. Example: {"GHOME_CODE_KEY":"k","GHOME_EXTEND":"e"}
        // sends codeKey=k and ext=e.
        String codeKey = "";
        String ext = extend;
        if (StringUtils.isNotEmpty(extend)) {
            codeKey = JsonUtils.getValue(extend, "GHOME_CODE_KEY");
            if (StringUtils.isNotEmpty(codeKey)) {
                ext = JsonUtils.getValue(extend, "GHOME_EXTEND");
            }
        }
        //获取设备ID
        String deviceid = IMEIUtil.getDeviceIdAndroidId(activity);
        //获取SIM卡ID
        String simid = IMEIUtil.getSimId(activity);

        // groupid and codeKey are added only when non-empty, so they are signed only when present.
        Map<String, String> paraMap = new HashMap<String, String>();

        paraMap.put("areaid", areaID);
        if (StringUtils.isNotEmpty(codeKey)) {
            paraMap.put("codeKey", codeKey);
        }
        paraMap.put("deviceid", deviceid);
        paraMap.put("ext", ext);
        paraMap.put("gameorder", gameorderID);
        if (StringUtils.isNotEmpty(groupId)) {
            paraMap.put("groupid", groupId);
        }
        paraMap.put("productid", prodouctID);
        paraMap.put("simid", simid);
        // userid was set by a successful verification; payUI never reaches payOrder while it is
        // empty.
        paraMap.put("userid", userid);

        // The signature covers exactly the fields above, using the channel key; entries from
        // getPayOrderParams are added afterwards.
        String sign = SignUtil.paySign(paraMap, getChannelKey());
        paraMap.putAll(getPayOrderParams());
        final String data = map2QueryString(paraMap);

        GLRequestExecutor.doAsync(new GLPostRequest(getOrderUrl(), data, sign) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                try {
                    String data = (String) map.get("data");

                    // Any response that reaches onSuccess counts as code 0. The order fields come
                    // from the "data" JSON, and a failure to read it becomes ERROR_PAY_FAILED.
                    int code = 0;
                    Map<String, String> dataMap = json2Map(data);
                    doCallback(activity, callback, code, Constants.getErrorMsg(code), dataMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    doCallback(activity, callback, Constants.ERROR_PAY_FAILED, Constants.getErrorMsg(Constants.ERROR_PAY_FAILED), EMPTY_MAP);
                }
            }
            @Override
            protected void onFailure(Map<?, ?> map) {
                if (map != null && map.get("message") != null) {
                    doCallback(activity, callback, Constants.ERROR_SERVER_RETURN, map.get("message").toString(), EMPTY_MAP);
                } else {
                    doCallback(activity, callback, Constants.ERROR_NETWORK_TIMEOUT, Constants.getErrorMsg(Constants.ERROR_NETWORK_TIMEOUT), EMPTY_MAP);
                }
            }
        });

    }

    // 通知服务器检查订单
    private void checkOrderStatus(final Activity activity, final String orderId, final IGHomeApi.Callback callback) {
        // Asks GamePlus to check delivery of the server order, passing true in portrait
        // orientation. 0 means payment success; every other code is reported as ERROR_PAY_FAILED
        // with the order-not-delivered message and the returned data.
        GamePlus.checkOrderStatus(activity, orderId, getScreenOrientation() == IGHomeApi.ScreenOrientation.Portrait, new CheckPayOrderStatusCallback() {
            @Override
            public void callback(int code, String message, Map<String, String> data) {

                if (code == 0) {
                    // 支付成功
                    doCallback(activity, callback, 0, "支付成功", data);
                } else {
                    // 暂未发货
                    doCallback(activity, callback, Constants.ERROR_PAY_FAILED, "订单暂未发货", data);
                }
            }
        });
    }

    @Override
    public void payUI(final Activity activity, final String groupId, final String orderId, final String areaId, final String productId, final IGHomeApi.Callback callback) {
        payUI(activity, null, groupId, orderId, areaId, productId, callback);
    }

    @Override
    public void payUI(final Activity activity, final String groupId, final String orderId, final String areaId, final String productId, final String extend, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.pay() ->groupId=" + groupId + " orderId=" + orderId + " areaId=" + areaId + " productId=" + productId + " extend=" + extend);
        final Map<String, String> retMap = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(groupId)) {
            retMap.put("groupid", groupId);
        }
        retMap.put("orderid", orderId);
        retMap.put("areaid", areaId);
        retMap.put("productid", productId);
        retMap.put("extend", extend);

        retMap.put("userid", userid);

        // Checked after retMap is filled, so even these early errors return the request fields to
        // the caller.
        if (!isInitial) {
            doCallback(activity, callback, Constants.ERROR_INIT_NOT_FINISHED, Constants.getErrorMsg(Constants.ERROR_INIT_NOT_FINISHED), retMap);
            return;
        }
        if (StringUtils.isEmpty(userid)) {
            doCallback(activity, callback, Constants.ERROR_USER_NOT_LOGIN, Constants.getErrorMsg(Constants.ERROR_USER_NOT_LOGIN), retMap);
            return;
        }

        payOrder(activity, groupId, orderId, areaId, productId, extend, new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String message, final Map<String, String> data) {
                if (code == 0) {
                    // order_id from the server response identifies the order for the later status
                    // check.
                    final String ghomeOrderId = data.get("order_id");

                    // productid is added to the server data so the channel payment receives it
                    // together with the order fields.
                    data.put("productid", productId);
                    channelPayUI(activity, data, new IGHomeApi.Callback() {
                        @Override
                        public void callback(int code, String message, Map<String, String> data) {
                            if (code == 0) {
                                checkOrderStatus(activity, ghomeOrderId, new IGHomeApi.Callback() {
                                    @Override
                                    public void callback(int code, String message, Map<String, String> data) {
                                        doCallback(activity, callback, code, message, retMap);
                                    }
                                });
                                // Reported as soon as the status check is started, before its
                                // result arrives.
                                GAPMReport.report(GAPMReport.CHARING_GET_ORDERNO_SUCCESS);
                            } else {
                                // A channel payment failure or cancel passes the channel's code
                                // and message through with retMap, without checking the order.
                                doCallback(activity, callback, code, message, retMap);
                            }
                        }
                    });
                } else {
                    doCallback(activity, callback, code, message, retMap);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
        Map<String,String> data = new HashMap<String,String>();
        LogDebugger.println("GHomeChannelBase.onRequestPermissionsResult() ->requestCode:"+requestCode+"->grantResults:"+ Arrays.toString(grantResults)+"->activity"+activity);
        data.put("requestCode",""+requestCode);
        switch (requestCode) {
            case Constants.REQUEST_PHONE_STATE_STORAGE_PERMISSION_CODE:
                LogDebugger.println("GHomeChannelBase.onRequestPermissionsResult() ->grantResults:" + requestCode);
                int sumGranted = 0;
                for(int r: grantResults) {
                    sumGranted += r;
                }
                if (sumGranted < 0) {
                    this.isFirstPermission = false;
                    LogDebugger.println("GHomeChannelBase.onRequestPermissionsResult() ->grantResults:增加第二次标记"+ Arrays.toString(grantResults));
                }
                break;
        }
    }

    /************* 以下为每个渠道应当实现的方法 **************/
    /**
     * 渠道初始化
     *
     * @param activity
     * @param configMap 渠道配置参数
     */
    protected abstract void channelInitialUI(Activity activity, Map<String, String> configMap, IGHomeApi.Callback callback);

    /**
     * 登录
     *
     * @param activity
     * @param callback
     */
    protected abstract void channelLoginUI(Activity activity, IGHomeApi.Callback callback);

    /**
     * 退出
     *
     * @param activity
     * @param callback
     */
    protected abstract void channelLogoutUI(Activity activity, IGHomeApi.Callback callback);

    /**
     * 支付
     *
     * @param activity
     * @param data     服务器返回的下单数据
     * @param callback
     */
    protected abstract void channelPayUI(Activity activity, Map<String, String> data, IGHomeApi.Callback callback);

    /**
     * 渠道处理用户是不同用户隐私协议
     *
     * @param activity
     * @param showAgement
     * @param agree
     */
    public void channelOnUserAgreement(final Activity activity, boolean showAgement, final boolean agree) {
        // The default only logs. onUserAgreement calls it after updating agreeFlag and the
        // checkbox preference, so an override sees the new state.
        LogDebugger.println("GHomeChannelBase.channelOnUserAgreement() ->activity:" + activity+"->isUserAction:"+showAgement+"->isAgreed"+agree);
    }

    @Override
    protected void channelStartSplashActivity(Activity activity){
        // Reads orientation from the config, where "1" means landscape and anything else portrait;
        // doPrivacyAgreement calls this first, so the orientation is set before any agreement
        // dialog.
        screenOrientation = getConfigMap(activity).get("orientation").equals("1") ? IGHomeApi.ScreenOrientation.Landscape : IGHomeApi.ScreenOrientation.Portrait;
        LogDebugger.println("GHomeChannelBase.channelStartSplashActivity() ");
    }

    /**
     * 获取登录地址
     *
     * @return
     */
    protected abstract String getLoginUrl();

    /**
     * 获取下单地址
     *
     * @return
     */
    protected abstract String getOrderUrl();

    /**
     * 获取ghome sdk 接口版本
     *
     * @return
     */
    protected abstract String getGalmeRaVersion();

    /**
     * 获取渠道sdk版本号
     *
     * @return
     */
    protected abstract String getChannelSDKVersion();

    /**
     * 获取渠道代码
     *
     * @return
     */
    @Override
    public abstract String getChannelCode();

    /**
     * 获取渠道的AppKey
     *
     * @return
     */
    protected abstract String getChannelKey();

}
