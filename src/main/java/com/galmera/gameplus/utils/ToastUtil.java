package com.galmera.gameplus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galmera.gameplus.log.LogDebugger;

/**
 * Toasts and simple alerts; calls from a worker thread are moved to the main thread.
 */
public class ToastUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showMessage(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(final Context context, final int resId, final int duration) {
        if (context == null || resId == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, duration).show();
            }
        });
    }

    public static void showAlertMessage(final Activity activity, final String msg) {
        if (activity == null || msg == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    LogDebugger.println("ToastUtil.showAlertMessage() -> activity is finishing: " + msg);
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
