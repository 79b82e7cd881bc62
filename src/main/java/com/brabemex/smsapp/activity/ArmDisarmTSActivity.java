/*
 * Lets the user edit two delays, arm and disarm, and send them to the alarm host number by SMS.
 * initData loads the stored values into both the text and the hint of each field. confirm always
 * sends both delays, while saveUpdate compares the fields with the hints and sends only the ones
 * that changed. Both pass the body to sendSms, which asks for confirmation; the handler sends the
 * SMS and stores the two values only after a positive answer.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;

import java.util.Map;


public class ArmDisarmTSActivity extends Activity {
	private EditText armDelayET,disarmDelayET;
	/**
	 * Both delays default to 30 when nothing is stored. After confirm or saveUpdate they hold the
	 * values just typed, and the handler later saves those.
	 */
	private int armTime=30,disarmTime=30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.armdisarmtime_setting);
		
		initView();
		initData();
	}

	private void initData() {
		armTime=MyKeyValues.getInstance().getInt("armDelayTime", armTime);
		disarmTime=MyKeyValues.getInstance().getInt("disarmDelayTime", disarmTime);
		// The hint keeps the loaded value so that saveUpdate can tell what the user changed.
		armDelayET.setHint(Integer.toString(armTime));
		armDelayET.setText(Integer.toString(armTime));
		disarmDelayET.setHint(Integer.toString(disarmTime));
		disarmDelayET.setText(Integer.toString(disarmTime));
	}

	private void initView() {
		armDelayET=(EditText) super.findViewById(R.id.armDelayTimeET);
		disarmDelayET=(EditText) super.findViewById(R.id.disarmDelayTimeET);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(ArmDisarmTSActivity.this);
	}

	public void cancel(View view){
		this.onBackPressed();
	}

	/**
	 * Back, and cancel through it, always goes to CustomActivity via MyActivityManager instead of
	 * calling super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	}
	
	public void confirm(View view){
		// An empty field keeps the current value, and text that is not a plain integer makes
		// parseInt throw. With 45 and 20 typed, the body is "OutDly45#InDly20".
		armTime="".equals(armDelayET.getText().toString())?armTime:Integer.parseInt(armDelayET.getText().toString());
		disarmTime="".equals(disarmDelayET.getText().toString())?disarmTime:Integer.parseInt(disarmDelayET.getText().toString());
		
		String smsStr="OutDly"+armTime+"#InDly"+disarmTime;
		
		sendSms(smsStr);
	}
	
	
	public void saveUpdate(View view){
		armTime="".equals(armDelayET.getText().toString())?armTime:Integer.parseInt(armDelayET.getText().toString());
		disarmTime="".equals(disarmDelayET.getText().toString())?disarmTime:Integer.parseInt(disarmDelayET.getText().toString());
		
		// The hints still hold the values loaded in initData, so they act as the saved baseline.
		// For example, hints 30/30 with fields 45/30 give "OutDly45"; 30/30 in both shows a toast
		// and sends nothing.
		int armHint=Integer.parseInt(armDelayET.getHint().toString()),
				disarmHint=Integer.parseInt(disarmDelayET.getHint().toString());
		
		// only send the delays that differ from the saved values
		String smsStr="";
		if(armTime!=armHint && disarmTime==disarmHint){
			smsStr="OutDly"+armTime;
		}else if(armTime==armHint && disarmTime!=disarmHint){
			smsStr="InDly"+disarmTime;
		}else if(armTime!=armHint && disarmTime!=disarmHint){
			smsStr="OutDly"+armTime+"#InDly"+disarmTime;
		}else{
			PlAndroidTool.displayToast(ArmDisarmTSActivity.this, getString(R.string.notUdpate));
			return;
		}
		
		sendSms(smsStr);
	}
	
	/**
	 * Receives the confirmation reply; on a positive answer, msg.obj is a map that holds the
	 * pending message under "sms".
	 */
	@SuppressLint("HandlerLeak") 
	private Handler aramOrDisarmTimeHandler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==PlAndroidDialog.POSITIVEFLAG){
				@SuppressWarnings("unchecked")
				MySmsMessage sms=((Map<String, MySmsMessage>)msg.obj).get("sms");
				
				MySmsMessage.sendSMS(ArmDisarmTSActivity.this, sms.getPhoneNumber(),
						sms.getBody(), SysData.isDisplaySms());
				// When SysData.isSendSmsBySysApp() is false the screen goes back at once; the
				// values are saved in both cases.
				if(!SysData.isSendSmsBySysApp())
					ArmDisarmTSActivity.this.onBackPressed();
				
				MyKeyValues.getInstance().saveString("armDelayTime", Integer.toString(armTime));
				MyKeyValues.getInstance().saveString("disarmDelayTime", Integer.toString(disarmTime));
			}
		};
	};
	
	
	/**
	 * Asks for confirmation of the body, titled by the setArmDisarmTime string and addressed to
	 * the alarm host number; the answer arrives in aramOrDisarmTimeHandler.
	 */
	public void sendSms(String smsContent){
		String msgStr=ArmDisarmTSActivity.this.getString(R.string.setArmDisarmTime);
		MySmsMessage.sendSMSForConfirm(ArmDisarmTSActivity.this, 
						SysData.getAlarmHost().getHostNumber(),
						smsContent, msgStr, aramOrDisarmTimeHandler);
	}
}
