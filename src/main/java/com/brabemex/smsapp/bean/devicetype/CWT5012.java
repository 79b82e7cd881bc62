/*
 * Sets diCount to 12 and doCount to 8; CWT5112 reuses this unchanged.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5012 extends CWTRTU {

    public CWT5012() {
        diCount = 12;
        doCount = 8;
    }
}
