/*
 * Shows a title-less dialog with a title, a tip text, a progress bar and one button. The view
 * fields are public so the owner can update the progress and the tip text directly while the
 * dialog is open. The button notifies the listener, if one is set, and dismisses the dialog only
 * in that case. The back key is ignored.
 */
package com.syrovan.cirobluetoothcontroldemo.CheckUpdate;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.R;

public class TipDialog2 extends Dialog {
	/**
	 * Public so the owner can write progress and status text into the dialog from outside.
	 */
	public TextView tv_tipdialog2title=null;
	public Button bt_tipdialog2=null;
	public ProgressBar pb_tipdialog2=null;
	public TextView tv_tipdialog2tip=null;
	private Ondialog2BackListenter mListenter=null;
	
    public interface Ondialog2BackListenter
    {
        public void OnSelectBack();
    }
    public void SetOnDialog2Listenter(Ondialog2BackListenter ontipdialog2back)
    {
        this.mListenter = ontipdialog2back;
    }

    public TipDialog2(Context context) {
        super(context);
    }

    public TipDialog2(Context context,String title,String tip,String buttonname) {
        super(context);
        init(title,tip,buttonname);
    }
    
    
    void init(String title,String tip,String buttonname) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_tipdialog2, null);
        // 不显示标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(v);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bt_tipdialog2=(Button)this.findViewById(R.id.bt_tipdialog2);
        tv_tipdialog2title=(TextView)this.findViewById(R.id.tv_tipdialog2title);		
        pb_tipdialog2=(ProgressBar)this.findViewById(R.id.pb_tipdialog2);	
        tv_tipdialog2tip=(TextView)this.findViewById(R.id.tv_tipdialog2tip);
        
        bt_tipdialog2.setText(buttonname);
        tv_tipdialog2title.setText(title);
        // The bar starts empty, and the owner raises it as work proceeds.
        pb_tipdialog2.setProgress(0);
        tv_tipdialog2tip.setText(tip);
        
        bt_tipdialog2.setOnClickListener(new android.view.View.OnClickListener()
        {
			@Override
			public void onClick(View view) {
				// Without a listener the button does nothing, and the back key is ignored as well.
				if (mListenter != null)
				{
					mListenter.OnSelectBack();
					TipDialog2.this.dismiss();
				}
			}
		});
    }
	@Override
	public void onBackPressed() {
	}	//屏蔽返回按键
}
