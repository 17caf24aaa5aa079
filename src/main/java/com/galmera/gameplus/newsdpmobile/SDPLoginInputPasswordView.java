/*
 * Runs the phone-number and password login screen inside a GLoginDialog. initDataAndSetLiscener
 * finds each view by resource name, fills in the saved country and phone number, and sends every
 * click to onClick. Login, the Daoyu ticket step and Daoyu account logins are passed to
 * SDPLoginInputPresenter through mPresenter, and login results come back through _callback to
 * doLoginCallback. mMoreDaoyu and mDaoyuAccountListView are static so the presenter's static code
 * can fill and show the account list panel, so they hold whatever the most recently initialized
 * instance found. A TextWatcher keeps the login button's state and the two clear icons in step
 * with the fields.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.Map;

/**
 * 手机号密码登录界面
 */
public class SDPLoginInputPasswordView extends ViewHodler implements View.OnClickListener{
	
	public static String globalPhoneNum;
	public SDPLoginInputPresenter mPresenter;

	private TextView mCountyNameTv,mCountyCodeTv, mForgetPasswordTv, mMoreTv, mDaoyuLoginTv, mIndividualLoginTv, mRegisterTv, mMoreBackTv, mMoreDaoyuBackTv;
	private LinearLayout mMoreLl;
	/**
	 * Static so the static showMoreDaoyu methods can reach it; it is only assigned in
	 * initDataAndSetLiscener, so those methods must not run before that.
	 */
	private static LinearLayout mMoreDaoyu;
	/**
	 * Public and static because SDPLoginInputPresenter.getDaoyuAccountList sets its adapter
	 * directly once a Daoyu account list arrives.
	 */
	public static ListView mDaoyuAccountListView;
	private ImageView mClose, mClearPhone, mClearPwd;
	private Button mLoginBtn;
	private EditText mPhoneNumEt, mPasswordEt;
	/**
	 * Rewritten on each getlayoutId call from the current orientation, so it holds the most
	 * recently chosen layout.
	 */
	private static int layoutId = 0;
	private static GLoginDialog mDialog = null;
	private static Activity mContext= null;
	
	/**
	 * Passes the resolved layout id on to the superclass and also stores the Activity in the
	 * static mContext, which is shared by all instances.
	 */
	public SDPLoginInputPasswordView(Activity mContext, int resource,
			LoginCallback callback, GLoginDialog dialog) {
		super(mContext, resource, callback, dialog);
		SDPLoginInputPasswordView.mContext = mContext;
	}

	/**
	 * getlayoutId has to be static because it is evaluated inside the this(...) call, before the
	 * instance exists.
	 */
	public SDPLoginInputPasswordView(Activity context, GLoginDialog dialog,LoginCallback callback) {
		this(context, getlayoutId(context),callback, dialog);
		this.mydialog = dialog;
		mDialog = dialog;
	}
	
	@Override
	public void initDataAndSetLiscener(){
		System.out.println("init data and setLiscener");
		mDaoyuAccountListView = (ListView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "daoyuAccountListView"));
		mMoreDaoyu = (LinearLayout) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more_daoyu"));
		mMoreDaoyuBackTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more_daoyu_back"));
		mClose = (ImageView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_close"));
		mCountyNameTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_country_name"));
		
		mCountyCodeTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_country_code"));
		
		mPhoneNumEt = (EditText) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_phone_num"));
		mPasswordEt = (EditText) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_password"));
		mLoginBtn = (Button) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_btn"));
		mForgetPasswordTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_lost_password"));
		mMoreTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_login_more"));
		mMoreLl = (LinearLayout) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more"));
		mDaoyuLoginTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more_daoyu_login"));
		mIndividualLoginTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more_individual_login"));
		mRegisterTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more_register"));
		mMoreBackTv = (TextView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_more_back"));
		mClearPhone=(ImageView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_clearPhone"));
		mClearPwd=(ImageView) this.mydialog
				.findViewById(ResourceUtil.getId(myact, "sdp_setpwd_clearPwd"));
		
		
		// The country name and code are copied only when SDPCountryCodeView.countryName has been
		// set; otherwise the layout's own text stays.
		if (SDPCountryCodeView.countryName != null) {
			mCountyNameTv.setText(SDPCountryCodeView.countryName);
			mCountyCodeTv.setText(SDPCountryCodeView.countryCode);
		}
		
		// The Daoyu and individual login entries are hidden independently, depending on their
		// Assembly flags.
		if(!Assembly.quickLogin_enable){
			mDaoyuLoginTv.setVisibility(View.GONE);
		}
		if(!Assembly.individualLogin_enable){
			mIndividualLoginTv.setVisibility(View.GONE);
		}

		// The watchers are attached before the saved number is written, so setText triggers them
		// and updates the button state and the phone clear icon.
		mPhoneNumEt.addTextChangedListener(mTextWatcher);
		mPasswordEt.addTextChangedListener(mTextWatcher);
		mPhoneNumEt.setText(Globalvariables.phoneNum);
		
		// Both globals are reset each time this screen is initialized, whatever an earlier screen
		// left in them.
		SDPIdentityVerifyView.SMS_TYPE = 3;
		Globalvariables.is_individualLogin = 0;
		
		mClose.setOnClickListener(this);
		mCountyNameTv.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mForgetPasswordTv.setOnClickListener(this);
		mMoreTv.setOnClickListener(this);
		mDaoyuLoginTv.setOnClickListener(this);
		mIndividualLoginTv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mMoreBackTv.setOnClickListener(this);
		mMoreDaoyuBackTv.setOnClickListener(this);
		mClearPhone.setOnClickListener(this);
		mClearPwd.setOnClickListener(this);
		
		mPasswordEt.setTransformationMethod(
				PasswordTransformationMethod.getInstance());
		
		// The tapped row's position is used by phoneTicketLogin as an index into sndaIdArray. This
		// only works because the adapter was built from maskAccountArray, the array that arrived
		// in the same result.
		mDaoyuAccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mPresenter.phoneTicketLogin(position, _callback);
			}
		});
		
