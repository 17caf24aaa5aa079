/*
 * Times named spans for contexts, pages and events in one process-wide instance. Each start stores
 * the current time in milliseconds under a prefixed string key; the matching end removes that key
 * and returns the elapsed milliseconds, or -1 when no start exists or the clock went backwards.
 * endAll sends every open span to a RecordSaver in start order, recovering type, name and extra
 * from the key prefixes. All map access runs under the instance monitor.
 */
package com.tellanix;

import com.tellanix.util.GLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DurationManager {
    private static final String KEY_CONTEXT_PREFIX = "__gcontext:";
    private static final String KEY_PAGE_PREFIX = "__gpage:";
    private static final String KEY_EVENT_PREFIX = "__gevent:";
    private static final String KEY_EVENT_TAG_PREFIX = "__gtag:";

    private static volatile DurationManager instance;
    private static final Object lock = new Object();
    private String currentPage;
    private String currentController;
    /**
     * LinkedHashMap keeps keys in first-insertion order, which endAll follows; starting an
     * existing key again overwrites its time but keeps its position.
     */
    private Map<String, Long> map = new LinkedHashMap<>();

    private DurationManager() {
    }

    private long endAndRemove(String key) {
        synchronized (this) {
            if (!map.containsKey(key)) {
                GLog.e("TellaNix", String.format("end[%s] is call without start[%s]", key, key));
                return -1;
            }
            long begin = map.get(key);
            long now = new Date().getTime();
            if (begin > now) {
                GLog.e("TellaNix", String.format("end[%s] is called before start[%s]", key, key));
                return -1;
            }
            map.remove(key);
            return now - begin;
        }
    }

    private String getCtxKey(Object context) {
        return getCtxKey(context, null);
    }

    private String getCtxKey(Object context, String extra) {
        // Keys use the class name, so two live objects of one class with the same extra share a
        // slot and the later start overwrites the earlier. Example: class com.x.Main with extra
        // "a" gives "__gcontext:com.x.Maina".
        return KEY_CONTEXT_PREFIX + context.getClass().getName() + (extra == null ? "" : extra);
    }

    private long getDuration(String key) {
        if (!map.containsKey(key)) {
            GLog.e("TellaNix", String.format("end[%s] is call without start[%s]", key, key));
            return -1;
        }
        long begin = map.get(key);
        long now = new Date().getTime();
        if (begin > now) {
            GLog.e("TellaNix", String.format("end[%s] is called before start[%s]", key, key));
            return -1;
        }
        return now - begin;
    }

    private String getEventKey(String eventName) {
        return KEY_EVENT_PREFIX + eventName;
    }

    private String getEventKey(String eventName, String tag) {
        // Example: eventName "buy" and tag "vip" give "__gevent:buy__gtag:vip", which endAll
        // splits back at the tag marker.
        return KEY_EVENT_PREFIX + eventName + KEY_EVENT_TAG_PREFIX + tag;
    }

    /**
     * Double-checked locking; instance is volatile, so another thread never sees a partly built
     * object.
     */
    static DurationManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DurationManager();
                }
            }
        }
        return instance;
    }

    private String getPageKey(String page) {
        return KEY_PAGE_PREFIX + page;
    }

    private void start(String key) {
        synchronized (this) {
            map.put(key, new Date().getTime());
        }
    }

    // Record types: 6 = controller, 8 = page, 10 = event
    synchronized void endAll(RecordSaver recordSaver) {
        List<String> pending = new ArrayList<>();
        String name, extra;
        int type;
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            String key = entry.getKey();
            pending.add(key);
            // Elapsed time is measured without removal; the key stays in the map until the second
            // loop.
            long duration = getDuration(key);
            long ts = new Date().getTime();
            if (key.startsWith(KEY_CONTEXT_PREFIX)) {
                name = "onPause";
                type = 6;
                // For contexts, the text after the prefix is the class name with any extra
                // appended; it is saved as the extra, under the fixed name onPause.
                extra = key.substring(KEY_CONTEXT_PREFIX.length());
                recordSaver.save(type, name, ts, extra, duration);
            } else if (key.startsWith(KEY_PAGE_PREFIX)) {
                name = key.substring(KEY_PAGE_PREFIX.length());
                type = 8;
                recordSaver.save(type, name, ts, null, duration);
            } else if (key.startsWith(KEY_EVENT_PREFIX)) {
                type = 10;
                if (key.contains(KEY_EVENT_TAG_PREFIX)) {
                    // Splits at the first tag marker, so an event name that itself contains
                    // "__gtag:" is cut short there.
                    name = key.substring(KEY_EVENT_PREFIX.length(), key.indexOf(KEY_EVENT_TAG_PREFIX));
                    extra = key.substring(key.indexOf(KEY_EVENT_TAG_PREFIX) + KEY_EVENT_TAG_PREFIX.length());
                    recordSaver.save(type, name, ts, extra, duration);
                } else {
                    name = key.substring(KEY_EVENT_PREFIX.length());
                    recordSaver.save(type, name, ts, null, duration);
                }
            }
        }
        // Keys are removed after the loop, since removing inside the for-each over entrySet would
        // throw ConcurrentModificationException.
        for (String key : pending) {
            map.remove(key);
        }
    }

    long endContext(Object context) {
        return endContext(context, null);
    }

    long endContext(Object context, String extra) {
        GLog.d("TellaNix", "endContext[" + context + "][" + extra + "]");
        return endAndRemove(getCtxKey(context, extra));
    }

    long endEvent(String eventName) {
        GLog.d("TellaNix", "endEvent: eventName[" + eventName + "]");
        return endAndRemove(getEventKey(eventName));
    }

    long endEvent(String eventName, String tag) {
        GLog.d("TellaNix", "endEvent: eventName[" + eventName + "] tag[" + tag + "]");
        return endAndRemove(getEventKey(eventName, tag));
    }

    long endPage(String page) {
        GLog.d("TellaNix", "endPage[" + page + "]");
        return endAndRemove(getPageKey(page));
    }

    String getCurrentController() {
        return currentController;
    }

    String getCurrentPage() {
        return currentPage;
    }

    void startContext(Object context) {
        startContext(context, null);
    }

    void startContext(Object context, String extra) {
        GLog.d("TellaNix", "startContext[" + context + "][" + extra + "]");
        // currentController is set only on start, and ending a context does not clear it;
        // currentPage behaves the same way.
        currentController = context.getClass().getName();
        start(getCtxKey(context, extra));
    }

    void startEvent(String event) {
        GLog.d("TellaNix", "startEvent: eventName[" + event + "]");
        start(getEventKey(event));
    }

    void startEvent(String eventName, String tag) {
        GLog.d("TellaNix", "startEvent: eventName[" + eventName + "] tag[" + tag + "]");
        start(getEventKey(eventName, tag));
    }

    void startPage(String page) {
        GLog.d("TellaNix", "startPage[" + page + "]");
        currentPage = page;
        start(getPageKey(currentPage));
    }
}
