/*
 * Checks a new password's format and, if PhoneCheckUtil accepts it, starts phone check-code login
 * with the full phone number. That number is built from the view's countryCode and the given
 * number. The constructor links this presenter and SDPSetPasswordView in both directions.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.utils.sdp.PhoneCheckUtil;

public class SDPSetPasswordPresenter implements BasePresenter {

    // 游戏上下文
    private Activity mActivity;
    SDPSetPasswordView mView;
    private GLoginDialog myDialog;
    public SDPSetPasswordPresenter(SDPSetPasswordView view) {
        super();
        attachView(view);
        view.setPresenter(this);

        mActivity = view.myact;
    }

    @Override
    public void attachView(ViewHodler handlerView) {

        mView = (SDPSetPasswordView) handlerView;

    }

    public void phoneCheckCodeLogin(String phoneNumber, String password, String smsSessionKey,my_loginCallback logincallback){

        // If the format check fails, nothing more happens here: no login call is made and this
        // method shows no message.
        boolean result = PhoneCheckUtil.isPasswordFormatRight(mActivity, password);
        if(result){
            // The argument order here is phone, SMS session key, password, which differs from
            // this method's own parameter order.
            LoginManager.my_phoneCheckCodeLogin(mActivity,PhoneCheckUtil.getPhone(mView.countryCode, phoneNumber),smsSessionKey,password,logincallback);
        }

    }
}
