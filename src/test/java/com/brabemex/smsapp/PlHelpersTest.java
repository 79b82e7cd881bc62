/*
 * Calls two helpers directly: a PlAndroidDialog shown twice with a handler attached, and the
 * MyTools binary-string and random-number methods.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pl.android.PlAndroidDialog;
import com.pl.data.MyTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The com.pl helpers on uses that no job reaches today. */
@RunWith(RobolectricTestRunner.class)
public class PlHelpersTest {

	@Test
	public void dialogShownAgainSendsItsMessageAgain() {
		TestApp.setUp();
		final List<String> got = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + " " + msg.obj);
			}
		};
		// Each positive answer should post a message with what 1 and the object host; two rounds
		// show the second show still reaches the handler.
		PlAndroidDialog dialog = new PlAndroidDialog(TestApp.start()).setHandler(handler).setMsgObj("host");
		dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn,
				R.id.alertPositiveBtn);
		for (int i = 0; i < 2; i++) {
			dialog.show("Delete", null, "OK", "Cancel");
			TestApp.answer(R.id.alertPositiveBtn);
		}
		assertEquals("[1 host, 1 host]", got.toString());
	}

	@Test
	public void myToolsNumbers() {
		// the low 8 bits of negative values
		assertEquals("11111111", MyTools.intToBinaryString(-1));
		// 0x82 as a byte is -126; only its low 8 bits are printed.
		assertEquals("10000010", MyTools.intToBinaryString((byte) 0x82));
		// nine integer digits (printed as 1.2E8 and the like), more decimals than printed
		double max = 0;
		// The largest of ten draws must reach the range from 1e7 to below 1e9.
		for (int i = 0; i < 10; i++) {
			max = Math.max(max, MyTools.getRandom(9, 2));
		}
		assertTrue(String.valueOf(max), max >= 1e7 && max < 1e9);
		double d = MyTools.getRandom(2, 20);
		assertTrue(String.valueOf(d), d >= 0 && d < 100);
	}
}
