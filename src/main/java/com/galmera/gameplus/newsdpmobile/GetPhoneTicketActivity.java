/*
 * Shows a loading animation while asking an external account-key app for a phone ticket. onCreate
 * sends the request at once, and onActivityResult hands any returned "st" ticket to
 * SDPLoginInputPresenter.getDaoyuAccountList. Every outcome ends the activity, including when no
 * app can handle the request. The animation runs only between onStart and onStop.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.ToastUtil;

public class GetPhoneTicketActivity extends Activity {

    private AnimationDrawable animation;
    private ImageView mLoadingImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"gl_pt_loading_layout"));
        mLoadingImageView = (ImageView) findViewById(ResourceUtil.getId(this,"loading_img"));
        // The layout's image must hold an AnimationDrawable, or this cast fails.
        animation = (AnimationDrawable)  mLoadingImageView.getDrawable();
        getPhoneTicketByActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        animation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animation.stop();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK is a success. Any other result shows an alert and
        // finishes. A successful result without "st" just finishes.
        if(requestCode == 1 && resultCode == RESULT_OK){
            // The result intent may be null even with RESULT_OK, so a missing intent counts as no
            // ticket.
            String phoneTicket = data != null ? data.getStringExtra("st") : null;
            if(phoneTicket!=null){
                SDPLoginInputPresenter.getDaoyuAccountList(phoneTicket);
            }
            finish();
        }else{
            ToastUtil.showAlertMessage(this,"请登录叨鱼后再试！");
            finish();
        }

	}

    public void getPhoneTicketByActivity(){
        Intent intent = new Intent("com.sdo.sdaccountkey.ACTION.GET_TICKET");
        // app id registered with the account-key app, the one LoginManager.my_verifyPhoneTicket sends
        intent.putExtra("appId", 4021);
        intent.putExtra("accountType", 2);
        // With no app to resolve the intent, startActivityForResult would throw, so the activity
        // shows a message and finishes instead.
        if (intent.resolveActivity(getPackageManager()) != null){
            startActivityForResult(intent, 1);
        }else{
            //没安装
            ToastUtil.showMessage(this,"您好像没有安装叨鱼哦！");
            finish();
        }
    }
}
