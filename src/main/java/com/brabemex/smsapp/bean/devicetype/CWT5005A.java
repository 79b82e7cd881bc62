/*
 * diCount and doCount are both 2; all other counts keep the CWTRTU defaults.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5005A extends CWTRTU {

    public CWT5005A() {
        diCount = 2;
        doCount = 2;
    }
}
