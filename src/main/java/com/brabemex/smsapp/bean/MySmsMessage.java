/*
 * Represents one SMS and gathers static helpers that read, write, send and delete messages in two
 * stores: the Android SMS content provider and a local SQLite table reached through DatabaseTool.
 * Sending starts at sendSMSForConfirm, which either shows a confirm dialog whose positive answer
 * reaches defaultHandler and then sendSMS, or calls sendSMS directly. sendSMS splits the body,
 * binds a SIM through choiceCard, and sends each part. It records each part in the local table
 * (when enabled), in SysData.sentSmsList and in the shared static smsView. Conversation reads
 * merge provider rows with local sent rows and sort them by their date string. Every DatabaseTool
 * helper takes DatabaseTool.getInstance() and ends with DatabaseTool.close().
 */
package com.brabemex.smsapp.bean;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.brabemex.smsapp.DatabaseTool;
import com.brabemex.smsapp.R;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;
import com.pl.data.MyTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come from provider cursors, local table rows or sendSMS; date holds epoch milliseconds
 * as a decimal string in the rows sendSMS builds, and read stays 0 for rows built from the local
 * table, which has no read column.
 */
public class MySmsMessage {
	public static final String TABLENAME = "MySmsMessage";
	private static final String COLUMNNAME_ID = "id";
	private static final String COLUMNNAME_PHONENUMBER = "phoneNumber";
	private static final String COLUMNNAME_BODY = "body";
	private static final String COLUMNNAME_DATE = "date";
	private static final String COLUMNNAME_TYPE = "type";
	public static final String SMS_URI = "content://sms";
	public static final String SMS_INBOX_URI = "content://sms/inbox";
	public static final String SMS_OUTBOX_URI = "content://sms/outbox";
	/**
	 * These values match the provider's type column (1 inbox, 2 sent, 4 outbox and so on), so they
	 * are written to and read from it unchanged.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_INBOX = 1;
	public static final int TYPE_SENT = 2;
	public static final int TYPE_DRAFT = 3;
	public static final int TYPE_OUTBOX = 4;
	public static final int TYPE_FAILED = 5;
	public static final int TYPE_QUEUED = 6;
	public static final int READED = 1;
	public static final int UNREAD = 0;
	/**
	 * Returned by detectBody for a body that starts with the key-0 line of the format
	 * getCsNumbersFromSms parses.
	 */
	public static final int BODY_CS=1001;
	/**
	 * Separator between the integer key and the value on each line that getCsNumbersFromSms reads.
	 */
	final static String FLAG_CS=": ";
	private int type;
	private String id;
	private String phoneNumber;
	private String body;
	private String date;
	private int read;
	/**
	 * Shared by all instances; sendSMS calls newSendSms on it for every part sent, and null means
	 * no view is told.
	 */
	private static ISmsView smsView = null;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDate() {
		return date;
	}

