/*
 * Shared keys and names: two preference file names and their keys, an intent extra key, a font
 * asset name and the pager titles.
 */
package com.dorvidor.datalogger.utils;

public class Constants {

	/**
	 * The login file and the general file are separate preference files, each holding its own keys
	 * listed below.
	 */
	public final static String LOGIN_PREFS = "login_settings";
	public static final String FIRST_START = "first_start";
	public static final String LOGIN_UNAME = "login_uname";
	public static final String LOGIN_PASS = "login_password";
	public static final String REGISTER_FROM_BTN = "RegisterFromButton";
	
	public static final String SP_SETTINGS = "general_settings";
	public static final String SP_UNAME = "uname";
	public static final String SP_PASS = "pass";
	
	
	public static final String LIVE_DATA = "live_data";
	
	public static final String FONT_NAME = "Roboto-Regular.ttf";
	
	/**
	 * Read modulo its length by TitleFragmentAdapter, so it must not be empty.
	 */
	public static final String ViewPagerMenus[] = {"Logger Live"};
	
}
