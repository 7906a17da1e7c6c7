/*
 * Borderless, title-less dialog that shows the activity_dialog9 layout on a transparent window;
 * outside taps and the back key are both ignored, so it closes only when code dismisses or cancels
 * it.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.syrovan.cirobluetoothcontroldemo.R;

public class Dialog9 extends Dialog {
     public Dialog9(Context context) {
        super(context);
        init();
    }

    void init() {
        getWindow().setFormat(PixelFormat.RGBA_8888);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_dialog9, null);
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

         }

    @Override
    public void onBackPressed() {
        return;
    }
}
