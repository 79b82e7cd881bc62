package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brabemex.smsapp.activity.AlarmHostActivity;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.MySmsMessage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.ByteArrayOutputStream;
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
		addHost(name, number, deviceType);
		list = open(new Intent(list, AlarmHostActivity.class));
		ListView lv = (ListView) list.findViewById(R.id.alarmHostListView);
		row(lv, lv.getAdapter().getCount() - 1).findViewById(R.id.alarmHost_name).performClick();
		return next(list);
	}

	/** Saves a host as the add screen would; returns it. */
	public static AlarmHost addHost(String name, String number, String deviceType) {
		AlarmHost host = new AlarmHost();
		host.setHostName(name);
		host.setHostNumber(number);
		host.setDeviceType(deviceType);
		host.add();
		return host;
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

	/** Asserts that the last SMS sent went to number; returns its text. */
	public static String lastSmsTo(String number) {
		assertEquals(number, lastSms().getDestinationAddress());
		return lastSms().getText();
	}

	/** Forgets the last SMS sent: SmsManager's record outlives a test. */
	public static void clearSentSms() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** Forgets the activities started so far without opening them. */
	public static void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first view under root, depth first, showing text or described by it; null when none is. */
	public static View find(View root, String text) {
		if (text.equals(String.valueOf(root.getContentDescription()))
				|| root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view of the screen showing text or described by it; fails when there is none. */
	public static View view(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("no view " + text, v);
		return v;
	}

	/** Clicks v and runs what the click posted. */
	public static void click(View v) {
		v.performClick();
		idle(0);
	}

	/** Clicks the view of the screen showing text or described by it. */
	public static void click(Activity a, String text) {
		click(view(a, text));
	}

	/** The texts of all the screen's text views, depth first. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collectTexts(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collectTexts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectTexts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The text of the text view id on the screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the text view id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the text view id in the dialog. */
	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Row i of the list, as its adapter makes it. */
	public static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The command screen's row (as its adapter makes it) with that name, or null. */
	public static View commandRow(Activity custom, String name) {
		ListView lv = (ListView) custom.findViewById(R.id.list_items);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = row(lv, i);
			TextView label = (TextView) row.findViewById(R.id.name);
			if (label != null && name.equals(label.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** A horizontal swipe across v from fromX to toX. */
	public static void swipe(View v, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
		idle(0);
	}

	/** The text of view id (R.id.alertTitle or R.id.alertText) in the shown alertdialog_layout dialog. */
	public static String dialogText(int id) {
		idle(0);
		return text(ShadowAlertDialog.getLatestAlertDialog(), id);
	}

	/** Answers the shown alertdialog_layout dialog with R.id.alertPositiveBtn or alertNegativeBtn; returns it. */
	public static AlertDialog answer(int button) {
		idle(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(button).performClick();
		idle(0);
		return d;
	}

	/** An SMS arrives: the phone stores it in the inbox, unread, and broadcasts it. */
	public static void receiveSms(String from, String body, long date) {
		smsInStore(from, body, date, 0, 1);
		broadcastSms(from, body);
	}

	/** The phone's SMS_RECEIVED broadcast of one GSM message (the store is left as it is). */
	public static void broadcastSms(String from, String body) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(from, body) });
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		idle(0);
	}

	/** A GSM SMS-DELIVER PDU: no SMSC, the sender's national number, 7-bit text (characters GSM shares with ASCII). */
	public static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0);
		o.write(0x04);
		o.write(from.length());
		o.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			o.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		o.write(0);
		o.write(0);
		o.write(new byte[] { 0x62, 0x21, 0x71, 0x32, 0x54, 0x00, 0x00 }, 0, 7);
		o.write(body.length());
		int acc = 0, bits = 0;
		for (char c : body.toCharArray()) {
			acc |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				o.write(acc & 0xff);
				acc >>>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			o.write(acc);
		}
		return o.toByteArray();
	}
}
