/*
 * Base description of an RTU device: one integer count per capability, each 0 unless a subclass
 * sets it through the protected fields. getRTU turns a device-type name into an instance of the
 * class of that name in CWT1002's package. CustomListAdapter reads these counts through
 * SysData.getRtu() to hide commands the device lacks. getName returns the runtime class's simple
 * name, so for an object made by getRTU it equals the device-type string passed in.
 */
package com.brabemex.smsapp.bean;

import com.brabemex.smsapp.bean.devicetype.CWT1002;
import com.pl.data.MyClassTools;

/**
 * 
 * RTU设备类
 * 
 * 
 */
public class CWTRTU {
	/**
	 * This field is not read by getName, which uses the class name instead.
	 */
	protected String name = null;
	protected int diCount = 0;
	protected int doCount = 0;
	protected int ainCount = 0;
	protected int regCount = 0;
	protected int tmCount = 0;
	protected int huCount = 0;
	protected int etCount = 0;
	protected int ehCount = 0;
	protected int wSensorState = 0;
	protected int timerArmCount = 0;
	protected int armDisarmTimeCount = 0;
	protected int alarmClockCount = 0;
	protected int ringSettingCount = 0;
	protected int autoArm = 0;
	protected int nightSlient = 0;

	public CWTRTU() {
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public int getDiCount() {
		return diCount;
	}

	public int getDoCount() {
		return doCount;
	}

	public int getAinCount() {
		return ainCount;
	}

	public int getRegCount() {
		return regCount;
	}

	public int getTmCount() {
		return tmCount;
	}

	public int getHuCount() {
		return huCount;
	}

	public int getEtCount() {
		return etCount;
	}

	public int getEhCount() {
		return ehCount;
	}

	public int getTimerArmCount() {
		return timerArmCount;
	}

	public void setTimerArmCount(int timerArmCount) {
		this.timerArmCount = timerArmCount;
	}

	public int getArmDisarmTimeCount() {
		return armDisarmTimeCount;
	}

	public void setArmDisarmTimeCount(int armDisarmTimeCount) {
		this.armDisarmTimeCount = armDisarmTimeCount;
	}

	public int getAlarmClockCount() {
		return alarmClockCount;
	}

	public void setAlarmClockCount(int alarmClockCount) {
		this.alarmClockCount = alarmClockCount;
	}

	public int getRingSettingCount() {
		return ringSettingCount;
	}

	public void setRingSettingCount(int ringSettingCount) {
		this.ringSettingCount = ringSettingCount;
	}

	public int getwSensorState() {
		return wSensorState;
	}

	public void setwSensorState(int wSensorState) {
		this.wSensorState = wSensorState;
	}

	public int getAutoArm() {
		return autoArm;
	}

	public void setAutoArm(int autoArm) {
		this.autoArm = autoArm;
	}

	public int getNightSlient() {
		return nightSlient;
	}

	public void setNightSlient(int nightSlient) {
		this.nightSlient = nightSlient;
	}

	/**
	 * For example, "CWTW30" becomes com.brabemex.smsapp.bean.devicetype.CWTW30. The result is cast
	 * to CWTRTU, so the named class must extend it or a ClassCastException follows.
	 */
	public static CWTRTU getRTU(String deviceType) {
		return (CWTRTU) MyClassTools.getInstance(CWT1002.class
				.getPackage().getName() + "." + deviceType);
	}
}
