/*
 * Application class whose behaviour comes entirely from BaseApplication.
 */
package com.velrizo.sdk;

import com.velrizo.sdk.common.BaseApplication;

public class GHomeApplication extends BaseApplication {
}
