/*
 * A notice dialog that shows a tip and a single button and cannot be closed by touching outside
 * it; tapping the button reports code 0 to the callback and closes the dialog. A static flag
 * shared across instances lets show() display a dialog only when the flag is clear. A call made
 * while the flag is set closes the calling dialog and clears the flag instead of displaying it.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.ResourceUtil;

public class LoginLimitDialog extends BaseDialog implements android.view.View.OnClickListener {

	protected int initLayoutId = 0;
	private static final String TAG = "LoginLimitDialog ";

	/**
	 * Static, so it is shared by every LoginLimitDialog instance; dismiss clears it.
	 */
	public static boolean hasShowDialog = false;
	private String btnText;
	private String mTips;
	private Activity act;
	private my_activateCodeCallback callback;

	public LoginLimitDialog(Activity act, int theme, my_activateCodeCallback callback,
			String mTips, String btnText) {
		super(act, theme);
		this.act = act;
		this.callback = callback;
		this.setOwnerActivity(act);
		// The layout is looked up by name here and inflated in onCreate, so the name must exist
		// among the app's resources.
		this.initLayoutId = ResourceUtil.getLayoutId(act,"gl_pt_limit");  
		this.mTips = mTips;
		this.btnText = btnText;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.initLayoutId);
		init();
	}

	public void init() {
		TextView tvTips = (TextView) findViewById(ResourceUtil.getId(act, "tv_msg"));
		TextView btGet = (TextView) findViewById(ResourceUtil.getId(act, "bt_get"));
		tvTips.setText(mTips);
		btGet.setText(btnText);
		btGet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(act, "bt_get")) {
			// The callback runs before dismiss, while the dialog is still showing.
			callback.callback(0, null);
			this.dismiss();
		}
	}

	@Override
	public void show() {
		LogDebugger.println(TAG + " hasShowDialog=" + hasShowDialog);
		if (!LoginLimitDialog.hasShowDialog) {
			LoginLimitDialog.hasShowDialog = true;
			super.show();
		} else {
			// This instance is not displayed; resetting the flag lets the next show() succeed.
			LoginLimitDialog.hasShowDialog = false;
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Cleared on every dismissal so a later dialog can show.
		LoginLimitDialog.hasShowDialog = false;
		super.dismiss();
	}
}
