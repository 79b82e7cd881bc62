/*
 * Edits the night-silent setting and its start and end times, sends them to the alarm host as one
 * SMS, and saves them locally once the user confirms. Times are shown as HH:MM text. Tapping a
 * time opens TimeTPActivity, whose result writes the new time back into the tapped view. confirm
 * builds the message and hands it to sendSMSForConfirm with handler, which sends and saves on a
 * positive answer.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.SharedPreferencesKeyValue;

import java.util.Map;

public class NightSilentActivity extends Activity {

	private CheckBox nightSilentCB;
	private TextView startTimeTV;
	private TextView endTimeTV;
	
	private boolean nightSoundOff = false;
	private String startTime;
	private String endTime;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// On a positive answer the message stored under the sms key is sent and the values are
			// saved; when SMS goes through the system app, the screen stays open.
			if(msg.what == PlAndroidDialog.POSITIVEFLAG) {
				@SuppressWarnings("unchecked")
				Map<String, MySmsMessage> map = (Map<String, MySmsMessage>) msg.obj;
			    MySmsMessage message = map.get("sms");
				MySmsMessage.sendSMS(NightSilentActivity.this, message.getPhoneNumber(), 
						message.getBody(), SysData.isDisplaySms());
				saveData();
				if(!SysData.isSendSmsBySysApp()) {
					onBackPressed();
				}
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.night_silent);
		
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}
	
	private void initView() {
		nightSilentCB = (CheckBox) findViewById(R.id.nightSilentCB);
		startTimeTV = (TextView) findViewById(R.id.nightSilentStartTimeTV);
		endTimeTV = (TextView) findViewById(R.id.nightSilentEndTimeTV);
		
		initData();
	}
	
	private void initData() {
		// The defaults 21:00 and 08:00 apply until values have been saved.
		nightSoundOff = new SharedPreferencesKeyValue(this).getValue("nightSoundOff", nightSoundOff);
		startTime = new SharedPreferencesKeyValue(this).getValue("nightSilentStartTime", "21:00");
		endTime = new SharedPreferencesKeyValue(this).getValue("nightSilentEndTime", "08:00");
		
		nightSilentCB.setChecked(nightSoundOff);
		startTimeTV.setText(startTime);
		endTimeTV.setText(endTime);
	}
	
	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	}
	
	public void cancel(View view) {
		onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			// The result names the view to update by its id, so each time view gets its own
			// answer; hour 7 and minute 5 become 07:05.
			int id = data.getIntExtra("id", -1);
			int hour = data.getIntExtra("hour", 0);
			int minute = data.getIntExtra("minute", 0);
			String time = "";
			time = hour < 10 ? ("0" + hour) : Integer.toString(hour);
			time += ":";
			time += minute < 10 ? ("0" + minute) : Integer.toString(minute);
			
			TextView text = (TextView) findViewById(id);
			
			text.setText(time);
		}
	}
	
	
	public void checkThisTimeU(View v) {
		int id = v.getId();
		Intent intent = new Intent(this, TimeTPActivity.class);
		String timeStr = ((TextView) v).getText().toString();
		// The view text must be HH:MM; anything else throws while parsing.
		int hour = Integer.parseInt(timeStr.split(":")[0]);
		int minute = Integer.parseInt(timeStr.split(":")[1]);
		intent.putExtra("id", id);
		intent.putExtra("hour", hour);
		intent.putExtra("minute", minute);
		startActivityForResult(intent, 1);
	}

	public void confirm(View v) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CW20NightSndOff");
		// With the box checked, a start of 21:00 and an end of 08:00, this builds
		// CW20NightSndOff1#SysDayLight08,00,21,00: the end time comes first, and each colon
		// becomes a comma.
		buffer.append(nightSoundOff ? "1" : "0");
		String currentStartTime = startTimeTV.getText().toString();
		String currentEndTime = endTimeTV.getText().toString();
		buffer.append("#");
		// The fields take the shown times now, but they reach preferences only in saveData, after
		// a positive answer.
		startTime = currentStartTime;
		endTime = currentEndTime;
		buffer.append("SysDayLight");
		buffer.append(endTime.replaceFirst(":", ","));
		buffer.append(",");
		buffer.append(startTime.replaceFirst(":", ","));
		String msgStr = buffer.toString();
		
		String msg = getString(R.string.confirmSendSms);
		MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost().getHostNumber(),
				msgStr, msg, handler);
	}
	
	private void saveData() {
		new SharedPreferencesKeyValue(this).save("nightSoundOff", nightSoundOff);
		new SharedPreferencesKeyValue(this).save("nightSilentStartTime", startTime);
		new SharedPreferencesKeyValue(this).save("nightSilentEndTime", endTime);
	}
	
	public void changeNightSilent(View v) {
		// The checkbox state is kept only in this field until a confirmed send saves it.
		nightSoundOff = ((CheckBox)v).isChecked();
	}

}
