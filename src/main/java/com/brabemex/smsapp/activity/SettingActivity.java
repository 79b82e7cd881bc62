/*
 * Settings screen that shows and edits the flags held in SysData: language, send confirmation,
 * default alarm host, unread-only list, run mode, sending through the system SMS app and SIM card
 * 2. onCreate sets the layout, then initViewData copies each flag into its widget. The public
 * methods taking a View read the checkbox passed in and write its state back into SysData.
 * Choosing another language reloads the layout and runs initViewData again, so every field is
 * rebound to the new views. Restoring defaults and deleting host messages first show a
 * PlAndroidDialog, and its Handler acts only on the positive button.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabemex.smsapp.DatabaseTool;
import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;
import com.pl.android.SharedPreferencesKeyValue;

public class SettingActivity extends Activity
{
	private CheckBox	setDefHostCB;
	private CheckBox	sendSmsConfirmCB;
	private CheckBox	unreadSmsCB;
	
	private TextView	versionTV;
	private Spinner		spinner;
	private CheckBox	sendSmsBySysAppCB;
	
	public static long lastTouchTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置标题不显示 注意，一定要在setContentView前面，否则报错
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		initViewData();
	}
	

	@Override
	protected void onStart()
	{
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}
	
	/**
	 * The order matters: initSendSmsBySysApp must run after initSendSmsConfirm, because
	 * changeSendSmsBySysApp uses sendSmsConfirmCB and may override its checked state; run earlier,
	 * that field would still be null or point at views from the previous layout.
	 */
	private void initViewData()
	{
		// 语言
		initLanguages();
		
		// 发送短信前需要确认
		initSendSmsConfirm();
		
		// 设置默认报警设备
		initSetDefHost();
		
		// 只显示未读短信
		initOnlyUnreadSms();
		
		// 版本信息
		initVersion();
		
		//用系统默认短信应用发送
		initSendSmsBySysApp();
		
		
		//设置使用SIM卡2发送短信
		((CheckBox) findViewById(R.id.useCard2CB)).setChecked(SysData.isUseCard2SendSms());
	}
	
	//用系统默认短信应用发送


	private void initSendSmsBySysApp()
	{
		sendSmsBySysAppCB = (CheckBox) findViewById(R.id.sendSmsBySysAppCB);
		SharedPreferencesKeyValue sp = new SharedPreferencesKeyValue(this);
		
		//从配置中取设定值
		SysData.setSendSmsBySysApp(sp.getValue("sendSmsBySysApp", Boolean.valueOf(SysData.isSendSmsBySysApp())).booleanValue());
		
		sendSmsBySysAppCB.setChecked(SysData.isSendSmsBySysApp());
		// Running the change handler here applies the dependent state of the confirm checkbox and
		// saves the value straight back to preferences.
		changeSendSmsBySysApp(sendSmsBySysAppCB);
	}
	
	private void initVersion()
	{
		versionTV = (TextView) findViewById(R.id.versionTV);
		// Appends the version to the label text the layout already holds.
		versionTV.setText(versionTV.getText() + PlAndroidTool.getVersion(this));
		if (SysData.runMode == SysData.RUN_MODE_TEST)
		{
			versionTV.setText(versionTV.getText().toString() + ".T");
		}
		// 按住超过5秒切换运行模式（1 和 2 之间切换，2 时版本号后加 ".T"）
		versionTV.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent me)
			{
				// Returning true for every other event keeps this listener subscribed after
				// ACTION_DOWN, so it receives the ACTION_UP that ends the press.
				boolean touchFlag = true;
				// The time the finger has been down so far. For example, down at 1000 ms and lifted
				// at 6200 ms gives 5200, which passes the 5000 ms limit and toggles the mode once.
				long heldTime = me.getEventTime()-me.getDownTime();
				if (heldTime > 5000 && me.getAction() == MotionEvent.ACTION_UP)
				{
					if (SysData.runMode == SysData.RUN_MODE_SMS)
					{
						SysData.runMode = SysData.RUN_MODE_TEST;
						versionTV.setText(versionTV.getText() + ".T");
						// The mode is saved under "RUNMODE_KEY", so the choice survives a restart.
						MyKeyValues.getInstance().saveInteger("RUNMODE_KEY", SysData.runMode);
					}
					else
					{
						SysData.runMode = SysData.RUN_MODE_SMS;
						// Removes every ".T" in the label and restores the plain version text.
						versionTV.setText(versionTV.getText().toString().replace(".T", ""));
						MyKeyValues.getInstance().saveInteger("RUNMODE_KEY", SysData.runMode);
					}
					touchFlag = false;
				}
				return touchFlag;
			}
		});
	}
	
	/*
	 * 返回键
	 */
	@Override
	public void onBackPressed()
	{
		// Back does not just finish; it opens CustomActivity through MyActivityManager.
		MyActivityManager.startActivity(CustomActivity.class, true);
	}
	
	/*
	 * 发送短信前需要确认
	 */
	private void initSendSmsConfirm()
	{
		sendSmsConfirmCB = (CheckBox) findViewById(R.id.sendSmsConfirmCB);
		sendSmsConfirmCB.setChecked(SysData.isSendSmsConfirm());
	}
	
	/*
	 * 设置默认警报主机
	 */
	private void initSetDefHost()
	{
		setDefHostCB = (CheckBox) findViewById(R.id.setDefaultAlarmHostCB);
		setDefHostCB.setChecked(SysData.isSetDefHostFlag());
	}
	
	/*
	 * 只显示未读短信
	 */
	private void initOnlyUnreadSms()
	{
		unreadSmsCB = (CheckBox) findViewById(R.id.onlyUnReadSmsCB);
		unreadSmsCB.setChecked(SysData.isOnlyUnreadSms());
	}
	
	/*
	 * 语言
	 */
	private void initLanguages()
	{
		spinner = (Spinner) findViewById(R.id.languagesSpinner);
		// spinner可改变的值
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myspinner, SysData.getLanguages()[1]);
		spinner.setAdapter(adapter);
		// spinner当前显示的值
		PlAndroidTool.changeSpinner(spinner, SysData.getLanguages(), SysData.getLanguage());
		// spinner选择值
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// A new spinner may report its first selection too: the current language is no change
				if (SysData.getLanguages()[0][position].equals(SysData.getLanguage()))
				{
					return;
				}
				// 存入配置信息
				SysData.setLanguage(getApplicationContext(), SysData.getLanguages()[0][position]);
				// 重设界面
				setContentView(R.layout.setting);
				// 重新初始化数据
				initViewData();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}
	
	/*
	 * 恢复默认数据
	 */
	public void restoreDefaultData(View v)
	{
		String msg = getString(R.string.restoreDefaultData);
		String okButtonStr = getString(R.string.confirm);
		String cancelButtonStr = getString(R.string.cancel);
		PlAndroidDialog dialog = new PlAndroidDialog(this);
		
		dialog.setHandler(restoreDefaultDataHandler);
		dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn, R.id.alertPositiveBtn);
		dialog.show(msg, null, okButtonStr, cancelButtonStr);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler restoreDefaultDataHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only the positive button acts. The steps run in order: reset SysData, delete the
			// database file, close the database, finish this screen, then restart the app.
			if (msg.what == PlAndroidDialog.POSITIVEFLAG)
			{
				SysData.setDefault(SettingActivity.this);
				DatabaseTool.deleteDataBase("CwtAlarmSystem.db");
				DatabaseTool.close();
				finish();
				PlAndroidTool.restartApp(SettingActivity.this);
			}
		}
	};
	
	/*
	 * 发送短信前需要确认
	 */
	public void changeSmsConfirm(View v)
	{
		boolean value = ((CheckBox) v).isChecked();
		SysData.setSendSmsConfirm(value);
	}
	
	/*
	 * 设置默认警报主机
	 */
	public void changeDefaultAlarmHost(View v)
	{
		boolean value = ((CheckBox) v).isChecked();
		SysData.setSetDefHostFlag(value);
	}
	
	/*
	 * 退出程序
	 */
	public void myExit(View v)
	{
		MyActivityManager.finishCurrent(true);
	}
	
	public void changeOnlyUnReadSms(View v)
	{
		boolean value = ((CheckBox) v).isChecked();
		SysData.setOnlyUnreadSms(value);
	}
	
	// 用系统默认短信应用发送
	public void changeSendSmsBySysApp(View v)
	{
		boolean value = ((CheckBox) v).isChecked();
		SysData.setSendSmsBySysApp(value);
		
		// 如果使用系统软件发送，则发送确认无效的
		sendSmsConfirmCB.setEnabled(!SysData.isSendSmsBySysApp());
		// While the system app sends, the confirm box is disabled and shown unchecked, but nothing
		// here changes SysData's confirm flag. That lets the else branch show the saved flag again
		// once this option is turned off.
		if(SysData.isSendSmsBySysApp())
		{
			sendSmsConfirmCB.setChecked(false);
		}
		else
		{
			sendSmsConfirmCB.setChecked(SysData.isSendSmsConfirm());
		}
		
		//保持配置
		SharedPreferencesKeyValue sp = new SharedPreferencesKeyValue(this);
		sp.save("sendSmsBySysApp", SysData.isSendSmsBySysApp());
	}
	
	/**
	 * 删除主机短信
	 * @param v
	 */
	public void deleteHostSms(View v)
	{
		String msg = getString(R.string.deleteHostSms);
		// From KitKat on, an extra tip is added to the prompt.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			msg = msg+"\n"+getString(R.string.delSmsTip);
		}
		String okButtonStr = getString(R.string.confirm);
		String cancelButtonStr = getString(R.string.cancel);
		PlAndroidDialog dialog = new PlAndroidDialog(this);
		
		dialog.setHandler(deleteHostSmsHandler);
		dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn, R.id.alertPositiveBtn);
		dialog.show(msg, null, okButtonStr, cancelButtonStr);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler deleteHostSmsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == PlAndroidDialog.POSITIVEFLAG)
			{
				// Deletes every stored message for the current alarm host's number.
				MySmsMessage.deleteAllSms(SettingActivity.this, SysData.getAlarmHost().getHostNumber());
			}
		}
	};
	
	/*
	 * 返回上级目录
	 */
	public void myReturn(View v)
	{
		// Behaves exactly like the back key.
		onBackPressed();
	}
	
	
	public void changeUseCard2(View v)
	{
		// Stores the checkbox state directly; initViewData reads it back on the next layout load.
		SysData.setUseCard2SendSms(((CheckBox) v).isChecked());
	}
}
