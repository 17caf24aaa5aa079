/*
 * Shows the security-check step where the user fills in security-card values for three positions,
 * and passes them to SDPSecurityCardPresenter. The constructor picks a portrait or landscape
 * layout, and the presenter's constructor attaches itself through setPresenter.
 * initDataAndSetLiscener then finds the widgets in mydialog, splits the static mSecurityPosition
 * into the three position labels and attaches one shared TextWatcher to the three inputs. The
 * watcher toggles the next button and moves focus forward once a box holds two characters. Back
 * and cancel return to the login view, and next sends the trimmed inputs to the presenter.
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
 * 类描述 ：安全验证-密保卡输入  View层
 *
 */
public class SDPSecurityCardView extends ViewHodler implements
        View.OnClickListener {

    /**
     * Shared by every instance; each getlayoutId call overwrites it with the layout for the
     * current Assembly.isPortrait value.
     */
    private static int layoutId;

    private SDPSecurityCardPresenter mPresenter;
    private EditText mSecurityCode1, mSecurityCode2, mSecurityCode3;
    private ImageView mTitleBarBack;
    // 标题栏“取消”
    private TextView mTitleBarCancel;
    // 标题栏标题
    private TextView mTitleBarTitle;
    private Button mNextBtn;
    private TextView mSecurityPosition1, mSecurityPosition2, mSecurityPosition3;
    // 需要输入的三个位置，以“|”分隔
    public static String mSecurityPosition="";

    private Activity mContext;
    /**
     * Field initializers run only after super(...) returns, so this reads myact as the superclass
     * constructor left it.
     */
    private Handler mHandler = new Handler(myact.getMainLooper());
    private Runnable task;


    public SDPSecurityCardView(Activity context, int resource, LoginCallback loginCallback, GLoginDialog mydialog) {
        super(context, resource, loginCallback, mydialog);
        this.mContext=context;
    }

    public SDPSecurityCardView(Activity context, GLoginDialog mydialog, LoginCallback loginCallback) {
        // getlayoutId is static, which lets it run inside this(...) before the object exists;
        // mydialog is then assigned again after the superclass has already received it.
        this(context, getlayoutId(context), loginCallback, mydialog);
        this.mydialog = mydialog;
    }

    /**
     * 方法说明：获取该View层的布局
     */
    public static int getlayoutId(Activity context) {
        if (Assembly.isPortrait) {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_security_card_portrait");
        }else {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_security_card");
        }
        return layoutId;
    }

    /**
     * 方法说明：初始化控件，设置监听器
     */
    @Override
    public void initDataAndSetLiscener() {
        // Every lookup below goes through mydialog, so this must run after the dialog shows this
        // view's layout, or findViewById returns null and the setText calls fail.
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

        mSecurityPosition1 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_pos1"));
        mSecurityPosition2 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_pos2"));
        mSecurityPosition3 = (TextView)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_pos3"));

        mSecurityCode1 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_code1"));
        mSecurityCode2 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_code2"));
        mSecurityCode3 = (EditText)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_code3"));

        mNextBtn = (Button)mydialog.findViewById(ResourceUtil.getId(myact,"sdp_security_next_btn"));

        // split takes a regex, so the pipe is escaped; "A1|B2|C3" fills the labels with A1, B2 and
        // C3. At least three parts are needed, and split drops trailing empty strings, so "A1|B2|"
        // yields two elements and pos_str[2] throws ArrayIndexOutOfBoundsException.
        String pos_str[] = mSecurityPosition.split("\\|");
        mSecurityPosition1.setText(pos_str[0]);
        mSecurityPosition2.setText(pos_str[1]);
        mSecurityPosition3.setText(pos_str[2]);

        mSecurityCode1.addTextChangedListener(mTextWatcher);
        mSecurityCode2.addTextChangedListener(mTextWatcher);
        mSecurityCode3.addTextChangedListener(mTextWatcher);

        mTitleBarBack.setOnClickListener(this);
        mTitleBarCancel.setOnClickListener(this);

        // View.setOnClickListener makes the button clickable, so the setClickable(false) below
        // must come after it for the empty-state disable to hold.
        mNextBtn.setOnClickListener(this);
        // There is no else branch, so if any box already has text, the button keeps its layout
        // look until the watcher first fires.
        if(StringUtils.isNull(mSecurityCode1.getText().toString().trim())
                && StringUtils.isNull(mSecurityCode2.getText().toString().trim())
                && StringUtils.isNull(mSecurityCode3.getText().toString().trim())){
            mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
            mNextBtn.setClickable(false);
        }
    }

    /**
     * 方法说明：设置Presenter
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast accepts only an SDPSecurityCardPresenter, and checkSecurityCode dereferences
        // mPresenter, so this must have run before next is pressed; the presenter's constructor
        // calls it.
        this.mPresenter = (SDPSecurityCardPresenter) presenter;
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
                "sdp_security_next_btn")){
            checkSecurityCode();
        }
    }

    private void checkSecurityCode() {
        // Trimming here means a box holding only spaces reaches the presenter as an empty string.
        String key1 = mSecurityCode1.getText().toString().trim();
        String key2 = mSecurityCode2.getText().toString().trim();
        String key3 = mSecurityCode3.getText().toString().trim();
        mPresenter.checkSecurityCode(key1,key2,key3);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Disabled only when all three boxes are empty; any single filled box enables the
            // button, and the presenter then rejects incomplete input with a toast.
            if(StringUtils.isNull(mSecurityCode1.getText().toString().trim())
                    && StringUtils.isNull(mSecurityCode2.getText().toString().trim())
                    && StringUtils.isNull(mSecurityCode3.getText().toString().trim())){
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
                mNextBtn.setClickable(false);
            }else{
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
                mNextBtn.setClickable(true);
            }
        }

        // Focus moves on only once a box holds at least two trimmed characters. Typing "A" in box
        // 1 keeps focus there, and "A1" moves it to box 2 if box 2 is empty. If box 1 holds one
        // character, focus returns to it whatever boxes 2 and 3 contain.
        @Override
        public void afterTextChanged(Editable s) {
            // 焦点移到第一个未填满两位的输入框
            if(mSecurityCode1.getText().toString() == null || mSecurityCode1.getText().toString().trim().equals(""))
                mSecurityCode1.requestFocus();
            else if(mSecurityCode1.getText().toString().trim().length() >= 2 ){
                if(mSecurityCode2.getText().toString() == null || mSecurityCode2.getText().toString().trim().equals(""))
                    mSecurityCode2.requestFocus();
                else if(mSecurityCode2.getText().toString().trim().length() >= 2 ){
                    if(mSecurityCode3.getText().toString() == null || mSecurityCode3.getText().toString().trim().equals(""))
                        mSecurityCode3.requestFocus();
                    else if(mSecurityCode3.getText().toString().trim().length() >= 2 ){
                        mSecurityCode3.requestFocus();
                    }
                    else
                        mSecurityCode3.requestFocus();
                }
                else
                    mSecurityCode2.requestFocus();
            }
            else
                mSecurityCode1.requestFocus();
        }
    };
}
