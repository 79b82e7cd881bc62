/*
 * Holds shared string constants: SMS command fragments, preference keys, file paths, Android SMS
 * intent names and language flags. It has no behaviour; other classes such as PhoneCommand read
 * these values. Some constants share a value, such as CMD_QUERYCS and KEY_CS_CSNUMBER, or the two
 * "sms" labels.
 */
package com.brabemex.smsapp.bean;

public class StringValue {

	public static final String EMPTY = "";

	public static final String LN = "\n";

	public static final String LRN = "\r\n";

	public static final String SPACE = " ";

	public static final String COMMA = ",";

	public static final String COLON = ":";

	public static final String SLASH = "/";

	public static final String ZERO = "0";

	public static final String ONE = "1";

	public static final String LEFT_BRACKET = "(";

	public static final String RIGHT_BRACKET = ")";

	
	public static final String CMD_EQUAL = "=";

	public static final String CMD_SEPERATOR_COMMA = ",";

	/**
	 * Compared as text, so callers must pass this exact string, not a number.
	 */
	public static final String CMD_NUMBER_NONE = "255";

	public static final String CMD_NUMBER_ZERO = "0";

	public static final String CMD_NUMBER_ONE = "1";

	/**
	 * Head of an output-control command; the L and H constants below sit next to it as letters of
	 * that command.
	 */
	public static final String CMD_OUTPUTCONTROL_HEAD1 = "IOO";

	public static final String CMD_OUTPUTCONTROL_L = "L";

	public static final String CMD_OUTPUTCONTROL_H = "H";

	/**
	 * Includes its own trailing "=", unlike CMD_ARMDELAYTIME and the other heads after it, which
	 * carry no "=".
	 */
	public static final String CMD_ALARMCLOCK = "MCLockAlarm1=";

	public static final String CMD_ARMDELAYTIME = "OutDly";

	public static final String CMD_DISARMDELAYTIME = "InDly";

	public static final String CMD_TIMER_MDATE = "MDate";

	public static final String CMD_NIGHTSOUNDOFF = "CW20NightSndOff";

	public static final String CMD_NIGHTSILENTTIME = "SysDayLight";

	public static final String CMD_OUTPUTCONTROL_IOOP = "IOOP";

	public static final String CMD_OUTPUTCONTROL_IOOF = "IOOF";

	public static final String CMD_RINGMODE_HEAD = "CW20RingMode=";

	public static final String CMD_HANGUPEVENT_HEAD = "W20RingOC";

	public static final String CMD_AUTOANSWERMODE_HEAD = "ModemSpkMode";

	public static final String CMD_SEPERATOR_OCTOTHORPE = "#";

	/**
	 * Same value as PhoneCommand.CMD_000000, used by the seeded bind entry.
	 */
	public static final String CMD_PASSWORD_ACTIVATE = "000000";

	public static final String CMD_QUERYCS = "CS?";

	public static final String CMD_CS = "CS";

	/**
	 * Regex tail that matches a colon, a space and the rest of one line up to a newline;
	 * REG_CS_SMS2 is the same pattern for CRLF line endings.
	 */
	public static final String REG_CS_SMS1 = ": .*\n";

	public static final String REG_CS_SMS2 = ": .*\r\n";

	/**
	 * Command and icon of the sensor-state entry that PhoneCommand seeds into its table.
	 */
	public static final String CMD_WSENSORSTATE = "WSensorState";

	public static final String ICON_USERSMS = "R.drawable.usersms";

	/**
	 * File name of the app database.
	 */
	public static final String DATABASE_NAME = "ExampleCoAlarmSystem.db";
	
	/**
	 * 中文
	 */
	public static final String FLAG_CHINESE = "ZH";
	
	/**
	 * 英文
	 */
	public static final String FLAG_ENGLISH = "EN";
	
	/**
	 * 俄文
	 */
	public static final String FLAG_RUSSIAN = "RU";
	
	/**
	 * 测试模式
	 */
	public static final String FLAG_TESTMODE = ".T";

	/**
	 * Custom action names, apparently for sent and delivery broadcasts; the spelling is kept as it
	 * stands, so callers must match it exactly.
	 */
	public static final String FLAG_SENT_ACTION = "SMS_SENT_ACTION";

	public static final String FLAG_DELEVERED_ACTION = "SMS_DELEVERED_ACTION";

