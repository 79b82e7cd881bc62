/*
 * Keeps the current activity and a short history of started activity class names as static state,
 * and starts new screens from the current one. Each activity's onStart registers itself through
 * setCurrentActivity, so every startActivity call needs a non-null currentActivity.
 */
package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.brabemex.smsapp.bean.SysData;
import com.pl.data.MyTools;

import java.util.ArrayList;
import java.util.List;

public class MyActivityManager {
	
	private static Activity currentActivity;
	
	private static List<String> historyActivityNames = new ArrayList<String>();
	
	public static final int NO_FLAG = -1;

	private MyActivityManager() {
		
	}
	public static void setCurrentActivity(Activity currentActivity) {
		MyActivityManager.currentActivity = currentActivity;
		// Each onStart appends an entry, so a screen started twice appears twice; above 10 entries
		// the oldest is dropped.
		historyActivityNames.add(currentActivity.getClass().getName());
		// lastPage is saved for every screen except the splash screen.
		if(currentActivity.getClass() != SplashActivity.class) {
			SysData.getKeyValue().saveString("lastPage", currentActivity.getClass().getName());
		}
		if(historyActivityNames.size() > 10) {
			historyActivityNames.remove(0);
		}
	}
	
	public static void finishCurrent(boolean isFinish) {
		if(isFinish) {
			currentActivity.finish();
			// Cleared after finishing so that finish(Activity) ignores later calls for the same
			// screen.
			MyActivityManager.currentActivity = null;
		}
	}
	public static void finish(Activity activity) {
		if(currentActivity != null && currentActivity == activity) {
			finishCurrent(true);
		}
	}
	public static void backToPrevious() {
		backToPrevious(true);
	}
	
	public static Activity getCurrentActivity() {
		return currentActivity;
	}
	
	public static void backToPrevious(boolean isFinishCurrent) {
		if(historyActivityNames.size() > 1) {
			// The last entry is the current screen, so the one before it is the previous screen;
			// with one entry or none, nothing happens.
			String purposeClassName = historyActivityNames.get(historyActivityNames.size() - 2);
			startActivity(MyTools.getClassFromName(purposeClassName), NO_FLAG, isFinishCurrent);
		}
	}
	
	
	public static void startActivity(Class<?> purposeClass, int flag, boolean isFinishCurrent) {
		
		Intent intent = new Intent(currentActivity, purposeClass);
		if(flag != NO_FLAG) {
			intent.setFlags(flag);
		}
		
		currentActivity.startActivity(intent);
		
		finishCurrent(isFinishCurrent);
	}
	
	public static void startActivity(Class<?> purposeClass, boolean isFinishCurrent) {
		MyActivityManager.startActivity(purposeClass, NO_FLAG, isFinishCurrent);
	}
	
	public static void startActivity(Class<?> purposeClass) {
		MyActivityManager.startActivity(purposeClass, NO_FLAG, false);
	}
	
	public static void startActivity(String purposeClassName, int flag, boolean isFinishCurrent) {
		MyActivityManager.startActivity(MyTools.getClassFromName(purposeClassName), flag, isFinishCurrent);
	}
}
