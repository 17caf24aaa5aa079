/*
 * Shows a modal message dialog with a title, a body and one or two text buttons, then reports the
 * user's choice to a LoginCallback. showUI creates and shows the dialog on the given Activity's UI
 * thread, and skips it if that Activity is finishing. onCreate inflates the layout, and initView
 * binds the texts, the listeners and the dimmed background. The positive button and Back both
 * report code 0, and the negative button reports -100, each with an empty message and an empty
 * map.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.utils.ResourceUtil;

import java.util.HashMap;

public class ShowBox extends Dialog implements android.view.View.OnClickListener {


    /**
     * With ShowOnePannelBut, the positive button is hidden and only the negative one remains. Any
     * other value, including ShowTwoBut, shows both buttons.
     */
    public static final int ShowOnePannelBut = 0x01;
    public static final int ShowTwoBut = 0x02;

    private Activity myAct;

    private TextView myTitle, myContent;

    private TextView negativeBut;

    private TextView positiveBut;

    private String titleText;

    private String contextText;

    private String positiveTxt;

    private String negativeTxt;

    private int type;


    private LoginCallback myCallback;

    public ShowBox(Activity act, String titleText, String contextText, String positiveTxt, String negativeTxt, LoginCallback myCallback,int type) {
        // The theme is looked up by resource name at runtime, as are the layout and view ids
        // below.
        super(act, ResourceUtil.getStyleId(act, "gl_dialog_login"));
        this.myAct = act;
        this.titleText =titleText;
        this.contextText = contextText;
        this.myCallback = myCallback;
        this.positiveTxt = positiveTxt;
        this.negativeTxt = negativeTxt;
        this.type=type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtil.getLayoutId(myAct, "gl_guest_login_success_sun");
        this.setContentView(layoutId);
        initView();
    }

    private void initView() {

        myTitle = (TextView) findViewById(ResourceUtil.getId(myAct, "boxtitle"));
        myTitle.setText(titleText);
        myContent = (TextView) findViewById(ResourceUtil.getId(myAct, "boxcontent"));
        myContent.setText(contextText);
        positiveBut = (TextView) findViewById(ResourceUtil.getId(myAct, "boxpositive"));
        // In one-button mode the positive button gets no listener as well as being hidden.
        if (ShowOnePannelBut == type) {
            positiveBut.setVisibility(View.GONE);
        } else {
            positiveBut.setVisibility(View.VISIBLE);
            positiveBut.setText(positiveTxt);
            positiveBut.setOnClickListener(this);
        }
        negativeBut = (TextView) findViewById(ResourceUtil.getId(myAct, "boxnegative"));
        negativeBut.setText(negativeTxt);
        negativeBut.setOnClickListener(this);


        // Dims everything behind the dialog to 0.9. FLAG_DIM_BEHIND is what makes dimAmount take
        // effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.9f;// 设置对话筐以外的话面的透明度
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 0, the same as the positive button, and then defers to Dialog's own key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myCallback.callback(0, "", new HashMap<String, String>());// 返回给游戏客户端 0成功，
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on each click. A click on any other view reports nothing but
        // still dismisses the dialog.
        if (viewId == ResourceUtil.getId(myAct, "boxpositive")) {
            myCallback.callback(0, "", new HashMap<String, String>());// 返回给游戏客户端 0成功，
        }else if (viewId == ResourceUtil.getId(myAct, "boxnegative")) {
            myCallback.callback(-100, "", new HashMap<String, String>());// 返回给游戏客户端 -100
        }
        this.dismiss();

    }


    public static void showUI(final Activity act, final String title, final String content, final String positivetxt, final String negativetxt, final LoginCallback callback,final int type) {
          act.runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog is not shown if the Activity is already finishing, and the
                    // callback is never invoked in that case.
                    if (act.isFinishing()) {
                        return;
                    }
                    ShowBox box = new ShowBox(act,title,content,positivetxt,negativetxt,callback,type);
                    box.show();
                }
            });


    }





}
