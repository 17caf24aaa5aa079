package com.galmera.gameplus;

import android.app.Activity;
import android.webkit.WebView;

import com.galmera.gameplus.callback.my_loginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.model.LoginInfoModel;
import com.galmera.gameplus.utils.AgreementUtil;
import com.galmera.gameplus.utils.DESUtil;
import com.galmera.gameplus.utils.IMEIUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.Util;

import org.cocos2dx.games.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AccountServer;
import server.Await;
import server.PlatformServer;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePlusAccountTest {
    private Activity act;
    /** What each callback got, as its arguments. */
    private final List<Object[]> got = new ArrayList<>();
    /**
     * This records only the reply map. Other lambdas below record {code, map} or {map}, so what
     * next()[0] holds depends on the lambda used.
     */
    private final my_loginCallback raw = m -> got.add(new Object[]{m});

    @BeforeClass
    public static void server() throws Exception {
        // The stub server is started once for the whole class.
        StubServer.start();
    }

    @Before
    public void start() {
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The secure key and the static app id are reset before each test. Tickets and agreement
        // checks below expect 791000.
        GamePlus.resetSecureKey();
        Config.APP_ID = "791000";
    }

    private Object[] next() {
        // Replies arrive asynchronously. This waits for one and takes the oldest, so replies are
        // read in call order.
        Await.until(() -> !got.isEmpty());
        return got.remove(0);
    }

    /** The next callback's reply map: its code, and its data as JSON (decrypted when it is not JSON). */
    private String code() {
        return ((Map<?, ?>) next()[0]).get("code").toString();
    }

    private JSONObject data() throws Exception {
        Object[] r = next();
        // The map is always the last element, whichever lambda shape recorded it.
        Map<?, ?> map = (Map<?, ?>) r[r.length - 1];
        String data = map.get("data").toString();
        // Data that does not start with "{" is decrypted with Config.RANDOM_KEY before parsing.
        return new JSONObject(data.startsWith("{") ? data : DESUtil.des3decrypt(data, Config.RANDOM_KEY));
    }

    private String guestLogin() {
        GamePlus.my_guestLoginWithPay(act, m -> got.add(new Object[]{m}));
        next();
        assertTrue(GamePlus.isLogin(act));
        return GamePlus.getLoginInfo(act).getUserid();
    }

    @Test
    public void accountLogsInByPasswordUpstreamSmsThirdTicketAndAutoKey() throws Exception {
        GamePlus.my_login(act, raw, "13800138000", "wrong1");
        // A wrong password answers code 2.
        assertEquals("2", code());
        GamePlus.my_login(act, raw, "13800138000", "pass1234");
        String autokey = data().getString("autokey");
        GamePlus.my_checkToken(act, raw::callback);
        JSONObject token = data();
        assertEquals("1", token.getString("status"));
        assertEquals("1", token.getString("login_status"));

        LoginInfoModel stored = new LoginInfoModel();
        stored.setUserid("10000001");
        stored.setAutokey(autokey);
        GamePlus.setLoginInfo(act, stored);
        GamePlus.my_autoLogin(act, (code, msg, map) -> got.add(new Object[]{code, map}));
        // With the stored key, auto login gives a ticket that maps to the user and replaces the
        // stored autokey.
        Object[] auto = next();
        assertEquals(0, auto[0]);
        assertEquals("10000001", AccountServer.loginTickets.get(((Map<?, ?>) auto[1]).get("ticket")));
        assertNotEquals(autokey, GamePlus.getLoginInfo(act).getAutokey());
        // The old autokey passed explicitly still answers result 1.
        GamePlus.my_autoLogin(act, raw::callback, "10000001", autokey);
        assertEquals("1", data().getString("result"));

        GamePlus.my_guestgetUpcode(act, (code, msg, map) -> got.add(new Object[]{map}), "1", "13711111111");
        String upcode = ((Map<?, ?>) next()[0]).get("upcode").toString();
        GamePlus.my_oneStepLogin(act, raw::callback, "1");
        assertEquals("0", data().getString("status"));
        // The phone sends "GU_" plus the upcode, and the loop message makes the SDK check and
        // report that phone.
        assertEquals("received", AccountServer.smsUp("13711111111", "GU_" + upcode));
        GamePlus.mHandler.sendEmptyMessage(GamePlus.needLoopsmsup);
        assertEquals("13711111111", data().getString("phone"));

        // The ticket holds four space-separated fields. A second login with the same ticket
        // answers code 1, so it works only once.
        AccountServer.crossTickets.put("t-third", "10000001 791000 10000001 " + act.getPackageName());
        GamePlus.my_thirdlogin(act, raw, "t-third", "crossapp");
        assertEquals("10000001", data().getString("userid"));
        GamePlus.my_thirdlogin(act, raw, "t-third", "crossapp");
        assertEquals("1", code());
    }

    @Test
    public void guestLogsInAndUpgradesToASubAccountOrByAnSmsCode() throws Exception {
        String guestId = guestLogin();
        // The guest is keyed by this device id on the server.
        assertEquals(guestId, AccountServer.guests.get(IMEIUtil.getDeviceIdAndroidId(act)));
        GamePlus.my_guestUpgrade(act, (code, msg, map) -> got.add(new Object[]{code, map}), "10000001", "s-" + guestId, "Guest Hero");
        Object[] upgraded = next();
        assertEquals(0, upgraded[0]);
        assertTrue(((Map<?, ?>) upgraded[1]).get("subAccounts").toString().contains("\"guestId\":\"" + guestId + "\""));

        String phone = "13922222222";
        GamePlus.my_requestSmsCode(act, raw::callback, phone, "1");
        assertEquals("0", code());
        GamePlus.verifySmsUpgrade(act, (code, msg, map) -> got.add(new Object[]{code, map}), AccountServer.smsCodes.get(phone), guestId, "log", phone);
        Object[] verified = next();
        assertEquals(0, verified[0]);
        Map<?, ?> info = (Map<?, ?>) verified[1];
        assertEquals("0", info.get("registered"));
        // An SMS upgrade makes a new phone user, answers registered "0" and links the guest to
        // that user.
        assertEquals(AccountServer.byPhone(phone).userid, info.get("userid"));
        assertEquals(info.get("userid"), AccountServer.upgradedGuests.get(guestId));
    }

    @Test
    public void callsAnswerWhenTheServerCannotBeReached() {
        String domain = Config.DOMAIN;
        Config.DOMAIN = "http://127.0.0.1:9";
        try {
            GamePlus.verifySmsUpgrade(act, (code, msg, map) -> got.add(new Object[]{code}), "123456", "G1", "log", "13900000000");
            // This call answers -2 for a failed connection, while the two below answer -1.
            assertEquals(-2, next()[0]);
            LoginInfoModel login = new LoginInfoModel();
            login.setUserid("10000001");
            GamePlus.setLoginInfo(act, login);
            GamePlus.my_reportRole(act, "Red Mage", "12", "2", "1", "10000001", (code, msg, map) -> got.add(new Object[]{code}));
            assertEquals(-1, next()[0]);
            GamePlus.my_getCrossAppTicket(act, "791000", "10000001", act.getPackageName(), (code, msg, map) -> got.add(new Object[]{code}));
            assertEquals(-1, next()[0]);
        } finally {
            Config.DOMAIN = domain;
        }
    }

    @Test
    public void subAccountsAreAddedAndLoggedInto() throws Exception {
        GamePlus.my_addSubAccount(act, (code, msg, map) -> got.add(new Object[]{code, map}), "10000001", "Alt");
        Object[] added = next();
        assertEquals(0, added[0]);
        JSONArray subs = new JSONArray(((Map<?, ?>) added[1]).get("subAccounts").toString());
        // The newly added sub account is the last one in the list.
        JSONObject alt = subs.getJSONObject(subs.length() - 1);
        assertEquals("Alt", alt.getString("subName"));
        GamePlus.my_querySubAccount(act, (code, msg, map) -> got.add(new Object[]{map}), "10000001");
        assertEquals(subs.toString(), ((Map<?, ?>) next()[0]).get("subAccounts"));

        GamePlus.my_subLogin(act, raw::callback, "10000001", alt.getString("subId"));
        assertEquals(alt.getString("subId"), AccountServer.loginTickets.get(data().getString("ticket")));
        // An unknown sub id answers code 1.
        GamePlus.my_subLogin(act, raw::callback, "10000001", "10000001-x");
        assertEquals("1", code());
    }

    @Test
    public void phoneRegistersWithItsSmsCodeAndResetsThePassword() throws Exception {
        String phone = "13333333333";
        GamePlus.my_isRegister(act, raw::callback, phone);
        assertEquals("0", data().getString("registered"));
        GamePlus.my_requestRegisterSmsCode(act, raw::callback, phone);
        assertEquals("0", code());
        GamePlus.my_register(act, raw::callback, phone, "wrong", "secret1");
        assertEquals("2", code());
        GamePlus.my_register(act, raw::callback, phone, AccountServer.smsCodes.get(phone), "secret1");
        String userid = data().getString("userid");
        assertEquals(AccountServer.byPhone(phone).userid, userid);
        GamePlus.my_isRegister(act, raw::callback, phone);
        assertEquals("1", data().getString("registered"));
        // Once the phone is registered, a register code request answers code 1.
        GamePlus.my_requestRegisterSmsCode(act, raw::callback, phone);
        assertEquals("1", code());

        // Type "2" requests the code that resetPassword takes. The guest upgrade above used type
        // "1".
        GamePlus.my_requestSmsCode(act, raw::callback, phone, "2");
        assertEquals("0", code());
        GamePlus.my_resetPassword(act, raw::callback, phone, "secret2", AccountServer.smsCodes.get(phone));
        assertEquals("0", code());
        GamePlus.my_login(act, raw, phone, "secret2");
        assertEquals("0", code());
    }

    @Test
    public void countryCodesStatusAndNetworkComeFromTheServer() throws Exception {
        GamePlus.my_getCountryCodes(act, raw::callback);
        assertEquals("+86", new JSONArray(((Map<?, ?>) next()[0]).get("data").toString()).getJSONObject(0).getString("code"));
        GamePlus.my_getSndaStatus(act, raw::callback);
        assertEquals("1", data().getString("status"));
        GamePlus.my_checkNetworkStatus(act, raw::callback);
        assertFalse(data().getString("key").isEmpty());
    }

    @Test
    public void loginGetsItsOtherAppsAccountsAndCrossAppTickets() throws Exception {
        String guestId = guestLogin();
        GamePlus.my_getExtendAppList(act, model -> got.add(new Object[]{model.getAppList()}));
        JSONArray apps = new JSONArray(next()[0].toString());
        assertEquals(1, apps.length());
        assertEquals("791002", apps.getJSONObject(0).getString("appid"));
        GamePlus.my_addExtendAccs(act, model -> got.add(new Object[]{model.getAccs()}));
        String accs = next()[0].toString();
        GamePlus.my_getExtendAccs(act, model -> got.add(new Object[]{model.getAccs()}));
        assertEquals(accs, next()[0]);
        String mid = new JSONArray(accs).getJSONObject(0).getString("mid");

        GamePlus.my_getCrossAppTicket(act, "791002", mid, "com.belvatro.woool.legend", (code, msg, map) -> got.add(new Object[]{map}));
        String ticket = ((Map<?, ?>) next()[0]).get("ticket").toString();
        assertTrue(AccountServer.crossTickets.get(ticket).endsWith(mid + " com.belvatro.woool.legend"));
        GamePlus.my_getCrossAppTicket(act, "791000", guestId, act.getPackageName(), (code, msg, map) -> got.add(new Object[]{map}));
        GamePlus.my_thirdlogin(act, raw, ((Map<?, ?>) next()[0]).get("ticket").toString(), "crossapp");
        assertEquals(guestId, data().getString("userid"));
    }

    @Test
    public void rolesAdsUpdateAddressAndGuestOrderAreAnswered() throws Exception {
        String guestId = guestLogin();
        GamePlus.my_reportRole(act, "Red Mage", "12", "2", "1", guestId, (code, msg, map) -> got.add(new Object[]{code, map}));
        JSONObject role = data();
        assertEquals("Red Mage", role.getString("roleName"));
        assertEquals(1, role.getInt("roles"));

        // The ad flag is static and is reset in finally, so other tests see it off.
        Assembly.adBannerEnable = true;
        try {
            GamePlus.my_getAdInfo(act, "storm", list -> got.add(new Object[]{list}));
            assertEquals(2, ((List<?>) next()[0]).size());
        } finally {
            Assembly.adBannerEnable = false;
        }
        GamePlus.my_getGameUpdateUrl("791002", (code, msg, data) -> got.add(new Object[]{code, data}));
        assertTrue(new JSONObject(next()[1].toString()).getString("url").contains("com.belvatro.woool.legend"));

        String orderId = AccountServer.guestOrder(guestId, "p60");
        PlatformServer.orderStatus.put(orderId, "1");
        // The order id is stored where payCheckOrderStatus reads it.
        SharedPreferencesUtil.setSharedPreferences(act, GamePlus.mOrderIdGuest, orderId);
        GamePlus.my_payCheckOrderStatus(act, (code, msg, map) -> got.add(new Object[]{code, map}));
        Object[] order = next();
        assertEquals(0, order[0]);
        assertEquals("p60", ((Map<?, ?>) order[1]).get("productid"));
    }

    @Test
    public void agreementVersionsContentAndTheDownloadedPage() throws Exception {
        GamePlus.getAgreementUrl(act, "791000", (code, msg, map) -> got.add(new Object[]{code, map}));
        assertEquals(PlatformServer.agreementVersion, data().getInt("serviceAgreementVersion"));
        GamePlus.getAgreementContent(act, "791000", (code, msg, map) -> got.add(new Object[]{code, map}));
        assertTrue(data().getString("servicerAgreement").contains("791000"));

        GamePlus.my_updateAgreement(act);
        // The update returns before the page is saved, so this waits until the file is cached.
        Await.until(() -> Util.isExistDataCache(act, Config.agreement_filename));
        WebView web = new WebView(act);
        AgreementUtil.invokeWebView(act, web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/agreement/agreement.html"));
        // The page is saved under the given name, and code 0 is answered once it is written.
        GamePlus.updateAgreement(null, act, "copy.html", (code, msg) -> got.add(new Object[]{code}));
        assertEquals(0, next()[0]);
        assertTrue(Util.isExistDataCache(act, "copy.html"));

        // The check remembers the last version it saw. The same version counts as an update only
        // once, and 1.10 after 1.2 counts again.
        assertTrue(AgreementUtil.isAgreementNeedUpdate(act, "1.2"));
        assertFalse(AgreementUtil.isAgreementNeedUpdate(act, "1.2"));
        assertTrue(AgreementUtil.isAgreementNeedUpdate(act, "1.10"));
    }

    @Test
    public void aDownloadedPageIsNotLeftOpen() throws Exception {
        GamePlus.updateAgreement(null, act, "closed.html", (code, msg) -> got.add(new Object[]{code}));
        assertEquals(0, next()[0]);
        Path page = act.getFileStreamPath("closed.html").toPath().toRealPath();
        // Every open descriptor of this process is scanned, and none may resolve to the saved
        // page. A descriptor closed during the scan throws and is skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertNotEquals(page, fd.toPath().toRealPath());
            } catch (IOException closedMeanwhile) {
            }
        }
    }
}
