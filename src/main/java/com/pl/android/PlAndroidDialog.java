/*
 * Shows a two- or three-button alert dialog and reports which button was pressed. Chained setters
 * store the handler, message payload, layout ids and reflected callbacks. show then builds either
 * a dialog from an inflated custom layout, when setCustomId gave a layout id, or a standard
 * AlertDialog. On a click, the matching listener sends a copy of the shared message with what set
 * to one of the flags, and the positive and negative listeners then run their reflected method on
 * the context. Layout ids must be set before show, while the handler, message fields, methods and
 * arguments are read only when a button is clicked.
 */
package com.pl.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pl.data.MyClassTools;

import java.lang.reflect.Method;

public class PlAndroidDialog
{
	/**
	 * Values put in Message.what, so a handler can tell positive (1), negative (0) and neutral (2)
	 * apart.
	 */
	public static final int POSITIVEFLAG = 1, NEGATIVEFLAG = 0,
			NEUTRALFLAG = 2;
	private Context context;
	/**
	 * -1 means unset: with customLayoutId at -1 show takes the default path, and with neutralId at
	 * -1 the custom layout's neutral button is not wired.
	 */
	private int customLayoutId = -1, titleId = -1, textId = -1,
			negativeId = -1, positiveId = -1, neutralId = -1;
	/**
	 * One Message is shared by every click, so obj and arg1 set here go with every button and only
	 * what changes. Each click sends a copy, as a sent Message is recycled once handled.
	 */
	private Message message;
	private Handler handler;
	/**
	 * Only showCustom assigns this, and showDefault leaves it untouched; the custom listeners need
	 * it to dismiss, because the layout's own buttons do not close the dialog.
	 */
	private AlertDialog dialog;
	private Method positiveMethod, negativeMethod;
	private Object[] positiveExcuteMethodArgs, negativeExcuteMethodArgs;
	/**
	 * The context is the target of both reflected methods, so the named methods must be declared
	 * on the context's class.
	 */
	private Object invokeObj;

	public PlAndroidDialog(Context context)
	{
		this.context = context;
		this.message = new Message();
		this.invokeObj = context;
	}

	public PlAndroidDialog setHandler(Handler handler)
	{
		this.handler = handler;
		return this;
	}

	public PlAndroidDialog setMsgObj(Object msgObj)
	{
		this.message.obj = msgObj;
		return this;
	}

	public PlAndroidDialog setArg1(int arg1)
	{
		this.message.arg1 = arg1;
		return this;
	}

	/**
	 * Only the first neutral id is used, and leaving it out keeps the previous value, which is -1
	 * unless set before.
	 */
	public PlAndroidDialog setCustomId(int customLayoutId, int titleId,
			int textId, int negativeId, int positiveId, int... neutralId)
	{
		this.customLayoutId = customLayoutId;
		this.titleId = titleId;
		this.textId = textId;
		this.negativeId = negativeId;
		this.positiveId = positiveId;
		if (neutralId != null && neutralId.length > 0)
			this.neutralId = neutralId[0];
		return this;
	}

	public PlAndroidDialog setPositiveExcuteMethodArgs(
			Object... positiveExcuteMethodArgs)
	{
		this.positiveExcuteMethodArgs = positiveExcuteMethodArgs;
		return this;
	}

	/**
	 * The parameter types given here must match the argument array set through
	 * setPositiveExcuteMethodArgs, as both are used together on click.
	 */
	public PlAndroidDialog setPositiveMethod(String methodName,
			Class<?>... paremeters)
	{
		this.positiveMethod = MyClassTools.getMethod(invokeObj.getClass(),
				methodName, paremeters);
		return this;
	}

	/**
	 * Takes a plain array rather than varargs, unlike the positive setter, so callers pass an
	 * Object[] they build.
	 */
	public PlAndroidDialog setNegativeExcuteMethodArgs(
			Object[] negativeExcuteMethodArgs)
	{
		this.negativeExcuteMethodArgs = negativeExcuteMethodArgs;
		return this;
	}

	public PlAndroidDialog setNegativeMethod(String methodName,
			Class<?>... paremeters)
	{
		this.negativeMethod = MyClassTools.getMethod(invokeObj.getClass(),
				methodName, paremeters);
		return this;
	}

	public PlAndroidDialog show(String title, String msgStr,
			String positiveButtonStr, String negativeButtonStr,
			String... neutralButtonStr)
	{
		if (customLayoutId != -1)
			showCustom(title, msgStr, positiveButtonStr, negativeButtonStr,
					neutralButtonStr);
		else
			showDefault(title, msgStr, positiveButtonStr, negativeButtonStr,
					neutralButtonStr);
		return this;
	}

