/*
 * diCount and doCount are 8 and ainCount is 4; CWT5111 and CWT5002_2 build on this.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5011 extends CWTRTU {

    public CWT5011() {
        diCount = 8;
        doCount = 8;
        ainCount = 4;
    }
}
