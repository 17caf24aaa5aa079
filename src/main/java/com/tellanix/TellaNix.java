/*
 * Public static entry point for the analytics agent: every call forwards to one RealAgent, so the
 * whole app shares its state. init copies the report URLs and app ids into TellaNixConfig before
 * starting the agent, so they are in place when agent.init runs. Lifecycle overloads take either
 * an Activity or a support-library Fragment, optionally with a string map, and pass both through
 * unchanged.
 */
package com.tellanix;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.tellanix.util.GLog;

import java.util.Map;

public class TellaNix {

    /**
     * Created during class initialization, before init is called, and shared by every static
     * method.
     */
    private static final RealAgent agent = new RealAgent();
    /**
     * Read only through isDebug; setting it has no other effect in this class.
     */
    private static boolean debug = false;
    /**
     * gid and rid become TellaNixConfig.GAPP_ID and RAPP_ID; the three URLs go through
     * setReportUrl in the order upload, error prefix, ANR.
     */
    public static void init(Context c, String gid, String rid, String url, String url_prefix,String url_anr) {
        setReportUrl(url, url_prefix,url_anr);
        TellaNixConfig.GAPP_ID = gid;
        TellaNixConfig.RAPP_ID = rid;
        agent.init(c);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void onCreate(Activity ctx) {
        agent.onCreate(ctx);
    }

    public static void onCreate(Activity ctx, Map<String, String> map) {
        agent.onCreate(ctx, map);
    }

    public static void onCreate(Fragment ctx) {
        agent.onCreate(ctx);
    }

    public static void onCreate(Fragment ctx, Map<String, String> map) {
        agent.onCreate(ctx, map);
    }

    public static void onDestroy(Activity ctx) {
        agent.onDestroy(ctx);
    }

    public static void onDestroy(Activity ctx, Map<String, String> map) {
        agent.onDestroy(ctx, map);
    }

    public static void onDestroy(Fragment ctx) {
        agent.onDestroy(ctx);
    }

    public static void onDestroy(Fragment ctx, Map<String, String> map) {
        agent.onDestroy(ctx, map);
    }

    /**
     * The onEvent overloads differ only in which of tag and kvs are given; each forwards to the
     * agent overload with the same arguments.
     */
    public static void onEvent(Context ctx, String event) {
        agent.onEvent(ctx, event);
    }

    public static void onEvent(Context ctx, String event, String tag) {
        agent.onEvent(ctx, event, tag);
    }

    public static void onEvent(Context ctx, String event, String tag, Map<String, String> kvs) {
        agent.onEvent(ctx, event, tag, kvs);
    }

    public static void onEvent(Context ctx, String event, Map<String, String> kvs) {
        agent.onEvent(ctx, event, kvs);
    }

    public static void onEventEnd(Context ctx, String event) {
        agent.onEventEnd(ctx, event);
    }

    public static void onEventEnd(Context ctx, String event, String tag) {
        agent.onEventEnd(ctx, event, tag);
    }

    public static void onEventStart(Context ctx, String event) {
        agent.onEventStart(ctx, event);
    }

    public static void onEventStart(Context ctx, String event, String tag) {
        agent.onEventStart(ctx, event, tag);
    }

    public static void onKVEventEnd(Context ctx, String event, String tag) {
        agent.onKVEventEnd(ctx, event, tag);
    }

    /**
     * The argument order differs from onEvent: kvs comes before tag here.
     */
    public static void onKVEventStart(Context ctx, String event, Map<String, String> kvs, String tag) {
        agent.onKVEventStart(ctx, event, kvs, tag);
    }

    /**
     * Page calls take only a name, with no Context.
     */
    public static void onPageEnd(String page) {
        agent.onPageEnd(page);
    }

    public static void onPageStart(String page) {
        agent.onPageStart(page);
    }

    public static void onPause(Activity ctx) {
        agent.onPause(ctx);
    }

    public static void onPause(Activity ctx, Map<String, String> map) {
        agent.onPause(ctx, map);
    }

    public static void onPause(Fragment ctx) {
        agent.onPause(ctx);
    }

    public static void onPause(Fragment ctx, Map<String, String> map) {
        agent.onPause(ctx, map);
    }

    public static void onResume(Activity ctx) {
        agent.onResume(ctx);
    }

    public static void onResume(Activity ctx, Map<String, String> map) {
        agent.onResume(ctx, map);
    }

    public static void onResume(Fragment ctx) {
        agent.onResume(ctx);
    }

    public static void onResume(Fragment ctx, Map<String, String> map) {
        agent.onResume(ctx, map);
    }


    /**
     * An error can be given as a message or as a Throwable.
     */
    public static void reportError(Context ctx, String errorMsg) {
        agent.reportError(ctx,errorMsg);
    }

    public static void reportError(Context ctx, Throwable e) {
        agent.reportError(ctx, e);
    }

    public static void setDebug(boolean debug) {
        TellaNix.debug = debug;
    }

    public static void setLoggingEnabled(boolean enabled) {
        // Toggles GLog output globally, apart from the debug flag.
        GLog.debug = enabled;
    }

    /**
     * Overwrites the static TellaNixConfig URLs, so a later call replaces what init set.
     */
    public static void setReportUrl(String uploadUrl, String uploadUrl_prefix, String uploadUrl_anr) {
        TellaNixConfig.UPLOAD_URL = uploadUrl;
        TellaNixConfig.UPLOAD_ERROR_URL_PREFIX = uploadUrl_prefix;
        TellaNixConfig.UPLOAD_URL_ANR = uploadUrl_anr;
    }

    public static void showReport(boolean show) {
        // A static switch on RealAgent, not on the agent instance.
        RealAgent.setShowReport(show);
    }

}
