/*
 * Shows an about screen that fills in the app version, device model and Android version, then
 * colours the model and version lines by the device's API level. onCreate hides the title bar,
 * inflates the layout and sets up the status bar through Tool before it looks up the views. The
 * click handlers are bound by name from the layout and hand off to Tool for the web pages and
 * email. Closing the screen plays a left-to-right exit animation.
 */
package com.syrovan.cirobluetoothcontroldemo.About;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;
import com.syrovan.cirobluetoothcontroldemo.R;
import com.syrovan.cirobluetoothcontroldemo.SystemUtil;

public class About extends Activity {
    private TextView tv_aboutversionvalue = null;
    private TextView tv_about_model = null;
    private TextView tv_about_androidversion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);

        Tool.InitStatus(this);

        // GetID must run before the setText calls below, since the three TextView fields stay null
        // until it runs.
        GetID();
        tv_aboutversionvalue.setText("V" + Tool.getVersionName(About.this));
        getPhone();
    }

    void GetID() {
        tv_aboutversionvalue = (TextView)findViewById(R.id.tv_aboutversionvalue);
        tv_about_model = (TextView)findViewById(R.id.tv_about_model);
        tv_about_androidversion = (TextView)findViewById(R.id.tv_about_androidversion);
    }

    private void getPhone(){
        tv_about_model.setText(getString(R.string.model) + "     " + SystemUtil.getSystemModel());
        tv_about_androidversion.setText(getString(R.string.system) + "     " + "Android " + SystemUtil.getSystemVersion());

        int versionCode = SystemUtil.getSystemVersionCode();
        // Three colour bands: above API 31 (S) is 0xFFA0A000, below API 18 (JELLY_BEAN_MR2) is
        // opaque red, and 18 through 31 inclusive is green; for example a level of 31 or 18 turns
        // green and 17 turns red.
        if (versionCode > Build.VERSION_CODES.S) {
            tv_about_model.setTextColor(0xFFA0A000);
            tv_about_androidversion.setTextColor(0xFFA0A000);
        } else {
            if (versionCode < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                tv_about_model.setTextColor(0xFFFF0000);
                tv_about_androidversion.setTextColor(0xFFFF0000);
            } else {
                tv_about_model.setTextColor(0xFF00C000);
                tv_about_androidversion.setTextColor(0xFF00C000);
            }
        }
    }

    public void AboutBackOnClick(View v) {
        finish();
    }

    public void Website1OnClick(View v) {
        Tool.OpenCiroWeb1(About.this);
    }

    public void Website2OnClick(View v) {
        Tool.OpenCiroWeb2(About.this);
    }

    public void EmailOnClick(View v) {
        Tool.SendEmail(About.this);
    }

    public void SuggestionOnClick(View v) {
        // Suggestions go through the same email path as the email button.
        Tool.SendEmail(About.this);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish() so it applies to this activity's exit.
        overridePendingTransition(R.anim.activity_anim_none, R.anim.activity_anim_lefttoright);
    }
}
