/*
 * Drives sending and checking the SMS code for SDPIdentityVerifyView through LoginManager.
 * sendMessage requests a code. On success it either opens an image code box (nextAction 8) or
 * registers an SMS observer that fills in the code, then stores the session key and starts a
 * countdown on the resend label. verifySms checks the typed code against that session key. With
 * type 3 it logs in by phone number; with any other type it hands the session to the set-password
 * view.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.model.sdp.SendSmsResult;
import com.galmera.gameplus.network.sdp.ObjectCallbackImp;
import com.galmera.gameplus.network.sdp.ServiceException;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.sdp.CountDownTimerUtils;
import com.galmera.gameplus.utils.sdp.PhoneCheckUtil;

public class SDPIdentityPresenter  implements BasePresenter{
	private GLoginDialog myDialog;
	private Activity mActivity;
	private SDPIdentityVerifyView mView;
	/**
	 * Package-visible so the view's image code callback can replace it. It is null until the first
	 * successful send, and both my_sendSms and my_checkSms receive its current value.
	 */
	String mSessionKey;
	
	/**
	 * Links both ways: the view becomes this presenter's target, and the view gets this presenter.
	 * The activity and dialog are read from the view.
	 */
	public SDPIdentityPresenter(SDPIdentityVerifyView view){
		attachView(view);
		view.setPresenter(this);
		this.mActivity = view.myact;
		this.myDialog = view.mydialog;
	}
	
	@Override
	public void attachView(ViewHodler view) {
		this.mView = (SDPIdentityVerifyView) view;
	}
	
	
	public void sendMessage (int smsType, final Handler handler) { 
		
		
		
		ObjectCallbackImp<SendSmsResult > callback = new ObjectCallbackImp<SendSmsResult>() {

			@Override
			protected void onSuccess(SendSmsResult result) {
				// nextAction 8 opens the image code box with the returned URL and session key; any
				// other value sets up the SMS observer.
				switch (result.nextAction) {
				case 8:
					mView.showImageCodeBox(result.checkCodeUrl, result.smsSessionKey);
					break;

				default:
					// The null check registers at most one observer per view, so repeated sends do
					// not stack watchers on the SMS content.
					if (mView.smsContentObserver == null) {
						mView.smsContentObserver = new SMSContentObserver(
								handler, mActivity);//handler可以为主线程的handler
			            mActivity.getContentResolver().registerContentObserver(
			            		Uri.parse("content://sms/"),
			                        true, mView.smsContentObserver);
					}
					break;
				}
				

				mSessionKey = result.smsSessionKey;
				

				// 60000 ms in total with 1000 ms ticks, which gives 60 ticks on the resend label.
				new CountDownTimerUtils(mView.mReceiveSMSCode, 60000, 1000).start();

			}

			@Override
			public void onFailure(ServiceException e, SendSmsResult result) {
				super.onFailure(e, result);
				ToastUtil.showAlertMessage(mActivity, e.getReturnMessage());

			}

		};
		// The phone number is formed from the static country code and Globalvariables.phoneNum.
		String phoneNum = PhoneCheckUtil.getPhone(SDPCountryCodeView.countryCode, Globalvariables.phoneNum);
		LoginManager.my_sendSms(phoneNum, mSessionKey, smsType, callback);
	}
	
	public void verifySms(String smsCode, final int smsType, final my_loginCallback _callback) {  
		// The number is captured when verifySms is called, so the success path uses the number
		// that was checked even if the global changes later.
		final String verifyPhoneNum= Globalvariables.phoneNum;

		ObjectCallbackImp<SendSmsResult> callback = new ObjectCallbackImp<SendSmsResult>() {

			@Override
			public void onFailure(ServiceException e, SendSmsResult result) {
				super.onFailure(e, result);
				// REMOVE_PROGRESS to the dialog follows every result, success or failure, after
				// verifySms sent SHOW_PROGRESS.
				myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
				ToastUtil.showAlertMessage(mActivity, e.getReturnMessage());
				
			}

			@Override
			protected void onSuccess(SendSmsResult result) {
				// 校验成功后根据短信类型登录或设置密码
				if (3 == smsType) {

					// Login starts with the session key from the check result and an empty string.
					// Progress is removed right after the call is made, not when the login
					// finishes.
					LoginManager.my_phoneCheckCodeLogin(mActivity, PhoneCheckUtil.getPhone(SDPCountryCodeView.countryCode, verifyPhoneNum),
							result.smsSessionKey, "",_callback);
					myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
				} else {
					// The static fields must be set before switching views, because the
					// set-password view reads its session and phone from them.
					SDPSetPasswordView.sessionKey = result.smsSessionKey;
					SDPSetPasswordView.phoneNum = verifyPhoneNum;
					mView.switchViews(GLoginDialog.VIEW_TAG_SDP_SETPWD);
					myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
				}
			}
			
		};
		LoginManager.my_checkSms(smsCode, mSessionKey, callback);
	
	}
}
