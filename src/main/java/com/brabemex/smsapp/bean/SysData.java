/*
 * Keeps app-wide settings in static fields that every screen shares. The private constructor runs
 * only through getSysInstance, and it loads the stored values from MyKeyValues into those fields.
 * Setters that write through to the store need keyValue, so getSysInstance must run first or those
 * calls throw NullPointerException. setAlarmHost ties three things together: the chosen host, the
 * stored default-host number, and the rtu model that fits the host's device type.
 */
package com.brabemex.smsapp.bean;

import android.content.Context;
import android.os.Environment;

import com.brabemex.smsapp.R;
import com.pl.android.PlAndroidTool;
import com.pl.data.MyTools;

import java.util.ArrayList;
import java.util.List;

public class SysData {

	public static final String LASTPAGE_KEY = "lastPage";
	public static final String USECARD2SENDSMS_KEY = "useCard2SendSms";
	// 中文、英语、俄语
	private static String[][] languages;
	private static boolean firstBoot = true, onlyUnreadSms;
	private static boolean setDefHostFlag;
	private static MyKeyValues keyValue;
	/**
	 * runMode is loaded from the store under "RUNMODE_KEY" in the constructor. No setter here
	 * writes it back.
	 */
	public static final int RUN_MODE_SMS = 1, RUN_MODE_TEST = 2;
	public static int runMode = RUN_MODE_SMS;

	// 存储路径
	public static final String CONFIGFILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ComWinTop/rtu/"
			+ "settings.xls", SMSSAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ComWinTop/rtu/" + "sms/";

	private static AlarmHost alarmHost;
	private static String language;
	public static PhoneCommand phoneCommand;
	private static CWTRTU rtu;
	private static SysData sysData;
	private static boolean sendSmsConfirm = true, displaySms = true, sendSmsBySysApp, isPrmptNoResponse = true,
			isUseExcelConfig = true;

	public static boolean isUseExcelConfig() {
		return isUseExcelConfig;
	}

	public static void setUseExcelConfig(boolean isUseExcelConfig) {
		SysData.isUseExcelConfig = isUseExcelConfig;
	}

	/**
	 * When SMS goes through the system app, this reports false whatever sendSmsConfirm holds.
	 */
	public static boolean isSendSmsConfirm() {
		if (sendSmsBySysApp) {
			return false;
		} else {
			return sendSmsConfirm;
		}

	}

	public static void setSendSmsConfirm(boolean sendSmsConfirm) {
		SysData.sendSmsConfirm = sendSmsConfirm;
		keyValue.saveBoolean(StringValue.KEY_SENDSMSCONFIRM, sendSmsConfirm);
	}

	public static boolean isDisplaySms() {
		return displaySms;
	}

	public static void setDisplaySms(boolean displaySms) {
		SysData.displaySms = displaySms;
	}

	public static boolean isSendSmsBySysApp() {
		return sendSmsBySysApp;
	}

	public static void setSendSmsBySysApp(boolean sendSmsBySysApp) {
		SysData.sendSmsBySysApp = sendSmsBySysApp;
	}

	/**
	 * Lazy and unsynchronized. The first call loads the stored settings into the static fields.
	 */
	public static SysData getSysInstance() {
		if (sysData == null) {
			sysData = new SysData();
		}

		return sysData;
	}

	/**
	 * A public shared mutable list; callers add and read from it directly.
	 */
	public static List<MySmsMessage> sentSmsList = new ArrayList<MySmsMessage>();

	// 显示字符串的数组
	public void initData(Context context) {

		initResourceData(context);

	}

	private static void initResourceData(Context context) {
		// 取资源里的数组
		languages = new String[2][];
		languages[0] = new String[] { "EN", "ZH", "RU" };
		languages[1] = new String[] { context.getString(R.string.lan_en_v), context.getString(R.string.lan_cn_v),
				context.getString(R.string.lan_ru_v) };
	}

	/**
	 * Each stored lookup defaults to the field's current value, so a missing key keeps the
	 * initializer. setDefHostFlag is not stored as a boolean; it is true only when an
	 * "alarmHostNumber" string exists.
	 */
	private SysData() {
		packageName = R.class.getPackage().getName();

		keyValue = MyKeyValues.getInstance();
		firstBoot = keyValue.getBoolean("firstBoot", firstBoot);
		setDefHostFlag = keyValue.getString("alarmHostNumber", null) != null;
		onlyUnreadSms = keyValue.getBoolean("onlyUnreadSms", onlyUnreadSms);
		sendSmsConfirm = keyValue.getBoolean(StringValue.KEY_SENDSMSCONFIRM, sendSmsConfirm);
		useCard2SendSms = keyValue.getBoolean(USECARD2SENDSMS_KEY, useCard2SendSms);
		isPrmptNoResponse = keyValue.getBoolean("isPrmptNoResponse", isPrmptNoResponse);
		runMode = keyValue.getInt("RUNMODE_KEY", runMode);
	}

