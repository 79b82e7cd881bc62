/*
 * Edits the current alarm host's alarm clock over SMS, using a value of the form
 * "hour,minute,type" where type is TYPE_ALLWEEK (1) or TYPE_ESCAPEWEEKEND (0). initView restores
 * the picker and both check boxes from the last body sent, which is stored under "alramClock".
 * confirm builds "MCLockAlarm1=" plus the value and opens a confirm dialog. alarmClockHandler
 * sends and saves the message only if the user accepts. A time of 0,0 marks the alarm as off.
 */
package com.brabemex.smsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.MyKeyValues;
import com.brabemex.smsapp.bean.MySmsMessage;
import com.brabemex.smsapp.bean.SysData;
import com.pl.android.PlAndroidDialog;

import java.util.Map;

public class AlarmClockActivity extends Activity {
    private final int TYPE_ESCAPEWEEKEND = 0;
    private final int TYPE_ALLWEEK = 1;
    private final int TYPE_DEFAULT = TYPE_ALLWEEK;
    /**
     * confirm writes this time when the flag box is unchecked, and initView reads a value starting
     * with it back as unchecked.
     */
    private final String ALARM_CLOSED_TIME = "0,0";
    private int type = TYPE_DEFAULT;
    private CheckBox alarmClockFlagCB;
    private CheckBox alarmClockTypeCB;
    private int checkedColor;
    private int unCheckedColor;

    @SuppressLint("HandlerLeak")
    private Handler alarmClockHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == PlAndroidDialog.POSITIVEFLAG) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                MySmsMessage sms = (MySmsMessage) map.get("sms");
                MySmsMessage.sendSMS(AlarmClockActivity.this, sms.getPhoneNumber(), sms.getBody(),
                        SysData.isDisplaySms());
                MyKeyValues.getInstance().saveString("alramClock", sms.getBody());
                if (!SysData.isSendSmsBySysApp()) {
                    onBackPressed();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm_clock);
        // initData must run first, because changeFlag and changeType, called from initView, use
        // checkedColor and unCheckedColor.
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyActivityManager.setCurrentActivity(this);
    }

    private void initData() {
        checkedColor = getResources().getColor(R.color.checkedColor);
        unCheckedColor = getResources().getColor(R.color.noBgTextColor);
    }

    @SuppressLint("NewApi")
    private void initView() {
        // the saved value is the sent SMS body, so strip the command prefix
        String value = MyKeyValues.getInstance().getString("alramClock", "0,0," + TYPE_DEFAULT)
                .replace("MCLockAlarm1=", "");
        // Only nums[0] (hour) and nums[1] (minute) are used. The type is taken from the end of
        // value instead.
        String[] nums = value.split(",");
        TimePicker timePicker = (TimePicker) findViewById(R.id.alarmClockTP);
        timePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(Integer.parseInt(nums[0]));
            timePicker.setCurrentMinute(Integer.parseInt(nums[1]));
        } else {
            timePicker.setHour(Integer.parseInt(nums[0]));
            timePicker.setMinute(Integer.parseInt(nums[1]));
        }
        alarmClockFlagCB = (CheckBox) findViewById(R.id.alarmClockCB);
        // For example, "7,30,0" leaves the box checked and "0,0,1" leaves it unchecked.
        alarmClockFlagCB.setChecked(value.startsWith(ALARM_CLOSED_TIME + ",") ? false : true);
        changeFlag(alarmClockFlagCB);
        alarmClockTypeCB = (CheckBox) findViewById(R.id.alarmClockTypeCB);
        // The last character decides the type: "7,30,1" gives TYPE_ALLWEEK and "7,30,0" gives
        // TYPE_ESCAPEWEEKEND.
        type = value.endsWith(Integer.toString(TYPE_ALLWEEK)) ? TYPE_ALLWEEK : TYPE_ESCAPEWEEKEND;
        TextView exEndTV = (TextView) findViewById(R.id.alarmClockTypeExEndTip);
        exEndTV.setText("/" + exEndTV.getText());
        alarmClockTypeCB.setChecked(type == TYPE_ALLWEEK ? true : false);
        // changeFlag and changeType are called directly so the colours and the picker's enabled
        // state match the restored values.
        changeType(alarmClockTypeCB);
    }

    public void changeType(View v) {
        // The colour marks whichever option is active: the box's own text for all week, or the "/"
        // tip text otherwise.
        type = alarmClockTypeCB.isChecked() ? TYPE_ALLWEEK : TYPE_ESCAPEWEEKEND;
        TextView exEndTV = (TextView) findViewById(R.id.alarmClockTypeExEndTip);
        if (type == TYPE_ALLWEEK) {
            alarmClockTypeCB.setTextColor(checkedColor);
            exEndTV.setTextColor(unCheckedColor);
        } else {
            alarmClockTypeCB.setTextColor(unCheckedColor);
            exEndTV.setTextColor(checkedColor);
        }
    }

    @Override
    public void onBackPressed() {
        MyActivityManager.startActivity(CustomActivity.class, true);
    }

    public void cancel(View v) {
        onBackPressed();
    }

    @SuppressLint("NewApi")
    public void confirm(View v) {
        TimePicker timePicker = (TimePicker) findViewById(R.id.alarmClockTP);
        int hour, minute;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        } else {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        }
        if (!alarmClockFlagCB.isChecked()) {
            // With the flag box unchecked, 0,0 is sent whatever the picker shows. A picker at 7:30
            // with the type box checked sends "MCLockAlarm1=0,0,1".
            hour = minute = 0;
        }
        String value;
        if (alarmClockTypeCB.isChecked()) {
            value = hour + "," + minute + "," + TYPE_ALLWEEK;
        } else {
            value = hour + "," + minute + "," + TYPE_ESCAPEWEEKEND;
        }
        String title = "MCLockAlarm1=" + value;
        String msgStr = getString(R.string.confirmSendSms);
        // Needs a current alarm host in SysData, whose number is the recipient.
        MySmsMessage.sendSMSForConfirm(this, SysData.getAlarmHost().getHostNumber(), title, msgStr,
                alarmClockHandler);
    }

    public void changeFlag(View v) {
        CheckBox cb = (CheckBox) v;
        if (cb.isChecked()) {
            cb.setTextColor(checkedColor);
        } else {
            cb.setTextColor(unCheckedColor);
        }
        TimePicker timePicker = (TimePicker) findViewById(R.id.alarmClockTP);
        // The picker is enabled only while the alarm box is checked. It reads alarmClockFlagCB,
        // not v.
        timePicker.setEnabled(alarmClockFlagCB.isChecked());
    }
}
