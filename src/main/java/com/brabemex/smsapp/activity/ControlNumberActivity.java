/*
 * Shows and edits ten numbered control-number slots (0 to 9) of an alarm host by exchanging SMS
 * commands with it, and caches the slot text in MyKeyValues under keys that begin with the host
 * number. On creation, the stored sync state decides whether to show the cached text or look for a
 * newer reply among recent messages from the host, and updateNumber then fills the slot fields.
 * Editing, clearing or refreshing a slot opens a confirm dialog, and the matching Handler sends
 * the SMS and updates the cache and sync state only on a positive answer. An SMS receiver,
 * registered in onCreate and unregistered in onDestroy, refreshes the fields when a CS reply
 * arrives from the host.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.ISmsView;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;

import java.util.List;
import java.util.Map;

public class ControlNumberActivity extends Activity implements ISmsView{
	private Receivemessage receivemessage=new Receivemessage();
	/**
	 * Set in onCreate and cleared in finish.
	 */
	public static ControlNumberActivity controlNumberActivity=null;
	/**
	 * Values stored under the host's "syncCsState" key: -1 means never synced, 1 means a refresh
	 * request was sent, and 2 means the cached text is current.
	 */
	private final int CS_SYNC_NO=-1,CS_SYNC_SEND_OK=1,CS_SYNC_SUCESS=2;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cs);
		initView();
		receivemessage.setSmsView(this);
		PlAndroidTool.registSmsReceiver("android.provider.Telephony.SMS_RECEIVED", this, receivemessage);
		controlNumberActivity=this;
	}
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}
	@Override
	public void finish() {
		super.finish();
		controlNumberActivity=null;
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receivemessage);
		super.onDestroy();
	}
	public void cancel(View v){
		onBackPressed();
	}
	public void confirm(View v){
	}
	@SuppressLint("HandlerLeak")
	private Handler setCsNumberHander=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==PlAndroidDialog.POSITIVEFLAG){
				Map<String,Object> data=(Map<String, Object>) msg.obj;
				MySmsMessage sms=(MySmsMessage)data.get("sms");
				MySmsMessage.sendSMS(ControlNumberActivity.this, sms.getPhoneNumber(), sms.getBody(),SysData.isDisplaySms());
				// save 
				String csNumber=MyKeyValues.getInstance().getString(SysData.getAlarmHost().getHostNumber()+"CS?", "0: \n1: \n2: \n3: \n4: \n5: \n6: \n7: \n8: \n9: \n");
				// The body is "CS", the slot and the number, so "CS3123" gives 3 and "123".
				int index=Integer.parseInt(sms.getBody().replaceFirst("CS", "").substring(0, 1));
				String number=sms.getBody().replaceFirst("CS", "").substring(1);
				String subStr=index+": "+".*"+"\n";
				String newStr=index+": "+number+"\n";
				// If the stored text uses CRLF line ends, the pattern and replacement use them
				// too, so "3: .*\r\n" becomes "3: 123\r\n"; '.' matches no line terminator, so
				// only that one line is replaced.
				if(csNumber.indexOf("\r\n")!=-1){
					subStr=index+": "+".*"+"\r\n";
					newStr=index+": "+number+"\r\n";
				}
				csNumber=csNumber.replaceFirst(subStr, newStr);
				MyKeyValues.getInstance().saveString(SysData.getAlarmHost().getHostNumber()+"CS?", csNumber);
				MyKeyValues.getInstance().saveInteger(SysData.getAlarmHost().getHostNumber()+"syncCsState", CS_SYNC_SUCESS);
				MyKeyValues.getInstance().saveString(SysData.getAlarmHost().getHostNumber()+"syncCsTime", Long.toString(System.currentTimeMillis()));
			}
		};
	};
	
	
	@SuppressLint("HandlerLeak")
	private Handler clearNumberHandler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==PlAndroidDialog.POSITIVEFLAG){
				Map<String,Object> data=(Map<String, Object>) msg.obj;
				MySmsMessage sms=(MySmsMessage)data.get("sms");
				// A clear command carries only the slot, so "CS3" gives 3, and that slot's line is
				// reset to "3: " with nothing after it.
				int index=Integer.parseInt(sms.getBody().replaceFirst("CS", ""));
				MySmsMessage.sendSMS(ControlNumberActivity.this, sms.getPhoneNumber(), sms.getBody(),SysData.isDisplaySms());
				String csNumber=MyKeyValues.getInstance().getString(SysData.getAlarmHost().getHostNumber()+"CS?", "0: \n1: \n2: \n3: \n4: \n5: \n6: \n7: \n8: \n9: \n");
				String subStr=index+": "+".*"+"\n";
				String newStr=index+": "+"\n";
				if(csNumber.indexOf("\r\n")!=-1){
					subStr=index+": "+".*"+"\r\n";
					newStr=index+": "+"\r\n";
				}
				csNumber=csNumber.replaceFirst(subStr, newStr);
				MyKeyValues.getInstance().saveString(SysData.getAlarmHost().getHostNumber()+"CS?", csNumber);
				MyKeyValues.getInstance().saveInteger(SysData.getAlarmHost().getHostNumber()+"syncCsState", CS_SYNC_SUCESS);
				MyKeyValues.getInstance().saveString(SysData.getAlarmHost().getHostNumber()+"syncCsTime", Long.toString(System.currentTimeMillis()));
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	private Handler syncNumberHandler=new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Only marks the request as sent (state 1); the reply is picked up either by
			// newReceiveSms or by the inbox scan in initView on the next creation.
			if(msg.what==PlAndroidDialog.POSITIVEFLAG){
				Map<String,Object> data=(Map<String, Object>) msg.obj;
				MySmsMessage sms=(MySmsMessage)data.get("sms");
				MySmsMessage.sendSMS(ControlNumberActivity.this, sms.getPhoneNumber(), sms.getBody(),SysData.isDisplaySms());
				MyKeyValues.getInstance().saveInteger(SysData.getAlarmHost().getHostNumber()+"syncCsState", CS_SYNC_SEND_OK);
			}
		};
	};
	
	
	
	@SuppressLint("UseSparseArrays")
	private void initView(){
		// States -1 and 1 mean the cache may be stale, so a newer CS reply in the inbox replaces
		// it and the state moves to 2; state 2 shows the cache as it is.
		int state=MyKeyValues.getInstance().getInt(SysData.getAlarmHost().getHostNumber()+"syncCsState", CS_SYNC_NO);
		switch(state){
		case CS_SYNC_NO: case CS_SYNC_SEND_OK:
			String strCs=getCSNumbersFromSmsInbox();
			if(strCs!=null){
				updateNumber(strCs);
				MyKeyValues.getInstance().saveString(SysData.getAlarmHost().getHostNumber()+"CS?", strCs);
				MyKeyValues.getInstance().saveString(SysData.getAlarmHost().getHostNumber()+"syncCsTime", Long.toString(System.currentTimeMillis()));
				MyKeyValues.getInstance().saveInteger(SysData.getAlarmHost().getHostNumber()+"syncCsState", CS_SYNC_SUCESS);
			}else{
				strCs=MyKeyValues.getInstance().getString(SysData.getAlarmHost().getHostNumber()+"CS?", "0: \n1: \n2: \n3: \n4: \n5: \n6: \n7: \n8: \n9: \n");
				updateNumber(strCs);
			}
			break;
		case CS_SYNC_SUCESS:
			strCs=MyKeyValues.getInstance().getString(SysData.getAlarmHost().getHostNumber()+"CS?", "0: \n1: \n2: \n3: \n4: \n5: \n6: \n7: \n8: \n9: \n");
			updateNumber(strCs);
			break;
		}
	}
	
	
	private void setCsNumbersToEditText(Map<Integer, String> csNums){
		if(csNums!=null){
			int size=csNums.size();
			// Fills fields csNumberET_0 up to csNumberET_(size-1), looked up by resource name, and
			// assumes the map's keys run from 0 in the same order.
			for(int i=0;i<size;i++){
				int id=PlAndroidTool.getResourceId(SysData.packageName, "R.id.csNumberET_"+i);
				EditText txt=(EditText)findViewById(id);
				txt.setText(csNums.get(i));		
			}
		}
	}
	
	private String getCSNumbersFromSmsInbox(){
		MySmsMessage smsMessage=new MySmsMessage();
		List<MySmsMessage> smsList=smsMessage.getSmsByDateDesc(this, SysData.getAlarmHost().getHostNumber(), 10);
		int len=smsList.size();
		// Only the first CS-type message in the returned list counts: it is used if its date is
		// later than the stored syncCsTime, and otherwise null is returned without looking at any
		// other message.
		for(int i=0;i<len;i++){
			MySmsMessage sms=smsList.get(i);
			int smsType=sms.detectBody();
			if(smsType==MySmsMessage.BODY_CS){
				long smsDate=Long.parseLong(sms.getDate());
				long preSyncSmsDate=Long.parseLong(MyKeyValues.getInstance().getString(SysData.getAlarmHost().getHostNumber()+"syncCsTime", "0"));
				if(preSyncSmsDate<smsDate)
					return sms.getBody();
				else
					return null;
			}
		}
		return null;
	}

	
	@Override 
    public boolean onCreateOptionsMenu(Menu menu){ 
		// Opening the options menu instead opens SettingActivity with this class's name, closes
		// this screen and returns false, so no menu is shown.
		Intent intent=new Intent(this,SettingActivity.class);
		intent.putExtra("class", this.getClass().getName());
		startActivity(intent);
		finish();
		return false;
	}
	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	}

	@Override
	public void newReceiveSms(SmsMessage sms) {
		String body=sms.getDisplayMessageBody();
		PlAndroidTool.displayLongToast(this, sms.getDisplayMessageBody());
		// A toast shows every incoming message, but the fields change only for a CS-type body
		// whose sender matches the host number.
		if(MySmsMessage.detectBody(body)==MySmsMessage.BODY_CS
				&& PhoneNumberUtils.compare(sms.getOriginatingAddress(), SysData.getAlarmHost().getHostNumber())){
			updateNumber(body);
		}
		
		
	}

	@Override
	public void newSendSms(MySmsMessage sms) {
		
	}
	
	
	public EditText getEditText(Button btn){
		EditText editText=null;
		// Finds the slot by comparing the tapped button with csNumberBtn_0 to csNumberBtn_9 by
		// identity, tags the matching EditText with that slot index and returns it, or returns
		// null when no button matches.
		for(int i=0;i<10;i++){
			Button tmpBtn=(Button) this.findViewById(PlAndroidTool.getResourceId(SysData.packageName, "R.id.csNumberBtn_"+i));
			if(tmpBtn==btn){
				editText=(EditText) this.findViewById(PlAndroidTool.getResourceId(SysData.packageName, "R.id.csNumberET_"+i));
				editText.setContentDescription(Integer.toString(i));
				break;
			}
		}
		return editText;
	}
	
	public void editCsNumber(View v){ // 按钮
		EditText editText=getEditText((Button) v);
		int position=Integer.parseInt(editText.getContentDescription().toString());
		String sEditNumber=editText.getText().toString();
		// An empty field sends "CS" plus the slot to clear it, and clearNumberHandler handles the
		// answer; any other text goes through setCsNumberHander.
		if(sEditNumber.isEmpty()){
			String str="CS"+position;
			String message=getString(R.string.clearNumber);
			MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost().getHostNumber(),str, message, clearNumberHandler);
		}else{
		MySmsMessage sms=new MySmsMessage();
		String str=getString(R.string.cs)+position+sEditNumber;
		sms.setBody(str);
		sms.setPhoneNumber(SysData.getAlarmHost().getHostNumber());
		String message=getString(R.string.confirmSendSms);
		MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost().getHostNumber(), str, message, setCsNumberHander);
		}
	}
	
	
	public void refresh(View v){
		String str="CS?";
		String message=getString(R.string.refreshCsNumberDown);
		MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost().getHostNumber(), str, message, syncNumberHandler);
		
	}
	
	public void updateNumber(String str){
		
		// A null or empty reply falls back to a template of ten empty slots, so every field is
		// filled, with blanks where needed.
		if(str==null || str.isEmpty())
			str="0: \n1: \n2: \n3: \n4: \n5: \n6: \n7: \n8: \n9: \n";
		Map<Integer,String> map=MySmsMessage.getCsNumbersFromSms(str);
		setCsNumbersToEditText(map);
	}
}
