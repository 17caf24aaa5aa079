/*
 * Holds a single version string constant, read as Version.VERSION.
 */
package com.galmera.gameplus;

public class Version {

    public static final String VERSION = "4.1.0.20";
}
