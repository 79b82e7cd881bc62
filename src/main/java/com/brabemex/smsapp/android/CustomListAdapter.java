/*
 * Supplies rows for a list of PhoneCommand entries, showing each command's picture, alias and
 * remark. Before a row is built, hiddenView decides whether the entry is shown, using the
 * command's visible flag and, for system commands, the matching capability count of the current
 * device from SysData. Hidden entries get an empty View set to GONE instead of an inflated row.
 * setActivity must be called with a CustomActivity before visible rows are drawn, because getView
 * registers each row for that activity's context menu and casts it to attach its click listener.
 */
package com.brabemex.smsapp.android;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.activity.CustomActivity;
import com.brabemex.smsapp.bean.PhoneCommand;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidTool;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {

	private Context context;
	private List<PhoneCommand> list;
	/**
	 * Host activity used for context menus and row clicks; it is null until setActivity is called.
	 */
	private Activity activity;

	public CustomListAdapter(Context context, List<PhoneCommand> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		View view;
		boolean hiddenFlag = hiddenView(position);
		if (hiddenFlag) {
			// A bare View set to GONE keeps getCount unchanged while the entry takes no space on
			// screen.
			view = new View(context);
			view.clearAnimation();
			view.setVisibility(View.GONE);
		} else {
			view = mInflater.inflate(R.layout.custom_list_item, null);
			activity.registerForContextMenu(view);
			// The row carries its position as text in its content description, while the click
			// listener and context menu are shared by all rows.
			view.setContentDescription("" + position);
			view.setOnClickListener(((CustomActivity) activity).myItemClickListtener);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			// The command's picture name is resolved to a drawable id within SysData.packageName
			// through PlAndroidTool.
			img.setBackgroundResource(PlAndroidTool.getResourceId(
					SysData.packageName, list.get(position).getPic()));
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView cmdContent = (TextView) view.findViewById(R.id.mContent);
			String nameStr = list.get(position).getAlias(context);
			String contentStr = list.get(position).getRemark(context);
			name.setText(nameStr);
			cmdContent.setText(contentStr);
		}
		return view;
	}

	/**
	 * Returns true when the entry is marked VISIBLE_FALSE, or when it is a system command whose
	 * matching count on SysData.getRtu() is zero. For example, "IOIS" is hidden when getDiCount()
	 * returns 0 and shown when it returns 2. Non-system commands, and system commands not named in
	 * the switch, are never hidden by the second check.
	 */
	private boolean hiddenView(int position) {
		boolean hidden = false;
		if (list.get(position).getVisible() == PhoneCommand.VISIBLE_FALSE) {
			hidden = true;
		} else {
			boolean sysType = list.get(position).getCmdType() == PhoneCommand.CMDTYPE_SYS;
			String cmdStr = list.get(position).getCmdStr();
			if (sysType) {
				// 当前设备不支持的系统指令不显示
				switch (cmdStr) {
				case "TIMER_ARAM":
					hidden = SysData.getRtu().getTimerArmCount() == 0;
					break;
				case "ALARMCLOCK":
					hidden = SysData.getRtu().getAlarmClockCount() == 0;
					break;
				case "_ARMDISARMTIME":
					hidden = SysData.getRtu().getArmDisarmTimeCount() == 0;
					break;
				case "_RINGSETTINGS":
					hidden = SysData.getRtu().getRingSettingCount() == 0;
					break;
				case "MDSTATE":
					hidden = SysData.getRtu().getRegCount() == 0;
					break;
				case "IOIS":
					hidden = SysData.getRtu().getDiCount() == 0;
					break;
				// Both command strings depend on the same output count, so they are shown or
				// hidden together.
				case "IOOS":
				case "_OUTPUTCONTROL":
					hidden = SysData.getRtu().getDoCount() == 0;
					break;
				case "ADS":
					hidden = SysData.getRtu().getAinCount() == 0;
					break;
				case "ETMPC":
					hidden = SysData.getRtu().getEtCount() == 0;
					break;
				case "EHUMIC":
					hidden = SysData.getRtu().getEhCount() == 0;
					break;
				case "WSensorState":
					hidden = SysData.getRtu().getwSensorState() == 0;
					break;
				case "AUTO_ARM":
					hidden = SysData.getRtu().getAutoArm() == 0;
					break;
				case "_NIGHT_SILENT":
					hidden = SysData.getRtu().getNightSlient() == 0;
					break;
				default:
					break;
				}
			}
		}
		return hidden;
	}
}
