/*
 * Asks an installed companion app for a phone ticket over broadcasts and reports the result
 * through a CheckGAppInstalledCallback. registerReceiverAndGetTicket stores the callback in a
 * static field and shows a progress dialog. It checks that package com.sdo.sdaccountkey is
 * installed with versionCode above 100, registers the receiver for a package-specific response
 * action, starts a 5-second timeout and sends the request broadcast. The receiver and the timeout
 * share the static callback, the dialog and the isReceived flag, and both clear the callback after
 * reporting. A second call before the first finishes overwrites that state.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galmera.gameplus.callback.CheckGAppInstalledCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 检查GHOME客户端是否安装，并通过广播向其请求手机ticket
 */
public class CheckGPlusAPPInstalled {
    public static final String TAG = "CheckGPlusAPPInstalled";
    public static final int REQUEST_CODE_TICKET = 1;
    private static CheckGAppInstalledCallback mycallback;

    static ProgressDialog mProgressDialog;
    private static String mReceiverPhoneTicketAction = "";
    /**
     * Reset at the start of each request and set by the receiver; the timeout reports failure only
     * while it is still false.
     */
    private static boolean isReceived = false;
    //接收ticket响应的广播
    private static BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String returnMsg = "";
			if(null == intent){
				if(null != mProgressDialog)
					Util.removeProgress(mProgressDialog);
				// A null intent or action ends the wait with the failure code -100.
				mycallback.callback(-100, "", "", "");
				return;
			}
			
			String action = intent.getAction();
			
			if(null == action){
				if(null != mProgressDialog)
					Util.removeProgress(mProgressDialog);
				mycallback.callback(-100, "", "", "");
				return;
			}
			
