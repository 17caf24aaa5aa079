/*
 * Holds the common package's version string as a single constant.
 */
package com.velrizo.sdk.common;

public class Version {

    public static final String VERSION = "1.0.0.8";
}
