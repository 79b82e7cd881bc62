/*
 * Checks the host list screen under Robolectric. Each test resets the app, adds hosts, and opens
 * the list. It then clicks rows and answers dialogs through the TestApp helpers. Finally it checks
 * both the visible rows and the stored AlarmHost records and SysData. The cases cover row
 * numbering, the toast on an SMS permission refusal, delete confirmation, logging in, and the
 * one-time bind message for a CWT1002 host.
 */
package com.brabemex.smsapp.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.TestApp;
import com.brabemex.smsapp.activity.AlarmHostActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.SysData;
import com.brabemex.smsapp.bean.devicetype.CWT5011;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The host list, deleting a host and logging in to one. */
@RunWith(RobolectricTestRunner.class)
public class HostListTest {
	@Before
	public void setUp() {
		TestApp.setUp();
		// Clearing the sent messages lets the later assertNull(TestApp.lastSms()) checks prove
		// that nothing was sent during that test itself.
		TestApp.clearSentSms();
	}

	/** The host list after a clean start, holding the given hosts (name, number, type triples). */
	private static Activity listWith(String... hosts) {
		// The list is opened only after the hosts are added, so it shows them when it is created.
		Activity list = TestApp.start();
		// Hosts come three strings at a time. For example, six strings give two hosts, read at i =
		// 0 and i = 3, and the length must be a multiple of three.
		for (int i = 0; i < hosts.length; i += 3) {
			TestApp.addHost(hosts[i], hosts[i + 1], hosts[i + 2]);
		}
		return TestApp.open(new Intent(list, AlarmHostActivity.class));
	}

	private static ListView listView(Activity list) {
		return (ListView) list.findViewById(R.id.alarmHostListView);
	}

	private static View row(Activity list, int i) {
		return TestApp.row(listView(list), i);
	}

	@Test
	public void listShowsHostsNumberedAndARefusalIsToldOnce() {
		Activity list = listWith("Home", "5550001", "CWTW30", "Shop", "5550002", "CWT5011");
		// Rows follow the order in which hosts were added, and their shown number starts at 1, not
		// 0.
		assertEquals(2, listView(list).getAdapter().getCount());
		assertEquals("1", TestApp.text(row(list, 0), R.id.alarmHost_number));
		assertEquals("Home", TestApp.text(row(list, 0), R.id.alarmHost_name));
		assertEquals("2", TestApp.text(row(list, 1), R.id.alarmHost_number));
		assertEquals("Shop", TestApp.text(row(list, 1), R.id.alarmHost_name));

		// Opening the list requests permissions. The test answers every requested permission as
		// denied.
		PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.SEND_SMS));
		int[] denied = new int[request.requestedPermissions.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		// Counting the toasts before and after the refusal proves that exactly one toast is shown
		// for it.
		int toasts = ShadowToast.shownToastCount();
		list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(list.getString(R.string.refusedTip), TestApp.lastToast());
	}

	@Test
	public void deleteAsksFirstAndCancelKeepsTheHost() {
		Activity list = listWith("Home", "5550001", "CWTW30", "Shop", "5550002", "CWT5011");
		row(list, 0).findViewById(R.id.alarmHost_deleteV).performClick();
		// Answering with the negative button must leave both the adapter and the stored hosts at
		// two.
		TestApp.answer(R.id.alertNegativeBtn);
		assertEquals(2, listView(list).getAdapter().getCount());
		assertEquals(2, AlarmHost.getAllAlarmHosts().size());

		row(list, 0).findViewById(R.id.alarmHost_deleteV).performClick();
		// Confirming deletes the first row, so "Home" goes away and "Shop" moves up to row 0.
		AlertDialog dialog = TestApp.answer(R.id.alertPositiveBtn);
		assertEquals(list.getString(R.string.delete), TestApp.text(dialog, R.id.alertTitle));
		assertEquals(1, listView(list).getAdapter().getCount());
		assertEquals("Shop", TestApp.text(row(list, 0), R.id.alarmHost_name));
		assertEquals(1, AlarmHost.getAllAlarmHosts().size());
		assertEquals("Shop", AlarmHost.getAllAlarmHosts().get(0).getHostName());
	}

	@Test
	public void loginMakesTheHostCurrentAndOpensTheCommandScreen() {
		Activity list = listWith("Home", "5550001", "CWTW30", "Shop", "5550002", "CWT5011");
		// Clicking the name on a row logs in to that host.
		row(list, 1).findViewById(R.id.alarmHost_name).performClick();
		assertTrue(TestApp.next(list) instanceof CustomActivity);
		assertEquals("5550002", SysData.getAlarmHost().getHostNumber());
		assertTrue(SysData.getRtu() instanceof CWT5011);
		// One login raises only the chosen host's count. The other host stays at 0.
		assertEquals(1, AlarmHost.getAlarmHostByNumber("5550002").getCount());
		assertEquals(0, AlarmHost.getAlarmHostByNumber("5550001").getCount());
		// A CWT5011 login sends no SMS, unlike the CWT1002 case below.
		assertNull(TestApp.lastSms());
	}

	@Test
	public void firstLoginToCwt1002SendsTheBindSmsOnConfirmAndLaterLoginsDoNotAsk() {
		Activity list = listWith("Gate", "5550003", "CWT1002");
		row(list, 0).findViewById(R.id.alarmHost_name).performClick();
		// Before confirming, the bind question is showing and no SMS has gone out yet.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.bind_ctt), TestApp.text(asked, R.id.alertText));
		assertNull(TestApp.lastSms());
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("000000", TestApp.lastSmsTo("5550003"));
		assertTrue(TestApp.next(list) instanceof CustomActivity);

		// Reopening the list and logging in again must not raise a new dialog. The latest dialog
		// is still the first one, and the count reaches 2 after two logins.
		list = TestApp.open(new Intent(list, AlarmHostActivity.class));
		row(list, 0).findViewById(R.id.alarmHost_name).performClick();
		assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(TestApp.next(list) instanceof CustomActivity);
		assertEquals(2, AlarmHost.getAlarmHostByNumber("5550003").getCount());
	}
}
