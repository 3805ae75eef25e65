/*
 * Opens the app's two private preference files by name: the login file holds the first-start flag,
 * and the general file holds the credentials read by server requests.
 */
package com.dorvidor.datalogger.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

	public static SharedPreferences getLoginPrefs(Context c){
		return c.getSharedPreferences(Constants.LOGIN_PREFS, Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getGeneralPrefs(Context c){
		return c.getSharedPreferences(Constants.SP_SETTINGS, Context.MODE_PRIVATE);
	}
}
