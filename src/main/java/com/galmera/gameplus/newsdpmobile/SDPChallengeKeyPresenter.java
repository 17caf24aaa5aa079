/*
 * Links SDPChallengeKeyView to LoginManager: the constructor binds the view in both directions,
 * and nextMove submits the entered key as a dynamic login of type 1.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

/**
 * 安全验证的逻辑实现
 */
public class SDPChallengeKeyPresenter implements BasePresenter {


	private Activity mActivity;
	private GLoginDialog myDialog;
	SDPChallengeKeyView mView;
	public SDPChallengeKeyPresenter(SDPChallengeKeyView view){

		attachView(view);
		view.setPresenter(this);

	}

	@Override
	public void attachView(ViewHodler view)
	{
		mView = (SDPChallengeKeyView) view;
	}

	public void nextMove(String challengeKey) {
		LoginManager.my_dynamicLogin(1, challengeKey);
	}
}
