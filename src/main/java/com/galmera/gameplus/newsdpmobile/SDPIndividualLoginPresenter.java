/*
 * Handles sign-in with an email or individual account. It checks that the account and password are
 * present, shows progress through the dialog, and then calls LoginManager.my_staticLogin. The
 * constructor links both sides: it attaches the view, registers itself as the view's presenter,
 * and copies the view's myact and mydialog.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

public class SDPIndividualLoginPresenter implements BasePresenter {
    SDPIndividualLoginView mView;

    private Activity mActivity;
    private GLoginDialog myDialog;


    /**
     * myact and mydialog are copied once, so the view must have them set before this runs.
     */
    public SDPIndividualLoginPresenter(SDPIndividualLoginView view) {
        attachView(view);
        view.setPresenter(this);
        this.mActivity = view.myact;
        this.myDialog=view.mydialog;
    }

    @Override
    public void attachView(ViewHodler view) {
        mView=(SDPIndividualLoginView) view;
    }

    /**
     * 个性账号登录
     * @param account
     * @param password
     * @param callback
     */
    public void loginFromePassword(String account, String password, my_loginCallback callback) {
        // The account is checked first, so when both fields are empty only the account prompt
        // appears and no request is sent.
        if (StringUtils.isNull(account)) {
            ToastUtil.showAlertMessage(mActivity, "请输入您的账号");
            return;
        } else if (StringUtils.isNull(password)) {
            ToastUtil.showAlertMessage(mActivity, "请输入您的密码");
            return;
        }
        loginAccount(account, password, callback);
    }


    /**
     * 正常登陆界面拿到账号、密码之后，开始登陆请求
     *
     * @param account
     * @param password
     * @param callback
     */
    private void loginAccount(String account, String password, my_loginCallback callback) {
        myDialog.sendMessage(BaseDialog.SHOW_PROGRESS);
        LoginManager.my_staticLogin(mActivity,callback, account, password);
    }
}
