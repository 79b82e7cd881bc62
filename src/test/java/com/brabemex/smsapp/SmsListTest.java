/*
 * Exercises the conversation screen for one host. smsInStore puts messages in the phone's SMS
 * store, bodies reads the list back from the adapter, and the tests check colours, copies, saving
 * to a spreadsheet file and swipes between screens. Sending goes through the send button and its
 * confirm dialog. The send helper then stores the message itself as outbox, dated from
 * SysData.sentSmsList, so that later result intents can find the record by date. The sent and
 * delivery result intents are fired by hand to check the toasts and the marking of failed
 * messages.
 */
package com.brabemex.smsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.activity.SmsListActivity;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.data.MyTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** The SMS conversation and the send and delivery results, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class SmsListTest {
	static final String HOST = "13800138000";
	/** Dates of the stored messages: before any message the app sends now. */
	static final long T = 1700000000000L;

	@Test
	public void conversationListsSendsSavesAndSwipes() throws Exception {
		Application app = TestApp.setUp();
		Activity custom = TestApp.login("Home", HOST, "CWT5010");
		// Stored as address, body, date, read flag and type: a sent message, an unread inbox one,
		// another number's message, and a read inbox one from the host's number with a prefix.
		TestApp.smsInStore(HOST, "State?", T + 500, 1, 2);
		TestApp.smsInStore(HOST, "Armed", T + 1000, 0, 1);
		TestApp.smsInStore("13900000000", "Other", T + 2000, 0, 1);
		TestApp.smsInStore("+86" + HOST, "State OK", T + 3000, 1, 1);

		// "only unread": just the unread inbox message; back goes to the command screen
		SysData.setOnlyUnreadSms(true);
		ActivityController<SmsListActivity> unread = Robolectric
				.buildActivity(SmsListActivity.class, new Intent(custom, SmsListActivity.class)).setup();
		// With only unread on, just the unread inbox message shows.
		assertEquals("[Armed]", bodies(unread.get()).toString());
		unread.get().onBackPressed();
		custom = TestApp.next(unread.get());
		assertTrue(custom instanceof CustomActivity);
		// Ends the lifecycle of the unread conversation before the next one opens.
		unread.pause().stop().destroy();
		SysData.setOnlyUnreadSms(false);

		// a leftward swipe on the command screen's title opens the conversation
		TestApp.swipe(custom.findViewById(R.id.customTitleLayout), 400, 100);
		SmsListActivity sms = (SmsListActivity) TestApp.next(custom);
		// Runs posted work so the list has loaded.
		TestApp.idle(0);
		assertEquals("Home", TestApp.text(sms, R.id.sms_title));
		// Date order, without the other number's message; the prefixed number counts as the host.
		assertEquals("[State?, Armed, State OK]", bodies(sms).toString());
		ListView lv = (ListView) sms.findViewById(R.id.smsListLV);
		// Sent rows use the local body view and received ones the remote view; the unread row has
		// the unread colour.
		assertEquals(color(sms, R.color.smsSentColor), bodyColor(lv, 0, R.id.smsItemBodyLocal));
		assertEquals(color(sms, R.color.smsUnReadColor), bodyColor(lv, 1, R.id.smsItemBodyRemote));
		assertEquals(color(sms, R.color.noBgTextColor), bodyColor(lv, 2, R.id.smsItemBodyRemote));

		// a tap copies the body into the box, a long press to the clipboard
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		assertEquals("State OK", TestApp.text(sms, R.id.smsList_content_ET));
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Armed", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.copyTip), TestApp.lastToast());

		// a finger scroll marks the unread message read in the store
		View first = lv.getChildAt(0);
		// The touch starts at the middle of the first row and moves 100 px down within 100 ms.
		int y = first.getTop() + first.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + 100, 0));
		TestApp.idle(0);
		// No unread message from the host is left in the inbox, and row 1 takes the normal colour.
		assertEquals(0, count(app, "content://sms/inbox", "read=0 AND address=?", HOST));
		assertEquals(color(sms, R.color.noBgTextColor), bodyColor(lv, 1, R.id.smsItemBodyRemote));

		// an SMS from the host arrives: the phone stores it and broadcasts it
		TestApp.receiveSms(HOST, "Disarmed", T + 4000);
		// The arriving message is appended at the end.
		assertEquals("[State?, Armed, State OK, Disarmed]", bodies(sms).toString());

		// sending: an empty box asks for text; otherwise confirm, send to the host, append
		((EditText) sms.findViewById(R.id.smsList_content_ET)).setText("");
		// An empty box only shows the inputSms toast.
		clickSend(sms);
		assertEquals(app.getString(R.string.inputSms), TestApp.lastToast());
		((EditText) sms.findViewById(R.id.smsList_content_ET)).setText("Disarm");
		clickSend(sms);
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("Disarm", TestApp.lastSmsTo(HOST));
		assertEquals("[State?, Armed, State OK, Disarmed, Disarm]", bodies(sms).toString());
		// The box is cleared after sending.
		assertEquals("", TestApp.text(sms, R.id.smsList_content_ET));

		// save: confirm, then the rows time, sent body or received body, inbox/outbox
		sms.findViewById(R.id.saveSmsBtn).performClick();
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals(app.getString(R.string.fileSaved), TestApp.lastToast());
		Workbook book = Workbook.getWorkbook(new File(SysData.SMSSAVE_PATH + "Home.xls"));
		Sheet sheet = book.getSheet(0);
		// Five rows, one per listed message, oldest first; column 0 holds the date string.
		assertEquals(5, sheet.getRows());
		assertEquals(MyTools.getDateString(T + 500), sheet.getCell(0, 0).getContents());
		assertEquals("State?||outbox", row(sheet, 0));
		assertEquals("|Armed|inbox", row(sheet, 1));
		assertEquals("|Disarmed|inbox", row(sheet, 3));
		assertEquals("Disarm||outbox", row(sheet, 4));
		book.close();

		// a rightward swipe opens the command screen; back on the list the sent message is merged
		TestApp.swipe(sms.findViewById(R.id.sms_title), 100, 400);
		custom = TestApp.next(sms);
		assertTrue(custom instanceof CustomActivity);
		TestApp.swipe(custom.findViewById(R.id.customTitleLayout), 400, 100);
		sms = (SmsListActivity) TestApp.next(custom);
		assertEquals("[State?, Armed, State OK, Disarmed, Disarm]", bodies(sms).toString());
	}

	@Test
	public void sendResultAndDeliveryReport() throws Exception {
		Application app = TestApp.setUp();
		SmsListActivity sms = openConversation();
		String date = send(sms, "Arm");
		// Fires the sent intent with RESULT_OK as the radio would.
		TestApp.lastSms().getSentIntent().send(app, Activity.RESULT_OK, null);
		TestApp.idle(0);
		assertEquals(app.getString(R.string.smsHaveSent), TestApp.lastToast());
		// The message is found in the sent box by its date.
		assertEquals(1, count(app, "content://sms/sent", "date=? AND body='Arm'", date));
		TestApp.lastSms().getDeliveryIntent().send(app, Activity.RESULT_OK, null);
		TestApp.idle(0);
		assertEquals(app.getString(R.string.partyRedSMS), TestApp.lastToast());
	}

	@Test
	public void sendErrorsMarkTheMessageFailed() throws Exception {
		Application app = TestApp.setUp();
		SmsListActivity sms = openConversation();
		// 99 is no known result code and falls back to the generic failure text.
		int[] codes = { SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF,
				SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_NO_SERVICE, 99 };
		int[] texts = { R.string.smsSendFail, R.string.errorRadioOff, R.string.nullPdu, R.string.noService,
				R.string.smsSendFail };
		for (int i = 0; i < codes.length; i++) {
			String date = send(sms, "Cmd" + i);
			TestApp.lastSms().getSentIntent().send(app, codes[i], null);
			TestApp.idle(0);
			assertEquals(app.getString(texts[i]), TestApp.lastToast());
			// Each failed message is stored with type 5, the failed type of the SMS store.
			assertEquals(1, count(app, "content://sms", "date=? AND type=5 AND body='Cmd" + i + "'", date));
		}
		// A cancelled delivery report shows the not-received toast.
		TestApp.lastSms().getDeliveryIntent().send(app, Activity.RESULT_CANCELED, null);
		TestApp.idle(0);
		assertEquals(app.getString(R.string.partyNotRSMS), TestApp.lastToast());
		// the failed message, read back from the store, shows in the failure colour
		TestApp.swipe(sms.findViewById(R.id.sms_title), 100, 400);
		Activity custom = TestApp.next(sms);
		TestApp.swipe(custom.findViewById(R.id.customTitleLayout), 400, 100);
		sms = (SmsListActivity) TestApp.next(custom);
		ListView lv = (ListView) sms.findViewById(R.id.smsListLV);
		// The row is found by body, since the other sent messages also sit in the list.
		int failed = bodies(sms).indexOf("Cmd0");
		assertEquals(color(sms, R.color.smsSendFaildColor), bodyColor(lv, failed, R.id.smsItemBodyLocal));
	}

	@Test
	public void armAfterLeavingTheConversationStillSends() {
		TestApp.setUp();
		SmsListActivity sms = openConversation();
		send(sms, "STATUS?");
		assertEquals("STATUS?", TestApp.lastSmsTo(HOST));
		// After leaving the conversation, arming from the command screen still sends BF.
		sms.onBackPressed();
		Activity custom = TestApp.next(sms);
		TestApp.click(custom, "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		assertEquals("BF", TestApp.lastSmsTo(HOST));
	}

	@Test
	public void smsArrivingInTheOpenConversationAddsOneRow() {
		TestApp.setUp();
		TestApp.smsInStore(HOST, "State OK", T, 1, 1);
		TestApp.smsInStore(HOST, "Armed", T + 1000, 0, 1);
		SmsListActivity sms = openConversation();
		send(sms, "Disarm");
		// The sent message is appended after the stored ones.
		assertEquals("[State OK, Armed, Disarm]", bodies(sms).toString());
		TestApp.receiveSms(HOST, "Disarmed", T + 5000);
		// The arrival adds exactly one row at the end.
		assertEquals("[State OK, Armed, Disarm, Disarmed]", bodies(sms).toString());
	}

	@Test
	public void conversationLeavesOutWhatWasSentToOtherNumbers() {
		Application app = TestApp.setUp();
		Activity custom = TestApp.login("Home", HOST, "CWT5010");
		// A message to another number sent through the same helper; the conversation lists only
		// BF.
		MySmsMessage.sendSMS(app, "5550002", "Other", false);
		TestApp.click(custom, "Arm");
		TestApp.answer(R.id.alertPositiveBtn);
		TestApp.swipe(custom.findViewById(R.id.customTitleLayout), 400, 100);
		assertEquals("[BF]", bodies((SmsListActivity) TestApp.next(custom)).toString());
	}

	/** Logs in and swipes left from the command screen. */
	private static SmsListActivity openConversation() {
		Activity custom = TestApp.login("Home", HOST, "CWT5010");
		TestApp.swipe(custom.findViewById(R.id.customTitleLayout), 400, 100);
		return (SmsListActivity) TestApp.next(custom);
	}

	/** Sends text from the box after the confirm; the phone stores it as outbox. Returns its date. */
	private static String send(SmsListActivity sms, String text) {
		((EditText) sms.findViewById(R.id.smsList_content_ET)).setText(text);
		clickSend(sms);
		TestApp.answer(R.id.alertPositiveBtn);
		// The date comes from the last entry the app added to SysData.sentSmsList.
		List<MySmsMessage> sent = SysData.sentSmsList;
		String date = sent.get(sent.size() - 1).getDate();
		// Stored with read flag 1 and type 4 (outbox) at that date, so result handling can match
		// it.
		TestApp.smsInStore(HOST, text, Long.parseLong(date), 1, 4);
		return date;
	}

	private static void clickSend(SmsListActivity sms) {
		((ViewGroup) sms.findViewById(R.id.smsList_content_ET).getParent()).getChildAt(1).performClick();
		// Runs posted work so the click's toast or dialog appears.
		TestApp.idle(0);
	}

	private static List<String> bodies(SmsListActivity sms) {
		ListView lv = (ListView) sms.findViewById(R.id.smsListLV);
		List<String> result = new ArrayList<>();
		// Reads items from the adapter, so rows that aren't laid out still count.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			result.add(((MySmsMessage) lv.getAdapter().getItem(i)).getBody());
		}
		return result;
	}

	private static int bodyColor(ListView lv, int position, int bodyId) {
		// The body view id tells a sent row from a received one; null means the row lacks that
		// view.
		TextView body = (TextView) TestApp.row(lv, position).findViewById(bodyId);
		assertNotNull(body);
		return body.getCurrentTextColor();
	}

	private static int color(Context c, int id) {
		return c.getColor(id);
	}

	/**
	 * Columns 1 to 3 joined with |: sent body, received body, box name.
	 */
	private static String row(Sheet sheet, int r) {
		return sheet.getCell(1, r).getContents() + "|" + sheet.getCell(2, r).getContents() + "|"
				+ sheet.getCell(3, r).getContents();
	}

	static int count(Context c, String uri, String where, String arg) {
		// Counts the rows matching the where clause with its one argument; the cursor is closed
		// before the count is returned.
		Cursor cursor = c.getContentResolver().query(Uri.parse(uri), null, where, new String[] { arg }, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}
}
