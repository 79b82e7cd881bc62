/*
 * Spinner of string items that can select an entry by its text and hides the soft keyboard before
 * its list opens.
 */
package com.pl.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class PlSpinner extends Spinner
{
	private String[] items = null;

	public PlSpinner(Context context)
	{
		super(context);
	}

	public PlSpinner(Context context, AttributeSet attr)
	{

		super(context, attr);
	}

	public void setArrayAdapter(Context context, int layoutResource,
			String[] items)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				layoutResource, items);
		this.items = items;
		this.setAdapter(adapter);
	}

	/**
	 * Checks every position, so with duplicate labels the last match ends up selected; an item
	 * with no match leaves the selection unchanged.
	 */
	public void setSelectItem(String item)
	{
		for (int i = 0; i < this.getCount(); i++)
		{
			if (this.getItemAtPosition(i).equals(item))
				this.setSelection(i);
		}
	}
	
	// 打开下拉列表前先隐藏软键盘
	@Override
	public boolean performClick() 
	{
		PlAndroidTool.hidenKeyboard(getContext(), this.getWindowToken());
		return super.performClick() ;
	}
}
