/*
 * Stand-in for the repackaged Android support library's ActivityCompat (android.shengqu.v4.app):
 * the one member the channel layer calls, answered by the platform's own permission check.
 */
package android.shengqu.v4.app;

import android.content.Context;

public class ActivityCompat {

    /**
     * Context.checkSelfPermission needs API 23; the support library's version also answers on
     * older releases.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
