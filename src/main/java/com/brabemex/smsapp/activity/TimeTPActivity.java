package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import com.brabemex.smsapp.R;

/**
 * Picks a time for NightSilentActivity and hands it back with the id of the tapped view.
 */
public class TimeTPActivity extends Activity {
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timepicker);
		timePicker = (TimePicker) findViewById(R.id.armTimerTP);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(getIntent().getIntExtra("hour", 0));
		timePicker.setCurrentMinute(getIntent().getIntExtra("minute", 0));
	}

	public void confirm(View v) {
		Intent data = new Intent();
		data.putExtra("id", getIntent().getIntExtra("id", -1));
		data.putExtra("hour", timePicker.getCurrentHour());
		data.putExtra("minute", timePicker.getCurrentMinute());
		setResult(RESULT_OK, data);
		finish();
	}

	public void cancel(View v) {
		finish();
	}
}
