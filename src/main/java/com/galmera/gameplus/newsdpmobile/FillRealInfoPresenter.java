package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.my_fillRealInfoCallback;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.Map;

/**
 * 实名信息提交: checks the name and ID number, sends them with my_fillRealInfo, and on code "0"
 * finishes the login; otherwise the server's message is shown and the page stays.
 */
public class FillRealInfoPresenter implements BasePresenter {

    private Activity mActivity;
    private GLoginDialog myDialog;
    FillRealInfoView mView;

    public FillRealInfoPresenter(FillRealInfoView view) {
        attachView(view);
        view.setPresenter(this);
        this.mActivity = view.myact;
        this.myDialog = view.mydialog;
    }

    @Override
    public void attachView(ViewHodler view) {
        mView = (FillRealInfoView) view;
    }

    public void realInfoConfirm(String realName, String idCard, final LoginInfoModel loginInfo) {
        // The name is checked first, so at most one toast is shown per tap.
        if (StringUtils.isNull(realName)) {
            ToastUtil.showMessage(mActivity, "真实姓名不能为空");
            return;
        }
        String idCardValidate = StringUtils.getIDCardValidate(idCard);
        // getIDCardValidate returns "200" for a valid number, otherwise the text shown to the
        // user.
        if (!"200".equals(idCardValidate)) {
            ToastUtil.showMessage(mActivity, idCardValidate);
            return;
        }
        myDialog.sendMessage(BaseDialog.SHOW_PROGRESS);
        GamePlus.my_fillRealInfo(mActivity, new my_fillRealInfoCallback() {
            @Override
            public void callback(Map<?, ?> response) {
                // The progress is removed before any branch, so it never stays up.
                myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
                // A null response means no answer and falls to the timeout toast. code must be the
                // String "0".
                if (response != null && "0".equals(response.get("code"))) {
                    myDialog.successLogin(loginInfo);
                } else if (response != null && response.get("message") != null) {
                    // The page stays, so the user can correct the name or number and submit again.
                    ToastUtil.showMessage(mActivity, response.get("message").toString());
                } else {
                    ToastUtil.showMessage(mActivity, "网络超时，请稍候再试");
                }
            }
        }, realName, idCard);
    }
}
