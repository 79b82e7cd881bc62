package com.brabemex.smsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.brabemex.smsapp.activity.AlarmHostActivity;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.MySmsMessage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import phone.SmsProvider;

/**
 * The host's part for the tests: a fresh process (the app's static state as at start), the SMS
 * store, one SIM, and the screens as the app starts them.
 */
public final class TestApp {
	private TestApp() {
	}

	/** Static fields as a new process holds them; Robolectric keeps classes loaded between tests. */
	private static final Object[][] STATICS = {
			{ "com.brabemex.smsapp.DatabaseTool", "context", null, "databaseTool", null, "sqlDatabase", null },
			{ "com.brabemex.smsapp.bean.MyKeyValues", "keyValue", null },
			{ "com.brabemex.smsapp.bean.SysData", "languages", null, "firstBoot", true, "onlyUnreadSms", false,
					"setDefHostFlag", false, "keyValue", null, "runMode", 1, "alarmHost", null, "language", null,
					"phoneCommand", null, "rtu", null, "sysData", null, "sendSmsConfirm", true, "displaySms", true,
					"sendSmsBySysApp", false, "isPrmptNoResponse", true, "isUseExcelConfig", true,
					"W20APP_FLAG", false, "useCard2SendSms", false, "sentSmsList", new ArrayList<Object>() },
			{ "com.brabemex.smsapp.activity.MyActivityManager", "currentActivity", null, "historyActivityNames",
					new ArrayList<String>() },
			{ "com.brabemex.smsapp.bean.MySmsMessage", "smsView", null },
			{ "com.brabemex.smsapp.activity.ControlNumberActivity", "controlNumberActivity", null },
			{ "com.brabemex.smsapp.activity.SettingActivity", "lastTouchTime", 0L },
			{ "com.brabemex.smsapp.activity.CustomActivity", "icon_btn", null, "icon_int", 0 },
			{ "com.brabemex.smsapp.activity.SmsListActivity", "smsList", null, "adapter", null, "list", null },
			{ "com.pl.data.MyLogger", "logList", new ArrayList<Object>() }, };

	/** A fresh process with the SMS store and one SIM; call first in every test. */
	public static Application setUp() {
		try {
			for (Object[] row : STATICS) {
				Class<?> c = Class.forName((String) row[0]);
				for (int i = 1; i < row.length; i += 2) {
					Field f = c.getDeclaredField((String) row[i]);
					f.setAccessible(true);
					Object value = row[i + 1] instanceof ArrayList ? new ArrayList<Object>() : row[i + 1];
					if (Modifier.isStatic(f.getModifiers())) {
						f.set(null, value);
					}
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		giveSims(1);
		return RuntimeEnvironment.getApplication();
	}

	public static void giveSims(int... ids) {
		Context app = RuntimeEnvironment.getApplication();
		SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
		List<android.telephony.SubscriptionInfo> infos = new ArrayList<>();
		for (int id : ids) {
			infos.add(SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(infos.size()).buildSubscriptionInfo());
		}
		shadowOf(sm).setActiveSubscriptionInfoList(infos);
	}

	/** Launches the app from its launcher intent and returns the screen the splash opens. */
	public static Activity start() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		idle(2000);
		return next(splash);
	}

	/** Starts the activity that an intent names, as the system would. */
	public static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity that from started last, opened; null when it started none. */
	public static Activity next(Activity from) {
		idle(0);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : open(intent);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Adds a host and logs in to it from the host list; returns the command screen. */
	public static Activity login(String name, String number, String deviceType) {
		Activity list = start();
		AlarmHost host = new AlarmHost();
		host.setHostName(name);
		host.setHostNumber(number);
		host.setDeviceType(deviceType);
		host.add();
		list = open(new Intent(list, AlarmHostActivity.class));
		ListView lv = (ListView) list.findViewById(R.id.alarmHostListView);
		int last = lv.getAdapter().getCount() - 1;
		View row = lv.getAdapter().getView(last, null, lv);
		row.findViewById(R.id.alarmHost_name).performClick();
		return next(list);
	}

	/** Puts a message into the phone's SMS store as the phone would (type 1 inbox, 2 sent). */
	public static void smsInStore(String address, String body, long date, int read, int type) {
		MySmsMessage sms = new MySmsMessage();
		sms.setPhoneNumber(address);
		sms.setBody(body);
		sms.setDate(Long.toString(date));
		sms.setRead(read);
		sms.setType(type);
		sms.saveSMS(RuntimeEnvironment.getApplication(), sms);
	}

	/** The last SMS the app sent through SmsManager, or null. */
	public static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
