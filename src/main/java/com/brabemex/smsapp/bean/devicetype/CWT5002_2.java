/*
 * Reuses the CWT5011 counts (diCount and doCount 8, ainCount 4) and sets regCount to 32.
 */
package com.brabemex.smsapp.bean.devicetype;

public class CWT5002_2 extends CWT5011 {

	public CWT5002_2() {
		regCount = 32;
	}
}
