/*
 * Stores a version string in MyKeyValues under one key and reads the installed app version through
 * PlAndroidTool; every read and save of the stored value goes through that single key.
 */
package com.brabemex.smsapp;

import android.content.Context;

import com.brabemex.smsapp.bean.MyKeyValues;
import com.pl.android.PlAndroidTool;

/**
 * 数据库版本控制
 */
public class DBVersionControl {

	/**
	 * Shared key for every save and read below, so saveVersion and saveVersionStrs write the same
	 * entry.
	 */
	final String APP_VERSION_KEY = "appVesrion";
	String version;

	public void saveVersion(String version) {
		MyKeyValues.getInstance().saveString(APP_VERSION_KEY, version);
	}

	public String getVersion(Context context) {
		return PlAndroidTool.getVersion(context);
	}

	public String getVersionStrs(Context context) {
		return MyKeyValues.getInstance().getString(APP_VERSION_KEY, null);
	}

	public void saveVersionStrs(Context context, String versionStr) {
		MyKeyValues.getInstance().saveString(APP_VERSION_KEY, versionStr);
	}

	/**
	 * Reads the same entry as getVersionStrs but yields "0" instead of null when nothing has been
	 * saved.
	 */
	public String getLastVersion(Context context) {
		return MyKeyValues.getInstance().getString(APP_VERSION_KEY, "0");
	}

	public void updateDB(Context context, String oldVersion, String newVersion) {
		Float.parseFloat(getLastVersion(context));
		getVersion(context);
	}

	private void addNightSilent() {
	}
}
