/*
 * Launch screen that prepares the app's data before anything is shown. It points the database
 * helper at this context, creates tables on first boot, runs the database version update and can
 * load settings from a spreadsheet config file. After the layout is set, a main-thread Handler
 * waits 100 ms and then picks the next screen. With no stored host number that is the host list;
 * otherwise it is the last saved page for the stored host, with CustomActivity as the fallback.
 */
package com.brabemex.smsapp.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import com.brabemex.smsapp.DBVersionControl;
import com.brabemex.smsapp.DatabaseTool;
import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.AlarmHost;
import com.brabemex.smsapp.bean.AppTypeManager;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidTool;
import com.pl.android.SharedPreferencesKeyValue;
import com.pl.data.MyClassTools;
import com.pl.data.PlExcelTool;

public class SplashActivity  extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs before super.onCreate, so the database and language are ready before any view
		// work.
		init();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		initView();
		delayStart(100);
	}

	private void initView(){
		// 判斷背景圖片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			LinearLayout splash_bg = (LinearLayout) findViewById(R.id.splash_bg);
			// The background comes from AppTypeManager; below Jelly Bean the layout's own
			// background is kept.
			splash_bg.setBackgroundResource(AppTypeManager.getStartId());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}
	
	private void delayStart(long ms){
		Handler startHandler = new Handler();
		startHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startMyActivity();
			}
		}, ms);
	}
	
	private void startMyActivity(){
		// A stored host number means a host was chosen before; null sends the user to
		// AlarmHostActivity.
		String hostNumber = SysData.getKeyValue().getString( "alarmHostNumber", null);
		Class<?> nextClass = AlarmHostActivity.class;
		if (hostNumber != null ) {
			AlarmHost alarmHost = AlarmHost.getAlarmHostByNumber( hostNumber );
			SysData.setAlarmHost(alarmHost);
			// lastPage holds a class name; if it does not resolve to a class, CustomActivity is
			// used.
			nextClass = MyClassTools.getClass( SysData.getKeyValue().getString( "lastPage", null ));
			if (nextClass == null) {
				nextClass = CustomActivity.class;
			}
		} else {
			try {
				// Only on the no-host path, an extra 800 ms pause on the main thread keeps the
				// splash visible longer.
				Thread.sleep( 800 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		MyActivityManager.startActivity( nextClass, true );
	}
	
	private void init(){
		DatabaseTool.setContext(this);
		MyKeyValues.getInstance().createOrDetectTable();
		SysData sysData = SysData.getSysInstance();
		SysData.setLanguage(getApplicationContext(), SysData.getLanguage());
		sysData.initData(this);
		SysData.setSendSmsBySysApp(new SharedPreferencesKeyValue(this).getValue("sendSmsBySysApp", Boolean.valueOf(SysData.isSendSmsBySysApp())).booleanValue());

		PhoneCommand pc = new PhoneCommand();
		// Host, message and command tables are created only on first boot; setFirstBoot(false)
		// below clears the flag after the version update has run.
		if (sysData.isFirstBoot()) {
			AlarmHost.create();
			MySmsMessage.create();
			pc.create(this);
		}
		DBVersionControl dbc = new DBVersionControl();
		String oldVersion = dbc.getLastVersion(this);
		String newVersion = dbc.getVersion(this);
		// Compares the last recorded version with the current one and lets DBVersionControl update
		// the schema.
		dbc.updateDB(this, oldVersion, newVersion);

		SysData.setFirstBoot(false);
		if ( SysData.isUseExcelConfig()) {
			readAndSetConfig();
		}
	}
	private void readAndSetConfig(){
		SysData.setUseExcelConfig( new SharedPreferencesKeyValue(this).getValue( "useExcelConfig", Boolean.valueOf(SysData.isUseExcelConfig())).booleanValue());
		// The saved flag is cleared before the file is read and set true again only after a
		// successful read, so a read failure turns the spreadsheet config off for later launches.
		new SharedPreferencesKeyValue(this).save( "useExcelConfig", false );
		if (SysData.isUseExcelConfig()) {
			try {
				String value = null;
				value = PlExcelTool.readExcelKeyValue(SysData.CONFIGFILE_PATH, "saveSendSms", 0, 1);
				if ("1".equals(value)) SysData.getSysInstance().setSaveSendSms(true);
				new SharedPreferencesKeyValue(this).save( "useExcelConfig", true );
			} catch (Exception e) {
				PlAndroidTool.displayLongToast( SplashActivity.this, e.getLocalizedMessage() );
				e.printStackTrace();
			}
		}
	}
	
}
