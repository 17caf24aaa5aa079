/*
 * Builds GET request URLs for the authentication server's endpoints and passes each one, with the
 * caller's typed callback, to HttpClient.get. The shared static state (appId, the optional areaId
 * and initFlag) is set through the setters and cleared by destroy. setAppId must run before any
 * request method, because each one checks initFlag before it builds a URL; if the flag is unset,
 * it reports a ServiceException to the callback and sends nothing. Each request method builds its
 * endpoint's query from encoded arguments and fixed flags. Every method except logout then runs
 * that query through appendCommonParams, so the shared ids and the fixed client parameters go
 * along with it.
 */
package com.galmera.gameplus.newsdpmobile;

import android.util.Log;

import com.galmera.gameplus.model.sdp.LoginResult;
import com.galmera.gameplus.model.sdp.LogoutResult;
import com.galmera.gameplus.model.sdp.PhoneTicketResult;
import com.galmera.gameplus.model.sdp.SendPhoneCheckCodeResult;
import com.galmera.gameplus.model.sdp.SendSmsResult;
import com.galmera.gameplus.network.sdp.HttpClient;
import com.galmera.gameplus.network.sdp.ObjectCallbackImp;
import com.galmera.gameplus.network.sdp.ServiceException;
import com.galmera.gameplus.utils.EncoderUtil;

/**
 * The ServiceApi is the service interface of SDK server.
 */
public class ServiceApi {

    /**
     * The app id.
     */
    private static String appId;
    /**
     * The area id. Optional.
     */
    private static String areaId;

    /**
     * Only setAppId sets this to true, and only destroy sets it back to false. setareaId leaves it
     * alone, so an areaId on its own still makes every request fail the guard.
     */
    private static boolean initFlag = false;

