/*
 * Stand-in for the outside analytics library's EventLog (com.sqo.eventcollection): the global params
 * it adds to every GLog event, here the device's platform, model and system version.
 */
package com.sqo.eventcollection;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class EventLog {
    public static Map<String, String> getGLogGlobalParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
