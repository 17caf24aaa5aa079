/*
 * Base class for the SDK's dialogs. It owns a non-cancelable loading dialog and a handler bound to
 * the main looper. SHOW_PROGRESS shows the loader; REMOVE_PROGRESS hides it, clears processingFlag
 * and drops pending show messages; any other code is passed to onHandleMessage. Subclasses post
 * through the sendMessage helpers from any thread, and the loader is dismissed in onStop.
 */
package com.galmera.gameplus.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.newsdpmobile.LoadingDialog;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.ToastUtil;

/**
 * GamePlus弹出框基类
 */
public abstract class BaseDialog extends Dialog {

	protected LayoutInflater factory;

	/**
	 * Subclass message codes must avoid 0 and 1, or they are taken as loader commands and never
	 * reach onHandleMessage.
	 */
	public static final int SHOW_PROGRESS = 0;
	public static final int REMOVE_PROGRESS = 1;

	private LoadingDialog mLoadingDialog;

	private LoginCallback _loginCallback;

	/**
	 * Subclasses set this before starting a request; only REMOVE_PROGRESS clears it.
	 */
	public boolean processingFlag = false;

	protected BaseDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCancelable(false);

	}

	public final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	protected final void sendMessage(int what, Object data) {
		mHandler.sendMessage(mHandler.obtainMessage(what, data));
	}

	protected final void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
	}

	protected void onHandleMessage(Message msg) {

	}

	protected void onNetworkError() {
		ToastUtil.showMessage(getContext(),
				ResourceUtil.getStringId(getContext(), "gl_networkerrorinfo"),
				Toast.LENGTH_LONG);
	}

	/**
	 * Bound to the main looper, so the loader is always touched on the UI thread, whichever thread
	 * posted the message.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case SHOW_PROGRESS:
				try {

					mLoadingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REMOVE_PROGRESS:
				try {
					BaseDialog.this.processingFlag = false;
					// Drops a show that is still queued, for example one posted with
					// sendMessageDelayed, so the loader does not appear after the work is done.
					mHandler.removeMessages(SHOW_PROGRESS);
					mLoadingDialog.hide();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				BaseDialog.this.onHandleMessage(msg);
				break;
			}

		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Dismissing here releases the loader's window when this dialog stops.
			mLoadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
