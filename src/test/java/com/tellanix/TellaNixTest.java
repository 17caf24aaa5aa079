package com.tellanix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Await;
import server.ReportServer;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TellaNixTest {
    private static final String REPORT = "https://api.gamesdk.example/tellanix/report";
    private static final String ERROR = "https://api.gamesdk.example/tellanix/error/";
    private static final String ANR = "https://api.gamesdk.example/tellanix/anr";
    private Activity activity;

    @Before
    public void start() throws Exception {
        StubServer.start();
        // The server's lists are static and shared by all tests.
        ReportServer.reports.clear();
        ReportServer.errors.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Each record as "type name extra". */
    private static List<String> records(JsonObject report) {
        List<String> out = new ArrayList<>();
        JsonArray records = report.getAsJsonArray("records");
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            // Every record, events and pages alike, carries a duration that is never negative.
            assertTrue(r.get("dur").getAsLong() >= 0);
            // A record without extra shows as "-".
            out.add(r.get("type").getAsInt() + " " + r.get("name").getAsString() + " " + (r.has("extra") ? r.get("extra").getAsString() : "-"));
        }
        return out;
    }

    @Test
    public void eventsAndDurationsAreSavedThenUploadedAndRemovedOnceAccepted() throws Exception {
        TellaNix.init(activity, "g1", "r1", REPORT, ERROR, ANR);
        Map<String, String> kvs = new HashMap<>();
        kvs.put("level", "3");
        Fragment bag = new Fragment();
        TellaNix.onResume(activity);
        TellaNix.onEvent(activity, "open");
        TellaNix.onEvent(activity, "buy", "shop");
        TellaNix.onEvent(activity, "buy", "shop", kvs);
        TellaNix.onEvent(activity, "level", kvs);
        TellaNix.onKVEventStart(activity, "fight", kvs, "f1");
        TellaNix.onKVEventEnd(activity, "fight", "f1");
        TellaNix.onPageStart("map");
        TellaNix.onPageEnd("map");
        TellaNix.onResume(bag);
        TellaNix.onPause(bag);
        // Nothing is uploadable before the activity pauses.
        assertEquals(0, FileHelper.getCanUploadExistsFile(activity, 0).size());
        TellaNix.onPause(activity);

        // The record folder is empty once the accepted report's files are removed.
        Await.until(() -> ReportServer.reports.size() == 1 && FileHelper.getRecordDir(activity).list().length == 0);
        JsonObject report = ReportServer.reports.get(0);
        assertEquals("g1", report.get("gappid").getAsString());
        assertEquals("r1", report.get("rappid").getAsString());
        // One tag stays plain text, while kvs make the extra JSON. Fragment and activity pauses
        // both show as onPause with their class, the fragment first because it paused first.
        assertEquals(Arrays.asList(
                "10 open -",
                "10 buy shop",
                "10 buy {\"tag\":\"shop\",\"kvs\":{\"level\":\"3\"}}",
                "10 level {\"kvs\":{\"level\":\"3\"}}",
                "10 fight {\"tag\":\"f1\",\"kvs\":{\"level\":\"3\"}}",
                "8 map -",
                "6 onPause android.support.v4.app.Fragment",
                "6 onPause android.app.Activity"), records(report));
    }

    @Test
    public void recordsTheReportUrlRefusesStayListedAndGoWithTheNextUpload() throws Exception {
        // This URL is refused, so the first session's records stay on disk until setReportUrl
        // gives one that accepts.
        TellaNix.init(activity, "g4", "r4", "https://api.gamesdk.example/tellanix/none", ERROR, ANR);
        TellaNix.onEvent(activity, "first");
        TellaNix.onResume(activity);
        TellaNix.onPause(activity);
        TellaNix.setReportUrl(REPORT, ERROR, ANR);
        TellaNix.onEvent(activity, "second");
        TellaNix.onResume(activity);
        TellaNix.onPause(activity);

        Await.until(() -> ReportServer.reports.size() == 2 && FileHelper.getRecordDir(activity).list().length == 0);
        // The kept records go as their own report, ahead of the second session's.
        assertEquals(Arrays.asList("10 first -", "6 onPause android.app.Activity"), records(ReportServer.reports.get(0)));
        assertEquals(Arrays.asList("10 second -", "6 onPause android.app.Activity"), records(ReportServer.reports.get(1)));
    }

    @Test
    public void crashIsWrittenToAnErrorFileThePreviousHandlerRunsAndTheNextStartUploadsIt() throws Exception {
        // The default handler is process-wide. The test installs its own to see the crash passed
        // on, and restores the original.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        try {
            TellaNix.init(activity, "g2", "r2", REPORT, ERROR, ANR);
            TellaNix.onResume(activity);
            TellaNix.onEventStart(activity, "boss", "b1");
            TellaNix.onPageStart("arena");
            IllegalStateException boom = new IllegalStateException("boom");
            // Calls the installed handler directly, so the test thread is not ended.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(Arrays.asList(boom), previous);
            assertEquals(1, FileHelper.getCanUploadExistsFile(activity, 1).size());

            // A second init stands for the next start. It uploads the error file and the records
            // saved at the crash.
            TellaNix.init(activity, "g2", "r2", REPORT, ERROR, ANR);
            Await.until(() -> ReportServer.errors.size() == 1 && ReportServer.reports.size() == 1
                    && FileHelper.getErrorRecordDir(activity).list().length == 0);
            assertTrue(ReportServer.errors.get(0).get("error").getAsString().startsWith("java.lang.IllegalStateException: boom\n"));
            // the durations still open at the crash are saved, tagged events and screens named plainly
            List<String> records = records(ReportServer.reports.get(0));
            assertTrue(records.toString(), records.contains("10 boss b1"));
            assertTrue(records.toString(), records.contains("8 arena -"));
            assertTrue(records.toString(), records.contains("6 onPause android.app.Activity"));
            assertEquals(0, FileHelper.getCanUploadExistsFile(activity, 1).size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TellaNix")) {
            // Timestamps change each run, so ts is shown as 0.
            out.add((item.type == Log.DEBUG ? "D " : item.type == Log.INFO ? "I " : "? ") + item.msg.replaceAll("\"ts\":\\d+", "\"ts\":0"));
        }
        return out;
    }

    @Test
    public void loggingAndShowReportSwitchWhatIsLogged() throws Exception {
        TellaNix.init(activity, "g3", "r3", REPORT, ERROR, ANR);
        try {
            ShadowLog.clear();
            TellaNix.setLoggingEnabled(true);
            TellaNix.showReport(false);
            TellaNix.onPageStart("shop");
            TellaNix.onPageEnd("shop");
            // Logging alone gives debug lines for pages and no record line.
            assertEquals(Arrays.asList("D startPage[shop]", "D endPage[shop]"), logged());

            ShadowLog.clear();
            TellaNix.setLoggingEnabled(false);
            TellaNix.showReport(true);
            TellaNix.onEvent(activity, "open");
            // showReport alone logs each record at info level.
            assertEquals(Arrays.asList("I record {\"type\":10,\"name\":\"open\",\"ts\":0,\"dur\":0}"), logged());
        } finally {
            // The switches are static; reset them for the other tests.
            TellaNix.setLoggingEnabled(false);
            TellaNix.showReport(false);
        }
    }
}
