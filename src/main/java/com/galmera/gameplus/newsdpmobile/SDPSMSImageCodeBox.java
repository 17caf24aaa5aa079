/*
 * Shows an image captcha that must be solved before an SMS is sent to a phone number. showUI
 * builds the dialog on the UI thread. onCreate inflates the layout and loads the captcha image
 * from mCheckCodeUrl. The negative button sends the typed code and mSessionKey through
 * LoginManager; the reply either swaps in a new captcha and session key or passes the SMS session
 * key to the SmsImageCallback and closes. Errors are shown as a toast, the positive button only
 * closes, and tapping the image reloads it.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.model.sdp.CallbackData;
import com.galmera.gameplus.model.sdp.SendSmsResult;
import com.galmera.gameplus.network.sdp.ObjectCallbackImp;
import com.galmera.gameplus.network.sdp.ServiceException;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.sdp.ImageViewHelper;

public class SDPSMSImageCodeBox extends Dialog implements View.OnClickListener {
	private ImageView mImage;
	private TextView positiveBut;
	private TextView negativeBut;
	private TextView myContent;
	/**
	 * Replaced, together with mSessionKey, each time the server issues a new captcha, so later
	 * checks and reloads use the newest pair.
	 */
	private String mCheckCodeUrl;
	private String mPhone;
	private String mSessionKey;
	private Activity myAct;
	private SDPIdentityVerifyView.SmsImageCallback myCallback;
	private String positiveTxt;
	private String negativeTxt;
	private EditText mImageCode;

	public SDPSMSImageCodeBox(Activity context, String phone, String checkCodeUrl, String sessionKey,
							  String positiveTxt, String negativeTxt, SDPIdentityVerifyView.SmsImageCallback myCallback) {
		// Uses the sdp_dialog_login style looked up by name; widgets are bound later in onCreate,
		// once the layout is set.
		super(context, ResourceUtil.getStyleId(context, "sdp_dialog_login"));

		myAct = context;
		mCheckCodeUrl = checkCodeUrl;
		mPhone = phone;
		this.myCallback = myCallback;
		this.positiveTxt = positiveTxt;
		this.negativeTxt = negativeTxt;
		this.mSessionKey = sessionKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(myAct, "gl_pt_sms_image_code"));
		initView();
	}

	private void initView() {
		mImage = (ImageView) findViewById(ResourceUtil.getId(myAct, "sdp_sms_image"));
		mImage.setOnClickListener(this);
		mImageCode = (EditText) findViewById(ResourceUtil.getId(myAct, "sdp_sms_code_input"));

		positiveBut = (TextView) findViewById(ResourceUtil.getId(myAct, "boxpositive"));
		positiveBut.setText(positiveTxt);
		positiveBut.setOnClickListener(this);
		negativeBut = (TextView) findViewById(ResourceUtil.getId(myAct, "boxnegative"));
		negativeBut.setText(negativeTxt);
		negativeBut.setOnClickListener(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Darkens whatever lies behind the dialog to 90 percent.
		lp.dimAmount = 0.9f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// The t parameter with the current time makes each request URL distinct; it is added with
		// &, so the URL must already carry a query string.
		String url = mCheckCodeUrl + "&t=" + System.currentTimeMillis();
		ImageViewHelper.show(mImage, myAct, url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Positive closes without calling back, negative submits the typed code, and a tap on the
		// image loads a fresh copy with a new timestamp.
		if (id == ResourceUtil.getId(myAct, "boxpositive")) {

			dismiss();

		} else if (id == ResourceUtil.getId(myAct, "boxnegative")) {

			checkCode();

		} else if (id == ResourceUtil.getId(myAct, "sdp_sms_image")) {
			String url = mCheckCodeUrl + "&t=" + System.currentTimeMillis();
			ImageViewHelper.show(mImage, myAct, url);
		}
	}

	public static void showUI(final Activity act, final String phone, final String checkCodeUrl, final String sessionKey,
							  final String positivetxt, final String negativetxt, final SDPIdentityVerifyView.SmsImageCallback callBack) {
		// Posting to the UI thread lets callers use this from any thread; if the activity is
		// already finishing, no dialog is shown.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (act.isFinishing()) {
					return;
				}

				SDPSMSImageCodeBox gboxdialog = new SDPSMSImageCodeBox(act, phone, checkCodeUrl, sessionKey, positivetxt, negativetxt, callBack);
				gboxdialog.show();
			}
		});


	}

	private void checkCode() {
		String code = mImageCode.getText().toString().trim();
		// Blank input is ignored, with no message and no request.
		if(StringUtils.isNull(code)){
			return;
		}

		ObjectCallbackImp<SendSmsResult> callback = new ObjectCallbackImp<SendSmsResult>(){
			@Override
			protected void onSuccess(SendSmsResult result) {

				// nextAction 8 means the server issued a new captcha, so the input is cleared and
				// the new result.checkCodeUrl is loaded in place of the original URL.
				if(result.nextAction==8){

					mCheckCodeUrl = result.checkCodeUrl;
					mSessionKey = result.smsSessionKey;
					mImageCode.setText("");
					String url = result.checkCodeUrl + "&t=" + System.currentTimeMillis();
					ImageViewHelper.show(mImage, myAct, url);

				}else if(result.nextAction == 0){

					// On nextAction 0 only the SMS session key is passed on, then the dialog
					// closes; a value other than 0 or 8 changes nothing.
					CallbackData data = new CallbackData();
					data.sessionKey = result.smsSessionKey;
					myCallback.callback(data);
					getDialog().dismiss();
				}
			}

			@Override
			public void onFailure(ServiceException se, SendSmsResult result) {
				// Base handling runs first, then the server's message is toasted; the dialog stays
				// open for another try.
				super.onFailure(se, result);
				ToastUtil.showMessage(myAct, se.getReturnMessage());
			}
		};

		// Sends the code with the latest session key; the outcome arrives in callback.
		LoginManager.my_sendsmsVerifyCheckCode(code, mSessionKey, callback);
	}

	/**
	 * Lets the anonymous callback close the dialog, since this inside it refers to the callback
	 * object.
	 */
	private Dialog getDialog(){
		return this;
	}

}
