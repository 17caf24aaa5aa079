package com.nornetia.gameplus.upgrade;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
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
import static org.junit.Assert.assertTrue;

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
		// ShadowStatFs blocks are 4096 bytes, so 50000 available blocks give about 195 MiB free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// UpgradeServer fields are static, so each test sets again the release it offers.
		UpgradeServer.latestVersion = "0.25";
		UpgradeServer.latestVersionCode = 97;
		UpgradeServer.forced = false;
		UpgradeServer.down = false;
	}

	private void check() {
		events.clear();
		upgrade.InitUpgradeAsync(app, recorder);
		// InitUpgradeAsync answers from the background; the first callback ends the wait.
		Await.until(() -> !events.isEmpty());
	}

	private File target() {
		// Woool + latestVersion 0.25 + .apk; the download writes here, as the assertions read this
		// file back.
		return new File(CommonUtility.getStoreageDir() + "Woool0.25.apk");
	}

	private void download(byte[] partial) throws Exception {
		target().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(target())) {
			out.write(partial);
		}
		events.clear();
		upgrade.startUpdate(recorder);
		// && binds tighter than ||, so this stops at an MD5 verdict (not "md5 start") or at a
		// failed finish.
		Await.until(() -> events.stream().anyMatch(e -> e.startsWith("md5 ") && !e.equals("md5 start") || e.startsWith("finish false")));
	}

	@Test
	public void downloadResumesFromThePartFile() throws Exception {
		check();
		download(Arrays.copyOf(UpgradeServer.file, 50000));
		assertEquals("start", events.get(0));
		// A first progress above 50000 shows the download went on from the 50000 bytes on disk,
		// not from 0.
		int first = Integer.parseInt(events.get(1).replaceAll("change (\\d+)/.*", "$1"));
		assertTrue(first > 50000 && first < UpgradeServer.file.length);
		assertEquals("md5 true", events.get(events.size() - 1));
		assertArrayEquals(UpgradeServer.file, Files.readAllBytes(target().toPath()));
	}

	@Test
	public void fileAlreadyDownloadedNeedsNoFreeSpaceForItself() throws Exception {
		check();
		// 10 free blocks are 40960 bytes; with the full file on disk no download starts, only the
		// MD5 check.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
		download(UpgradeServer.file);
		assertEquals(Arrays.asList("md5 start", "md5 true"), events);
	}
}
