/*
 * Edit screen for the current alarm host held in SysData: it shows the host's name, number and
 * device type, and lets the user save the changes or save and log in. Both save paths load a fresh
 * AlarmHost from the database by id and apply the form values. They reject an empty number or a
 * reported duplicate, and only then write the host back and make it the current one. The
 * device-type spinner is filled with the class names found in the package of CWT1002. Back and
 * cancel return to AlarmHostActivity; a login increments the host's count and opens
 * CustomActivity.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.AppTypeManager;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.brabemex.smsapp.bean.devicetype.CWT1002;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;
import com.pl.android.PlSpinner;

public class UpdateAlarmHostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmhost_edit);
		initView();
		fillData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity( this );
	}

	@Override
	public void onBackPressed(){
		MyActivityManager.startActivity( AlarmHostActivity.class, true );
	}
	
	public void initView(){

		((LinearLayout) findViewById(R.id.alarmhost_deviceTypeL)).setVisibility( AppTypeManager.isVisible() ? View.VISIBLE : View.GONE );

		TextView tv = (TextView) findViewById(R.id.title );
		tv.setText( getString(R.string.title_activity_update_alarm_host) );

		TextView hostNameTV = (TextView) findViewById(R.id.hostNameTV);
		hostNameTV.setText(hostNameTV.getText());
		// "Save and log in" (edit2AlarmHost) exists only here; the shared layout hides it.
		findViewById(R.id.dummy_button).setVisibility(View.VISIBLE);
	}
	
	public void fillData(){
		EditText hostNameET = (EditText) findViewById(R.id.hostName);
		EditText hostNumberET = (EditText) findViewById(R.id.hostNumber);
		deviceTypeSpinner = (PlSpinner)findViewById(R.id.deviceTypes);
		hostNameET.setText( SysData.getAlarmHost().getHostName() );
		hostNumberET.setText( SysData.getAlarmHost().getHostNumber() );
		// initDeviceType must run first, because it sets the adapter that setSelectItem chooses
		// from.
		initDeviceType();
		deviceTypeSpinner.setSelectItem( SysData.getAlarmHost().getDeviceType() );
	}

	/**
	 * Set in fillData and again in initDeviceType; both look up the same view.
	 */
	private PlSpinner deviceTypeSpinner;
	private void initDeviceType(){
	    deviceTypeSpinner = (PlSpinner)findViewById( R.id.deviceTypes );
	    deviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        @SuppressLint("ResourceAsColor")
	        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
	            TextView v = (TextView)view;
	            // Context.getColor(int) needs API 23, so older devices keep the spinner item's
	            // default colors.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    v.setTextColor(getColor(R.color.noBgTextColor));
                    v.setBackgroundColor(getColor(R.color.bgTextColor));
                }
	    	}
	        @Override
	        public void onNothingSelected(AdapterView<?> adapterView) {
	    	}
	    });

	    try {
            String pkgName = CWT1002.class.getPackage().getName();
            // Each class name in that package becomes one spinner entry; on failure the spinner
            // stays empty and the message is toasted.
            String[] dts = PlAndroidTool.getClassNames( this, pkgName, true );
			ArrayAdapter<String> dtAdapter = new ArrayAdapter<String>(this,R.layout.myspinner, dts) ;
			deviceTypeSpinner.setAdapter(dtAdapter);
	    } catch ( Exception e ) {
	        PlAndroidTool.displayToast(this, e.getLocalizedMessage());
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated; true is returned with an empty menu.
		return true;
	}

	public void cancel(View view){
		onBackPressed();
	}
	
	public void confirm(View view){
		EditText hostNameET = (EditText) findViewById(R.id.hostName);
		EditText hostNumberET = (EditText) findViewById(R.id.hostNumber);

		String hostName = hostNameET.getText().toString().trim();
		String hostNumber = hostNumberET.getText().toString().trim();

		// A copy from the database, so a rejected edit leaves the current host as it is.
		AlarmHost ah = AlarmHost.getById( SysData.getAlarmHost().getId() );
		ah.setId( SysData.getAlarmHost().getId() );
		// 当名称为空时，使用号码作为名称
		if ( hostName.isEmpty()) hostName = hostNumber;
		if ( hostNumber.isEmpty() ){
			PlAndroidTool.displayToast( this,  getString(R.string.hostNumberCannotEmpty) );
			return ;
		}
		ah.setHostName( hostName );
		ah.setHostNumber( hostNumber );
		ah.setDeviceType( ((PlSpinner)findViewById(R.id.deviceTypes)).getSelectedItem().toString() );
		// A duplicate name is rejected only when verifyHostNameIsUpdated also reports
		// VERIFY_UPDATED; a duplicate with any other code is saved.
		if ( ah.verifyHostName() == AlarmHost.ALARMHOST_DUPLICATE_NAME && ah.verifyHostNameIsUpdated() == AlarmHost.VERIFY_UPDATED ){
			PlAndroidTool.displayToast( this,  getString(R.string.hostNameDuplicate) );
			return ;
		}
		// A duplicate number is saved unless verifyHostNumberIsUpdated reports VERIFY_UPDATED; a
		// number that is not a duplicate resets the host's count to 0.
		int verifyHostNumberCode = ah.verifyHostNumber();
		if ( verifyHostNumberCode == AlarmHost.ALARMHOST_DUPLICATE_NUMBER ){
			int code = ah.verifyHostNumberIsUpdated();
			if ( code == AlarmHost.VERIFY_UPDATED ) {
				PlAndroidTool.displayToast( this,  getString(R.string.hostNumberDuplicate) );
				return ;
			}
		} else {
			ah.setCount(0);
		}
		ah.update();
		// The saved copy replaces the current host only after update.
		SysData.setAlarmHost( ah );
		onBackPressed();
	}

	/** 修改主机信息，并登录 */
	public void edit2AlarmHost(View view) {
		EditText hostNameET = (EditText) findViewById(R.id.hostName);
		EditText hostNumberET = (EditText) findViewById(R.id.hostNumber);

		String hostName = hostNameET.getText().toString().trim();
		String hostNumber = hostNumberET.getText().toString().trim();

		// A copy from the database, so a rejected edit leaves the current host as it is.
		AlarmHost ah = AlarmHost.getById( SysData.getAlarmHost().getId() );
		ah.setId( SysData.getAlarmHost().getId() );
		// 当名称为空时，使用号码作为名称
		if ( hostName.isEmpty()) hostName = hostNumber;
		if ( hostNumber.isEmpty() ){
			PlAndroidTool.displayToast( this,  getString(R.string.hostNumberCannotEmpty) );
			return ;
		}
		ah.setHostName( hostName );
		ah.setHostNumber( hostNumber );
		ah.setDeviceType( ((PlSpinner)findViewById(R.id.deviceTypes)).getSelectedItem().toString() );
		// These are the same name and number checks as confirm; only the branches after a passed
		// check differ.
		if ( ah.verifyHostName() == AlarmHost.ALARMHOST_DUPLICATE_NAME && ah.verifyHostNameIsUpdated() == AlarmHost.VERIFY_UPDATED ){
			PlAndroidTool.displayToast( this,  getString(R.string.hostNameDuplicate) );
			return ;
		}
		int verifyHostNumberCode = ah.verifyHostNumber();
		if ( verifyHostNumberCode == AlarmHost.ALARMHOST_DUPLICATE_NUMBER ){
			int code = ah.verifyHostNumberIsUpdated();
			if ( code == AlarmHost.VERIFY_UPDATED ) {
				PlAndroidTool.displayToast( this,  getString(R.string.hostNumberDuplicate) );
				return ;
			}
			// The accepted duplicate-number branch keeps the count and logs in at once, with no
			// bind dialog.
			ah.update();
			SysData.setAlarmHost( ah );
			loginToHost();
		} else {
			// A number that is not a duplicate resets the count and is saved, and then the user is
			// asked whether to bind; the dialog's choice is delivered to bindHandler.
			ah.setCount(0);
			ah.update();
			SysData.setAlarmHost( ah );
			//文字内容
			String title = getString(R.string.bindHost);
			String msgStr = getString(R.string.bind_ctt);
			String positiveButtonStr = getString(R.string.confirm);
			String negativeButtonStr = getString(R.string.cancel);
			PlAndroidDialog dialog = new PlAndroidDialog(this);
			dialog.setHandler( bindHandler );
			dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn, R.id.alertPositiveBtn);
			dialog.show(title, msgStr, positiveButtonStr, negativeButtonStr);
		}
	}

	/**
	 * Receives the dialog result on the main thread: the positive button sends the fixed text
	 * "000000" to the current host's number, and any result, positive or not, then logs in.
	 */
	@SuppressLint("HandlerLeak")
	private Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PlAndroidDialog.POSITIVEFLAG) {
				MySmsMessage.sendSMS( UpdateAlarmHostActivity.this, SysData.getAlarmHost().getHostNumber(), "000000", false  );
			}
			loginToHost();
		}
	};

	/**
	 * Increments the current host's count before opening CustomActivity; both login paths end
	 * here.
	 */
	private void loginToHost(){
		SysData.getAlarmHost().countPlus1();
		MyActivityManager.startActivity( CustomActivity.class, true );
	}

}
