/*
 * Application subclass that holds process-wide shared state: scanned and saved device lists, the
 * current and pending connection, screen metrics, pairing and transfer flags, the connected
 * product's code and settings, and product data. The public fields are read and written directly
 * by other components without locking. The single instance is stored in a static field when
 * onCreate runs, so getInstance returns null only before the application object is created.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.syrovan.cirobluetoothcontroldemo.ProductData;

import java.util.ArrayList;
import java.util.List;

public class myaplication extends Application {


    public float basefont;

    public List<DeviceInfo> Searchfordevices = new ArrayList<>();
    public List<DeviceInfo> Mydevices = new ArrayList<>();
    public DeviceInfo CurrentConnectDevice = new DeviceInfo();
    public DeviceInfo WillConnectDevice = new DeviceInfo();
    public int screenwidth = 0;
    public int screenheight = 0;
    public float scale = 0;
    public int mstate = 21;
    public CiroLightServiceDemo mCiroLightServiceDemo = null;
    public int CurrentView = 0;
    public List<BluetoothDevice> DisconnectedDevices = new ArrayList<>();
    public List<BluetoothDevice> ConnectedDevices = new ArrayList<>();



    public boolean IsNocanDisconnect = true;
    public boolean IsInBluetoothActivity = false;
    public boolean iscantranslatedata = false;
    public boolean ispairsucess = false;
    public boolean isrename = false;

    public int CurrentConnectProductNumber = 0;
    public int CurrentConnectProductCode = 0;
    public float Voltage = 0;

    public int C2145PowerUpAnim = 0;
    public int C2145WorkMode = 0;
    public int C2145BrakeFlashMode = 0;
    /**
     * Marked volatile so that a write from one thread is seen by reads on other threads; the other
     * fields carry no such guarantee.
     */
    public volatile Activity mCurrentActivity;
    public List<ProductData> mProductData = new ArrayList<>();

    public String CurrentPassword = "000000";


    private static myaplication instance;

    public static myaplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls Application.onCreate before any activity or service starts, so components
        // can rely on getInstance from then on.
        instance = this;
    }
}
