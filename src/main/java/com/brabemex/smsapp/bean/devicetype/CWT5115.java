/*
 * Sets diCount 2, doCount 3 and ainCount 1 for this model.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5115 extends CWTRTU {

    public CWT5115() {
        diCount = 2;
        doCount = 3;
        ainCount = 1;
    }
}