	        if (action.equals(mReceiverPhoneTicketAction)) {
	        	//收到了消息后，不需要再等待
	        	isReceived = true;
	        	
	        	// Values reported when the response carries no extras bundle.
	        	int returnCode = -1;
	        	String ticket = "";
	        	String phoneNum = "";

	            try{
		            Bundle bundle = intent.getExtras();
		            if(null != bundle){
		            	returnCode = bundle.getInt("returnCode");
		            	returnMsg = bundle.getString("returnMsg");
		            	ticket = bundle.getString("ticket");
		            	phoneNum = bundle.getString("phoneNum");
		            }
	            }catch(Exception e){
	            	Log.e(TAG, "try get param exception: ", e);
	            }
	            
	            if(null != mycallback){
	            	mycallback.callback(returnCode, returnMsg, ticket, phoneNum);
	            }

	            // Cleared so the timeout task, which checks for null, does not report a second
	            // result.
	            mycallback = null;
	            
				if(null != mProgressDialog)
					Util.removeProgress(mProgressDialog);
				
	            //取消接收广播
	            try{
	            	// Unregistered through the context that delivered the broadcast; an exception
	            	// here is only logged.
	            	context.unregisterReceiver(mReciever);
	            }catch(Exception e){
	            	Log.e(TAG, "unregister receiver mReciever exception: ", e);
	            }
	            
	            Log.i(TAG, "returnCode: " + returnCode + "\n returnMsg: " + returnMsg 
	            		+ "\n ticket: " + (ticket == null ? "null" : "***") + "\n phoneNum: " + phoneNum);
	        }
		}
	};
	
	public static void registerReceiverAndGetTicket
	(final Activity act, final CheckGAppInstalledCallback mycallback) {
    	//发送广播前，设置等待直到接收
    	isReceived = false;
    	
    	CheckGPlusAPPInstalled.mycallback = mycallback;
    	
    	// Response action scoped to this app; for example, package com.example.game gives
    	// com.example.game.receiver.GET_PHONE_TICKET_RESPONSE. It travels in the request so the
    	// responder knows where to reply.
    	mReceiverPhoneTicketAction = act.getPackageName() + ".receiver.GET_PHONE_TICKET_RESPONSE";
		//弹出等待框
		mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setMessage(act.getString(ResourceUtil.getStringId(act, "gl_waitting")));
		mProgressDialog.setCancelable(false);
		// Shown before the install check, which is why the failure path below removes it.
		Util.showProgress(mProgressDialog);
		
		//检查如果GHOME没有安装或者版本过低，则不需要发广播了，而是直接回调上层
		if(!chkGhomeAppInstalledAndVersion(act)){
			if(null != mProgressDialog)
				Util.removeProgress(mProgressDialog);
			CheckGPlusAPPInstalled.mycallback.callback(-100, "", "", "");
			return;
		}

		IntentFilter intentFilter = new IntentFilter();
		
    	//注册接收ticket响应的广播
    	intentFilter.addAction(mReceiverPhoneTicketAction);
    	// A registration failure is only logged; the timeout can still report -100 afterwards.
    	try{
    		act.registerReceiver(mReciever, intentFilter);
    	}catch(Exception e){
    		Log.e(TAG, "register receiver mFinishActivityReciever exception: ", e);
    	}

		//5s如果没响应，则回调失败
        Timer timer = new Timer();
        // Runs on the Timer's background thread, so the work that touches the callback, dialog and
        // receiver is moved to the UI thread.
        TimerTask timeoutTask = new TimerTask(){
			@Override
			public void run() {
				if(!isReceived){
					
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The timeout is reported only while this app's package is on top.
							// Otherwise the same runnable is reposted on the main looper every 5
							// seconds until the app is in front or a response arrives.
							if(isTopActivity(act)){
								if(null != CheckGPlusAPPInstalled.mycallback){
									CheckGPlusAPPInstalled.mycallback.callback(-100, "", "", "");
									CheckGPlusAPPInstalled.mycallback = null;
								}
							
								try{
									if(null != mProgressDialog)
										Util.removeProgress(mProgressDialog);
									act.unregisterReceiver(mReciever);
								}
								catch(Exception e){
									Log.e(TAG, "unregister receiver mReciever exception: ", e);
								}
							}else if(!isReceived){
								//不在前台时，回到前台后再判断是否超时
								new Handler(Looper.getMainLooper()).postDelayed(this, 5000);
							}
						}
					});
				}
			}
        };
        // Single 5000 ms delay. The timer is not cancelled when a response arrives, so the task
        // relies on isReceived to do nothing in that case.
        timer.schedule(timeoutTask, 5000);
		
		//发送广播
		Intent ticketIntent = new Intent();
		// Request action for the companion app; the reply action is passed in the
		// responseReceiverAction extra.
		ticketIntent.setAction("com.sdo.akaccountkey.RECEIVER.GET_PHONE_TICKET_REQUEST");
		ticketIntent.putExtra("responseReceiverAction", mReceiverPhoneTicketAction);
		act.sendBroadcast(ticketIntent);
    }
	
	
	
	//检查是否安装/更新GHOME客户端
	private static boolean chkGhomeAppInstalledAndVersion(Activity act){		
		// Returns false when getPackageInfo throws for a missing package or when versionCode is
		// 100 or less; for example, 100 fails and 101 passes.
		PackageManager pm = act.getPackageManager();
		PackageInfo packageInfo = null;
        try{
                packageInfo = pm.getPackageInfo("com.sdo.sdaccountkey", 0);
        } catch (Exception e){
        	packageInfo = null;
        }
        
        if(null == packageInfo)
            return false;
        
        if(packageInfo.versionCode <= 100)
        	return false;
        
		return true;
	}
	
	/**
	 * Compares this app's package with the top activity of the most recent task from
	 * getRunningTasks(1); an empty task list counts as not on top.
	 */
	protected static boolean isTopActivity(Activity cxt){
	    String packageName = cxt.getPackageName();
	    //noinspection deprecation,deprecation
	    List<ActivityManager.RunningTaskInfo> tasksInfo =
	    		((ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE))
	            .getRunningTasks(1);
	    if (tasksInfo.size() > 0) {
	        System.out.println("" + tasksInfo.get(0).topActivity.getPackageName());
	        if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	
}
