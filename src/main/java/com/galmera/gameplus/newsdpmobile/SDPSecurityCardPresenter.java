/*
 * Checks that all three security-card entries are non-empty and, if so, shows progress and starts
 * dynamic login with them; otherwise it shows an error toast. The constructor links this presenter
 * and its view in both directions.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

/**
 * 类描述 ：安全验证-密保卡校验  Presenter层
 */
public class SDPSecurityCardPresenter implements
        BasePresenter {

    // 游戏上下文
    private Activity mActivity;
    SDPSecurityCardView mView;
    private GLoginDialog myDialog;


    public SDPSecurityCardPresenter(SDPSecurityCardView view) {
        super();
        attachView(view);
        view.setPresenter(this);

        mActivity = view.myact;
    }

    @Override
    public void attachView(ViewHodler handlerView) {
        mView = (SDPSecurityCardView) handlerView;
    }

    public void checkSecurityCode(String code1, String code2, String code3) {
        if (!StringUtils.isNull(code1) && !StringUtils.isNull(code2) && !StringUtils.isNull(code3)) {
            // 发起验证，三段输入以“|”分隔
            mView.mydialog.sendMessage(BaseDialog.SHOW_PROGRESS);
            // Mode 2 takes the entries joined by "|", so "12", "34", "56" becomes "12|34|56"; the
            // progress message goes out before this call.
            LoginManager.my_dynamicLogin(2, code1 + "|" + code2+ "|" + code3);
        } else {
            ToastUtil.showMessage(mActivity, "您的输入不正确！");
        }
    }

}
