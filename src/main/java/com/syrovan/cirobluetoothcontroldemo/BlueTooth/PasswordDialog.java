/*
 * Password prompt dialog. OK accepts the typed text when it equals the expected password given to
 * the constructor, or accepts any text when that password is empty. On acceptance it passes (true,
 * text) to the listener and dismisses. A mismatch turns the title into a red error and keeps the
 * dialog open. Cancel and the back key report (false, ""). A text watcher caps input at
 * MaxPasswordLenght characters. Every close depends on a listener being set first, because dismiss
 * is called only inside the listener checks.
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

public class PasswordDialog extends Dialog {

  myaplication mainapp = myaplication.getInstance();

    /**
     * ok tells accept from cancel; value is the typed text on accept and always empty on cancel.
     */
    public interface OnDialogBackListenter{
        public void OnDialogBack(boolean ok, String value);
    }

    public  void  SetOnDialog1SelectResultBackListenter(PasswordDialog.OnDialogBackListenter listenter)
    {
        mListenter=listenter;
    }

    private Button bt_dialog1ok=null;

    private Button bt_dialog1cancel=null;

    private EditText editText=null;

    private TextView tv_dialog1tittle=null;

    private int MaxPasswordLenght = 20;

    private Context context;

    /**
     * The expected password; it must not be null, because the OK handler calls equals on it, and
     * an empty string turns the check off.
     */
    private String password;

    private OnDialogBackListenter mListenter=null;


    public PasswordDialog(Context context,String password,String defaultvalue) {
        super(context);
        this.context = context;
        this.password = password;
        init(defaultvalue);
    }


    void init(String defaultvalue) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_passworddialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bt_dialog1ok=(Button)findViewById(R.id.bt_dialog1ok);
        //取消按钮
        bt_dialog1cancel=(Button)findViewById(R.id.bt_dialog1cancel);
        editText=(EditText)findViewById(R.id.et_dialogeditText);
        tv_dialog1tittle=(TextView)findViewById(R.id.tv_dialog1tittle);
        tv_dialog1tittle.setText(context.getString(R.string.inputpassword));
        // Filled in before the watcher is attached, so a default longer than 20 characters is
        // neither trimmed nor flagged until the next edit.
        editText.setText(defaultvalue);
        bt_dialog1ok.setText(context.getString(R.string.Ok));
        bt_dialog1cancel .setText(context.getString(R.string.Cancel));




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
                // Example: with 20 characters, typing a 21st in the middle makes the length 21,
                // and delete(20, 21) removes the last character, not the one typed. A longer paste
                // is trimmed one character per pass, because the delete calls this callback again
                // on the same Editable. The innermost pass resets the title, then each outer pass
                // restores the red warning.
                if (s.toString().length() > MaxPasswordLenght) {
                    s.delete(MaxPasswordLenght, MaxPasswordLenght + 1);
                    tv_dialog1tittle.setText(context.getString(R.string.exceedtip));
                    tv_dialog1tittle.setTextColor(Color.RED);
                }
                else

                {
                    // Any edit that stays within the limit also clears a password-error title set
                    // by OK.
                    tv_dialog1tittle.setText(context.getString(R.string.inputpassword));
                    tv_dialog1tittle.setTextColor(Color.BLACK);
                }

            }
        });

        bt_dialog1ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp = editText.getText().toString();

                // With an empty expected password, any input is accepted, including empty text.
                if(password.equals("")) {
                    if (mListenter != null) {
                        mListenter.OnDialogBack(true, "" + temp);
                        PasswordDialog.this.dismiss();
                    }
                }
                else {
                    // Exact, case-sensitive comparison.
                    if (password.equals(temp)) {
                        if (mListenter != null) {
                            mListenter.OnDialogBack(true, "" + temp);
                            PasswordDialog.this.dismiss();
                        }
                    } else {
                        tv_dialog1tittle.setText(context.getString(R.string.passworderror));
                        tv_dialog1tittle.setTextColor(Color.RED);
                    }
                }
            }
        });

        bt_dialog1cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenter != null) {
                    mListenter.OnDialogBack(false, "");
                    PasswordDialog.this.dismiss();
                }
            }
        });

    }

    /**
     * Focuses the given field and asks for the soft keyboard to be shown whenever this window gets
     * input focus.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    public void onBackPressed() {
        if (mListenter != null) {
            mListenter.OnDialogBack(false, "");
            PasswordDialog.this.dismiss();
        }
    }
}
