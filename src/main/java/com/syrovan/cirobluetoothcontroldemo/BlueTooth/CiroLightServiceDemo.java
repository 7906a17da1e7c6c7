/*
 * Runs the Bluetooth side of the app as a bound service. initialize stores the default adapter,
 * listens for local connect and disconnect broadcasts and starts a ten-second LE scan. Each scan
 * result is parsed on the scanner's thread and then added on the main thread to the shared app's
 * lists, followed by a FINDDEVICE broadcast; the end of the scan period sends SCANSTOP. Connecting
 * opens a GATT link whose callback discovers the UART service, enables notifications on its TX
 * characteristic and then broadcasts CANSENDATA. After that, writeRXCharacteristic sends frames
 * and each notification is rebroadcast as AVAILABLE with its bytes. initialize must run before any
 * scan or connect, because those use the adapter it stores.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * Scans for the lights, connects to one over the UART service and passes frames both ways. The
 * screens talk to it through the local broadcasts named in the actions below.
 */
public class CiroLightServiceDemo extends Service {
    /**
     * The phone writes frames to the RX characteristic and receives the light's replies as
     * notifications from TX; both sit under this service.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Client Characteristic Configuration descriptor, the standard descriptor that switches
     * notifications on for a characteristic.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    //扫描时长10秒
    private static final long SCAN_PERIOD = 10000;

    /**
     * Shared app object holding the found-device lists and mstate, which the screens read as well.
     */
    private myaplication mainapp = myaplication.getInstance();
    private final IBinder mBinder = new LocalBinder();
    /**
     * Main-looper handler: the scan timeout runs on it and every list update is posted to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothGatt mBluetoothGatt = null;

    public boolean scanning = false;
    /**
     * When false, onScanResult drops every result before parsing it, so nothing reaches the lists.
     */
    public boolean iscansearchdevice = true;
    /**
     * Device of the most recent connect; each connect replaces it.
     */
    public BluetoothDevice device = null;

    /**
     * Handed to clients in the same process so they can call this service's methods directly.
     */
    public class LocalBinder extends Binder {
        public CiroLightServiceDemo getService() {
            return CiroLightServiceDemo.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returns false when the phone has no Bluetooth adapter; in that case the receiver stays
     * unregistered and no scan starts.
     */
    public boolean initialize() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConnect");
        filter.addAction("BlueToothDisConnect");
        // Registered only when an adapter exists; close unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        StartScanDevices();
        return true;
    }

    public void StartScanDevices() {
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        // Without an enabled adapter there is no scanner; the screen rescans when it returns.
        if (scanner == null) {
            return;
        }
        scanning = true;
        // Cancelling the pending timeout first means a call made during a scan gets a fresh full
        // ten seconds instead of stopping at the earlier deadline.
        mHandler.removeCallbacks(mScanPeriodEnd);
        mHandler.postDelayed(mScanPeriodEnd, SCAN_PERIOD);
        scanner.startScan(mScanCallback);
    }