    /**
     * Stores the shared app id that appendCommonParams writes into each URL, and opens the
     * initFlag guard. A later call replaces the id and leaves the flag true.
     */
    public static void setAppId(String appId) {
        ServiceApi.appId = appId;
        initFlag = true;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * The areaId is shared by every later request until it is replaced or cleared. ticketLogin
     * also overwrites it with its own argument.
     */
    public static void setareaId(String areaId) {
        ServiceApi.areaId = areaId;
    }

    public static String getareaId() {
        return areaId;
    }

    /**
     * Returns the class to its starting state. After this call, every request method fails at the
     * initFlag check until setAppId runs again.
     */
    public static void destroy() {
        appId = null;
        areaId = null;
        initFlag = false;
    }

    /**
     * Appends the shared and fixed parameters after an endpoint URL that already has its '?' and
     * query. Each added pair starts with its own '&'. appId and areaId are written as they are,
     * without EncoderUtil.encode, unlike the per-call values.
     */
    private static String appendCommonParams(String origin) {
        StringBuilder sb = new StringBuilder();
        sb.append(origin);
        // This extra separator is added only when the origin already holds a key=value pair.
        // getChallenge's origin ends in a bare '?' with no '=', so for that call nothing is added
        // here.
        if (origin.contains("=")) {
            sb.append("&");
        }

        // areaId is optional
        if (areaId != null) {
            sb.append("&" + "areaId=" + areaId);
        }
        // The product version, locale, product, frame type, OS, auth source and service URL values
        // are constants written into every URL that passes through here. They are not settings a
        // caller can change.
        sb.append("&" + "appId=" + appId).append("&" + "productVersion=").append("4.1.0.20")
                .append("&" + "locale=zh_CN").append("&" + "productId=19").append("&" + "frameType=4")
                .append("&" + "endpointOS=4")
                .append("&" + "authenSource=3").append("&" + "serviceUrl=www.authen.example");
        return sb.toString();
    }

    /**
     * Static login.
     * 
     * @param inputUserId
     * @param password
     * @param mac
     * @param imp
     */
    public static void staticLogin(String inputUserId, String password, String mac, ObjectCallbackImp<LoginResult> imp) {
        // Every request method has this guard. Without setAppId, the callback receives onFailure
        // with a ServiceException and a null second argument, and no URL is built or sent.
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // The user id, password and mac are encoded. encryptFlag=0, checkCodeFlag=0,
        // autoLoginFlag=1 and autoLoginKeepTime=30 are fixed in the template.
        String origin = String.format(
                "https://cas.authen.example/authen/staticLogin.json"
                        + "?inputUserId=%s&password=%s&encryptFlag=0&checkCodeFlag=0&autoLoginFlag=1&mac=%s&autoLoginKeepTime=30",
                EncoderUtil.encode(inputUserId), EncoderUtil.encode(password), EncoderUtil.encode(mac));
        url = appendCommonParams(origin);
        // The method returns nothing, so callers learn the outcome only through imp once
        // HttpClient.get has the URL.
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Auto login with the auto login session key.
     * 
     * @param autoLoginSessionKey
     *            the auto login session key
     * @param imp
     */
    public static void autoLogin(String autoLoginSessionKey, ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // Only the auto-login session key goes into this query; the common parameters follow it.
        String origin = String.format("https://cas.authen.example/authen/autoLogin.json" + "?autoLoginSessionKey=%s",
                EncoderUtil.encode(autoLoginSessionKey));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Check code login. Sends the guid and password to the server.
     * 
     * @param guid
     * @param password
     * @param imp
     */
    public static void checkCodeLogin(String guid, String password, ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // Both guid and password are encoded before they go into the query.
        String origin = String.format("https://cas.authen.example/authen/checkCodeLogin.json" + "?guid=%s&password=%s",
                EncoderUtil.encode(guid), EncoderUtil.encode(password));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Get challenge.
     * 
     * @param imp
     */
    public static void getChallenge(ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // String.format with no arguments returns the template unchanged. origin is therefore the
        // endpoint plus a lone '?', and appendCommonParams supplies the whole query.
        String origin = String.format("https://cas.authen.example/authen/getChallenge.json" + "?");
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Dynamic login.
     * 
     * @param mobileId
     * @param loginType
     * @param dynamicKey
     * @param imp
     */
    public static void dynamicLogin(String mobileId, int loginType, String dynamicKey,
            ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // mobileId is sent under the key guid and dynamicKey under the key password. loginType is
        // an int written with %d, so 2 gives loginType=2, and encryptFlag=0 is fixed.
        String origin = String.format("https://cas.authen.example/authen/dynamicLogin.json" + "?guid=%s&loginType=%d&password=%s&encryptFlag=0",
                EncoderUtil.encode(mobileId), loginType, EncoderUtil.encode(dynamicKey));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Get guid.
     * 
     * @param imp
     */
    public static void GetGuid(ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // Only generateDynamicKey=0 is sent before the common parameters. This path has no .json
        // suffix, unlike most endpoints in this class.
        String origin = String.format("https://cas.authen.example/authen/getGuid" + "?generateDynamicKey=0");
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * third party login access.
     * 
     * @param guid
     * @param companyId
     * @param token
     * @param imp
     */
    public static void thirdPartyLogin(String guid, String companyId, String token, ObjectCallbackImp<LoginResult> imp) {
        Log.d("ServiceApi", "thirdPartyLogin ");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // autoLoginFlag=1 and autoLoginKeepTime=30 match the auto-login settings that staticLogin
        // sends.
        String origin = String.format("https://cas.authen.example/authen/thirdpartylogin"
                + "?guid=%s&companyId=%s&token=%s&autoLoginFlag=1&autoLoginKeepTime=30", EncoderUtil.encode(guid),
                EncoderUtil.encode(companyId), EncoderUtil.encode(token));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        // Logs only the text before '?', which is the endpoint path, so query values stay out of
        // the log. indexOf cannot return -1 here because the template always contains '?'.
        Log.d("ServiceApi", "thirdPartyLogin url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * real name login.
     * 
     * @param tgt
     * @param realName
     * @param idNumber
     * @param email
     * @param imp
     */
    public static void fcmLogin(String tgt, String realName, String idNumber, String email,
            ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // idNumber is sent under the key idCard, and all four values are encoded.
        String origin = String.format("https://cas.authen.example/authen/fcmLogin.json" + "?tgt=%s&realName=%s&idCard=%s&email=%s",
                EncoderUtil.encode(tgt), EncoderUtil.encode(realName), EncoderUtil.encode(idNumber),
                EncoderUtil.encode(email));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Sso login.
     * 
     * @param tgt
     * @param guid
     * @param imp
     */
    public static void ssoLogin(String tgt, String guid, ObjectCallbackImp<LoginResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // tgt and guid are both encoded and are the only call-specific values in the query.
        String origin = String.format("https://cas.authen.example/authen/ssoLogin.json" + "?tgt=%s&guid=%s",
                EncoderUtil.encode(tgt), EncoderUtil.encode(guid));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * ticket login access.
     * 
     * @param ticket
     * @param areaId
     * @param deviceId
     * @param packageName
     * @param appSign
     * @param imp
     */
    public static void ticketLogin(String ticket, String areaId, String deviceId, String packageName, String appSign,
            ObjectCallbackImp<LoginResult> imp) {
        Log.d("ServiceApi", "ticketLogin, areaId=" + areaId + ",deviceId=" + deviceId
                + ",packageName=" + packageName + ",appSign=" + appSign);
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        // This replaces the shared areaId before appendCommonParams runs, so this request and
        // every later one carry the new value. A null argument removes areaId from later URLs.
        setareaId(areaId);
        // url first holds the bare endpoint and serves as the format template. It is reassigned to
        // the full URL once appendCommonParams has run.
        String url = "https://cas.authen.example/authen/ticketLogin.json";

        // The query holds the ticket, deviceId, packageName and appSign, each encoded.
        String origin = String.format(url + "?ticket=%s&deviceId=%s&packageName=%s&appSign=%s", EncoderUtil.encode(ticket),
                EncoderUtil.encode(deviceId), EncoderUtil.encode(packageName), EncoderUtil.encode(appSign));
        origin += "&serviceUrl=www.authen.example";
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Logout.
     * 
     * @param tgt
     * @param sessionKey
     * @param imp
     */
    public static void logout(String tgt, String sessionKey, ObjectCallbackImp<LogoutResult> imp) {

        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        // logout does not go through appendCommonParams. Its URL carries only tgt, the session key
        // and the fixed type=2, with no appId, areaId or client constants.
        String url = String.format("https://cas.authen.example/authen/logout.json" + "?tgt=%s&autoLoginSessionKey=%s&type=2",
                EncoderUtil.encode(tgt), EncoderUtil.encode(sessionKey));
        HttpClient.get(url, imp);
        return;
    }

    /**
     * Guest login.
     * 
     * @param guid
     * @param companyId
     * @param deviceId
     * @param imp
     */
    public static void guestLogin(String guid, String companyId, String deviceId, ObjectCallbackImp<LoginResult> imp) {
        Log.d("ServiceApi", "guestLogin");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // Auto-login is switched off here with autoLoginFlag=0 and autoLoginKeepTime=0, unlike
        // staticLogin and thirdPartyLogin.
        String origin = String.format("https://cas.authen.example/authen/guestLogin"
                + "?guid=%s&companyId=%s&deviceId=%s&autoLoginFlag=0&autoLoginKeepTime=0", EncoderUtil.encode(guid),
                EncoderUtil.encode(companyId), EncoderUtil.encode(deviceId));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "guestLogin url=" + url);
        return;
    }

    /**
     * Verify phone ticket.
     * 
     * @param phoneTicket
     * @param appId
     * @param deviceId
     * @param imp
     */
    public static void verifyPhoneTicket(String phoneTicket, int appId, String deviceId,
            ObjectCallbackImp<PhoneTicketResult> imp) {
        Log.d("ServiceApi", "verifyPhoneTicket");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // The int appId argument is formatted with %s into this query, so 7 becomes appId=7. It is
        // separate from the static appId, which appendCommonParams adds as well.
        String origin = String.format(
                "https://cas.authen.example/authen/verifyPhoneTicket.json" + "?phoneTicket=%s&appId=%s&deviceId=%s",
                EncoderUtil.encode(phoneTicket), appId, EncoderUtil.encode(deviceId));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "verifyPhoneTicket url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * Phone ticket login access.
     * 
     * @param guid
     * @param sndaId
     * @param defaultAccount
     * @param imp
     */
    public static void phoneTicketLogin(String guid, String sndaId, int defaultAccount,
            ObjectCallbackImp<LoginResult> imp) {
        Log.d("ServiceApi", "verifyPhoneTicket");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // defaultAccount is an int passed to %s, so 1 becomes defaultAccount=1. guid and sndaId
        // are encoded.
        String origin = String.format(
                "https://cas.authen.example/authen/phoneTicketLogin.json" + "?guid=%s&sndaId=%s&defaultAccount=%s",
                EncoderUtil.encode(guid), EncoderUtil.encode(sndaId), defaultAccount);
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "verifyPhoneTicket url=" + url);
        return;
    }

    /**
     * Send phone checkcode.
     * 
     * @param inputUserId
     * @param deviceId
     * @param checkCodeSessionKey
     * @param imgCode
     * @param imp
     */
    public static void sendPhoneCheckCode(String inputUserId, String deviceId, String checkCodeSessionKey,
            String imgCode, ObjectCallbackImp<SendPhoneCheckCodeResult> imp) {
        Log.d("ServiceApi", "sendPhoneCheckCode");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // imgCode is sent under the key img_code, and type=3 is fixed. The other three values are
        // encoded.
        String origin = String.format(
                "https://cas.authen.example/authen/sendPhoneCheckCode.json"
                        + "?inputUserId=%s&deviceId=%s&checkCodeSessionKey=%s&img_code=%s&type=3",
                EncoderUtil.encode(inputUserId), EncoderUtil.encode(deviceId), EncoderUtil.encode(checkCodeSessionKey),
                EncoderUtil.encode(imgCode));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "sendPhoneCheckCode url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * send sms
     * 
     * @param inputUserId
     * @param smsSessionKey
     * @param imp
     */
    public static void sendSms(String inputUserId, String smsSessionKey, ObjectCallbackImp<SendSmsResult> imp) {
        Log.d("ServiceApi", "sendSms");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // This uses the same endpoint as sendSmsLogin but leaves out smsType.
        String origin = String.format("https://cas.authen.example/authen/sendSms.json" + "?inputUserId=%s&smsSessionKey=%s",
                EncoderUtil.encode(inputUserId), EncoderUtil.encode(smsSessionKey));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "sendSms url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * send sms phone login defalut smsType=3
     * 
     * @param inputUserId
     * @param smsSessionKey
     * @param imp
     */
    public static void sendSmsLogin(String inputUserId, String smsSessionKey, ObjectCallbackImp<SendSmsResult> imp) {
        Log.d("ServiceApi", "sendSmsLogin");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // smsType is always 3, passed as an int argument to %s. Everything else matches sendSms.
        String origin = String.format("https://cas.authen.example/authen/sendSms.json" + "?inputUserId=%s&smsSessionKey=%s&smsType=%s",
                EncoderUtil.encode(inputUserId), EncoderUtil.encode(smsSessionKey), 3);
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "sendSms url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * check sms
     * 
     * @param checkCode
     * @param smsSessionKey
     * @param imp
     */
    public static void checkSms(String checkCode, String smsSessionKey, ObjectCallbackImp<SendSmsResult> imp) {
        Log.d("ServiceApi", "checkSms");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // The code and the SMS session key go to checkSms.json, and the reply is typed as
        // SendSmsResult.
        String origin = String.format("https://cas.authen.example/authen/checkSms.json" + "?checkCode=%s&smsSessionKey=%s",
                EncoderUtil.encode(checkCode), EncoderUtil.encode(smsSessionKey));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "checkSms url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * 验证短信验证码 sendsmsVerifyCheckCode
     * 
     * @param checkCode
     * @param smsSessionKey
     * @param imp
     */
    public static void sendsmsVerifyCheckCode(String checkCode, String smsSessionKey, ObjectCallbackImp<SendSmsResult> imp) {
        Log.d("ServiceApi", "sendsmsVerifyCheckCode");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // This endpoint takes the code under the lowercase key checkcode, whereas checkSms uses
        // checkCode.
        String origin = String.format("https://cas.authen.example/authen/sendsmsVerifyCheckCode.json" + "?checkcode=%s&smsSessionKey=%s",
                EncoderUtil.encode(checkCode), EncoderUtil.encode(smsSessionKey));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "sendsmsVerifyCheckCode url=" + url.substring(0, url.indexOf('?')));
        return;
    }

    /**
     * 手机短信登录 phoneCheckCodeLogin
     * 
     * @param inputUserId
     * @param smsSessionKey
     * @param deviceId
     * @param password
     * @param imp
     */
    public static void phoneCheckCodeLogin(String inputUserId, String smsSessionKey, String deviceId,
            String password, ObjectCallbackImp<LoginResult> imp) {
        Log.d("ServiceApi", "phoneCheckCodeLogin");
        if (!initFlag) {
            imp.onFailure(new ServiceException(-10869808), null);
            return;
        }
        String url;
        // The path sits under /authen/lsc/ with no .json suffix. In the query, password comes
        // before deviceId, the reverse of the parameter order.
        String origin = String.format("https://cas.authen.example/authen/lsc/phoneCheckCodeLoginSms"
                + "?inputUserId=%s&smsSessionKey=%s&password=%s&deviceId=%s", EncoderUtil.encode(inputUserId),
                EncoderUtil.encode(smsSessionKey), EncoderUtil.encode(password), EncoderUtil.encode(deviceId));
        url = appendCommonParams(origin);
        HttpClient.get(url, imp);
        Log.d("ServiceApi", "phoneCheckCodeLogin url=" + url.substring(0, url.indexOf('?')));
        return;
    }

}
