/*
 * Connects to one Bluetooth light, pairs with it and lets the user pick and pause demo animations.
 * onCreate stops scanning and, 500 ms later, asks for a connection to mainapp.WillConnectDevice
 * while a 10-second countdown thread waits. Local broadcasts then drive the flow: CANSENDATA
 * starts pairing, and AVAILABLE feeds byte chunks into a frame buffer that doit dispatches by
 * command byte. Replies advance a fixed chain: pairing code and password dialog, bind, state read,
 * a voltage request every second, then demo data that fills the list and the turn-colour spinner.
 * Outgoing frames are written only while mainapp.mstate is 20, and quitting or destroying clears
 * the flags the worker threads loop on.
 */
package com.syrovan.cirobluetoothcontroldemo.C2145;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DataSaveAndGet;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DeviceInfo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Dialog9;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.General;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.PasswordDialog;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.Dialog10;
import com.syrovan.cirobluetoothcontroldemo.ProductInfo;
import com.syrovan.cirobluetoothcontroldemo.R;
import com.syrovan.cirobluetoothcontroldemo.ReSpinner;
import com.syrovan.cirobluetoothcontroldemo.SettingDialog;
import com.syrovan.cirobluetoothcontroldemo.SpinnerAdapter;
import com.syrovan.cirobluetoothcontroldemo.dfu.DfuUpdateManager;

import java.util.ArrayList;
import java.util.List;

public class C2145 extends Activity {
    /**
     * Application-wide singleton; this screen reads the device to connect, the Bluetooth service,
     * the connection state mstate, the screen size and the scale from it, and writes ispairsucess.
     */
    private myaplication mainapp = myaplication.getInstance();
    //实体
    private TextView tv_c2145title=null;
    private ListView lv_demo=null;
    private TextView tv_demotip=null;
    private Button bt_c2145_startdemo=null;
    private ReSpinner sp_c2145turncolor=null;


    /**
     * Created only when the user starts a firmware update from the settings dialog; while its
     * updating flag is set, a DISCONNECTED broadcast leaves the screen open.
     */
    private DfuUpdateManager manager;



    //10秒连接超时计数
    int tensencondcount=0;
    /**
     * Shared between the countdown thread, which sets it when the count reaches zero, and the
     * receiver, which sets it on CANSENDATA; once true the countdown loop exits and a disconnect
     * closes the screen instead of retrying.
     */
    boolean tensencondcancel=false;

    /**
     * Reassembly buffer for incoming chunks, stored as ints by Tool.GetInt; datalength is how many
     * slots are filled, and a chunk that would push past 255 empties it.
     */
    private int[] receivedata=new int[255];
    private int datalength=0;
    private ProductInfo productInfo=new ProductInfo();

    /**
     * Set by doit when the device answers the pairing frame with a pairing code or success; the
     * wait thread in SendPareCommand polls it and disconnects if it is still false after 3 s.
     */
    private boolean transmitflag=false;
    /**
     * Loop flag of the voltage poll; cleared on quit and destroy, so the thread ends after its
     * current 1-second sleep.
     */
    private boolean readvoltagethread=true;
    /**
     * Created on the main thread, so posted runnables run there; removeCallbacksAndMessages(null)
     * in quit and destroy drops the delayed connect if it has not fired yet.
     */
    private Handler mHandler=new Handler();

    private DemoAdapter mDemoAdapter;

    /**
     * Backing list of the demo adapter, filled in doit when demo data arrives; its order decides
     * which index SetDemoIndex sends and which explanation OpenExplain shows.
     */
    List<String> Demos=new ArrayList<>();

    Dialog9 TongBuTipDialog;
    Dialog10 ConnectingDialog;


