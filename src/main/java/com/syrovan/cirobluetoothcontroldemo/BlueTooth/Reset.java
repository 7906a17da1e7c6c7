/*
 * Reset screen. onCreate inflates the layout, looks up nine tip views and adapts some of them to
 * the device's product number. It also registers a receiver that closes the screen on a
 * DISCONNECTED local broadcast. Tapping reset opens a Dialog7 confirmation. On confirm, a six-byte
 * frame ending in General.Reset is written through mainapp.mCiroLightServiceDemo, and a worker
 * thread calls disconnect 500 ms later if mainapp.mstate still equals 20. The flow matches
 * ClearAllBindDevices; only the command byte, the prompt text and the tip handling differ.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrovan.cirobluetoothcontroldemo.Dialog7;
import com.syrovan.cirobluetoothcontroldemo.R;

public class Reset extends Activity {


    /**
     * Nine tip views filled by GetID; DisplayTip changes only tips 2, 5, 8 and 9.
     */
    private TextView tv_reset_tip1=null;

    private TextView tv_reset_tip2=null;

    private TextView tv_reset_tip3=null;

    private TextView tv_reset_tip4=null;

    private TextView tv_reset_tip5=null;

    private TextView tv_reset_tip6=null;

    private TextView tv_reset_tip7=null;

    private TextView tv_reset_tip8=null;

    private TextView tv_reset_tip9=null;

    myaplication mainapp = myaplication.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        // GetID must run before DisplayTip, which writes to the views it fills, and both need the
        // layout to be set first.
        GetID();
        DisplayTip();
        Tool.InitStatus(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothBroadcastReceiver, makeGattUpdateIntentFilter());

    }

    void GetID() {
        tv_reset_tip1=(TextView)findViewById(R.id.tv_reset_tip1);

        tv_reset_tip2=(TextView)findViewById(R.id.tv_reset_tip2);

        tv_reset_tip3=(TextView)findViewById(R.id.tv_reset_tip3);

        tv_reset_tip4=(TextView)findViewById(R.id.tv_reset_tip4);

        tv_reset_tip5=(TextView)findViewById(R.id.tv_reset_tip5);

        tv_reset_tip6=(TextView)findViewById(R.id.tv_reset_tip6);

        tv_reset_tip7=(TextView)findViewById(R.id.tv_reset_tip7);

        tv_reset_tip8=(TextView)findViewById(R.id.tv_reset_tip8);

        tv_reset_tip9=(TextView)findViewById(R.id.tv_reset_tip9);
    }

    void DisplayTip()
    {
        // When CurrentConnectDevice is null, nothing is changed and the layout's default tip texts
        // remain.
        if(mainapp.CurrentConnectDevice!=null)
        {
             // Product numbers other than C2145, C2160, C2147 and C2015 fall through the switch
             // and keep the defaults as well.
             switch (mainapp.WillConnectDevice.productnumber)
             {
                 case General.C2145:
                     tv_reset_tip5.setText(getString(R.string.resetdefault5)+" Trunk Light");
                     tv_reset_tip9.setText(getString(R.string.resetdefault9)+" "+getString(R.string.red));
                     break;
                 case General.C2160:
                     tv_reset_tip5.setText(getString(R.string.resetdefault5)+" Trunk Light");
                     tv_reset_tip9.setText(getString(R.string.resetdefault9)+" "+getString(R.string.yellow));
                     break;
                 // For these two products, tips 2, 8 and 9 are drawn in opaque grey (0xffA0A0A0,
                 // ARGB) rather than hidden; tip 9 still gets its color text.
                 case General.C2147:
                     tv_reset_tip8.setTextColor(0xffA0A0A0);
                     tv_reset_tip9.setTextColor(0xffA0A0A0);
                     tv_reset_tip2.setTextColor(0xffA0A0A0);
                     tv_reset_tip5.setText(getString(R.string.resetdefault5)+" Crown Tail Light");
                     tv_reset_tip9.setText(getString(R.string.resetdefault9)+" "+getString(R.string.red));
                     break;
                 case General.C2015:
                     tv_reset_tip8.setTextColor(0xffA0A0A0);
                     tv_reset_tip9.setTextColor(0xffA0A0A0);
                     tv_reset_tip2.setTextColor(0xffA0A0A0);
                     tv_reset_tip5.setText(getString(R.string.resetdefault5)+" Crown Tail Light2");
                     tv_reset_tip9.setText(getString(R.string.resetdefault9)+" "+getString(R.string.red));
                     break;
             }
        }
    }

    public void  ResetBackClick(View view)
    {
        finish();
    }


    public void  ResetClick(View view)
    {
        OpenWornTipDialog();

    }

    //是否重置温馨提示dialog
    void OpenWornTipDialog()
    {
        // Built with a title, a message and two button labels; only the callback's isOk decides
        // whether the reset is sent.
        Dialog7 dialog= new Dialog7(Reset.this,getResources().getString(R.string.warn), getResources().getString(R.string.resettip),getString(R.string.popup_no),getString(R.string.popup_yes));
        dialog.SetOnDialog7BackListenter(new Dialog7.OnDialog7BackListenter() {
            @Override
            public void OnDialog7Back(Boolean isOk) {
                if (isOk) {
                    //发送重置命令
                    SendResetCommand();

                    //0.5秒后如果仍连接则断开连接
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sleep runs on its own thread, so the UI thread is not held;
                                // if mstate has left 20 within the 500 ms, disconnect is skipped.
                                Thread.sleep(500);
                                if (mainapp.mstate == 20) {
                                    // Raised only on the path that calls disconnect; exceptions
                                    // from disconnect are ignored.
                                    mainapp.isrename=true;
                                    try {
                                        mainapp.mCiroLightServiceDemo.disconnect();
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        // The window attributes are set before show(): the size comes from the h280dp and h150dp
        // dimension resources, with a 0.3 background dim.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) getResources().getDimension(R.dimen.h280dp);    //宽度
        p.height = (int) getResources().getDimension(R.dimen.h150dp);    //高度
        p.dimAmount=0.3f;
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }


    //发送重置命令
    void SendResetCommand()
    {
        // Frame bytes: 0x14, 0x41, 3, 0, 0, 0xfd. This is the same layout as the
        // clear-all-pairings frame except for the last byte.
        byte[] ble = new byte[6];
        ble[0] = Tool.GetByte(General.head1);
        ble[1] = Tool.GetByte(General.head2);
        ble[2] = Tool.GetByte(3);
        ble[3] = Tool.GetByte(0);
        ble[4] = Tool.GetByte(0);
        ble[5] =Tool.GetByte(General.Reset);
        // Sent only when mstate equals 20; otherwise, or if the write throws, nothing is sent and
        // the user is not told.
        if (mainapp.mstate == 20) {
            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(ble);
            }
            catch (Exception e)
            {

            }
        }



    }


    /**
     * ResetBackClick and the receiver both close through here, so both get the same exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        // 设置finish当前Activity的动画
        overridePendingTransition(R.anim.activity_anim_none, R.anim.activity_anim_lefttoright);
    }

    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("DISCONNECTED")) {
                finish();
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DISCONNECTED");
        return intentFilter;
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from unregistering are swallowed so that super.onDestroy always runs.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothBroadcastReceiver);
        }catch (Exception e) {}
        super.onDestroy();
    }
}
