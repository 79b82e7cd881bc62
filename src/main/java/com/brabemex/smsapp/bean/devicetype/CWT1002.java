/*
 * Declares an RTU model that overrides no field, so it keeps every CWTRTU default.
 */
package com.brabemex.smsapp.bean.devicetype;

import com.brabemex.smsapp.bean.CWTRTU;

public class CWT1002 extends CWTRTU {

}
