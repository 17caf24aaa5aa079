/*
 * Runs a real-name verification step inside a login dialog: it picks a portrait or landscape
 * layout, binds the name and ID-card fields, the title bar and the clear icons, and hands the
 * confirm action to a presenter. One shared text watcher keeps the confirm button clickable only
 * while both fields hold text, and shows each clear icon only while its own field is non-empty.
 * The presenter must be set through setPresenter before confirm is pressed, and the static
 * mloginInfo is read at that moment. The back key is consumed, so it does nothing on this screen.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.ResourceUtil;

import java.util.Map;

public class FillRealInfoView extends ViewHodler implements View.OnClickListener {
    private Button mLoginButton;
    /**
     * Static and overwritten on every getlayoutId call, so it holds whichever orientation was
     * resolved last across all instances.
     */
    private static int layoutId;
    private EditText mIdCard;
    private EditText mRealName;
    private ImageView mClearPhone;
    private ImageView mClearPwd;
    private Button mCloseButton;
    private FillRealInfoPresenter mPresenter;
    /**
     * Static and public, so it is shared by every instance and assigned from outside this class;
     * realInfoConfirm passes its current value to the presenter as is.
     */
    public static LoginInfoModel mloginInfo;
    private TextView mTitleBarTitle;
    private ImageView mTitleBarBack;
    private TextView mTitleBarCancel;
    private TextView mUserTips;

    public FillRealInfoView(Activity activity, GLoginDialog gLoginDialog, LoginCallback loginCallback) {
        // The layout id is resolved in a static call because it has to be known before the
        // superclass constructor runs.
        this(activity, getlayoutId(activity), loginCallback,gLoginDialog);
        mydialog = gLoginDialog;
    }

    private FillRealInfoView(Activity activity, int layoutId, LoginCallback loginCallback, GLoginDialog gLoginDialog) {
        super(activity, layoutId, loginCallback,gLoginDialog);

    }

    /**
     * Chooses by Assembly.isPortrait; for example, when it is true the resource named
     * gl_pt_fill_real_info_portrait is looked up by name at runtime.
     */
    public static int getlayoutId(Activity activity) {
        if(Assembly.isPortrait){
            layoutId = ResourceUtil.getLayoutId(activity, "gl_pt_fill_real_info_portrait");
        }else{
            layoutId = ResourceUtil.getLayoutId(activity, "gl_pt_fill_real_info");
        }
        return layoutId;
    }

    @Override
    public void initDataAndSetLiscener() {
        System.out.println("init data and setLiscener");
        // Every view is found on the dialog, so this must run after the dialog holds the inflated
        // layout, or these lookups return null and the calls below fail.
        mRealName = mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_real_name"));
        mIdCard = mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_id_card"));
        mLoginButton = mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_login"));
        mClearPhone = mydialog.findViewById(ResourceUtil.getId(myact, "sdp_realinfo_clearName"));
        mClearPwd = mydialog.findViewById(ResourceUtil.getId(myact, "sdp_realinfo_clearID"));
        //标题栏
        mTitleBarBack = mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
        mTitleBarCancel = mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
        mTitleBarTitle = mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));
        mTitleBarTitle.setText("实名认证");

        mUserTips =  mydialog.findViewById(ResourceUtil.getId(myact, "sdp_userdata_tips"));
        // Both fields share one watcher, so an edit in either field re-checks both fields.
        mIdCard.addTextChangedListener(mTextWatcher);
        mRealName.addTextChangedListener(mTextWatcher);

        mTitleBarBack.setOnClickListener(this);
        mTitleBarCancel.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mUserTips.setOnClickListener(this);
        mClearPhone.setOnClickListener(this);
        mClearPwd.setOnClickListener(this);
        // Returning true for KEYCODE_BACK consumes both its down and up events; any other key
        // returns false and is handled normally.
        mydialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//屏蔽返回键
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }});
        /*默认状态的判断*/
        if (mRealName.getText().toString().equals("") || mIdCard.getText().toString().equals("")) {
            mLoginButton.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
            mLoginButton.setClickable(false);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace counts as text here: a name of a single space enables the button, yet
            // realInfoConfirm trims it and sends an empty string.
            if((mRealName.getText().toString() != null && !mRealName.getText().toString().equals(""))
                    && (mIdCard.getText().toString() != null && !mIdCard.getText().toString().equals(""))){
                mLoginButton.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));

                mLoginButton.setClickable(true);
            }else{
                mLoginButton.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));

                mLoginButton.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(mRealName.getText().toString() != null && !mRealName.getText().toString().equals("")){
                mClearPhone.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text comes and goes.
                mClearPhone.setVisibility(View.INVISIBLE);
            }
            if(mIdCard.getText().toString() != null && !mIdCard.getText().toString().equals("")){
                mClearPwd.setVisibility(View.VISIBLE);
            }else{
                mClearPwd.setVisibility(View.INVISIBLE);
            }
        }
    };
    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if any other BasePresenter type is passed in.
        mPresenter = (FillRealInfoPresenter) presenter;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on each click and compared in order; a view matching none of
        // them does nothing.
        if (viewId == ResourceUtil.getId(myact, "gl_btn_login")) {
            realInfoConfirm();
        } else if (viewId == ResourceUtil.getId(myact, "sdp_titlebar_back")) {//返回
            gobackLoginView();
        } else if (viewId == ResourceUtil.getId(myact, "sdp_titlebar_cancel")) {//取消
            gobackLoginView();
        } else if(viewId == ResourceUtil.getId(myact, "sdp_userdata_tips")){
            showAlertTips();
        } else if(viewId == ResourceUtil.getId(myact, "sdp_realinfo_clearName")) {
            // Clearing the text fires the watcher, which then disables the button and hides this
            // clear icon.
            mRealName.setText("");
        } else if(viewId == ResourceUtil.getId(myact, "sdp_realinfo_clearID")) {
            mIdCard.setText("");
        }
    }

    private void showAlertTips() {
        // The callback ignores its result because the box only informs the user.
        LoginCallback realinfoCallback = new LoginCallback() {
            @Override
            public void callback(int flag, String msg, Map<String, String> data) {
            }
        };
        SDPShowBox.showUI(myact, "", "您当前的登录账号尚未进行实名注册。按照文化部《网络游戏管理暂行办法》的相关要求，网络游戏用户需要使用有效身份证件进行实名注册才可登录游戏。\n" +
                " *  身份证信息只能提交一次不可修改，请慎重填写；\n" +
                "*  您的身份证信息仅用于实名补填，我们不会将此信息用于其他任何场景。", "", "确定", realinfoCallback, SDPShowBox.ShowOneButNoTitle);

    }

    /**
     * 确定按钮事件
     *
     */
    public void realInfoConfirm() {
        // Guards against a click arriving before initDataAndSetLiscener has bound the fields.
        if (mRealName == null || mIdCard == null) {
            return;
        }
        // Both values are trimmed, so leading and trailing spaces never reach the presenter.
        String realName = mRealName.getText().toString().trim();
        String idCard = mIdCard.getText().toString().trim();
        mPresenter.realInfoConfirm(realName, idCard,mloginInfo);
    }
}
