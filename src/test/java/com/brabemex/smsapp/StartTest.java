/*
 * Exercises app start-up end to end through TestApp: a clean install, reopening the last page for
 * a saved default host, the crash handler the Application installs, and reading a spreadsheet
 * config. Each test calls TestApp.setUp first. It calls setUp again before each simulated restart,
 * which resets static fields as in a new process while the hosts and preferences saved earlier
 * stay in place.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.brabemex.smsapp.activity.AlarmHostActivity;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.SharedPreferencesKeyValue;
import com.pl.data.PlExcelTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void cleanInstallCreatesTablesAndOpensHostList() {
		TestApp.setUp();
		Activity screen = TestApp.start();
		assertEquals(AlarmHostActivity.class, screen.getClass());
		// A clean install has no hosts, so the host list opens.
		assertTrue(AlarmHost.getAllAlarmHosts().isEmpty());
		// the default commands, the add entry last
		java.util.List<PhoneCommand> commands = new PhoneCommand().getAllPhoneCommands();
		assertTrue(commands.size() > 10);
		// Aliases and pictures are stored as resource-name strings; the list starts with bindHost
		// and ends with the add entry.
		assertEquals("R.string.bindHost", commands.get(0).getAlias());
		assertEquals("R.drawable.add", commands.get(commands.size() - 1).getPic());
	}

	@Test
	public void savedDefaultHostOpensTheLastPageWithThatHost() {
		TestApp.setUp();
		TestApp.start();
		// Saved during the first run: alarmHostNumber picks the default host and lastPage holds a
		// fully qualified activity class name.
		TestApp.addHost("Shop", "5550100", "CWTW20");
		MyKeyValues.getInstance().saveString("alarmHostNumber", "5550100");
		MyKeyValues.getInstance().saveString("lastPage", CustomActivity.class.getName());

		// Second setUp and start act as a restart that reads those saved values.
		TestApp.setUp();
		Activity screen = TestApp.start();
		assertEquals(CustomActivity.class, screen.getClass());
		assertEquals("5550100", SysData.getAlarmHost().getHostNumber());
		// The command screen's title shows the host's name.
		assertEquals("Shop", TestApp.text(screen, R.id.custom_title));

		// a last page that names no class falls back to the command screen
		MyKeyValues.getInstance().saveString("lastPage", "no.such.Page");
		TestApp.setUp();
		assertEquals(CustomActivity.class, TestApp.start().getClass());
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheLogThenEndsTheProcess() throws Exception {
		Application app = TestApp.setUp();
		// Restored after the call so later tests keep the runner's handler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// the system's handler, which ends the process, is the default when the app starts
		List<Throwable> ended = new ArrayList<>();
		// Set before onCreate, so the handler the app installs there finds this one as the
		// previous default, and the last assertion shows it passes the exception on.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended.add(e));
		app.onCreate();
		IllegalStateException boom = new IllegalStateException("boom");
		// Called directly instead of throwing, so the test thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		Thread.setDefaultUncaughtExceptionHandler(before);
		File log = new File(Environment.getExternalStorageDirectory(), "ComWinTop/rtu/log.txt");
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The log begins with a Version line and then a Date line, followed by the exception text.
		assertTrue(text, text.startsWith("Version:1.0\nDate:"));
		assertTrue(text, text.contains("IllegalStateException: boom"));
		// The same exception instance, forwarded exactly once.
		assertEquals(Arrays.asList(boom), ended);
	}

	@Test
	public void configSheetWithABlankRowIsRead() {
		Context ctx = TestApp.setUp();
		File config = new File(SysData.CONFIGFILE_PATH);
		config.getParentFile().mkdirs();
		// Row one is an empty array, the blank row; row two sets saveSendSms to 1.
		PlExcelTool.writeExcel(config.getPath(), "config", Arrays.asList(new String[0], new String[] { "saveSendSms", "1" }));
		try {
			// The launch reads the config file while starting.
			TestApp.start();
			// a failed read would leave the spreadsheet config off
			assertEquals(Boolean.TRUE, new SharedPreferencesKeyValue(ctx).getValue("useExcelConfig", Boolean.FALSE));
		} finally {
			// Removed in finally so later tests do not find the file.
			config.delete();
		}
	}
}
