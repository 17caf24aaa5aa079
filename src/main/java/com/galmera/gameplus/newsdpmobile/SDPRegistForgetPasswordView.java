/*
 * Runs the phone-entry step inside a GLoginDialog for either a password reset or a new account,
 * chosen by the static type (1 or anything else). initDataAndSetLiscener binds the widgets by
 * resource name and sets the title from type. It also restores the country picked earlier and the
 * number kept in Globalvariables, and sends every click to onClick. A TextWatcher turns the next
 * button on, and shows the clear icon, only while the field has text. On next, the number is
 * checked and saved back to Globalvariables.phoneNum, SDPIdentityVerifyView.SMS_TYPE is set to
 * match type, and the dialog switches to the identity check view; non-phone accounts get a box
 * with a web link instead.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.sdp.PhoneCheckUtil;
import com.galmera.gameplus.utils.sdp.StringUtil;

import java.util.Map;

/**
 * 
 * 注册/忘记密码监听页面
 *
 */
public class SDPRegistForgetPasswordView extends ViewHodler implements View.OnClickListener {
	
	/**
	 * Static so that getlayoutId can fill it while the chained constructor's arguments are built,
	 * before any instance exists; it holds the last layout resolved.
	 */
	private static int layoutId;
	private ImageView mTitleBarBack;//返回键
	private TextView mTitleBarCancel;//右上角叉（取消）按钮
	private TextView mTitleBarTitle;//标题
	
	private TextView mCountyNameTv;//国家 名称
	private TextView mCountyCodeTv;//国家代码
	private EditText mPhoneNumEt;//手机号
	private TextView mNotPhoneTv;//非手机号码
	private ImageView  mClearPhone;//删除手机号的X
	private Button mNextBtn;//下一步按钮
	private Activity mContext;


	/** 1代表忘记密码页面 ， 2代表注册页面 **/
	public static int type = 1;

	/**
	 * Bound to the main looper of the activity held by the superclass; here it is only used to
	 * drop the pending task when leaving for the region picker.
	 */
	private Handler mHandler = new Handler(myact.getMainLooper());
	
	public SDPRegistForgetPasswordView(Activity context, int layoutId, LoginCallback mycallback, GLoginDialog mydialog) {
		super(context, layoutId, mycallback, mydialog);
		mContext = context;
	}

	/**
	 * Resolves the layout from the current orientation before delegating, then also stores the
	 * dialog in the inherited mydialog field.
	 */
	public SDPRegistForgetPasswordView(Activity context,GLoginDialog mydialog, LoginCallback mycallback){
		this(context, getlayoutId(context), mycallback, mydialog);
		this.mydialog = mydialog;
	}
	

