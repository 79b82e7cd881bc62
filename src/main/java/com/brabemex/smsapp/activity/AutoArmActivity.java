/*
 * Edits the alarm host's auto-arm settings (three on/off options, two times and a mode) and sends
 * them in one SMS. initData loads the flags and times from SharedPreferencesKeyValue into the
 * widgets. The change* click handlers keep the three boolean fields in step with their checkboxes.
 * confirm builds the six-part command from those fields, the two time fields and the spinner
 * position, then asks for confirmation. After a positive answer, the handler sends the SMS and
 * saveData writes the flags and times back under the keys initData reads.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.SharedPreferencesKeyValue;
import com.pl.data.MyStringTools;

import java.util.Map;


public class AutoArmActivity extends Activity {
	private CheckBox autoArmSmsCB,sensorAutoArmCB,remoteAutoArmCB;
	private EditText sensorAutoArmTimeET,remoteAutoArmTimeET;
	private Spinner autoArmModeSP;
	private String[] autoArmModeArrs;
	
	/**
	 * These are the defaults used when nothing is stored. After initData they mirror the
	 * checkboxes and change only through the change* handlers.
	 */
	private boolean autoArmSms=true;
	private boolean sensorAutoArm=false;
	private boolean remoteAutoArm=false;
	
	/**
	 * These fallback times are shown as the field hints and are handed to MyStringTools.getInt
	 * alongside each time field's text.
	 */
	private final int DEFAULT_SENSORTIME=30;
	private final int DEFULT_REMOTETIME=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_arm);
		
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		MyActivityManager.setCurrentActivity(AutoArmActivity.this);
	}
	
	private void initView() {
		this.autoArmSmsCB=(CheckBox) findViewById(R.id.autoArmSmsCB);
		this.sensorAutoArmCB=(CheckBox) findViewById(R.id.sensorAutoArmCB);
		this.remoteAutoArmCB=(CheckBox) findViewById(R.id.remoteAutoArmCB);
		
		this.sensorAutoArmTimeET=(EditText) findViewById(R.id.sensorAutoArmTimeET);
		this.remoteAutoArmTimeET=(EditText) findViewById(R.id.remoteAutoArmTimeET);
		
		this.autoArmModeSP=(Spinner) findViewById(R.id.autoArmModeSP);
		
		initData();
	}

	private void initData() {
		SharedPreferencesKeyValue spKeyValue=new SharedPreferencesKeyValue(this);
		this.autoArmSms=spKeyValue.getValue("autoArmSmsNotification", this.autoArmSms);
		this.sensorAutoArm=spKeyValue.getValue("sensorAutoArm", this.sensorAutoArm);
		this.remoteAutoArm=spKeyValue.getValue("remoteAutoArm", this.remoteAutoArm);
		
		// Times are stored as ints and shown as text, so each is converted with Integer.toString
		// here.
		String sensorTime=Integer.toString(spKeyValue.getValue("autoArmSensorTime", this.DEFAULT_SENSORTIME));
		String remoteTime=Integer.toString(spKeyValue.getValue("autoArmRemoteTime", this.DEFULT_REMOTETIME));
		
		this.autoArmSmsCB.setChecked(this.autoArmSms);
		this.sensorAutoArmCB.setChecked(this.sensorAutoArm);
		this.remoteAutoArmCB.setChecked(this.remoteAutoArm);
		
		this.sensorAutoArmTimeET.setText(sensorTime);
		this.remoteAutoArmTimeET.setText(remoteTime);
		
		this.sensorAutoArmTimeET.setHint(Integer.toString(this.DEFAULT_SENSORTIME));
		this.remoteAutoArmTimeET.setHint(Integer.toString(this.DEFULT_REMOTETIME));
		
		// The order of this list sets the mode number that confirm sends: 0 for allDay, 1 for day
		// and 2 for night. The selection is not loaded here, so the spinner starts at its first
		// entry.
		this.autoArmModeArrs=new String[]{
				this.getString(R.string.allDay),
				this.getString(R.string.day),
				this.getString(R.string.night)};
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, 
				R.layout.myspinner, this.autoArmModeArrs);
		this.autoArmModeSP.setAdapter(adapter);
	}
	
	
	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	};
	
	public void cancel(View v){
		this.onBackPressed();
	}
	
	public void confirm(View v){
		StringBuffer sms=new StringBuffer();
		// The order of the body is fixed. With the loaded defaults and the first mode selected it
		// reads
		// "ArmPirNotify1#RfAutoArm0#WinPirArmTo30#WinPirArmMode0#RfDisarmTimer0#WDisarmTimer0".
		sms.append("ArmPirNotify"+(this.autoArmSms?"1":"0"));
		sms.append("#");
		sms.append("RfAutoArm"+(this.sensorAutoArm?"1":"0"));
		sms.append("#");
		sms.append("WinPirArmTo"+MyStringTools.getInt(this.sensorAutoArmTimeET.getText().toString(),this.DEFAULT_SENSORTIME));
		sms.append("#");
		sms.append("WinPirArmMode"+this.autoArmModeSP.getSelectedItemPosition());
		sms.append("#");
		sms.append("RfDisarmTimer"+(this.remoteAutoArm?"1":"0"));
		sms.append("#");
		sms.append("WDisarmTimer"+MyStringTools.getInt(this.remoteAutoArmTimeET.getText().toString(),this.DEFULT_REMOTETIME));
		
		String title=sms.toString();
		String msgStr=getString(R.string.confirmSendSms);
		MySmsMessage.sendSMSForConfirm(AutoArmActivity.this, 
				SysData.getAlarmHost().getHostNumber(),
				title, msgStr, handler);
	}
	
	/**
	 * Receives the confirmation reply; on a positive answer, msg.obj is a map that holds the
	 * pending message under "sms".
	 */
	@SuppressLint("HandlerLeak")  
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==PlAndroidDialog.POSITIVEFLAG){
				@SuppressWarnings("unchecked")
				MySmsMessage sms=((Map<String, MySmsMessage>)msg.obj).get("sms");
				
				MySmsMessage.sendSMS(AutoArmActivity.this, sms.getPhoneNumber(),
						sms.getBody(), SysData.isDisplaySms());
				
				// Saves only after the SMS is sent on a positive answer, so a cancelled
				// confirmation leaves the stored settings unchanged.
				saveData();
				if(!SysData.isSendSmsBySysApp())
					onBackPressed();
			}
		};
	};
	
	/**
	 * Writes the three boolean fields and reads both time fields again, so the stored times are
	 * what the fields hold at this moment, with the constants passed as fallbacks.
	 */
	private void saveData() {
		SharedPreferencesKeyValue spKeyValue=new SharedPreferencesKeyValue(this);
		spKeyValue.save("autoArmSmsNotification", this.autoArmSms);
		spKeyValue.save("sensorAutoArm", this.sensorAutoArm);
		spKeyValue.save("remoteAutoArm", this.remoteAutoArm);
		
		spKeyValue.save("autoArmSensorTime", MyStringTools.getInt(this.sensorAutoArmTimeET.getText().toString(),this.DEFAULT_SENSORTIME));
		spKeyValue.save("autoArmRemoteTime", MyStringTools.getInt(this.remoteAutoArmTimeET.getText().toString(),this.DEFULT_REMOTETIME));
	}
	
	/**
	 * Checkbox click handlers: each sets its field to the box's new state, which confirm and
	 * saveData then read.
	 */
	public void changeAutoArmSms(View v){
		this.autoArmSms=((CheckBox)v).isChecked();
	}
	
	public void changeSensorAutoArm(View v){
		this.sensorAutoArm=((CheckBox)v).isChecked();
	}
	
	public void changeRemoteAutoArm(View v){
		this.remoteAutoArm=((CheckBox)v).isChecked();
	}
	
}
