/*
 * Drives the set-password step of phone login inside a login dialog: it binds the dialog's title
 * bar, phone label, password field and buttons, then routes clicks to going back, toggling
 * masking, clearing or submitting. The static phoneNum and sessionKey and
 * SDPCountryCodeView.countryCode must be set by earlier steps before initDataAndSetLiscener runs,
 * because it builds the phone label from them. Submission sends the trimmed password through the
 * presenter given to setPresenter, and the result comes back through _callback to doLoginCallback.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.Map;

public class SDPSetPasswordView extends ViewHodler implements View.OnClickListener {
	private Handler mHandler = new Handler(myact.getMainLooper());
	public String countryCode;
	/**
	 * Static, so every instance shares it; it is read when the label is built and again on each
	 * submit.
	 */
	public static String phoneNum;
	public static String sessionKey;
	private static int layoutId;
	private Runnable task;
	private Activity mContext;
	
	private TextView mTitleBarTitle;
	private TextView mTitleBarCancel;
	private TextView mPhoneNumTv;
	private EditText mPassword;
	private ImageView mClearPwd;
	private Button mNextBtn;
	private LoginInfoModel mLoginInfo;
	private SDPSetPasswordPresenter mPresenter;
	private ImageView mTitleBarBack;
	private ImageView mShowPwd;
	private boolean showPassWord=false;
	
	public SDPSetPasswordView(Activity context, int layoutId, LoginCallback callback,GLoginDialog mydialog) {
		super(context, layoutId, callback,mydialog);
		this.mContext=context;
	}
	/**
	 * The layout id has to come from a static call because this(...) must be the first statement;
	 * mydialog is assigned again once the chained constructor returns.
	 */
	public SDPSetPasswordView(Activity mContext, GLoginDialog mydialog, LoginCallback callback) {
		this(mContext, getlayoutId(mContext), callback,mydialog);
		this.mydialog=mydialog;
	}
	/**
	 * Stores the chosen id in the static layoutId as well as returning it: the portrait layout
	 * when Assembly.isPortrait is true, otherwise gl_pt_set_password.
	 */
	public static int getlayoutId(Activity mContext) {
		if(Assembly.isPortrait){
			layoutId = ResourceUtil.getLayoutId(mContext, "gl_pt_set_password_portrait");
		}else{
		layoutId = ResourceUtil.getLayoutId(mContext, "gl_pt_set_password");}
		return layoutId;
	}
	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mTitleBarBack = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
		mTitleBarCancel = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
		mTitleBarTitle = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));
		mTitleBarTitle.setText("设置密码");

		mPhoneNumTv = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_phone_num"));
		mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_pwd_code"));
		mNextBtn = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_next_btn"));
		mClearPwd = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_deletepwd"));
		mShowPwd = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_showpwd"));
		countryCode = SDPCountryCodeView.countryCode;
		mPhoneNumTv.setText(countryCode + " " + phoneNum);
		mPassword.addTextChangedListener(mTextWatcher);
		
		mTitleBarBack.setOnClickListener(this);
		mTitleBarCancel.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mClearPwd.setOnClickListener(this);
		mShowPwd.setOnClickListener(this);
		
		// Each initialization starts with the password masked. The watcher only fires on edits, so
		// the button's starting state is set below: empty or whitespace-only text disables it.
		showPassWord = false;
		mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		if (StringUtils.isNull(mPassword.getText().toString().trim())) {
			mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
			mNextBtn.setClickable(false);
		}
	}
	@Override
	public void setPresenter(BasePresenter presenter) {
		mPresenter = (SDPSetPasswordPresenter) presenter;
	}
	@Override
	public void onClick(View view) {
		int viewid = view.getId();
		if (viewid == ResourceUtil.getId(myact, "sdp_titlebar_back")) {
			gobackLoginView();
		} else if (viewid == ResourceUtil.getId(myact, "sdp_titlebar_cancel")) {
			gobackLoginView();
		}  else if (viewid== ResourceUtil.getId(myact, "sdp_setpwd_next_btn")) {
			phoneCheckCodeLogin();
		}
		else if (viewid== ResourceUtil.getId(myact, "sdp_setpwd_showpwd")) {
			showPasswordSwitch();
		}else if (viewid== ResourceUtil.getId(myact, "sdp_setpwd_deletepwd")) {
			mPassword.setText("");
		}
	}
	
	private void showPasswordSwitch() {
		if(showPassWord) {
			mShowPwd.setImageResource(ResourceUtil.getDrawableId(myact, "gl_pt_icon_code_hide"));
			showPassWord = false;
			mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else {
			mShowPwd.setImageResource(ResourceUtil.getDrawableId(myact, "gl_pt_icon_code_show"));
			showPassWord = true;
			mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Puts the cursor after the last character once the display mode changes, for example at 8
		// for an 8-character password.
		int length = mPassword.getText().length();
		mPassword.setSelection(length);
	}
	/**
	 * mPresenter is used without a check, so setPresenter must run first. A typed " abc123 " is
	 * sent as "abc123".
	 */
	private void phoneCheckCodeLogin() {
		String password = mPassword.getText().toString().trim();
		mPresenter.phoneCheckCodeLogin(phoneNum,password,sessionKey,_callback);
	}
	/**
	 * Empty text disables the next button with the disable color and hides the clear icon while
	 * keeping its space. Any text enables the button with the red background and shows the icon.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mPassword.getText().toString() == null || mPassword.getText().toString().equals("")) {
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
				mNextBtn.setClickable(false);
			} else {
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
				mNextBtn.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mPassword.getText().toString() == null || mPassword.getText().toString().equals("")) {
				mClearPwd.setVisibility(View.INVISIBLE);
			} else {
				mClearPwd.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Hands the presenter's result map unchanged to doLoginCallback.
	 */
	my_loginCallback _callback = new my_loginCallback() {
	@Override
	public void callback(Map<?, ?> map) {
		doLoginCallback(map);
	}
};
}
