/*
 * Handles three broadcasts for the app's SMS traffic: the result of a send, the delivery report,
 * and an incoming message. A send result is matched to the oldest entry in SysData.sentSmsList.
 * That entry is stored with its new type and passed to the registered ISmsView. Incoming messages
 * from the alarm host's number are passed to the same view. When no view has been set through
 * setSmsView, results are still toasted and stored but not forwarded.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.ISmsView;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidTool;

// 收信息参数
public class Receivemessage extends BroadcastReceiver {

	/**
	 * Receives forwarded sent and incoming messages; stays null until setSmsView is called.
	 */
	private ISmsView smsView = null;

	public ISmsView getSmsView() {
		return smsView;
	}

	public void setSmsView(ISmsView smsView) {
		this.smsView = smsView;
	}

	@SuppressLint("ServiceCast")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 判断短信是发送,接收是否成功
		if (action.equals("SMS_SENT_ACTION")) {
			String msg = "";
			// Sent-result broadcasts are paired with queued messages in order. So the list must
			// hold at least one entry, and its head must be the message this broadcast reports on.
			MySmsMessage sms = SysData.sentSmsList.get(0);
			SysData.sentSmsList.remove(0);
			// 发送短信后提示
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				msg = context.getResources().getString(R.string.smsHaveSent);
				sms.setType(MySmsMessage.TYPE_SENT);// 已发送
				PlAndroidTool.displayToast(context, msg);
				break;
			// The default label shares a branch with the generic failure. The specific error cases
			// below it still match their own codes, because switch dispatch does not depend on
			// case order.
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			default:
				sms.setType(MySmsMessage.TYPE_FAILED);// 发送失败
				msg = context.getResources().getString(R.string.smsSendFail);
				PlAndroidTool.displayToast(context, msg);
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				sms.setType(MySmsMessage.TYPE_FAILED);
				msg = context.getResources().getString(R.string.errorRadioOff);
				PlAndroidTool.displayToast(context, msg);
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				sms.setType(MySmsMessage.TYPE_FAILED);
				msg = context.getResources().getString(R.string.nullPdu);
				PlAndroidTool.displayToast(context, msg);
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				sms.setType(MySmsMessage.TYPE_FAILED);
				msg = context.getResources().getString(R.string.noService);
				PlAndroidTool.displayToast(context, msg);
				break;
			}
			// Every branch above sets the type before the updated message is saved here.
			sms.updateSMSType(context, sms);

			if (smsView != null) {
				smsView.newSendSms(sms);
			}
		} else if (action.equals("SMS_DELEVERED_ACTION")) {
			String msg = "";
			// 接收信息是否发送成功
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				msg = context.getResources().getString(R.string.partyRedSMS);
				PlAndroidTool.displayToast(context, msg);
				break;
			default:
				msg = context.getResources().getString(R.string.partyNotRSMS);
				PlAndroidTool.displayToast(context, msg);
				break;
			}

		} else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			// 接收信息提示
			dealSms(context, intent);
		}
	}

	/**
	 * 处理短信
	 */
	public void dealSms(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// 获取信息的手机号 和内容
		if (bundle != null) {
			SmsMessage[] messages = getMessageFromIntent(intent);
			for (SmsMessage currMsg : messages) {
				String currPhNum = currMsg.getDisplayOriginatingAddress();
				// 判断是否是主机电话
				if (SysData.getAlarmHost().isTheSameNumber(currPhNum)) {
					if (smsView != null) {
						smsView.newReceiveSms(currMsg);
					}
				} else {
					// 不截断后续广播
					clearAbortBroadcast();
				}
			}
		}
	}

	private SmsMessage[] getMessageFromIntent(Intent intent) {
		// Each element of the pdus extra is one raw PDU; a multipart message arrives as several
		// PDUs, each decoded into its own SmsMessage.
		Object[] pduObjs = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pduBytes = new byte[pduObjs.length][];

		for (int i = 0; i < pduObjs.length; i++) {
			pduBytes[i] = (byte[]) pduObjs[i];
		}

		byte[][] pdus = new byte[pduBytes.length][];
		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		String format = intent.getExtras().getString("format");
		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduBytes[i];
			// The createFromPdu overload that takes a format exists from Android M; older versions
			// use the one-argument form.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				msgs[i] = SmsMessage.createFromPdu(pdus[i]);
			} else {
				msgs[i] = SmsMessage.createFromPdu(pdus[i], format);
			}
		}
		return msgs;
	}
}
