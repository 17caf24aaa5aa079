package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.AlertAndToastUtil;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import org.cocos2dx.games.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Await;
import server.CasServer;
import server.PlatformServer;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GamePlus.my_loginView as a game calls it, against the platform and login server stand-ins. Native
 * graphics as in the host launcher: one sandbox, so one stand-in server in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {
    private Activity act;
    private final List<Integer> codes = new ArrayList<>();
    private final List<Map<String, String>> results = new ArrayList<>();
    /**
     * Index of the next code result() has not yet returned. Results are taken in order.
     */
    private int taken;
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void callback(int code, String msg, Map<String, String> map) {
            codes.add(code);
            results.add(map);
        }
    };

    @Before
    public void start() throws Exception {
        // Started before every test here.
        StubServer.start();
        // Static fields outlive a test in the shared sandbox, so they are reset to the values the
        // pages start from (+86, 中国).
        GLoginDialog.hasShowDialog = false;
        Globalvariables.phoneNum = "";
        Globalvariables.countryCode = SDPCountryCodeView.countryCode = "+86";
        SDPCountryCodeView.countryName = "中国";
        // With false, the platform is out of reach and the result is -10869601.
        GamePlus.setReleaseEnvironment(true);
        GamePlus.resetSecureKey();
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        GamePlus.my_initGame(act, "791000");
        LoginManager.setAct(act);
    }

    private static void idle() {
        // Tasks posted by clicks run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        GamePlus.my_loginView(act, callback);
        idle();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(act, id));
    }

    private View view(String id) {
        return view(LoginManager.myDialog, id);
    }

    private boolean page(String id) {
        // Pages replace one another inside one dialog, so a page counts as shown when the dialog
        // is showing and holds that view.
        return LoginManager.myDialog.isShowing() && view(id) != null;
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    private void login(String account, String password) {
        type("sdp_login_phone_num", account);
        type("sdp_login_password", password);
        click("sdp_login_btn");
    }

    /** Waits for the next result given to the game and returns its code. */
    private int result() throws Exception {
        Await.until(() -> codes.size() > taken);
        return codes.get(taken++);
    }

    /** Waits for the login server to show its user a new code (SMS, image code, card, key). */
    private static String shown(String who, String before) throws Exception {
        // Waits for a value different from before, so an earlier code is never returned again. A
        // null before accepts any code.
        Await.until(() -> CasServer.shown.get(who) != null && !CasServer.shown.get(who).equals(before));
        return CasServer.shown.get(who);
    }

    /** Asks for an SMS code on the identity page and gives it once the page holds the session. */
    private String sms(String phone) throws Exception {
        String before = CasServer.shown.get(phone);
        click("sdp_verify_receive");
        // The button's label changes to the resend text only once the request has been accepted.
        Await.until(() -> ((TextView) view("sdp_verify_receive")).getText().toString().startsWith("重新获取"));
        return shown(phone, before);
    }

    private void back() {
        // The back key sent to the dialog's window closes it, which gives -100.
        LoginManager.myDialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void autoLoginWithTheStoredKeyNeedsNoPageAndFallsBackToThePage() throws Exception {
        open();
        login("13800000001", "abc12345");
        // This login stores an autokey, so the next open logs in with code 0 and no page.
        assertEquals(0, result());
        open();
        assertEquals(0, result());
        assertEquals("20000001", results.get(1).get("userid"));
        assertFalse(LoginManager.myDialog.isShowing());

        // A key the server refuses gives -10869615, then the login page.
        SharedPreferencesUtil.setSharedPreferences(act, "gl_autokey", "revoked");
        open();
        assertEquals(-10869615, result());
        Await.until(() -> page("sdp_login_btn"));
        // Dismissed so the next open starts with no page showing.
        LoginManager.myDialog.dismiss();

        GamePlus.setReleaseEnvironment(false);
        open();
        assertEquals(-10869601, result());
        Await.until(() -> page("sdp_login_btn"));
    }

    /** Whether the account-key app's ticket reply still has a receiver waiting for it. */
    private boolean ticketReceiverWaits() {
        // The reply action is the package name plus ".receiver.GET_PHONE_TICKET_RESPONSE".
        Intent reply = new Intent(act.getPackageName() + ".receiver.GET_PHONE_TICKET_RESPONSE");
        return shadowOf(act.getApplication()).hasReceiverForIntent(reply);
    }

    /** Whether a wait dialog's window is still on the screen, shown or hidden. */
    private static boolean waitDialogAttached() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A hidden wait dialog still counts while its window is attached.
            if (shown instanceof ProgressDialog && shown.getWindow().getDecorView().isAttachedToWindow()) {
                return true;
            }
        }
        return false;
    }

    private void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        // The top task decides whether the game counts as being in front.
        shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    @Test
    public void autoLoginLeavesNoWaitDialogNorTicketReceiverBehind() throws Exception {
        // A static switch, so it is put back in finally.
        Assembly.showGAPPEnable = 1;
        try {
            // no account-key app: the page at once, nothing left waiting for its reply
            open();
            Await.until(() -> page("sdp_login_btn"));
            assertFalse(ticketReceiverWaits());
            login("13800000001", "abc12345");
            assertEquals(0, result());
            open();
            assertEquals(0, result());
            assertFalse(waitDialogAttached());

            // the app is there but silent, and the game is behind another app: the wait goes on
            // until the game is back in front
            PackageInfo keyApp = new PackageInfo();
            keyApp.packageName = "com.sdo.sdaccountkey";
            keyApp.versionCode = 101;
            shadowOf(act.getPackageManager()).installPackage(keyApp);
            topTask("com.android.launcher");
            Assembly.showGAPPEnable = 1;
            SharedPreferencesUtil.setSharedPreferences(act, "gl_autokey", "revoked");
            open();
            assertEquals(-10869615, result());
            // Over five seconds of real time pass. With another app on top, the receiver and wait
            // dialog must still be there.
            Thread.sleep(5500);
            idle();
            assertTrue(ticketReceiverWaits());
            assertNotNull(latest(ProgressDialog.class));
            // Bringing the game to the front ends the wait: the page shows, and the receiver and
            // wait dialog are gone.
            topTask(act.getPackageName());
            Await.until(() -> page("sdp_login_btn"));
            assertFalse(ticketReceiverWaits());
            assertFalse(waitDialogAttached());
        } finally {
            Assembly.showGAPPEnable = 0;
        }
    }

    @Test
    public void errorAlertShowsOnTheScreenItIsGivenAfterAnEarlierOneIsGone() {
        // no error code maps to the alert, so the helper is called as the login screens call it
        ActivityController<Activity> earlier = Robolectric.buildActivity(Activity.class).setup();
        AlertAndToastUtil.showMessage(earlier.get(), "网络超时，请稍候再试。", 1);
        idle();
        // The earlier activity is destroyed before the second alert. The new alert must belong to
        // the activity it was given.
        earlier.pause().stop().destroy();
        AlertAndToastUtil.showMessage(act, "请求数据错误", 1);
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(act, alert.getOwnerActivity());
    }

    @Test
    public void phonePasswordLoginAsksAgainAfterAWrongPassword() throws Exception {
        open();
        login("13800000001", "wrong999");
        // A wrong password shows a box and gives no result. The page stays for another try.
        Await.until(() -> latest(SDPShowBox.class) != null);
        assertEquals("账号或密码错误，请重新输入", ((TextView) view(latest(SDPShowBox.class), "boxcontent")).getText().toString());
        latest(SDPShowBox.class).dismiss();
        assertTrue(page("sdp_login_btn"));
        assertEquals(0, codes.size());

        login("13800000001", "abc12345");
        assertEquals(0, result());
        assertEquals("13800000001", results.get(0).get("phone"));
        assertEquals("20000001", results.get(0).get("userid"));
        assertTrue(GamePlus.isLogin(act));
        // The stored autokey is what the silent login reuses.
        assertFalse(GamePlus.getLoginInfo(act).getAutokey().isEmpty());
    }

    @Test
    public void platformOutOfReachAfterThePasswordIsReported() throws Exception {
        open();
        GamePlus.setReleaseEnvironment(false);
        login("13800000001", "abc12345");
        assertEquals(-10869601, result());
    }

    @Test
    public void accountsWithAnExtraStepLogInOnceItIsPassed() throws Exception {
        open();
        login("13800000002", "abc12345");
        // Each account needs a different extra step. This one is an image code, and a wrong one
        // gives an alert and a new code.
        String code = shown("13800000002", null);
        Await.until(() -> page("sdp_imagecode_input"));
        type("sdp_imagecode_input", "XXXX");
        click("sdp_imagecode_next_btn");
        code = shown("13800000002", code);
        Await.until(() -> latest(AlertDialog.class) != null);
        latest(AlertDialog.class).dismiss();
        type("sdp_imagecode_input", code);
        click("sdp_imagecode_next_btn");
        assertEquals(0, result());

        // The login is cleared so open shows the page rather than logging in with the stored key.
        GamePlus.setLoginInfo(act, null);
        open();
        login("13800000003", "abc12345");
        code = shown("13800000003", null);
        Await.until(() -> page("sdp_secretkey_code1"));
        type("sdp_secretkey_code1", code.substring(0, 1));
        click("sdp_secretkey_next_btn");
        // With one box of four filled, a toast is shown and no loading dialog.
        assertEquals("您的输入不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(latest(LoadingDialog.class) != null);
        for (int i = 1; i <= 4; i++) {
            type("sdp_secretkey_code" + i, code.substring(i - 1, i));
        }
        click("sdp_secretkey_next_btn");
        assertEquals(0, result());

        GamePlus.setLoginInfo(act, null);
        open();
        login("13800000004", "abc12345");
        code = shown("13800000004", null);
        // This account needs a challenge key.
        Await.until(() -> page("sdp_challenge_key_input"));
        type("sdp_challenge_key_input", code);
        click("sdp_challenge_next_btn");
        assertEquals(0, result());

        GamePlus.setLoginInfo(act, null);
        open();
        login("13800000005", "abc12345");
        code = shown("13800000005", null);
        // This account's code holds three parts split by "|", one per box.
        Await.until(() -> page("sdp_security_code1"));
        for (int i = 1; i <= 3; i++) {
            type("sdp_security_code" + i, code.split("\\|")[i - 1]);
        }
        click("sdp_security_next_btn");
        assertEquals(0, result());
        // Index 3 holds the fourth login in this test.
        assertEquals("20000005", results.get(3).get("userid"));
    }

    @Test
    public void customAccountPageLogsInAndPromptsToBindAPhone() throws Exception {
        open();
        click("sdp_login_more");
        click("sdp_more_daoyu_login");
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(GetPhoneTicketActivity.class.getName(), started.getComponent().getClassName());
        // Without the account app installed, the ticket activity finishes at once and a toast is
        // shown.
        assertTrue(Robolectric.buildActivity(GetPhoneTicketActivity.class, started).setup().get().isFinishing());
        assertEquals("您好像没有安装叨鱼哦！", ShadowToast.getTextOfLatestToast());

        click("sdp_more_individual_login");
        type("sdp_individual_account", "woool_hero");
        type("sdp_individual_pwd_code", "hero2024");
        click("sdp_individual_next_btn");
        Await.until(() -> latest(SDPShowBox.class) != null);
        SDPShowBox box = latest(SDPShowBox.class);
        Spanned content = (Spanned) ((TextView) view(box, "boxcontent")).getText();
        assertTrue(content.toString().contains("https://cas.authen.example/bindPhone"));
        // The bind link is coloured 0xFF2D8CF0, and no result comes until the box's positive
        // button is pressed.
        assertEquals(0xFF2D8CF0, content.getSpans(0, content.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(0, codes.size());

        view(box, "boxpositive").performClick();
        assertEquals(0, result());
        assertEquals(CasServer.accounts.get("woool_hero").userid, results.get(0).get("userid"));
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming gives code 0 and copies the bind link to the clipboard.
        assertEquals("https://cas.authen.example/bindPhone", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theAccountAppIsAskedWithTheRegisteredAppId() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.sdo.sdaccountkey";
        app.activityInfo.name = "com.sdo.sdaccountkey.TicketActivity";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(new Intent("com.sdo.sdaccountkey.ACTION.GET_TICKET"), app);
        GetPhoneTicketActivity page = Robolectric.buildActivity(GetPhoneTicketActivity.class).setup().get();
        // The ticket request carries the app id as the int extra "appId", which reads 0 when
        // absent.
        assertEquals(4021, shadowOf(page).getNextStartedActivityForResult().intent.getIntExtra("appId", 0));
    }

    @Test
    public void closingTheDialogGivesMinus100() throws Exception {
        open();
        back();
        assertEquals(-100, result());
        assertFalse(LoginManager.myDialog.isShowing());

        // a second call while the dialog is open leaves the open one in charge
        open();
        GLoginDialog first = LoginManager.myDialog;
        open();
        ((TextView) view(first, "sdp_login_phone_num")).setText("13800000003");
        ((TextView) view(first, "sdp_login_password")).setText("abc12345");
        view(first, "sdp_login_btn").performClick();
        // The first dialog keeps working after the second open; its cancel leads back to the login
        // page.
        Await.until(() -> view(first, "sdp_secretkey_code1") != null);
        view(first, "sdp_titlebar_cancel").performClick();
        login("13800000008", "abc12345");
        // This account goes on to the real-name page. Leaving it and pressing back gives -100.
        Await.until(() -> page("gl_edit_real_name"));
        click("sdp_titlebar_back");
        back();
        assertEquals(-100, result());

        open();
        click("sdp_login_close");
        assertEquals(-100, result());
    }

    @Test
    public void registerAndForgotPasswordGoThroughSmsCodes() throws Exception {
        String phone = "13900000001";
        open();
        click("sdp_login_more");
        click("sdp_more_register");
        type("sdp_regist_phone_num", "1390000");
        click("sdp_regist_next_btn");
        // A 7-digit number is rejected with a toast.
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type("sdp_regist_phone_num", phone);
        click("sdp_regist_next_btn");
        type("sdp_verify_sms_code", sms(phone));
        click("sdp_verify_next_btn");
        Await.until(() -> page("sdp_setpwd_pwd_code"));
        click("sdp_setpwd_showpwd");
        // Showing the password switches to HideReturnsTransformationMethod.
        assertTrue(((TextView) view("sdp_setpwd_pwd_code")).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        type("sdp_setpwd_pwd_code", "first135");
        click("sdp_setpwd_next_btn");
        assertEquals(0, result());
        assertEquals("first135", CasServer.accounts.get(phone).password);

        // a second code within minutes needs the image code first
        GamePlus.setLoginInfo(act, null);
        open();
        click("sdp_login_lost_password");
        click("sdp_regist_next_btn");
        String code = sms(phone);
        Await.until(() -> latest(SDPSMSImageCodeBox.class) != null);
        SDPSMSImageCodeBox box = latest(SDPSMSImageCodeBox.class);
        TextView input = (TextView) view(box, "sdp_sms_code_input");
        // A wrong image code brings a new code and clears the input.
        input.setText("XXXX");
        view(box, "boxnegative").performClick();
        code = shown(phone, code);
        Await.until(() -> input.getText().length() == 0);
        input.setText(code);
        // The right image code closes the box, and an SMS code follows.
        view(box, "boxnegative").performClick();
        code = shown(phone, code);
        Await.until(() -> !box.isShowing());
        type("sdp_verify_sms_code", code);
        click("sdp_verify_next_btn");
        Await.until(() -> page("sdp_setpwd_pwd_code"));
        type("sdp_setpwd_pwd_code", "second246");
        click("sdp_setpwd_next_btn");
        assertEquals(0, result());
        assertEquals("second246", CasServer.accounts.get(phone).password);
    }

    @Test
    public void smsLoginAsksTheCodeOnANewDeviceOnly() throws Exception {
        open();
        login("13800000007", "abc12345");
        // The first login from this device goes through an SMS code. A wrong code gives an alert
        // and keeps the page.
        Await.until(() -> page("sdp_verify_sms_code"));
        String code = sms("13800000007");
        type("sdp_verify_sms_code", "000000");
        click("sdp_verify_next_btn");
        Await.until(() -> latest(AlertDialog.class) != null);
        latest(AlertDialog.class).dismiss();
        type("sdp_verify_sms_code", code);
        click("sdp_verify_next_btn");
        assertEquals(0, result());
        assertEquals("20000007", results.get(0).get("userid"));

        GamePlus.setLoginInfo(act, null);
        open();
        login("13800000007", "abc12345");
        // On the same device, the second login needs no code.
        assertEquals(0, result());
    }

    @Test
    public void countryPickerChangesTheDiallingCode() throws Exception {
        open();
        click("sdp_country_name");
        Await.until(() -> page("gl_tal_list_view"));
        ListView list = (ListView) view("gl_tal_list_view");
        // 24 entries, with Hong Kong at index 1. Picking it sets +852 on the login page and the
        // register page.
        assertEquals(24, list.getAdapter().getCount());
        View hongKong = list.getAdapter().getView(1, null, list);
        assertEquals("香港", ((TextView) hongKong.findViewById(ResourceUtil.getId(act, "gl_item_countrycode"))).getText().toString());
        list.performItemClick(hongKong, 1, 1);
        idle();
        assertEquals("+852", ((TextView) view("sdp_login_country_code")).getText().toString());

        click("sdp_login_more");
        click("sdp_more_register");
        assertEquals("+852", ((TextView) view("sdp_regist_country_code")).getText().toString());
        type("sdp_regist_phone_num", "61234568");
        click("sdp_regist_next_btn");
        type("sdp_verify_sms_code", sms("+85261234568"));
        click("sdp_verify_next_btn");
        Await.until(() -> page("sdp_setpwd_pwd_code"));
        type("sdp_setpwd_pwd_code", "hk135791");
        click("sdp_setpwd_next_btn");
        assertEquals(0, result());
        // The account is keyed by the dialling code plus the number, for example "+85261234568".
        assertEquals("hk135791", CasServer.accounts.get("+85261234568").password);
    }

    @Test
    public void activationAndRealNamePagesFollowALoginThatNeedsThem() throws Exception {
        open();
        login("13800000006", "abc12345");
        Await.until(() -> page("gl_et_input_activate"));
        // A wrong activation code gives an alert and keeps the page. The issued code leads to the
        // real-name page.
        type("gl_et_input_activate", "AAAAAA");
        click("gl_tv_activate_enter_game");
        Await.until(() -> latest(AlertDialog.class) != null);
        latest(AlertDialog.class).dismiss();
        assertTrue(page("gl_et_input_activate"));
        type("gl_et_input_activate", PlatformServer.activationCodes.get(0));
        click("gl_tv_activate_enter_game");
        Await.until(() -> page("gl_edit_real_name"));

        type("gl_edit_real_name", "张伟");
        type("gl_edit_id_card", "110101199003071234");
        click("gl_btn_login");
        // An ID differing only in its last digit is rejected with a toast. The accepted one is
        // stored with its name, and a ticket is set.
        assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
        type("gl_edit_id_card", "110101199003071233");
        click("gl_btn_login");
        assertEquals(0, result());
        assertEquals("20000006", results.get(0).get("userid"));
        assertEquals("张伟", PlatformServer.realNames.get("110101199003071233"));
        assertNotNull(GamePlus.getLoginInfo(act).getTicket());
    }
}
