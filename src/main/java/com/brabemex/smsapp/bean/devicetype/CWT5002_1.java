/*
 * CWT5010 layout (diCount and doCount 4) with regCount raised to 32.
 */
package com.brabemex.smsapp.bean.devicetype;

public class CWT5002_1 extends CWT5010 {
	public CWT5002_1() {
		regCount = 32;
	}

}
