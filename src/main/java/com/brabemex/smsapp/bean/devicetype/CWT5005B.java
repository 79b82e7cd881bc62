/*
 * CWT5005A layout with doCount cut to 1, overwriting the 2 that the super constructor set.
 */
package com.brabemex.smsapp.bean.devicetype;

public class CWT5005B extends CWT5005A {

	public CWT5005B() {
		doCount = 1;
	}

}
