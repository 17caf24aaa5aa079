package SDK;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.utils.ResourceUtil;
import com.nornetia.gameplus.upgrade.CommonUtility;
import com.velrizo.activity.SplashActivity;
import com.velrizo.sdk.GHome;

import org.cocos2dx.games.AppActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import cn.m4399.operate.OperateCenter;
import server.AccountServer;
import server.Await;
import server.ChannelServer;
import server.PlatformServer;
import server.StubServer;
import server.UpgradeServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test drives the SDK's dialogs by view id against the stub servers and reads what reaches
 * Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInterfaceTest {
	private AppActivity game;
	/**
	 * Index of the next Lua message to look at; each new test instance starts it at 0.
	 */
	private int seen;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** A new process: the channel singleton and the SDK flags start over, then the game starts. */
	@Before
	public void start() throws Exception {
		// GHome keeps a static singleton that would outlive the test, so it is cleared through
		// reflection.
		Field instance = GHome.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SdkInterface.setFinishedInit(false);
		SdkInterface.setFinishedLuaInit(false);
		GamePlus.resetSecureKey();
		billingPays(false);
		Cocos2dxLuaJavaBridge.messages.clear();
		// The activity is built last, so its onCreate sees the reset state.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The billing stand-in pays only when a test says so. */
	private static void billingPays(boolean pays) throws Exception {
		Field willPay = OperateCenter.class.getDeclaredField("willPay");
		willPay.setAccessible(true);
		willPay.set(null, pays);
	}

	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dismissed dialogs stay in the shown list, so the newest one still attached is the live
		// one.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).getWindow().getDecorView().isAttachedToWindow()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private View view(String id) {
		Await.until(() -> dialog() != null && find(id) != null);
		return find(id);
	}

	private View find(String id) {
		int res = ResourceUtil.getId(game, id);
		// Ids not found among the app's resources (0) are looked up as Android's own, such as
		// button1 and button2.
		return dialog().findViewById(res != 0 ? res : game.getResources().getIdentifier(id, "id", "android"));
	}

	private void click(String id) {
		view(id).performClick();
	}

	private void type(String id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** The next message to Lua for this event, as JSON. */
	private JSONObject lua(String event) throws Exception {
		Await.until(() -> {
			// Messages that don't match are skipped for good; seen stops on the match.
			for (; seen < Cocos2dxLuaJavaBridge.messages.size(); seen++) {
				if (Cocos2dxLuaJavaBridge.messages.get(seen).contains("\"event\":\"" + event + "\"")) {
					return true;
				}
			}
			return false;
		});
		// Each message is "__onUserEvent " followed by the JSON. Stepping past the match lets the
		// next call find the next one.
		return new JSONObject(Cocos2dxLuaJavaBridge.messages.get(seen++).substring("__onUserEvent ".length()));
	}

	private void agreement(boolean agree) {
		WebView web = (WebView) view("webview_agreement");
		// The agreement page loads nothing here, so its load is signalled by hand before a button
		// is clicked.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		click(agree ? "bt_agree" : "bt_disagree");
	}

	private void init() throws Exception {
		agreement(true);
		Await.until(() -> {
			for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
					return true;
				}
			}
			return false;
		});
		Await.until(() -> SdkInterface.getFinishedInit());
		// No Lua message comes before GHomeInit, because the init result waits until the game asks
		// for it.
		assertTrue(Cocos2dxLuaJavaBridge.messages.isEmpty());
		SdkInterface.GHomeInit("true");
		assertEquals("Success", lua("initSDK").getString("result"));
	}

	private JSONObject login(String account) throws Exception {
		SdkInterface.GHomeLogin();
		type("edit", account);
		click("button1");
		return realName();
	}

	/** A new account fills in its real name before the login ends. */
	private JSONObject realName() throws Exception {
		type("et_fill_real_name", "张三");
		type("et_fill_id", "11010519491231002X");
		click("tv_confirm_real_name");
		return lua("login");
	}

	@Test
	public void initShowsTheAgreementThenTheSplashAndReportsOnceLuaIsReady() throws Exception {
		init();
	}

	@Test
	public void refusingTheAgreementFailsInit() throws Exception {
		// Init is asked for before the player answers. Refusing and then cancelling the follow-up
		// dialog fails it.
		SdkInterface.GHomeInit("true");
		agreement(false);
		click("gl_common_cancel");
		assertEquals("Failed", lua("initSDK").getString("result"));
	}

	@Test
	public void loginGivesTheServersUserAndTicketAndCancelFails() throws Exception {
		init();
		JSONObject ok = login("alice");
		assertEquals("Success", ok.getString("result"));
		assertTrue(ok.getString("userid").startsWith("4399_"));
		assertTrue(PlatformServer.realNamedUsers.contains(ok.getString("userid")));

		// button2 cancels the login dialog.
		SdkInterface.GHomeLogin();
		click("button2");
		assertEquals("Failed", lua("login").getString("result"));
	}

	@Test
	public void anAccountThatMustActivateEntersACodeFirst() throws Exception {
		init();
		// This is static server state, put back in finally so later tests log in without a code.
		ChannelServer.activationRequired = true;
		try {
			SdkInterface.GHomeLogin();
			type("edit", "newbie");
			click("button1");
			type("gl_et_input_activate", PlatformServer.activationCodes.get(0));
			click("gl_tv_activate_enter_game");
			JSONObject result = realName();
			assertEquals("Success", result.getString("result"));
			assertTrue(PlatformServer.activatedUsers.contains(result.getString("userid")));
		} finally {
			ChannelServer.activationRequired = false;
		}
	}

	@Test
	public void theLoginLimitBlocksOrShowsANotice() throws Exception {
		init();
		String user = login("minor").getString("userid");
		// Logging out first lets the next login show the dialog again.
		SdkInterface.GHomeLogout();
		lua("logout");

		ChannelServer.limitedUsers.put(user, "未成年人22点后不能登录");
		SdkInterface.GHomeLogin();
		type("edit", "minor");
		click("button1");
		Await.until(() -> dialog() != null && String.valueOf(((TextView) view("tv_msg")).getText()).contains("22点"));
		// A block ends the login as Cancel; a notice lets it go on as Success.
		click("bt_get");
		assertEquals("Cancel", lua("login").getString("result"));

		ChannelServer.limitedUsers.remove(user);
		ChannelServer.notices.put(user, "今日还可游戏1小时");
		SdkInterface.GHomeLogin();
		type("edit", "minor");
		click("button1");
		Await.until(() -> dialog() != null && String.valueOf(((TextView) view("tv_msg")).getText()).contains("1小时"));
		click("bt_get");
		assertEquals("Success", lua("login").getString("result"));
	}

	@Test
	public void logoutSwitchAndTheChannelsOwnLogoutReachLua() throws Exception {
		init();
		login("bob");
		SdkInterface.GHomeLogout();
		assertEquals("Success", lua("logout").getString("result"));

		SdkInterface.GHomeSwitchAccount();
		type("edit", "bob");
		click("button1");
		JSONObject switched = lua("switchAccount");
		assertEquals("Success", switched.getString("result"));

		// A switch and a logout started from the channel's own UI, not by the game, also reach
		// Lua.
		OperateCenter.userCenterSwitchAccount("carl");
		JSONObject extend = lua("extendLogin");
		assertFalse(extend.getString("userid").equals(switched.getString("userid")));

		OperateCenter.userCenterLogout();
		assertEquals("Success", lua("logout").getString("result"));
	}

	@Test
	public void aCancelledChannelSwitchReportsAFailure() throws Exception {
		init();
		List<Integer> codes = new ArrayList<Integer>();
		// Called on the channel directly with no token callback; only the switch callback's code
		// is recorded.
		GHome.getInstance().switchAccount(game, null, (code, message, extra) -> codes.add(code));
		click("button2");
		Await.until(() -> !codes.isEmpty());
		assertEquals(Integer.valueOf(-10869608), codes.get(0));
	}

	@Test
	public void payFailsUnpaidAndSucceedsOnceTheOrderIsPaid() throws Exception {
		init();
		login("payer");
		// Both orders fail while the billing stub does not pay.
		SdkInterface.GHomePay("g-1", "2", "p999", "");
		assertEquals("Failed", lua("pay").getString("result"));
		SdkInterface.GHomePay("g-2", "2", "p60", "");
		assertEquals("Failed", lua("pay").getString("result"));

		billingPays(true);
		SdkInterface.GHomePay("g-3", "2", "p300", "{\"GHOME_EXTEND\":\"gift\"}");
		JSONObject paid = lua("pay");
		assertEquals("Success", paid.getString("result"));
		assertEquals("g-3", paid.getString("orderid"));
		// The channel order's key starts with the channel prefix and the game order id, and its
		// platform order must read "1".
		String orderId = ChannelServer.channelOrders.entrySet().stream()
				.filter(e -> e.getKey().startsWith("4399-g-3-")).findFirst().get().getValue();
		assertEquals("1", PlatformServer.orderStatus.get(orderId));
	}

	@Test
	public void roleReportReachesTheServerAndExitAsksFirst() throws Exception {
		init();
		String user = login("roler").getString("userid");
		SdkInterface.GHomeReportRole("2", "r1", "Hero", "12", 2, "East 2");
		Await.until(() -> AccountServer.roles.stream().anyMatch(r -> user.equals(r.get("userId")) && "Hero".equals(r.get("roleName"))));
		SdkInterface.GHomeCreateRole("2", "r1", "Hero", "12", 2, "East 2");
		SdkInterface.GHomeEnterGame();

		// The first exit is cancelled and must send nothing. Only the confirmed one reaches Lua,
		// with command 1005.
		SdkInterface.GHomeExitPage("exit");
		click("button2");
		SdkInterface.GHomeExitPage("exit");
		click("button1");
		JSONObject exit = lua("exitPage");
		assertEquals("1005", exit.getString("doExtendRequestCommand"));
		// Every message before the matched exit message must be free of exitPage.
		for (String message : Cocos2dxLuaJavaBridge.messages.subList(0, seen - 1)) {
			assertFalse(message.contains("exitPage"));
		}
	}

	@Test
	public void areaProductAndTicketEventsCarryTheServersData() throws Exception {
		init();
		String user = login("trader").getString("userid");
		SdkInterface.GHomeLoginArea("2");
		Await.until(() -> "2".equals(PlatformServer.userAreas.get(user)));
		SdkInterface.GHomeGetAreaConfig();
		assertEquals("East 2", lua("getAreaConfig").getJSONArray("areas").getJSONObject(1).getString("name"));
		SdkInterface.GHomeGetProductConfig();
		assertEquals("p60", lua("getProductConfig").getJSONArray("products").getJSONObject(0).getString("productId"));
		SdkInterface.GHomeGetTicket("2");
		JSONObject ticket = lua("getTicket");
		assertEquals("Success", ticket.getString("result"));
		assertTrue(PlatformServer.tickets.containsKey(ticket.getString("ticket")));

		// A data value that is not a JSON object, or no data at all, is reported as "Faild", spelt
		// as sent.
		HashMap<String, String> broken = new HashMap<String, String>();
		broken.put("data", "[]");
		SdkCallBack.getProductfigCallBack(0, "", broken);
		assertEquals("Faild", lua("getProductConfig").getString("result"));
		SdkCallBack.getProductfigCallBack(0, "", new HashMap<String, String>());
		assertEquals("Faild", lua("getProductConfig").getString("result"));
	}

	@Test
	public void queriesAnswerFromTheChannel() {
		// These are answered without init or login.
		assertEquals("G89", SdkInterface.GetChannelCode());
		assertFalse(SdkInterface.IsGHomePlatform());
		assertEquals(null, SdkInterface.getChannelSplashName());
		assertEquals(0, SdkInterface.GetUpgradeCode());
		assertEquals(game.getFilesDir().getAbsolutePath(), SdkInterface.getCocos2dxWritablePath());
	}

	/** The device: external storage mounted with room, and the player on wifi, mobile (Wi-Fi switched on, not connected) or none. */
	private void device(String network) {
		// 262144 free blocks is far more than the 200 KiB file needs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connection(ConnectivityManager.TYPE_WIFI, network.equals("wifi"));
		NetworkInfo mobile = connection(ConnectivityManager.TYPE_MOBILE, network.equals("mobile"));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Wi-Fi wins when connected, then mobile; with neither there is no active network.
		shadowOf(cm).setActiveNetworkInfo(wifi.isConnected() ? wifi : mobile.isConnected() ? mobile : null);
	}

	private static NetworkInfo connection(int type, boolean connected) {
		// Available is always true, so Wi-Fi reads as switched on even when not connected.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** The upgrade server's latest version (this app is 0.24, code 96), with a file of its own. */
	private void latest(String version, int code, boolean forced) {
		// Version 0.24 with code 96 matches the app and means no update.
		UpgradeServer.latestVersion = version;
		UpgradeServer.latestVersionCode = code;
		UpgradeServer.forced = forced;
		UpgradeServer.down = false;
		UpgradeServer.file = new byte[200 * 1024];
		// Seeded by the version code, so each run gets the same bytes and each version gets
		// different ones.
		new Random(code).nextBytes(UpgradeServer.file);
	}

	/** Waits for the upgrade dialog with this message. */
	private void upgradeDialog(String message) {
		Await.until(() -> dialog() != null && dialog().findViewById(android.R.id.message) != null
				&& message.equals(String.valueOf(((TextView) dialog().findViewById(android.R.id.message)).getText())));
	}

	/**
	 * Runs the main thread a task at a time, noting each progress dialog's progress, until the installer
	 * is started for the downloaded file of this version; that file holds the server's bytes.
	 */
	private Intent installs(String version, List<Integer> progress) throws Exception {
		File apk = new File(CommonUtility.getStoreageDir() + "Woool" + version + ".apk");
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// At most 2000 rounds. An idle main thread sleeps 5 ms so the download thread can post, up
		// to 10 seconds of waiting in all.
		for (int i = 0; i < 2000; i++) {
			for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
				if (Intent.ACTION_VIEW.equals(next.getAction())) {
					assertEquals(apk.getPath(), next.getData().getPath());
					// The saved apk must hold exactly the server's bytes.
					assertArrayEquals(UpgradeServer.file, Files.readAllBytes(apk.toPath()));
					return next;
				}
			}
			if (main.isIdle()) {
				Thread.sleep(5);
			} else {
				main.runOneTask();
				// Progress is read after every task so that values between 0 and 100 are caught.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof ProgressDialog) {
						progress.add(((ProgressDialog) d).getProgress());
					}
				}
			}
		}
		throw new AssertionError("no installer");
	}

	@Test
	public void upgradeWithNoUpdateGoesOnToLogin() throws Exception {
		init();
		device("wifi");
		latest("0.24", 96, false);
		SdkInterface.Upgrade(0);
		view("edit");
	}

	@Test
	public void optionalUpgradeCancelLogsInAndConfirmDownloadsChecksAndInstalls() throws Exception {
		init();
		device("wifi");
		latest("0.25", 97, false);
		SdkInterface.Upgrade(0);
		upgradeDialog("发现新版本，是否更新?");
		click("button2");
		view("edit");

		SdkInterface.Upgrade(0);
		upgradeDialog("发现新版本，是否更新?");
		click("button1");
		List<Integer> progress = new ArrayList<Integer>();
		Intent install = installs("0.25", progress);
		// At least one reading strictly between 0 and 100 shows progress was updated during the
		// download.
		assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void onMobileDataThePlayerIsAskedBeforeTheDownload() throws Exception {
		init();
		device("mobile");
		latest("0.26", 98, false);
		SdkInterface.Upgrade(0);
		upgradeDialog("目前为移动网络环境，是否更新?");
		click("button1");
		installs("0.26", new ArrayList<Integer>());
	}

	@Test
	public void aForcedUpgradeHasNoWayAroundAndCancelQuits() throws Exception {
		init();
		device("wifi");
		latest("0.27", 99, true);
		SdkInterface.Upgrade(0);
		upgradeDialog("发现新版本，是否更新?");
		// A forced upgrade hides the cancel button.
		assertEquals(View.GONE, dialog().findViewById(android.R.id.button2).getVisibility());

		device("mobile");
		SdkInterface.Upgrade(1);
		upgradeDialog("目前为移动网络环境，是否更新?");
		// System.exit would end the test's process: a security manager stops it and tells its status
		System.setSecurityManager(new SecurityManager() {
			// Everything else is allowed, including removing this manager in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click("button2");
			// Runs the click's posted work so the exit is reached inside the try.
			shadowOf(Looper.getMainLooper()).idle();
			fail("the game goes on");
		} catch (SecurityException quit) {
			assertEquals("exit 0", quit.getMessage());
		} finally {
			// Removed in every case so later tests run without it.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void failedCheckDownloadOrMd5OfferARetry() throws Exception {
		init();
		device("none");
		latest("0.28", 100, false);
		SdkInterface.Upgrade(0);
		upgradeDialog("网络不可用，请设置好网络后重试！");

		device("wifi");
		// A down server fails the check with error type 4, then the download with its own message;
		// button1 retries each time.
		UpgradeServer.down = true;
		click("button1");
		upgradeDialog("错误类型：4");
		UpgradeServer.down = false;
		click("button1");
		upgradeDialog("发现新版本，是否更新?");
		UpgradeServer.down = true;
		click("button1");
		upgradeDialog("下载出错");

		// the server's file is replaced after the check: it does not match the MD5 the check gave
		UpgradeServer.down = false;
		// checked is kept so the original file can be put back for the last retry.
		byte[] checked = UpgradeServer.file;
		UpgradeServer.file = new byte[checked.length];
		click("button1");
		upgradeDialog("更新文件MD5验证出错");
		UpgradeServer.file = checked;
		click("button1");
		installs("0.28", new ArrayList<Integer>());
	}
}
