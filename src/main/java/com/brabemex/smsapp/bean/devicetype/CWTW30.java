/*
 * Sets diCount 4, doCount 3 and etCount 1; other counts keep the CWTRTU defaults.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWTW30 extends CWTRTU {

    public CWTW30() {
        diCount = 4;
        doCount = 3;
        etCount = 1;

    }
}
