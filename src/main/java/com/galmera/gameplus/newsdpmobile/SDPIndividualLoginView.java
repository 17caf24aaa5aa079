/*
 * Shows the email/individual-account login form inside the login dialog and forwards its input to
 * SDPIndividualLoginPresenter. initDataAndSetLiscener finds the widgets, fills the account field
 * from Globalvariables.account, attaches one shared text watcher and routes all clicks to onClick.
 * A login attempt writes the trimmed account back to Globalvariables.account, so the field is
 * filled in again the next time this view is set up. The forgot-password link opens a two-button
 * box that either copies Assembly.setPwdUrl or opens it in a browser.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.sdp.StringUtil;

import java.util.Map;

public class SDPIndividualLoginView extends ViewHodler implements View.OnClickListener {
    /**
     * Static and shared by all instances; getlayoutId overwrites it on every call.
     */
    private static int layoutId;
    private TextView mTitleBarCancel;
    private ImageView mTitleBarBack;
    private TextView mTitleBarTitle;
    private Button mNextBtn;
    private Activity mContext;
    private EditText mAccount;
    private EditText mPassword;
    private ImageView mClearPhone, mClearPwd;
    private TextView mLostPwdTips, mLostPwd;
    private LoginInfoModel mLoginInfo;

    private Handler mHandler = new Handler(myact.getMainLooper());

    private Runnable task;

    public static String mCheckcodeUrl = "";

    public SDPIndividualLoginView(Activity context, int layoutId, LoginCallback callback, GLoginDialog myDialog) {
        super(context, layoutId, callback, myDialog);
        this.mContext = context;
    }

    private SDPIndividualLoginPresenter mPresenter;

    /**
     * getlayoutId is evaluated before the chained constructor runs, since it is an argument to
     * this(...).
     */
    public SDPIndividualLoginView(Activity context, GLoginDialog myDialog, LoginCallback callback) {
        this(context, getlayoutId(context), callback, myDialog);
        this.mydialog = myDialog;
    }

    public static int getlayoutId(Activity context) {
        if (Assembly.isPortrait) {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_individual_account_login_portrait");
        } else {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_individual_account_login");
        }
        return layoutId;
    }

    @Override
    public void initDataAndSetLiscener() {
        System.out.println("init data and setLiscener");
        // All lookups go through mydialog, so the dialog must already be showing this layout.
        mTitleBarBack = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
        mTitleBarCancel = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
        mTitleBarTitle = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));
        mTitleBarTitle.setText("邮箱/个性账号登录");
        mAccount = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_individual_account"));
        mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_individual_pwd_code"));
        mNextBtn = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_individual_next_btn"));
        mLostPwd = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_individual_lostpwd"));
        mClearPhone = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_individual_clearPhone"));
        mClearPwd = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_individual_clearPwd"));

        // The text is set before any listener is attached, so the watcher does not run here; the
        // button and clear icons start in whatever state the layout gives them.
        mAccount.setText(Globalvariables.account);
        // Only the second phrase is passed as the link part of the longer text.
        mLostPwd.setText(StringUtil.addTextLink("忘记密码？请  点击这里", "点击这里"));

        // Both fields share one watcher, and it checks both fields on every edit.
        mAccount.addTextChangedListener(mTextWatcher);
        mPassword.addTextChangedListener(mTextWatcher);

        mTitleBarBack.setOnClickListener(this);
        mTitleBarCancel.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mLostPwd.setOnClickListener(this);
        mClearPhone.setOnClickListener(this);
        mClearPwd.setOnClickListener(this);

        // Set on every init of this view.
        Globalvariables.is_individualLogin = 1;
        //mPassword 默认密码不可见
        mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = (SDPIndividualLoginPresenter) presenter;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == ResourceUtil.getId(myact, "sdp_titlebar_back")) {
            gobackLoginView();

        } else if (resId == ResourceUtil.getId(myact, "sdp_titlebar_cancel")) {
            gobackLoginView();

        } else if (resId == ResourceUtil.getId(myact, "sdp_individual_next_btn")) {
            loginFromPassword();
        } else if (resId == ResourceUtil.getId(myact, "sdp_individual_lostpwd")) {
            showAlertTips();
        } else if (resId == ResourceUtil.getId(myact, "sdp_individual_clearPhone")) {
            // Clearing the text fires the watcher, which hides this icon and can disable the
            // button.
            mAccount.setText("");
        } else if (resId == ResourceUtil.getId(myact, "sdp_individual_clearPwd")) {
            mPassword.setText("");
        }
    }

    /**
     * 个性账号登录
     */
    private void loginFromPassword() {
        // Both values are trimmed, and the account is stored in the global before the presenter
        // checks it, so even an empty account is saved.
        String account = mAccount.getText().toString().trim();
        String pwd = mPassword.getText().toString().trim();
        Globalvariables.account=account;
        mPresenter.loginFromePassword(account, pwd, _callback);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled if either field has text, so the presenter's own checks catch
            // a missing field; for example, account "abc" with an empty password enables the
            // button, and a click gives the password prompt.
            if ((mAccount.getText().toString() != null && !mAccount.getText().toString().equals(""))
                    || (mPassword.getText().toString() != null && !mPassword.getText().toString().equals(""))) {
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
                mNextBtn.setClickable(true);
            } else {
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
                mNextBtn.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE hides each clear icon but keeps its space, so the layout does not shift as
            // text comes and goes.
            if (mAccount.getText().toString() != null && !mAccount.getText().toString().equals("")) {
                mClearPhone.setVisibility(View.VISIBLE);
            } else {
                mClearPhone.setVisibility(View.INVISIBLE);
            }
            if (mPassword.getText().toString() != null && !mPassword.getText().toString().equals("")) {
                mClearPwd.setVisibility(View.VISIBLE);
            } else {
                mClearPwd.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Sends every login result map to doLoginCallback.
     */
    my_loginCallback _callback = new my_loginCallback() {


        @Override
        public void callback(Map<?, ?> loginInfo) {
            doLoginCallback(loginInfo);
        }
    };

    private void showAlertTips() {
        // The reset URL is appended straight after the message text, with no separator.
        String msg = "非手机账号请登录以下网址重置密码" + Assembly.setPwdUrl;

        SDPShowBox.showUI(mContext, "提示", msg, "复制链接", "立即打开", new LoginCallback() {

            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                // 0: copy the link, -100: open it in a browser
                if (code == 0) {
                    // Copies only the URL, as plain text with a null label.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, Assembly.setPwdUrl);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showMessage(mContext, "链接复制成功");
                } else if (code == -100) {
                    // An ACTION_VIEW intent for the URL, started from the activity, lets the
                    // system choose an app to open it.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Assembly.setPwdUrl));
                    mContext.startActivity(intent);
                }
            }
        }, SDPShowBox.ShowTwoBut);
    }

}
