/*
 * Drives the device setting pages through Robolectric and checks the SMS text that each confirm
 * dialog sends to NUMBER. Each test logs in as host Home with a device type, taps a row on the
 * command screen, works the page's widgets and reads the sent command. page wraps tapRow and
 * checks which class opened, and armDisarmPage opens its page by intent when the row is missing.
 * pick runs the separate time-picker screen and hands its result back to the page. send and click
 * turn a string id or plain text into a click on the matching view, and reopening a page after a
 * send checks the values it kept.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brabemex.smsapp.activity.AlarmClockActivity;
import com.brabemex.smsapp.activity.ArmDisarmTSActivity;
import com.brabemex.smsapp.activity.ArmTimerActivity;
import com.brabemex.smsapp.activity.ArmTimerTPActivity;
import com.brabemex.smsapp.activity.AutoArmActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.activity.NightSilentActivity;
import com.brabemex.smsapp.activity.OutputControlActivity;
import com.brabemex.smsapp.activity.RingSettingsActivity;
import com.brabemex.smsapp.activity.TimeTPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device setting pages opened from the command screen's default commands. */
@RunWith(RobolectricTestRunner.class)
public class DevicePagesTest {
	/**
	 * Host number given at login; every sent command is looked up by this address.
	 */
	private static final String NUMBER = "5550100";
	/**
	 * Time views from Monday to Sunday; index d matches the day number d in the MDate commands
	 * built in armScheduleToAllAndAllDays.
	 */
	private static final int[] DAY_TIMES = { R.id.mondayATTime, R.id.tuesdayATTime, R.id.wednesdayATTime,
			R.id.thursdayATTime, R.id.fridayATTime, R.id.saturdayATTime, R.id.sundayATTime };

	@Test
	public void outputControlSendsTheChosenActions() {
		// With device type CWTW30 the output list holds three rows.
		Activity page = page(login("CWTW30"), R.string.outputControl, OutputControlActivity.class);
		assertEquals(3, outputList(page).getAdapter().getCount());
		// Output 0 on, 1 pulse, 2 off: the sent text groups by action, giving IOOH0 for on, IOOL2
		// for off and IOOP1,3 for the pulse with its time of 3.
		choose(page, 0, R.id.doc_on);
		choose(page, 1, R.id.doc_pulse);
		choose(page, 2, R.id.doc_off);
		((EditText) page.findViewById(R.id.pluseTimeET)).setText("3");
		send(page, R.string.confirm);
		assertEquals("IOOH0#IOOL2#IOOP1,3", TestApp.lastSmsTo(NUMBER));
		// A text label here, not a string id: the button labelled IOOH sends that prefix for
		// outputs 0, 1 and 2 at once.
		send(page, "IOOH");
		assertEquals("IOOH012", TestApp.lastSmsTo(NUMBER));
	}

	@Test
	public void armScheduleSendsPickedDaysAndShowsThemAgain() {
		Activity custom = login("CWTW20");
		Activity page = page(custom, R.string.armSchedule, ArmTimerActivity.class);
		// 07:30 picked for Monday; the view shows it zero-padded.
		pick(page, R.id.mondayATTime, 7, 30, false);
		assertEquals("07:30", TestApp.text(page, R.id.mondayATTime));
		// Both day boxes ticked: Monday goes out with its picked time as 0,07,30,2, and Sunday,
		// never given a time, as 6,0,0,0.
		page.findViewById(R.id.mondayATDay).performClick();
		page.findViewById(R.id.sundayATDay).performClick();
		send(page, R.string.confirm);
		assertEquals("MDate0=0,07,30,2#MDate6=6,0,0,0", TestApp.lastSmsTo(NUMBER));
		// The page after confirm is taken as the command screen, from which the schedule is opened
		// again to read back the kept times.
		page = page(TestApp.next(page), R.string.armSchedule, ArmTimerActivity.class);
		assertEquals("07:30", TestApp.text(page, R.id.mondayATTime));
		// Sunday, sent with no time, reads back as 00:00.
		assertEquals("00:00", TestApp.text(page, R.id.sundayATTime));
	}

