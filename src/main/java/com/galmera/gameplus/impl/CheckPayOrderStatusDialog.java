/*
 * Full-screen waiting dialog that CheckPayOrderStatusThread opens while an order's status is still
 * undecided. A tap on either the close text or the return button, or the hardware back key,
 * reports a fixed failure code through the owner's doCallback. That call dismisses this dialog and
 * stops the polling. A 10-second countdown relabels the return button once a second and keeps it
 * grey until it ends, then enables it and turns it red.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.utils.ResourceUtil;

/**
 * 支付订单状态等待对话框，关闭后以支付失败回调；
 */
public class CheckPayOrderStatusDialog extends Dialog implements View.OnClickListener {

	private int initLayoutId = 0;

	private Activity mActivity = null;

	private CheckPayOrderStatusThread mOwnerThread = null;

	private CountDown mCount = null;

	public CheckPayOrderStatusDialog(Activity activity, CheckPayOrderStatusThread thread) {
		// The full-screen style is looked up by name at run time.
		super(activity, ResourceUtil.getStyleId(activity, "gl_dialog_full_screen"));

		mActivity = activity;
		mOwnerThread = thread;

		setOwnerActivity(activity);
		
		if(Assembly.isPortrait){
			initLayoutId = ResourceUtil.getLayoutId(mActivity, "gl_pt_pay_check_order_status_portrait");
		}else{
			initLayoutId = ResourceUtil.getLayoutId(mActivity, "gl_pt_pay_check_order_status");
		}
		
		
		this.setCanceledOnTouchOutside(false);
	}

	private TextView mCloseBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(this.initLayoutId);

		mCloseBtn = (TextView) findViewById(ResourceUtil.getId(mActivity, "order_close"));
		mCloseBtn.setOnClickListener(this);

		Button btn = (Button) this.findViewById(ResourceUtil.getId(mActivity, "gl_pay_check_order_status_return_game_btn_id"));
		btn.setOnClickListener(this);
		// The countdown lasts 10000 ms and ticks every 1000 ms. The label shows seconds by integer
		// division, so 4500 ms left shows 4.
		mCount = new CountDown(btn, 10000, 1000);
		mCount.start();
	}

	/**
	 * The countdown ends with the dialog, which is never shown again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mCount.cancel();
	}

	@Override
	public void onClick(View v) {

		// The id does not decide anything: both click targets report the same failure.
		v.getId();

		int payReturnValue = Integer.parseInt("-10869604");
		// The dialog does not close itself here; doCallback on the owning thread object dismisses
		// it and delivers the result only once.
		this.mOwnerThread.doCallback(payReturnValue, "支付失败，请稍后再试.", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int payReturnValue = Integer.parseInt("-10869604");
			this.mOwnerThread.doCallback(payReturnValue, "支付失败，请稍后再试.", null);
			// Consumes back so the dialog is not cancelled directly; closing is left to
			// doCallback.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class CountDown extends CountDownTimer {

		private Button mButton;

		public CountDown(Button button, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

			this.mButton = button;
		}

		public void onTick(long millisUntilFinished) {
			// Each tick disables the button and greys it again; only onFinish enables it.
			this.mButton.setClickable(false); // 设置不可点击
			this.mButton.setBackgroundResource(ResourceUtil.getColorId(mActivity, "gl_color_btn_grey_disable"));
			this.mButton.setText("返回游戏(" + millisUntilFinished / 1000 + ")");
		}

		public void onFinish() {
			this.mButton.setText("返回游戏");
			this.mButton.setClickable(true);
			this.mButton.setBackgroundResource(ResourceUtil.getColorId(mActivity, "gl_color_btn_red_bg"));
		}

	}
}
