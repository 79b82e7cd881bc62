/*
 * Inherits the CWT5011 counts unchanged: diCount and doCount 8, ainCount 4.
 */
package com.brabemex.smsapp.bean.devicetype;

public class CWT5111 extends CWT5011 {

}
