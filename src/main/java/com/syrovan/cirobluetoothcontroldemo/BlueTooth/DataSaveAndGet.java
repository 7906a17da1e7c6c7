/*
 * Static helpers that read and write single boolean or string values in a private
 * SharedPreferences file chosen by name. Each call opens the file again, and the given default is
 * returned when a key is missing.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.content.Context;

//按文件名保存和读取数据（SharedPreferences）
public class DataSaveAndGet {
    public static boolean GetbooleanData(Context context, String filename, String key, boolean defaultvalue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getBoolean(key, defaultvalue);
    }

    public static void SavebooleanData(Context context, String filename, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static String GetStringData(Context context, String filename, String key, String defaultvalue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getString(key, defaultvalue);
    }

    public static void SaveStringData(Context context, String filename, String key, String value) {
        context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
