/*
 * Robolectric tests of the command screen reached by logging in as host "Home". They cover the
 * rows shown for a device type, the confirmation dialog before each SMS, the arm, disarm, sound,
 * call and send controls, the swipe and arrows to neighbouring pages, the options key, and the
 * unread-SMS arrow and incoming-SMS toast. The static helpers login, names, row and assertStarted
 * are shared with the other command-screen tests. The tall h2000dp screen lets the list lay out
 * every row as a child.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.brabemex.smsapp.activity.ArmDisarmTSActivity;
import com.brabemex.smsapp.activity.ControlNumberActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.activity.SettingActivity;
import com.brabemex.smsapp.activity.SmsListActivity;

/** The command screen of a logged-in host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CustomActivityTest {
	/**
	 * The host number used at login. Sent SMS are checked against this destination.
	 */
	static final String HOST = "13800138000";

	@Test
	public void listShowsCommandsOfTheDeviceTypeAndAddLast() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		assertEquals("Home", TestApp.text(custom, R.id.custom_title));
		// The rows follow the device type's command set, with Add always last.
		assertEquals("[Bind host, State, Input state, Output state, Temperature, Control numbers, Time sync, "
				+ "Output control, Inner temperature, Command list, Add]", names(custom).toString());
	}

	@Test
	public void plainCommandAsksWithItsRemarkAndSendsOnConfirm() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		row(custom, "State").performClick();
		// The dialog text is the command's remark, not its command string.
		assertEquals("Query the host state", TestApp.dialogText(R.id.alertText));
		Object before = TestApp.lastSms();
		TestApp.answer(R.id.alertNegativeBtn);
		// The negative answer sends nothing, so the last SMS is still the same object as before.
		assertSame(before, TestApp.lastSms());
		row(custom, "State").performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("DAYRP", TestApp.lastSmsTo(HOST));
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
		TestApp.view(custom, "Arm").performClick();
		// Arm asks first, and the dialog text names the action.
		assertEquals("Arm the host?", TestApp.dialogText(R.id.alertText));
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("BF", TestApp.lastSms().getText());
		TestApp.view(custom, "Disarm").performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("CF", TestApp.lastSms().getText());
		TestApp.view(custom, "Sound").performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("BUZEN1", TestApp.lastSms().getText());
		TestApp.view(custom, "Sound").performClick();
		// Sound's dialog chooses between on and off: positive sends BUZEN1 and negative sends
		// BUZEN0. Unlike the other dialogs, the negative button here still sends an SMS.
		TestApp.answer(R.id.alertNegativeBtn);
		assertEquals("BUZEN0", TestApp.lastSms().getText());
		// All four commands went to the logged-in host.
		assertEquals(HOST, TestApp.lastSms().getDestinationAddress());
	}

	@Test
	public void armWithNoSimSendsAsThePhoneDefault() throws Exception {
		TestApp.setUp();
		TestApp.giveSims();
		// the phone's SMS service, which the test host lacks, has no subscription to name
		Field subId = SmsManager.class.getDeclaredField("mSubId");
		subId.setAccessible(true);
		subId.set(SmsManager.getDefault(), SubscriptionManager.INVALID_SUBSCRIPTION_ID);
		Activity custom = login("CWTW30");
		TestApp.click(custom, "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		// The SMS still reaches the host even though no subscription is named.
		assertEquals("BF", TestApp.lastSmsTo(HOST));
	}

	@Test
	public void callDialsTheHost() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		TestApp.view(custom, "Call").performClick();
		Intent call = shadowOf(custom).getNextStartedActivity();
		// Call starts ACTION_CALL with a tel: URI for the host number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:" + HOST), call.getData());
	}

	@Test
	public void freeTextBoxSendsItsText() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		EditText box = (EditText) custom.findViewById(R.id.smsContent_ET);
		Object before = TestApp.lastSms();
		TestApp.view(custom, "Send").performClick();
		// An empty box gives a toast and sends nothing.
		assertEquals("Enter the SMS text", TestApp.lastToast());
		assertSame(before, TestApp.lastSms());
		box.setText("TMPC");
		TestApp.view(custom, "Send").performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("TMPC", TestApp.lastSms().getText());
		// After sending, the box is cleared.
		assertEquals("", box.getText().toString());
	}

	@Test
	public void leftSwipeOver200PixelsOpensTheSmsList() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		View title = custom.findViewById(R.id.customTitleLayout);
		// From 600 to 450 is 150 pixels, under 200, so no page starts. From 600 to 350 is 250
		// pixels, which opens the SMS list.
		TestApp.swipe(title, 600, 450);
		assertNull(shadowOf(custom).getNextStartedActivity());
		TestApp.swipe(title, 600, 350);
		assertStarted(custom, SmsListActivity.class);
	}

	@Test
	public void arrowsOpenThePagesBeside() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		// The right arrow opens the SMS list. The title layout's second child, the left arrow,
		// opens the control numbers.
		custom.findViewById(R.id.custom_icon_right).performClick();
		assertStarted(custom, SmsListActivity.class);
		// The first click started another activity, so the screen is reopened before the second
		// click.
		custom = TestApp.open(new Intent(custom, CustomActivity.class));
		((ViewGroup) custom.findViewById(R.id.customTitleLayout)).getChildAt(1).performClick();
		assertStarted(custom, ControlNumberActivity.class);
	}

	@Test
	public void optionsKeyOpensSettings() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		View window = custom.getWindow().getDecorView();
		// A full key press, down then up, is sent to the window's decor view.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Intent settings = shadowOf(custom).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		// Settings receives the calling class name in the "class" extra, and the command screen
		// finishes.
		assertEquals(CustomActivity.class.getName(), settings.getStringExtra("class"));
		assertTrue(custom.isFinishing());
	}

	@Test
	public void unreadSmsFromTheHostSwitchesTheRightArrow() {
		TestApp.setUp();
		TestApp.smsInStore(HOST, "read", 1000, 1, 1);
		TestApp.smsInStore("13900000000", "other host", 2000, 0, 1);
		// The host's stored SMS is marked read and the unread one comes from another number, so
		// the plain arrow shows.
		Activity custom = login("CWTW30");
		assertEquals(R.drawable.toright, arrow(custom));
		TestApp.smsInStore(HOST, "Armed", 3000, 0, 1);
		// The new unread SMS from the host shows only after the screen is opened again, which
		// switches the arrow to toright2.
		custom = TestApp.open(new Intent(custom, CustomActivity.class));
		assertEquals(R.drawable.toright2, arrow(custom));
	}

	@Test
	public void incomingSmsFromTheHostShowsAsToast() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		TestApp.broadcastSms("13900000000", "Not mine");
		// An SMS from another number gives no toast, and only one from the logged-in host appears.
		assertNotEquals("Not mine", TestApp.lastToast());
		TestApp.broadcastSms(HOST, "System armed");
		assertEquals("System armed", TestApp.lastToast());
	}

	// helpers

	/** The command screen of host "Home"; the host list's permission requests taken off. */
	static Activity login(String deviceType) {
		Activity custom = TestApp.login("Home", HOST, deviceType);
		// After this, getNextStartedActivity in a test sees only what the command screen starts.
		TestApp.clearStarted();
		return custom;
	}

	/** Names of the rows shown, top to bottom. */
	static List<String> names(Activity custom) {
		List<String> names = new ArrayList<>();
		ListView lv = (ListView) custom.findViewById(R.id.list_items);
		// getChildCount counts only the rows that have been laid out, which is why the tall screen
		// qualifier matters.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			// Hidden rows stay in the list as children, so they are skipped by checking
			// visibility.
			if (v.getVisibility() == View.VISIBLE) {
				names.add(TestApp.text(v, R.id.name));
			}
		}
		return names;
	}

	/** The shown row with that name, or null (hidden rows are empty views). */
	static View row(Activity custom, String name) {
		ListView lv = (ListView) custom.findViewById(R.id.list_items);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (TestApp.find(lv.getChildAt(i), name) != null) {
				return lv.getChildAt(i);
			}
		}
		// Also null for a row that has not been laid out.
		return null;
	}

	static void assertStarted(Activity from, Class<?> page) {
		// Runs pending work so that a start posted by a click is recorded first.
		TestApp.idle(0);
		// getNextStartedActivity removes the intent it returns, so each start can be asserted only
		// once.
		assertEquals(page.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static int arrow(Activity custom) {
		// The drawable resource the background was created from tells which arrow image is set.
		return shadowOf(custom.findViewById(R.id.custom_icon_right).getBackground()).getCreatedFromResId();
	}
}
