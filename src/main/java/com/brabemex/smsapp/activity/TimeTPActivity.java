/*
 * Shows a 24-hour time picker preset from the launching intent's "hour" and "minute" extras, or 0
 * when they are absent. On confirm it returns RESULT_OK with the chosen time and the caller's "id"
 * extra, or -1 when that is absent. Cancel finishes without setting a result. Subclasses change
 * the layout through layoutId and add extras by overriding getResultData.
 */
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
	/**
	 * Read only in onCreate. A subclass constructor can replace it because its body runs after
	 * this initializer. Any layout used must hold a TimePicker with id armTimerTP.
	 */
	protected int layoutId = R.layout.timepicker;
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		timePicker = (TimePicker) findViewById(R.id.armTimerTP);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(getIntent().getIntExtra("hour", 0));
		timePicker.setCurrentMinute(getIntent().getIntExtra("minute", 0));
	}

	/**
	 * Called only by confirm, after the user has picked a time. Overrides should extend the Intent
	 * this builds rather than replace it.
	 */
	protected Intent getResultData() {
		Intent data = new Intent();
		data.putExtra("id", getIntent().getIntExtra("id", -1));
		data.putExtra("hour", timePicker.getCurrentHour());
		data.putExtra("minute", timePicker.getCurrentMinute());
		return data;
	}

	public void confirm(View v) {
		setResult(RESULT_OK, getResultData());
		finish();
	}

	public void cancel(View v) {
		finish();
	}
}
