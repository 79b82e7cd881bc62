/*
 * Sets diCount 11, doCount 5 and ainCount 4 for this model.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5113_2 extends CWTRTU {

    public CWT5113_2() {
        diCount = 11;
        doCount = 5;
        ainCount = 4;
    }
}
