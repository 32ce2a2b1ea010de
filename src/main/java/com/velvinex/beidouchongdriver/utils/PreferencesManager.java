/*
 * A process-wide singleton over one private SharedPreferences file. It stores the logged-in user
 * ID, the is_show_xieyi flag, the last login name, a notice version and a car-number string.
 * Missing keys read back as 0, false or an empty string.
 */
package com.velvinex.beidouchongdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager 
{
	public static final String PREFER_NAME = "sports_cool_prefer";

	private SharedPreferences mPrefer;

	private static PreferencesManager instance;


	private PreferencesManager(Context context) {
		mPrefer = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
	}
	

	/**
	 * synchronized so that only one instance is ever created. The first caller's Context opens the
	 * file, and contexts passed later are ignored.
	 */
	public synchronized static PreferencesManager getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesManager(context);
		}
		return instance;
	}
	
	public void setLoginUserid(int userid) {
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putInt("userid", userid);
		// apply updates memory at once, so getters see the value immediately, and writes to disk
		// in the background.
		editor.apply();
	}

	public int getLoginUserid() {
        int userid = 0;
	    // getInt throws ClassCastException if "userid" holds another type. The catch then
	    // overwrites it with 0 so later reads succeed, and this call returns 0.
	    try {
	        userid = mPrefer.getInt("userid", 0);
        } catch (Exception e) {
	        SharedPreferences.Editor editor = mPrefer.edit();
			editor.putInt("userid", 0);
			editor.apply();
        }
		return userid;
	}

	public void setShowXieyi( boolean xieyi_show ) {
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putBoolean("is_show_xieyi", xieyi_show );
		editor.apply();
	}
	public boolean getShowXieyi() {
	    return mPrefer.getBoolean("is_show_xieyi",false);
	}

	public void setLastLoginUserName(String loginName ) {
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putString("user_name", loginName );
		editor.apply();
	}
	public String getLastLoginUserName() {
		return mPrefer.getString("user_name","");
	}

	public void setNoticeVersion( String text) {
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putString("notice_version", text );
		editor.apply();
	}
	public String getNoticeVersion() {
		return mPrefer.getString("notice_version","");
	}

	public void setTaxiNumbers( String text) {
		SharedPreferences.Editor editor = mPrefer.edit();
		editor.putString("carNumbers", text );
		editor.apply();
	}
	public String getTaxiNumbers() {
		return mPrefer.getString("carNumbers","");
	}

}
