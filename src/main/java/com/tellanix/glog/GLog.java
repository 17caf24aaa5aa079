package com.tellanix.glog;

import android.content.Context;

import com.tellanix.TellaNix;

import java.util.HashMap;
import java.util.Map;

/**
 * Events in the GLog format: values of any type, sent as a TellaNix key-value event with each value
 * as text.
 */
public class GLog {
    /**
     * Keys and values pass through String.valueOf, so null becomes the text "null", and keys with
     * the same text keep the last value. A null params map throws before any event is sent.
     */
    public static void onEvent(Context ctx, String event, Map<?, ?> params) {
        Map<String, String> kvs = new HashMap<>();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            kvs.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        TellaNix.onEvent(ctx, event, kvs);
    }
}
