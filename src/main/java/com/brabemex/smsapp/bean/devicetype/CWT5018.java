/*
 * Sets diCount 4, doCount 2, ainCount 8 and regCount 64 for this model.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5018 extends CWTRTU {

    public CWT5018() {
        diCount = 4;
        doCount = 2;
        ainCount = 8;
        regCount = 64;
    }
}
