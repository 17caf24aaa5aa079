package com.galmera.gameplus.config;

/**
 * Switches for the SDK's screens and features.
 */
public class Assembly {

    public static boolean isPortrait = false;
    public static boolean isFullscreen = false;
    /**
     * LogDebugger prints nothing while this is false.
     */
    public static boolean showDebugLog = false;
    /**
     * These are plain statics with no locking; every reader sees whatever was written last.
     */
    public static boolean sendReportWhenCrash = true;
    // the login page's account app login and custom-account login
    public static boolean quickLogin_enable = true;
    public static boolean individualLogin_enable = true;
    public static boolean guestSubLoginEnable = false;
    public static boolean forceGAPPDIABLE = false;
    public static boolean aliFastPay = false;
    public static boolean adBannerEnable = false;

    // 1 = show the G+ quick login / the account app login
    public static int showGAPPEnable = 0;
    public static int accountAppLogin_enable = 0;

    // pages of the account site named by the login screens' prompts
    public static String bindPhoneUrl = "https://cas.authen.example/bindPhone";
    public static String setPwdUrl = "https://cas.authen.example/resetPassword";
    public static String registerUrl = "https://cas.authen.example/register";
}
