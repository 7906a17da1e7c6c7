/*
 * Runs firmware updates on the DFU library's base service; tapping its progress notification opens
 * MainActivity.
 */
package com.syrovan.cirobluetoothcontroldemo.dfu;

import android.app.Activity;

import com.syrovan.cirobluetoothcontroldemo.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuServiceDemo extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MainActivity.class;
    }
}
