/*
 * A modal, untitled loading dialog using the same spinner layout as GetPhoneTicketActivity;
 * outside touches do not close it, and the animation runs only while the dialog is started.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.galmera.gameplus.utils.ResourceUtil;

public class LoadingDialog extends Dialog {

	private ImageView mLoadingImageView;
	private AnimationDrawable animation;
	private Context _ctx;

	public LoadingDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "sdp_dialog_loading"));
		_ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(_ctx, "gl_pt_loading_layout"));
		mLoadingImageView = (ImageView) findViewById(ResourceUtil.getId(_ctx, "loading_img"));
		setCanceledOnTouchOutside(false);
		// The image's drawable must be an AnimationDrawable, or this cast fails and onStart has
		// nothing to start.
		animation = (AnimationDrawable) mLoadingImageView.getDrawable();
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

}
