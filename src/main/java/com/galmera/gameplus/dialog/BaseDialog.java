/*
 * Dialog base that lays its window out full screen behind the system bars and, from API 28, lets
 * it extend into the display cutout. These window settings are applied before the subclass content
 * is created. Subclasses call super.onCreate before setContentView so the settings take effect
 * first. getPageName returns the class's simple name unless a subclass overrides it.
 */
package com.galmera.gameplus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * SDKbase类
 */
public class BaseDialog extends Dialog {

    private static final String TAG = "BaseDialog";

    public BaseDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (null != getWindow()) {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content be drawn under the status
            // bar without the layout shifting when the bars show or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 28){
                // Let the window extend into the display cutout area
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                Class<? extends WindowManager.LayoutParams> aClass = layoutParams.getClass();
                try {
                    // Reaches layoutInDisplayCutoutMode by name through reflection. If the lookup
                    // or assignment fails, the stack trace is printed and the window keeps its
                    // current cutout setting.
                    Field field = aClass.getField("layoutInDisplayCutoutMode");
                    if (field != null) {
                        field.set(layoutParams, 1);
                        getWindow().setAttributes(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The window is configured before Dialog.onCreate runs, and the subclass sets its content
        // after this returns.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void cancel() {

        super.cancel();
    }

}
