/*
 * Inherits the CWT5012 counts unchanged: diCount 12 and doCount 8.
 */
package com.brabemex.smsapp.bean.devicetype;

public class CWT5112 extends CWT5012 {

}
