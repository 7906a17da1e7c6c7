/*
 * Reads the phone's model, its Android release string and its API level from Build.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.os.Build;

public class SystemUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
