/*
 * Lets the user pick one of four actions for each digital output of the current RTU: off, on,
 * leave alone or pulse. It then sends the choices to the alarm host as one SMS command.
 * outputStates holds one action code per output; initViewData sizes it from
 * SysData.getRtu().getDoCount() and fills it with ACTION_NONE. The list adapter draws each row
 * from that array and writes row taps back into it. confirm reads the same array to build the
 * command, while allBtnClick sends a command for every output at once without using the array.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidTool;
import com.pl.data.MyStringTools;

/**
 * 输出控制
 *
 */
public class OutputControlActivity extends Activity {

	private static final String IOOF = "IOOF";
	private static final String IOOH = "IOOH";
	private static final String IOOL = "IOOL";
	private static final String IOOP = "IOOP";

	private static final int ACTION_OFF = 0;// 输出断开
	private static final int ACTION_ON = 1;// 输出闭合
	private static final int ACTION_NONE = 2;// 不操作
	private static final int ACTION_PULSE = 3;// 输出开闭一次

	/**
	 * Ordered like the four TextViews in each list row (off, on, none, pulse), and each value
	 * equals its own index. So a row maps a tapped view to an action, and an action back to a
	 * view, with the same number.
	 */
	private static final int[] ACTIONS = new int[] { ACTION_OFF, ACTION_ON,
			ACTION_NONE, ACTION_PULSE };

	private static final int TYPE_ONOFF = 0;
	private static final int TYPE_ONPLUSE = 1;

	private static final int DEFAULT_PULSETIME = 1;

	// 输出控制数据
	private int[] outputStates;
	/**
	 * Shown in pulseTimeET at start and replaced from that field on each confirm; it is appended
	 * after a comma to the pulse part of the command.
	 */
	private int pulseTime = DEFAULT_PULSETIME;
	private EditText pulseTimeET;

	private DoControlListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.outputcontrol);
		findView();
		initViewData();
	}

	private void findView() {
		pulseTimeET = (EditText) findViewById(R.id.pluseTimeET);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}

	private void initViewData() {
		// One slot per output reported by the RTU. Every slot starts as ACTION_NONE, so nothing is
		// sent for an output the user has not touched.
		outputStates = new int[SysData.getRtu().getDoCount()];
		for (int i = 0; i < outputStates.length; i++) {
			outputStates[i] = ACTION_NONE;
		}
		pulseTimeET.setText(Integer.toString(pulseTime));
		initOutputList();
	}

	public void cancel(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		MyActivityManager.startActivity(CustomActivity.class, true);
	}

	private void initOutputList() {
		SysData.getAlarmHost();
		AlarmHost.getAllAlarmHosts();
		ListView doListView = (ListView) findViewById(R.id.doControlListView);
		adapter = new DoControlListAdapter(this);
		doListView.setAdapter(adapter);
	}

	public void confirm(View v) {
		String cmdStr = "";
		// Re-read from the text field on every confirm, with the current value passed to getInt as
		// its second argument.
		pulseTime = MyStringTools.getInt(pulseTimeET.getText().toString(),
				pulseTime);

		// 临时指令
		String IOOFStr = IOOF;
		String IOOHStr = IOOH;
		String IOOLStr = IOOL;
		String IOOPStr = IOOP;
		// Each pass adds to four candidate commands: the state digit (0 or 1) to the IOOF string,
		// and the output index to whichever of the IOOH, IOOL or IOOP strings matches the chosen
		// action.
		for (int i = 0; i < outputStates.length; i++) {
			IOOFStr += outputStates[i] == ACTION_NONE
					|| outputStates[i] == ACTION_PULSE ? "" : outputStates[i];
			IOOHStr += outputStates[i] == ACTION_ON ? i : "";
			IOOLStr += outputStates[i] == ACTION_OFF ? i : "";
			IOOPStr += outputStates[i] == ACTION_PULSE ? i : "";
		}
		// 拼装指令
		if (IOOFStr.length() == IOOF.length() + outputStates.length) {// 所有输出均为断开或闭合
			cmdStr = IOOFStr;
		} else {
			if (IOOHStr.length() > IOOH.length()) {
				cmdStr += IOOHStr;
			}
			if (IOOLStr.length() > IOOL.length()) {
				cmdStr += cmdStr.length() > 0 ? "#" : "";
				cmdStr += IOOLStr;
			}
			if (IOOPStr.length() > IOOP.length()) {
				cmdStr += cmdStr.length() > 0 ? "#" : "";
				cmdStr += IOOPStr + "," + pulseTime;
			}
		}

		// The command is empty only when every output is ACTION_NONE; then a toast asks the user
		// to pick an action instead of sending.
		if (cmdStr.length() > 0) {
			MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(),
					cmdStr, null);
		} else {
			PlAndroidTool.displayToast(this,
					getString(R.string.pleaseChoiceAction));
		}
	}

	/**
	 * 获取所有开关量指令后缀
	 */
	private String getAllIndexs(int count) {
		// Concatenates the indexes 0 to count-1, e.g. count 4 gives 0123; count 0 gives an empty
		// string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			buffer.append(i);
		}
		return buffer.toString();
	}

	public void allBtnClick(View v) {
		int count = SysData.getRtu().getDoCount();

		// The command prefix comes from the pressed button's content description, so one handler
		// serves several buttons; a prefix followed by 0123 is sent for four outputs.
		String head = v.getContentDescription().toString();

		String cmd = head + getAllIndexs(count);

		MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(), cmd,
				null);
	}

	/**
	 * 开关量控制适配器
	 */
	class DoControlListAdapter extends BaseAdapter {
		private Context context;

		public DoControlListAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return outputStates.length;
		}

		@Override
		public Object getItem(int position) {
			return outputStates[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused. The selection
			// survives scrolling because each row reads it back from outputStates.
			View myView = LayoutInflater.from(context).inflate(
					R.layout.output_control_item, null);
			final TextView[] tvs = {
					(TextView) myView.findViewById(R.id.doc_off),
					(TextView) myView.findViewById(R.id.doc_on),
					(TextView) myView.findViewById(R.id.doc_none),
					(TextView) myView.findViewById(R.id.doc_pulse) };
			TextView nameTV = (TextView) myView.findViewById(R.id.doc_name);
			nameTV.setText(getString(R.string.output) + position);
			// The stored action code is used directly as the index into tvs, which relies on
			// ACTIONS[i] equalling i.
			tvs[outputStates[position]]
					.setBackgroundResource(R.color.checkedColor);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears all four highlights and records the action of the tapped view, then
					// highlights only the tapped view, so the row shows one choice.
					for (int i = 0; i < tvs.length; i++) {
						tvs[i].setBackgroundResource(R.color.noBgTextColor);
						if (v == tvs[i]) {
							outputStates[position] = ACTIONS[i];
						}
					}
					v.setBackgroundResource(R.color.checkedColor);
				}
			};
			for (int i = 0; i < tvs.length; i++) {
				tvs[i].setOnClickListener(listener);
			}
			return myView;
		}
	}
}
