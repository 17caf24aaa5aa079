package com.velrizo.sdk;

/**
 * SDK版本号
 *
 */
public class Version {
	
	/**
	 * GHome SDK版本号
	 */
	public static final String VERSION = "5.0.0.20";
}