	public PlAndroidDialog showCustom(String title, String msgStr,
			String positiveButtonStr, String negativeButtonStr,
			String... neutralButtonStr)
	{
		// Every id passed to setCustomId must exist in this layout with the expected view type,
		// since each findViewById result is cast and used directly.
		View v = LayoutInflater.from(context).inflate(customLayoutId, null);
		TextView titleTV = (TextView) v.findViewById(titleId);
		titleTV.setText(title);
		TextView textTV = (TextView) v.findViewById(textId);
		textTV.setText(msgStr);
		// A zero height collapses the message view when there is no text, so the title sits right
		// above the buttons.
		if (msgStr == null || msgStr.equals(""))
			textTV.setHeight(0);

		Button negativeBtn = ((Button) v.findViewById(negativeId));
		negativeBtn.setText(negativeButtonStr);
		negativeBtn.setOnClickListener(customNegativeListener);

		Button positiveBtn = ((Button) v.findViewById(positiveId));
		positiveBtn.setText(positiveButtonStr);
		positiveBtn.setOnClickListener(customPositiveListener);

		// When a neutral id was given, neutralButtonStr must hold at least one element, as its
		// first entry is read without a length check.
		if (neutralId != -1)
		{
			Button alertNeutralBtn = ((Button) v.findViewById(neutralId));
			alertNeutralBtn.setText(neutralButtonStr[0]);
			alertNeutralBtn.setVisibility(View.VISIBLE);
			alertNeutralBtn.setOnClickListener(customNeutralListener);
		}

		// No builder buttons are added; all buttons come from the inflated view and use the View
		// listeners below.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(v);
		dialog.show();
		return this;
	}

	public PlAndroidDialog showDefault(String title, String msgStr,
			String positiveButtonStr, String negativeButtonStr,
			String... neutralButtonStr)
	{
		TextView titleTV = new TextView(context);
		titleTV.setText(title);
		titleTV.setTextSize(24);
		titleTV.setGravity(Gravity.CENTER);

		// A local builder, separate from the dialog field, so the custom listeners' dismiss target
		// is not replaced here.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setCustomTitle(titleTV);
		// A null label leaves that button out; for example showSimple passes a null negative label
		// and no neutral label, giving a one-button dialog with no message.
		if (positiveButtonStr != null)
			dialog.setPositiveButton(positiveButtonStr, positiveListener);
		if (negativeButtonStr != null)
			dialog.setNegativeButton(negativeButtonStr, negativeListener);
		if (msgStr != null)
			dialog.setMessage(msgStr);
		if (neutralButtonStr != null && neutralButtonStr.length > 0)
			dialog.setNeutralButton(neutralButtonStr[0], neutralListener);
		dialog.show();
		return this;
	}

	/**
	 * Goes through show, so with a custom layout id set the custom path is used and its negative
	 * button gets a null label.
	 */
	public  PlAndroidDialog showSimple(String title, String positiveButtonStr)
	{
		return show(title, null, positiveButtonStr, null);
	}

	/**
	 * Standard AlertDialog buttons close the dialog themselves, so unlike the custom listeners
	 * this one does not call dismiss. The handler message is sent before the reflected method
	 * runs.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (handler != null)
			{
				message.what = POSITIVEFLAG;
				handler.sendMessage(Message.obtain(message));
			}
			MyClassTools.excuteMethod(invokeObj, positiveMethod,
					positiveExcuteMethodArgs);
		}
	};
	private View.OnClickListener customPositiveListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (handler != null)
			{
				message.what = POSITIVEFLAG;
				handler.sendMessage(Message.obtain(message));
			}
			MyClassTools.excuteMethod(invokeObj, positiveMethod,
					positiveExcuteMethodArgs);
			dialog.dismiss();
		}
	};
	private View.OnClickListener customNegativeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (handler != null)
			{
				message.what = NEGATIVEFLAG;
				handler.sendMessage(Message.obtain(message));
			}
			MyClassTools.excuteMethod(invokeObj, negativeMethod,
					negativeExcuteMethodArgs);
			dialog.dismiss();
		}
	};
	
	/**
	 * Sends only the neutral flag; no reflected method is run for the neutral button.
	 */
	private View.OnClickListener customNeutralListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (handler != null)
			{
				message.what = NEUTRALFLAG;
				handler.sendMessage(Message.obtain(message));
			}
			dialog.dismiss();
		}
	};

	/**
	 * Default-dialog counterpart of customNeutralListener, reporting through the handler only.
	 */
	private DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (handler != null)
			{
				message.what = NEUTRALFLAG;
				handler.sendMessage(Message.obtain(message));
			}
		}
	};
	
	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (handler != null)
			{
				message.what = NEGATIVEFLAG;
				handler.sendMessage(Message.obtain(message));
			}
			MyClassTools.excuteMethod(invokeObj, negativeMethod,
					negativeExcuteMethodArgs);
		}
	};
}
