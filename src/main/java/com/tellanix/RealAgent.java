package com.tellanix;

import android.content.Context;
import android.util.Log;

import com.tellanix.util.GLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Does TellaNix's work. Each record is a JSON object {type, name, ts, extra, dur} appended to the
 * current record file; when an activity pauses, that file is listed as uploadable and every listed
 * record file is posted to UPLOAD_URL. A crash or reportError writes an error file, posted to
 * UPLOAD_ERROR_URL_PREFIX + GAPP_ID (a crash's at the next init). Files go once the server answers
 * code 0. Until init, records are kept only once a call has given a Context.
 */
class RealAgent implements RecordSaver, CrashListener {
    private static final String TAG = "TellaNix";
    private static boolean showReport = false;

    private final DurationManager durations = DurationManager.getInstance();
    private final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private final Map<String, Map<String, String>> kvEvents = new HashMap<>();
    private Context context;
    private String recordFile;
    private int fileCount;

    static void setShowReport(boolean show) {
        showReport = show;
    }

    void init(Context c) {
        context = c.getApplicationContext();
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            new CrashHandler().init(this);
        }
        upload();
        uploadErrors();
    }

    void onCreate(Object ctx) {
        onCreate(ctx, null);
    }

    void onCreate(Object ctx, Map<String, String> map) {
        remember(ctx);
        save(6, "onCreate", System.currentTimeMillis(), controller(ctx, map), 0);
    }

    void onDestroy(Object ctx) {
        onDestroy(ctx, null);
    }

    void onDestroy(Object ctx, Map<String, String> map) {
        remember(ctx);
        save(6, "onDestroy", System.currentTimeMillis(), controller(ctx, map), 0);
    }

    void onResume(Object ctx) {
        onResume(ctx, null);
    }

    void onResume(Object ctx, Map<String, String> map) {
        remember(ctx);
        durations.startContext(ctx, kv(map));
    }

    void onPause(Object ctx) {
        onPause(ctx, null);
    }

    void onPause(Object ctx, Map<String, String> map) {
        remember(ctx);
        long dur = durations.endContext(ctx, kv(map));
        if (dur >= 0) {
            save(6, "onPause", System.currentTimeMillis(), controller(ctx, map), dur);
        }
        if (ctx instanceof Context) {
            upload();
        }
    }

    void onEvent(Context ctx, String event) {
        onEvent(ctx, event, null, null);
    }

    void onEvent(Context ctx, String event, String tag) {
        onEvent(ctx, event, tag, null);
    }

    void onEvent(Context ctx, String event, Map<String, String> kvs) {
        onEvent(ctx, event, null, kvs);
    }

    void onEvent(Context ctx, String event, String tag, Map<String, String> kvs) {
        remember(ctx);
        save(10, event, System.currentTimeMillis(), extra(tag, kvs), 0);
    }

    void onEventStart(Context ctx, String event) {
        remember(ctx);
        durations.startEvent(event);
    }

    void onEventStart(Context ctx, String event, String tag) {
        remember(ctx);
        durations.startEvent(event, tag);
    }

    void onEventEnd(Context ctx, String event) {
        remember(ctx);
        long dur = durations.endEvent(event);
        if (dur >= 0) {
            save(10, event, System.currentTimeMillis(), null, dur);
        }
    }

    void onEventEnd(Context ctx, String event, String tag) {
        remember(ctx);
        long dur = durations.endEvent(event, tag);
        if (dur >= 0) {
            save(10, event, System.currentTimeMillis(), tag, dur);
        }
    }

    void onKVEventStart(Context ctx, String event, Map<String, String> kvs, String tag) {
        remember(ctx);
        synchronized (kvEvents) {
            kvEvents.put(event + ":" + tag, kvs);
        }
        durations.startEvent(event, tag);
    }

    void onKVEventEnd(Context ctx, String event, String tag) {
        remember(ctx);
        Map<String, String> kvs;
        synchronized (kvEvents) {
            kvs = kvEvents.remove(event + ":" + tag);
        }
        long dur = durations.endEvent(event, tag);
        if (dur >= 0) {
            save(10, event, System.currentTimeMillis(), extra(tag, kvs), dur);
        }
    }

    void onPageStart(String page) {
        durations.startPage(page);
    }

    void onPageEnd(String page) {
        long dur = durations.endPage(page);
        if (dur >= 0) {
            save(8, page, System.currentTimeMillis(), null, dur);
        }
    }

    void reportError(Context ctx, String errorMsg) {
        remember(ctx);
        writeError(errorMsg);
        uploadErrors();
    }

    void reportError(Context ctx, Throwable e) {
        reportError(ctx, Log.getStackTraceString(e));
    }

    @Override
    public void onAppCrash(Throwable e) {
        durations.endAll(this);
        writeError(Log.getStackTraceString(e));
        closeRecordFile();
    }

    @Override
    public void save(int type, String name, long ts, String extra, long dur) {
        if (context == null) {
            GLog.e(TAG, "record [" + name + "] dropped: no context yet");
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", type).put("name", name).put("ts", ts).put("extra", extra).put("dur", dur);
        } catch (JSONException e) {
            GLog.e(TAG, "record [" + name + "]: " + e);
            return;
        }
        synchronized (this) {
            if (recordFile == null) {
                recordFile = ts + "_" + (fileCount++);
            }
            FileHelper.saveRecord(record.toString(), new File(FileHelper.getRecordDir(context), recordFile));
        }
        if (showReport) {
            Log.i(TAG, "record " + record);
        }
    }

    private void remember(Object ctx) {
        if (context == null && ctx instanceof Context) {
            context = ((Context) ctx).getApplicationContext();
        }
    }

    private static String kv(Map<String, String> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    private static String controller(Object ctx, Map<String, String> map) {
        return ctx.getClass().getName() + (map == null ? "" : kv(map));
    }

    // The tag alone, or {"tag":..,"kvs":{..}} when there are key-values.
    private static String extra(String tag, Map<String, String> kvs) {
        if (kvs == null) {
            return tag;
        }
        try {
            return new JSONObject().put("tag", tag).put("kvs", new JSONObject(kvs)).toString();
        } catch (JSONException e) {
            return tag;
        }
    }

    private synchronized void closeRecordFile() {
        if (recordFile != null) {
            FileHelper.addToSp(context, 0, recordFile);
            recordFile = null;
        }
    }

    private void writeError(String text) {
        if (context == null) {
            GLog.e(TAG, "error dropped: no context yet");
            return;
        }
        synchronized (this) {
            String name = "e" + System.currentTimeMillis() + "_" + (fileCount++);
            FileWriter out = null;
            try {
                out = new FileWriter(new File(FileHelper.getErrorRecordDir(context), name));
                out.write(text);
            } catch (IOException e) {
                GLog.e(TAG, "error file: " + e);
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            FileHelper.addToSp(context, 1, name);
        }
    }

    private void upload() {
        if (context == null) {
            return;
        }
        closeRecordFile();
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                post(0, TellaNixConfig.UPLOAD_URL, FileHelper.getRecordDir(context));
            }
        });
    }

    private void uploadErrors() {
        if (context == null || TellaNixConfig.UPLOAD_ERROR_URL_PREFIX == null) {
            return;
        }
        final String url = TellaNixConfig.UPLOAD_ERROR_URL_PREFIX + TellaNixConfig.GAPP_ID;
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                post(1, url, FileHelper.getErrorRecordDir(context));
            }
        });
    }

    // Posts each listed file of the type (0 records, 1 errors) and removes those the server took.
    private void post(int type, String url, File dir) {
        if (url == null) {
            return;
        }
        List<String> names;
        synchronized (this) {
            names = FileHelper.getCanUploadExistsFile(context, type);
        }
        List<String> processed = new ArrayList<>();
        for (String name : names) {
            try {
                String text = read(new FileInputStream(new File(dir, name)));
                JSONObject body = new JSONObject().put("gappid", TellaNixConfig.GAPP_ID).put("rappid", TellaNixConfig.RAPP_ID);
                if (type == 0) {
                    // the file holds ",record" lines: a JSON array without its brackets
                    body.put("records", new JSONArray("[" + text.substring(1) + "]"));
                } else {
                    body.put("file", name).put("error", text);
                }
                String answer = postJson(url, body.toString());
                GLog.d(TAG, "upload " + name + " to " + url + ": " + answer);
                if (showReport) {
                    Log.i(TAG, "report " + body + " -> " + answer);
                }
                if (answer != null && new JSONObject(answer).optInt("code", -1) == 0) {
                    processed.add(name);
                }
            } catch (IOException e) {
                GLog.e(TAG, "upload " + name + " to " + url + " failed: " + e);
            } catch (JSONException e) {
                GLog.e(TAG, "upload " + name + " to " + url + " failed: " + e);
            }
        }
        synchronized (this) {
            FileHelper.removeRecordFilesAndClearSp(context, type, processed);
        }
    }

    // The answer's body, or null when the status is not 200.
    private static String postJson(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
