/*
 * Shows a message as a dialog when nType is 1 or as a toast when it is 2; any other nType shows
 * nothing. The dialog is kept in a static field, and when it belongs to the same activity only its
 * text is replaced, so repeated messages do not stack up.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.log.LogDebugger;

/**
 * 信息提示工具类，提示信息，如果当前有弹出的提示，则替换显示最新的内容
 */
public class AlertAndToastUtil {

	private static Handler handler = new Handler(Looper.getMainLooper());
	private static AlertDialog dialog = null;
	/**
	 * Lock held while the shared dialog field is read and replaced.
	 */
	private static Object synObj = new Object();

	//nType:1：对话框提示   2：toast提示
	public static void showMessage(final Activity act, final String errorMsg, final int nType){
		LogDebugger.println("showMessage " + nType);
		
		act.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	if(nType == 1){
					handler.post(new Runnable() {
						@Override
						public void run() {
							synchronized(synObj){
								//如果本界面已有提示对话框，则不再重复弹出，只需要改变提示内容即可
								if(null != dialog && dialog.getOwnerActivity() == act)
									dialog.setMessage(errorMsg);
								else {
									dialog = new AlertDialog.Builder(act)
											.setMessage(errorMsg)
											.setPositiveButton("", null)
											.show();
									// Needed so the owner check above matches on the next call for
									// this activity.
									dialog.setOwnerActivity(act);
								}
								
								dialog.show();
							}
						}
					});
	        	}
	        	else if(nType == 2)
					ToastUtil.showMessage(act, errorMsg);
	        }
		});
	}
	
}
