package com.galmera.gameplus.newsdpmobile.constants;

/**
 * Values the login pages share: the phone number and account last typed, the region picked, and
 * whether the individual-account page is the login page to go back to.
 */
public class Globalvariables {

    public static String phoneNum = "";
    /**
     * countryCode and countryName describe one region and start as +86 中国 until another is picked.
     */
    public static String countryCode = "+86";
    public static String countryName = "中国";
    public static String account = "";
    /**
     * An int flag; 0 at start.
     */
    public static int is_individualLogin = 0;
}
