package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.brabemex.smsapp.activity.ArmDisarmTSActivity;
import com.brabemex.smsapp.activity.ControlNumberActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.activity.SettingActivity;
import com.brabemex.smsapp.activity.SmsListActivity;

/** J7: the command screen of a logged-in host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CustomActivityTest {
	static final String HOST = "13800138000";

	@Test
	public void listShowsCommandsOfTheDeviceTypeAndAddLast() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		assertEquals("Home", ((TextView) custom.findViewById(R.id.custom_title)).getText().toString());
		assertEquals("[Bind host, State, Input state, Output state, Temperature, Control numbers, Time sync, "
				+ "Output control, Inner temperature, Command list, Add]", names(custom).toString());
	}

	@Test
	public void plainCommandAsksWithItsRemarkAndSendsOnConfirm() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		row(custom, "State").performClick();
		assertEquals("Query the host state", dialogText());
		Object before = TestApp.lastSms();
		answer(R.id.alertNegativeBtn);
		assertSame(before, TestApp.lastSms());
		row(custom, "State").performClick();
		answer(R.id.alertPositiveBtn);
		assertEquals(HOST, TestApp.lastSms().getDestinationAddress());
		assertEquals("DAYRP", TestApp.lastSms().getText());
	}

	@Test
	public void commandWithPageOpensIt() {
		TestApp.setUp();
		// CWTW20 has the arm/disarm delays, so their row is shown and opens its page
		Activity custom = login("CWTW20");
		row(custom, "Arm/disarm delay").performClick();
		assertStarted(custom, ArmDisarmTSActivity.class);
	}

	@Test
	public void armDisarmAndSoundButtonsSendTheirCommands() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		view(custom, "Arm").performClick();
		assertEquals("Arm the host?", dialogText());
		answer(R.id.alertPositiveBtn);
		assertEquals("BF", TestApp.lastSms().getText());
		view(custom, "Disarm").performClick();
		answer(R.id.alertPositiveBtn);
		assertEquals("CF", TestApp.lastSms().getText());
		view(custom, "Sound").performClick();
		answer(R.id.alertPositiveBtn);
		assertEquals("BUZEN1", TestApp.lastSms().getText());
		view(custom, "Sound").performClick();
		answer(R.id.alertNegativeBtn);
		assertEquals("BUZEN0", TestApp.lastSms().getText());
		assertEquals(HOST, TestApp.lastSms().getDestinationAddress());
	}

	@Test
	public void callDialsTheHost() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		view(custom, "Call").performClick();
		Intent call = shadowOf(custom).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:" + HOST), call.getData());
	}

	@Test
	public void freeTextBoxSendsItsText() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		EditText box = (EditText) custom.findViewById(R.id.smsContent_ET);
		Object before = TestApp.lastSms();
		view(custom, "Send").performClick();
		assertEquals("Enter the SMS text", TestApp.lastToast());
		assertSame(before, TestApp.lastSms());
		box.setText("TMPC");
		view(custom, "Send").performClick();
		answer(R.id.alertPositiveBtn);
		assertEquals("TMPC", TestApp.lastSms().getText());
		assertEquals("", box.getText().toString());
	}

	@Test
	public void leftSwipeOver200PixelsOpensTheSmsList() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		View title = custom.findViewById(R.id.customTitleLayout);
		swipe(title, 600, 450);
		assertNull(shadowOf(custom).getNextStartedActivity());
		swipe(title, 600, 350);
		assertStarted(custom, SmsListActivity.class);
	}

	@Test
	public void arrowsOpenThePagesBeside() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		custom.findViewById(R.id.custom_icon_right).performClick();
		assertStarted(custom, SmsListActivity.class);
		custom = TestApp.open(new Intent(custom, CustomActivity.class));
		((ViewGroup) custom.findViewById(R.id.customTitleLayout)).getChildAt(1).performClick();
		assertStarted(custom, ControlNumberActivity.class);
	}

	@Test
	public void optionsKeyOpensSettings() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		View window = custom.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Intent settings = shadowOf(custom).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(CustomActivity.class.getName(), settings.getStringExtra("class"));
		assertTrue(custom.isFinishing());
	}

	@Test
	public void unreadSmsFromTheHostSwitchesTheRightArrow() {
		TestApp.setUp();
		TestApp.smsInStore(HOST, "read", 1000, 1, 1);
		TestApp.smsInStore("13900000000", "other host", 2000, 0, 1);
		Activity custom = login("CWTW30");
		assertEquals(R.drawable.toright, arrow(custom));
		TestApp.smsInStore(HOST, "Armed", 3000, 0, 1);
		custom = TestApp.open(new Intent(custom, CustomActivity.class));
		assertEquals(R.drawable.toright2, arrow(custom));
	}

	@Test
	public void incomingSmsFromTheHostShowsAsToast() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		receive("13900000000", "Not mine");
		assertNotEquals("Not mine", TestApp.lastToast());
		receive(HOST, "System armed");
		assertEquals("System armed", TestApp.lastToast());
	}

	// helpers

	/** The command screen of host "Home"; the host list's permission requests taken off. */
	static Activity login(String deviceType) {
		Activity custom = TestApp.login("Home", HOST, deviceType);
		while (shadowOf(custom).getNextStartedActivity() != null) {
		}
		return custom;
	}

	/** Names of the rows shown, top to bottom. */
	static List<String> names(Activity custom) {
		List<String> names = new ArrayList<>();
		ListView lv = (ListView) custom.findViewById(R.id.list_items);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				names.add(((TextView) v.findViewById(R.id.name)).getText().toString());
			}
		}
		return names;
	}

	/** The shown row with that name, or null (hidden rows are empty views). */
	static View row(Activity custom, String name) {
		ListView lv = (ListView) custom.findViewById(R.id.list_items);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (find(lv.getChildAt(i), name) != null) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** The view showing that text. */
	static View view(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String dialogText() {
		TestApp.idle(0);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertText)).getText().toString();
	}

	static void answer(int button) {
		TestApp.idle(0);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		TestApp.idle(0);
	}

	static void assertStarted(Activity from, Class<?> page) {
		TestApp.idle(0);
		assertEquals(page.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void swipe(View v, int fromX, int toX) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 10, 0));
		TestApp.idle(0);
	}

	private static int arrow(Activity custom) {
		return shadowOf(custom.findViewById(R.id.custom_icon_right).getBackground()).getCreatedFromResId();
	}

	/** The phone's SMS_RECEIVED broadcast of one GSM message. */
	private static void receive(String from, String text) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		TestApp.idle(0);
	}

	/** An SMS-DELIVER PDU: no SMSC, national number, GSM 7-bit text (letters, digits, space). */
	private static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(0);
		o.write(0x04);
		o.write(from.length());
		o.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			o.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		o.write(0);
		o.write(0);
		o.write(new byte[] { 0x62, 0x21, 0x71, 0x32, 0x54, 0x00, 0x00 }, 0, 7);
		o.write(text.length());
		int acc = 0, bits = 0;
		for (char c : text.toCharArray()) {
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
