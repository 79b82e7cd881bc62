/*
 * Robolectric tests that log in as a host and open the command reference page from the command
 * screen's "Command list" row. The first test checks the listed commands, the drawer menu of
 * groups and subgroups, copying a query command into the box, sending after a confirmation dialog,
 * and Cancel returning to the command screen. The second test checks that an empty box only shows
 * a hint and that Back also returns to the command screen.
 */
package com.brabemex.smsapp;

import static com.brabemex.smsapp.TestApp.row;
import static com.brabemex.smsapp.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brabemex.smsapp.activity.CmdListActivity;
import com.brabemex.smsapp.activity.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The command reference page, opened from the command screen. */
@RunWith(RobolectricTestRunner.class)
public class CmdListActivityTest {
	/**
	 * The host number used at login. Sent SMS are looked up by this destination.
	 */
	private static final String HOST = "13800000001";

	@Test
	public void referencePageShowsCopiesAndSendsCommands() {
		TestApp.setUp();
		Activity page = openReference("CWTW30");
		assertTrue(page instanceof CmdListActivity);
		ListView cmds = (ListView) page.findViewById(R.id.cmdList_listView);
		// first group's first subgroup
		assertEquals("[BF, CF, BUZEN1, BUZEN0]", texts(cmds, R.id.cmdlist_cmd));
		// The label reads "group,subgroup" for the subgroup being shown.
		assertEquals("Alarm,Arm and disarm", text(row(cmds, 0), R.id.cmdlist_label));

		DrawerLayout drawer = (DrawerLayout) page.findViewById(R.id.cmdlist_drawerlayout);
		ListView menu = (ListView) page.findViewById(R.id.cmdlist_leftMenu);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		// The click alone does not open the drawer. frames must run its animation before
		// isDrawerOpen turns true.
		TestApp.view(page, "Menu").performClick();
		frames(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		// groups shown, subgroups hidden until their group is clicked
		assertEquals(">\tInputs and outputs", text(row(menu, 3), R.id.menuitem_tv));
		assertEquals(View.GONE, row(menu, 5).getVisibility());
		// Each click on a group toggles its subgroups. Three clicks leave them shown, ready for
		// the click on row 5.
		row(menu, 3).performClick();
		assertEquals("\t\t\t\t\tStates", text(row(menu, 5), R.id.menuitem_tv));
		row(menu, 3).performClick();
		assertEquals(View.GONE, row(menu, 5).getVisibility());
		row(menu, 3).performClick();
		// Picking a subgroup closes the drawer and replaces the list with that subgroup's
		// commands.
		row(menu, 5).performClick();
		frames(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals("[DAYRP, IOIS, IOOS, TMPC]", texts(cmds, R.id.cmdlist_cmd));

		// the row's button copies its query command into the box
		row(cmds, 1).findViewById(R.id.cmdlist_queryCmdBtn).performClick();
		EditText box = (EditText) page.findViewById(R.id.cmdlist_smsContent_ET);
		assertEquals("IOIS", box.getText().toString());

		// SmsManager's record outlives a test: compare with what it held before
		Object before = TestApp.lastSms();
		TestApp.view(page, "Send").performClick();
		// Runs the posted work so the confirmation dialog exists before it is checked. Nothing is
		// sent until the dialog is answered.
		TestApp.idle(0);
		assertSame(before, TestApp.lastSms());
		assertNotNull(ShadowDialog.getLatestDialog());
		// Confirming sends the box text to the host and empties the box.
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("IOIS", TestApp.lastSmsTo(HOST));
		assertEquals("", box.getText().toString());

		// Cancel starts the command screen and finishes this page.
		TestApp.view(page, "Cancel").performClick();
		assertTrue(TestApp.next(page) instanceof CustomActivity);
		assertTrue(page.isFinishing());
	}

	@Test
	public void backReturnsAndEmptyBoxOnlyHintsOnHostWithoutFeatures() {
		TestApp.setUp();
		// CWT5110 has every feature count 0: the reference entry is shown all the same
		Activity page = openReference("CWT5110");
		Object before = TestApp.lastSms();
		TestApp.view(page, "Send").performClick();
		TestApp.idle(0);
		// An empty box shows the inputSms string as a toast and opens no dialog.
		assertEquals(page.getString(R.string.inputSms), TestApp.lastToast());
		assertSame(before, TestApp.lastSms());
		assertNull(ShadowDialog.getLatestDialog());
		// Back behaves like Cancel and starts the command screen.
		page.onBackPressed();
		assertTrue(TestApp.next(page) instanceof CustomActivity);
	}

	/** Logs in and taps the command screen's "Command list" entry; returns the page it opens. */
	private static Activity openReference(String deviceType) {
		Activity custom = TestApp.login("Home", HOST, deviceType);
		View row = TestApp.commandRow(custom, custom.getString(R.string.cmdList));
		assertNotNull("no Command list entry", row);
		// Checks visibility as well as presence, so a hidden entry fails here rather than at the
		// click.
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		return TestApp.next(custom);
	}

	/** Robolectric draws no frames: run the drawer's per-frame step (computeScroll) as drawing would. */
	private static void frames(DrawerLayout drawer) {
		// Twenty 50 ms steps move the clock one second in all, which gives the drawer's settle
		// animation time to finish.
		for (int i = 0; i < 20; i++) {
			TestApp.idle(50);
			drawer.computeScroll();
		}
		TestApp.idle(0);
	}

	/**
	 * Joins the text of view id from every adapter row as "[a, b]", the same form as
	 * List.toString, so a whole list compares as one string.
	 */
	private static String texts(ListView lv, int id) {
		Adapter a = lv.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			b.append(i == 0 ? "" : ", ").append(text(row(lv, i), id));
		}
		return "[" + b + "]";
	}
}
