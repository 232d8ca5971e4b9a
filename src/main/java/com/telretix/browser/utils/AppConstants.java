/*
 * Holds the fixed value that DeviceInfo reports as the OS type.
 */
package com.telretix.browser.utils;

public class AppConstants {

    public static final String OS_TYPE = "android";
}
