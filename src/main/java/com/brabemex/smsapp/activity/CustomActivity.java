/*
 * Shows the command screen for the current alarm host. The screen has a list of stored phone
 * commands, a header row, buttons that send fixed SMS commands and a free-text SMS box. onCreate
 * fills in the title, finds the views and loads every command into pcsList for CustomListAdapter.
 * It then registers an SMS receiver that reports back through newReceiveSms. Taps, context menus
 * and swipes each resolve to a list position and act on the PhoneCommand at that index, then
 * refresh the adapter. Navigation goes through MyActivityManager, which finishes this screen when
 * it opens another.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.android.CustomListAdapter;
import com.brabemex.smsapp.bean.ISmsView;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;
import com.pl.data.MyClassTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomActivity extends Activity implements View.OnTouchListener, ISmsView {
	
	/**
	 * Screen opened by toLeft; ACTIVITY_RIGHT below is opened by toRight and by a leftward swipe.
	 */
	static final Class<?> ACTIVITY_LEFT = ControlNumberActivity.class; 

	static final Class<?> ACTIVITY_RIGHT = SmsListActivity.class; 

	/**
	 * Static so that the static setNewMessages can change its background; it is set in findView,
	 * so setNewMessages must not run before that.
	 */
	static Button icon_btn;

	static int icon_int;

	/**
	 * Commands shown by the list; every position taken from a view or a menu group indexes this
	 * list, and each change here is followed by notifyDataSetChanged.
	 */
	private List<PhoneCommand> pcsList;

	private Receivemessage receivemessage = new Receivemessage();

	private long lastBackKeyPressTime = -1;

	private LinearLayout customHeadLayout;
	private ListView listView;

	/**
	 * Position code for the header layout, stored as its content description so the context-menu
	 * code can tell it apart from a list row.
	 */
	private final int HEAD_LAYOUT_POSTION = -1;

	public View.OnClickListener myItemClickListtener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view carries its list position as its content description; text that is
			// not a whole number throws NumberFormatException.
			int postion = Integer.parseInt(v.getContentDescription().toString());
			clickItem(postion);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom);
		// findView runs before updateGridView because updateGridView may call setNewMessages,
		// which uses icon_btn.
		setTitle();
		findView();
		// The receiver gets its view before registration so that incoming SMS can reach
		// newReceiveSms; onDestroy unregisters it.
		receivemessage.setSmsView(this);
		updateGridView();
		PlAndroidTool.registSmsReceiver("android.provider.Telephony.SMS_RECEIVED", this, receivemessage);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The header offers Hide. A system command offers Hide, except the AddCommandActivity
		// entry, which offers Show all hidden. Other commands offer Edit and Delete. The position
		// goes in the group id so onContextItemSelected can find the row.
		int postion = Integer.parseInt(v.getContentDescription().toString());
		if(postion == HEAD_LAYOUT_POSTION) {
			menu.add(Integer.parseInt(v.getContentDescription().toString()), 1, 0, getString(R.string.hidden));
		} else if(pcsList.get(postion).getCmdType() == PhoneCommand.CMDTYPE_SYS) {
			String className = AddCommandActivity.class.getName();
			if(!className.equals(pcsList.get(postion).getPage())) {
				menu.add(Integer.parseInt(v.getContentDescription().toString()), 1, 0, getString(R.string.hidden));
			}else {
				menu.add(0, 3, 0, getString(R.string.showAllHidden));
			}
		} else {
            menu.add(Integer.parseInt(v.getContentDescription().toString()), 2, 0, getString(R.string.edit));
			menu.add(Integer.parseInt(v.getContentDescription().toString()), 3, 0, getString(R.string.delete));
		}
	}
	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items are matched by their title text, not by item id, and the group id carries the row
		// position set in onCreateContextMenu.
		int postion = item.getGroupId();
		String title = item.getTitle().toString();
		if(getString(R.string.hidden).equals(title)) {
			if(postion == HEAD_LAYOUT_POSTION) {
				customHeadLayout.setVisibility(View.GONE);
			} else {
				pcsList.get(postion).setVisible(PhoneCommand.VISIBLE_FALSE);
				pcsList.get(postion).update();
			}
			BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
			adapter.notifyDataSetChanged();
		} else if(getString(R.string.edit).equals(title)) {
			editItem(postion);
		} else if(getString(R.string.showAllHidden).equals(title)) {
			customHeadLayout.setVisibility(View.VISIBLE);
			for(int i = 0; i < pcsList.size(); i ++) {
				pcsList.get(i).setVisible(PhoneCommand.VISIBLE_TRUE);
				pcsList.get(i).update();
			}
			BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
			adapter.notifyDataSetChanged();
		} else if(getString(R.string.delete).equals(title)) {
			// delete runs on the object before it is removed from the list, so the index still
			// points at that command.
			pcsList.get(postion).delete();
			pcsList.remove(postion);
			BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
			adapter.notifyDataSetChanged();
		}
		return super.onContextItemSelected(item);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				exitApp();
			}			
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler soundHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
            if(msg.what == 0 || msg.what == 1) {
            	// msg.what selects entry 0 or 1 from the map that sound() attached; other values
            	// send nothing.
            	Map<Integer, String> messageMap = (Map<Integer, String>) msg.obj;
            	
            	String smsStr = messageMap.get(msg.what);
            	
            	// The global send-confirmation flag is cleared just for this send and then set
            	// back to its earlier value.
            	boolean isSendConfirm = SysData.isSendSmsConfirm();
            	
            	SysData.setSendSmsConfirm(false);
            	MySmsMessage.sendSMS(CustomActivity.this, SysData.getAlarmHost().getHostNumber(), smsStr,
        				getResources().getString(R.string.sound_ctt));
            	
            	SysData.setSendSmsConfirm(isSendConfirm);
            }
		}
	};
	
	public void editItem(int postion) {
		// The chosen command is left in SysData.phoneCommand; only commands with no page open the
		// update screen, and for others nothing happens.
		SysData.phoneCommand = pcsList.get(postion);
		String page = SysData.phoneCommand.getPage();
		if(page == null) {
			MyActivityManager.startActivity(UpdateCommandActivity.class, true);
		} 
	}
	private void clickItem(int postion) {
		SysData.phoneCommand = pcsList.get(postion);
		String page = SysData.phoneCommand.getPage();
		// A command with a page opens that class by name. Otherwise its picture resource decides:
		// the call drawable dials, and any other picture sends the command string by SMS.
		if(page != null) {
			MyActivityManager.startActivity(MyClassTools.getClass(page), true);
		} else {
			int picId = PlAndroidTool.getResourceId(SysData.packageName, SysData.phoneCommand.getPic());
			switch (picId) {
			case R.drawable.call:
				PhoneCommand.call(this);
				break;
			default:
				// The remark becomes the confirmation text, falling back to the generic confirm
				// string when it is null or empty.
				String tip = SysData.phoneCommand.getRemark(this);
				if(tip == null || "".equals(tip)) {
					tip = getString(R.string.confirmSendSms);
				}
				MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(), 
						SysData.phoneCommand.getCmdStr(), tip);
				break;
			}
		}
	}
	
	private void findView() {
		icon_btn = (Button) findViewById(R.id.custom_icon_right);
		customHeadLayout = (LinearLayout) findViewById(R.id.customHeadLayout);
		// Tags the header with -1 so the shared context-menu code treats it as the header and not
		// as a row.
		customHeadLayout.setContentDescription(Integer.toString(HEAD_LAYOUT_POSTION));
		registerForContextMenu(customHeadLayout);
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.custom_title);
		title.setText(SysData.getAlarmHost().getHostName());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opening the options menu launches settings instead, passing this class name as the class
		// extra, and finishes this screen; returning false shows no menu.
		Intent intent = new Intent(CustomActivity.this, SettingActivity.class);
		intent.putExtra("class", getClass().getName());
        startActivity(intent);
		finish();
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}
	private void updateGridView() {
		listView  = (ListView) findViewById(R.id.list_items);
		// setNewMessages is called here only when unread messages exist for the host number.
		if(MySmsMessage.getUnreadMessageCount(this, SysData.getAlarmHost().getHostNumber()) > 0) {
            setNewMessages(true);
		}
        
		pcsList = new PhoneCommand().getAllPhoneCommands();
		
		CustomListAdapter adapter = new CustomListAdapter(this, pcsList);
		adapter.setActivity(this);
		listView.setAdapter(adapter);
		
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.customTitleLayout);
		titleLayout.setOnTouchListener(this);
	}
	
	public void sendSms(View v) {
		EditText smsContentET = (EditText) findViewById(R.id.smsContent_ET);
		String smsContent = smsContentET.getText().toString();
		// Empty input only shows a toast; a sent message also hides the keyboard and clears the
		// box.
		if(smsContent.isEmpty()) {
			PlAndroidTool.displayToast(this, getString(R.string.inputSms));
		}else {
			MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(),
					smsContent, getString(R.string.confirmSendSms));
			PlAndroidTool.hidenKeyboard(CustomActivity.this, smsContentET.getWindowToken());
			smsContentET.setText(null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back opens the alarm host screen and finishes this one, rather than leaving the task
		// stack to pop.
		MyActivityManager.startActivity(AlarmHostActivity.class, true);
	}

	private void exitApp() {
		PlAndroidTool.goHome(this);
		MyActivityManager.finish(this);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receivemessage);
		super.onDestroy();
	}
	
	int lastX;

	int x;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			x = (int) event.getX();
			// A leftward swipe of more than 200 pixels opens the right page. Down at 600 and up at
			// 350 gives 250, which switches; up at 450 gives 150, which does not. No swipe here
			// opens the left page.
			if (lastX - x > 200) {
				toRight(null);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// performClick on release keeps click handling for the title bar, and the event then
			// goes on to swipe detection in onTouchEvent.
			v.performClick();
			break;
		}
		return onTouchEvent(event);
	}

	/**
	 * 切换到左页
	 */
	public void toLeft(View view) {
		MyActivityManager.startActivity(ACTIVITY_LEFT, true);
		overridePendingTransition(R.anim.out_to_right, R.anim.in_to_left);
	}

	/**
	 * 切换到右页
	 */
	public void toRight(View view) {
		MyActivityManager.startActivity(ACTIVITY_RIGHT, true);
		overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}

	/**
	 * Picks toright2 when there are new messages and toright otherwise, applies it to icon_btn and
	 * returns the drawable id.
	 */
	public static int setNewMessages(boolean has) {
		if (has) {
			icon_int = R.drawable.toright2;
		} else {
			icon_int = R.drawable.toright;
		}
        icon_btn.setBackgroundResource(icon_int);
        return icon_int;
	}
	
	public void toSettings(View view) {

		MyActivityManager.startActivity(SettingActivity.class, true);
		
	}

	public void arm(View view) {

		MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(),
				"BF", getResources().getString(R.string.arm_ctt));

	}

	public void disarm(View view) {

		MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(),
				"CF", getResources().getString(R.string.disarm_ctt));

	}
	
	@SuppressLint("UseSparseArrays")
	public void sound(View view) {
		PlAndroidDialog dialog = new PlAndroidDialog(this);
		// Keys 0 and 1 hold the two command texts; soundHandler uses msg.what to pick one of them.
		Map<Integer, String> messageMap = new HashMap<Integer, String>();
		messageMap.put(0, "BUZEN0");
		messageMap.put(1, "BUZEN1");
		dialog.setHandler(soundHandler).setMsgObj(messageMap);
		dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn,
				R.id.alertPositiveBtn, R.id.alertNeutralBtn);
		dialog.show(getString(R.string.sound), getString(R.string.sound_ctt),
				getString(R.string.open), getString(R.string.close), getString(R.string.cancel));
	}

	public void call(View view) {
		PhoneCommand.call(this);
	}
	
	@Override
	public void newReceiveSms(SmsMessage sms) {
		PlAndroidTool.displayLongToast(this, sms.getDisplayMessageBody());
	}

	@Override
	public void newSendSms(MySmsMessage sms) {
		
	}
}
