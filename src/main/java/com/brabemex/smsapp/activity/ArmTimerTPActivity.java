package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.brabemex.smsapp.R;

/**
 * Picks the time of one arm timer day for ArmTimerActivity; "to all" gives it to every day.
 */
public class ArmTimerTPActivity extends Activity {
	private TimePicker timePicker;
	private boolean isAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.arm_timer_timepicker);
		timePicker = (TimePicker) findViewById(R.id.armTimerTP);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(getIntent().getIntExtra("hour", 0));
		timePicker.setCurrentMinute(getIntent().getIntExtra("minute", 0));
	}

	public void changeToAll(View v) {
		isAll = ((CheckBox) v).isChecked();
	}

	public void confirm(View v) {
		Intent data = new Intent();
		data.putExtra("id", getIntent().getIntExtra("id", -1));
		data.putExtra("hour", timePicker.getCurrentHour());
		data.putExtra("minute", timePicker.getCurrentMinute());
		data.putExtra("isAll", isAll);
		setResult(RESULT_OK, data);
		finish();
	}

	public void cancel(View v) {
		finish();
	}
}
