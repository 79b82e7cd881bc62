/*
 * Sets diCount to 12 and doCount to 4; other counts keep the CWTRTU defaults.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5113_1 extends CWTRTU {

	public CWT5113_1() {
		diCount = 12;
		doCount = 4;
	}
}