	/**
	 * Android's broadcast action for an incoming SMS; FLAG_PDUS is the intent extra key that
	 * carries the raw message PDUs.
	 */
	public static final String FLAG_SMSRECEIVER = "android.provider.Telephony.SMS_RECEIVED";

	public static final String FLAG_PDUS = "pdus";

	public static final String FLAG_CLASS = "class";

	public static final String LABEL_SMS_XLS = "sms";

	public static final String LABEL_CLIPBORD_SMS = "sms";

	/**
	 * Paths start with a slash and are relative, so callers must prefix them with a base
	 * directory.
	 */
	public static final String FILEPATH_SETTINGS = "/ExampleCo/rtu/settings.xls";

	public static final String FILEPATH_LOG = "/ExampleCo/rtu/";

	public static final String FILEPATH_SAVESMS = "/ExampleCo/rtu/sms/";

	public static final String FILE_SUFFIX_XLS = ".xls";

	public static final String FILENAME_LOG = "log.txt";
	
	/**
	 * Prefix of a view id name, kept as text.
	 */
	public static final String KEY_CS_EDITTEXTNAMEHEAD = "R.id.csNumberET_";

	public static final String KEY_CS_BUTTONNAMEHEAD = "R.id.csNumberBtn_";

	public static final String KEY_CS_CSNUMBER = "CS?";

	public static final String KEY_CS_SYNCSTATE = "syncCsState";

	public static final String KEY_CS_SYNCTIME = "syncCsTime";

	/**
	 * Ten lines, "0: " to "9: ", each with nothing after the colon and space.
	 */
	public static final String CMD_CS_QUERY_RESULT0 = "0: \n1: \n2: \n3: \n4: \n5: \n6: \n7: \n8: \n9: \n";

	public static final String KEY_LANGUAGE = "language";
	
	public static final String KEY_AUTOARM_REMOTE = "remoteAutoArm";
	
	public static final String KEY_AUTOARM_SENSOR = "sensorAutoArm";
	
	public static final String KEY_AUTOARM_SENSORTIME = "autoArmSensorTime";
	
	public static final String KEY_AUTOARM_REMOTETIME = "autoArmRemoteTime";

	public static final String KEY_SENDSMSBYSYSAPP = "sendSmsBySysApp";

	public static final String KEY_W20FLAG = "W20Flag";

	public static final String KEY_USEEXCELCONFIG = "useExcelConfig";

	public static final String KEY_SENDSMSCONFIRM = "sendSmsConfirm";

	public static final String KEY_ONLYUNREADSMS = "onlyUnreadSms";

	public static final String KEY_AUTOARMSMS = "autoArmSmsNotification";

	public static final String KEY_NIGHTSILENT = "nightSoundOff";
	
	public static final String KEY_NS_STARTTIME = "nightSilentStartTime";
	
	public static final String KEY_NS_ENDTIME = "nightSilentEndTime";
	
	/**
	 * Default night-silent window in HH:mm; it runs from 21:00 to 08:00 the next morning, so the
	 * start time is later than the end time.
	 */
	public static final String NIGHTSILENT_STARTTIME = "21:00";
	
	public static final String NIGHTSILENT_ENDTIME = "08:00";
	
	public static final String KEY_ALARMHOST_NUMBER = "alarmHostNumber";

	public static final String KEY_ARMTIMER_HOUR = "hour";

	public static final String KEY_ARMTIMER_MINUTE = "minute";

	public static final String KEY_ARMTIMER_ISALL = "isAll";

	public static final String KEY_ARMTIMER_ID = "id";

	public static final String KEY_SAVESENDSMS = "saveSendSms";

	public static final String KEY_ISPRMPTNORESPONSE = "isPrmptNoResponse";

	public static final String KEY_ARMDELAYTIME = "armDelayTime";

	public static final String KEY_DISARMDELAYTIME = "disarmDelayTime";

	public static final String KEY_FIRSTBOOT = "firstBoot";

	public static final String KEY_RUNMODE = "RUNMODE_KEY";

	/**
	 * Preference key with the spelling kept as it stands; changing it would lose values already
	 * saved under the old key.
	 */
	public static final String KEY_ALARMCLOCK = "alramClock";

	public static final String SEPERATOR_COMMA = ",";

}
