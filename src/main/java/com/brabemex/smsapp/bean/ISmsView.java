package com.brabemex.smsapp.bean;

import android.telephony.SmsMessage;

/**
 * 
 * 短信界面操作接口
 * 
 * 
 */
public interface ISmsView {

	// 接收到短信
	public void newReceiveSms(SmsMessage sms);

	// 发送了短信
	public void newSendSms(MySmsMessage sms);
}
