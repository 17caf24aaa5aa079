/*
 * Checks that all four secret-key parts are non-empty and, if so, shows progress and starts
 * dynamic login with them; otherwise it shows an error toast. The constructor links this presenter
 * and its view in both directions.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

/**
 * 类描述 ：安全验证-密钥校验  Presenter层
 * 
 */
public class SDPSecretKeyPresenter implements
        BasePresenter {
	
	// 游戏上下文
	private Activity mActivity;
	SDPSecretKeyCardView mView;
	private GLoginDialog myDialog;

	
	public SDPSecretKeyPresenter(SDPSecretKeyCardView view) {
		super();
		attachView(view);
		view.setPresenter(this);

		mActivity = view.myact;
	}

	@Override
	public void attachView(ViewHodler handlerView) {
		mView = (SDPSecretKeyCardView) handlerView;
	}

    public void checkSecretKey(String key1, String key2, String key3, String key4) {
		if(!StringUtils.isNull(key1) && !StringUtils.isNull(key2)&& !StringUtils.isNull(key3)&& !StringUtils.isNull(key4)){
			// 发起验证，四段密钥直接拼接
			mView.mydialog.sendMessage(BaseDialog.SHOW_PROGRESS);
			// Mode 1 takes the parts joined with no separator, so "a", "b", "c", "d" becomes
			// "abcd".
			LoginManager.my_dynamicLogin(1, key1 + key2 + key3 + key4);
		}else{
    		ToastUtil.showMessage(mActivity, "您的输入不正确！");
		}
	}
	
}
