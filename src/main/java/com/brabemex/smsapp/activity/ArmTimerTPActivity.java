package com.brabemex.smsapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.brabemex.smsapp.R;

/**
 * Picks the time of one arm timer day for ArmTimerActivity; "to all" gives it to every day.
 */
public class ArmTimerTPActivity extends TimeTPActivity {
	private boolean isAll = false;

	public ArmTimerTPActivity() {
		layoutId = R.layout.arm_timer_timepicker;
	}

	public void changeToAll(View v) {
		isAll = ((CheckBox) v).isChecked();
	}

	@Override
	protected Intent getResultData() {
		return super.getResultData().putExtra("isAll", isAll);
	}
}
