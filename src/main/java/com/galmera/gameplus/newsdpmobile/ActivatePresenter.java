package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.my_activateCodeCallback;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.Map;

/**
 * 账号激活: sends the code with my_activateCode; an activated account goes on to real-name entry
 * when it still needs it, otherwise the login succeeds. my_activateCode shows the server's message
 * on failure, and the page stays.
 */
public class ActivatePresenter implements BasePresenter {

    private Activity mActivity;
    private GLoginDialog myDialog;
    ActivateView mView;

    public ActivatePresenter(ActivateView view) {
        attachView(view);
        view.setPresenter(this);
        this.mActivity = view.myact;
        this.myDialog = view.mydialog;
    }

    @Override
    public void attachView(ViewHodler view) {
        mView = (ActivateView) view;
    }

    public void activate(String activateCode, final LoginInfoModel loginInfo) {
        // An empty code is rejected here with a toast, before any progress is shown or a request
        // is sent.
        if (StringUtils.isNull(activateCode)) {
            ToastUtil.showMessage(mActivity, "请输入激活码");
            return;
        }
        myDialog.sendMessage(BaseDialog.SHOW_PROGRESS);
        GamePlus.my_activateCode(mActivity, new my_activateCodeCallback() {
            @Override
            public void callback(int code, Map<?, ?> map) {
                // Removed first, on every result, so the progress never stays up after a failure.
                myDialog.sendMessage(BaseDialog.REMOVE_PROGRESS);
                if (code != 1) {
                    // Any code other than 1 is a failure. The page stays, and the entered code
                    // remains for another try.
                    return;
                }
                if ("1".equals(loginInfo.getRealInfo_status())) {
                    // Set before the switch, because the real-name page reads the account from
                    // this static field.
                    FillRealInfoView.mloginInfo = loginInfo;
                    mView.switchViews(GLoginDialog.VIEW_TAG_REALINFO);
                } else {
                    myDialog.successLogin(loginInfo);
                }
            }
        }, loginInfo.getUserid(), activateCode);
    }
}
