/*
 * Path helpers for the app's download folder in internal file storage. CreatDir returns false when
 * the folder already exists, as well as when it cannot be created.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.content.Context;

import java.io.File;

public class FileTool {
    //下载文件（固件、更新包）保存目录
    public static String GetBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/download";
    }

    public static boolean CreatDir(String path) {
        return new File(path).mkdirs();
    }

    public static boolean FileIsNotExists(String path) {
        return !new File(path).exists();
    }
}