    /**
     * Pause state mirrored from the device and toggled by PauseButtonOnClick; 1 labels the button
     * start, any other value stop.
     */
    int DemoPause=0;
    SpinnerAdapter AddedTurnCOLORSpinnerAdapter;
    /**
     * Becomes true only when demo data carries a turn colour other than 255; until then
     * DisplayTurnColor keeps the colour spinner hidden.
     */
    boolean ishavetwocolor=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2145);
        Tool.InitStatus(this);
        //获取控件
        GetID();
        // The receiver is registered before the delayed connect is posted, so broadcasts from that
        // connection can already reach this screen.
        LocalBroadcastInit();
        //点击监听
        InitProductsListView();
        //转向颜色选择初始化
        InitAddedTurnColorSpinner();
        // The null check skips stopping the scan when the shared service has not been created.
        if(mainapp.mCiroLightServiceDemo!=null) {
            mainapp.mCiroLightServiceDemo.StopScanDevices();
        }
        // The connect request and the connecting dialog run 500 ms later on the main thread;
        // quitting within that time removes the runnable, so neither happens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartConnectDevice(mainapp.WillConnectDevice);
                //打开连接动画框
                OpenConnectingDialog();
            }
        },500);//延迟500ms后开始连接



    }

    void GetID()
    {
        tv_c2145title=(TextView)findViewById(R.id.tv_c2145title);
        lv_demo=(ListView)findViewById(R.id.lv_demo);

        tv_demotip=(TextView)findViewById(R.id.tv_demotip);
        bt_c2145_startdemo=(Button)findViewById(R.id.bt_c2145_startdemo);

        sp_c2145turncolor=(ReSpinner)findViewById(R.id.sp_c2145turncolor);


    }

    /**
     * Starts with an empty list; rows appear only after BackDemoDataCommand arrives. The row
     * button opens that row's explanation, while a row tap highlights it, sends its index to the
     * device and shows or hides the turn-colour spinner for that demo.
     */
    void InitProductsListView()
    {
        Demos.clear();
        mDemoAdapter=new DemoAdapter(this,R.layout.demoslistitem,Demos);
        lv_demo.setAdapter(mDemoAdapter);
        mDemoAdapter.SetOnButtonBackListenter(new DemoAdapter.OnButtonBackListenter() {
            @Override
            public void OnButtonBack(int index) {
                OpenExplain(index);
            }
        });
        lv_demo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDemoAdapter.setPlaywitch(position);
                mDemoAdapter.notifyDataSetChanged();
                //发送演示序号给设备
                SetDemoIndex(position);
                DisplayTurnColor(position);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    //启动连接设备~~
    void StartConnectDevice(DeviceInfo deviceinfo) {
        // The connection is requested by a local broadcast carrying the device MAC rather than a
        // direct call. The countdown starts at 100 and drops once per 100 ms, so without
        // CANSENDATA the screen quits after about 100 × 100 ms = 10 s.
        Tool.broadcastUpdate(this,"BlueToothConnect",deviceinfo.devicemac);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // While the count is above zero and the cancel flag is false, a DISCONNECTED
                // broadcast triggers a reconnect request rather than a quit.
                tensencondcount=100;
                while(!tensencondcancel)
                {
                    //每次延时100ms
                    try {
                        Thread.sleep(100);
                        tensencondcount--;
                        // Reaching exactly zero ends the wait: the flag stops the loop, and the
                        // quit is posted to the UI thread because it dismisses dialogs and
                        // finishes the activity.
                        if(tensencondcount==0) {
                            tensencondcancel = true;
                            Log.d("C2145","10秒了，未连接上");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //这里就只能当作失败处理把
                                    QuitProductView();
                                }
                            });

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("C2145","10秒计时退出!");
            }
        }).start();
    }

    //本地广播~~
    void LocalBroadcastInit()
    {
        // Registered in onCreate and removed only in onDestroy, so broadcasts keep arriving
        // between QuitProductView and destruction.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                makeGattUpdateIntentFilter());
    }
    void UnregisterLocalBroadcastInit()
    {
        // Exceptions are swallowed so onDestroy carries on even if unregistering throws.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }
    /**
     * Only these four action names reach mBroadcastReceiver; CONNECTED is accepted but does
     * nothing.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONNECTED");
        intentFilter.addAction("DISCONNECTED");
        intentFilter.addAction("AVAILABLE");
        intentFilter.addAction("CANSENDATA");
        return intentFilter;
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(action.equals("CONNECTED")){

            }
            else if(action.equals("CANSENDATA"))
            {
                //可以发送数据了，停止超时计时并请求配对
                tensencondcancel=true;

                RuqustPare();
            }
            else if(action.equals("DISCONNECTED"))
            {
                // While the countdown is still running, a drop counts as a failed attempt and the
                // connect broadcast is sent again. After CANSENDATA or a timeout, a drop closes
                // the screen unless the DFU manager reports updating, in which case the screen
                // stays open.
                if(!tensencondcancel&&tensencondcount>0) {
                    Tool.broadcastUpdate(C2145.this, "BlueToothConnect", mainapp.WillConnectDevice.devicemac);
                }
                else
                {
                    //退出的时候，如果正在升级
                    if(manager!=null&&manager.updating)
                    {

                    }
                    else {
                        QuitProductView();
                    }
                }
            }
            else if(action.equals("AVAILABLE"))
            {
                // The payload comes in EXTRA_DATA; a broadcast without it is ignored and leaves
                // the buffer as it is.
                byte[] mbyte = intent.getByteArrayExtra("EXTRA_DATA");
                if (mbyte == null) {
                    return;
                }
                // A chunk that would not fit in the 255 slots discards everything buffered along
                // with the chunk, e.g. 250 buffered plus 10 arriving.
                if (datalength + mbyte.length > receivedata.length) {
                    datalength = 0;
                    return;
                }
                for (int i = 0; i < mbyte.length; i++) {
                    receivedata[datalength++] = Tool.GetInt(mbyte[i]);

                }
                // Only frames starting with head1 and head2 (0x14 0x41, the header the send methods
                // write) are parsed; a wrong first or second byte resets the buffer.
                if(receivedata[0]==General.head1) {
                    if (receivedata[1] == General.head2) {
                        // Byte 2 counts the bytes after it, so a frame is complete at that count
                        // plus 3; for the 6-byte request layout, count 3 gives 3 + 3 = 6. Until
                        // then the partial frame stays buffered for the next chunk, and after
                        // dispatch the buffer is emptied, so any bytes past the frame are dropped.
                        if (datalength >= receivedata[2] + 3) {
                            doit(receivedata, datalength);
                            datalength=0;
                        }
                    }
                    else {
                        datalength=0;
                    }
                }
                else {
                    datalength=0;
                }
            }
        }
    };



    /**
     * Dispatches one complete frame on its command byte at index 5, with the payload starting at
     * index 6; length is the number of bytes buffered and bounds the variable-length reads.
     * Unknown commands do nothing.
     */
    public void doit(int[] data,int length)
    {
        int position=5;
        int CommandMode=data[position++];
        switch (CommandMode)
        {
            case General.RequestPairCommand:
            {
                //收到配对密码，关闭连接动画框
                CloseConnectingDialog();
                // Setting the flag releases the 3-second wait in SendPareCommand, so it does not
                // disconnect.
                transmitflag=true;
                // A length byte is followed by that many character codes, each cast to char;
                // reading also stops at length, so a count of 4 with only 2 bytes left gives a
                // 2-character string.
                int passwordlength=data[position++];
                String password="";
                for(int i=0;i<passwordlength&&position<length;i++){
                    int secode=data[position++];
                    char c=(char)secode;
                    password +=c;
                }
                //打开输入密码框
                final  String PasswordCopy=password;
                // The dialog is built on the UI thread from a final copy of the decoded string,
                // which the anonymous Runnable needs to capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OpenPasswordDialog(C2145.this,PasswordCopy,"");
                    }
                });
            }
            break;

            case General.PairAndConnecteSucess:
                //连接成功
                //请求状态
                transmitflag=true;
                // Success starts the read chain: a state request answered by BackDataCommand, then
                // a voltage request every second.
                mainapp.ispairsucess=true;
                RuqustReadSate();
                StartReadVoltageThread();
                break;

            case General.GetCurrnetPassword:{
            /*
                设置密码
            * */
                int passwordlength=data[position++];
                String password="";
                for(int i=0;i<passwordlength&&position<length;i++){
                    int secode=data[position++];
                    char c=(char)secode;
                    password +=c;
                }
                //密码设置成功
                productInfo.PareingPassword=password;
            }
            break;
            case General.PairAndConnecteFail:
                //连接失败
                //必须要断开连接
                mainapp.ispairsucess=false;
                try {
                    mainapp.mCiroLightServiceDemo.disconnect();
                } catch (Exception e) {

                }
                break;
            case General.NewBackDataCommand:
            case General.BackDataCommand:{
                //产品信息
                productInfo.ProductNumber=data[3]*256+data[4];
                productInfo.ProductVersion=data[6];
                // Voltage is two bytes in tenths: bytes 1 and 44 give 300, stored as 30.0.
                int Voltage=data[7]*256+data[8];
                productInfo.ProductCurrentVoltage=Voltage/10f;
                productInfo.PowerUpAnim=data[9];
                productInfo.WorkMode=data[10];
                productInfo.BrakeFlashNumber=data[11];
                productInfo.BrakeFlashtriggerinterval=data[12];
                productInfo.BrakeBurstMode=data[13];
                productInfo.BrakeBurstDelay=data[14];
                productInfo.BrakeBurstSpeed=data[15];
                productInfo.BrakeAnim=data[16];
                // Brightness at index 17 is read only when more than 17 bytes arrived, so shorter
                // replies keep the previous value.
                if(length>17) {
                    productInfo.RunBrightness=data[17];
                }
                RefreshView();
                CloseConnectingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The demo list and pause button are usable only when the device is
                        // flagged as a demo unit; otherwise the tip text shows instead.
                        if(mainapp.WillConnectDevice.isdemo) {
                            ShowListView(true);
                        }
                        else {
                            ShowListView(false);
                        }
                    }
                });
                // Requesting demo data last means the list is filled only after product
                // information has arrived.
                RuqustReadDemoData();
            }
            break;
            case General.BackDemoDataCommand:{
                //演示数据
                position++;
                int DemoIndex=data[position++];
                int PauseFlag=data[position++];

                int mAddedDemoTurnColor = data[position++];
                // Products with a turn function get six demos and the others five without the turn
                // demo, so positions from 3 on shift; OpenExplain follows the same two orders.
                if(Tool.IsHaveTurn(mainapp.WillConnectDevice.productnumber)) {
                    Demos.add(getString(R.string.COMPLETEDEMO));
                    Demos.add(getString(R.string.SINGLEMODEDEMO));
                    Demos.add(getString(R.string.POWERONDEMO));
                    Demos.add(getString(R.string.TURNMODEDEMO));
                    Demos.add(getString(R.string.BRAKEANIMATIONDEMO));
                    Demos.add(getString(R.string.BRAKEBURSTDEMO));
                }
                else {
                    Demos.add(getString(R.string.COMPLETEDEMO));
                    Demos.add(getString(R.string.SINGLEMODEDEMO));
                    Demos.add(getString(R.string.POWERONDEMO));
                    Demos.add(getString(R.string.BRAKEANIMATIONDEMO));
                    Demos.add(getString(R.string.BRAKEBURSTDEMO));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDemoAdapter.setPlaywitch(DemoIndex);
                        mDemoAdapter.notifyDataSetChanged();
                        CloseConnectingDialog();
                        SetPauseButtonPause(PauseFlag);

                        // A colour byte of 255 means no selectable colour; any other value selects
                        // that spinner position without animation and sets ishavetwocolor for
                        // later row taps.
                        if(length>9&&mAddedDemoTurnColor!=255) {
                            ishavetwocolor=true;
                            sp_c2145turncolor.setSelection(mAddedDemoTurnColor,false);
                        }

                        DisplayTurnColor(DemoIndex);
                    }
                });
            }
            break;
            case General.BackVoltage:{
                // Bytes 6 and 7 form a number shown as the title; e.g. 0 and 7 give 7.
                int BleName1= data[position++];
                int BleName2=data[position++];
                int BleName=BleName1*256+BleName2;

                //编号显示
                tv_c2145title.setText(""+BleName);
                Log.d("C2145",""+BleName);
                break;
            }
        }
    }




    /**
     * Every request frame shares one layout: head1, head2, a count of the bytes that follow, two
     * zero bytes and the command, with count 3 covering those last three bytes. The frame is
     * written only when mainapp.mstate is 20, and write errors are swallowed, so a request can end
     * without any effect.
     */
    void RuqustReadSate() {
        byte[] bb = new byte[6];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(3);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.BackDataCommand);
        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    /**
     * Same six-byte layout; the reply is BackDemoDataCommand, handled in doit.
     */
    void RuqustReadDemoData() {
        byte[] bb = new byte[6];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(3);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.BackDemoDataCommand);
        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    /**
     * Same six-byte layout with BackVoltage; it is called from the polling thread, not the main
     * thread.
     */
    void RuqustReadVoltage() {
        byte[] bb = new byte[6];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(3);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.BackVoltage);
        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    //每秒请求一次电压，退出界面时停止
    void StartReadVoltageThread() {
        // Each pass sends one request and then sleeps 1000 ms, so a cleared flag takes effect
        // within a second; calling this method again starts another poller alongside the first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (readvoltagethread) {
                    RuqustReadVoltage();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //发送配对指令
    void SendPareCommand() {
        // The device id from Tool is the payload; if its byte form is null, nothing is sent and no
        // wait thread starts.
        byte[] devicecode=Tool.GetDeivceIDForByte(Tool.GetDeivceID(this));
        if(devicecode==null) {
            return;
        }
        byte[] bb = new byte[7+devicecode.length];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        // The count covers the two zero bytes, the command, the id-length byte and the id: for an
        // 8-byte id, 4 + 8 = 12, and the frame is 7 + 8 = 15 bytes.
        bb[position++]=Tool.GetByte(4+devicecode.length);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.ConnectCommand);
        bb[position++]=Tool.GetByte(devicecode.length);
        for(int i=0;i<devicecode.length;i++)
        {
            bb[position++]=devicecode[i];
        }
        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


            // Cleared after the write; the thread then waits up to 30 × 100 ms = 3 s for doit to
            // set it, and disconnects if it never does.
            transmitflag=false;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<30;i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(transmitflag){
                            break;
                        }
                    }

                    if(!transmitflag){
                        //3秒内未收到回应，断开连接
                        try {
                            mainapp.mCiroLightServiceDemo.disconnect();
                        } catch (Exception e) {

                        }
                    }
                }
            }).start();

        }
    }

    //请求密码
    void RequestPassword() {
        // Same six-byte layout with GetCurrnetPassword; doit stores the password from the reply in
        // productInfo.
        byte[] bb = new byte[6];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(3);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.GetCurrnetPassword);

        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    /**
     * Seven-byte frame: count 4 covers the two zero bytes, the command and the single value byte;
     * i is the tapped list position.
     */
    void SetDemoIndex(int i ){
        byte[] bb = new byte[7];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(4);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.SetDemoIndex);
        bb[position++]=Tool.GetByte(i);

        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    /**
     * Same seven-byte layout; i is the spinner position, 0 for the red entry and 1 for the yellow
     * one built in InitAddedTurnColorSpinner.
     */
    void SetAddedDemoTurnColor(int i ){
        byte[] bb = new byte[7];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(4);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.DemoSetTurnColorCommand);
        bb[position++]=Tool.GetByte(i);
        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    //延时1秒后发送配对指令
    void RuqustPare()
    {
        // Runs on its own thread so the one-second delay does not block the receiver; an interrupt
        // during the sleep skips sending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    SendPareCommand();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //停顿设置
    void SetPause(int i)
    {
        // Seven-byte frame carrying the new pause value; PauseButtonOnClick passes DemoPause after
        // flipping it.
        byte[] bb = new byte[7];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(4);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.DemoPauseCommand);
        bb[position++]=Tool.GetByte(i);
        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }
    }

    //发送绑定数据
    void RequestBind()
    {
        // Sent after the user confirms the password dialog; it uses the same id payload and counts
        // as SendPareCommand, but with BindCommand and no reply wait.
        byte[] devicecode=Tool.GetDeivceIDForByte(Tool.GetDeivceID(this));
        if(devicecode==null) {
            return;
        }
        byte[] bb = new byte[7+devicecode.length];
        int position=0;
        bb[position++]=Tool.GetByte(General.head1);
        bb[position++]=Tool.GetByte(General.head2);
        bb[position++]=Tool.GetByte(4+devicecode.length);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(0);
        bb[position++]=Tool.GetByte(General.BindCommand);
        bb[position++]=Tool.GetByte(devicecode.length);

        for(int i=0;i<devicecode.length;i++)
        {
            bb[position++]=devicecode[i];
        }

        if(mainapp.mstate==20)
        {

            try {
                mainapp.mCiroLightServiceDemo.writeRXCharacteristic(bb);
            } catch (Exception e) {

            }


        }

    }

    //dfu升级~~
    void CheckDfuUpdate(Context context,BluetoothDevice device,String ProductnName,float ProductVersion,boolean isdemo)
    {
        // Replaces any previous manager; QuitProductView runs only when checkUpdate reports
        // completion through the listener.
        manager=new DfuUpdateManager(context,device,ProductnName,ProductVersion,isdemo);

        manager.checkUpdate(new DfuUpdateManager.OnDfuUpdateListenter() {
            @Override
            public void OnUpdateFinish() {

                //升级完成后退出

                QuitProductView();

            }
        });



    }
    //打开同步等待动画
    void OpenWaitDialog()
    {
        //创建一个对话框管理器
        TongBuTipDialog=new Dialog9(this);
        // The size comes from dimension resources, at offsets 0,0 with the background dimmed by
        // half.
        WindowManager.LayoutParams lp =TongBuTipDialog.getWindow().getAttributes();
        int width = (int) getResources().getDimension(R.dimen.h250dp);
        int height = (int) getResources().getDimension(R.dimen.h130dp);
        lp.width= width;
        lp.height= height;
        lp.x=0;
        lp.y=0;
        lp.dimAmount=0.5f;
        TongBuTipDialog.getWindow().setAttributes(lp);
        TongBuTipDialog.show();
    }
    //关闭同步等待动画
    void CloseWaitDialog(){
        // The null check is needed because the dialog exists only after OpenWaitDialog, while
        // QuitProductView calls this every time.
        if(TongBuTipDialog!=null){
            TongBuTipDialog.dismiss();
        }
    }

    /**
     * View click handler with the same effect as onBackPressed.
     */
    public void C2145BackOnClick(View view) {
        QuitProductView();
    }

    void OpenPasswordDialog(Context context, final String Password, String defaultvalue)
    {
        PasswordDialog passwordDialog=new PasswordDialog(context,Password,defaultvalue);
        Window dialogwindow = passwordDialog.getWindow();
        // Here show() comes before the size change, and the new attributes are applied afterwards
        // to the same window.
        passwordDialog.show();
        WindowManager.LayoutParams p = dialogwindow.getAttributes();
        int pwidth = (int) getResources().getDimension(R.dimen.h250dp);
        int pheight = (int) getResources().getDimension(R.dimen.h180dp);
        p.width= pwidth;
        p.height=pheight;
        p.x=0;
        p.y=0;
        p.dimAmount=0.3f;
        passwordDialog.getWindow().setAttributes(p);
        passwordDialog.setCanceledOnTouchOutside(false);
        //cancel和确定按钮监听事件
        passwordDialog.SetOnDialog1SelectResultBackListenter(new PasswordDialog.OnDialogBackListenter() {
            @Override
            public void OnDialogBack(boolean isok, String Password) {
                // Confirm moves on to binding; cancel disconnects, and the screen then closes
                // through the DISCONNECTED handler.
                if(isok){
                    //进入下一步判断
                    RequestBind();
                }
                else {
                    try {
                        mainapp.mCiroLightServiceDemo.disconnect();
                    } catch (Exception e) {

                    }
                }
            }
        });
    }






    /**
     * Reached from the countdown thread through runOnUiThread, the DFU listener, both back paths
     * and the DISCONNECTED handler.
     */
    void QuitProductView()
    {



        CloseWaitDialog();
        // Clears the flag, drops the delayed connect if it has not run yet and asks for disconnect
        // before finishing; the receiver stays registered until onDestroy.
        readvoltagethread=false;
        mHandler.removeCallbacksAndMessages(null);
        Tool.broadcastUpdate(this,"BlueToothDisConnect");
        finish();
    }


    //打开连接动画
    void OpenConnectingDialog()
    {
        //创建一个对话框管理器
        ConnectingDialog=new Dialog10(this);
        // Dismissed when a pairing code, product info or demo data arrives, and in onDestroy.
        WindowManager.LayoutParams lp =ConnectingDialog.getWindow().getAttributes();
        int width = (int) getResources().getDimension(R.dimen.h250dp);
        int height = (int) getResources().getDimension(R.dimen.h130dp);
        lp.width= width;
        lp.height= height;
        lp.x=0;
        lp.y=0;
        lp.dimAmount=0.2f;
        ConnectingDialog.getWindow().setAttributes(lp);

        ConnectingDialog.show();
    }
    //关闭连接动画
    void CloseConnectingDialog(){
        if(ConnectingDialog!=null){
            ConnectingDialog.dismiss();
        }
    }


    //重写返回键
    @Override
    public void onBackPressed() {
        QuitProductView();
    }

    @Override
    protected void onDestroy() {
        CloseConnectingDialog();
        // Stops the timeout thread, the pairing wait thread, the voltage poll and the delayed connect
        // so none acts on a destroyed screen.
        tensencondcancel=true;
        transmitflag=true;
        readvoltagethread=false;
        mHandler.removeCallbacksAndMessages(null);
        UnregisterLocalBroadcastInit();
        super.onDestroy();
    }

    /**
     * Overridden so every exit path, including QuitProductView, plays the closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        //关闭的动画显示
        overridePendingTransition(R.anim.activity_anim_none, R.anim.activity_anim_lefttoright);
    }


    public void OpenSettingView(View view) {
        OpenSettingDialog();
    }
    void OpenSettingDialog()
    {

        // Index 0 asks for the demo password before a demo-mode update; index 1 starts a normal
        // update directly.
        String[] Settitems =
                {   getString(R.string.changetodemo)
                        ,getString(R.string.changetonomal)
                };

        SettingDialog settingDialog=new SettingDialog(C2145.this,Settitems);
        WindowManager.LayoutParams lp =settingDialog.getWindow().getAttributes();
        int width = (int) getResources().getDimension(R.dimen.h200dp);


        lp.width= width;
        // The horizontal offset is half the screen width and the vertical offset is negative; no
        // height is set, so the dialog keeps its own.
        lp.x=(int)(mainapp.screenwidth/2f);
        lp.y=-((int)(mainapp.screenheight/2f-getResources().getDimension(R.dimen.h120dp)));
        lp.dimAmount=0.1f;
        settingDialog.getWindow().setAttributes(lp);

        settingDialog.SetOnListSettingItemBackListenter(new SettingDialog.OnListSettingItemBackListenter() {
            @Override
            public void OnListSettingItemBack(int Index) {
                if(Index==0)
                {
                    // The demo password is read through DataSaveAndGet under CiroLight, with
                    // General.Defaultdemopassword as the fallback.
                    String DemoPassword= DataSaveAndGet.GetStringData(C2145.this,"CiroLight",General.DemoPassword,General.Defaultdemopassword);
                    OpenDemoPasswordDialog(C2145.this,DemoPassword,"");
                }
                else if(Index==1)
                {
                    try {
                        // The product name is "C" plus the number from product info, so it is
                        // meaningful only after BackDataCommand; exceptions such as a null service
                        // are swallowed.
                        CheckDfuUpdate(C2145.this,mainapp.mCiroLightServiceDemo.device,"C"+productInfo.ProductNumber,productInfo.ProductVersion,false);
                    } catch (Exception e) {

                    }
                }
            }
        });
        settingDialog.show();
    }

    /**
     * The pause button is enabled or disabled together with the list.
     */
    void ShowListView(boolean isVsible)
    {
        if(isVsible)
        {
            lv_demo.setVisibility(View.VISIBLE);
            tv_demotip.setVisibility(View.INVISIBLE);
            SetPauseButtonEnable(true);
        }
        else
        {
            lv_demo.setVisibility(View.INVISIBLE);
            tv_demotip.setVisibility(View.VISIBLE);
            SetPauseButtonEnable(false);
        }
    }

        void RefreshView()
    {

    }

    /**
     * The text colour switches between the label and disable colours together with the enabled
     * state.
     */
    void SetPauseButtonEnable(boolean isenable)
    {
        if(isenable)
        {
            bt_c2145_startdemo.setEnabled(true);
            bt_c2145_startdemo.setTextColor(getColor(R.color.labelcolor));
        }
        else
        {
            bt_c2145_startdemo.setEnabled(false);
            bt_c2145_startdemo.setTextColor(getColor(R.color.disablecolor));
        }

    }

    void SetPauseButtonPause(int PauseFlag)
    {
        DemoPause=PauseFlag;
        if(DemoPause==1)
        {
            bt_c2145_startdemo.setText(R.string.start);
        }
        else
        {
            bt_c2145_startdemo.setText(R.string.stop);
        }

    }

    /**
     * Flips the local state first and then sends the new value, so a tap from 0 sends 1 and the
     * label reads start, while a tap from 1 sends 0 and it reads stop.
     */
    public void PauseButtonOnClick(View view) {
        if(DemoPause==0)
        {
            //变为开始1
            SetPauseButtonPause(1);
            SetPause(DemoPause);
        }
        else
        {
            SetPauseButtonPause(0);
            SetPause(DemoPause);
        }
    }


    //演示模式密码验证框
    void OpenDemoPasswordDialog(Context context, final String Password, String defaultvalue)
    {
        // Unlike the pairing dialog, cancel does nothing here; only a confirm starts the update
        // with isdemo true.
        PasswordDialog passwordDialog=new PasswordDialog(context,Password,defaultvalue);
        Window dialogwindow = passwordDialog.getWindow();
        passwordDialog.show();
        WindowManager.LayoutParams p = dialogwindow.getAttributes();
        int pwidth = (int) getResources().getDimension(R.dimen.h250dp);
        int pheight = (int) getResources().getDimension(R.dimen.h180dp);
        p.width= pwidth;
        p.height=pheight;
        p.x=0;
        p.y=0;
        p.dimAmount=0.3f;
        passwordDialog.getWindow().setAttributes(p);
        passwordDialog.setCanceledOnTouchOutside(false);
        //cancel和确定按钮监听事件
        passwordDialog.SetOnDialog1SelectResultBackListenter(new PasswordDialog.OnDialogBackListenter() {
            @Override
            public void OnDialogBack(boolean isok, String Password) {
                if(isok){
                    //进入下一步
                    try {
                        CheckDfuUpdate(C2145.this,mainapp.mCiroLightServiceDemo.device,"C"+productInfo.ProductNumber,productInfo.ProductVersion,true);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    void InitAddedTurnColorSpinner()
    {

        // Red is at position 0 and yellow at 1, and that position is the colour value sent to the
        // device.
        String[] KeyTurnList=new String[2];
        KeyTurnList[0]=getString(R.string.turncolor)+getString(R.string.red);
        KeyTurnList[1]=getString(R.string.turncolor)+getString(R.string.yellow);
        // The spinner text size is the dimension divided by mainapp.scale.
        AddedTurnCOLORSpinnerAdapter =new SpinnerAdapter(C2145.this, android.R.layout.simple_spinner_item,KeyTurnList,getResources().getDimension(R.dimen.h13dp)/mainapp.scale);
        sp_c2145turncolor.setAdapter(AddedTurnCOLORSpinnerAdapter);
        sp_c2145turncolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //转向颜色变换事件~~
                if(sp_c2145turncolor.IsClick){
                    //点击过后才执行。不是系统调用的
                    SetAddedDemoTurnColor(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //隐藏或显示转向颜色选择
    void SetTurnColorHide(boolean ishide){

        if(ishide){
            sp_c2145turncolor.setVisibility(View.INVISIBLE);

        }
        else{
            sp_c2145turncolor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only for demo 0 or 3, and only once the device has reported a turn colour; e.g. with
     * ishavetwocolor true, index 3 shows it and index 4 hides it. Index 3 is the turn demo only on
     * products with turn; on the others it is the brake animation demo.
     */
    void DisplayTurnColor(int DemoIndex)
    {

        if(ishavetwocolor)
        {
            if(DemoIndex==0||DemoIndex==3)
            {
                //显示选择界面
                SetTurnColorHide(false);
            }
            else
            {
                //不允许显示，显示空值
                SetTurnColorHide(true);
            }
        }
        else
        {
            SetTurnColorHide(true);
        }
    }


    //总模式解释
    void OpenExplain(int position)
    {
        // Positions follow the Demos order built in doit; without turn, Explain4 is skipped, so
        // positions 3 and 4 map to Explain5 and Explain6, and positions outside the range show
        // nothing.
        if(Tool.IsHaveTurn(mainapp.WillConnectDevice.productnumber))
        {
            switch (position)
            {
                case 0:
                    OpenExplainDialog(getString(R.string.Explain1));
                    break;
                case 1:
                    OpenExplainDialog(getString(R.string.Explain2));
                    break;
                case 2:
                    OpenExplainDialog(getString(R.string.Explain3));
                    break;
                case 3:
                    OpenExplainDialog(getString(R.string.Explain4));
                    break;
                case 4:
                    OpenExplainDialog(getString(R.string.Explain5));
                    break;
                case 5:
                    OpenExplainDialog(getString(R.string.Explain6));
                    break;
            }
        }
        else {
            switch (position)
            {
                case 0:
                    OpenExplainDialog(getString(R.string.Explain1));
                    break;
                case 1:
                    OpenExplainDialog(getString(R.string.Explain2));
                    break;
                case 2:
                    OpenExplainDialog(getString(R.string.Explain3));
                    break;
                case 3:
                    OpenExplainDialog(getString(R.string.Explain5));
                    break;
                case 4:
                    OpenExplainDialog(getString(R.string.Explain6));
                    break;
            }
        }

    }

    void OpenExplainDialog(String text)
    {
        ExplainDialog explainDialog=new ExplainDialog(this,text,getString(R.string.Ok));
        WindowManager.LayoutParams lp =explainDialog.getWindow().getAttributes();
        // The width is 90% of the screen and the height 80% of that width; e.g. 1080 px gives 972
        // by 777.
        int width = (int) (mainapp.screenwidth*0.9f);
        int height = (int) (width*0.8f);
        lp.width= width;
        lp.height= height;
        lp.dimAmount=0.1f;
        explainDialog.getWindow().setAttributes(lp);
        explainDialog.setCanceledOnTouchOutside(false);
        //cancel和确定按钮监听事件
        explainDialog.SetExplainDialogListenter(new ExplainDialog.ExplainDialogListenter() {
            // The listener does nothing with the result.
            @Override
            public void ExplainDialogBack(Boolean res) {

            }
        });

        explainDialog.show();
    }

}
