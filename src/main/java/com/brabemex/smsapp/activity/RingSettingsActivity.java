/*
 * Builds a ring-mode settings command for the alarm host from two linked groups of radio buttons
 * and sends it after the user confirms. A primary choice (autoAnswerRB or hangUpRB) is paired with
 * one secondary choice. Under auto answer that is a speaker mode; under hang up it is one of the
 * hang-up options. checkedRB and pairedRB track the two checked buttons, and changeRB moves both
 * together. confirm turns the checked buttons into a #-joined command and passes
 * ringSettingsHandler to sendSMSForConfirm, where the positive answer is handled.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;

import java.util.Map;

public class RingSettingsActivity extends Activity {
	private RadioButton autoAnswerRB;
	private RadioButton hangUpRB;
	private RadioButton monitorModeRB;
	private RadioButton nomalModeRB;
	private RadioButton hangUpE0RB;
	private RadioButton hangUpE1RB;
	private RadioButton hangUpE255RB;

	public final String AUTO_ANSWER = "CW20RingMode=0";
	public final String HANG_UP = "CW20RingMode=1";
	public final String NOMAL_MODE = "ModemSpkMode0";
	public final String MONITOR_MODE = "ModemSpkMode1";

	public final String HANGUP_E0 = "W20RingOC0";
	public final String HANGUP_E1 = "W20RingOC1";
	public final String HANGUP_E2 = "W20RingOC2";
	public final String HANGUP_E255 = "W20RingOC255";

	/**
	 * The primary and secondary buttons currently checked. Both must be set before changeRB runs,
	 * since it unchecks them first.
	 */
	private RadioButton checkedRB;
	private RadioButton pairedRB;

	private int checkedColor;
	private int unCheckedColor;

	private String command = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ringsettings);
		// initData must run before initView, which applies the colors it loads.
		initData();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}

	private void initData() {
		checkedColor = getResources().getColor(R.color.checkedColor);
		unCheckedColor = getResources().getColor(R.color.noBgTextColor);
	}

	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	}

	private void initView() {
		autoAnswerRB = (RadioButton) findViewById(R.id.autoAnswerRB);
		hangUpRB = (RadioButton) findViewById(R.id.hangUpRB);
		monitorModeRB = (RadioButton) findViewById(R.id.monitorModeRB);
		nomalModeRB = (RadioButton) findViewById(R.id.rsNomalModeRB);
		hangUpE0RB = (RadioButton) findViewById(R.id.hangUpE0RB);
		hangUpE1RB = (RadioButton) findViewById(R.id.hangUpE1RB);
		hangUpE255RB = (RadioButton) findViewById(R.id.hangUpE255RB);

		autoAnswerRB.setChecked(true);
		autoAnswerRB.setTextColor(checkedColor);
		checkedRB = autoAnswerRB;

		// Always true after the lines above. The screen therefore starts with auto answer plus
		// normal mode, and pairedRB gets a value.
		if (autoAnswerRB.isChecked()) {
			nomalModeRB.setChecked(true);
			nomalModeRB.setTextColor(checkedColor);
			pairedRB = nomalModeRB;
		}
	}

	public void autoAnswerRBClick(View v) {
		changeRB((RadioButton) v, nomalModeRB);
	}

	public void hangUpRBClick(View v) {
		changeRB((RadioButton) v, hangUpE0RB);
	}

	public void monitorModeRBClick(View v) {
		changeRB((RadioButton) v, null);
	}

	public void nomalModeRBClick(View v) {
		changeRB((RadioButton) v, null);
	}

	public void cancel(View v) {
		onBackPressed();
	}

	public void confirm(View v) {
		// Example: auto answer with monitor mode gives CW20RingMode=0#ModemSpkMode1. Under hang
		// up, if none of the three listed options is checked, only HANG_UP is sent.
		if (autoAnswerRB.isChecked()) {
			command = AUTO_ANSWER;
			if (nomalModeRB.isChecked()) {
				command += "#" + NOMAL_MODE;
			} else {
				command += "#" + MONITOR_MODE;
			}
		} else {
			command = HANG_UP;
			if (hangUpE0RB.isChecked()) {
				command += "#" + HANGUP_E0;
			} else if (hangUpE1RB.isChecked()) {
				command += "#" + HANGUP_E1;
			} else if (hangUpE255RB.isChecked()) {
				command += "#" + HANGUP_E255;
			}
		}
		String msgStr = getString(R.string.confirmSendSms);
		MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost()
				.getHostNumber(), command, msgStr, ringSettingsHandler);
	}

	public void hangUpE255RBClick(View v) {
		changeRB((RadioButton) v, null);
	}

	public void hangUpE0RBClick(View v) {
		changeRB((RadioButton) v, null);
	}

	public void hangUpE1RBClick(View v) {
		changeRB((RadioButton) v, null);
	}

	public void hangUpE2RBClick(View v) {
		changeRB((RadioButton) v, null);
	}

	public void changeRB(RadioButton rb, RadioButton defaultRB) {
		checkedRB.setChecked(false);
		checkedRB.setTextColor(unCheckedColor);
		pairedRB.setChecked(false);
		pairedRB.setTextColor(unCheckedColor);
		// A primary button takes the given default as its new secondary; e.g. hangUpRB selects
		// hangUpE0RB.
		if (rb == autoAnswerRB || rb == hangUpRB) {
			checkedRB = rb;
			pairedRB = defaultRB;
		} else {
			// A secondary button becomes pairedRB and selects the primary it belongs to: the two
			// speaker modes belong to auto answer, any other button to hang up. defaultRB is not
			// used here, which is why those handlers pass null.
			pairedRB = rb;
			if (rb == monitorModeRB || rb == nomalModeRB) {
				checkedRB = autoAnswerRB;
			} else {
				checkedRB = hangUpRB;
			}
		}
		checkedRB.setChecked(true);
		checkedRB.setTextColor(checkedColor);
		pairedRB.setChecked(true);
		pairedRB.setTextColor(checkedColor);
	}

	@SuppressLint("HandlerLeak")
	private Handler ringSettingsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Acts only on the positive answer; msg.obj is cast to a Map holding the MySmsMessage
			// under the key sms.
			if (msg.what == PlAndroidDialog.POSITIVEFLAG) {
				MySmsMessage sms = (MySmsMessage) ((Map<?, ?>) msg.obj)
						.get("sms");
				MySmsMessage.sendSMS(RingSettingsActivity.this,
						sms.getPhoneNumber(), sms.getBody(),
						SysData.isDisplaySms());
				// When sending does not go through the system SMS app, the screen returns to
				// CustomActivity right after sending.
				if (!SysData.isSendSmsBySysApp()) {
					RingSettingsActivity.this.onBackPressed();
				}
			}
		}
	};
}
