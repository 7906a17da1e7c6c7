/*
 * Rename dialog prefilled with the current name. OK passes any non-empty text to the registered
 * listener as (true, text) and dismisses; empty text shows a red message and keeps the dialog
 * open. A text watcher caps the name at MaxNameLenght characters, using the same one-character
 * trimming as PasswordDialog. Cancel dismisses without calling the listener. The back key keeps
 * Dialog's default behaviour, since it is not overridden here.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.R;

public class RenameDialog extends Dialog {



    /**
     * Only true is ever delivered: OK calls it with the accepted name, and Cancel does not call
     * it.
     */
    public interface OnDialogBackListenter{
        public void OnDialogBack(boolean ok, String value);
    }

    public  void  SetOnDialog1SelectResultBackListenter(OnDialogBackListenter listenter)
    {
        mListenter=listenter;
    }

    private Button bt_dialog1ok=null;

    private Button bt_dialog1cancel=null;

    private EditText editText=null;

    private TextView tv_dialog1tittle=null;

    private int MaxNameLenght = 20;

    private Context context;

    private OnDialogBackListenter mListenter=null;


    public RenameDialog(Context context,String name) {
        super(context);
        this.context = context;
        init(name);
    }


    void init(String name) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_renamedialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bt_dialog1ok=(Button)findViewById(R.id.bt_dialog1ok);
        //取消按钮
        bt_dialog1cancel=(Button)findViewById(R.id.bt_dialog1cancel);
        editText=(EditText)findViewById(R.id.et_dialogeditText);
        // No title text is set here, so the layout's own text shows until the first edit or OK
        // press.
        tv_dialog1tittle=(TextView)findViewById(R.id.tv_dialog1tittle);


        // Set before the watcher is added, so a name longer than 20 characters is not trimmed or
        // flagged until it is edited.
        editText.setText(name);


                /* 监听edittext输入长度*/
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as PasswordDialog: delete(20, 21) drops the character at index 20,
                // and a longer paste is cut one character per re-entrant callback.
                if (s.toString().length() > MaxNameLenght) {
                    s.delete(MaxNameLenght, MaxNameLenght + 1);
                    tv_dialog1tittle.setText(context.getString(R.string.exceedtip));
                    tv_dialog1tittle.setTextColor(Color.RED);
                }
                else {
                    tv_dialog1tittle.setText(context.getString(R.string.Inputnewname));
                    tv_dialog1tittle.setTextColor(Color.BLACK);
                }

            }
        });

        bt_dialog1ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp=editText.getText().toString();
                // isEmpty checks only the length, so a name made of spaces is accepted.
                if(!temp.isEmpty())
                {


                    if (mListenter != null) {
                        mListenter.OnDialogBack(true, "" + temp);
                        RenameDialog.this.dismiss();
                    }
                }
                else {
                    tv_dialog1tittle.setText(context.getString(R.string.canempty));
                    tv_dialog1tittle.setTextColor(Color.RED);
                }

            }
        });

        // dismiss still requires a registered listener, so without one Cancel leaves the dialog
        // open.
        bt_dialog1cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenter != null) {
                    RenameDialog.this.dismiss();
                }
            }
        });

    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
}
