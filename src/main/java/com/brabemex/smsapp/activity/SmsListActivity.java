/*
 * Conversation screen for the current alarm host: it loads the host's messages into a ListView
 * through the inner MySmsAdapter, sends new messages, picks up incoming and outgoing ones, and
 * exports the list to an Excel sheet. The ListView, adapter and message list are static, so the
 * static addNewSms and updateSendType can reach the live screen. loadSmsList replaces them each
 * time onCreate runs, and finish clears smsList. An SMS broadcast receiver is registered in
 * onCreate, given this activity as its ISmsView and unregistered in onDestroy. A swipe right of
 * more than 200 pixels opens the left-hand screen.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.ISmsView;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;
import com.pl.android.PlAndroidTool;
import com.pl.data.MyFileTool;
import com.pl.data.PlExcelTool;

import java.util.ArrayList;
import java.util.List;

public class SmsListActivity extends Activity implements ISmsView, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private Button			saveSmsBtn;
	static ListView			smsList;
	static MySmsAdapter		adapter;

	static List<MySmsMessage> list;
	int						x;					// 手指松开时的x坐标
	int						lastX;				// 手指初始碰到时的x坐标

	/**
	 * Target screens for toLeft and toRight, which also pick the slide animations.
	 */
	static final Class<?> ACTIVITY_LEFT = CustomActivity.class;
	static final Class<?> ACTIVITY_RIGHT = ControlNumberActivity.class;

	private Receivemessage	receivemessage	= new Receivemessage();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms);

		// 注册广播接收器对象
		PlAndroidTool.registSmsReceiver("android.provider.Telephony.SMS_RECEIVED", this, receivemessage);

		setTitle();
		initView();
		
		receivemessage.setSmsView(this);
		
		// 获取短信，并显示
		loadSmsList();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		MyActivityManager.setCurrentActivity(this);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Clears the static ListView reference. The message view is detached only if it is still
		// this activity, so a newer screen's registration is not dropped.
		smsList = null;
		if (MySmsMessage.getSmsView() == this)
		{
			MySmsMessage.setSmsView(null);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	// 销毁广播接收者接收器对象
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receivemessage);
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler exitAppHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				exitApp();
			}
		}
	};
	
	private void initView()
	{
		smsList = (ListView) findViewById(R.id.smsListLV);
		smsList.setOnTouchListener(this);
		smsList.setOnItemClickListener(this);
		smsList.setOnItemLongClickListener(this);

		
		// 保存短信（Excel）
		saveSmsBtn = (Button) findViewById(R.id.saveSmsBtn);
		// INVISIBLE hides the button but keeps its space in the layout.
		if(!SysData.isUseExcelConfig())
		{
			// 保存短信
			saveSmsBtn.setVisibility(View.INVISIBLE);
		}
		
		// The title bar and title text also forward touches, so a swipe that starts on them still
		// counts.
		RelativeLayout smsTitleLayout = (RelativeLayout) findViewById(R.id.smsTitleLayout);
		smsTitleLayout.setOnTouchListener(this);
		TextView smsTitle = (TextView) findViewById(R.id.sms_title);
		smsTitle.setOnTouchListener(this);
	}
	
	/*
	 * 跳转屏幕事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 左右划做跳转
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			x = (int) event.getX();
			// 从左往右拉
			if (x - lastX > 200)
			{
				toLeft(null);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// 为了让onTouch和onTouchEvent都正常执行，onTouch在ACTION_UP执行之后要调用onTouchEvent(event)
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			v.performClick();
			break;
		default:
			break;
		}
		// Every event from the list and the title goes through the swipe logic, and its result
		// becomes this listener's result.
		return onTouchEvent(event);
	}
	
	/*
	 * 设置菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Opening the menu jumps to the settings screen. Returning false keeps any options menu
		// from being shown.
		MyActivityManager.startActivity(SettingActivity.class, true);
		return false;
	}
	
	/**
	 * 设置标题
	 */
	private void setTitle()
	{
		TextView title = (TextView) findViewById(R.id.sms_title);
		title.setText(SysData.getAlarmHost().getHostName());
	}
	
	/*
	 * 返回键
	 */
	@Override
	public void onBackPressed()
	{
		MyActivityManager.startActivity(CustomActivity.class, true);
	}
	
	private void exitApp()
	{
		PlAndroidTool.goHome(this);
		MyActivityManager.finishCurrent(true);
	}
	
	/**
	 * 加载短信
	 */
	private void loadSmsList()
	{
		// Loads the host's messages, limited to unread ones when the setting asks for that. The
		// adapter shares this same list object, so rows added later are also in list.
		list = new MySmsMessage().getMessages(this, SysData.getAlarmHost().getHostNumber(), SysData.isOnlyUnreadSms());
		
		adapter = new MySmsAdapter(SmsListActivity.this, list);
		smsList.setAdapter(adapter);
		// 显示最新一条短息
		smsList.setSelection(adapter.getCount());
		// 手指拖动滚动时更新未读状态
		smsList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// The first drag scroll marks every unread inbox row as read, both in memory
					// and in the message store.
					adapter.update2Read();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	public void toLeft(View v)
	{
		MyActivityManager.startActivity(ACTIVITY_LEFT, true);
		overridePendingTransition(R.anim.out_to_right, R.anim.in_to_left);
	}

	public void toRight(View v)
	{
		MyActivityManager.startActivity(ACTIVITY_RIGHT, true);
		overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
	}
	

	/**
	 * Relies on the static adapter and ListView set by loadSmsList, so it only works after a
	 * screen has loaded.
	 */
	public static void addNewSms(MySmsMessage sms)
	{
		adapter.addNewSms(sms);
		// 显示最新一条短息
		smsList.setSelection(adapter.getCount());
	}
	
	/**
	 * Index 0 of layout and image is the local side and index 1 the remote side. The array to
	 * holds three view ids per side: time, image, body.
	 */
	private class MySmsAdapter extends BaseAdapter
	{
		Context context = null;
		int REMOTE = 1;
		int LOCAL = 0;
		List<MySmsMessage> smsList = null;
		
		/*
		 * 对应布局和相关资源
		 */
		int[] layout = { R.layout.sms_listitem_local, R.layout.sms_listitem_remote };
		int[] to = { R.id.smsItemTimeLocal, R.id.smsItemImgLocal, R.id.smsItemBodyLocal, R.id.smsItemTimeRemote, R.id.smsItemImgRemote,
				R.id.smsItemBodyRemote
		};
		int[] image = { R.drawable.localdevice, R.drawable.w20 };
		
		/**
		 * 自定义适配器
		 * @param context      上下文对象
		 * @param smsList       数据源
		 * 
		 */
		public MySmsAdapter(Context context, List<MySmsMessage> smsList)
		{
			this.context = context;
			this.smsList = smsList;
		}
		
		@Override
		/**
		 * 短信信息条数
		 */
		public int getCount()
		{
			return smsList.size();
		}
		
		@Override
		/**
		 * 根据位置返回短信信息
		 * @param position  短信信息位置
		 * @return          短信信息对象
		 */
		public Object getItem(int position)
		{
			return smsList.get(position);
		}
		
		@Override
		/**
		 * 短信信息ID
		 * @param position  短信信息位置
		 * @return          短信信息ID
		 */
		public long getItemId(int position)
		{
			return position;
		}
		
		/**
		 * 根据况显示短信
		 */
		@Override
		@SuppressLint({"ViewHolder", "NewApi"})
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MySmsMessage sms = smsList.get(position);
			
			// Inbox messages are drawn on the remote side; every other type is drawn on the local
			// side.
			int who = (sms.getType() == MySmsMessage.TYPE_INBOX) ? REMOTE : LOCAL;
			// 根据不同的前置条件，选择不同的显示格式
			convertView = LayoutInflater.from(context).inflate(layout[who == LOCAL ? 0 : 1], null);
			
			ViewHolder holder = new ViewHolder();
			
			// 需要显示的数据
			int idsPerLayout = (to.length / 2);
			// The default color stays for read inbox messages and for any type not matched below.
			int bodyColor = R.color.noBgTextColor;

			// 根据短信类型和读状态选择文字颜色
			int type = sms.getType();
			if (type == MySmsMessage.TYPE_INBOX)
			{
				if (sms.getRead() == MySmsMessage.UNREAD)
				{
					bodyColor = R.color.smsUnReadColor;
				}
			}
			else
			{
				if(type == MySmsMessage.TYPE_SENT)
				{
					// 发送成功
					bodyColor = R.color.smsSentColor;
				}
				else
				{
					if(type == MySmsMessage.TYPE_OUTBOX)
					{
						//短信发送中
						bodyColor = R.color.smsSendingColor;
					}
					else if(type == MySmsMessage.TYPE_FAILED)
					{
						//短信发送失败
						bodyColor = R.color.smsSendFaildColor;
					}
				}
			}

			// The id index is who*3 plus an offset. For example, a remote body uses to[1*3+2] =
			// to[5], which is smsItemBodyRemote.
			holder.timeView = (TextView) convertView.findViewById(to[(who * idsPerLayout) + 0]);
			holder.imageView = (ImageView) convertView.findViewById(to[(who * idsPerLayout) + 1]);
			holder.bodyView = (TextView) convertView.findViewById(to[(who * idsPerLayout) + 2]);
			holder.bodyView.setTextColor(context.getColor(bodyColor));

			// 向行中填充数据
			holder.timeView.setText(sms.getFormatDate());
			holder.imageView.setBackgroundResource(image[who]);
			holder.bodyView.setText(sms.getBody());
			
			return convertView;
		}
		
		class ViewHolder
		{
			public TextView timeView = null;
			public ImageView imageView = null;
			public TextView bodyView = null;
		}

		/**
		 * 将所有的未读短信设成已读
		 */
		public void update2Read()
		{
			// 更新读状态值为已读和数据库中读状态值
			for (MySmsMessage sms : smsList)
			{
				// Only unread inbox messages change. The current activity from MyActivityManager
				// is the context for the store update.
				if (sms.getType() == MySmsMessage.TYPE_INBOX && sms.getRead() == MySmsMessage.UNREAD)
				{
					sms.setRead(MySmsMessage.READED);
					MySmsMessage.setUnreadSms2Read(MyActivityManager.getCurrentActivity(), sms.getId());
				}
			}
			// 通知适配器更新
			notifyDataSetChanged();
		}
		
		/**
		 * 添加新接收到的短信
		 * @param sms  接收短信
		 */
		public void addNewSms(MySmsMessage sms)
		{
			boolean isSameSms = false;
			// A message already in the list has the same date and body (a row sent from this
			// screen has no id), wherever it stands.
			for (MySmsMessage shown : smsList)
			{
				if (sms.getDate().equals(shown.getDate()) && sms.getBody().equals(shown.getBody()))
				{
					isSameSms = true;
					break;
				}
			}
			// 不是一个短信就累加，否则就是刷新的操作
			if (!isSameSms)
			{
				smsList.add(sms);
				notifyDataSetChanged();
			}
		}

		/**
		 * 根据发送短信的date找到此条短信，更新SendType
		 * @param sms
		 */
		public void updateSendState(MySmsMessage sms)
		{
			//根据date找到显示中的短息，更新type
			int iSmsItem = getCount() - 1;
			while (iSmsItem >= 0)
			{
				if (sms.getDate().equals(smsList.get(iSmsItem).getDate()))
				{
					smsList.get(iSmsItem).setType(sms.getType());
					break;
				}
				iSmsItem--;
			}

			notifyDataSetChanged();
			
		}
	}


	public void sendSms(View v)
	{
		// 获取短信内容
		EditText smsContentET = (EditText) findViewById(R.id.smsList_content_ET);
		String content = smsContentET.getText().toString();
		// Empty input sends nothing and shows a toast instead.
		if (content.isEmpty())
		{
			// 输入短信作为提示用
			PlAndroidTool.displayToast(this, getString(R.string.inputSms));
		}
		else
		{
			// 发送短信
			MySmsMessage.setSmsView(this);
			MySmsMessage.sendSMS(this, SysData.getAlarmHost().getHostNumber(), content, getString(R.string.confirmSendSms));
			
			// 发送完成后隐藏键盘
			PlAndroidTool.hidenKeyboard(this, smsContentET.getWindowToken());
			
			// 清空内容
			smsContentET.setText(null);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap copies the message text into the input box, ready to resend or edit.
		String content = ((MySmsMessage) adapter.getItem(position)).getBody();
		TextView smsContentET = (TextView) findViewById(R.id.smsList_content_ET);
		smsContentET.setText(content);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		//将短信复制到剪贴板
		String body = ((MySmsMessage) adapter.getItem(position)).getBody();
		PlAndroidTool.copyToClipbord(this, "sms", body);
		PlAndroidTool.displayToast(this, getString(R.string.copyTip));

		// Returning true consumes the long press.
		return true;
	}
	
	public void save(View v)
	{
		// The file is named after the host. The dialog carries the name as its message object,
		// which comes back as msg.obj.
		String saveFileName = SysData.SMSSAVE_PATH + SysData.getAlarmHost().getHostName()+".xls";
		
		PlAndroidDialog dialog = new PlAndroidDialog(SmsListActivity.this);
		dialog.setHandler(saveToXlsHandler).setMsgObj(saveFileName);
		dialog.setCustomId(R.layout.alertdialog_layout, R.id.alertTitle, R.id.alertText, R.id.alertNegativeBtn, R.id.alertPositiveBtn);
		dialog.show(getString(R.string.saveSms), saveFileName, getString(R.string.confirm), getString(R.string.cancel));
		
		
	}

	/**
	 * 短信记录保存到Excel
	 */
	@SuppressLint("HandlerLeak")
	private Handler saveToXlsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == PlAndroidDialog.POSITIVEFLAG)
			{
				String saveFileName = msg.obj.toString();
				MyFileTool.createFileIfNotExit(saveFileName);
				// Exports the static list, which also holds messages added since loading.
				List<String[]> models = getListFromSms(list);
				try
				{
					PlExcelTool.writeExcel(saveFileName, "sms", models);
					PlAndroidTool.displayToast(SmsListActivity.this, getString(R.string.fileSaved));
				}
				catch (Exception e)
				{
					// A write failure is reported as a long toast with the exception message.
					PlAndroidTool.displayLongToast(SmsListActivity.this, e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
			

		}
	};
	
	
	/**
	 * Builds one row of four cells per message: time, sent text, received text and direction. An
	 * inbox message fills cells 0, 2 and 3 and leaves cell 1 null. A sent message fills cells 0, 1
	 * and 3 and leaves cell 2 null. A null or empty input gives an empty list.
	 */
	private List<String[]> getListFromSms(List<MySmsMessage> list)
	{
		List<String[]> smsList = new ArrayList<String[]>();
		
		if(list!=null && list.size()!=0)
		{
			for(int i=0; i<list.size(); i++)
			{
				String[] lineValue = new String[4];
				// 时间
				lineValue[0] = list.get(i).getFormatDate();
				// 短信
				int bodyColumn = 1;
				if(list.get(i).getType()==MySmsMessage.TYPE_INBOX)
				{
					bodyColumn = 2;
				}
				lineValue[bodyColumn] = list.get(i).getBody();

				//发送接收
				lineValue[3] = list.get(i).getType()==MySmsMessage.TYPE_INBOX?getString(R.string.inbox):getString(R.string.outbox);
				
				smsList.add(lineValue);
			}
		}
		
		return smsList;
	}



	@Override
	public void newReceiveSms(SmsMessage sms)
	{
		// Reloads the unread messages from the sender's address, not the host number. addNewSms
		// drops any already shown.
		List<MySmsMessage> list = new MySmsMessage().getMessages(SmsListActivity.this, sms.getDisplayOriginatingAddress(), true);
		for (int i = 0; i < list.size(); i++)
		{
			addNewSms(list.get(i));
		}
		
	}



	@Override
	public void newSendSms(MySmsMessage sms)
	{
		// The row is added first. The id is then looked up in the outbox by the message date, and
		// the row's type is refreshed by matching that same date.
		addNewSms(sms);
		
		//根据时间获取发送短信主键ID
		sms.setId(sms.getMessageIdByDate("content://sms/outbox", SmsListActivity.this, sms.getDate()));
		updateSendType(sms);
	}


	
	/**
	 * Like addNewSms, it uses the static adapter and ListView and needs a loaded screen.
	 */
	public static void updateSendType(MySmsMessage sms)
	{
		adapter.updateSendState(sms);
		// 显示最新一条短息
		smsList.setSelection(adapter.getCount());
	}

}
