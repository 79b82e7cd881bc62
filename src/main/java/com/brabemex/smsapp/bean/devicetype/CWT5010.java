/*
 * diCount and doCount are both 4; CWT5110 and CWT5002_1 inherit this layout.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5010 extends CWTRTU {

    public CWT5010() {
        diCount = 4;
        doCount = 4;
    }
}
