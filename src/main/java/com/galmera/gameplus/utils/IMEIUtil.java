package com.galmera.gameplus.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galmera.gameplus.log.LogDebugger;

import java.util.UUID;

/**
 * Device identifiers. None of them returns null.
 */
public class IMEIUtil {

    private static final String KEY_DEVICE_ID = "gl_device_id";
    private static final String KEY_INSTALL_ID = "gl_install_id";
    // the ANDROID_ID that many old devices share
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * The device id sent to the server. It is chosen once and kept, so it stays the same for the
     * whole install: the IMEI where the system still gives it (below API 29, with
     * READ_PHONE_STATE), otherwise ANDROID_ID.
     */
    public static synchronized String getDeviceIdAndroidId(Context context) {
        // Synchronized on the class together with getAndroidId, so concurrent first calls store a
        // single id. A null context stores nothing.
        if (context == null) {
            return "";
        }
        // The stored id wins, so granting the permission later or an OS upgrade does not change
        // it.
        String deviceId = SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_DEVICE_ID, "");
        if (!StringUtils.isNull(deviceId)) {
            return deviceId;
        }
        deviceId = getTelephonyImei(context);
        if (StringUtils.isNull(deviceId)) {
            // getAndroidId never returns "" for a non-null context, so a non-empty id is stored.
            deviceId = getAndroidId(context);
        }
        SharedPreferencesUtil.setSharedPreferences(context, KEY_DEVICE_ID, deviceId);
        return deviceId;
    }

    /**
     * ANDROID_ID, or an id made once for this install when the system has none.
     */
    public static synchronized String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = null;
        try {
            // A failing lookup is only logged and falls through to the install id.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogDebugger.exception("IMEIUtil.getAndroidId()", e);
        }
        // The shared value is treated like a missing one, so those devices get their own install
        // id.
        if (!StringUtils.isNull(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        String installId = SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_INSTALL_ID, "");
        if (StringUtils.isNull(installId)) {
            // A random UUID without dashes: 36 characters minus 4 dashes gives 32 hex characters.
            // It is kept until the app's data is cleared.
            installId = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.setSharedPreferences(context, KEY_INSTALL_ID, installId);
        }
        return installId;
    }

    /**
     * The IMEI where the system gives it, otherwise the device id.
     */
    public static String getImei(Context context) {
        String imei = getTelephonyImei(context);
        if (StringUtils.isNull(imei)) {
            // Falls back to the stored device id, which may be ANDROID_ID or the install id.
            return getDeviceIdAndroidId(context);
        }
        return imei;
    }

    public static String getImei() {
        return getImei(EnvUtil.getApplicationContext());
    }

    /**
     * The SIM serial number, or "" (it is not given from API 29 on).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimId(Context context) {
        // From API 29 on, the system no longer gives this to ordinary apps, so it is not asked.
        if (context == null || Build.VERSION.SDK_INT >= 29 || !hasPhonePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm is null on devices without telephony.
            String simId = tm == null ? null : tm.getSimSerialNumber();
            return simId == null ? "" : simId;
        } catch (Exception e) {
            LogDebugger.exception("IMEIUtil.getSimId()", e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Taken from the application context, so the manager is not tied to an Activity.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // From Android 6 on, the system returns a fixed placeholder address here instead of
            // the real one.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogDebugger.exception("IMEIUtil.getMac()", e);
            return "";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTelephonyImei(Context context) {
        // The permission is checked first, so a missing permission gives "" instead of a
        // SecurityException.
        if (context == null || Build.VERSION.SDK_INT >= 29 || !hasPhonePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // getImei() exists from API 26; getDeviceId() serves older versions.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogDebugger.exception("IMEIUtil.getTelephonyImei()", e);
            return "";
        }
    }

    private static boolean hasPhonePermission(Context context) {
        // checkCallingOrSelfPermission also passes when the app itself holds the permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
