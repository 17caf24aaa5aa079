/*
 * Shows a prompt about floating-window permission with a given message. bt_get reports 0 with null
 * data to the callback and then dismisses; bt_cancel only dismisses and does not call the
 * callback. A static hasShowDialog flag, shared by every instance, controls show, and dismiss
 * always clears it.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.utils.ResourceUtil;

/**
 * 浮窗权限提示
 */
public class FloatLimitDialog extends BaseDialog implements View.OnClickListener {

	private static final String TAG = "LoginLimitDialog ";
	private my_activateCodeCallback callback;
	private String mTips;
	private String btnText;
	/**
	 * Static and shared by every instance; a second show while marked shown dismisses and resets
	 * the flag, and dismiss clears it.
	 */
	public static boolean hasShowDialog = false;
	private Activity act;
	protected int initLayoutId;

	public FloatLimitDialog(Activity context, int theme, my_activateCodeCallback callback, String msg) {
		super(context, theme);
		act = context;
		this.callback = callback;
		setOwnerActivity(act);
		// One layout is used whatever the orientation, unlike the other dialogs here.
		initLayoutId = ResourceUtil.getLayoutId(act, "gl_pt_float_permission");

		this.mTips = msg;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initLayoutId);
		init();
	}

	public void init() {
		TextView tv_msg = (TextView) findViewById(ResourceUtil.getId(act, "tv_msg"));
		TextView bt_get = (TextView) findViewById(ResourceUtil.getId(act, "bt_get"));
		TextView bt_cancel = (TextView) findViewById(ResourceUtil.getId(act, "bt_cancel"));

		// The message is applied once, when the view is created in onCreate; changing mTips later
		// has no effect.
		tv_msg.setText(mTips);
		bt_get.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceUtil.getId(act, "bt_get")) {
			// The callback runs before the dismiss, and only for the confirm button.
			callback.callback(0, null);
			this.dismiss();
		} else if (view.getId() == ResourceUtil.getId(act, "bt_cancel")) {
			this.dismiss();
		}
	}

	@Override
	public void show() {
		LogDebugger.println("LoginLimitDialog  hasShowDialog=" + hasShowDialog);
		if (!hasShowDialog) {
			hasShowDialog = true;
			super.show();
		} else {
			// This closes the instance being shown, not the one already on screen, and clears the
			// flag so the next show call displays.
			hasShowDialog = false;
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		hasShowDialog = false;
		super.dismiss();
	}
}