	@Test
	public void armDisarmDelaysSendWhatChangedAndShowIt() {
		Activity page = armDisarmPage(login("CWTW20"));
		// Kept to show, by identity, that saving with nothing changed sends no SMS.
		Object before = TestApp.lastSms();
		// Save-update with unchanged fields only shows the notUdpate toast.
		click(page, R.string.saveUpdate);
		assertEquals(getString(R.string.notUdpate), TestApp.lastToast());
		assertSame(before, TestApp.lastSms());
		((EditText) page.findViewById(R.id.armDelayTimeET)).setText("45");
		send(page, R.string.saveUpdate);
		// Only the changed arm delay is sent.
		assertEquals("OutDly45", TestApp.lastSmsTo(NUMBER));
		page = armDisarmPage(TestApp.next(page));
		// The reopened page shows the 45 saved before.
		assertEquals("45", TestApp.text(page, R.id.armDelayTimeET));
		((EditText) page.findViewById(R.id.disarmDelayTimeET)).setText("20");
		send(page, R.string.confirm);
		// Confirm sends both delays, the kept 45 and the new 20, unlike save-update.
		assertEquals("OutDly45#InDly20", TestApp.lastSmsTo(NUMBER));
	}

	@Test
	public void alarmClockSendsTimeAndTypeAndReopensWithThem() {
		Activity page = page(login("CWTW20"), R.string.clock, AlarmClockActivity.class);
		CheckBox flag = (CheckBox) page.findViewById(R.id.alarmClockCB);
		CheckBox type = (CheckBox) page.findViewById(R.id.alarmClockTypeCB);
		// Defaults: alarm off, type box on.
		assertFalse(flag.isChecked());
		assertTrue(type.isChecked());
		// With the alarm on at 6:45 and the type box cleared, the command ends 6,45,0.
		flag.performClick();
		TimePicker tp = (TimePicker) page.findViewById(R.id.alarmClockTP);
		tp.setHour(6);
		tp.setMinute(45);
		type.performClick();
		send(page, R.string.confirm);
		assertEquals("MCLockAlarm1=6,45,0", TestApp.lastSmsTo(NUMBER));
		page = page(TestApp.next(page), R.string.clock, AlarmClockActivity.class);
		tp = (TimePicker) page.findViewById(R.id.alarmClockTP);
		// The reopened page restores both boxes and the picker time.
		assertTrue(((CheckBox) page.findViewById(R.id.alarmClockCB)).isChecked());
		assertFalse(((CheckBox) page.findViewById(R.id.alarmClockTypeCB)).isChecked());
		assertEquals(6, tp.getHour());
		assertEquals(45, tp.getMinute());
		// Turning the alarm off and the type box back on sends 0,0,1, with hour and minute as 0
		// although the picker still holds 6:45.
		page.findViewById(R.id.alarmClockCB).performClick();
		page.findViewById(R.id.alarmClockTypeCB).performClick();
		send(page, R.string.confirm);
		assertEquals("MCLockAlarm1=0,0,1", TestApp.lastSmsTo(NUMBER));
	}

	@Test
	public void ringSettingsSendHangUpWithItsOption() {
		Activity page = page(login("CWTW20"), R.string.ringMode, RingSettingsActivity.class);
		// Choosing the option under hang-up also checks hang-up and unchecks auto answer, so the
		// command carries RingMode=1 and option 1.
		page.findViewById(R.id.hangUpE1RB).performClick();
		assertTrue(checked(page, R.id.hangUpRB));
		assertFalse(checked(page, R.id.autoAnswerRB));
		send(page, R.string.confirm);
		assertEquals("CW20RingMode=1#W20RingOC1", TestApp.lastSmsTo(NUMBER));
		// After confirm the flow returns to the command screen.
		assertTrue(TestApp.next(page) instanceof CustomActivity);
	}

