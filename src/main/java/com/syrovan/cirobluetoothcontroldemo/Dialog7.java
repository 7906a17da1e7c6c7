/*
 * Shows a confirmation dialog whose title, message and two button labels come from the
 * constructor, and reports which button was pressed through an optional listener. The constructor
 * builds the view at once through init, so the texts are fixed when the dialog is created. The
 * listener can be set at any time before a click. Either button calls the listener, if one is set,
 * and then dismisses the dialog.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

// 通过按钮回调返回结果
public class Dialog7 extends Dialog implements  View.OnClickListener{

    private TextView the_tvdialog7tittle=null;
    private TextView the_tvdialog7tip=null;
    private Button the_btdialog7ok=null;
    private Button the_btdialog7cancel=null;

    /**
     * Stays null until SetOnDialog7BackListenter is called. Until then clicks still dismiss the
     * dialog but report nothing.
     */
    private OnDialog7BackListenter mDialog7BackListenter=null;

    public Dialog7(Context context, String title,String tip,String cancel,String ok) {
        super(context);
        init(title,tip,cancel,ok);
    }

    public void SetOnDialog7BackListenter(OnDialog7BackListenter dialog7BackListenter)
    {
        mDialog7BackListenter=dialog7BackListenter;
    }

    void init(String title,String tip,String cancel,String ok)
    {
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.activity_dialog7, null);

        // 1. 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must follow requestWindowFeature, and the findViewById lookups below only find
        // views once this content is set.
        setContentView(view);
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        the_tvdialog7tittle=(TextView)findViewById(R.id.tvdialog7tittle);
        the_tvdialog7tip=(TextView)findViewById(R.id.tvdialog7tip);
        the_btdialog7ok=(Button)findViewById(R.id.btdialog7ok);
        the_btdialog7cancel=(Button)findViewById(R.id.btdialog7cancel);

        the_tvdialog7tittle.setText(title);
        the_tvdialog7tip.setText(tip);
        the_btdialog7ok.setText(ok);
        the_btdialog7cancel.setText(cancel);

        // Both buttons share this dialog's onClick, which tells them apart by view id.
        the_btdialog7ok.setOnClickListener(this);
        the_btdialog7cancel.setOnClickListener(this);
    }

    public interface OnDialog7BackListenter
    {
        void OnDialog7Back(Boolean value);//true是点击了ok，false是cancel
    };

    @Override
    public void onClick(View view) {
        // Cancel reports false and OK reports true. A click from any other view does nothing and
        // leaves the dialog open.
        if(view.getId()==R.id.btdialog7cancel)
        {
            if(mDialog7BackListenter!=null)
            {
                mDialog7BackListenter.OnDialog7Back(false);
            }
            dismiss();
        }
        else if(view.getId()==R.id.btdialog7ok)
        {
            if(mDialog7BackListenter!=null)
            {
                mDialog7BackListenter.OnDialog7Back(true);
            }
            dismiss();
        }

    }
}