	/**
	 * date must hold decimal milliseconds; Long.parseLong throws NumberFormatException on null or
	 * non-numeric text.
	 */
	public String getFormatDate() {
		return MyTools.getDateString(Long.parseLong(date));
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	// Sends the message once the confirm dialog has been accepted
	@SuppressLint("HandlerLeak")
	private static Handler defaultHandler = new Handler() {			
		@Override
		public void handleMessage(Message msg) {
			// Only the dialog's positive answer acts; msg.obj must be the map built by
			// sendSMSForConfirm with keys "context" and "sms", and the display flag is read from
			// SysData at the moment of the answer.
			if (msg.what == PlAndroidDialog.POSITIVEFLAG) {				
				Map<String, Object> msgObj = (Map<String, Object>) msg.obj;
				Context context = (Context) msgObj.get("context");
				MySmsMessage sms = (MySmsMessage) msgObj.get("sms");
				sendSMS(context, sms.getPhoneNumber(), sms.getBody(), SysData.isDisplaySms());
			}
		}
	};

	public static ISmsView getSmsView() {
		return smsView;
	}

	public static void setSmsView(ISmsView smsView) {
		MySmsMessage.smsView = smsView;
	}

	/**
	 * The table is created only when haveData reports no match for the sqlite_master lookup by
	 * this table name, and the connection is closed either way.
	 */
	public static void create() {
		DatabaseTool dbt = DatabaseTool.getInstance();
		String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
				+ MySmsMessage.TABLENAME + "' ";
		if (!dbt.haveData(sql)) {
			StringBuffer sqlStr = new StringBuffer();
			sqlStr.append("create table ");
			sqlStr.append(MySmsMessage.TABLENAME);
			sqlStr.append("(");
			// The id column is an integer primary key, so SQLite assigns it when addSentSms
			// inserts a row without an id.
			sqlStr.append(MySmsMessage.COLUMNNAME_ID + " integer primary key,");
			sqlStr.append(MySmsMessage.COLUMNNAME_PHONENUMBER
					+ " vchar not null,");
			sqlStr.append(MySmsMessage.COLUMNNAME_BODY + " vchar not null,");
			sqlStr.append(MySmsMessage.COLUMNNAME_DATE + "  vchar not null,");
			sqlStr.append(MySmsMessage.COLUMNNAME_TYPE + " integer");
			sqlStr.append(")");
			dbt.execSQL(sqlStr.toString());
		}
		DatabaseTool.close();
	}

	/**
	 * id and read are not stored; the type is written as its decimal text and parsed back by
	 * queryAllSentSms.
	 */
	public static void addSentSms(MySmsMessage mySmsMessage) {
		DatabaseTool dbt = DatabaseTool.getInstance();
		dbt.add(MySmsMessage.TABLENAME, new String[] {
				MySmsMessage.COLUMNNAME_PHONENUMBER,
				MySmsMessage.COLUMNNAME_BODY, MySmsMessage.COLUMNNAME_DATE,
				MySmsMessage.COLUMNNAME_TYPE }, new String[] {
						mySmsMessage.phoneNumber, mySmsMessage.body,
						mySmsMessage.date,
						Integer.toString(mySmsMessage.type) });
		DatabaseTool.close();
	}

	/**
	 * Removes every row but keeps the table, so addSentSms can be used again without calling
	 * create.
	 */
	public static void deleteAllSentSms() {
		DatabaseTool dbt = DatabaseTool.getInstance();
		String sql="delete from "+MySmsMessage.TABLENAME;
		dbt.execSQL(sql);
		DatabaseTool.close();
	} 
	
	/** The rows of the local sent table sent to this number. */
	private static List<MySmsMessage> querySentSms(String phoneNumber) {
		List<MySmsMessage> result = new ArrayList<MySmsMessage>();
		// PhoneNumberUtils.compare matches numbers that differ only in formatting, so the filter
		// is looser than string equality.
		for (MySmsMessage sms : queryAllSentSms()) {
			if (PhoneNumberUtils.compare(sms.getPhoneNumber(), phoneNumber)) {
				result.add(sms);
			}
		}
		return result;
	}

	/**
	 * Returns null when getDatas returns null and otherwise a list that may be empty; the
	 * connection is closed before returning in both cases.
	 */
	public static List<MySmsMessage> queryAllSentSms() {
		List<MySmsMessage> result = null;
		DatabaseTool dbt = DatabaseTool.getInstance();
		String[] columns = { MySmsMessage.COLUMNNAME_ID,
				MySmsMessage.COLUMNNAME_PHONENUMBER,
				MySmsMessage.COLUMNNAME_BODY, MySmsMessage.COLUMNNAME_DATE,
				MySmsMessage.COLUMNNAME_TYPE };
		List<HashMap<String, String>> list = dbt.getDatas(MySmsMessage.TABLENAME, columns, -1);
		if(list!=null){
			int size = list.size();
			result = new ArrayList<MySmsMessage>();
			for (int i = 0; i < size; i++) {
				MySmsMessage sms = new MySmsMessage();
				sms.setId(list.get(i).get(MySmsMessage.COLUMNNAME_ID));
				sms.setPhoneNumber(list.get(i).get(MySmsMessage.COLUMNNAME_PHONENUMBER));
				sms.setBody(list.get(i).get(MySmsMessage.COLUMNNAME_BODY));
				sms.setDate(list.get(i).get(MySmsMessage.COLUMNNAME_DATE));
				sms.setType(Integer.parseInt(list.get(i).get(MySmsMessage.COLUMNNAME_TYPE)));
				result.add(sms);
			}			
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 取指定手机号得所有短信
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param unRead
	 * @return
	 */
	public List<MySmsMessage> getMessages(Context context, String phoneNumber,
			boolean unRead) {
		Uri uri = Uri.parse(SMS_URI);
		String selection = "PHONE_NUMBERS_EQUAL(address, ?,0)";
		String[] selectionArgs = new String[] { phoneNumber };
		// The unread form reads only the inbox and adds read=0, so the argument order must follow
		// the placeholders; local sent rows are still merged in by getAllMessage either way.
		if (unRead) {
			uri = Uri.parse(SMS_INBOX_URI);
			selection = "read=? AND PHONE_NUMBERS_EQUAL(address, ?,0)";
			selectionArgs = new String[] { "0", phoneNumber };
		}

		return getAllMessage(context, phoneNumber, selection, selectionArgs, uri);
	}

	/**
	 * query at most count SMS
	 * 
	 * @param context
	 * @param uriStr
	 *            null for all SMS
	 * @param sortOrder
	 * @param count
	 * @return ArrayList<SMS>
	 */
	public List<MySmsMessage> getMessages(Context context, String uriStr,
			String selection, String[] selectionArgs, String sortOrder,
			int count) {
		// Returns null when the provider gives no cursor; otherwise it reads at most count rows in
		// sortOrder, so a count of zero or less yields an empty list and "date desc" yields the
		// newest count rows.
		String[] projection = new String[] { "_id", "address", "body", "date",
				"read", "type" };
		Uri uri;
		if (uriStr == null) {
			uri = Uri.parse(SMS_URI);
		} else {
			uri = Uri.parse(uriStr);
		}
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs,
				sortOrder);
		int idColumn,addressColumn, bodyColumn, dateColumn, readColumn, typeColumn;
		List<MySmsMessage> result = null;
		if (cursor != null) {
			idColumn=cursor.getColumnIndex("_id");
			addressColumn = cursor.getColumnIndex("address");
			bodyColumn = cursor.getColumnIndex("body");
			dateColumn = cursor.getColumnIndex("date");
			readColumn = cursor.getColumnIndex("read");
			typeColumn = cursor.getColumnIndex("type");
			result = new ArrayList<MySmsMessage>();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToNext()) {
					MySmsMessage mSMS = new MySmsMessage();
					mSMS.setId(cursor.getString(idColumn));
					mSMS.setDate(cursor.getString(dateColumn));
					mSMS.setPhoneNumber(cursor.getString(addressColumn));
					mSMS.setBody(cursor.getString(bodyColumn));
					mSMS.setRead(cursor.getInt(readColumn));
					mSMS.setType(cursor.getInt(typeColumn));
					result.add(mSMS);
				}else{
					break;
				}
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Counts the matching unread inbox rows with getCount, without reading them; the result is 0
	 * when the query returns no cursor.
	 */
	public static int getUnreadMessageCount(Context context, String phoneNumber) {
		Uri uri = Uri.parse(SMS_INBOX_URI);
		String[] projection = new String[] { "_id" };
		String selection = "read=? AND PHONE_NUMBERS_EQUAL(address, ?,0)";
		String[] selectionArgs = new String[] { "0", phoneNumber };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				selection, selectionArgs, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Runs one update per id, from the last id to the first, and only rows under the inbox URI can
	 * match; an empty argument list changes nothing.
	 */
	public static void setUnreadSms2Read(Context context, String... ids) {
		Uri SMS_URI_INBOX = Uri.parse(SMS_INBOX_URI);
		for (int i = ids.length - 1; i >= 0; i--) {
			ContentValues values = new ContentValues();
			values.put("read", MySmsMessage.READED);
			context.getContentResolver().update(SMS_URI_INBOX, values, "_id=?",
					new String[] { ids[i] });
		}
	}

	/**
	 * query All SMS
	 * 
	 * @param context
	 * @param selection
	 * @param selectionArgs
	 * @param uri
	 * @return
	 */
	private List<MySmsMessage> getAllMessage(Context context, String phoneNumber,
			String selection, String[] selectionArgs, Uri uri) {
		// Merges provider messages for the selection with the rows of the local sent table sent to
		// phoneNumber, then sorts all of them by date.
		String[] projection = new String[] { "_id", "address", "body", "date",
				"read", "type" };
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, projection, selection, selectionArgs,
				" date asc");
		int idColumn = cursor.getColumnIndex("_id");
		int addressColumn = cursor.getColumnIndex("address");
		int bodyColumn = cursor.getColumnIndex("body");
		int dateColumn = cursor.getColumnIndex("date");
		int readColumn = cursor.getColumnIndex("read");
		int typeColumn = cursor.getColumnIndex("type");
		List<MySmsMessage> result = new ArrayList<MySmsMessage>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MySmsMessage mSMS = new MySmsMessage();
				mSMS.setId(cursor.getString(idColumn));
				mSMS.setDate(cursor.getString(dateColumn));
				mSMS.setPhoneNumber(cursor.getString(addressColumn));
				mSMS.setBody(cursor.getString(bodyColumn));
				mSMS.setRead(cursor.getInt(readColumn));
				mSMS.setType(cursor.getInt(typeColumn));
				result.add(mSMS);
			}
			cursor.close();
		}
		// Local rows are appended after the provider rows, which came back sorted by date, so the
		// final sort is needed to interleave the two sources.
		result.addAll(querySentSms(phoneNumber));
		// Dates compare as strings: "1700000000000" sorts before "1700000000001", and values of
		// equal length sort as numbers do.
		Collections.sort(result, new sortByDate());
		return result;
	}

	/**
	 * Raw Comparator that casts both arguments to MySmsMessage and compares date strings
	 * lexicographically, so "999" sorts after "1000" and a null date throws NullPointerException.
	 */
	class sortByDate implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			String leftDate=((MySmsMessage) lhs).getDate();
			String rigthDate=((MySmsMessage) rhs).getDate();
			return leftDate.compareTo(rigthDate);
		}
		
	}
	public static void deleteAllSms(Context context, String phoneNumber) {
		String selection = "PHONE_NUMBERS_EQUAL(address, ?,0)";
		String[] selectionArgs = new String[] { phoneNumber };
		// One provider delete removes every box's messages whose address loosely matches the
		// number.
		context.getContentResolver().delete(Uri.parse(SMS_URI), selection,
				selectionArgs);
		// The local sent table loses only this number's messages too.
		for (MySmsMessage sms : querySentSms(phoneNumber)) {
			// Each delete takes DatabaseTool.getInstance() again because querySentSms already
			// closed the connection; the single close after the loop ends them all.
			DatabaseTool.getInstance().delById(MySmsMessage.TABLENAME, sms.getId());
		}
		DatabaseTool.close();
	}

	private static void saveSMSToSysDB(Context context, MySmsMessage sms, String uri) {
		// Writes only to the local table, and only when the save-sent setting is on; the provider
		// is not touched here.
		if(SysData.getSysInstance().isSaveSendSms()){
			addSentSms(sms);
		}
	}

	public static void sendSMS(Context context, String phoneNumber,
			String body, boolean display) {
		// Test mode only shows the number and body in a toast; nothing is sent, saved, listed or
		// passed to smsView.
		if(SysData.runMode==SysData.RUN_MODE_TEST){
			PlAndroidTool.displayToast(context, "TESTMODE\n"+phoneNumber+":"+body);
		}else{
			if(SysData.isSendSmsBySysApp()){
				// The messaging app takes over, so no part is recorded in the local table, in
				// sentSmsList or in smsView.
				sendSmsBySysApp(context,phoneNumber,body);
			}else{
				SmsManager smsManager = SmsManager.getDefault();
				// The SIM is bound before divideMessage so that every part goes through the same
				// subscription.
				smsManager = choiceCard(context, smsManager);
				List<String> divideContents = smsManager.divideMessage(body);
				Intent sentIntent = new Intent("SMS_SENT_ACTION");
				Intent deliverIntent = new Intent("SMS_DELEVERED_ACTION");
				// Both intents use request code 0 but different actions, so they stay distinct
				// PendingIntents; the same pair serves every part, and the broadcasts cannot tell
				// the parts apart.
				PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,sentIntent, 0);
				PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,deliverIntent, 0);
				for (String text : divideContents) {
					MySmsMessage mySms = new MySmsMessage();
					mySms.setBody(text);
					// Each part gets its own timestamp, which later acts as its sort key in
					// getAllMessage.
					mySms.setDate(Long.toString(System.currentTimeMillis()));
					mySms.setPhoneNumber(phoneNumber);
					mySms.setType(MySmsMessage.TYPE_OUTBOX);
					smsManager.sendTextMessage(phoneNumber, null, text, sentPI, deliverPI);
					saveSMSToSysDB(context, mySms, SMS_URI);
					SysData.sentSmsList.add(mySms);
					if(smsView!=null){
						smsView.newSendSms(mySms);
					}
					if (display) {
						PlAndroidTool.displayToast(context, phoneNumber + ":" + text);
					}
				}
			}
		}
	}

	// Binds the SmsManager to the selected SIM subscription via reflection
	private static SmsManager choiceCard(Context context, SmsManager smsManager) {
		// Below API 22 the manager is returned unchanged and sends through its default
		// subscription.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			// 卡1为第一个子卡槽，卡2为第二个子卡槽
			SubscriptionInfo sInfo = null;
			SubscriptionManager sManager = (SubscriptionManager) context
					.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			List<SubscriptionInfo> list = sManager
					.getActiveSubscriptionInfoList();
			// With two active subscriptions the card-2 setting picks index 1, otherwise index 0;
			// any other count uses the first one. With none, the manager is returned unbound.
			if (list == null || list.isEmpty()) {
				return smsManager;
			} else if (list.size() == 2) {
				// 双卡
				sInfo = list.get(SysData.isUseCard2SendSms() ? 1 : 0);
			} else {
				// 单卡
				sInfo = list.get(0);
			}
			if (sInfo != null) {
				try {
					// Writes the private mSubId field so that later sends on this manager use the
					// chosen subscription; if either reflection step fails, a toast shows the
					// error and the manager goes back as it was.
					Field field = SmsManager.class.getDeclaredField("mSubId");
					field.setAccessible(true);
					field.set(smsManager, sInfo.getSubscriptionId());
				} catch (NoSuchFieldException e) {
					PlAndroidTool.displayToast(context, e.getLocalizedMessage());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					PlAndroidTool.displayToast(context, e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
		return smsManager;
	}
	
	public static void sendSmsBySysApp(Context context,String phoneNumber,String body){
		// Opens the messaging app with the number and the body prefilled under the sms_body extra;
		// the user finishes the send there.
		Uri smsToUri= Uri.parse("smsto:"+phoneNumber);   
		Intent mIntent= new Intent(Intent.ACTION_SENDTO, smsToUri);   
		mIntent.putExtra("sms_body",body);   
		context.startActivity(mIntent);  
	}

	public static void sendSMS(final Context context, final String number,
			final String content, final String message) {
		// content becomes the SMS body and message is only dialog text; defaultHandler performs
		// the send after confirmation.
		sendSMSForConfirm(context, number, content, message, defaultHandler);
	}
	
	public static void sendSMSForConfirm(final Context context,
			final String number, final String content, final String message,
			final Handler handler) {
		String positiveButtonStr = context.getString(R.string.confirm);
		String negativeButtonStr = context.getString(R.string.cancel);
		MySmsMessage sms = new MySmsMessage();
		sms.setBody(content);
		sms.setPhoneNumber(number);
		sms.setType(MySmsMessage.TYPE_OUTBOX);
		// The sms object is handed over only through the dialog path; a caller-supplied handler
		// must read the same "context" and "sms" keys from msg.obj, while the direct path passes
		// the raw arguments to sendSMS.
		if (SysData.isSendSmsConfirm()) {
			PlAndroidDialog dialog = new PlAndroidDialog(context);
			dialog.setHandler(handler);
			Map<String, Object> msgObj = new HashMap<String, Object>();
			msgObj.put("context", context);
			msgObj.put("sms", sms);
			dialog.setMsgObj(msgObj);
			dialog.setCustomId(R.layout.alertdialog_layout,
					R.id.alertTitle,
					R.id.alertText,
					R.id.alertNegativeBtn,
					R.id.alertPositiveBtn);
			dialog.show(content, message,
					positiveButtonStr, negativeButtonStr);
		} else {
			sendSMS(context, number, content, SysData.isDisplaySms());
		}		
	}
	

	public void saveSMS(Context context, MySmsMessage sms) {
		ContentValues values = new ContentValues();
		values.put(COLUMNNAME_DATE, sms.getDate());
		values.put("read", sms.getRead());
		values.put(COLUMNNAME_TYPE, sms.getType());
		values.put("address", sms.getPhoneNumber());
		values.put("body", sms.getBody());
		// Writes the date, read, type, address and body columns as they are; the provider assigns
		// _id.
		context.getContentResolver().insert(Uri.parse(SMS_URI), values);
	}

	public void updateSMSType(Context context, MySmsMessage sms) {
		ContentValues values = new ContentValues();
		values.put(COLUMNNAME_TYPE, sms.getType());
		// Rows are matched by exact date string, so every provider row with that date gets the new
		// type.
		String where = "date=?";
		String[] selectionArgs = new String[] { sms.getDate() };
		context.getContentResolver().update(Uri.parse(SMS_URI), values, where,
				selectionArgs);
	}
	
	@SuppressLint("UseSparseArrays")
	public static Map<Integer,String> getCsNumbersFromSms(String smsContent){
		Map<Integer,String>csMap=new HashMap<Integer, String>();
		// Each line holding ": " must start with an integer, or parseInt throws; "3: abc" gives 3
		// -> "abc", and a repeated key keeps the last line's value.
		for(String str:smsContent.split("\n")){
			if(str.contains(FLAG_CS)){
				int key=Integer.parseInt(str.split(FLAG_CS)[0]);
				String value;
				// split drops trailing empty strings, so for "4: " index 1 does not exist; this
				// branch stores "" instead.
				if(str.endsWith(FLAG_CS)){
					value="";
				}else{
					// Only the text up to the next separator is kept: "5: a: b" gives 5 -> "a".
					value=str.split(FLAG_CS)[1].trim();
				}
				csMap.put(key, value);
			}
		}		
		return csMap;
	}
	
	public String getMessageIdByDate(String uriString,Context context,String date){
		String id=null;
		Uri uri=Uri.parse(uriString);
		String[] projection =new String[]{"_id"};
		String selection="date=?";
		String[] selectionArgs=new String[]{date};
		Cursor cursor=context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		if(cursor!=null){
			// Only the first matching row's _id is returned; the result is null when nothing
			// matches or the query returns no cursor.
			if(cursor.moveToNext()){
				id=cursor.getString(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return id;
	}

	public int detectBody() {
		return detectBody(body);
	}

	public static int detectBody(String body) {
		// A body starting with "0: " gives BODY_CS and any other body gives -1; a null body throws
		// NullPointerException.
		return body.startsWith("0: ")?MySmsMessage.BODY_CS:-1;
	}
	
	public List<MySmsMessage>getSmsByDateDesc(Context context, String phoneNumber,int count){
		String[] selectionArgs = new String[] { phoneNumber };
		// Reads only the inbox, newest first and at most count rows; unlike the conversation read,
		// no local sent rows are merged.
		return getMessages(context, SMS_INBOX_URI, "PHONE_NUMBERS_EQUAL(address, ?,0)",
				selectionArgs, MySmsMessage.COLUMNNAME_DATE + " desc", count);
	}
}
