package com.velrizo.sdk.common;

import android.app.Application;

/**
 * Application base of the SDK layer.
 */
public class BaseApplication extends Application {
}
