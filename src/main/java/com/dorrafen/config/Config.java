/*
 * Mutable static settings: three boolean flags, a source id string and a key name.
 */
package com.dorrafen.config;

public class Config {
	public static boolean isDebug = false;
	public static boolean isTest = false;
	public static String sourceId = "0";
	public static boolean isEnabled=true;
	public static String remainKey = "isRemain";
}
