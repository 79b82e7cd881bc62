/*
 * Checks the settings screen end to end: each test logs in to host Home at HOST with device type
 * CWT5010 and opens settings from the command screen. It then flips a box or the language spinner
 * and checks the effect on the command screen, on sending Arm (which sends BF), or after newStart.
 * newStart rebuilds the app statics and resets the locale while stored files stay, so it shows
 * which settings persist. settingsFrom and clickAndNext move between the command and settings
 * screens, and press simulates a timed touch on the version label.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.brabemex.smsapp.activity.AlarmHostActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.activity.SettingActivity;
import com.brabemex.smsapp.activity.SplashActivity;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.brabemex.smsapp.bean.SysData;

/** The settings screen, opened from the command screen of a logged-in host. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Host number shared by login, the stored messages and the SMS address checks.
	 */
	static final String HOST = "13800138000";

	@Test
	public void chosenLanguageShowsHereAndNextAndStaysAfterANewStart() {
		Activity settings = settings();
		// Spinner position 2 switches the texts to Russian at once and saves RU under the language
		// key.
		choose(settings, 2);
		assertTrue(TestApp.texts(settings).contains("Подтверждать отправку"));
		assertEquals("Версия1.0", TestApp.text(settings, R.id.versionTV));
		// The return button is found by its Russian label now.
		Activity custom = clickAndNext(settings, "Назад");
		assertTrue(custom instanceof CustomActivity);
		assertTrue(TestApp.texts(custom).contains("Охрана"));
		assertEquals("RU", SysData.getKeyValue().getString("language", null));
		// After a restart with the US locale, the host list still uses the saved Russian.
		Activity list = newStart();
		assertTrue(list instanceof AlarmHostActivity);
		assertTrue(TestApp.texts(list).contains("Добавить прибор"));
	}

	@Test
	public void languageChoiceSettlesAfterOneReload() {
		Activity settings = settings();
		// With accessibility on, each new spinner reports its selection again once its listener is set
		shadowOf((AccessibilityManager) settings.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
		Spinner spinner = (Spinner) settings.findViewById(R.id.languagesSpinner);
		// Choosing position 1 reloads the page; the new spinner must not set off another reload.
		spinner.setSelection(1);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs at most 100 posted tasks; a queue still busy after that means the reload keeps
		// repeating.
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		assertTrue("reloads again and again", looper.isIdle());
		Spinner reloaded = (Spinner) settings.findViewById(R.id.languagesSpinner);
		// A different spinner instance shows the page was rebuilt.
		assertNotSame(spinner, reloaded);
		assertEquals(1, reloaded.getSelectedItemPosition());
		// Position 1 now shows the Chinese version label.
		assertEquals("版本1.0", TestApp.text(settings, R.id.versionTV));
	}

	@Test
	public void confirmBeforeSendOffSendsAtOnceAndOnAsksAgain() {
		Activity settings = settings();
		// Confirm before send starts ticked.
		assertTrue(box(settings, R.id.sendSmsConfirmCB).isChecked());
		click(settings, R.id.sendSmsConfirmCB);
		Activity custom = clickAndNext(settings, "Return");
		// Kept to show that Arm opens no new dialog while confirm is off.
		Dialog before = ShadowDialog.getLatestDialog();
		TestApp.click(custom, "Arm");
		assertSame(before, ShadowDialog.getLatestDialog());
		// Arm sends BF at once.
		assertEquals("BF", TestApp.lastSms().getText());
		settings = settingsFrom(custom);
		assertFalse(box(settings, R.id.sendSmsConfirmCB).isChecked());
		click(settings, R.id.sendSmsConfirmCB);
		custom = clickAndNext(settings, "Return");
		TestApp.click(custom, "Arm");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// With confirm back on, Arm asks first.
		assertEquals("Arm the host?", TestApp.dialogText(R.id.alertText));
	}

	@Test
	public void defaultHostOnStartsAtTheLastPageOffAtTheHostList() {
		Activity settings = settings();
		// Ticking the default-host box makes a new start open the command screen of the last host.
		click(settings, R.id.setDefaultAlarmHostCB);
		clickAndNext(settings, "Return");
		Activity custom = newStart();
		assertTrue(custom instanceof CustomActivity);
		assertEquals("Home", TestApp.text(custom, R.id.custom_title));
		settings = settingsFrom(custom);
		assertTrue(box(settings, R.id.setDefaultAlarmHostCB).isChecked());
		click(settings, R.id.setDefaultAlarmHostCB);
		// Clearing it sends a new start back to the host list.
		assertTrue(newStart() instanceof AlarmHostActivity);
	}

	@Test
	public void onlyUnreadLeavesOutTheHostsReadMessages() {
		Activity settings = settings();
		// Two stored inbox messages from the host (type 1), one with read flag 1 and one with 0.
		TestApp.smsInStore(HOST, "read", 1000L, 1, 1);
		TestApp.smsInStore(HOST, "unread", 2000L, 0, 1);
		click(settings, R.id.onlyUnReadSmsCB);
		// The setting is read again after a restart to show it was saved.
		newStart();
		assertTrue(SysData.isOnlyUnreadSms());
		// the list the conversation screen loads (SmsListActivity.getSmsList)
		List<String> bodies = new ArrayList<>();
		for (MySmsMessage m : new MySmsMessage().getMessages(settings, HOST, SysData.isOnlyUnreadSms())) {
			bodies.add(m.getBody());
		}
		assertEquals("[unread]", bodies.toString());
	}

	@Test
	public void sendBySystemAppOpensItAndDisablesConfirm() {
		Activity settings = settings();
		// Sending by the system app disables the confirm box and unticks it.
		click(settings, R.id.sendSmsBySysAppCB);
		assertFalse(box(settings, R.id.sendSmsConfirmCB).isEnabled());
		assertFalse(box(settings, R.id.sendSmsConfirmCB).isChecked());
		Activity custom = clickAndNext(settings, "Return");
		// Clears earlier sends and started intents, so the checks below see only this Arm.
		TestApp.clearSentSms();
		TestApp.clearStarted();
		TestApp.click(custom, "Arm");
		// Arm starts a SENDTO intent to the host's smsto address with BF as its body, and sends no
		// SMS itself.
		Intent sms = shadowOf(custom).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:" + HOST), sms.getData());
		assertEquals("BF", sms.getStringExtra("sms_body"));
		assertNull(TestApp.lastSms());
		settings = settingsFrom(custom);
		assertTrue(box(settings, R.id.sendSmsBySysAppCB).isChecked());
		click(settings, R.id.sendSmsBySysAppCB);
		// Clearing system-app sending restores the confirm box, enabled and ticked.
		assertTrue(box(settings, R.id.sendSmsConfirmCB).isEnabled());
		assertTrue(box(settings, R.id.sendSmsConfirmCB).isChecked());
	}

	@Test
	public void simTwoSendsOnTheSecondSubscription() {
		Activity settings = settings();
		// Subscriptions 1 and 2 are available, so the second card choice has one to use.
		TestApp.giveSims(1, 2);
		click(settings, R.id.useCard2CB);
		Activity custom = clickAndNext(settings, "Return");
		TestApp.click(custom, "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("BF", TestApp.lastSms().getText());
		// The default SmsManager now reports subscription 2.
		assertEquals(2, SmsManager.getDefault().getSubscriptionId());
		settings = settingsFrom(custom);
		assertTrue(box(settings, R.id.useCard2CB).isChecked());
		click(settings, R.id.useCard2CB);
		TestApp.click(clickAndNext(settings, "Return"), "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		// Clearing the box goes back to subscription 1.
		assertEquals(1, SmsManager.getDefault().getSubscriptionId());
	}

	@Test
	public void simTwoConfirmAndSystemAppChoicesStayAfterARestart() {
		Activity settings = settings();
		// Three settings changed before a restart: second card on, confirm off, default host on.
		click(settings, R.id.useCard2CB);
		click(settings, R.id.sendSmsConfirmCB);
		click(settings, R.id.setDefaultAlarmHostCB);
		clickAndNext(settings, "Return");
		// With default host on, the restart opens the command screen directly.
		Activity custom = newStart();
		TestApp.giveSims(1, 2);
		Dialog before = ShadowDialog.getLatestDialog();
		TestApp.click(custom, "Arm");
		// Confirm stays off after the restart, so no dialog appears.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals("BF", TestApp.lastSmsTo(HOST));
		assertEquals(2, SmsManager.getDefault().getSubscriptionId());
		settings = settingsFrom(custom);
		click(settings, R.id.sendSmsBySysAppCB);
		clickAndNext(settings, "Return");
		custom = newStart();
		TestApp.clearSentSms();
		TestApp.clearStarted();
		TestApp.click(custom, "Arm");
		assertEquals("smsto:" + HOST, shadowOf(custom).getNextStartedActivity().getDataString());
		assertNull(TestApp.lastSms());
	}

	@Test
	public void longPressOnVersionSwitchesTestMode() {
		Activity settings = settings();
		assertEquals("Version1.0", TestApp.text(settings, R.id.versionTV));
		// A 4900 ms hold leaves the label unchanged while 5100 ms adds .T, so test mode needs a
		// hold between these two.
		press(settings, 4900);
		assertEquals("Version1.0", TestApp.text(settings, R.id.versionTV));
		press(settings, 5100);
		assertEquals("Version1.0.T", TestApp.text(settings, R.id.versionTV));
		Activity custom = clickAndNext(settings, "Return");
		TestApp.clearSentSms();
		TestApp.click(custom, "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		// In test mode the SMS shows as a toast of number and text instead of being sent.
		assertEquals("TESTMODE\n" + HOST + ":BF", TestApp.lastToast());
		assertNull(TestApp.lastSms());
		newStart();
		// Test mode survives a restart, and a 6000 ms hold switches it off.
		settings = settingsFrom(TestApp.login("Home", HOST, "CWT5010"));
		assertEquals("Version1.0.T", TestApp.text(settings, R.id.versionTV));
		press(settings, 6000);
		assertEquals("Version1.0", TestApp.text(settings, R.id.versionTV));
		TestApp.click(clickAndNext(settings, "Return"), "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("BF", TestApp.lastSms().getText());
	}

	@Test
	public void restoreDefaultsAsksThenStartsAfreshWithDefaultCommands() {
		Activity settings = settings();
		// Counts the default commands before one is deleted, to show that restore brings it back.
		int commands = new PhoneCommand().getAllPhoneCommands().size();
		new PhoneCommand().getAllPhoneCommands().get(0).delete();
		click(settings, R.id.clearUserDataView);
		assertEquals("Restore the default data? Hosts and commands are deleted.",
				TestApp.dialogText(R.id.alertTitle));
		// Cancel keeps the page and the data.
		TestApp.answer(R.id.alertNegativeBtn);
		assertFalse(settings.isFinishing());
		click(settings, R.id.clearUserDataView);
		TestApp.answer(R.id.alertPositiveBtn);
		// Confirming finishes settings and starts the splash screen.
		assertTrue(settings.isFinishing());
		Activity splash = TestApp.next(settings);
		assertTrue(splash instanceof SplashActivity);
		// Advances the clock 2000 ms so the splash opens the host list, which is empty after
		// restore.
		TestApp.idle(2000);
		Activity list = TestApp.next(splash);
		assertTrue(list instanceof AlarmHostActivity);
		assertEquals(0, ((ListView) list.findViewById(R.id.alarmHostListView)).getAdapter().getCount());
		assertEquals(commands, new PhoneCommand().getAllPhoneCommands().size());
	}

	@Test
	public void deleteHostSmsAsksThenRemovesOnlyTheHostsMessages() {
		Activity settings = settings();
		TestApp.smsInStore(HOST, "host", 1000L, 1, 1);
		TestApp.smsInStore("5550001", "other", 2000L, 0, 1);
		Activity custom = clickAndNext(settings, "Return");
		TestApp.click(custom, "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		// A sent SMS to another number, which the delete must keep.
		MySmsMessage.sendSMS(custom, "5550001", "to other", false);
		// Two sent records: Arm's BF to the host and the one to 5550001.
		assertEquals(2, MySmsMessage.queryAllSentSms().size());
		settings = settingsFrom(custom);
		click(settings, R.id.deleteHostSms);
		assertEquals("Delete host SMS\nDelete this host's SMS?", TestApp.dialogText(R.id.alertTitle));
		TestApp.answer(R.id.alertPositiveBtn);
		// Only the host's sent message is gone.
		assertEquals(1, MySmsMessage.queryAllSentSms().size());
		assertEquals("to other", MySmsMessage.queryAllSentSms().get(0).getBody());
		List<String> bodies = new ArrayList<>();
		// Reading the store back with no address given shows only the other number's message left.
		for (MySmsMessage m : new MySmsMessage().getMessages(settings, null, null, null, null, 10)) {
			bodies.add(m.getBody());
		}
		assertEquals("[other]", bodies.toString());
	}

	@Test
	public void exitFinishesReturnAndBackOpenTheCommandScreen() {
		Activity settings = settings();
		TestApp.clearStarted();
		TestApp.click(settings, "Exit");
		assertTrue(settings.isFinishing());
		// Exit starts no other screen.
		assertNull(shadowOf(settings).getNextStartedActivity());
		settings = settings();
		// Back and Return both finish settings and open the command screen.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertTrue(TestApp.next(settings) instanceof CustomActivity);
		settings = settings();
		assertTrue(clickAndNext(settings, "Return") instanceof CustomActivity);
		assertTrue(settings.isFinishing());
	}

	// --- helpers ---

	/** A new process: fresh statics and the phone's own locale; the app's files stay. */
	private static Activity newStart() {
		// setUp returns the application; its configuration locale is set to US, so only a saved
		// language choice changes the texts.
		Resources r = TestApp.setUp().getResources();
		Configuration c = r.getConfiguration();
		c.setLocale(Locale.US);
		r.updateConfiguration(c, r.getDisplayMetrics());
		return TestApp.start();
	}

	private static Activity settings() {
		TestApp.setUp();
		return settingsFrom(TestApp.login("Home", HOST, "CWT5010"));
	}

	private static Activity settingsFrom(Activity custom) {
		TestApp.click(custom, RuntimeEnvironment.getApplication().getString(R.string.settings));
		Activity settings = TestApp.next(custom);
		assertTrue(settings instanceof SettingActivity);
		return settings;
	}

	private static void choose(Activity settings, int position) {
		((Spinner) settings.findViewById(R.id.languagesSpinner)).setSelection(position);
		// Runs posted work so the selection listener's reload takes place.
		TestApp.idle(0);
	}

	private static void press(Activity settings, long ms) {
		View v = settings.findViewById(R.id.versionTV);
		// Down at event time 1000 and up ms later: the gap between the two events is the hold
		// length the version label reacts to.
		v.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + ms, MotionEvent.ACTION_UP, 1, 1, 0));
		TestApp.idle(0);
	}

	private static void click(Activity a, int id) {
		// Passes the view itself to TestApp.click, unlike the label form.
		TestApp.click(a.findViewById(id));
	}

	private static Activity clickAndNext(Activity a, String label) {
		TestApp.click(a, label);
		return TestApp.next(a);
	}

	private static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}
}
