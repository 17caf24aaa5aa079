/*
 * Screen where the user enters the SMS code sent to their phone. Tapping the resend label asks the
 * presenter to send a code, passing a handler. The handler writes a code carried in a what == 1
 * message into the field. Next shows progress and has the presenter verify the code with SMS_TYPE;
 * a resulting login is forwarded to doLoginCallback. The Next button stays disabled while the
 * field is empty. showImageCodeBox handles the image code step and feeds its new session key back
 * to the presenter.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.model.sdp.CallbackData;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.Map;

public class SDPIdentityVerifyView extends ViewHodler implements View.OnClickListener {
	private String mSmsSessionKey = "";
	private TextView mTitleBarCancel;
	private ImageView mTitleBarBack;
	private TextView mTitleBarTitle;
	private TextView mPhoneNumTv;
	public EditText mSMSCode;
	private Button mNextBtn;
	public TextView mReceiveSMSCode;
	
	private Activity mContext;
	/**
	 * Field initializers run after the super constructor, so this reads myact as that constructor
	 * left it.
	 */
	private Handler mHandler = new Handler(myact
			.getMainLooper());
	private Runnable task;

	private SDPIdentityPresenter mPresenter;
	private LoginInfoModel mLoginInfo;
	/**
	 * Passed to both send and verify; 3 makes a successful check log in rather than open
	 * set-password. Because it is public and static, a change anywhere applies to every later send
	 * and check.
	 */
	public static int SMS_TYPE = 3;
  private static int layoutId;
	public SDPIdentityVerifyView(Activity myact, GLoginDialog mydialog, LoginCallback mycallback) {
		this(myact, getlayoutId(myact), mycallback, mydialog);
		this.mydialog = mydialog;
		
	}

	public SDPIdentityVerifyView(Activity myact, int layout,
			LoginCallback callback, GLoginDialog mydialog) {
		super(myact, layout, callback, mydialog);
		this.mContext = myact;
		
	}

	public static int getlayoutId(Activity act) {
		if (Assembly.isPortrait) {
			layoutId = ResourceUtil.getLayoutId(act, "gl_pt_identity_verify_portrait");
		} else {
			layoutId = ResourceUtil.getLayoutId(act,
					"gl_pt_identity_verify");
		}
		return layoutId;
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		
		mTitleBarBack = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
		mTitleBarCancel = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
		mTitleBarTitle = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));
		mTitleBarTitle.setText("验证身份");
		
		mPhoneNumTv = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_verify_phone_num"));
		mSMSCode = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_verify_sms_code"));
		mNextBtn = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_verify_next_btn"));
		mReceiveSMSCode = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_verify_receive"));
		//下一步button监听
		mSMSCode.addTextChangedListener(mTextWatcher);
		
		mTitleBarBack.setOnClickListener(this);
		mTitleBarCancel.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mReceiveSMSCode.setOnClickListener(this);
		// Shows Globalvariables.countryCode, a space, then the bare number.
		mPhoneNumTv.setText(Globalvariables.countryCode + " " + Globalvariables.phoneNum);

		// Here the text is trimmed, while the watcher below checks untrimmed text, so typed
		// whitespace alone enables the button.
		if (StringUtils.isNull(mSMSCode.getText().toString().trim())) {
			mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
			mNextBtn.setClickable(false);
		}
	}

	@Override
	public void setPresenter(BasePresenter presenter) {
		mPresenter = (SDPIdentityPresenter) presenter;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back and Cancel both return to the login view.
		if (id == ResourceUtil.getId(myact, "sdp_titlebar_back")) {
			gobackLoginView();
		} else if (id == ResourceUtil.getId(myact, "sdp_titlebar_cancel")) {
			gobackLoginView();
		} else if (id == ResourceUtil.getId(myact, "sdp_verify_receive")) {
			sendMessage();
			
		} else if (id == ResourceUtil.getId(myact, "sdp_verify_next_btn")) {
			verifySms();
			
		}
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The button's state follows whether the field is empty: disabled colour and not
			// clickable when empty, red background and clickable otherwise.
			if (mSMSCode.getText().toString() == null
					|| mSMSCode.getText().toString().equals("")){
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
				mNextBtn.setClickable(false);
			}
			else {
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
				mNextBtn.setClickable(true);
			}
				

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Created without a Looper, so it binds to the looper of the thread that builds the view.
	 * Filling the field triggers the text watcher, which enables Next.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
			{
				String verifyCode = msg.obj.toString();
				mSMSCode.setText(verifyCode);
			}
		}
		};
	
	/**
	 * The one SMS watch of this page, registered at the first send; the dialog releases it when it
	 * closes.
	 */
	SMSContentObserver smsContentObserver;

	private void sendMessage() {
		
		mPresenter.sendMessage( SMS_TYPE, handler);
	}

	private void verifySms() {
		// SHOW_PROGRESS to the dialog before the check; the presenter sends REMOVE_PROGRESS once the
		// result arrives.
		mydialog.sendMessage(BaseDialog.SHOW_PROGRESS);
		// The code is trimmed before it is sent for checking.
		String smsCode = mSMSCode.getText().toString().trim();
		mPresenter.verifySms(smsCode, SMS_TYPE, _callback);
		
	}
	
	/**
	 * Passed through the presenter to the phone login call; the result map goes straight to
	 * doLoginCallback.
	 */
	my_loginCallback _callback = new my_loginCallback() {

		@Override
		public void callback(Map<?, ?> map) {
			doLoginCallback(map);
			
			
		}
	};
	
	public void showImageCodeBox(String checkCodeUrl, String session) {

		String phoneNum = Globalvariables.phoneNum;
		
		SDPSMSImageCodeBox.showUI(myact, phoneNum, checkCodeUrl, session, "取消", "确定",
				new SmsImageCallback() {

					@Override
					public void callback(CallbackData data) {
						// Later sends and checks use the image box's session key. The observer is
						// registered under the same null guard the presenter uses, so only one
						// exists.
						mPresenter.mSessionKey = data.sessionKey;
						
						if (smsContentObserver == null) {
							smsContentObserver = new SMSContentObserver(
									handler, myact
											);//handler可以为主线程的handler
				            myact.getContentResolver().registerContentObserver(
				            		Uri.parse("content://sms/"),
				                        true, smsContentObserver);
						}

					}
				});

	}
	
	/**
	 * SDPSMSImageCodeBox hands its CallbackData, including the new session key, back through this
	 * interface.
	 */
	public interface SmsImageCallback {
		void callback(CallbackData data);

	}
}