    public void StopScanDevices() {
        mHandler.removeCallbacks(mScanPeriodEnd);
        scanning = false;
        // The adapter is null when initialize failed, and the scanner is null when Bluetooth is
        // off; in either case only the flag and the timer are reset.
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * Fires SCAN_PERIOD after the latest StartScanDevices. StopScanDevices also cancels it, so a
     * stop requested by hand sends no SCANSTOP.
     */
    private final Runnable mScanPeriodEnd = new Runnable() {
        @Override
        public void run() {
            StopScanDevices();
            Tool.broadcastUpdate(CiroLightServiceDemo.this, "SCANSTOP");
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!iscansearchdevice) {
                return;
            }
            final DeviceInfo info = new DeviceInfo();
            info.devicemac = result.getDevice().getAddress();
            // A device with no advertised name keeps DeviceInfo's default name.
            if (result.getDevice().getName() != null) {
                info.devicename = result.getDevice().getName();
            }
            info.devicerssi = result.getRssi();
            // A result without a scan record counts as not a light.
            final boolean islight = ReadLightData(result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), info);
            // The adapter of the device list reads these lists on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Keyed by MAC address: a device that advertises again is ignored with no
                    // broadcast, so its first RSSI and data are the ones kept.
                    for (DeviceInfo d : mainapp.Searchfordevices) {
                        if (d.devicemac.equals(info.devicemac)) {
                            return;
                        }
                    }
                    mainapp.Searchfordevices.add(info);
                    // Searchfordevices holds every device seen; Mydevices holds only lights whose
                    // product number Tool accepts.
                    if (islight && Tool.IsMyProduct(info.productnumber)) {
                        mainapp.Mydevices.add(info);
                    }
                    Tool.broadcastUpdate(CiroLightServiceDemo.this, "FINDDEVICE");
                }
            });
        }
    };

    /**
     * Finds the manufacturer data (AD type 0xFF) of a light: head1, head2, product number high and
     * low, firmware version and demo flag. Returns false when the advertisement has none.
     */
    static boolean ReadLightData(byte[] record, DeviceInfo info) {
        int i = 0;
        // Walks the AD structures, each a length byte followed by that many bytes of type and
        // data; i always points at a length byte and advances by len + 1.
        while (record != null && i + 1 < record.length) {
            int len = Tool.GetInt(record[i]);
            // A zero length ends the data, and a structure whose last index i + len would fall
            // outside the array is not read.
            if (len == 0 || i + len >= record.length) {
                break;
            }
            // len >= 7 keeps indices i+1 to i+7 inside this structure. Example: {7, 0xFF, head1,
            // head2, 0, 1, 3, 0} gives product number 0*256+1 = 1, firmware version 3, not a demo.
            if (len >= 7 && Tool.GetInt(record[i + 1]) == 0xFF && Tool.GetInt(record[i + 2]) == General.head1
                    && Tool.GetInt(record[i + 3]) == General.head2) {
                // Big-endian: the bytes 0x01, 0x2C give 1*256 + 44 = 300.
                info.productnumber = Tool.GetInt(record[i + 4]) * 256 + Tool.GetInt(record[i + 5]);
                info.productcodeversion = Tool.GetInt(record[i + 6]);
                info.isdemo = Tool.GetInt(record[i + 7]) == 1;
                // Stops at the first matching structure; any later one is not read.
                return true;
            }
            i += len + 1;
        }
        return false;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BlueToothConnect".equals(intent.getAction())) {
                // The address comes from the stringname extra of the connect broadcast; an address
                // that is not a valid MAC makes getRemoteDevice throw.
                connect(intent.getStringExtra("stringname"));
            } else if ("BlueToothDisConnect".equals(intent.getAction())) {
                disconnect();
            }
        }
    };

    void connect(String address) {
        // Any earlier GATT client is closed first so only one link is held; autoConnect false
        // makes this a direct, single attempt.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 20 marks connected and 21 disconnected in the shared state; the screen tests
                // assert these two values.
                mainapp.mstate = 20;
                Tool.broadcastUpdate(CiroLightServiceDemo.this, "CONNECTED");
                // Services are discovered only once the link is up; notifications are enabled when
                // discovery finishes.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mainapp.mstate = 21;
                gatt.close();
                // The field is cleared only when it still holds this client, so a late disconnect
                // from a replaced link leaves the newer link alone.
                if (gatt == mBluetoothGatt) {
                    mBluetoothGatt = null;
                }
                Tool.broadcastUpdate(CiroLightServiceDemo.this, "DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(RX_SERVICE_UUID);
            // On failure, or when the UART service is absent, nothing is enabled and CANSENDATA is
            // never sent.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                return;
            }
            BluetoothGattCharacteristic tx = service.getCharacteristic(TX_CHAR_UUID);
            // Notifications need both the local switch and the descriptor write to the light; the
            // result of the write arrives in onDescriptorWrite.
            gatt.setCharacteristicNotification(tx, true);
            BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid())) {
                // Only after this broadcast is the link ready to carry frames in both directions.
                Tool.broadcastUpdate(CiroLightServiceDemo.this, "CANSENDATA");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification's bytes are forwarded unchanged; no joining or checking happens
            // here.
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                Intent intent = new Intent("AVAILABLE");
                intent.putExtra("EXTRA_DATA", characteristic.getValue());
                LocalBroadcastManager.getInstance(CiroLightServiceDemo.this).sendBroadcast(intent);
            }
        }
    };

    public void writeRXCharacteristic(byte[] value) {
        // The field is read once so the null check and the write use the same client, even if a
        // disconnect clears mBluetoothGatt in between.
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(RX_SERVICE_UUID);
        // Does nothing when there is no link or discovery has not found the service; the outcome
        // of the write is not reported back.
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic rx = service.getCharacteristic(RX_CHAR_UUID);
        rx.setValue(value);
        gatt.writeCharacteristic(rx);
    }

    /**
     * Only asks for the disconnect; onConnectionStateChange then closes the client, clears it and
     * broadcasts DISCONNECTED.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Stops the scan, closes the link without waiting for a disconnect callback, and removes the
     * broadcast receiver.
     */
    public void close() {
        StopScanDevices();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
