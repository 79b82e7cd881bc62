/*
 * Robolectric tests of the long-press menu on the command screen: hiding a built-in command and
 * the head row, showing everything hidden again, and editing or deleting a user command. The menu
 * helper returns the titles each menu offered, so a test checks both which items a row gets and
 * what picking one does. The tall h2000dp screen keeps every row laid out as a child of the list.
 */
package com.brabemex.smsapp;

import static com.brabemex.smsapp.CustomActivityTest.login;
import static com.brabemex.smsapp.CustomActivityTest.names;
import static com.brabemex.smsapp.CustomActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.activity.UpdateCommandActivity;
import com.brabemex.smsapp.bean.PhoneCommand;

/** The command screen's context menu (long press). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommandMenuTest {
	@Test
	public void hideCommandsAndHeadRowThenShowAllHidden() {
		TestApp.setUp();
		Activity custom = login("CWTW30");
		// A built-in command's row offers only Hide.
		assertEquals("[Hide]", menu(row(custom, "State"), "Hide").toString());
		assertFalse(names(custom).contains("State"));
		// Reopening the screen shows that the hidden state is stored, not just the row removed
		// from view.
		custom = TestApp.open(new Intent(custom, CustomActivity.class));
		assertFalse(names(custom).contains("State"));
		View head = custom.findViewById(R.id.customHeadLayout);
		// The head row has its own menu, which also offers Hide.
		menu(head, "Hide");
		assertEquals(View.GONE, head.getVisibility());
		// The Add entry offers "Show all hidden", which restores both the head row and the hidden
		// commands.
		assertEquals("[Show all hidden]", menu(row(custom, "Add"), "Show all hidden").toString());
		assertEquals(View.VISIBLE, head.getVisibility());
		assertTrue(names(custom).contains("State"));
	}

	@Test
	public void editAndDeleteAUserCommand() {
		TestApp.setUp();
		Activity custom = CommandEditTest.add(login("CWTW30"), "Gate", "GATE1");
		// A user command offers Edit and Delete instead of Hide.
		assertEquals("[Edit, Delete]", menu(row(custom, "Gate"), "Edit").toString());
		Activity editor = TestApp.next(custom);
		assertTrue(editor instanceof UpdateCommandActivity);
		assertEquals("Gate", TestApp.text(editor, R.id.aliasET));
		assertEquals("GATE1", TestApp.text(editor, R.id.cmdStrET));
		// Edit started the editor, so the command screen is opened afresh before Delete.
		custom = TestApp.open(new Intent(custom, CustomActivity.class));
		menu(row(custom, "Gate"), "Delete");
		assertFalse(names(custom).contains("Gate"));
		// Delete removes the stored command, not only its row.
		assertNull(new PhoneCommand().getPhoneCommand4Cmd("GATE1"));
	}

	/** Long-presses v, picks item from its context menu; returns the menu's titles. */
	static List<String> menu(View v, String item) {
		v.performLongClick();
		// Lets the context-menu dialog show before it is read.
		TestApp.idle(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter a = d.getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			titles.add(a.getItem(i).toString());
		}
		// item must be among the titles, otherwise indexOf gives -1.
		shadowOf(d).clickOnItem(titles.indexOf(item));
		TestApp.idle(0);
		return titles;
	}
}
