/*
 * Collects a real name and ID number, plus an optional phone number and verification code, checks
 * them locally, and submits the name and ID through GamePlus.my_fillRealInfo. Every exit reports
 * to the IGHomeApi callback and then closes the dialog: -1 for close, back or the back key; -2 for
 * a failed or missing reply; 0 when the reply code is "0". Inputs stay disabled while the request
 * is pending. A CountDownTimer moves the code button between an enabled state and a 60-second
 * disabled countdown, and mHasResetVerificationCodeState records which state is current.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrizo.sdk.common.IGHomeApi;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.my_fillRealInfoCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {
	protected int initLayoutId = 0;
	private Activity act;

	private ImageView mTitleBarBack;
	private ImageView mTitleBarCancel;

	private EditText mEtRealId;
	private EditText mEtRealName;
	private EditText mEtPhone;
	private EditText mEtVerificationCode;
	protected boolean isShowPhoneInfo;

	private View mPhoneContainerView;
	private View mVerificationCodeContainerView;
	private TextView mTvOk;
	private TextView tvResetVerificationCode;
	private VerificationCodeTimeCount mVerificationCodeTimer;
	private IGHomeApi.Callback mCallback;

	private String mRealName;
	private String mRealId;
	private String mRealPhone;
	private String mVerificationCode;

	/**
	 * Required length of the verification code; it also caps what the code field accepts.
	 */
	private static final int VERIFICATION_CODE_SUM = 6;
	/**
	 * True while the code button is enabled; it starts false so the first toggle in init enables
	 * the button.
	 */
	private boolean mHasResetVerificationCodeState;

	/**
	 * isShowPhoneInfo decides whether the phone and code fields are shown and validated.
	 */
	public RealNameDialog(Activity act, boolean isShowPhoneInfo, int theme, IGHomeApi.Callback callback) {
		super(act, theme);
		this.act = act;
		this.setOwnerActivity(act);
		this.isShowPhoneInfo = isShowPhoneInfo;
		this.mCallback = callback;
		// Both orientations use the same layout.
		if (Assembly.isPortrait) {
			this.initLayoutId = ResourceUtil.getLayoutId(act, "gl_view_fill_real_name");
		} else {
			this.initLayoutId = ResourceUtil.getLayoutId(act, "gl_view_fill_real_name");
		}
		setCanceledOnTouchOutside(false);
	}
	
	private void togglePhoneContainer(boolean isShowPhoneInfo) {
		// Guards against calls made before init has found the views.
		if (mPhoneContainerView == null || mVerificationCodeContainerView == null) {
			return;
		}
		if (isShowPhoneInfo) {
			mPhoneContainerView.setVisibility(View.VISIBLE);
			mVerificationCodeContainerView.setVisibility(View.VISIBLE);
		} else {
			mPhoneContainerView.setVisibility(View.GONE);
			mVerificationCodeContainerView.setVisibility(View.GONE);
		}
		
	}

	public RealNameDialog(Activity act, int theme, IGHomeApi.Callback callback) {
		// By default the phone and code fields are hidden and not validated.
		this(act, false,theme, callback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and treated as a cancel, so the callback always hears about it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelDoRealName();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.initLayoutId);
		init();
	}

	private void init() {

		mTitleBarCancel = (ImageView) findViewById(ResourceUtil.getId(act, "gl_iv_close"));
		mTitleBarBack = (ImageView) findViewById(ResourceUtil.getId(act, "gl_iv_back"));
		mEtRealName = (EditText) findViewById(ResourceUtil.getId(act, "et_fill_real_name"));
		mEtRealId = (EditText) findViewById(ResourceUtil.getId(act, "et_fill_id"));
		mEtPhone = (EditText) findViewById(ResourceUtil.getId(act, "et_fill_phone"));
		mEtVerificationCode = (EditText) findViewById(ResourceUtil.getId(act, "et_fill_verification_code"));
		mPhoneContainerView = findViewById(ResourceUtil.getId(act, "view_fill_phone"));
		mVerificationCodeContainerView = findViewById(ResourceUtil.getId(act, "view_fill_verification_code"));
		mTvOk = (TextView) findViewById(ResourceUtil.getId(act, "tv_confirm_real_name"));
		tvResetVerificationCode = (TextView) findViewById(ResourceUtil.getId(act, "tv_reset_verification_code"));

		mTitleBarCancel.setOnClickListener(this);
		mTitleBarBack.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		tvResetVerificationCode.setOnClickListener(this);
		// Must come after the findViewById calls above, because these helpers use the fields
		// directly.
		setLimitInputType();
		togglePhoneContainer(isShowPhoneInfo);
		// The flag is still false here, so this first call enables the button, colours it and
		// clears the code field.
		toggleResetVerificationCodeState("获取验证码", true);
	}
	/**
	 * 限制输入框类型 手机号：数字 验证码：数字
	 */
	private void setLimitInputType() {
		mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mEtVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEtRealId.setInputType(InputType.TYPE_CLASS_TEXT);
		// The phone field is limited to 11 characters and the ID field to 18.
		int phoneMaxLength = 11;
		mEtPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(phoneMaxLength) });
		mEtVerificationCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(VERIFICATION_CODE_SUM) });
		mEtRealId.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
	}

	private void cancelDoRealName() {
		if (mCallback != null) {
			mCallback.callback(-1, "实名认证取消", new HashMap<String, String>());
		}
		this.dismiss();
	}

	private void failDoRealName(Map<String, String> resultMap) {
		if (mCallback != null) {
			mCallback.callback(-2, "实名认证失败", resultMap);
		}
		this.dismiss();
	}

	private void successDoRealName(Map<String, String> resultMap) {
		if (mCallback != null) {
			mCallback.callback(0, "实名认证通过", resultMap);
		}
		this.dismiss();
	}

	private void setConfirmEditInputState(boolean isEnable) {
		mEtPhone.setEnabled(isEnable);
		mEtRealId.setEnabled(isEnable);
		mEtRealName.setEnabled(isEnable);
		mEtVerificationCode.setEnabled(isEnable);
		mTvOk.setEnabled(isEnable);
	}
	/**
	 * 发起实名认证请求
	 */
	private void requestDoRealName() {
		System.out.println("requestDoRealName=> start");
		// Disabled before the call so repeated taps cannot send a second request while one is
		// pending.
		setConfirmEditInputState(false);
		// Only the name and ID are passed; the phone number and code read by verifyInputBoxInfo
		// are not sent here.
		GamePlus.my_fillRealInfo(act, new my_fillRealInfoCallback(){

			@Override
			public void callback(Map<?, ?> doRealNameResponse) {
				Map<String, String> resultMap = new HashMap<String, String>();
				if (doRealNameResponse != null) {

					// Values are cast to String, so the reply map must hold strings or nulls under
					// these keys.
					String code = (String) doRealNameResponse.get("code");
					String message = (String) doRealNameResponse.get("message");
					String data = (String) doRealNameResponse.get("data");
					resultMap.put("code", code);
					resultMap.put("message", message);
					resultMap.put("data", data);
					LogDebugger.println("code:" + code);
					LogDebugger.println("message:" + message);
					LogDebugger.println("data:" + data);
					if ("0".equals(code)) {
						successDoRealName(resultMap);
					} else {
						failDoRealName(resultMap);
					}
				} else {
					// A null reply is reported as a failure with an empty map.
					failDoRealName(resultMap);
				}
				// Runs after success or failure has already dismissed the dialog.
				setConfirmEditInputState(true);
				
			}}
				, mRealName,  mRealId);
	}
	/**
	 * 开始验证码重新获取的倒计时
	 * 
	 */
	private void requestVerificationCode() {
		// Ignored while a countdown is running, so a second tap cannot start another timer.
		if (mHasResetVerificationCodeState) {
			// 60 seconds with a tick each second; onTick disables the button and onFinish enables
			// it again.
			mVerificationCodeTimer = new VerificationCodeTimeCount(60 * 1000, 1000);
			mVerificationCodeTimer.start();
		}
	}
	private String getDisableVerificationCodeText(long millisUntilFinished) {
		StringBuilder stringBuilder = new StringBuilder("(");
		// Callers pass seconds, not milliseconds: onTick divides by 1000 first, so 42500 ms left
		// reads as (42).
		stringBuilder.append(millisUntilFinished)
					 .append(") 秒后可重新发送");
		return stringBuilder.toString();
	}
	// 更新验证码状态(倒计时未结束或未处于可获取验证码状态)
	private void toggleResetVerificationCodeState(String tipText, boolean isResetState) {
		// Clickability, colour and the code field change only on a real change of state; repeated
		// ticks just replace the text.
		if (!mHasResetVerificationCodeState && isResetState) {
			tvResetVerificationCode.setClickable(true);
			tvResetVerificationCode.setBackgroundColor(Color.parseColor("#4EB84A"));
			// Enabling the button again clears any code typed during the previous countdown.
			mEtVerificationCode.setText("");
			mHasResetVerificationCodeState = true;
		} else if (mHasResetVerificationCodeState && !isResetState) {
			tvResetVerificationCode.setClickable(false);
			tvResetVerificationCode.setBackgroundColor(Color.parseColor("#EDEDED"));
			mHasResetVerificationCodeState = false;
		}
		tvResetVerificationCode.setText(tipText);
	}

	private boolean verifyInputBoxInfo() {
		// Checks run in a fixed order and stop at the first failure, each showing one toast.
		if (isNullText(mEtRealName)) {
			showToastMessage("真实姓名不能为空");
			return false;
		}
		if (isNullText(mEtRealId)) {
			showToastMessage("身份证号码不能为空");
			return false;
		}
		if (isShowPhoneInfo) {
			if (isNullText(mEtPhone)) {
				showToastMessage("手机号码不能为空");
				return false;
			}
			if (isNullText(mEtVerificationCode)) {
				showToastMessage("验证码不能为空");
				return false;
			}
			// Phone and code are read only when their fields are shown; otherwise they stay null,
			// and the later phone checks are skipped under the same flag.
			mRealPhone = mEtPhone.getText().toString().trim();
			mVerificationCode = mEtVerificationCode.getText().toString().trim();
		}

		mRealName = mEtRealName.getText().toString().trim();
		mRealId = mEtRealId.getText().toString().trim();
		// getIDCardValidate returns "200" for a valid number and an error message otherwise, which
		// is shown as the toast.
		String idCardValidate = StringUtils.getIDCardValidate(mRealId);
		if(!"200".equals(idCardValidate)){
			showToastMessage(idCardValidate);
			return false;
		}
		if (isShowPhoneInfo) {
			if (!StringUtils.isPhoneNumber(mRealPhone)) {
				showToastMessage("请输入正确的手机号码");
				return false;
			}
			// The length must match exactly, so 5 digits fail; the input filter already stops more
			// than 6.
			if (mVerificationCode.length() != VERIFICATION_CODE_SUM) {
				showToastMessage("必须输入" + VERIFICATION_CODE_SUM + "位有效的验证码");
				return false;
			}
		}
		return true;
	}

	/**
	 * EditText是否为空
	 */
	private boolean isNullText(EditText editText) {
		// Text made only of whitespace counts as empty, matching the trim applied when values are
		// read.
		return TextUtils.isEmpty(editText.getText()) || "".equals(editText.getText().toString().trim());
	}

	private void showToastMessage(String message) {
		Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Confirm submits only after every local check passes.
		if (viewId == ResourceUtil.getId(act, "tv_confirm_real_name")) {
			boolean isTrueInputInfo = verifyInputBoxInfo();
			if (isTrueInputInfo) {
				requestDoRealName();
			}
		} else if (viewId == ResourceUtil.getId(act, "gl_iv_close") || viewId == ResourceUtil.getId(act, "gl_iv_back")) {
			cancelDoRealName();
		} else if (viewId == ResourceUtil.getId(act, "tv_reset_verification_code")) {
			// Only starts the countdown shown on the button.
			requestVerificationCode();
		}
	}

	// 验证码倒计时
	class VerificationCodeTimeCount extends CountDownTimer {
		public VerificationCodeTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Enables the button again with new text once the 60 seconds have passed.
			toggleResetVerificationCodeState("重新获取验证码", true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			toggleResetVerificationCodeState(getDisableVerificationCodeText(millisUntilFinished / 1000), false);
		}
	}
}
