/*
 * Shows a title-less dialog on a transparent window, with a message and one button whose texts
 * come from the constructor. Pressing the button passes true to the listener, if one is set, and
 * then dismisses the dialog. The back key does nothing, so the button is the only way shown here
 * to close it.
 */
package com.syrovan.cirobluetoothcontroldemo.C2145;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.R;

public class ExplainDialog extends Dialog implements View.OnClickListener{
	private TextView ExplainDialogTip=null;
	private Button ExplainDialogok=null;
	private ExplainDialogListenter mExplainDialogListenter=null;

	public interface ExplainDialogListenter
    {
        public void ExplainDialogBack(Boolean isreturn);
    }
	public void SetExplainDialogListenter(ExplainDialogListenter ontipdialogback)
    {
        this.mExplainDialogListenter = ontipdialogback;
    }
	
	public ExplainDialog(Context context,String tip,String buttonname) {
		super(context);
		init(tip, buttonname);
	}
	
	/**
	 * requestWindowFeature runs before setContentView because Android rejects window features
	 * requested after content is set. The child views can only be found once setContentView has
	 * run.
	 */
	void init(String tip, String buttonname) {
        // 窗体设置透明
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 使用自己的样式
        View v = inflater.inflate(R.layout.activity_explaindialog, null);
        // 不显示标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(v);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ExplainDialogTip = (TextView) this.findViewById(R.id.ExplainDialogTip);
        ExplainDialogok = (Button) this.findViewById(R.id.ExplainDialogok);
        ExplainDialogTip.setText(tip);
        ExplainDialogok.setText(buttonname);
        ExplainDialogok.setOnClickListener(this);	
    }

	//屏蔽返回按键
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		// The dialog is its own click listener, so the button id is checked before anything is
		// reported.
		if (v.getId() == R.id.ExplainDialogok) {
            if (mExplainDialogListenter != null)
                mExplainDialogListenter.ExplainDialogBack(true);
            this.dismiss();
    }
	}

}
