/*
 * Declares an empty public class with no fields or methods.
 */
package com.brabemex.smsapp.bean;

public class DeviceType {
}
