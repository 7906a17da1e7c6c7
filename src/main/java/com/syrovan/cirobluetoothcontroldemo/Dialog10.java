/*
 * Builds a title-less dialog with a transparent background from the activity_dialog10 layout.
 * Touching outside does not close it, and onBackPressed ignores the back key, so it stays up until
 * code closes it.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class Dialog10 extends Dialog {

    public Dialog10(Context context) {
        super(context);

        init();
    }

    void init() {

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.activity_dialog10, null);

        // 1. 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This must come after requestWindowFeature, because window features have to be requested
        // before any content is set.
        setContentView(view);
        setCanceledOnTouchOutside(false);

        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    // 屏蔽掉一直返回
    @Override
    public void onBackPressed() {

    }
}
