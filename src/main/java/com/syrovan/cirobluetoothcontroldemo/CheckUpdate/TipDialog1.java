/*
 * Shows a title-less, transparent two-button dialog with a title, a content text and labels for
 * yes and cancel. Yes reports true to the registered listener and cancel reports false, and each
 * then dismisses the dialog. Both buttons act only when a listener is set, and the back key is
 * ignored. The listener must therefore be registered before showing, or the dialog cannot be
 * closed from its own controls.
 */
package com.syrovan.cirobluetoothcontroldemo.CheckUpdate;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.R;

public class TipDialog1 extends Dialog  {
	private TextView tv_tipdialog1tip=null;
	private Button bt_tipdialog1ok=null;
	private Button bt_tipdialog1cancel=null;
	private TextView tv_tipdialog1content=null;
	
	private OndialogBackListenter mListenter;
    public interface OndialogBackListenter
    {
    	//if Yes, then return true; else false;
        public void OnSelectBack(boolean isreturn);
    }
    public void SetOnDialog1Listenter(OndialogBackListenter ontipdialogback)
    {
        this.mListenter = ontipdialogback;
    }

    /**
     * This constructor skips init, so no layout is set and the view fields stay null.
     */
    public TipDialog1(Context context) {
        super(context);
    }

    public TipDialog1(Context context,String tip,String content,String yes,String cancel) {
        super(context);
        init(tip,content,yes,cancel);
    }
    
    
    void init(String tip,String content,String yes,String Cancel) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_tipdialog1, null);
        // 不显示标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(v);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bt_tipdialog1ok = (Button) this.findViewById(R.id.bt_tipdialog1ok);
        bt_tipdialog1cancel = (Button) this.findViewById(R.id.bt_tipdialog1cancel);
        tv_tipdialog1content=(TextView)this.findViewById(R.id.tv_tipdialog1content);
        tv_tipdialog1tip=(TextView)this.findViewById(R.id.tv_tipdialog1tip);
       
        tv_tipdialog1content.setText(content);
        bt_tipdialog1ok.setText(yes);
        bt_tipdialog1cancel.setText(Cancel);
        tv_tipdialog1tip.setText(tip);
        
        bt_tipdialog1ok.setOnClickListener(new android.view.View.OnClickListener()
        {
			@Override
			public void onClick(View view) {
				// Dismissal sits inside the null check, so with no listener the tap is ignored.
				if (mListenter != null)
				{
					mListenter.OnSelectBack(true);
					TipDialog1.this.dismiss();
				}
			}
		});
        bt_tipdialog1cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				if (mListenter != null)
				{
					mListenter.OnSelectBack(false);
					TipDialog1.this.dismiss();
				}
			}
		});
    }
	@Override
	public void onBackPressed() {
	}	//屏蔽返回按键
}
