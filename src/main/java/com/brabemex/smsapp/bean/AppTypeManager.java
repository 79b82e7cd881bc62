/*
 * Chooses the start and banner drawables and a visibility flag from the device type named in
 * appType, computed once in the static block. As initialised, appType holds CWTW30's name, so the
 * W30 drawables are used and visible is false. Any name other than CWTW30 or CWTW20 is replaced by
 * CWT5011's name and keeps the default drawables with visible true.
 */
package com.brabemex.smsapp.bean;

import com.brabemex.smsapp.R;
import com.brabemex.smsapp.bean.devicetype.CWT5011;
import com.brabemex.smsapp.bean.devicetype.CWTW20;
import com.brabemex.smsapp.bean.devicetype.CWTW30;

public class AppTypeManager {
	private static String appType = CWTW30.class.getSimpleName();
	private static int startId = R.drawable.start;
	private static int bannerId = R.drawable.banner;
	private static boolean visible = true;
	static {
		if (appType.equals(CWTW30.class.getSimpleName())) {
			startId = R.drawable.start_w30;
			bannerId = R.drawable.banner_w30;
			visible = false;
		} else if (appType.equals(CWTW20.class.getSimpleName())) {
			startId = R.drawable.start_w20;
			bannerId = R.drawable.banner_w20;
			visible = false;
		} else {
			appType = CWT5011.class.getSimpleName();
		}
	}

	public static String getAppType() {
		return appType;
	}

	public static int getStartId() {
		return startId;
	}

	public static int getBannerId() {
		return bannerId;
	}

	public static boolean isVisible() {
		return visible;
	}

}