	@Test
	public void autoArmSendsTheSettingsAndKeepsThem() {
		Activity page = page(login("CWTW20"), R.string.autoArm, AutoArmActivity.class);
		// The notify box starts ticked, so this click gives ArmPirNotify0; the sensor and remote
		// boxes start unticked and turn on (RfAutoArm1, RfDisarmTimer1); spinner position 2
		// becomes WinPirArmMode2.
		page.findViewById(R.id.autoArmSmsCB).performClick();
		page.findViewById(R.id.sensorAutoArmCB).performClick();
		((EditText) page.findViewById(R.id.sensorAutoArmTimeET)).setText("45");
		((Spinner) page.findViewById(R.id.autoArmModeSP)).setSelection(2);
		page.findViewById(R.id.remoteAutoArmCB).performClick();
		((EditText) page.findViewById(R.id.remoteAutoArmTimeET)).setText("10");
		send(page, R.string.confirm);
		assertEquals("ArmPirNotify0#RfAutoArm1#WinPirArmTo45#WinPirArmMode2#RfDisarmTimer1#WDisarmTimer10",
				TestApp.lastSmsTo(NUMBER));
		// The reopened page shows all three boxes and both times as they were sent.
		page = page(TestApp.next(page), R.string.autoArm, AutoArmActivity.class);
		assertFalse(checked(page, R.id.autoArmSmsCB));
		assertTrue(checked(page, R.id.sensorAutoArmCB));
		assertTrue(checked(page, R.id.remoteAutoArmCB));
		assertEquals("45", TestApp.text(page, R.id.sensorAutoArmTimeET));
		assertEquals("10", TestApp.text(page, R.id.remoteAutoArmTimeET));
	}

	@Test
	public void nightSilentSendsPickedTimesAndKeepsThem() {
		Activity page = page(login("CWTW20"), R.string.nightSilent, NightSilentActivity.class);
		// The start time defaults to 21:00 before any pick.
		assertEquals("21:00", TestApp.text(page, R.id.nightSilentStartTimeTV));
		page.findViewById(R.id.nightSilentCB).performClick();
		pick(page, R.id.nightSilentStartTimeTV, 22, 30, false);
		pick(page, R.id.nightSilentEndTimeTV, 6, 5, false);
		send(page, R.string.confirm);
		// The sent times put the end, 06,05, before the start, 22,30.
		assertEquals("CW20NightSndOff1#SysDayLight06,05,22,30", TestApp.lastSmsTo(NUMBER));
		page = page(TestApp.next(page), R.string.nightSilent, NightSilentActivity.class);
		assertTrue(checked(page, R.id.nightSilentCB));
		assertEquals("22:30", TestApp.text(page, R.id.nightSilentStartTimeTV));
		assertEquals("06:05", TestApp.text(page, R.id.nightSilentEndTimeTV));
	}

	/** Nothing chosen, all outputs on/off, a bad pulse time, the all-off and all-pulse buttons. */
	@Test
	public void outputCommandBuilding() {
		Activity page = page(login("CWTW30"), R.string.outputControl, OutputControlActivity.class);
		Object before = TestApp.lastSms();
		// Confirm with every output left at none shows pleaseChoiceAction and sends nothing.
		click(page, R.string.confirm);
		assertEquals(getString(R.string.pleaseChoiceAction), TestApp.lastToast());
		assertSame(before, TestApp.lastSms());
		// All three outputs set on or off with no pulse collapse into one IOOF command, a digit
		// per output in order: on 1, off 0, on 1 gives 101.
		choose(page, 0, R.id.doc_on);
		choose(page, 1, R.id.doc_off);
		choose(page, 2, R.id.doc_on);
		send(page, R.string.confirm);
		assertEquals("IOOF101", TestApp.lastSmsTo(NUMBER));
		choose(page, 0, R.id.doc_none);
		choose(page, 1, R.id.doc_pulse);
		choose(page, 2, R.id.doc_none);
		((EditText) page.findViewById(R.id.pluseTimeET)).setText("x");
		// A pulse time that isn't a number goes out as 1, giving IOOP1,1.
		send(page, R.string.confirm);
		assertEquals("IOOP1,1", TestApp.lastSmsTo(NUMBER));
		// The IOOL and IOOP buttons send outputs 0, 1 and 2 even though only output 1 is chosen.
		send(page, "IOOL");
		assertEquals("IOOL012", TestApp.lastSmsTo(NUMBER));
		send(page, "IOOP");
		assertEquals("IOOP012", TestApp.lastSmsTo(NUMBER));
	}

