package com.tellanix;

/**
 * The app ids and report URLs given to TellaNix.init / setReportUrl. Error files go to
 * UPLOAD_ERROR_URL_PREFIX followed by GAPP_ID.
 */
public class TellaNixConfig {
    /**
     * These are plain static fields. Each is null until set, and one set of values serves the
     * whole process.
     */
    public static String GAPP_ID;
    public static String RAPP_ID;
    public static String UPLOAD_URL;
    public static String UPLOAD_ERROR_URL_PREFIX;
    public static String UPLOAD_URL_ANR;
}