	/**
	 * Picks the portrait or landscape layout from Assembly.isPortrait, caches it in layoutId and
	 * returns it.
	 */
	public static int getlayoutId(Activity context){
	    if(Assembly.isPortrait){
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_regist_lost_password_portrait");
        }else{
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_regist_lost_password");
        }
		return layoutId;
	}
	
	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		//初始化控件
		mTitleBarBack = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
		mTitleBarCancel = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
		mTitleBarTitle = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));

		// Any type other than 1 shows the register title.
		if(type==1){
			mTitleBarTitle.setText("忘记密码");
		}else{
			mTitleBarTitle.setText("注册账号");
		}

		mCountyNameTv = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_regist_country_name"));
		mCountyCodeTv = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_regist_country_code"));
		mPhoneNumEt = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_regist_phone_num"));
		mNotPhoneTv = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_regist_notphone"));
		mClearPhone = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_regist_clearPhone"));
		mNextBtn = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_regist_next_btn"));
		mNotPhoneTv.setText(StringUtil.addTextLink("非手机账号请  点击这里","点击这里"));
		// Name and code are shown only after a country was picked in SDPCountryCodeView; otherwise
		// the layout's own text stays, and nextButton falls back to +86 when the code label is
		// empty.
		if(SDPCountryCodeView.countryName!=null){
			mCountyNameTv.setText(SDPCountryCodeView.countryName);
			mCountyCodeTv.setText(SDPCountryCodeView.countryCode);
		}
		//监听文本框内容变化
		mPhoneNumEt.addTextChangedListener(mTextWatcher);
		// Set after the watcher is attached, so a restored number at once turns the next button on
		// and shows the clear icon.
		mPhoneNumEt.setText(Globalvariables.phoneNum);
		
		mTitleBarBack.setOnClickListener(this);
		mTitleBarCancel.setOnClickListener(this);
		mCountyNameTv.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mClearPhone.setOnClickListener(this);
		mNotPhoneTv.setOnClickListener(this);
		
		// Uses the trimmed text, so a number made only of spaces leaves the button off here, while
		// the watcher counts it as input.
		if(StringUtils.isNull(mPhoneNumEt.getText().toString().trim())){
			mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact,"gl_color_btn_disable"));
			mNextBtn.setClickable(false);
		}
		
	}

	@Override
	public void setPresenter(BasePresenter mPresenter) {

	}

	/**
	 * 控件点击处理
	 */
	@Override
	public void onClick(View view) {

		// Ids are looked up by resource name on each click and compared in turn. Back and cancel
		// both return to the login view. Clear empties the field, which makes the watcher turn the
		// next button off.
		int myid = view.getId();
		if(myid==ResourceUtil.getId(myact, "sdp_titlebar_back")){//返回按钮
			gobackLoginView();
		}else if(myid==ResourceUtil.getId(myact, "sdp_regist_country_name")){//国家代码
			selectCountryCodeView();
		}else if(myid==ResourceUtil.getId(myact, "sdp_titlebar_cancel")){// 叉（取消）按钮
			gobackLoginView();
		}else if(myid==ResourceUtil.getId(myact, "sdp_regist_notphone")){//非手机号码
			showAlertTips();
		}else if(myid==ResourceUtil.getId(myact, "sdp_regist_next_btn")){//下一步
			nextButton();	
		}else if(myid==ResourceUtil.getId(myact, "sdp_regist_clearPhone")){//删除手机号的X
			mPhoneNumEt.setText("");
		}
	}
	/**
	 * 非手机号码 弹出窗口
	 */
	private void showAlertTips() {
		// The message, the copied text and the opened link all follow type: the reset URL for 1,
		// the register URL otherwise.
		String content =
		type==1 ? "非手机账号请登录以下网址重置密码" + Assembly.setPwdUrl : "非手机账号请登录以下网址注册"+Assembly.registerUrl;
		SDPShowBox.showUI(mContext, "提示",
				 content,
				"复制链接", "立即打开", new LoginCallback() {
					
					@Override
					public void callback(int code, String msg, Map<String, String> extra) {
						// Code 0 comes from the copy button and -100 from the open button of the
						// two-button box; any other code does nothing.
						if (code == 0) {//复制链接
							ClipboardManager cmb = (ClipboardManager) mContext .getSystemService(Context.CLIPBOARD_SERVICE);
							if(type==1){
								cmb.setPrimaryClip(ClipData.newPlainText(null, Assembly.setPwdUrl));
							}else{
								cmb.setPrimaryClip(ClipData.newPlainText(null, Assembly.registerUrl));
							}

							ToastUtil.showMessage(mContext, "链接复制成功");
							
						}else if(code == -100){//立即打开
							// ACTION_VIEW with the URL as data hands it to whatever app on the
							// device handles that link.
							Intent intent = new Intent();       
							intent.setAction(Intent.ACTION_VIEW);
							if(type==1){
								Uri content_url = Uri.parse(Assembly.setPwdUrl);
								intent.setData(content_url); 
							}else{
								Uri content_url = Uri.parse(Assembly.registerUrl);
								intent.setData(content_url);
							}
							 
							mContext.startActivity(intent);
						}
						
					}
				}, SDPShowBox.ShowTwoBut);
	}

	/**
	 * 进入国家区号界面
	 */
	private void selectCountryCodeView() {
		// The region picker reports its choice through SDPCountryCodeView.countryName and
		// countryCode, which the next init reads.
		switchViews(GLoginDialog.VIEW_TAG_SDP_SELECT_REGION);
		if (task != null) {
			mHandler.removeCallbacks(task);
		}
	}
	/**
	 * 下一步按钮处理
	 */
	private void nextButton() {
		String phoneNum = mPhoneNumEt.getText().toString().trim();
		String quhao = mCountyCodeTv.getText().toString().trim();
		String phoneParts[] = StringUtils.splitPond(phoneNum);
		// An empty country code label falls back to +86.
		String countrycode=StringUtils.isNull(quhao)?"+86":quhao;
		//判断手机号码格式是否正确
		if(!PhoneCheckUtil.isPhoneFormatRight(myact,countrycode, phoneParts)){
			return;
		}
		// Only the first part of the split number is kept for the next steps.
		Globalvariables.phoneNum=phoneParts[0];
		// Tells the verify view which SMS flow to run; a type other than 1 or 2 leaves SMS_TYPE
		// unchanged.
		if (type == 1) {// 忘记密码流程
			SDPIdentityVerifyView.SMS_TYPE = 1;
		} else if (type == 2) {// 注册账户流程
			SDPIdentityVerifyView.SMS_TYPE = 2;
		}
		switchViews(GLoginDialog.VIEW_TAG_SDP_IDENTITYVERIFY);
	}
	
	/**
	 * 监听文本框内容变化，改变切换 下一步 按钮背景等
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Uses the raw text, so spaces alone count as input and enable the button.
			if(mPhoneNumEt.getText().toString()!=null && !mPhoneNumEt.getText().toString().equals("")){
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact,"gl_color_btn_red_bg"));
				mNextBtn.setClickable(true);
			}else{
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact,"gl_color_btn_disable"));
				mNextBtn.setClickable(false);
			}
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			if(mPhoneNumEt.getText().toString()!=null && !mPhoneNumEt.getText().toString().equals("")){
				mClearPhone.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the icon's space in the layout, so the row does not shift when
				// the field empties.
				mClearPhone.setVisibility(View.INVISIBLE);
			}
		}
	};
	private Runnable task;
	
}
