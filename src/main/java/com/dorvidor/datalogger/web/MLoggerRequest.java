/*
 * Base class for server requests: it holds the response code strings, query parameter prefixes,
 * endpoint URLs and the general preferences. Subclasses build finalUrl and open it with
 * HTTPHelper.
 */
package com.dorvidor.datalogger.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvidor.datalogger.utils.SharedPrefsUtils;

public abstract class MLoggerRequest {

	public static final String RESP_0201 = "Response Code : 0201";// UserName already registered
	
	public static final String RESP_0202 = "Response Code : 0202";// Registration successful
	
	public static final String RESP_0203 = "Response Code : 0203";// Problem while user registration
	
	public static final String RESP_0204 = "Response Code : 0204";// Missing parameter
	
	
	/**
	 * These two codes are returned unchanged by GetLatestValues.
	 */
	public static final String RESP_0401 = "Response Code : 0401";
	
	public static final String RESP_0402 = "Response Code : 0402";
	
	
	/**
	 * Each prefix starts with "&", so a request reads like "...GetLatest.jsp?&userName=..." after
	 * an endpoint that ends in "?".
	 */
	public static final String UNAME_PAR = "&userName=";
	public static final String PASS_PAR = "&password=";
	
	public static final String EMAIL_PAR = "&email=";
	public static final String ADDR_PAR = "&address=";
	public static final String CONTACT_PAR = "&contactNo=";
	
	/**
	 * Stays null until a subclass sets it; RegisterUser sets it only in setURL.
	 */
	protected String finalUrl = null; 
	
	// The system property mlogger.server, where it is set, points the app at another server (e.g. a stand-in)
	private static final String SERVER = System.getProperty("mlogger.server", "http://203.0.113.10:8080");
	
	/**
	 * Built once, when the class loads, from SERVER.
	 */
	public static final String REGISTER_USER_URL = SERVER + "/mlogger_api_new/jsp/RegisterUser.jsp?";
	
	public static final String GET_LATEST_URL = SERVER + "/mlogger_api_new/jsp/GetLatest.jsp?";
	
	protected SharedPreferences sp_general = null;
	
	public MLoggerRequest(Context c){
		// The preferences are opened here so subclasses can read stored credentials in their
		// constructors.
		sp_general = SharedPrefsUtils.getGeneralPrefs(c);
		
	}
}
