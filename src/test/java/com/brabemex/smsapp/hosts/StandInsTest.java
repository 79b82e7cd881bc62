/*
 * Checks how MySmsMessage reads one host's messages and unread count from the phone's SMS store.
 * Rows are seeded with TestApp.smsInStore, and one app-saved message is added through addSentSms.
 */
package com.brabemex.smsapp.hosts;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brabemex.smsapp.TestApp;
import com.brabemex.smsapp.bean.MySmsMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A host's messages from the phone's SMS store (the store stand-in under the app's queries). */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {
	private static final String HOST = "13800138000";
	private Context app;

	@Before
	public void setUp() {
		app = TestApp.setUp();
		TestApp.start();
	}

	@Test
	public void aHostsMessagesAreItsInboxAndSentMergedWithTheAppsSentOldestFirst() {
		// The "+86" prefixed address must still match HOST.
		TestApp.smsInStore("+86" + HOST, "reply", 1700000003000L, 1, MySmsMessage.TYPE_INBOX);
		TestApp.smsInStore(HOST, "arm", 1700000001000L, 1, MySmsMessage.TYPE_SENT);
		// A message from another number falls between these times but must be left out.
		TestApp.smsInStore("13900139000", "other", 1700000002000L, 1, MySmsMessage.TYPE_INBOX);
		MySmsMessage saved = new MySmsMessage();
		saved.setPhoneNumber(HOST);
		saved.setBody("disarm");
		// The saved date 1700000002500 sits between "arm" (…1000) and "reply" (…3000). Sorting
		// oldest first therefore gives arm, disarm, reply.
		saved.setDate("1700000002500");
		saved.setType(MySmsMessage.TYPE_OUTBOX);
		MySmsMessage.addSentSms(saved);

		List<String> bodies = new ArrayList<String>();
		for (MySmsMessage sms : new MySmsMessage().getMessages(app, HOST, false)) {
			bodies.add(sms.getBody());
		}
		assertEquals("[arm, disarm, reply]", bodies.toString());
	}

	@Test
	public void theUnreadCountIsTheHostsUnreadInbox() {
		// Only a and b are inbox rows for this host with 0 as the fourth argument. c has 1, d is a
		// sent message, and e belongs to another number, so the count is 2.
		TestApp.smsInStore("+86" + HOST, "a", 1700000001000L, 0, MySmsMessage.TYPE_INBOX);
		TestApp.smsInStore(HOST, "b", 1700000002000L, 0, MySmsMessage.TYPE_INBOX);
		TestApp.smsInStore(HOST, "c", 1700000003000L, 1, MySmsMessage.TYPE_INBOX);
		TestApp.smsInStore(HOST, "d", 1700000004000L, 0, MySmsMessage.TYPE_SENT);
		TestApp.smsInStore("13900139000", "e", 1700000005000L, 0, MySmsMessage.TYPE_INBOX);
		assertEquals(2, MySmsMessage.getUnreadMessageCount(app, HOST));
	}
}
