package com.galmera.gameplus.network;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.EncoderUtil;

/**
 * URLs of the platform server. Each getter reads Config.DOMAIN when called, so a later
 * setReleaseEnvironment takes effect at once.
 */
public class RequestConstant {

    public static String getPublickeyUrl() {
        return Config.DOMAIN + "/v1/account/publickey";
    }

    public static String getHandShakeUrl() {
        return Config.DOMAIN + "/v1/account/handshake";
    }

    public static String getCheckTokenUrl() {
        return Config.DOMAIN + "/v1/account/checkToken";
    }

    public static String getLoginUrl() {
        return Config.DOMAIN + "/v1/account/login";
    }

    public static String getLoopsmsupUrl() {
        return Config.DOMAIN + "/v1/account/loopSmsUp";
    }

    public static String getThirdLoginUrl() {
        return Config.DOMAIN + "/v1/account/thirdLogin";
    }

    public static String getSubLoginUrl() {
        return Config.DOMAIN + "/v1/account/subLogin";
    }

    public static String getLoginLimitUrl() {
        return Config.DOMAIN + "/v1/account/loginLimit";
    }

    public static String getLogoutUrl() {
        return Config.DOMAIN + "/v1/account/logout";
    }

    /**
     * This path is /device/active, not the /device/activate that getActivateUri builds.
     */
    public static String getActiveUrl() {
        return Config.DOMAIN + "/v1/device/active";
    }

    /**
     * activateCode is under /account, not /device.
     */
    public static String getActivateCheckUrl() {
        return Config.DOMAIN + "/v1/account/activateCode";
    }

    public static String getAgreementAll() {
        return Config.DOMAIN + "/v1/agreement/all";
    }

    public static String getAgreementUrl() {
        return Config.DOMAIN + "/v1/agreement/url";
    }

    public static String getAgreementContent() {
        return Config.DOMAIN + "/v1/agreement/content";
    }

    public static String getAreaConfigurationUrl() {
        return Config.DOMAIN + "/v1/config/area";
    }

    public static String getProductConfigurationUrl() {
        return Config.DOMAIN + "/v1/config/product";
    }

    public static String getLoginAreaUrl() {
        return Config.DOMAIN + "/v1/account/loginArea";
    }

    public static String getTicketUrl() {
        return Config.DOMAIN + "/v1/account/ticket";
    }

    public static String getFillRealInfoUrl() {
        return Config.DOMAIN + "/v1/account/realInfo";
    }

    public static String getGuestLoginUrl() {
        return Config.DOMAIN + "/v1/guest/login";
    }

    public static String getUpcodeUrl() {
        return Config.DOMAIN + "/v1/guest/upcode";
    }

    public static String getGuestUpgradeUrl() {
        return Config.DOMAIN + "/v1/guest/upgrade";
    }

    public static String getGuestSmsUpgradeUrl() {
        return Config.DOMAIN + "/v1/guest/smsUpgrade";
    }

    public static String getQuerySubAccountUrl() {
        return Config.DOMAIN + "/v1/subaccount/query";
    }

    public static String getAddSubAccountUrl() {
        return Config.DOMAIN + "/v1/subaccount/add";
    }

    public static String getRegisterUrl() {
        return Config.DOMAIN + "/v1/account/register";
    }

    public static String getAutoLoginUrl() {
        return Config.DOMAIN + "/v1/account/autoLogin";
    }

    public static String getIsRegisterUrl() {
        return Config.DOMAIN + "/v1/account/isRegister";
    }

    public static String getRequestSmsCodeUrl() {
        return Config.DOMAIN + "/v1/sms/code";
    }

    /**
     * This is a separate path from getRequestSmsCodeUrl; the two are not interchangeable.
     */
    public static String getRequestRegisterSmsCodeUrl() {
        return Config.DOMAIN + "/v1/sms/registerCode";
    }

    public static String getResetPasswordUrl() {
        return Config.DOMAIN + "/v1/account/resetPassword";
    }

    public static String getCountryCodesUrl() {
        return Config.DOMAIN + "/v1/config/countryCodes";
    }

    public static String getSndaStatusUrl() {
        return Config.DOMAIN + "/v1/config/sndaStatus";
    }

    public static String getExtendAppList() {
        return Config.DOMAIN + "/v1/extend/appList";
    }

    public static String getExtendAccs() {
        return Config.DOMAIN + "/v1/extend/accs";
    }

    public static String addExtendAccs() {
        return Config.DOMAIN + "/v1/extend/addAccs";
    }

    public static String getCrossAppTicket() {
        return Config.DOMAIN + "/v1/account/crossAppTicket";
    }

    public static String reportRole() {
        return Config.DOMAIN + "/v1/account/reportRole";
    }

    public static String getAdInfo() {
        return Config.DOMAIN + "/v1/ad/info";
    }

    public static String getExceptionReportUrl() {
        return Config.DOMAIN + "/v1/report/exception";
    }

    public static String getMobileDatas() {
        return Config.DOMAIN + "/v1/device/mobileData";
    }

    public static String sndaidthirdlogin() {
        return Config.DOMAIN + "/v1/account/sndaidThirdLogin";
    }

    public static String getGameUpdateUrl(String gameId) {
        // Only the values are encoded; names, '?' and '&' are literal, so a value cannot break the
        // query string.
        return Config.DOMAIN + "/v1/game/updateUrl?gameid=" + EncoderUtil.encode(gameId);
    }

    public static String getAppConfigurationUrl(String cipher, String channelCode, String errVer) {
        return Config.DOMAIN + "/v1/config/app?cipher=" + EncoderUtil.encode(cipher)
                + "&channelCode=" + EncoderUtil.encode(channelCode)
                + "&errorCodeVersion=" + EncoderUtil.encode(errVer);
    }

    public static String getActivateUri(String imei, String sign) {
        return Config.DOMAIN + "/v1/device/activate?imei=" + EncoderUtil.encode(imei)
                + "&sign=" + EncoderUtil.encode(sign);
    }
}
