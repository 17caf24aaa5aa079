/*
 * Entry points that open the login dialog in one of three views, chosen by a tag string. showUI
 * keeps the callback in a static field and builds the dialog on the UI thread. The activate and
 * real-info variants clear GLoginDialog.hasShowDialog, then build and show the dialog on the
 * calling thread.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.newsdpmobile.GLoginDialog;
import com.galmera.gameplus.utils.ResourceUtil;

public class LoginUI
{
  public static LoginCallback callback;
  
  public static void showUI(final Activity act, LoginCallback callback)
  {
    LoginUI.callback = callback;
    act.runOnUiThread(new Runnable()
    {
      public void run()
      {
        int stylenum = ResourceUtil.getStyleId(act,"gl_dialog_login");
        // The static field is read when the runnable runs, so if showUI is called again before
        // then, both dialogs use the newer callback.
        new GLoginDialog(act, stylenum, LoginUI.callback, "VIEW_TAG_SDP_LOGININPUT").show();
      }
    });
  }
  
  public static void showActivateUI(Activity act, LoginCallback callback) {
		GLoginDialog mDialog = new GLoginDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"), callback,  "VIEW_TAG_ACTIVE");
		GLoginDialog.hasShowDialog = false;
		mDialog.show();
	}

  public static void showRealInfoUI(Activity act, LoginCallback callback) {
		GLoginDialog mDialog = new GLoginDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"), callback,  "VIEW_TAG_REALINFO");
		GLoginDialog.hasShowDialog = false;
		mDialog.show();
	}
}
