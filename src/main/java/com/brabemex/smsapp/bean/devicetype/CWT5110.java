/*
 * Inherits the CWT5010 counts unchanged: diCount and doCount are both 4.
 */
package com.brabemex.smsapp.bean.devicetype;

public class CWT5110 extends CWT5010 {

}
