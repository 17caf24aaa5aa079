package com.nornetia.gameplus.upgrade;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Await;
import server.StubServer;
import server.UpgradeServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final UpgradeUtility upgrade = new UpgradeUtility();
	private final List<String> events = new ArrayList<>();

	/** Records each callback as a short line. */
	private final UpgradeCallback recorder = new UpgradeCallback() {
		public void onDownloadCancel() { events.add("cancel"); }
		public void onDownloadChange(int done, int total) { events.add("change " + done + "/" + total); }
		public void onDownloadFinish(boolean ok, String msg) { events.add("finish " + ok + " " + msg); }
		public void onDownloadStart() { events.add("start"); }
		public void onError(String msg) { events.add("error " + msg); }
		public void onMD5CheckFinish(boolean ok, String msg) { events.add("md5 " + ok); }
		public void onMD5CheckStart() { events.add("md5 start"); }
		public void onUpgradeInfoResult(int result, String msg) { events.add("result " + result); }
	};

	@Before
	public void device() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		UpgradeServer.latestVersion = "0.25";
		UpgradeServer.latestVersionCode = 97;
		UpgradeServer.forced = false;
	}

	private String check() {
		events.clear();
		upgrade.InitUpgradeAsync(app, recorder);
		Await.until(() -> !events.isEmpty());
		return events.get(0);
	}

	private File target() {
		return new File(CommonUtility.getStoreageDir() + "Woool0.25.apk");
	}

	private void download(byte[] partial) throws Exception {
		target().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(target())) {
			out.write(partial);
		}
		events.clear();
		upgrade.startUpdate(recorder);
		Await.until(() -> events.stream().anyMatch(e -> e.startsWith("md5 ") && !e.equals("md5 start") || e.startsWith("finish false")));
	}

	@Test
	public void checkAnswersFromTheVersionAndMetaDataSent() {
		assertEquals("result 2", check());
		assertEquals("0.25", upgrade.getUpdateRet().getLastVersion());
		assertEquals(UpgradeServer.file.length, upgrade.getUpdateRet().getFileSize());
		assertEquals("G89", upgrade.getAppChannelID());
		assertEquals(Integer.valueOf(791000), upgrade.getAppID());
		UpgradeServer.forced = true;
		assertEquals("result 1", check());
		UpgradeServer.latestVersionCode = 96;
		assertEquals("result 0", check());
	}

	@Test
	public void downloadResumesFromThePartFileChecksMd5AndInstalls() throws Exception {
		check();
		int size = UpgradeServer.file.length;
		download(Arrays.copyOf(UpgradeServer.file, 50000));
		assertEquals("start", events.get(0));
		int first = Integer.parseInt(events.get(1).replaceAll("change (\\d+)/.*", "$1"));
		assertTrue(first > 50000 && first < size);
		assertTrue(events.contains("change " + size + "/" + size));
		assertEquals(Arrays.asList("finish true 下载成功完成", "md5 start", "md5 true"), events.subList(events.size() - 3, events.size()));
		assertArrayEquals(UpgradeServer.file, Files.readAllBytes(target().toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(target().getName(), install.getData().getLastPathSegment());
	}

	@Test
	public void corruptOrMissingFileIsReported() throws Exception {
		check();
		download(new byte[50000]);
		assertEquals("md5 false", events.get(events.size() - 1));
		assertFalse(target().exists());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		UpgradeServer.latestVersion = "0.26";
		download(new byte[0]);
		assertEquals(Arrays.asList("start", "finish false 下载出错"), events);
	}

	@Test
	public void mobileDataWithWifiSwitchedOnIsMobile() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo wifiOn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOn);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		assertEquals(2, upgrade.checkNetworkStatus(app, false));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertEquals(1, upgrade.checkNetworkStatus(app, false));
	}
}
