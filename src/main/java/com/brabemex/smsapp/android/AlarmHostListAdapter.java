/*
 * Feeds a list of AlarmHost records to an Android list view, one row per host, showing its 1-based
 * position and its name. Each row's edit and delete icons carry the host's database id as their
 * content description, so click handlers can act on the right host. deleteItem removes a host by
 * that same id and refreshes the view.
 */
package com.brabemex.smsapp.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.AlarmHost;

import java.util.List;

/**
 * 
 * 报警主机适配器
 * 
 * 
 */
public class AlarmHostListAdapter extends BaseAdapter {
	private Context context;
	private List<AlarmHost> list;

	public AlarmHostListAdapter(Context context, List<AlarmHost> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and convertView is not used. The name view's tag
		// holds the list position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.alarmhost_listitem, null);
		((TextView) view.findViewById(R.id.alarmHost_number)).setText(Integer
				.toString(position + 1));
		((TextView) view.findViewById(R.id.alarmHost_name)).setText(list.get(
				position).getHostName());
		((TextView) view.findViewById(R.id.alarmHost_name)).setTag(position);
		((ImageView) view.findViewById(R.id.alarmHost_editV))
				.setContentDescription(Integer.toString(list.get(position)
						.getId()));
		((ImageView) view.findViewById(R.id.alarmHost_deleteV))
				.setContentDescription(Integer.toString(list.get(position)
						.getId()));
		return view;
	}

	public void deleteItem(int id) {
		for (AlarmHost ah : list) {
			if (ah.getId() == id) {
				list.remove(ah);
				this.notifyDataSetChanged();
				// Stopping at the first match matters, because continuing the for-each loop after
				// list.remove would make a standard java.util list iterator throw
				// ConcurrentModificationException.
				break;
			}
		}
	}
}
