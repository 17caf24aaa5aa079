package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galmera.gameplus.log.LogDebugger;

/**
 * Channel values from the manifest's application meta-data. The no-argument getters return what
 * initMarketCode read, and "" before it, so they are safe as header values.
 */
public class ManifestUtil {

    private static final String KEY_APPLICATION_CHANNEL = "APPLICATION_CHANNEL";
    private static final String KEY_APPLICATION_SUPER_CHANNEL = "APPLICATION_SUPER_CHANNEL";

    // the market code reported to the server; GamePlus.setMarketCode may set it first
    public static String marketCode = "";
    private static String applicationSuperChannel = "";

    public static void initMarketCode(Context context) {
        applicationSuperChannel = getApplicationSuperChannel(context);
        if (StringUtils.isBlank(marketCode)) {
            marketCode = getApplicationChannel(context);
        }
    }

    public static String getMarketCode() {
        return marketCode == null ? "" : marketCode;
    }

    public static String getApplicationChannel() {
        return getMarketCode();
    }

    public static String getApplicationChannel(Context context) {
        return getMetaData(context, KEY_APPLICATION_CHANNEL);
    }

    public static String getApplicationSuperChannel() {
        return applicationSuperChannel;
    }

    public static String getApplicationSuperChannel(Context context) {
        return getMetaData(context, KEY_APPLICATION_SUPER_CHANNEL);
    }

    /**
     * The meta-data value as text (aapt stores numeric values as numbers), or "" when missing.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return "";
            }
            return String.valueOf(metaData.get(key)).trim();
        } catch (Exception e) {
            LogDebugger.exception("ManifestUtil.getMetaData() -> " + key, e);
            return "";
        }
    }

    public static String getApkVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
