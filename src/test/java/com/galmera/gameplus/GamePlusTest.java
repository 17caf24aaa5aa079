package com.galmera.gameplus;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.galmera.gameplus.callback.ConfigurationCallback;
import com.galmera.gameplus.callback.GetAgreementCallback;
import com.galmera.gameplus.dialog.AgreementDialog;
import com.galmera.gameplus.dialog.AgreementOperationDialog;
import com.galmera.gameplus.exception.GamePlusExceptionHandler;
import com.galmera.gameplus.impl.ActivateDialog;
import com.galmera.gameplus.impl.FloatLimitDialog;
import com.galmera.gameplus.impl.LoginLimitDialog;
import com.galmera.gameplus.impl.RealNameDialog;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.ResourceUtil;

import org.cocos2dx.games.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Await;
import server.PlatformServer;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh activity, but the server is started once for the class. Callback
 * arguments go into got in arrival order, and next() takes the oldest entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlusTest {
    private Activity act;
    /** What each callback got, as its arguments. */
    private final List<Object[]> got = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, so each test uses its own user ids, game ids and order
        // ids.
        StubServer.start();
    }

    @Before
    public void start() {
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Resets the key so each test starts without a key left by an earlier one.
        GamePlus.resetSecureKey();
    }

    private Object[] next() {
        // Blocks until some callback has fired, then takes the oldest result.
        Await.until(() -> !got.isEmpty());
        return got.remove(0);
    }

    private View view(Dialog dialog, String id) {
        // Ids are looked up by resource name at run time through ResourceUtil.
        return dialog.findViewById(ResourceUtil.getId(act, id));
    }

    private void login(String userid) {
        LoginInfoModel model = new LoginInfoModel();
        model.setUserid(userid);
        GamePlus.setLoginInfo(act, model);
    }

    @Test
    public void initReportsTheDeviceAndSendsACrash() {
        List<Throwable> passedOn = new ArrayList<>();
        // This must be set before my_initGame, so the handler that init installs has it to pass
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        GamePlus.my_initGame(act, "791001");
        // Init reports the device asynchronously, keyed by the device id.
        Await.until(() -> PlatformServer.activatedDevices.containsKey(IMEIUtil.getDeviceIdAndroidId(act)));

        IllegalStateException crash = new IllegalStateException("out of mana");
        // Calls the installed handler directly rather than throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The crash must still reach the handler that was in place before init.
        assertEquals(List.of(crash), passedOn);
        Await.until(() -> PlatformServer.crashReports.stream().anyMatch(r -> r.get("error_info").startsWith("out of mana")));
    }

    @Test
    public void initTakesTheApplicationContext() {
        // Saved and restored so the handler installed by init does not carry into later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            GamePlus.my_initGame(act.getApplicationContext(), "791002");
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GamePlusExceptionHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void appConfigurationIsDecryptedAndKeptForWhenTheServerFails() throws Exception {
        // Code 0 means success, and data is a JSON string.
        ConfigurationCallback cb = (code, msg, data) -> got.add(new Object[]{code, data});
        GamePlus.my_getAppConfiguration(act, "G89", cb);
        Object[] first = next();
        assertEquals(0, first[0]);
        JSONObject config = new JSONObject((String) first[1]);
        assertEquals("G89", config.getString("channelCode"));
        assertEquals(IMEIUtil.getDeviceIdAndroidId(act), config.getString("deviceid"));

        // With the server's keys gone, the second request cannot succeed there. The callback must
        // still hand back exactly the first data.
        PlatformServer.keys.clear();
        GamePlus.my_getAppConfiguration(act, "G89", cb);
        assertEquals(first[1], next()[1]);
    }

    @Test
    public void agreementsComeWithTheirStatusAndShowWithAgreeAndAPage() throws Exception {
        GetAgreementCallback cb = (code, msg, map) -> got.add(new Object[]{code, map});
        // Known version "0" in the install scene gives status 1 with three agreements. Passing the
        // current version when reopening gives status 0.
        GamePlus.getAgreementContentNew(act, "791000", "ghome_install", "0", cb);
        JSONObject data = new JSONObject(((Map<?, ?>) next()[1]).get("data").toString());
        assertEquals(1, data.getInt("status"));
        assertEquals(PlatformServer.agreementVersion, data.getInt("version"));
        assertEquals(3, data.getJSONArray("agreements").length());
        GamePlus.getAgreementContentNew(act, "791000", "ghome_reopen", "" + PlatformServer.agreementVersion, cb);
        assertEquals(0, new JSONObject(((Map<?, ?>) next()[1]).get("data").toString()).getInt("status"));

        AgreementOperationDialog dialog = new AgreementOperationDialog(act, ResourceUtil.getStyleId(act, "gl_app_theme_light"));
        dialog.setContentUrl(data.getJSONArray("agreements").getJSONObject(0).getString("content"));
        dialog.setOperationListener(agreed -> got.add(new Object[]{agreed}));
        dialog.show();
        WebView web = (WebView) view(dialog, "webview_agreement");
        // Finishing the page load drives the dialog's window to visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(View.VISIBLE, dialog.getWindow().getDecorView().getVisibility());

        // A link inside the agreement opens a new AgreementDialog that loads that URL, rather than
        // navigating in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.gamesdk.example/agreement/privacy.html");
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof AgreementDialog);
        assertEquals("https://api.gamesdk.example/agreement/privacy.html",
                shadowOf((WebView) view(page, "webview_agreement")).getLastLoadedUrl());

        // Agreeing passes true to the listener and closes the dialog.
        view(dialog, "bt_agree").performClick();
        assertEquals(true, next()[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void areaReportCountsInTheAreaConfiguration() throws Exception {
        login("u-area");
        ConfigurationCallback cb = (code, msg, data) -> got.add(new Object[]{code, data});
        GamePlus.my_getProductConfiguration(cb);
        // Money comes back as a two-decimal string, for example "6.00".
        assertEquals("6.00", new JSONObject((String) next()[1]).getJSONArray("products").getJSONObject(0).getString("money"));

        GamePlus.my_setGameArea(act, "2");
        // Setting the area is asynchronous, so the test waits until the server holds it before
        // reading the area counts.
        Await.until(() -> "2".equals(PlatformServer.userAreas.get("u-area")));
        GamePlus.my_getAreaConfiguration(cb);
        // Index 1 of the areas list is area "2".
        JSONObject area2 = new JSONObject((String) next()[1]).getJSONArray("areas").getJSONObject(1);
        assertEquals("2", area2.getString("areaId"));
        // At least this user is counted; other users may be in the area too.
        assertTrue(area2.getInt("players") >= 1);
    }

    @Test
    public void ticketComesFromTheEncryptedGet() {
        GamePlus.my_getTicket(act, "791000", "2", (code, msg, map) -> got.add(new Object[]{code, map}));
        Object[] r = next();
        assertEquals(0, r[0]);
        String ticket = ((Map<?, ?>) r[1]).get("ticket").toString();
        // The server records a ticket as game/area/device, for example "791000/2/" followed by the
        // device id.
        assertEquals("791000/2/" + IMEIUtil.getDeviceIdAndroidId(act), PlatformServer.tickets.get(ticket));
    }

    @Test
    public void logoutTellsTheServerAndClearsTheLogin() {
        login("u-logout");
        GamePlus.my_logout(act, (code, msg, map) -> got.add(new Object[]{code}));
        assertEquals(0, next()[0]);
        assertTrue(PlatformServer.loggedOut.contains("u-logout"));
        assertFalse(GamePlus.isLogin(act));
    }

    @Test
    public void activationTakesAnIssuedCodeOnly() {
        login("u-activate");
        GamePlus.my_activateView(act, (code, map) -> got.add(new Object[]{code}), false, false);
        // The dialog is posted to the main looper, so the looper must run before it exists.
        shadowOf(act.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "gl_et_input_activate")).setText("WRONG1");
        view(dialog, "gl_tv_activate_enter_game").performClick();
        // An invalid code gives a toast and leaves the dialog open.
        Await.until(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        String code = PlatformServer.activationCodes.get(0);
        ((EditText) view(dialog, "gl_et_input_activate")).setText(code.toLowerCase());
        view(dialog, "gl_tv_activate_enter_game").performClick();
        assertEquals(1, next()[0]);
        assertFalse(dialog.isShowing());
        assertFalse(PlatformServer.activationCodes.contains(code));
    }

    @Test
    public void activationAndLimitDialogsShowAgainOnceClosed() {
        login("u-again");
        // The test adds a code of its own, so it does not depend on which issued codes are left.
        PlatformServer.activationCodes.add("GH5R2W");
        GamePlus.my_activateView(act, (code, map) -> got.add(new Object[]{code}), false, false);
        shadowOf(act.getMainLooper()).idle();
        Dialog activate = ShadowDialog.getLatestDialog();
        ((EditText) view(activate, "gl_et_input_activate")).setText("GH5R2W");
        view(activate, "gl_tv_activate_enter_game").performClick();
        assertEquals(1, next()[0]);
        assertFalse(activate.isShowing());
        // Each dialog, once closed by its own button, must not stop a new instance from showing.
        int theme = ResourceUtil.getStyleId(act, "gl_dialog_login");
        activate = new ActivateDialog(act, theme, (code, map) -> got.add(new Object[]{code}), "", "u-again");
        activate.show();
        assertTrue(activate.isShowing());
        activate.dismiss();

        FloatLimitDialog floatLimit = new FloatLimitDialog(act, theme, (code, map) -> got.add(new Object[]{code}), "float");
        floatLimit.show();
        view(floatLimit, "bt_cancel").performClick();
        floatLimit = new FloatLimitDialog(act, theme, (code, map) -> got.add(new Object[]{code}), "float");
        floatLimit.show();
        assertTrue(floatLimit.isShowing());
        floatLimit.dismiss();

        LoginLimitDialog loginLimit = new LoginLimitDialog(act, theme, (code, map) -> got.add(new Object[]{code}), "limit", "OK");
        loginLimit.show();
        // The get button gives code 0.
        view(loginLimit, "bt_get").performClick();
        assertEquals(0, next()[0]);
        loginLimit = new LoginLimitDialog(act, theme, (code, map) -> got.add(new Object[]{code}), "limit", "OK");
        loginLimit.show();
        assertTrue(loginLimit.isShowing());
        loginLimit.dismiss();
    }

    @Test
    public void realNameWithAPhoneTakesAValidNumberOnly() {
        login("u-real-phone");
        // The true argument gives the form with phone and verification-code fields.
        RealNameDialog dialog = new RealNameDialog(act, true, ResourceUtil.getStyleId(act, "gl_dialog_login"),
                (code, msg, map) -> got.add(new Object[]{code}));
        dialog.show();
        ((EditText) view(dialog, "et_fill_real_name")).setText("张三");
        ((EditText) view(dialog, "et_fill_id")).setText("11010519491231002X");
        ((EditText) view(dialog, "et_fill_phone")).setText("2380013800");
        ((EditText) view(dialog, "et_fill_verification_code")).setText("123456");
        // A 10-digit number is rejected with a toast. The 11-digit one below passes and closes the
        // dialog with code 0.
        view(dialog, "tv_confirm_real_name").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) view(dialog, "et_fill_phone")).setText("13800138000");
        view(dialog, "tv_confirm_real_name").performClick();
        assertEquals(0, next()[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameIsCheckedInTheDialogThenAcceptedByTheServer() {
        login("u-real");
        RealNameDialog dialog = new RealNameDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"),
                (code, msg, map) -> got.add(new Object[]{code}));
        dialog.show();
        EditText name = (EditText) view(dialog, "et_fill_real_name");
        EditText id = (EditText) view(dialog, "et_fill_id");
        id.setText("11010519491231002");
        id.requestFocus();
        id.setSelection(id.length());
        // Typing x after 17 digits must end the ID with X. The text is upper-cased before
        // comparing, so the case of the X is not checked.
        id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        assertEquals("11010519491231002X", id.getText().toString().toUpperCase());

        // An empty name is reported first.
        view(dialog, "tv_confirm_real_name").performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        id.setText("110105194912310021");
        // Same first 17 characters but a different last one: the dialog rejects it without calling
        // back or closing.
        view(dialog, "tv_confirm_real_name").performClick();
        assertTrue(dialog.isShowing());
        assertTrue(got.isEmpty());

        id.setText("11010519491231002X");
        view(dialog, "tv_confirm_real_name").performClick();
        assertEquals(0, next()[0]);
        // The server keeps names keyed by ID number.
        assertEquals("张三", PlatformServer.realNames.get("11010519491231002X"));
    }

    @Test
    public void orderStatusWaitsInADialogUntilPaidAbandonedOrClosed() {
        // Status "0" keeps the wait dialog open. Changing it to "1" ends the wait with code 0 and
        // closes the dialog.
        PlatformServer.orderStatus.put("o-paid", "0");
        GamePlus.checkOrderStatus(act, "o-paid", false, (code, msg, map) -> got.add(new Object[]{code}));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wait = ShadowDialog.getLatestDialog();
        PlatformServer.orderStatus.put("o-paid", "1");
        assertEquals(0, next()[0]);
        assertFalse(wait.isShowing());

        PlatformServer.orderStatus.put("o-gone", "-1");
        GamePlus.checkOrderStatus(act, "o-gone", false, (code, msg, map) -> got.add(new Object[]{code}));
        // Status "-1" gives -1.
        assertEquals(-1, next()[0]);

        GamePlus.checkOrderStatus(act, "o-unknown", true, (code, msg, map) -> got.add(new Object[]{code}));
        // Must be a new dialog, not the earlier one. An unknown order with true waits until
        // closed, and closing gives -10869604.
        Await.until(() -> ShadowDialog.getLatestDialog() != wait && ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "order_close").performClick();
        assertEquals(-10869604, next()[0]);
    }
}
