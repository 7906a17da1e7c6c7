/*
 * After the user confirms a Dialog7 prompt, builds a six-byte frame ending in
 * General.CancelAllBind and writes it through mainapp.mCiroLightServiceDemo. A worker thread then
 * waits 500 ms and calls disconnect if mainapp.mstate still equals 20. The myaplication instance
 * returned by getInstance supplies both the state and the service object. A local-broadcast
 * receiver, registered in onCreate and removed in onDestroy, closes the screen on a DISCONNECTED
 * action. Every close goes through the overridden finish, which plays the exit animation.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrovan.cirobluetoothcontroldemo.Dialog7;
import com.syrovan.cirobluetoothcontroldemo.R;

//清除所有配对设备
public class ClearAllBindDevices extends Activity {
     myaplication mainapp = myaplication.getInstance();
      @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearallbinddevices);
          Tool.InitStatus(this);
          // Paired with the unregister in onDestroy, so a DISCONNECTED broadcast can close this
          // screen at any point while it exists.
          LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothBroadcastReceiver, makeGattUpdateIntentFilter());
      }

     public void  BackClick(View view)
     {
         finish();
     }

    public void  ClearClick(View view)
    {

        OpenWornTipDialog();

    }

     //是否清除所有配对温馨提示dialog
     void OpenWornTipDialog()
     {
         Dialog7 dialog= new Dialog7(ClearAllBindDevices.this,getResources().getString(R.string.warn), getResources().getString(R.string.clearbindtip),getString(R.string.popup_no),getString(R.string.popup_yes));
         dialog.SetOnDialog7BackListenter(new Dialog7.OnDialog7BackListenter() {
             @Override
             public void OnDialog7Back(Boolean isOk) {
                 // When isOk is false, nothing is sent and no disconnect is scheduled.
                 if (isOk) {
                     //发送清除所有配对命令
                     SendClearAllBindDevicesCommand();

                     //0.5秒后如果仍连接则断开连接
                     new Thread(new Runnable() {
                         @Override
                         public void run() {
                             try {
                                 // The sleep runs on the worker thread, so the UI thread is not
                                 // held; if mstate has left 20 during the 500 ms, no disconnect is
                                 // attempted.
                                 Thread.sleep(500);
                                 if (mainapp.mstate == 20) {
                                     // Raised only on the path that goes on to call disconnect;
                                     // exceptions from disconnect are ignored.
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
         // The attributes are changed before show(): the size comes from the h280dp and h150dp
         // dimension resources, and the background is dimmed at 0.3.
         WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
         p.width = (int) getResources().getDimension(R.dimen.h280dp);    //宽度
         p.height = (int) getResources().getDimension(R.dimen.h150dp);    //高度
         p.dimAmount=0.3f;
         dialog.getWindow().setAttributes(p);
         dialog.show();
     }


     //发送清除所有配对命令
     void SendClearAllBindDevicesCommand()
     {
         // Frame bytes in order: head1 (0x14), head2 (0x41), 3, 0, 0, then CancelAllBind (0xfa).
         byte[] ble = new byte[6];
         ble[0] = Tool.GetByte(General.head1);
         ble[1] = Tool.GetByte(General.head2);
         ble[2] = Tool.GetByte(3);
         ble[3] = Tool.GetByte(0);
         ble[4] = Tool.GetByte(0);
         ble[5] =Tool.GetByte(General.CancelAllBind);
         // Written only when mstate equals 20; otherwise, or if the write throws, the frame is
         // dropped and the user is not told.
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
      * BackClick and the broadcast receiver both close through here, so each gets the same exit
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
              LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothBroadcastReceiver);
          }catch (Exception e) {}
          super.onDestroy();
      }
}
