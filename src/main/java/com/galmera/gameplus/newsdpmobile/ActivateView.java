package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.utils.ResourceUtil;

/**
 * 激活码界面: the login dialog's page for an account that must be activated; the same page as
 * impl.ActivateDialog.
 */
public class ActivateView extends ViewHodler implements View.OnClickListener {

    /**
     * Static, overwritten on every getlayoutId call, so it holds the most recent orientation's
     * layout.
     */
    private static int layoutId;
    private ImageView mTitleBarCancel;
    private ImageView mTitleBarBack;
    private EditText mActivateCode;
    private TextView mActivateBut;
    private ActivatePresenter mPresenter;
    /**
     * Static and read only at click time. Whoever switches to this page must set it first, or
     * activate gets null.
     */
    public static LoginInfoModel mloginInfo;

    public ActivateView(Activity activity, GLoginDialog gLoginDialog, LoginCallback loginCallback) {
        // getlayoutId is static because it is evaluated in the this(...) arguments, before the
        // object exists.
        this(activity, getlayoutId(activity), loginCallback, gLoginDialog);
        mydialog = gLoginDialog;
    }

    private ActivateView(Activity activity, int layoutId, LoginCallback loginCallback, GLoginDialog gLoginDialog) {
        super(activity, layoutId, loginCallback, gLoginDialog);
    }

    public static int getlayoutId(Activity activity) {
        if (Assembly.isPortrait) {
            // Both layouts must contain the four ids looked up below, or setOnClickListener fails.
            layoutId = ResourceUtil.getLayoutId(activity, "gl_pt_login_activate_portrait");
        } else {
            layoutId = ResourceUtil.getLayoutId(activity, "gl_pt_login_activate");
        }
        return layoutId;
    }

    @Override
    public void initDataAndSetLiscener() {
        mTitleBarCancel = mydialog.findViewById(ResourceUtil.getId(myact, "gl_iv_close"));
        mTitleBarBack = mydialog.findViewById(ResourceUtil.getId(myact, "gl_iv_back"));
        mActivateCode = mydialog.findViewById(ResourceUtil.getId(myact, "gl_et_input_activate"));
        mActivateBut = mydialog.findViewById(ResourceUtil.getId(myact, "gl_tv_activate_enter_game"));
        // The button starts disabled and stays so until a code is typed.
        BtnBgHelper.setBtnBg(mActivateCode, mActivateBut);

        mActivateBut.setOnClickListener(this);
        mTitleBarBack.setOnClickListener(this);
        mTitleBarCancel.setOnClickListener(this);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (ActivatePresenter) presenter;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtil.getId(myact, "gl_tv_activate_enter_game")) {
            // Trimmed, so a code of only spaces counts as empty and the presenter rejects it.
            mPresenter.activate(mActivateCode.getText().toString().trim(), mloginInfo);
        } else if (viewId == ResourceUtil.getId(myact, "gl_iv_back")) {
            gobackLoginView();
        } else if (viewId == ResourceUtil.getId(myact, "gl_iv_close")) {
            // Close does the same as back: it returns to the login page, not out of the dialog.
            gobackLoginView();
        }
    }
}
