/*
 * Edits a weekly arm timer that holds one time per weekday, Monday at index 0 through Sunday at 6,
 * and sends the checked days to the alarm host by SMS. initView fills the seven time views from
 * stored "MDate<i>" entries. Tapping a time opens ArmTimerTPActivity, and its result rewrites one
 * view or all of them. Checking a day puts its index and time view into dayMap, and confirm builds
 * one command per entry from each view's current text. After the user confirms, the handler sends
 * the SMS and saveTimer stores each command back under its "MDate<i>" key, in the form initView
 * reads.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;


public class ArmTimerActivity extends Activity {
	/**
	 * Maps day index to time view for the days currently checked. confirm reads the text only at
	 * send time, so a time changed after checking still counts.
	 */
	private Map<Integer, TextView> dayMap;
	
	/**
	 * These give the last field of each stored or sent timer: ACTION_BF for a day with a time set,
	 * and ACTION_NONE for a day still showing the no-time text.
	 */
	final int ACTION_NONE=0x0;
	final int ACTION_BF=0x2;
	
	/**
	 * Both arrays run Monday to Sunday, so a position here is the day index used in dayMap and in
	 * the "MDate" keys.
	 */
	int[] timeTVIds=new int[]{R.id.mondayATTime,R.id.tuesdayATTime,R.id.wednesdayATTime,
			R.id.thursdayATTime,R.id.fridayATTime,R.id.saturdayATTime,R.id.sundayATTime};
	int[] dayCBIds=new int[]{R.id.mondayATDay,R.id.tuesdayATDay,R.id.wednesdayATDay,
			R.id.thursdayATDay,R.id.fridayATDay,R.id.saturdayATDay,R.id.sundayATDay};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.arm_timer);
		
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		MyActivityManager.setCurrentActivity(ArmTimerActivity.this);
	}
	@SuppressLint("UseSparseArrays") 
	private void initView() {
		this.dayMap=new HashMap<Integer, TextView>();
		
		int size=this.timeTVIds.length;
		TextView tv;
		String noTime,text;
		for(int i=0;i<size;i++){
			tv=(TextView) findViewById(this.timeTVIds[i]);
			noTime=this.getString(R.string.noAramTimerTime);
			// stored as "hour,minute,action"
			text=MyKeyValues.getInstance().getString("MDate"+i, noTime);
			// Only entries that end in ACTION_BF show a time. The first comma becomes the colon
			// text, and the cut falls at the last comma, which is found on the unreplaced string.
			// This lines up only while the colon string is one character long, so "08,30,2" shows
			// as 08, the colon text, then 30.
			if(text.endsWith(Integer.toString(ACTION_BF))){
				text=text.replaceFirst(",", this.getString(R.string.colon))
						.subSequence(0, text.lastIndexOf(","))
						.toString();
			}else{
				text=noTime;
			}
			tv.setText(text);
		}
	}
	
	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	}

	public void cancel(View v){
		this.onBackPressed();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			int id=data.getIntExtra("id", -1),
				hour=data.getIntExtra("hour", 0),
				minute=data.getIntExtra("minute", 0);
			boolean isAll=data.getBooleanExtra("isAll", false);
			TextView tv;
			// Both parts are zero-padded, so hour 7 and minute 5 give "07:05".
			String text=hour<10?("0"+hour):Integer.toString(hour);
			text+=":";
			text+=minute<10?("0"+minute):Integer.toString(minute);
			
			// With isAll, the same time goes into all seven views; otherwise id is the view id
			// that checkThisTimeU passed to the picker.
			if(isAll){
				int size=this.timeTVIds.length;
				for(int i=0;i<size;i++){
					tv=(TextView) findViewById(this.timeTVIds[i]);
					tv.setText(text);
				}
			}else{
				tv=(TextView) findViewById(id);
				tv.setText(text);
			}
			
		}
	}
	
	public void checkThisTimeU(View v){
		int id=v.getId();
		Intent intent=new Intent(this,ArmTimerTPActivity.class);
		
		// Expects the tapped view to read "H:M". Text without a colon, or with non-numeric parts,
		// makes the parse throw.
		String text=((TextView)v).getText().toString();
		int hour=Integer.parseInt(text.split(":")[0]);
		int minute=Integer.parseInt(text.split(":")[1]);
		
		intent.putExtra("id", id);
		intent.putExtra("hour", hour);
		intent.putExtra("minute", minute);
		// onActivityResult checks only RESULT_OK and ignores this request code.
		startActivityForResult(intent,1);
	}
	
	
	/**
	 * Master checkbox: copies its state to all seven day boxes, then either fills dayMap with
	 * every day or empties it.
	 */
	public void checkAllDay(View v){
		CheckBox cb=(CheckBox) v;
		int size=this.dayCBIds.length;
		boolean isChecked=cb.isChecked();
		for(int i=0;i<size;i++){
			cb=(CheckBox) findViewById(this.dayCBIds[i]);
			cb.setChecked(isChecked);
		}
		
		if(isChecked)
			for(int i=0;i<size;i++){
				this.dayMap.put(i,(TextView) findViewById(this.timeTVIds[i]));
			}
		else
			this.dayMap.clear();
	}
	
	
	public void confirm(View v){
		Set<Integer> checkedDays=this.dayMap.keySet();
		int day,action;
		String time;
		StringBuffer result=new StringBuffer();
		Iterator<Integer> it=checkedDays.iterator();
		while(it.hasNext()){
			day=it.next();
			time=this.dayMap.get(day).getText().toString();
			// A day still showing the no-time text is sent as time 0,0 with ACTION_NONE.
			if(time.equals(this.getString(R.string.noAramTimerTime))){
				action=ACTION_NONE;
				time="0"+this.getString(R.string.colon)+"0";
			}else{
				action=ACTION_BF;
			}
			// Each command is "MDate<d>=<d>,<hour>,<minute>,<action>", and commands are joined by
			// "#"; a checked Monday at 07:05 gives "MDate0=0,07,05,2". The leading "#" is removed
			// below. With no day checked the body is empty, but the confirmation still appears.
			time=time.replace(this.getString(R.string.colon), ",");
			result.append("#");
			result.append("MDate").append(day)
				.append("=").append(day)
				.append(",").append(time)
				.append(",").append(action);
		}
		if(result.length()>0)
			result.deleteCharAt(0);
				
		String title=result.toString();
		String msgStr=getString(R.string.confirmSendSms);
		MySmsMessage.sendSMSForConfirm(ArmTimerActivity.this, 
				SysData.getAlarmHost().getHostNumber(),
				title, msgStr, armTimerHandler);
	}
	
	/**
	 * Receives the confirmation reply; on a positive answer, msg.obj is a map that holds the
	 * pending message under "sms".
	 */
	@SuppressLint("HandlerLeak") 
	private Handler armTimerHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==PlAndroidDialog.POSITIVEFLAG){
					@SuppressWarnings("unchecked")
					MySmsMessage sms=((Map<String, MySmsMessage>)msg.obj).get("sms");
					MySmsMessage.sendSMS(ArmTimerActivity.this, sms.getPhoneNumber(),
							sms.getBody(), SysData.isDisplaySms());
					
					// Stores from the body that was actually sent, so the saved timers match what
					// went to the host.
					saveTimer(sms.getBody());
					if(!SysData.isSendSmsBySysApp())
						ArmTimerActivity.this.onBackPressed();
			}
		}
	};
	
	/**
	 * Splits the body on "#" and each command on "=", then keeps what follows the first comma. For
	 * example, "MDate0=0,07,05,2" stores "07,05,2" under "MDate0". Null or empty input stores
	 * nothing.
	 */
	private void saveTimer(String timers) {
		if(timers==null || timers.isEmpty())
			return;
		String commands[]=timers.split("#");
		int size=commands.length;
		String[] keyValue;
		String key,value;
		for(int i=0;i<size;i++){
			keyValue=commands[i].split("=");
			key=keyValue[0];
			value=keyValue[1].substring(keyValue[1].indexOf(",")+1, keyValue[1].length());
			MyKeyValues.getInstance().saveString(key, value);
		}
		
	}
	
	public void checkDay(View v){
		CheckBox cb=(CheckBox) v;
		int id=cb.getId();
		int key=-1;
		TextView tv=null;
		
		// Maps a day checkbox to its day index and time view; the default branch leaves key at -1
		// and the view null.
		switch(id){
			case R.id.mondayATDay:
				tv=(TextView) findViewById(R.id.mondayATTime);
				key=0;
				break;
			case R.id.tuesdayATDay:
				tv=(TextView)findViewById(R.id.tuesdayATTime);
				key=1;
				break;
			case R.id.wednesdayATDay:
				tv=(TextView) findViewById(R.id.wednesdayATTime);
				key=2;
				break;
			case R.id.thursdayATDay:
				tv=(TextView) findViewById(R.id.thursdayATTime);
				key=3;
				break;
			case R.id.fridayATDay:
				tv=(TextView) findViewById(R.id.fridayATTime);
				key=4;
				break;
			case R.id.saturdayATDay:
				tv=(TextView) findViewById(R.id.saturdayATTime);
				key=5;
				break;
			case R.id.sundayATDay:
				tv=(TextView) findViewById(R.id.sundayATTime);
				key=6;
				break;
			default:
				break;
		}
		
		if(cb.isChecked())
			this.dayMap.put(key,tv);
		else
			this.dayMap.remove(key);
	}
	
	
}
