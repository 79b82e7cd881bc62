/*
 * Same diCount, doCount and ainCount as CWT5011, but regCount is 128.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5002_3 extends CWTRTU {

	public CWT5002_3() {
		diCount = 8;
		doCount = 8;
		ainCount = 4;
		regCount = 128;
	}

}