	public boolean isFirstBoot() {
		return firstBoot;
	}

	public static void setFirstBoot(boolean firstBoot) {
		SysData.firstBoot = firstBoot;
		keyValue.saveBoolean("firstBoot", firstBoot);
	}

	/**
	 * The value is cached after the first read. With nothing stored it falls back to the system
	 * language. Needs keyValue to be set.
	 */
	public static String getLanguage() {
		if (language == null) {
			language = keyValue.getString("language", MyTools.getSystemLanguage());
		}

		return language;
	}

	/**
	 * An instance field that is never persisted, unlike the static flags.
	 */
	private boolean saveSendSms = true;

	public boolean isSaveSendSms() {
		return saveSendSms;
	}

	public void setSaveSendSms(boolean saveSendSms) {
		this.saveSendSms = saveSendSms;
	}

	/**
	 * The language is saved and applied first, and then languages is rebuilt, so the display names
	 * come from the new locale's resources.
	 */
	public static void setLanguage(Context context, String language) {
		SysData.language = language;
		MyKeyValues.getInstance().saveString("language", language);

		PlAndroidTool.changeLanguage(context, language);
		initResourceData(context);
	}

	public static String[][] getLanguages() {
		return languages;
	}

	/**
	 * Only the language is persisted, through setLanguage; the other flags change in memory only.
	 * Because sendSmsBySysApp becomes true, isSendSmsConfirm then returns false.
	 */
	public static void setDefault(Context context) {
		alarmHost = null;
		phoneCommand = null;

		setLanguage(context, MyTools.getSystemLanguage());

		firstBoot = true;
		SysData.sendSmsConfirm = true;

		setDefHostFlag = false;

		onlyUnreadSms = false;
		sendSmsBySysApp = true;
	}

	public static boolean isSetDefHostFlag() {
		return setDefHostFlag;
	}

	/**
	 * true requires a non-null alarmHost whose number is stored. false deletes the key, so the
	 * next constructor load reads the flag as false.
	 */
	public static void setSetDefHostFlag(boolean setDefHostFlag) {
		SysData.setDefHostFlag = setDefHostFlag;
		if (setDefHostFlag) {
			keyValue.saveString("alarmHostNumber", alarmHost.getHostNumber());
		} else {
			keyValue.deleteKeyValue("alarmHostNumber");
		}
	}

	public static boolean isOnlyUnreadSms() {
		return onlyUnreadSms;
	}

	public static void setOnlyUnreadSms(boolean onlyUnreadSms) {
		SysData.onlyUnreadSms = onlyUnreadSms;
		keyValue.saveBoolean("onlyUnreadSms", onlyUnreadSms);
	}

	public static void setRtu(CWTRTU rtu) {
		SysData.rtu = rtu;
	}

	public static CWTRTU getRtu() {
		return rtu;
	}

	/**
	 * W20APP_FLAG is not read anywhere in this class.
	 */
	public static boolean W20APP_FLAG = false, useCard2SendSms = false;// 默认用主卡发短信

	public static boolean isUseCard2SendSms() {
		return useCard2SendSms;
	}

	public static void setUseCard2SendSms(boolean useCard2SendSms) {
		SysData.useCard2SendSms = useCard2SendSms;
		keyValue.saveBoolean(USECARD2SENDSMS_KEY, useCard2SendSms);
	}

	public static AlarmHost getAlarmHost() {
		return alarmHost;
	}

	/**
	 * alarmHost must be non-null. Re-applying the current flag rewrites the stored number to this
	 * host's number when the flag is true.
	 */
	public static void setAlarmHost(AlarmHost alarmHost) {
		SysData.alarmHost = alarmHost;

		// 修正是否默认主机问题
		setSetDefHostFlag(setDefHostFlag);

		setRtu(CWTRTU.getRTU(alarmHost.getDeviceType()));
	}

	public static MyKeyValues getKeyValue() {
		return keyValue;
	}

	public static String packageName;

}
