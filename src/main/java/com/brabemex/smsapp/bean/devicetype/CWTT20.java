/*
 * Sets diCount 2 and doCount 3, plus two each of etCount and ehCount.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWTT20 extends CWTRTU {

	public CWTT20() {
        diCount = 2;
        doCount = 3;
        etCount = 2;
        ehCount = 2;
	}

}
