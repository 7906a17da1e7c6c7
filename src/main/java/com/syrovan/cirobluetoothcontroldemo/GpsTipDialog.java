/*
 * Shows an OK/cancel prompt from the activity_gpstipdialog layout with a "no remind" checkbox. It
 * passes both the button choice and the checkbox state to an optional listener. The back key is
 * ignored, so the buttons or code close it. Each button calls the listener, if one is set, and
 * then dismisses the dialog.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

public class GpsTipDialog extends Dialog implements  View.OnClickListener{


    private Button the_btgpsdialogok=null;
    private Button the_btgpsdialogcancel=null;
    /**
     * The checkbox is read only when a button is clicked, so the value passed is its state at that
     * moment.
     */
    private CheckBox cb_gpsnoremind=null;

    private OngpsdialogBackListenter mgpsdialogBackListenter=null;

    public GpsTipDialog(Context context) {
        super(context);
        init();
    }

    public void SetOngpsdialogBackListenter(OngpsdialogBackListenter dialogBackListenter)
    {
        mgpsdialogBackListenter=dialogBackListenter;
    }

    void init()
    {
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.activity_gpstipdialog, null);

        // 1. 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // These lookups run after setContentView so the views exist. The checkbox has no listener
        // of its own.
        the_btgpsdialogok=(Button)findViewById(R.id.btgpsdialogok);
        the_btgpsdialogcancel=(Button)findViewById(R.id.btgpsdialogcancel);
        cb_gpsnoremind=(CheckBox)findViewById(R.id.cb_gpsnoremind);

        the_btgpsdialogok.setOnClickListener(this);
        the_btgpsdialogcancel.setOnClickListener(this);

    }

    // 屏蔽掉一直返回
    @Override
    public void onBackPressed() {

    }

    public interface OngpsdialogBackListenter
    {
        void OngpsdialogBack(Boolean btstate,Boolean value);//btstate: true是点击了ok，false是cancel
    };

    @Override
    public void onClick(View view) {
        // Both branches pass the checkbox state; only the first argument differs between cancel
        // (false) and OK (true).
        if(view.getId()==R.id.btgpsdialogcancel)
        {
            if(mgpsdialogBackListenter!=null)
            {
                mgpsdialogBackListenter.OngpsdialogBack(false,cb_gpsnoremind.isChecked());
            }
            dismiss();

        }
        else if(view.getId()==R.id.btgpsdialogok)
        {
            if(mgpsdialogBackListenter!=null)
            {
                mgpsdialogBackListenter.OngpsdialogBack(true,cb_gpsnoremind.isChecked());
            }
            dismiss();
        }

    }
}
