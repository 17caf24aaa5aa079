/*
 * Runs a multi-screen login flow inside one dialog, swapping its whole content to the screen named
 * by a view tag. selectDialogView and gobackDialogView resolve the tag through
 * getViewHodlerByViewTag, which creates each screen's view once (most with a presenter bound to
 * it) and then reuses it. goContentView swaps the layout and keeps the back stacks, and
 * onDialogChanged makes the holder current and runs its setup. gobackView either pops those stacks
 * one screen at a time or closes the dialog; each close path clears the static hasShowDialog flag
 * and reports to the LoginCallback on the UI thread. show uses that flag to keep one instance
 * visible and publishes itself to LoginManager, while successLogin stores the result through
 * GamePlus before reporting and closing.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.LogoutCallback;
import com.galmera.gameplus.impl.BaseDialog;
import com.galmera.gameplus.log.LogDebugger;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.AlertAndToastUtil;
import com.galmera.gameplus.utils.ErrorCodeUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GLoginDialog extends BaseDialog
{
	public static final String TAG = "GLoginDialog";
    private ActivatePresenter mActivatePresenter;
    private ActivateView mActivateView;
    private FillRealInfoPresenter mFillRealInfoPresenter;
    private FillRealInfoView  mFillRealInfoView;
    private SDPLoginInputPresenter mSDPLoginInputPresenter;
    private SDPLoginInputPasswordView mSDPLoginInputPasswordView;
    private SDPRegistForgetPasswordView mSDPRegistForgetPasswordView;
    private SDPIdentityVerifyView mSDPIdentityVerifyView;
    private SDPIdentityPresenter mSDPIdentityPresenter;
    private SDPImageCodePresenter mSDPImageCodePresenter;
    private SDPImageCodeVerifyView mSDPImageCodeVerifyView;
    private SDPSetPasswordPresenter mSDPSetPasswordPresenter;
    private SDPSetPasswordView mSDPSetPasswordView;
    private SDPSecretKeyCardView mSDPSecretKeyCardView;
    private SDPSecretKeyPresenter mSDPSecretKeyPresenter;
    private SDPSecurityCardPresenter mSDPSecurityCardPresenter;
    private SDPSecurityCardView mSDPSecurityCardView;
    private SDPIndividualLoginPresenter mSDPIndividualLoginPresenter;
    private SDPIndividualLoginView mSDPIndividualLoginView;
    private SDPCountryCodeView mSDPCountryCodeView;
    private SDPChallengeKeyView mSDPChallengeKeyView;
    private SDPChallengeKeyPresenter mSDPChallengeKeyPresenter;

    public boolean register = false;

    public boolean restpw = false;

    public boolean updateRegister = false;

    /**
     * One-shot guard for guest logins: only the first guest success reports to the callback and
     * closes the dialog, and later ones only store the login info.
     */
    private boolean mEnterGame = true;

    /**
     * Picks the non-guest branch of successLogin; it starts as LOGIN_TYPE_NORMAL, the branch that
     * reports to the callback.
     */
    private int mLoginType = LOGIN_TYPE_NORMAL;

    public static final int LOGIN_TYPE_NORMAL = 0;

    public static final int LOGIN_TYPE_UPGRADE = 1;

    public static final String VIEW_TAG_ACTIVE = "VIEW_TAG_ACTIVE";

    public static final String VIEW_TAG_REALINFO = "VIEW_TAG_REALINFO";

    public static final String VIEW_TAG_SDP_LOGININPUT = "VIEW_TAG_SDP_LOGININPUT";

    public static final String VIEW_TAG_SDP_REGISTFORGETPWD = "VIEW_TAG_SDP_REGISTFORGETPWD";

    public static final String VIEW_TAG_SDP_IDENTITYVERIFY = "VIEW_TAG_SDP_IDENTITYVERIFY";

    public static final String VIEW_TAG_SDP_IMAGECODE_VERIFY = "VIEW_TAG_SDP_IMAGECODE_VERIFY";

    public static final String VIEW_TAG_SDP_SETPWD = "VIEW_TAG_SDP_SETPWD";

    public static final String VIEW_TAG_SDP_SECRETKEY = "VIEW_TAG_SDP_SECRETKEY";

    public static final String VIEW_TAG_SDP_SECURITY_CARD = "VIEW_TAG_SDP_SECURITY_CARD";

    public static final String VIEW_TAG_SDP_INDIVIDUAL_LOGIN = "VIEW_TAG_SDP_INDIVIDUAL_LOGIN";

    public static final String VIEW_TAG_SDP_SELECT_REGION = "VIEW_TAG_SDP_SELECT_REGION";

    public static final String VIEW_TAG_SDP_USER_FILL_DATA = "VIEW_TAG_SDP_USER_FILL_DATA";

    public static final String VIEW_TAG_SDP_CHALLENGE_KEY = "VIEW_TAG_SDP_CHALLENGE_KEY";

    /**
     * Shared by every instance: it is true from a successful show until dismiss, a back press or a
     * close from gobackView, and show checks it to refuse a second visible login dialog.
     */
    public static boolean hasShowDialog = false;

    private LoginCallback mycallback;
    private Activity myactivity;
    private String mViewTag;
    /**
     * Holder of the screen on display, set by onDialogChanged.
     */
    private ViewHodler currentview;
    /**
     * Layout id of the screen on display; it is 0 until the first goContentView, which is why the
     * first screen pushes nothing onto backLayouts.
     */
    private int backLayout;
    private String currentViewTag;

    /**
     * backLayouts and backViewTags grow and shrink together; gobackView reads and removes the same
     * index from both, so they must hold the same number of entries.
     */
    private ArrayList<Integer> backLayouts;
    public static boolean update;
    private ArrayList<String> backViewTags;
    /**
     * Static copy of currentViewTag, rewritten on each screen change so code without a dialog
     * reference can read which screen is showing.
     */
    public static String curViewTag;

    public GLoginDialog(Activity context, int theme, LoginCallback callback, String viewTag)
    {
        super(context, theme);
        backLayouts = new ArrayList<>();
        backViewTags = new ArrayList<>();

        setOwnerActivity(context);
        // An outside tap cannot close the dialog, so it cannot close without the close callback
        // firing.
        setCanceledOnTouchOutside(false);
        mycallback = callback;
        myactivity = context;
        this.mViewTag = viewTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The first screen is the tag given to the constructor, opened as a forward step; with the
        // stacks still empty, nothing is saved for it.
        init();
    }

    private void init()
    {
        selectDialogView(mViewTag);
    }

    /**
     * Forward navigation: it records the screen being left on the back stacks, so a later
     * gobackView returns to it.
     */
    public void selectDialogView(String viewTag)
    {
        ViewHodler viewHodler = getViewHodlerByViewTag(myactivity, viewTag);
        goContentView(viewHodler.getRootViewId(), true, viewTag);
        onDialogChanged(viewHodler);
    }

    /**
     * @param isClearBack whether the current view is pushed onto the back stack
     */
    public void gobackDialogView(String viewTag, boolean isClearBack)
    {
        ViewHodler viewHodler = getViewHodlerByViewTag(myactivity, viewTag);
        goContentView(viewHodler.getRootViewId(), isClearBack, viewTag);
        onDialogChanged(viewHodler);
    }

    /**
     * Makes the holder current and has it bind its data and listeners again; this runs on every
     * switch, including returns to a cached view, because goContentView has just inflated a fresh
     * copy of the layout.
     */
    protected void onDialogChanged(ViewHodler viewHodler)
    {
        this.currentview = viewHodler;
        viewHodler.initDataAndSetLiscener();
    }

    /**
     * Maps a tag to its cached screen holder, creating the view with this dialog and the login
     * callback on first use. For all screens but register/forget-password and region, it also
     * creates a presenter wrapping that view. Views survive navigation, so returning to a screen
     * reuses the same object. Any other tag gives null, and callers call getRootViewId on the
     * result at once, so only tags handled here may be passed.
     */
    public ViewHodler getViewHodlerByViewTag(Activity activity, String viewTag)
    {
        if (VIEW_TAG_ACTIVE.equals(viewTag))
        {
            if(mActivateView==null)
            {
                mActivateView=new ActivateView(myactivity, GLoginDialog.this, mycallback);
            }
            if(mActivatePresenter==null)
            {
                mActivatePresenter = new ActivatePresenter(mActivateView);
            }
            return mActivateView;
        }
        else if (VIEW_TAG_REALINFO.equals(viewTag))
        {
            if(mFillRealInfoView==null)
            {
              mFillRealInfoView=new FillRealInfoView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mFillRealInfoPresenter==null)
            {
                mFillRealInfoPresenter=new FillRealInfoPresenter(mFillRealInfoView);
            }
            return mFillRealInfoView;
        }
        else if (VIEW_TAG_SDP_LOGININPUT.equals(viewTag))
        {
            if(mSDPLoginInputPasswordView==null)
            {
                mSDPLoginInputPasswordView=new SDPLoginInputPasswordView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPLoginInputPresenter==null)
            {
                mSDPLoginInputPresenter=new SDPLoginInputPresenter(mSDPLoginInputPasswordView);
            }
            return mSDPLoginInputPasswordView;
        }
        else if (VIEW_TAG_SDP_REGISTFORGETPWD.equals(viewTag))
        {
            if(mSDPRegistForgetPasswordView==null)
            {
                mSDPRegistForgetPasswordView=new SDPRegistForgetPasswordView(myactivity, GLoginDialog.this,mycallback);
            }
            return mSDPRegistForgetPasswordView;
        }
        else if (VIEW_TAG_SDP_IDENTITYVERIFY.equals(viewTag))
        {
            if(mSDPIdentityVerifyView==null)
            {
                mSDPIdentityVerifyView=new SDPIdentityVerifyView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPIdentityPresenter==null)
            {
                mSDPIdentityPresenter=new SDPIdentityPresenter(mSDPIdentityVerifyView);
            }
            return mSDPIdentityVerifyView;
        }

        else if (VIEW_TAG_SDP_IMAGECODE_VERIFY.equals(viewTag))
        {
            if(mSDPImageCodeVerifyView==null)
            {
                mSDPImageCodeVerifyView=new SDPImageCodeVerifyView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPImageCodePresenter==null)
            {
                mSDPImageCodePresenter=new SDPImageCodePresenter(mSDPImageCodeVerifyView);
            }
            return mSDPImageCodeVerifyView;
        }
        else if (VIEW_TAG_SDP_SETPWD.equals(viewTag))
        {
            if(mSDPSetPasswordView==null)
            {
                mSDPSetPasswordView=new SDPSetPasswordView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPSetPasswordPresenter==null)
            {
                mSDPSetPasswordPresenter=new SDPSetPasswordPresenter(mSDPSetPasswordView);
            }
            return mSDPSetPasswordView;
        }
        else if (VIEW_TAG_SDP_SECRETKEY.equals(viewTag))
        {
            if(mSDPSecretKeyCardView==null)
            {
                mSDPSecretKeyCardView=new SDPSecretKeyCardView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPSecretKeyPresenter==null)
            {
                mSDPSecretKeyPresenter=new SDPSecretKeyPresenter(mSDPSecretKeyCardView);
            }
            return mSDPSecretKeyCardView;
        }
        else if (VIEW_TAG_SDP_SECURITY_CARD.equals(viewTag))
        {
            if(mSDPSecurityCardView==null)
            {
                mSDPSecurityCardView=new SDPSecurityCardView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPSecurityCardPresenter==null)
            {
                mSDPSecurityCardPresenter=new SDPSecurityCardPresenter(mSDPSecurityCardView);
            }
            return mSDPSecurityCardView;
        }else if (VIEW_TAG_SDP_INDIVIDUAL_LOGIN.equals(viewTag))
        {
            if(mSDPIndividualLoginView==null)
            {
                mSDPIndividualLoginView=new SDPIndividualLoginView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPIndividualLoginPresenter==null)
            {
                mSDPIndividualLoginPresenter=new SDPIndividualLoginPresenter(mSDPIndividualLoginView);
            }
            return mSDPIndividualLoginView;
        } else if(VIEW_TAG_SDP_SELECT_REGION.equals(viewTag)){

            if(mSDPCountryCodeView==null)
            {
                mSDPCountryCodeView=new SDPCountryCodeView(myactivity, GLoginDialog.this,mycallback);
            }
            return mSDPCountryCodeView;
        }else if(VIEW_TAG_SDP_CHALLENGE_KEY.equals(viewTag)){
            if(mSDPChallengeKeyView==null)
            {
                mSDPChallengeKeyView=new SDPChallengeKeyView(myactivity, GLoginDialog.this,mycallback);
            }
            if(mSDPChallengeKeyPresenter==null){
                mSDPChallengeKeyPresenter = new SDPChallengeKeyPresenter(mSDPChallengeKeyView);
            }
            return mSDPChallengeKeyView;
        }
        return null;
    }

    /**
     * Replaces the whole dialog content with layoutId and updates navigation state. With
     * isSaveBack, the screen being left is pushed: its layout id onto backLayouts and its tag onto
     * backViewTags. Example: going from login input to identity verify to set password gives
     * backViewTags [LOGININPUT, IDENTITYVERIFY]; a back from set password then reopens
     * IDENTITYVERIFY and drops that last entry.
     */
    public void goContentView(int layoutId, boolean isSaveBack, String viewTag)
    {
        super.setContentView(layoutId);
        // Clears any key listener the previous screen installed on the dialog, so the new screen
        // starts without it.
        setOnKeyListener(null);
        if (backLayout != 0 && isSaveBack)
        {
            // The previous layout is inflated only as a check, and it is pushed only when
            // inflation yields a view.
            View view = factory.inflate(backLayout, null);
            if (view != null)
            {
                backLayouts.add(backLayout);
            }
        }
        if (isSaveBack)
        {
            if (!StringUtils.isNull(currentViewTag))
            {
                backViewTags.add(currentViewTag);
            }
        }
        // Updated after the pushes, since they need the tag and layout of the screen being left.
        currentViewTag = viewTag;
        GLoginDialog.curViewTag = viewTag;
        backLayout = layoutId;
        // Closes the soft keyboard on every switch so it does not stay open over the new screen.
        InputMethodManager imm = (InputMethodManager) myactivity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The token of the dialog's own window, which holds the field the keyboard types into.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Jumps back to the login-input screen without saving the current one, then empties both
     * stacks, so the next gobackView closes the dialog. The null checks pass once any screen has
     * been shown.
     */
    public void gobackLoginView()
    {
        if (backLayouts != null && currentViewTag != null)
        {
            gobackDialogView(VIEW_TAG_SDP_LOGININPUT, false);
            backLayouts.clear();
            backViewTags.clear();
        }
    }

    /**
     * Back navigation: with an empty stack, or when already on the login-input screen, the dialog
     * closes and reports code -100 with the close message. Otherwise the top entry is reopened
     * without being pushed again and is removed from both stacks.
     */
    public void gobackView()
    {
        if (backLayouts != null && backLayouts.size() > 0)
        {
            if (VIEW_TAG_SDP_LOGININPUT.equals(currentViewTag))
            {
                GLoginDialog.hasShowDialog = false;

                myactivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mycallback != null)
                            mycallback.callback(-100, "登录窗口关闭。", new HashMap<String, String>());
                    }
                });
                this.dismiss();
            }
            else
            {
                // Example: with two entries the index is 1, so that tag is opened and entry 1 is
                // removed, leaving one.
                int backlayoutIndex = backLayouts.size() - 1;
                gobackDialogView(backViewTags.get(backlayoutIndex), false);
                backViewTags.remove(backlayoutIndex);
                backLayouts.remove(backlayoutIndex);
            }
        }
        else
        {
            GLoginDialog.hasShowDialog = false;
            myactivity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    if (mycallback != null)
                        mycallback.callback(-100, "登录窗口关闭。", new HashMap<String, String>());
                }
            });
            this.dismiss();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Also unregisters the SMS content observer held by the identity-verify screen and nulls the
     * reference, so a second dismiss does not unregister it again.
     */
    @Override
    public void dismiss()
    {
        GLoginDialog.hasShowDialog = false;
        if (mSDPIdentityVerifyView != null && mSDPIdentityVerifyView.smsContentObserver != null)
        {
            myactivity.getContentResolver().unregisterContentObserver(mSDPIdentityVerifyView.smsContentObserver);
            mSDPIdentityVerifyView.smsContentObserver = null;
        }
        super.dismiss();
    }

    @Override
    public void show()
    {
        LogDebugger.println("GLoginDialog hasShowDialog=" + hasShowDialog);
        // If another instance already set the flag, this one closes at once. The flag is set only
        // when the dialog is shown, not while the activity is finishing.
        if (GLoginDialog.hasShowDialog == false)
        {
            // Only the dialog shown registers itself and its callback in LoginManager.
            LoginManager.myDialog = this;
            LoginManager.mycallback = mycallback;
            // LoginManager is updated before this check, so it holds this instance even when a
            // finishing activity keeps it from showing.
            if (!myactivity.isFinishing())
            {
                GLoginDialog.hasShowDialog = true;
                super.show();
            }
        }
        else
        {
            this.dismiss();
        }
    }

    /**
     * The back key closes the whole dialog instead of stepping back a screen. It reports code
     * -100, dismisses, and when GamePlus reports no login it also logs out with a callback that
     * ignores the result. Returning true consumes the key, and other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            GLoginDialog.hasShowDialog = false;
            myactivity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    if (mycallback != null)
                        mycallback.callback(-100, "登录窗口关闭。", new HashMap<String, String>());
                }
            });
            this.dismiss();
            if (!GamePlus.isLogin(myactivity))
            {
                GamePlus.my_logout(myactivity, new LogoutCallback()
                {

                    @Override
                    public void callback(int resultCode, String msg, Map<String, String> dataMap)
                    {
                    }
                });
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports success with code 0 and the given map, without storing login info or closing the
     * dialog.
     */
    public void loginSuccess(Map<String, String> userMap)
    {
        if (mycallback != null)
            mycallback.callback(0, "", userMap);
    }

    /**
     * A null model does nothing. A guest login reports to the caller once, while mEnterGame is
     * set, and closes. An upgrade login stores the new info and closes without calling
     * the callback. A normal login calls back with code 0 and closes.
     */
    public void successLogin(LoginInfoModel loginInfo)
    {
        if (loginInfo != null)
        {
            if (loginInfo.isGuest())
            {

                GamePlus.setUpgradeForLogin(true);
                Map<String, String> userMap = new HashMap<String, String>();
                String phone = loginInfo.getPhone();
                String ticket = loginInfo.getTicket();
                String guestid = loginInfo.getGuestid();
                userMap.put("phone", phone);
                // For a guest, the guest id is reported under the "userid" key.
                userMap.put("userid", guestid);
                userMap.put("ticket", ticket);
                GamePlus.setLoginInfo(myactivity, loginInfo);
                // The info is stored both before and after this block, so it is saved whether or
                // not the callback runs.
                if (mEnterGame)
                {
                    mEnterGame = false;

                    if (mycallback != null)
                        mycallback.callback(0, "", userMap);
                    this.dismiss();
                }
                GamePlus.setLoginInfo(myactivity, loginInfo);
            }
            else
            {
                if (mLoginType == LOGIN_TYPE_UPGRADE)
                {
                    Map<String, String> userMap = new HashMap<String, String>();
                    String phone = loginInfo.getPhone();
                    String ticket = loginInfo.getTicket();
                    String userid = loginInfo.getUserid();
                    // Read before setLoginInfo below replaces the stored info, so it still holds
                    // the guest id of the session being upgraded.
                    String guestid = GamePlus.getLoginInfo(myactivity).getGuestid();
                    userMap.put("phone", phone);
                    userMap.put("userid", userid);
                    userMap.put("ticket", ticket);
                    userMap.put("guestid", guestid);
                    GamePlus.setLoginInfo(myactivity, loginInfo);
                    this.dismiss();
                }
                else if (mLoginType == LOGIN_TYPE_NORMAL)
                {
                    Map<String, String> userMap = new HashMap<String, String>();
                    String phone = loginInfo.getPhone();
                    String ticket = loginInfo.getTicket();
                    String userid = loginInfo.getUserid();
                    userMap.put("phone", phone);
                    userMap.put("userid", userid);
                    userMap.put("ticket", ticket);
                    GamePlus.setLoginInfo(myactivity, loginInfo);
                    if (mycallback != null)
                        mycallback.callback(0, "", userMap);
                    this.dismiss();
                }
            }
        }
    }

    /**
     * Shows msg as a message whose kind ErrorCodeUtil picks from the code in text form (code -100
     * is looked up as "-100"). It then posts the callback, with the same code, message and map, to
     * the UI thread.
     */
    public void doToastAndCallback(final int code, final String msg, final Map<String, String> userMap)
    {
        AlertAndToastUtil.showMessage(myactivity, msg, ErrorCodeUtil.getTypeByErrorCode(String.valueOf(code)));
        myactivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mycallback != null)
                    mycallback.callback(code, msg, userMap);
            }
        });
    }
}
