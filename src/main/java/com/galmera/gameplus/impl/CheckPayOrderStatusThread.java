package com.galmera.gameplus.impl;

import android.app.Activity;

import com.galmera.gameplus.api.impl.network.GLPostRequest;
import com.galmera.gameplus.api.impl.network.GLRequestExecutor;
import com.galmera.gameplus.callback.CheckPayOrderStatusCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.log.LogDebugger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Polls the server for an order's payment status until one final result is delivered. run loops
 * while the callback is still set and sends an asynchronous POST on each pass, sleeping 2 s after
 * the first request and 5 s after each later one. Status "1" reports 0, status "-1" reports -1,
 * and any other status, parse error or request failure opens the waiting dialog on the UI thread.
 * doCallback runs the callback at most once and then nulls it, which ends the loop at its next
 * check.
 */
public class CheckPayOrderStatusThread implements Runnable {

	private String mOrderId = null;
	private Activity mActivity = null;
	private CheckPayOrderStatusDialog dialog = null;

	/**
	 * volatile so the loop in run sees the null that doCallback writes on the UI thread.
	 */
	private volatile CheckPayOrderStatusCallback mCallback = null;

	/**
	 * Read and written only inside runOnUiThread blocks, so at most one waiting dialog is open.
	 */
	private boolean dialogIsOpen = false;

	public CheckPayOrderStatusThread(Activity activity, String orderId, CheckPayOrderStatusCallback callback) {
		this.mActivity = activity;
		this.mCallback = callback;
		this.mOrderId = orderId;
	}

	private final String getPayResultUrl(String orderId) {
		String url = Config.DOMAIN + "/v1/gchannel/pay/orderstatus?orderid=" + orderId;
		return url;
	}

	@Override
	public void run() {

		long waitMillis = 2000;

		// Requests are not awaited, so a slow response can overlap later ones; results after the
		// first delivered one are ignored because doCallback checks mCallback.
		while (mCallback != null) {

			GLRequestExecutor.doAsync(new GLPostRequest(this.getPayResultUrl(mOrderId), "", "") {

				@Override
				protected void onSuccess(Map<?, ?> map) {
					String payResult = (String) map.get("data");
					// A missing data entry is ignored, and the next poll tries again.
					if (payResult == null) {
						return;
					}
					try {
						JSONObject data = new JSONObject(payResult);
						String status = data.get("status").toString();
						if ("1".equals(status)) {
							doCallback(0, "支付成功。", (Map<String, String>) map);
						} else if ("-1".equals(status)) {
							doCallback(-1, "用户放弃等待。", (Map<String, String>) map);
						} else {
							// 弹对话框，让用户继续等待，或者返回游戏。
							openCheckPayOrderStatusDialog();
						}
					}
					catch (Exception e) {
						openCheckPayOrderStatusDialog();
						e.printStackTrace();
					} // 解析中断，让用户继续等待，或者返回游戏，让用户自行检查订单状态。

				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					if (map != null) LogDebugger.println(map.toString());
					openCheckPayOrderStatusDialog(); // 超时，让用户继续等待，或者返回游戏，让用户自行检查订单状态。
				}
			});

			try {
				Thread.sleep(waitMillis);

				// The first wait is 2000 ms and every later wait is 5000 ms, so requests go out at
				// about 0 s, 2 s, 7 s and 12 s.
				if (waitMillis < 5000) {
					waitMillis = 5000;
				}
			} catch (InterruptedException e) {
				// An interrupt stops polling without calling the callback.
				break;
			}
		}
	}

	private void openCheckPayOrderStatusDialog() {
		this.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The mCallback check stops a dialog from opening after a result has already been
				// delivered.
				if (!dialogIsOpen && mCallback != null) {
					dialogIsOpen = true;
					dialog = new CheckPayOrderStatusDialog(mActivity, CheckPayOrderStatusThread.this);
					dialog.show();
				}
			}
		});
	}

	void doCallback(final int returnCode, final String msg, final Map<String, String> payData) {

		if (this.mActivity != null) {
			this.mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (mCallback != null) {

						// The waiting dialog is closed before the callback so the game gets
						// control with no overlay on screen.
						if (dialogIsOpen) {
							dialogIsOpen = false;
							dialog.dismiss();
						}

						mCallback.callback(returnCode, msg, payData);
						mCallback = null;
					}
				}
			});
		} else {
			// With no activity, the callback runs directly on the calling thread.
			if (mCallback != null) {

				mCallback.callback(returnCode, msg, payData);
				mCallback = null;
			}
		}
	}
}
