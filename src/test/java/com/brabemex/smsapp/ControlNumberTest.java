package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brabemex.smsapp.activity.ControlNumberActivity;
import com.brabemex.smsapp.activity.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The control numbers CS0-CS9, through the page. */
@RunWith(RobolectricTestRunner.class)
public class ControlNumberTest {
	static final String HOST = SmsListTest.HOST;
	static final long T = SmsListTest.T;

	@Test
	public void slotsFromReplyAndCacheSetClearRefresh() {
		TestApp.setUp();
		Activity custom = TestApp.login("Home", HOST, "CWT5010");
		TestApp.smsInStore(HOST, "0: 111\n1: \n2: 222\n3: \n4: 444\n5: \n6: \n7: \n8: \n9: \n", T, 1, 1);

		// the host's newest reply in the inbox fills the slots
		Activity cs = openPage(custom);
		assertEquals("111|222||444", slots(cs, 0, 2, 3, 4));

		// a number in slot 3 sends "CS3<number>", an empty slot 4 sends "CS4"
		field(cs, 3).setText("13300");
		cs.findViewById(R.id.csNumberBtn_3).performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("CS313300", TestApp.lastSmsTo(HOST));
		field(cs, 4).setText("");
		cs.findViewById(R.id.csNumberBtn_4).performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("CS4", TestApp.lastSms().getText());

		// cancel opens the command screen; the page opens again from the cache
		button(cs, 1).performClick();
		custom = TestApp.next(cs);
		assertTrue(custom instanceof CustomActivity);
		cs = openPage(custom);
		assertEquals("111|222|13300|", slots(cs, 0, 2, 3, 4));

		// refresh sends "CS?"; the host's reply fills the fields; back opens the command screen
		button(cs, 0).performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("CS?", TestApp.lastSms().getText());
		TestApp.receiveSms(HOST, "0: 999\n1: \n2: \n3: 13300\n4: 4\n5: \n6: \n7: \n8: \n9: \n",
				System.currentTimeMillis());
		assertEquals("999||13300|4", slots(cs, 0, 2, 3, 4));
		cs.onBackPressed();
		assertTrue(TestApp.next(cs) instanceof CustomActivity);
	}

	@Test
	public void lineEndingsOldRepliesAndOtherSenders() {
		TestApp.setUp();
		Activity custom = TestApp.login("Home", HOST, "CWT5010");
		TestApp.smsInStore(HOST, "0: 111\r\n1: \r\n2: \r\n3: \r\n4: \r\n5: \r\n6: \r\n7: \r\n8: \r\n9: \r\n", T, 1, 1);
		Activity cs = openPage(custom);
		assertEquals("111|", slots(cs, 0, 1));
		// a "\r\n" reply keeps its line ends when a slot is set
		field(cs, 1).setText("555");
		cs.findViewById(R.id.csNumberBtn_1).performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("CS1555", TestApp.lastSms().getText());
		button(cs, 0).performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		// another sender's list, or a host SMS that is no list, leaves the fields
		TestApp.receiveSms("13900000000", "0: 777\n1: 7\n", System.currentTimeMillis());
		TestApp.receiveSms(HOST, "Armed", System.currentTimeMillis());
		assertEquals("111|555", slots(cs, 0, 1));
		// the reply older than the last change is not read again: the cache shows
		button(cs, 1).performClick();
		cs = openPage(TestApp.next(cs));
		assertEquals("111|555|", slots(cs, 0, 1, 2));
	}

	@Test
	public void aReplyAfterThePageClosedAndItsReceiverAfterDestroy() {
		TestApp.setUp();
		Activity custom = TestApp.login("Home", HOST, "CWT5010");
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(received).size();
		ActivityController<ControlNumberActivity> page = Robolectric
				.buildActivity(ControlNumberActivity.class, new Intent(custom, ControlNumberActivity.class)).setup();
		// the host's list arrives when the page has finished but still listens
		page.get().finish();
		TestApp.receiveSms(HOST, "0: 999\n1: \n", System.currentTimeMillis());
		page.pause().stop().destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(received).size());
	}

	/** Clicks the command screen's left arrow, which opens the control numbers. */
	private static Activity openPage(Activity custom) {
		((ViewGroup) custom.findViewById(R.id.customTitleLayout)).getChildAt(1).performClick();
		Activity cs = TestApp.next(custom);
		assertTrue(cs instanceof ControlNumberActivity);
		return cs;
	}

	private static EditText field(Activity cs, int slot) {
		return (EditText) cs.findViewById(cs.getResources().getIdentifier("csNumberET_" + slot, "id", cs.getPackageName()));
	}

	/** The bottom row: 0 refresh, 1 cancel. */
	private static View button(Activity cs, int i) {
		ViewGroup root = (ViewGroup) cs.findViewById(R.id.cs_title).getParent();
		return ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(i);
	}

	private static String slots(Activity cs, int... slots) {
		List<String> texts = new ArrayList<>();
		for (int slot : slots) {
			texts.add(field(cs, slot).getText().toString());
		}
		return String.join("|", texts);
	}
}
