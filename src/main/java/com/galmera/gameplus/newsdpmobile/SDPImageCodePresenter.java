/*
 * Presenter for the image code view: the constructor links view and presenter both ways, and
 * checkCode passes the entered code to LoginManager.my_checkCodeLogin with no callback.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;

public class SDPImageCodePresenter implements BasePresenter{
	SDPImageCodeVerifyView mView;
	private GLoginDialog myDialog;
	private Activity mActivity;
	public SDPImageCodePresenter(SDPImageCodeVerifyView view){
		attachView(view);
		view.setPresenter(this);
		
	}
	
	@Override
	public void attachView(ViewHodler view) {
		mView = (SDPImageCodeVerifyView) view;
	}

	
	public void checkCode(String imageCode) {
		LoginManager.my_checkCodeLogin(imageCode);
	}
	
	

}
