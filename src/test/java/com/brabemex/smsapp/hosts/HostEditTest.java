/*
 * Drives the add-host and edit-host screens through their views and checks the results in the
 * AlarmHost table, the toasts, the started activities and the last sent SMS. list seeds two hosts
 * and reopens the host list so that it shows them; addScreen and editHome reach the two forms from
 * a host list; type and press fill and submit a form. Contacts is a small content provider
 * registered under ContactsContract.AUTHORITY in one test, so the number field's suggestions come
 * from rows the test controls. setUp resets the app and the last sent SMS before each test and
 * turns on real spinner selection, which tearDown turns off again.
 */
package com.brabemex.smsapp.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.TestApp;
import com.brabemex.smsapp.activity.AlarmHostActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.bean.AlarmHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adding a host and editing one (the screens share alarmhost_edit). */
@RunWith(RobolectricTestRunner.class)
public class HostEditTest {
	/** The phone's contacts: its phone-number rows, as ContactsContract gives them. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so it outlives a test; the test that uses it clears it first.
		 */
		static final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			// true reports a successful start; the data needs no setup because it lives in rows.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns every stored row, ignoring selection, args and order, with only the
			// requested columns; e.g. projection NUMBER, DISPLAY_NAME gives "555 1234", "Office".
			// A key missing from a row yields null.
			MatrixCursor c = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.getAsString(projection[i]);
				}
				c.addRow(values);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are ignored: insert gives no uri, and update and delete report zero rows.
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void setUp() {
		TestApp.setUp();
		// SmsManager's record outlives a test, so the log-in tests could otherwise see an SMS sent
		// by an earlier test.
		TestApp.clearSentSms();
		// A spinner selects as on the phone (Robolectric's default tells the listener at once, with no view).
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		// Cleared so tests in other classes keep Robolectric's default spinner behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Hosts "Home" 5550001 (logged in 3 times) and "Shop" 5550002; returns the host list. */
	private static Activity list() {
		// Launching first creates the tables that addHost writes to.
		Activity list = TestApp.start();
		String[] hosts = { "Home", "5550001", "Shop", "5550002" };
		for (int i = 0; i < hosts.length; i += 2) {
			TestApp.addHost(hosts[i], hosts[i + 1], "CWTW30");
		}
		AlarmHost home = AlarmHost.getAlarmHostByNumber("5550001");
		// A count of 3 lets the edit tests tell kept (3), reset (0) and incremented-by-login (4)
		// apart.
		home.setCount(3);
		home.update();
		// Opened again so the list is built after the hosts exist.
		return TestApp.open(new Intent(list, AlarmHostActivity.class));
	}

	private static Activity addScreen(Activity list) {
		press(list, R.string.addAlarmHost);
		return TestApp.next(list);
	}

	private static Activity editHome() {
		Activity list = list();
		ListView lv = (ListView) list.findViewById(R.id.alarmHostListView);
		// Row 0 is expected to be Home; this clicks its edit control.
		TestApp.row(lv, 0).findViewById(R.id.alarmHost_editV).performClick();
		return TestApp.next(list);
	}

	/** Clicks the view labelled with the string textId. */
	private static void press(Activity a, int textId) {
		// performClick returns true only when a click listener ran, so a label with no handler
		// fails here.
		assertTrue(TestApp.view(a, a.getString(textId)).performClick());
	}

	private static void type(Activity a, String name, String number) {
		((TextView) a.findViewById(R.id.hostName)).setText(name);
		((TextView) a.findViewById(R.id.hostNumber)).setText(number);
	}

	@Test
	public void addANumberAloneSavesTheHostUnderItsNumber() {
		Activity add = addScreen(TestApp.start());
		Spinner types = (Spinner) add.findViewById(R.id.deviceTypes);
		// Twenty device types are listed, CWTW30 is preselected, and dummy_button is hidden when
		// adding but shown when editing.
		assertEquals(20, types.getCount());
		assertEquals("CWTW30", types.getSelectedItem());
		assertEquals(View.GONE, add.findViewById(R.id.dummy_button).getVisibility());

		// With the name left empty, the number is saved as the name.
		type(add, "", "5550001");
		press(add, R.string.confirm);
		assertTrue(TestApp.next(add) instanceof AlarmHostActivity);
		AlarmHost h = AlarmHost.getAlarmHostByNumber("5550001");
		assertEquals("5550001", h.getHostName());
		assertEquals("CWTW30", h.getDeviceType());
	}

	@Test
	public void addRefusesAnEmptyNumberAndDuplicates() {
		Activity add = addScreen(list());
		type(add, "Office", "");
		press(add, R.string.confirm);
		assertEquals(add.getString(R.string.hostNumberIsEmpty), TestApp.lastToast());
		type(add, "Home", "5550009");
		press(add, R.string.confirm);
		assertEquals(add.getString(R.string.hostNameDuplicate), TestApp.lastToast());
		type(add, "Office", "5550001");
		press(add, R.string.confirm);
		assertEquals(add.getString(R.string.hostNumberDuplicate), TestApp.lastToast());
		assertFalse(add.isFinishing());
		assertEquals(2, AlarmHost.getAllAlarmHosts().size());
	}

	@Test
	public void addAContactSuggestionFillsNumberAndName() {
		Contacts.rows.clear();
		// From here on, contact queries reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity add = addScreen(TestApp.start());
		// With no contact rows the number field has no suggestions.
		assertEquals(0, ((AutoCompleteTextView) add.findViewById(R.id.hostNumber)).getAdapter().getCount());
		// Cancel returns to the host list, and the next add screen queries the contacts again, now
		// with two rows.
		press(add, R.string.cancel);

		ContentValues office = new ContentValues();
		office.put(Phone.NUMBER, "555 1234");
		office.put(Phone.DISPLAY_NAME, "Office");
		Contacts.rows.add(office);
		ContentValues shop = new ContentValues();
		shop.put(Phone.NUMBER, "(021) 5550100");
		shop.put(Phone.DISPLAY_NAME, "Shop");
		Contacts.rows.add(shop);
		add = addScreen(TestApp.next(add));
		pick(add, "555");
		// The space in "555 1234" is dropped, and the contact's name fills the name field.
		assertEquals("5551234", TestApp.text(add, R.id.hostNumber));
		assertEquals("Office", TestApp.text(add, R.id.hostName));
		// a number with brackets of its own: the name is in the last ones
		type(add, "", "");
		pick(add, "(021");
		// "(021) 5550100" loses its space but keeps its own brackets.
		assertEquals("(021)5550100", TestApp.text(add, R.id.hostNumber));
		assertEquals("Shop", TestApp.text(add, R.id.hostName));
	}

	/** Types the start of a number and picks the first suggestion. */
	private static void pick(Activity add, String typed) {
		AutoCompleteTextView number = (AutoCompleteTextView) add.findViewById(R.id.hostNumber);
		// The idle lets the suggestion filter run before the drop-down is shown; performCompletion
		// then replaces the text with the selected entry.
		number.setText(typed);
		TestApp.idle(0);
		number.showDropDown();
		TestApp.idle(0);
		number.setListSelection(0);
		number.performCompletion();
	}

	@Test
	public void addWithNoDeviceTypesListedSavesTheAppsOwnType() {
		Activity add = addScreen(TestApp.start());
		// the class listing failed, so the spinner has no entries
		((Spinner) add.findViewById(R.id.deviceTypes)).setAdapter(null);
		type(add, "Gate", "5550003");
		press(add, R.string.confirm);
		// With no selection, the saved type is CWTW30.
		assertEquals("CWTW30", AlarmHost.getAlarmHostByNumber("5550003").getDeviceType());
	}

	@Test
	public void editSavesNameNumberAndTypeAndANewNumberResetsTheCount() {
		Activity edit = editHome();
		assertEquals(edit.getString(R.string.title_activity_update_alarm_host), TestApp.text(edit, R.id.title));
		assertEquals("Home", TestApp.text(edit, R.id.hostName));
		assertEquals("5550001", TestApp.text(edit, R.id.hostNumber));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.dummy_button).getVisibility());

		type(edit, "Office", "5550009");
		Spinner types = (Spinner) edit.findViewById(R.id.deviceTypes);
		// Selects the adapter position holding CWT5011.
		types.setSelection(((ArrayAdapter<String>) types.getAdapter()).getPosition("CWT5011"));
		press(edit, R.string.confirm);
		assertTrue(TestApp.next(edit) instanceof AlarmHostActivity);
		AlarmHost h = AlarmHost.getAlarmHostByNumber("5550009");
		assertEquals("Office", h.getHostName());
		assertEquals("CWT5011", h.getDeviceType());
		// The new number resets the count from 3 to 0.
		assertEquals(0, h.getCount());
	}

	@Test
	public void editRefusesAnEmptyNumberAndAnotherHostsNameOrNumberAndKeepsTheCount() {
		Activity edit = editHome();
		type(edit, "Home", "");
		press(edit, R.string.confirm);
		// The edit screen uses hostNumberCannotEmpty, not the add screen's hostNumberIsEmpty.
		assertEquals(edit.getString(R.string.hostNumberCannotEmpty), TestApp.lastToast());
		// Shop is the other host's name; the next case uses Shop's number, 5550002.
		type(edit, "Shop", "5550001");
		press(edit, R.string.confirm);
		assertEquals(edit.getString(R.string.hostNameDuplicate), TestApp.lastToast());
		type(edit, "Home", "5550002");
		press(edit, R.string.confirm);
		assertEquals(edit.getString(R.string.hostNumberDuplicate), TestApp.lastToast());
		assertFalse(edit.isFinishing());
		assertEquals("Home", AlarmHost.getAlarmHostByNumber("5550001").getHostName());

		// The host's own name and number do not count as duplicates, and the count stays 3.
		type(edit, "Home 2", "5550001");
		press(edit, R.string.confirm);
		AlarmHost h = AlarmHost.getAlarmHostByNumber("5550001");
		assertEquals("Home 2", h.getHostName());
		assertEquals(3, h.getCount());
	}

	@Test
	public void saveAndLogInWithTheSameNumberLogsIn() {
		Activity edit = editHome();
		type(edit, "Office", "5550001");
		press(edit, R.string.confirm_and_login);
		assertTrue(TestApp.next(edit) instanceof CustomActivity);
		AlarmHost h = AlarmHost.getAlarmHostByNumber("5550001");
		assertEquals("Office", h.getHostName());
		// Keeping the number logs in without binding: the count goes from 3 to 4 and no SMS is
		// sent.
		assertEquals(4, h.getCount());
		assertNull(TestApp.lastSms());
	}

	@Test
	public void saveAndLogInWithANewNumberBindsOnConfirm() {
		Activity edit = editHome();
		type(edit, "Home", "5550009");
		press(edit, R.string.confirm_and_login);
		// A new number first asks to bind; nothing is sent before the answer.
		assertEquals(edit.getString(R.string.bindHost), TestApp.dialogText(R.id.alertTitle));
		assertNull(TestApp.lastSms());
		TestApp.answer(R.id.alertPositiveBtn);
		// Confirming sends "000000" to the new number and then opens the command screen.
		assertEquals("000000", TestApp.lastSmsTo("5550009"));
		assertTrue(TestApp.next(edit) instanceof CustomActivity);
		// The count was reset to 0 by the number change, then raised to 1 by this login.
		assertEquals(1, AlarmHost.getAlarmHostByNumber("5550009").getCount());
	}
}
