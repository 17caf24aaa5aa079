/*
 * Holds a static broadcast receiver that turns a ticket response into a callback. It handles only
 * intents whose action equals mReceiverPhoneTicketAction. It reads returnCode, returnMsg, ticket
 * and phoneNum from the extras, calls the stored callback and clears it, then dismisses the
 * progress dialog and unregisters itself with the receiving context. A null intent or action is
 * reported as code -100 with empty strings.
 */
package com.galmera.gameplus.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galmera.gameplus.callback.CheckAccountAppInstalledCallback;

public class CheckAccountAppInstalled {
    public static final String TAG = CheckAccountAppInstalled.class.getSimpleName();
    public static final int REQUEST_CODE_TICKET = 1;
    private static CheckAccountAppInstalledCallback mycallback;

    static ProgressDialog mProgressDialog;
    /**
     * Empty until assigned; the response branch runs only for an exactly equal action.
     */
    private static String mReceiverPhoneTicketAction = "";
    private static boolean isReceived = false;
    //接收ticket响应的广播
    private static BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String returnMsg = "";
			if(null == intent){
				if(null != mProgressDialog)
					Util.removeProgress(mProgressDialog);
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
	        	
	        	// Values reported when the intent has no extras bundle: code -1 with an empty
	        	// ticket and phone number.
	        	int returnCode = -1;
	        	String ticket = "";
	        	String phoneNum = "";

	            // Reading the extras is wrapped so that a failure leaves any field not yet read at
	            // its default, and the callback is still reached.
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

	            // Cleared so a later matching broadcast does not call the same callback again.
	            mycallback = null;
	            
				if(null != mProgressDialog)
					Util.removeProgress(mProgressDialog);
				
	            //取消接收广播
	            try{
	            	context.unregisterReceiver(mReciever);
	            }catch(Exception e){
	            	Log.e(TAG, "unregister receiver mReciever exception: ", e);
	            }
	            
	            // The ticket value itself is masked in the log.
	            Log.i(TAG, "returnCode: " + returnCode + "\n returnMsg: " + returnMsg 
	            		+ "\n ticket: " + (ticket == null ? "null" : "***") + "\n phoneNum: " + phoneNum);
	        }
		}
	};
	
}
