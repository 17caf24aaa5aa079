package com.galmera.gameplus.config;

/**
 * Runtime settings of the platform SDK. Every field is non-null: they go into request headers
 * and URLs as they are.
 */
public class Config {

    // request headers
    public static String APP_ID = "";
    /**
     * No field here is null-checked before use, so clear a value with "" and never with null.
     */
    public static String TOKEN = "";
    public static String APP_VERSION = "";
    public static String SDK_VERSION = "";
    public static String CHANNEL_SDK_VERSION = "";
    public static String GAME_ENGINE = "";
    public static String AREA_ID = "";
    public static String GROUP_ID = "";

    // 3DES key of the session; empty until the next handshake
    public static String RANDOM_KEY = "";

    // base of every platform URL (release server)
    public static String DOMAIN = "https://api.gamesdk.example";
    public static String WEB_DOMAIN = "https://api.gamesdk.example";

    public static String PROMOTERID = "";
    public static String FILE_SDCARD = "";
    // the agreement page that updateAgreement downloads, and the file it is kept in
    public static String AGREEMENT_URL = "https://api.gamesdk.example/agreement/agreement.html";
    public static String agreement_filename = "agreement.html";
    public static String errorCode_filename = "";
    public static String FLOW_ID = "";

    /**
     * Empty until assigned; keep them "" rather than null, as the class rule requires.
     */
    public static String AGREEMENT_URL_SERVICE = "";
    public static String AGREEMENT_URL_PRIVACY = "";
    public static String AGREEMENT_CONTENT_FIRST = "";
    public static String AGREEMENT_CONTENT_SECOND = "";
}
