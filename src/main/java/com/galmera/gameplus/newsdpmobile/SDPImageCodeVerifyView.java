/*
 * Shows an image check code inside the login dialog, reloads it on tap and passes what the user
 * typed to the presenter. The layout id depends on Assembly.isPortrait. initDataAndSetLiscener
 * finds the widgets through mydialog and loads the image from the static mCheckcodeUrl with a
 * timestamp added. A text watcher turns the next button on or off as the field fills or empties.
 * setPresenter has to run before the next button is pressed, because checkImageCode calls
 * mPresenter without a null check.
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
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.sdp.ImageViewHelper;

public class SDPImageCodeVerifyView extends ViewHodler implements View.OnClickListener {
    /**
     * Static, so every instance shares it, and each call to getlayoutId overwrites it.
     */
    private static int layoutId;
    private TextView mTitleBarCancel;
    private ImageView mTitleBarBack;
    private TextView mTitleBarTitle;
    private ImageView mCheckCodeImgIv;
    private EditText mCheckCodeInputEt;
    private Button mNextBtn;
    private Activity mContext;

    private Handler mHandler = new Handler(myact.getMainLooper());

    private Runnable task;

    /**
     * Public and static, so it is set from outside this class; the code appends "&t=" to it, so it
     * is used as a URL that already has a query part.
     */
    public static String mCheckcodeUrl = "";

    public SDPImageCodeVerifyView(Activity context, int layoutId, LoginCallback callback, GLoginDialog myDialog) {
        super(context, layoutId, callback, myDialog);
        this.mContext = context;
    }

    private SDPImageCodePresenter mPresenter;

    /**
     * getlayoutId runs before the chained constructor, because its result is an argument to
     * this(...).
     */
    public SDPImageCodeVerifyView(Activity context, GLoginDialog myDialog, LoginCallback callback) {
        this(context, getlayoutId(context), callback, myDialog);
        this.mydialog = myDialog;
    }

    public static int IAMGE_CODE_TYPE = 1;

    /**
     * Picks the portrait or landscape layout name from Assembly.isPortrait, resolves it to an id
     * and stores it in the shared static field.
     */
    public static int getlayoutId(Activity context) {
        if (Assembly.isPortrait) {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_image_code_verify_portrait");
        } else {
            layoutId = ResourceUtil.getLayoutId(context, "gl_pt_image_code_verify");
        }
        return layoutId;
    }

    @Override
    public void initDataAndSetLiscener() {
        System.out.println("init data and setLiscener");
        // Each lookup searches mydialog, so the dialog must already be showing this layout, or
        // these casts get null views.
        mTitleBarBack = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_back"));
        mTitleBarCancel = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_cancel"));
        mTitleBarTitle = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_titlebar_title"));
        mTitleBarTitle.setText("安全验证");
        mCheckCodeImgIv = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_imagecode_image"));
        mCheckCodeInputEt = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_imagecode_input"));
        mNextBtn = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_imagecode_next_btn"));

        mCheckCodeInputEt.addTextChangedListener(mTextWatcher);

        mTitleBarCancel.setOnClickListener(this);
        mTitleBarBack.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mCheckCodeImgIv.setOnClickListener(this);

        // The current time in milliseconds makes each request URL different, for example
        // "...&t=12345" and then "...&t=12999", so the image is fetched again instead of reused.
        String url = mCheckcodeUrl + "&t=" + System.currentTimeMillis();
        ImageViewHelper.show(mCheckCodeImgIv, mContext, url);
        // The watcher only fires on edits, so the button's starting state is set here; this check
        // trims, so a field holding only spaces also starts disabled.
        if (StringUtils.isNull(mCheckCodeInputEt.getText().toString().trim())) {
            mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
            mNextBtn.setClickable(false);
        }

    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = (SDPImageCodePresenter) presenter;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Ids are looked up by name on every click; back and cancel both return to the login view.
        if (resId == ResourceUtil.getId(myact, "sdp_titlebar_back")) {
            gobackLoginView();

        } else if (resId == ResourceUtil.getId(myact, "sdp_titlebar_cancel")) {
            gobackLoginView();

        } else if (resId == ResourceUtil.getId(myact, "sdp_imagecode_image")) {
            // Reloads the image with a new timestamp, the same way initDataAndSetLiscener loads
            // it.
            String url = mCheckcodeUrl + "&t=" + System.currentTimeMillis();
            ImageViewHelper.show(mCheckCodeImgIv, mContext, url);
        } else if (resId == ResourceUtil.getId(myact, "sdp_imagecode_next_btn")) {
            checkImageCode();
        }
    }

    private void checkImageCode() {
        // The progress indicator is requested before the presenter call, and the code is sent
        // untrimmed.
        mydialog.sendMessage(BaseDialog.SHOW_PROGRESS);
        String code = mCheckCodeInputEt.getText().toString();
        mPresenter.checkCode(code);
    }

    /**
     * Enables the button when the field holds any text, spaces included, because it does not trim
     * the way the initial check does.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mCheckCodeInputEt.getText().toString() != null && !mCheckCodeInputEt.getText().toString().equals("")) {
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_red_bg"));
                mNextBtn.setClickable(true);
            } else {
                mNextBtn.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_btn_disable"));
                mNextBtn.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
