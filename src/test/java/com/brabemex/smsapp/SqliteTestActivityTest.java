/*
 * Checks the library's SQLite helper under Robolectric in two ways: by launching its demo activity
 * and then reading the resulting database file directly, and by pushing the helper's batch insert
 * into a constraint failure. Each test starts with TestApp.setUp. Each reads the database named
 * "test" through its own read-only connection, so the assertions see what was written to the file
 * rather than what the helper reports.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.pl.android.sqlite.SqliteAndroidHelper;
import com.pl.android.test.SqliteTestActivity;
import com.pl.android.test.SysCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's own run of its SQLite helper. */
@RunWith(RobolectricTestRunner.class)
public class SqliteTestActivityTest {
	@Test
	public void runCreatesInsertsReadsAndUpdatesSysCommand() {
		Context ctx = TestApp.setUp();
		// Saved so the finally block can restore it; without that, a failing activity setup would
		// leave every later test printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before the endsWith check below reads it.
		System.setOut(new PrintStream(printed, true));
		try {
			Robolectric.buildActivity(SqliteTestActivity.class, new Intent(ctx, SqliteTestActivity.class)).setup();
		} finally {
			System.setOut(out);
		}
		// Echoes the captured output so it still appears in the test log.
		System.out.print(printed);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("test").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			List<String> columns = new ArrayList<String>();
			// table_info gives one row per column in declaration order, with name, type and pk; pk
			// 1 marks the first primary-key column.
			Cursor c = db.rawQuery("PRAGMA table_info(SysCommand)", null);
			while (c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				columns.add(name);
				if (name.equals("id")) {
					assertTrue("integer".equalsIgnoreCase(c.getString(c.getColumnIndex("type"))));
					assertEquals(1, c.getInt(c.getColumnIndex("pk")));
				}
			}
			c.close();
			// The declared column order, including newField, is part of what is checked.
			assertEquals("[id, alias, command, content, iconName, updateAble, newField]", columns.toString());

			c = db.rawQuery("select id, alias, command, content, iconName, updateAble, newField from SysCommand order by id", null);
			// Ten rows, ids 1 to 10; row i (0-based) holds the i-th values, e.g. id 4 is i=3 with
			// alias IOOH3 and newField 9.
			assertEquals(10, c.getCount());
			for (int i = 0; c.moveToNext(); i++) {
				assertEquals(i + 1, c.getInt(0));
				// Only the first row's alias is changed by the activity's update step.
				assertEquals(i == 0 ? "updated" : "IOOH" + i, c.getString(1));
				assertEquals("cmd" + i, c.getString(2));
				assertEquals("content" + i, c.getString(3));
				assertEquals("icon" + i, c.getString(4));
				// updateAble is stored as the integer 1 but printed as true in the expected text
				// below.
				assertEquals(1, c.getInt(5));
				assertEquals(i * i, c.getInt(6));
			}
			c.close();
		} finally {
			db.close();
		}

		// printed: the ten rows as inserted, then again with row 1 updated
		StringBuilder inserted = new StringBuilder(), updated = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Each line is the row's printed form; the updated listing differs only in row 1's
			// alias.
			String row = "SysCommand [id=" + (i + 1) + ", alias=IOOH" + i + ", command=cmd" + i + ", content=content" + i
					+ ", iconName=icon" + i + ", updateAble=true, newField=" + (i * i) + "]" + System.lineSeparator();
			inserted.append(row);
			updated.append(row.replace("alias=IOOH0,", "alias=updated,"));
		}
		// endsWith lets any earlier output pass, but the inserted listing must be directly
		// followed by the updated one; the message shows the whole capture on failure.
		assertTrue(printed.toString(), printed.toString().endsWith(inserted.toString() + updated));
	}

	@Test
	public void failedBatchInsertEndsItsTransaction() {
		Context ctx = TestApp.setUp();
		// A second helper over the same "test" database, in private mode.
		SqliteAndroidHelper helper = new SqliteAndroidHelper(ctx, "test", Context.MODE_PRIVATE);
		// The table is built from the SysCommand class before any insert.
		helper.getSqliteTableCreator().createTableIfNotExist(SysCommand.class);
		String[] columns = { "id", "alias" };
		try {
			// a repeated id fails the batch
			helper.getSqliteInsertor().insert("SysCommand", columns, Arrays.asList(new String[] { "1", "a" }, new String[] { "1", "b" }));
			// Reached only when the batch with the repeated id 1 returns normally.
			throw new AssertionError("no constraint failure");
		} catch (SQLiteConstraintException e) {
		}
		// Expected to succeed on its own; with the query below it shows that row 1 "a" from the
		// failed batch was not kept.
		helper.getSqliteInsertor().insert("SysCommand", columns, Arrays.asList(new String[][] { { "2", "c" } }));

		// the failed batch is rolled back and the next one is committed
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("test").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery("select id, alias from SysCommand", null);
			assertTrue(c.moveToFirst());
			assertEquals("2 c", c.getInt(0) + " " + c.getString(1));
			// Exactly one row, so nothing from the failed batch remains.
			assertEquals(1, c.getCount());
			c.close();
		} finally {
			db.close();
		}
	}
}
