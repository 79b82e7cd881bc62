/*
 * Four each of diCount, doCount, ainCount, etCount and ehCount; the remaining counts keep the
 * CWTRTU defaults.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT5016 extends CWTRTU {

    public CWT5016() {
        diCount = 4;
        doCount = 4;
        ainCount = 4;
        etCount = 4;
        ehCount = 4;
    }

}
