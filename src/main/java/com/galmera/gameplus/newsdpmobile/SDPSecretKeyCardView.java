/*
 * Shows the security-check step where the user types the secret-key characters asked for at four
 * positions, and passes them to SDPSecretKeyPresenter. The constructor picks a portrait or
 * landscape layout, and the presenter's constructor attaches itself through setPresenter.
 * initDataAndSetLiscener then finds the widgets in mydialog, fills the four position labels from
 * the static mSecretKeyPosition and attaches one shared TextWatcher to all four inputs. The
 * watcher keeps the next button's enabled state in step with the inputs and moves focus between
 * boxes. Back and cancel both return to the login view, and next sends the trimmed inputs to the
 * presenter.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

/**
 * 类描述 ：安全验证-按位置输入密钥  View层
 *
 */
public class SDPSecretKeyCardView extends ViewHodler implements
        View.OnClickListener {

    /**
     * Shared by every instance; each getlayoutId call overwrites it with the layout for the
     * current Assembly.isPortrait value.
     */
    private static int layoutId;

    private SDPSecretKeyPresenter mPresenter;
    private EditText mSecretKeyCode1, mSecretKeyCode2, mSecretKeyCode3, mSecretKeyCode4;
    private ImageView mTitleBarBack;
    // 标题栏“取消”
    private TextView mTitleBarCancel;
    // 标题栏标题
    private TextView mTitleBarTitle;
    private Button mNextBtn;
    private TextView mSecretKeyPosition1, mSecretKeyPosition2, mSecretKeyPosition3, mSecretKeyPosition4;
    // 需要输入的四个位置，每个字符对应一个位置
    public static String mSecretKeyPosition="";

    private Activity mContext;
    /**
     * Field initializers run only after super(...) returns, so this reads myact as the superclass
     * constructor left it.
     */
    private Handler mHandler = new Handler(myact.getMainLooper());
    private Runnable task;

    public SDPSecretKeyCardView(Activity context, int resource, LoginCallback loginCallback, GLoginDialog mydialog) {
        super(context, resource, loginCallback,mydialog);
        this.mContext=context;
    }

    public SDPSecretKeyCardView(Activity context, GLoginDialog mydialog, LoginCallback loginCallback) {
        // getlayoutId is static, which lets it run inside this(...) before the object exists;
        // mydialog is then assigned again after the superclass has already received the same
        // dialog.
        this(context, getlayoutId(context), loginCallback, mydialog);
        this.mydialog = mydialog;
    }

    /**
     * 方法说明：获取该View层的布局
     */
    public static int getlayoutId(Activity context) {
        if (Assembly.isPortrait) {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_secretkey_card_portrait");
        }else {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_secretkey_card");
        }

        return layoutId;
    }

    /**
     * 方法说明：初始化控件，设置监听器
     */
    @Override
    public void initDataAndSetLiscener() {
        // Every lookup below goes through mydialog, so this must run after the dialog shows this
        // view's layout; otherwise findViewById returns null and the setText calls fail.
        System.out.println("init data and setLiscener");

        //通用-头部按钮
        mTitleBarBack = (ImageView) mydialog
                .findViewById(ResourceUtil.getId(myact,
                        "sdp_titlebar_back"));
        mTitleBarCancel = (TextView) mydialog
                .findViewById(ResourceUtil.getId(myact,
                        "sdp_titlebar_cancel"));
        mTitleBarTitle = (TextView) mydialog
                .findViewById(ResourceUtil.getId(myact,
                        "sdp_titlebar_title"));
        mTitleBarTitle.setText("安全验证");

        mSecretKeyPosition1 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_pos1"));
        mSecretKeyPosition2 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_pos2"));
        mSecretKeyPosition3 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_pos3"));
        mSecretKeyPosition4 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_pos4"));

        mSecretKeyCode1 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_code1"));
        mSecretKeyCode2 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_code2"));
        mSecretKeyCode3 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_code3"));
        mSecretKeyCode4 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_code4"));

        mNextBtn = (Button)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_secretkey_next_btn"));

        // mSecretKeyPosition must hold at least four characters by now, or charAt throws
        // StringIndexOutOfBoundsException; for example "ABCD" shows A, B, C and D, and any
        // characters after the fourth are not shown.
        String pos_str = mSecretKeyPosition;
        mSecretKeyPosition1.setText(pos_str.charAt(0) + "");
        mSecretKeyPosition2.setText(pos_str.charAt(1) + "");
        mSecretKeyPosition3.setText(pos_str.charAt(2) + "");
        mSecretKeyPosition4.setText(pos_str.charAt(3) + "");

        // One watcher object serves all four inputs, so its callbacks ignore which field changed
        // and re-read every field.
        mSecretKeyCode1.addTextChangedListener(mTextWatcher);
        mSecretKeyCode2.addTextChangedListener(mTextWatcher);
        mSecretKeyCode3.addTextChangedListener(mTextWatcher);
        mSecretKeyCode4.addTextChangedListener(mTextWatcher);

        mTitleBarBack.setOnClickListener(this);
        mTitleBarCancel.setOnClickListener(this);

        // View.setOnClickListener makes the button clickable, so the setClickable(false) below
        // must come after it for the empty-state disable to hold.
        mNextBtn.setOnClickListener(this);
        // There is no else branch, so if any box already has text, the button keeps the look its
        // layout gives it until the watcher first fires.
        if(StringUtils.isNull(mSecretKeyCode1.getText().toString().trim())
                && StringUtils.isNull(mSecretKeyCode2.getText().toString().trim())
                && StringUtils.isNull(mSecretKeyCode3.getText().toString().trim())
                && StringUtils.isNull(mSecretKeyCode4.getText().toString().trim())){
            mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
            mNextBtn.setClickable(false);
        }
    }

    /**
     * 方法说明：设置Presenter
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast accepts only an SDPSecretKeyPresenter, and checkSecretKey dereferences
        // mPresenter, so this must have run before next is pressed; the presenter's constructor
        // calls it.
        this.mPresenter = (SDPSecretKeyPresenter) presenter;
    }

    /**
     * 方法说明：视图需要响应的事件
     */
    @Override
    public void onClick(View v) {
        int currId = v.getId();
        if (currId == ResourceUtil.getId(myact,
                "sdp_titlebar_back")) {
            gobackLoginView();
        } else if (currId == ResourceUtil.getId(myact,
                "sdp_titlebar_cancel")) {
            gobackLoginView();
        } else if(currId == ResourceUtil.getId(myact,
                "sdp_secretkey_next_btn")){
            checkSecretKey();
        }
    }

    private void checkSecretKey() {
        // Trimming here means a box holding only spaces reaches the presenter as an empty string.
        String key1 = mSecretKeyCode1.getText().toString().trim();
        String key2 = mSecretKeyCode2.getText().toString().trim();
        String key3 = mSecretKeyCode3.getText().toString().trim();
        String key4 = mSecretKeyCode4.getText().toString().trim();
        mPresenter.checkSecretKey(key1,key2,key3,key4);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The button is disabled only when all four boxes are empty, so one filled box, say
            // only the second, enables it, and the presenter then rejects the incomplete input
            // with a toast.
            if(StringUtils.isNull(mSecretKeyCode1.getText().toString().trim())
                    && StringUtils.isNull(mSecretKeyCode2.getText().toString().trim())
                    && StringUtils.isNull(mSecretKeyCode3.getText().toString().trim())
                    && StringUtils.isNull(mSecretKeyCode4.getText().toString().trim())){
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
                mNextBtn.setClickable(false);
            }else{
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
                mNextBtn.setClickable(true);
            }
        }

        // Runs after any edit in any box and checks the boxes in order 1 to 4; with boxes 1 and 3
        // filled, focus goes to box 2, and clearing box 1 later sends focus back there. When all
        // are filled, focus stays on box 4.
        @Override
        public void afterTextChanged(Editable s) {
            // 焦点移到第一个未填写的输入框
            if(mSecretKeyCode1.getText().toString() == null || mSecretKeyCode1.getText().toString().trim().equals(""))
                mSecretKeyCode1.requestFocus();
            else if(mSecretKeyCode2.getText().toString() == null || mSecretKeyCode2.getText().toString().trim().equals(""))
                mSecretKeyCode2.requestFocus();
            else if(mSecretKeyCode3.getText().toString() == null || mSecretKeyCode3.getText().toString().trim().equals(""))
                mSecretKeyCode3.requestFocus();
            else if(mSecretKeyCode4.getText().toString() == null || mSecretKeyCode4.getText().toString().trim().equals(""))
                mSecretKeyCode4.requestFocus();
            else
                mSecretKeyCode4.requestFocus();
        }
    };
}
