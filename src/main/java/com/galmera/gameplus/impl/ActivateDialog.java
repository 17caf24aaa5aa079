/*
 * Shows a dialog where the user types an activation code and submits it through
 * GamePlus.my_activateCode. The call receives myhandler, whose message 0 closes the dialog and
 * whose message 1 only hides the spinner. The close icon, the back icon and the hardware back key
 * all report -100 with null data to the callback, log the user out and dismiss the dialog. A
 * static hasShowDialog flag, shared by every instance, decides whether show really displays the
 * dialog.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.LogoutCallback;
import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.Map;

/**
 * 激活码Dialog
 */
public class ActivateDialog extends BaseDialog implements View.OnClickListener {

	private static final String TAG = "ActivateDialog ";
	private my_activateCodeCallback mActivecodeCallback;
	private String phoneNum = "";
	private String mid = "";
	private String countryCode = "+86";
	public static final int MESSAGE_ACTIVATE_SUCCESS = 2000;
	private ImageView mTitleBarCancel;
	private ImageView mTitleBarBack;
	private TextView mActivateBut;
	private EditText mActivateCode;
	private Button mCloseBut;
	private Activity act;
	protected int initLayoutId = 0;
	public static boolean hasShowDialog = false;

	/**
	 * Uses the looper of the thread that built the dialog. Both message codes go through
	 * mHandler's REMOVE_PROGRESS, which hides the loader and also clears processingFlag so the
	 * button works again.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ActivateDialog.this.dismiss();
				mHandler.sendEmptyMessage(BaseDialog.REMOVE_PROGRESS);
				break;
			case 1:
				mHandler.sendEmptyMessage(BaseDialog.REMOVE_PROGRESS);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public ActivateDialog(Activity context, int theme,
			my_activateCodeCallback callback, String phone_num, String mid) {
		super(context, theme);
		act = context;
		setOwnerActivity(act);
		mActivecodeCallback = callback;

		// initLayoutId is only read later, in onCreate, so orientation is fixed when the dialog is
		// constructed.
		if (Assembly.isPortrait) {
			initLayoutId = ResourceUtil.getLayoutId(act,
					"gl_pt_login_activate_portrait");
		} else {
			initLayoutId = ResourceUtil.getLayoutId(act,
					"gl_pt_login_activate");
		}
		this.phoneNum = phone_num;
		this.mid = mid;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initLayoutId);
		init();
	}

	public void init() {
		// titlebar
		mTitleBarCancel = (ImageView) findViewById(ResourceUtil.getId(act,
				"gl_iv_close"));
		mTitleBarBack = (ImageView) findViewById(ResourceUtil.getId(act,
				"gl_iv_back"));

		mActivateCode = (EditText) findViewById(ResourceUtil.getId(act,
				"gl_et_input_activate"));
		mActivateBut = (TextView) findViewById(ResourceUtil.getId(act,
				"gl_tv_activate_enter_game"));
		BtnBgHelper.setBtnBg(mActivateCode, mActivateBut);

		mActivateBut.setOnClickListener(this);
		mTitleBarBack.setOnClickListener(this);
		mTitleBarCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		// Ids are resolved by name on every click and compared with the clicked view's id.
		if (viewId == ResourceUtil.getId(act, "gl_tv_activate_enter_game")) {
			// The code is trimmed, so surrounding spaces are neither checked nor sent.
			String activecode = mActivateCode.getText().toString().trim();
			if (StringUtils.isNull(activecode)) {
				ToastUtil.showMessage(act, "请输入激活码");
				return;
			}
			// processingFlag is set until REMOVE_PROGRESS clears it, so a double tap sends only
			// one activation request.
			if (!processingFlag) {
				processingFlag = true;
				this.sendMessage(BaseDialog.SHOW_PROGRESS);
				GamePlus.my_activateCode(this.getContext(), mActivecodeCallback,
						mid, activecode, myhandler);
			}

		} else if (viewId == ResourceUtil.getId(act, "gl_iv_close")) {
			// The close and back icons act the same: they report -100, log out and dismiss the
			// dialog.
			hasShowDialog = false;
			mActivecodeCallback.callback(-100, null);
			mylogout();
			this.dismiss();
		} else if (viewId == ResourceUtil.getId(act, "gl_iv_back")) {
			hasShowDialog = false;
			mActivecodeCallback.callback(-100, null);
			mylogout();
			this.dismiss();

		}
	}

	@Override
	public void show() {
		LogDebugger.println("ActivateDialog  hasShowDialog=" + hasShowDialog);
		if (!hasShowDialog) {
			hasShowDialog = true;
			super.show();
		} else {
			// When the flag is already set, this instance logs out and closes itself instead of
			// showing, and the flag is cleared.
			hasShowDialog = false;
			mylogout();
			this.dismiss();

		}
	}

	/**
	 * Every way the dialog goes away clears the flag, so a later dialog shows.
	 */
	@Override
	public void dismiss() {
		hasShowDialog = false;
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key gets the same handling as the icons and is consumed, so the
		// default cancel does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hasShowDialog = false;
			mActivecodeCallback.callback(-100, null);
			mylogout();
			this.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getOwnerActivity();
		LoginInfoModel loginfo = GamePlus.getLoginInfo(act);
		String uid = loginfo.getUserid();
		String autokey = loginfo.getAutokey();

		String phone = loginfo.getPhone();
		if (!StringUtils.isNull(uid) && !StringUtils.isNull(autokey)) {
			System.out.println("phone==  " + phone);
		}

	}

	/**
	 * Logs the user out. On result 0 it only hides the loader; any other result shows a toast with
	 * the "msg" entry of extra.
	 */
	public void mylogout() {

		LogoutCallback logOutCallback = new LogoutCallback() {

			public void callback(int resultCode, String msg,
					Map<String, String> extra) {
				if (resultCode == 0) {
					ActivateDialog.this.sendMessage(BaseDialog.REMOVE_PROGRESS);
				} else {
					ToastUtil.showMessage(ActivateDialog.this.act, "注销出错 "
							+ extra.get("msg"));
				}
			}
		};

		GamePlus.my_logout(act, logOutCallback);
	}

}