		// The button is disabled at start only when both trimmed fields are empty. This matches
		// the watcher, which enables the button as soon as either field has text.
		if (StringUtils.isNull(mPhoneNumEt.getText().toString().trim())
				&& StringUtils.isNull(mPasswordEt.getText().toString().trim())) {
			mLoginBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
			mLoginBtn.setClickable(false);
		}
		
	}
	
	@Override
	public void setPresenter(BasePresenter presenter){
		mPresenter=(SDPLoginInputPresenter) presenter;
	}
	
	private Handler mHandler = new Handler(myact.getMainLooper());
	private Runnable task;
	/**
	 * The same callback serves both password login and Daoyu account login, so both results end up
	 * in doLoginCallback.
	 */
	my_loginCallback _callback = new my_loginCallback() {
		@Override
		public void callback(Map<?, ?> map) {
			doLoginCallback(map);
		}
	};
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared in order. A view whose id matches
		// none of them does nothing.
		int id=v.getId();
		if (id==ResourceUtil.getId(myact, "sdp_country_name")) { //选择国家/地区
			selectCountryCodeView();
		}else if (id==ResourceUtil.getId(myact, "sdp_login_btn")) { //登录
			loginFromPassword();
		}else if (id==ResourceUtil.getId(myact, "sdp_login_close")) { //关闭
			gobackView();
		}else if (id==ResourceUtil.getId(myact, "sdp_login_lost_password")) { //找回密码
			// Forgot password and register both switch to the same view; only the value written to
			// SDPRegistForgetPasswordView.type first differs (1 here, 2 for register).
			SDPRegistForgetPasswordView.type = 1;
			forgetPassword();	
		}else if (id==ResourceUtil.getId(myact, "sdp_login_more")) { //更多
			// Orientation picks the slide direction: up from below in portrait, in from the right
			// otherwise.
			if (Assembly.isPortrait) {
				showAnimationPortrait(mMoreLl);
			} else {
				showAnimation(mMoreLl);
			}
		}else if (id==ResourceUtil.getId(myact, "sdp_more_daoyu_login")) { //叨鱼登录
			 // This only starts GetPhoneTicketActivity; the account list panel is shown later,
			 // from the presenter's getDaoyuAccountList.
			 mPresenter.getDaoyuTicket();
		}else if (id==ResourceUtil.getId(myact, "sdp_more_individual_login")) { //个人账号登录
			individualLogin();
		}else if (id==ResourceUtil.getId(myact, "sdp_more_register")) { //注册
			SDPRegistForgetPasswordView.type = 2;
			forgetPassword();
		}else if (id==ResourceUtil.getId(myact, "sdp_more_back")) { //更多返回
			if (Assembly.isPortrait) {
				hideAnimationPortrait(mMoreLl);
			} else {
				hideAnimation(mMoreLl);
			}
		}else if (id==ResourceUtil.getId(myact, "sdp_more_daoyu_back")) { //叨鱼账号列表返回
			if (Assembly.isPortrait) {
				hideAnimationPortrait(mMoreDaoyu);
			} else {
				hideAnimation(mMoreDaoyu);
			}
		}else if (id==ResourceUtil.getId(myact, "sdp_setpwd_clearPhone")) { 
			mPhoneNumEt.setText("");
		}else if (id==ResourceUtil.getId(myact, "sdp_setpwd_clearPwd")) { 
			mPasswordEt.setText("");
		}
	}
	
	/**
	 * Picks the portrait or landscape layout by name from Assembly.isPortrait and caches the id in
	 * the static layoutId.
	 */
	public static int getlayoutId(Activity mContext) {
		if (Assembly.isPortrait) {
			layoutId = ResourceUtil.getLayoutId(mContext,
					"gl_pt_login_password_portrait");
		} else {
			layoutId = ResourceUtil.getLayoutId(mContext,
					"gl_pt_login_password");
		}
		return layoutId;
	}
	
	private void individualLogin() {
		switchViews(GLoginDialog.VIEW_TAG_SDP_INDIVIDUAL_LOGIN);
	}
	private void selectCountryCodeView() {
		switchViews(GLoginDialog.VIEW_TAG_SDP_SELECT_REGION);
	}	

	private void forgetPassword() {
		switchViews(GLoginDialog.VIEW_TAG_SDP_REGISTFORGETPWD);
	}
	
	/**
	 * 账号密码登录
	 */
	private void loginFromPassword() {
		// The field is split by StringUtils.splitPond, and the presenter later uses element 0 as
		// the phone number.
		String[] phone = StringUtils.splitPond((mPhoneNumEt.getText()
				.toString().trim()));
		String pwd = mPasswordEt.getText().toString().trim();
		mPresenter.loginFromPassword(phone,pwd,_callback);
	}
	
	/**
	 * 根据输入内容切换登录按钮状态和清除按钮显示
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// String.toString never returns null, so the outcome depends only on emptiness. For
			// example, phone "138" with an empty password gives the red background and a clickable
			// button; both fields empty gives the disabled color.
			if ((mPhoneNumEt.getText().toString() != null && !mPhoneNumEt
					.getText().toString().equals(""))
					|| (mPasswordEt.getText().toString() != null && !mPasswordEt
							.getText().toString().equals(""))) {
				mLoginBtn.setBackgroundResource(ResourceUtil.getColorId(myact,
						"gl_color_btn_red_bg"));
				mLoginBtn.setClickable(true);
			} else {
				mLoginBtn.setBackgroundResource(ResourceUtil.getColorId(myact,
						"gl_color_btn_disable"));
				mLoginBtn.setClickable(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// INVISIBLE rather than GONE keeps the icon's space in the layout, so the fields don't
			// shift as text appears or disappears.
			if ((mPhoneNumEt.getText().toString() != null && !mPhoneNumEt
					.getText().toString().equals(""))) {
				mClearPhone.setVisibility(View.VISIBLE);
			}else {
				mClearPhone.setVisibility(View.INVISIBLE);
			}
			if ((mPasswordEt.getText().toString() != null && !mPasswordEt
					.getText().toString().equals(""))) {
				mClearPwd.setVisibility(View.VISIBLE);
			}else {
				mClearPwd.setVisibility(View.INVISIBLE);
			}
		}

	};
	
	/**
	 * 从右侧滑入显示
	 */
	private void showAnimation(LinearLayout linearlayout) {

		// The X offset goes from 1.0 of the panel's own width to 0, so it slides in from the right
		// over 500 ms. It is made visible right after the animation starts.
		Animation mAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mAnimationRight.setDuration(500);
		linearlayout.startAnimation(mAnimationRight);
		linearlayout.setVisibility(View.VISIBLE);
	}
	
	private void showAnimationPortrait(LinearLayout linearlayout) {

		// The Y offset goes from 1.0 of the panel's own height to 0, so the panel slides up into
		// place from below.
		Animation mAnimationDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mAnimationDown.setDuration(500);
		linearlayout.startAnimation(mAnimationDown);
		linearlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 向下滑出隐藏
	 */
	private void hideAnimationPortrait(LinearLayout linearlayout) {

		// The Y offset goes from 0 to 1.0 of the panel's height, moving it down out of place, and
		// the panel is set to GONE right after the animation starts.
		Animation mAnimationUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mAnimationUp.setDuration(500);
		linearlayout.startAnimation(mAnimationUp);
		linearlayout.setVisibility(View.GONE);
	}
	
	private void hideAnimation(LinearLayout linearlayout) {

		// The X offset goes from 0 to 1.0 of the panel's width, sliding it out to the right.
		Animation mAnimationLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mAnimationLeft.setDuration(500);
		linearlayout.startAnimation(mAnimationLeft);
		linearlayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示叨鱼账号列表
	 */
	public static void showMoreDaoyu() {

		// Same slide-in-from-right as showAnimation, but static and tied to mMoreDaoyu so the
		// presenter can call it without an instance.
		Animation mAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mAnimationRight.setDuration(500);
		mMoreDaoyu.startAnimation(mAnimationRight);
		mMoreDaoyu.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Portrait version of showMoreDaoyu; it slides the panel up from below.
	 */
	public static void showMoreDaoyuPortrait() {

		Animation upToDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		upToDown.setDuration(500);
		mMoreDaoyu.startAnimation(upToDown);
		mMoreDaoyu.setVisibility(View.VISIBLE);
	}

}
