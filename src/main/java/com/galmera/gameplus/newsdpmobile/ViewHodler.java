/*
 * Serves as the base for the pages that GLoginDialog hosts. It holds the inflated root view, its
 * layout id, the Activity, the login callback and the owning dialog. doLoginCallback turns a login
 * reply map into one of four outcomes: an error callback, a toast, a switch to the activation or
 * real-name page, or mydialog.successLogin. switchViews posts page changes to the UI thread, while
 * back navigation is handed straight to the dialog.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.AlertAndToastUtil;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.ErrorCodeUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewHodler {

	private View mRootView;
	private int mRootViewId;
	private LoginInfoModel mLoginInfo;
	protected Activity myact;
	protected LoginCallback mLoginCallback;
	protected GLoginDialog mydialog;

	public ViewHodler(Activity act, int layout, LoginCallback callback, GLoginDialog mydialog) {
		// The layout is inflated with no parent, so the root view is not attached to anything
		// here.
		this(LayoutInflater.from(act).inflate(layout, null));
		this.mRootViewId = layout;
		this.myact = act;
		this.mLoginCallback = callback;
		this.mydialog = mydialog;
		System.out.println("mRootViewId== " + mRootViewId);
	}

	public ViewHodler(View rootView) {
		this.mRootView = rootView;
	}

	private View getRootView() {
		return mRootView;
	}

	public int getRootViewId() {
		return mRootViewId;
	}

	/**
	 * Passes msg and a type looked up from the code to AlertAndToastUtil on the calling thread,
	 * then posts the callback to the UI thread. If the callback is null, the callback step is
	 * skipped.
	 */
	public void doToastAndCallback(final int code, final String msg, final Map<String, String> data) {
		AlertAndToastUtil.showMessage(myact, msg, ErrorCodeUtil.getTypeByErrorCode(String.valueOf(code)));
		myact.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mLoginCallback != null) {
					mLoginCallback.callback(code, msg, data);
				}
			}
		});
	}

	public void doLoginCallback(Map<?, ?> response) {
		// A missing map or a missing code is handled as code -10869601, using the text looked up
		// for that code or the fallback given here.
		if (response == null || response.get("code") == null) {
			doToastAndCallback(Integer.valueOf("-10869601"),
					ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), new HashMap<String, String>());
			return;
		}
		// Codes are compared as strings, so only the String "0" counts as success. Code 18 also
		// resets GamePlus's secure key. Any non-zero reply shows the server message and never
		// calls the callback.
		if (!"0".equals(response.get("code"))) {

			if ("18".equals(response.get("code"))) {
				GamePlus.resetSecureKey();
			}
			final String myMsg = response.get("message").toString();
			myact.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showAlertMessage(myact, myMsg);
				}
			});

		} else {
			String loginBack = (String) response.get("data");
			// 解密数据
			String dataString = "";
			// If decryption throws, dataString stays empty and the outcome depends on what
			// bindData returns for it.
			try {
				dataString = DESUtil.des3decrypt(loginBack, Config.RANDOM_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLoginInfo = JsonUtils.bindData(dataString, LoginInfoModel.class);
			if (mLoginInfo == null) {
				doToastAndCallback(Integer.valueOf("-10869602"),
						ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
				return;
			}
			// A result of "1" in the decrypted data counts as failure even though the outer code
			// was "0".
			if ("1".equals(mLoginInfo.getResult())) {
				doToastAndCallback(Integer.valueOf("-10869608"),
						ErrorCodeUtil.getMessageByErrorCode("-10869608", "登录失败"), new HashMap<String, String>());
				return;
			}
			// The phone number comes from Globalvariables, not from the reply.
			mLoginInfo.setPhone(Globalvariables.phoneNum);

			// activation 为 1 时进入账号激活页面
			if ("1".equals(JsonUtils.getValue(dataString, "activation"))) {

				// activation is read from the raw JSON and checked before realInfo_status. The
				// model is handed to the target page through its static field before the switch.
				ActivateView.mloginInfo = mLoginInfo;
				switchViews(GLoginDialog.VIEW_TAG_ACTIVE);       // 激活账号
			} else if (("1").equals(mLoginInfo.getRealInfo_status())) {
				FillRealInfoView.mloginInfo = mLoginInfo;
				switchViews(GLoginDialog.VIEW_TAG_REALINFO);     // 提交实名信息
			} else {
				mydialog.successLogin(mLoginInfo);
			}

		}
	}

	public abstract void initDataAndSetLiscener();

	public abstract void setPresenter(BasePresenter mBasePresenter);

	protected void gobackView() {
		mydialog.gobackView();
	}

	protected void gobackLoginView() {
		mydialog.gobackLoginView();
	}

	/**
	 * Posts the switch to the UI thread, so code running off that thread, such as a network
	 * callback, can call it.
	 */
	protected void switchViews(final String backType) {
		myact.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mydialog.selectDialogView(backType);
			}
		});

	}

}