	/** "To all" fills every day, a cancelled pick changes nothing, the all-days box sends all seven. */
	@Test
	public void armScheduleToAllAndAllDays() {
		Activity page = page(login("CWTW20"), R.string.armSchedule, ArmTimerActivity.class);
		// toAll on the picker copies 06:05 to every day.
		pick(page, R.id.tuesdayATTime, 6, 5, true);
		// A pick cancelled with hour 9 set is still handed back, and no day changes to 9.
		page.findViewById(R.id.fridayATTime).performClick();
		Activity tp = TestApp.next(page);
		((TimePicker) tp.findViewById(R.id.armTimerTP)).setHour(9);
		click(tp, R.string.cancel);
		shadowOf(page).receiveResult(tp.getIntent(), shadowOf(tp).getResultCode(), shadowOf(tp).getResultIntent());
		// allDay ticks all seven day boxes, so confirm sends one MDate entry per day, each ending
		// ,2 like a day with a picked time.
		click(page, R.string.allDay);
		send(page, R.string.confirm);
		// Builds the expected text day by day: d=0 gives MDate0=0,06,05,2, and later days join
		// with #.
		StringBuilder all = new StringBuilder();
		for (int d = 0; d < 7; d++) {
			assertEquals("06:05", TestApp.text(page, DAY_TIMES[d]));
			all.append(d == 0 ? "" : "#").append("MDate" + d + "=" + d + ",06,05,2");
		}
		assertEquals(all.toString(), TestApp.lastSmsTo(NUMBER));
	}

	/** Saving only a changed disarm delay, then both. */
	@Test
	public void armDisarmSaveUpdateSendsOnlyChanges() {
		Activity page = armDisarmPage(login("CWTW20"));
		((EditText) page.findViewById(R.id.disarmDelayTimeET)).setText("20");
		// Save-update with only the disarm delay changed puts just InDly20 in the dialog; the
		// dialog is cancelled, so nothing is sent.
		click(page, R.string.saveUpdate);
		assertEquals("InDly20", dialogTitleThenCancel());
		((EditText) page.findViewById(R.id.armDelayTimeET)).setText("40");
		// Once the arm delay changes too, both go out, arm delay first.
		click(page, R.string.saveUpdate);
		assertEquals("OutDly40#InDly20", dialogTitleThenCancel());
	}

	/** Each side option moves the main choice with it; a main choice takes its default option. */
	@Test
	public void ringSettingsChoicesMoveTogether() {
		Activity page = page(login("CWTW20"), R.string.ringMode, RingSettingsActivity.class);
		// Option id 0 makes ringCommand click nothing, so this is the page's default.
		assertEquals("CW20RingMode=0#ModemSpkMode0", ringCommand(page, 0));
		// Picking hang-up takes its default option 0 and unchecks normal mode.
		assertEquals("CW20RingMode=1#W20RingOC0", ringCommand(page, R.id.hangUpRB));
		assertFalse(checked(page, R.id.rsNomalModeRB));
		// Option 255 replaces option 0.
		assertEquals("CW20RingMode=1#W20RingOC255", ringCommand(page, R.id.hangUpE255RB));
		assertFalse(checked(page, R.id.hangUpE0RB));
		// Monitor mode switches RingMode back to 0 and clears hang-up and its option.
		assertEquals("CW20RingMode=0#ModemSpkMode1", ringCommand(page, R.id.monitorModeRB));
		assertFalse(checked(page, R.id.hangUpRB));
		assertFalse(checked(page, R.id.hangUpE255RB));
		assertEquals("CW20RingMode=0#ModemSpkMode0", ringCommand(page, R.id.autoAnswerRB));
	}

	/** Empty or non-number times send and keep the defaults 30 and 0. */
	@Test
	public void autoArmTimesFallBackToDefaults() {
		Activity page = page(login("CWTW20"), R.string.autoArm, AutoArmActivity.class);
		((EditText) page.findViewById(R.id.sensorAutoArmTimeET)).setText("");
		((EditText) page.findViewById(R.id.remoteAutoArmTimeET)).setText("a");
		// An empty sensor time sends 30, and a non-number remote time sends 0.
		send(page, R.string.confirm);
		assertEquals("ArmPirNotify1#RfAutoArm0#WinPirArmTo30#WinPirArmMode0#RfDisarmTimer0#WDisarmTimer0", TestApp.lastSmsTo(NUMBER));
		page = page(TestApp.next(page), R.string.autoArm, AutoArmActivity.class);
		assertEquals("30", TestApp.text(page, R.id.sensorAutoArmTimeET));
		assertEquals("0", TestApp.text(page, R.id.remoteAutoArmTimeET));
	}

	/**
	 * Each test starts from TestApp.setUp and then logs in as host Home at NUMBER; the returned
	 * activity is the command screen that the page helpers tap.
	 */
	private static Activity login(String deviceType) {
		TestApp.setUp();
		return TestApp.login("Home", NUMBER, deviceType);
	}

