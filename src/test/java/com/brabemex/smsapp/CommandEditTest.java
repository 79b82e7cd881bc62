/*
 * Robolectric tests of adding and editing user commands on a CWTW30 host. Each test opens the
 * editor from the command screen, fills in the alias and command, presses OK, and then checks
 * either the command screen it returns to or the refusal toast. Stored commands are read back
 * through PhoneCommand lookups by name or by command string. The tall h2000dp screen lets the list
 * lay out every row, because names and row only see the list's child views.
 */
package com.brabemex.smsapp;

import static com.brabemex.smsapp.CommandMenuTest.menu;
import static com.brabemex.smsapp.CustomActivityTest.login;
import static com.brabemex.smsapp.CustomActivityTest.names;
import static com.brabemex.smsapp.CustomActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.brabemex.smsapp.bean.PhoneCommand;

/** Adding and editing a user command. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommandEditTest {
	@Test
	public void addedCommandIsListedWithItsPictureAndSends() {
		TestApp.setUp();
		// An empty alias is accepted when a command is given.
		Activity custom = add(login("CWTW30"), "", "ALARM");
		// A new command sits just above the Add entry, which stays last.
		assertEquals("ALARM", names(custom).get(names(custom).size() - 2));
		assertEquals("Add", names(custom).get(names(custom).size() - 1));
		// A user command shows the usersms drawable as its picture.
		assertEquals(R.drawable.usersms,
				shadowOf(row(custom, "ALARM").findViewById(R.id.img).getBackground()).getCreatedFromResId());
		row(custom, "ALARM").performClick();
		// Tapping the row asks first, and the positive button sends its command string.
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("ALARM", TestApp.lastSmsTo(CustomActivityTest.HOST));
	}

	@Test
	public void addFillsTheMissingFieldAndRefusesEmptyAndDuplicates() {
		TestApp.setUp();
		Activity custom = add(login("CWTW30"), "Siren", "");
		// When only an alias is given, the alias is stored as the command string as well.
		assertEquals("Siren", new PhoneCommand().getPhoneCommand4Name("Siren").getCmdStr());
		row(custom, "Add").performClick();
		Activity editor = TestApp.next(custom);
		// save returns null when the editor stays open, which means the entry was refused.
		assertNull(save(editor, "", ""));
		assertEquals("Enter an alias or a command", TestApp.lastToast());
		// DAYRP is already a command of this host, since the State row sends it, so it is refused
		// even under a new alias.
		assertNull(save(editor, "Query", "DAYRP"));
		assertEquals("This command exists already", TestApp.lastToast());
		// "Siren" was stored by the add above, so the alias clashes even though the command is
		// new.
		assertNull(save(editor, "Siren", "SIREN2"));
		assertEquals("This alias exists already", TestApp.lastToast());
	}

	@Test
	public void editSavesNewAliasAndCommand() {
		TestApp.setUp();
		Activity custom = add(login("CWTW30"), "Gate", "GATE1");
		menu(row(custom, "Gate"), "Edit");
		Activity editor = TestApp.next(custom);
		// In edit mode the editor shows its own title and an alias hint that explains deletion.
		assertEquals("Edit command", TestApp.text(editor, R.id.title));
		assertEquals("Alias (an empty alias deletes the command)",
				TestApp.text(editor, R.id.commandAliasTV));
		// Changing both fields replaces the old entry rather than adding a second one.
		custom = save(editor, "Door", "DOOR1");
		assertTrue(names(custom).contains("Door"));
		assertFalse(names(custom).contains("Gate"));
		assertEquals("DOOR1", new PhoneCommand().getPhoneCommand4Name("Door").getCmdStr());
	}

	@Test
	public void editRefusesEmptyCommandAndDuplicatesAndEmptyAliasDeletes() {
		TestApp.setUp();
		Activity custom = add(add(login("CWTW30"), "Gate", "GATE1"), "Door", "DOOR1");
		menu(row(custom, "Gate"), "Edit");
		Activity editor = TestApp.next(custom);
		// Unlike adding, editing refuses an empty command even when an alias is given.
		assertNull(save(editor, "Gate", ""));
		assertEquals("The command cannot be empty", TestApp.lastToast());
		// Each field is checked against the other entries: first Door's alias here, then Door's
		// command below.
		assertNull(save(editor, "Door", "GATE1"));
		assertEquals("This alias exists already", TestApp.lastToast());
		assertNull(save(editor, "Gate", "DOOR1"));
		assertEquals("This command exists already", TestApp.lastToast());
		// An empty alias deletes the command being edited and leaves the others in place.
		custom = save(editor, "", "GATE1");
		assertFalse(names(custom).contains("Gate"));
		assertTrue(names(custom).contains("Door"));
		// The stored command is gone as well, not only its row.
		assertNull(new PhoneCommand().getPhoneCommand4Cmd("GATE1"));
	}

	/** Adds a command through the add entry; the command screen it returns to, or null when refused. */
	static Activity add(Activity custom, String alias, String cmdStr) {
		row(custom, "Add").performClick();
		return save(TestApp.next(custom), alias, cmdStr);
	}

	/** Fills the editor and presses OK; the screen it opens, or null when it stays. */
	static Activity save(Activity editor, String alias, String cmdStr) {
		((EditText) editor.findViewById(R.id.aliasET)).setText(alias);
		((EditText) editor.findViewById(R.id.cmdStrET)).setText(cmdStr);
		TestApp.view(editor, "OK").performClick();
		return TestApp.next(editor);
	}
}
