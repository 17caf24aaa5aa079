/*
 * Shows the text challenge step of login. It loads a portrait or landscape layout, fills the
 * challenge label from the static mChallengePosition that LoginManager sets, and enables the next
 * button only while the input has text. Back and cancel both return to the login view. Next passes
 * the trimmed input to SDPChallengeKeyPresenter.nextMove, which submits it through
 * LoginManager.my_dynamicLogin.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

/*
 * 文字密码界面
 */
public class SDPChallengeKeyView extends ViewHodler implements View.OnClickListener{

	private static int layoutId;
	private TextView mChallengeCode;
	private EditText mChallengeKey;
	private Button mNextBtn ;

	private TextView mTitleBarTitle ;
	private TextView mTitleBarCancel ;
	private ImageView mTitleBarBack ;

	/**
	 * Set by LoginManager before this view is selected and read only in initDataAndSetLiscener, so
	 * a later change does not update a view that is already shown.
	 */
	public static String mChallengePosition = "";
	private SDPChallengeKeyPresenter mPresenter;

	private Activity mContext;

	public SDPChallengeKeyView(Activity context, int layoutId, LoginCallback mycallback, GLoginDialog mydialog) {
		super(context, layoutId, mycallback, mydialog);
		this.mContext = context;
	}

	/**
	 * Chains with the layout for the current orientation, then assigns the inherited mydialog
	 * field again after the superclass constructor.
	 */
	public SDPChallengeKeyView(Activity activity, GLoginDialog myDialog, LoginCallback mycallback) {
		this(activity, getlayoutId(activity), mycallback, myDialog);
		this.mydialog = myDialog;
	}

	/**
	 * Assembly.isPortrait picks the portrait or landscape layout. The id is kept in the static
	 * layoutId and also returned.
	 */
	public static int getlayoutId(Activity activity){
		if (Assembly.isPortrait) {
			layoutId = ResourceUtil.getLayoutId(activity, "gl_pt_challenge_key_portrait");
		}else {
			layoutId = ResourceUtil.getLayoutId(activity, "gl_pt_challenge_key");
		}
		return layoutId;
	}


	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener" );
		// Views are found on the dialog by resource name, so the loaded layout must contain each
		// of these ids.
		mTitleBarBack = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
		mTitleBarCancel = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
		mTitleBarTitle = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));
		mTitleBarTitle.setText("安全验证");

		mChallengeCode = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_challenge_code"));
		mChallengeKey = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_challenge_key_input"));
		mNextBtn = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_challenge_next_btn"));

		mChallengeCode.setText(mChallengePosition);
		//addListener
		mChallengeKey.addTextChangedListener(mTextWatcher);
		//setListener
		mTitleBarBack.setOnClickListener(this);
		mTitleBarCancel.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);

		// setOnClickListener above makes the button clickable, so disabling it has to come
		// afterwards. Blank or whitespace-only input starts with the button disabled.
		if (StringUtils.isNull(mChallengeKey.getText().toString().trim())){
			mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
			mNextBtn.setClickable(false);
		}

	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Unlike the initial check, the text is not trimmed here, so input of only spaces
			// enables the button; nextButton trims before submitting.
			if (mChallengeKey.getText().toString() != null && !mChallengeKey
					.getText().toString().equals("")) {

				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
				mNextBtn.setClickable(true);

			} else {
				mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
				mNextBtn.setClickable(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void setPresenter(BasePresenter presenter) {

		mPresenter = (SDPChallengeKeyPresenter) presenter;

	}

	/**
	 * Ids are resolved by resource name on each click and compared in turn; back and cancel have
	 * the same effect.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(myact, "sdp_titlebar_back")) {
			gobackLoginView();

		} else if (id == ResourceUtil.getId(myact, "sdp_titlebar_cancel")) {
			gobackLoginView();

		} else if (id == ResourceUtil.getId(myact, "sdp_challenge_next_btn")) {
			nextButton();
		}

	}

	private void nextButton() {

		//提交输入的挑战码
		String challengeKey = mChallengeKey.getText().toString().trim();
		mPresenter.nextMove(challengeKey);

	}

}
