/*
 * Shows a modal message box with a title, body text, up to two buttons and a close icon, and
 * reports the user's choice to a LoginCallback. showUI builds and shows it on the UI thread unless
 * the activity is finishing. onCreate inflates the layout, and initView uses the type constant to
 * decide which parts are visible. Each click reports a code and then dismisses the box: 0 for the
 * positive button, -100 for the negative one and -1 for the close icon. The back key also reports
 * 0.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.utils.ResourceUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDPShowBox extends Dialog implements View.OnClickListener {
	private Activity myAct;
	private String titleText;
	private String contextText;
	private LoginCallback myCallback;
	private TextView myTitle;
	private TextView myContent;
	private SpannableString spannedContextText;
	private TextView positiveBut;
	private TextView negativeBut;
	private String positiveTxt;
	private String negativeTxt;
	private RelativeLayout myTitleLayout;
	private ImageButton mCloseBtn;
	private int type;
	public static final int ShowOnePannelBut=1;
	public static final int ShowTwoBut=2;
	public static final int ShowTwoButNoTitle=3;
	public static final int ShowOneButNoTitle=4;

	public SDPShowBox(Activity act, String title, String content, String positiveTxt, String negativeTxt, LoginCallback callback, int type) {
		super(act, ResourceUtil.getStyleId(act, "sdp_dialog_login"));
		this.myAct = act;
		this.titleText = title;
		this.contextText = content;
		this.myCallback = callback;
		this.positiveTxt = positiveTxt;
		this.negativeTxt = negativeTxt;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(myAct, "gl_pt_showbox"));
		initView();
	}

	private void initView() {
		
		myTitleLayout = (RelativeLayout) findViewById(ResourceUtil.getId(myAct, "titleLayout"));
		myTitle = (TextView) findViewById(ResourceUtil.getId(myAct, "boxtitle"));
		myTitle.setText(titleText);

		myContent = (TextView) findViewById(ResourceUtil.getId(myAct, "boxcontent"));
		TextView infodetail=(TextView) findViewById(ResourceUtil.getId(myAct, "infodetail"));
		String detail="您当前的登录账号";
		// The infodetail view is shown only when the body starts with the fixed account-notice
		// prefix. contextText must not be null, or startsWith throws.
		if(contextText.startsWith(detail)){
			infodetail.setVisibility(View.VISIBLE);
		}else{
			infodetail.setVisibility(View.GONE);
		}
		spannedContextText = addTextLink(contextText);
		myContent.setText(spannedContextText);
		
		positiveBut = (TextView) findViewById(ResourceUtil.getId(myAct, "boxpositive"));
		mCloseBtn = (ImageButton) findViewById(ResourceUtil.getId(myAct, "sdp_box_btn_close"));
		// Type 1 hides the positive button, and 2 shows it with positiveTxt. Type 4 hides both the
		// title bar and the positive button. Any other value, including ShowTwoButNoTitle (3),
		// hides the title bar and shows the positive button.
		if(ShowOnePannelBut==type){
			positiveBut.setVisibility(View.GONE);
		}else if(ShowTwoBut==type){
			positiveBut.setVisibility(View.VISIBLE);
			positiveBut.setText(positiveTxt);
			positiveBut.setOnClickListener(this);
		}else if(ShowOneButNoTitle==type){
			myTitleLayout.setVisibility(View.GONE);
			positiveBut.setVisibility(View.GONE);
		}else {
			myTitleLayout.setVisibility(View.GONE);
			positiveBut.setVisibility(View.VISIBLE);
			positiveBut.setText(positiveTxt);
			positiveBut.setOnClickListener(this);
		}
		
		// The negative button is set up for every type, with negativeTxt as its label.
		negativeBut = (TextView) findViewById(ResourceUtil.getId(myAct, "boxnegative"));
		negativeBut.setText(negativeTxt);
		negativeBut.setOnClickListener(this);
		
		mCloseBtn.setOnClickListener(this);
		
		// Dims what lies behind the box at 0.9 and turns off closing by an outside tap.
		WindowManager.LayoutParams windowlp = getWindow().getAttributes();
		windowlp.dimAmount = 0.9f;
		getWindow().setAttributes(windowlp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * URL高亮
	 */
	private SpannableString addTextLink(String text) {
		// Colors each match of the pattern with gl_color_gl_pt_blue. A match needs an http, ftp or
		// https scheme, then :// and a host with at least one dot-separated part, so text without
		// a scheme is returned uncolored.
		SpannableString spannableString = new SpannableString(text);
		String regx = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
		Pattern pattern = Pattern.compile(regx);
		Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			spannableString.setSpan(new ForegroundColorSpan(myAct.getResources().getColor(ResourceUtil.getColorId(myAct, "gl_color_gl_pt_blue"))), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reports 0, the same code as the positive button, then leaves the key to the default
			// Dialog handling. No dismiss call is made here.
			myCallback.callback(0 ,"", new HashMap<>());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(myAct, "boxpositive")) {
			myCallback.callback(0 ,"", new HashMap<>());
		} else if (id == ResourceUtil.getId(myAct, "boxnegative")) {
			myCallback.callback(-100 ,"", new HashMap<>());
		} else if (id == ResourceUtil.getId(myAct, "sdp_box_btn_close")) {
			myCallback.callback(-1 ,"", new HashMap<>());
		}
		// Runs after every click, including clicks whose id matches none of the three buttons.
		this.dismiss();
	}

	public static void showUI(final Activity act, final String title, final String content, final String positivetxt, final String negativetxt, final LoginCallback callback, final int type) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips building the box when the activity is going away, so no dialog is attached
				// to a finishing activity.
				if (act.isFinishing()) {
					return;
				}
				SDPShowBox box = new SDPShowBox(act, title, content, positivetxt, negativetxt, callback, type);
				box.show();
			}
		});
	}
}