	/** Taps the command screen's row named by title and returns the page it opens. */
	private static Activity page(Activity custom, int title, Class<?> expected) {
		Activity page = tapRow(custom, title);
		// The message shows the actual page when it is the wrong class or null.
		assertTrue(String.valueOf(page), expected.isInstance(page));
		return page;
	}

	/**
	 * Returns null when the command screen has no row with that title, so callers can choose a
	 * fallback.
	 */
	private static Activity tapRow(Activity custom, int title) {
		View row = TestApp.commandRow(custom, getString(title));
		if (row == null) {
			return null;
		}
		row.performClick();
		return TestApp.next(custom);
	}

	/** CWTW20 may hide the delay row (armDisarmTimeCount unset): then the page opens directly. */
	private static Activity armDisarmPage(Activity custom) {
		Activity page = tapRow(custom, R.string.armDisarmTime);
		if (page == null) {
			page = TestApp.open(new Intent(custom, ArmDisarmTSActivity.class));
		}
		assertTrue(page instanceof ArmDisarmTSActivity);
		return page;
	}

	/** Taps a time view, sets the picker it opens, confirms and hands the result back. */
	private static void pick(Activity page, int timeId, int hour, int minute, boolean toAll) {
		page.findViewById(timeId).performClick();
		Activity tp = TestApp.next(page);
		// Schedule times use one picker screen and night-silent times another; both hold the
		// picker under the id armTimerTP.
		assertTrue(tp instanceof ArmTimerTPActivity || tp instanceof TimeTPActivity);
		TimePicker picker = (TimePicker) tp.findViewById(R.id.armTimerTP);
		picker.setHour(hour);
		picker.setMinute(minute);
		if (toAll) {
			click(tp, R.string.toAll);
		}
		click(tp, R.string.confirm);
		// The picker must be finishing before its result is read.
		assertTrue(tp.isFinishing());
		// Robolectric doesn't deliver activity results on its own, so the picker's request intent,
		// result code and data are passed to page by hand and reach its onActivityResult.
		shadowOf(page).receiveResult(tp.getIntent(), shadowOf(tp).getResultCode(), shadowOf(tp).getResultIntent());
	}

	private static ListView outputList(Activity page) {
		return (ListView) page.findViewById(R.id.doControlListView);
	}

	private static void choose(Activity page, int output, int optionId) {
		// Row labels are the output string followed by the index from 0; this is checked before
		// clicking, so a reordered list fails here.
		View row = TestApp.row(outputList(page), output);
		assertEquals(getString(R.string.output) + output, ((TextView) row.findViewById(R.id.doc_name)).getText());
		row.findViewById(optionId).performClick();
	}

	private static String ringCommand(Activity page, int optionId) {
		// 0 means keep the current choice and just read the dialog.
		if (optionId != 0) {
			page.findViewById(optionId).performClick();
		}
		click(page, R.string.confirm);
		return dialogTitleThenCancel();
	}

	/** The confirm dialog shows the SMS as its title; cancelling sends nothing. */
	private static String dialogTitleThenCancel() {
		Object before = TestApp.lastSms();
		String title = TestApp.dialogText(R.id.alertTitle);
		AlertDialog dialog = TestApp.answer(R.id.alertNegativeBtn);
		assertFalse(dialog.isShowing());
		assertSame(before, TestApp.lastSms());
		return title;
	}

	/** Clicks the view showing text (or with that content description) and accepts the confirm dialog. */
	private static void send(Activity page, Object label) {
		click(page, label);
		// The confirm dialog must be up before its positive button is pressed; that press sends
		// the SMS.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TestApp.answer(R.id.alertPositiveBtn);
	}

	/** Clicks the view showing label, a string id or the text itself. */
	private static void click(Activity page, Object label) {
		// An Integer is treated as a string id; any other label that isn't a String fails the
		// cast.
		TestApp.click(page, label instanceof Integer ? getString((Integer) label) : (String) label);
	}

	private static boolean checked(Activity page, int id) {
		return ((CompoundButton) page.findViewById(id)).isChecked();
	}

	private static String getString(int id) {
		// Resolves the string through the Robolectric application, so texts follow its current
		// locale.
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}
}
