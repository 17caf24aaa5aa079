package com.galmera.gameplus.config;

/**
 * Switches for the SDK's screens and features.
 */
public class Assembly {

    public static boolean isPortrait = false;
    public static boolean isFullscreen = false;
    public static boolean showDebugLog = false;
    public static boolean sendReportWhenCrash = true;
    public static boolean quickLogin_enable = false;
    public static boolean individualLogin_enable = false;
    public static boolean guestSubLoginEnable = false;
    public static boolean forceGAPPDIABLE = false;
    public static boolean aliFastPay = false;
    public static boolean adBannerEnable = false;

    // 1 = show the G+ quick login / the account app login
    public static int showGAPPEnable = 0;
    public static int accountAppLogin_enable = 0;

    public static String bindPhoneUrl = "";
    public static String setPwdUrl = "";
    public static String registerUrl = "";
}
