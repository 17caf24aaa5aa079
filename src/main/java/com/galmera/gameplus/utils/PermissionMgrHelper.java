package com.galmera.gameplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galmera.gameplus.log.LogDebugger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions (API 23 and later; below, they are granted at install).
 */
public class PermissionMgrHelper {

    /**
     * Asks for those of the permissions that are not granted yet; the answer comes to the
     * activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.size() > 0) {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Opens the system page where the user allows this app to draw over other apps, unless it
     * already may.
     */
    public static void jumpToFloatWindowPermissionPage(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogDebugger.exception("PermissionMgrHelper.jumpToFloatWindowPermissionPage()", e);
        }
    }
}
