package com.galmera.gameplus.utils;

import android.content.Context;

/**
 * Resource lookups by name, as ResourceUtil, plus the text of a string resource.
 */
public class ResourceFinder {

    /**
     * The text of the string resource, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = ResourceUtil.getStringId(context, name);
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    public static int getStyleId(Context context, String name) {
        return ResourceUtil.getStyleId(context, name);
    }

    public static int getId(Context context, String name) {
        return ResourceUtil.getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }
}
