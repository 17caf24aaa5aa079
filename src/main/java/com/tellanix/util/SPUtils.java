package com.tellanix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /**
     * Renaming this leaves values saved earlier behind in the old file.
     */
    private static final String GAGENT_SP = "__tellanix";

    public static SharedPreferences getGAgentSP(Context c) {
        return c.getSharedPreferences(GAGENT_SP, Context.MODE_PRIVATE);
    }
}
