// Stand-in for a Bluetooth LE tail light: the device is not rebuilt here. It plays the light's part
// over Robolectric's Bluetooth shadows: it advertises to the app's scan callbacks, offers the UART
// service when the app connects, and answers the frames written to RX as TX notifications.
package com.syrovan.cirobluetoothcontroldemo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.CiroLightServiceDemo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInLight {
    public final BluetoothDevice device;
    /** Every frame the app wrote to RX, in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final int productnumber;
    private final int version;
    private final boolean demo;
    private final String password;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private int demoindex = 0;
    private int pause = 0;
    private int turncolor;
    private final int voltage = 125;

    public StandInLight(String name, String address, int productnumber, int version, boolean demo, String password) {
        this.productnumber = productnumber;
        this.version = version;
        this.demo = demo;
        this.password = password;
        turncolor = Tool.IsTwoColorProduct(productnumber) ? 0 : 255;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(g -> radio.post(() -> accept(g)));
    }

    /** Sends one advertisement: flags, then the manufacturer data of a light. */
    public void advertise() {
        advertise(device, new byte[] {2, 0x01, 0x06, 7, (byte) 0xFF, 0x14, 0x41,
                (byte) (productnumber >> 8), (byte) productnumber, (byte) version, (byte) (demo ? 1 : 0)});
    }

    /** Hands an advertisement of the device to every scan callback the app has registered. */
    public static void advertise(BluetoothDevice device, byte[] record) {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = shadowOf(g);
        if (shadow.isClosed()) {
            return;
        }
        BluetoothGattService uart = new BluetoothGattService(CiroLightServiceDemo.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(CiroLightServiceDemo.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(CiroLightServiceDemo.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CiroLightServiceDemo.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(tx);
        gatt = g;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                if (CiroLightServiceDemo.RX_CHAR_UUID.equals(characteristic.getUuid())) {
                    byte[] frame = characteristic.getValue().clone();
                    received.add(frame);
                    final byte[] reply = answer(frame);
                    if (reply != null) {
                        radio.post(() -> notifyApp(reply));
                    }
                }
            }
        });
        shadow.notifyConnection(device.getAddress());
    }

    /** Sends bytes to the app as one TX notification, while the app is connected. */
    public void notifyApp(byte[] bytes) {
        if (gatt != null && shadowOf(gatt).isConnected()) {
            tx.setValue(bytes);
            app.onCharacteristicChanged(gatt, tx, bytes);
        }
    }

    private byte[] answer(byte[] frame) {
        if (frame.length < 6 || frame[0] != 0x14 || frame[1] != 0x41) {
            return null;
        }
        int cmd = Tool.GetInt(frame[5]);
        int arg = frame.length > 6 ? Tool.GetInt(frame[6]) : 0;
        switch (cmd) {
            case 0xF0:
                return password == null ? reply(0xF3) : reply(0xF2, withLength(password));
            case 0xF1:
                return reply(0xF3);
            case 0xF8:
                return reply(0xF8, withLength(password == null ? "" : password));
            case 0x09:
                return reply(0x09, version, voltage >> 8, voltage & 0xFF, 0, 3, 3, 10, 1, 3, 3, 0, 4);
            case 0x07:
                return reply(0x07, 0, demoindex, pause, turncolor);
            case 0x0A:
                return reply(0x0A, voltage >> 8, voltage & 0xFF);
            case 0x06:
                demoindex = arg;
                return null;
            case 0x08:
                pause = arg;
                return null;
            case 0x0B:
                turncolor = arg;
                return null;
            default:
                return null;
        }
    }

    private static int[] withLength(String text) {
        int[] bytes = new int[text.length() + 1];
        bytes[0] = text.length();
        for (int i = 0; i < text.length(); i++) {
            bytes[i + 1] = text.charAt(i);
        }
        return bytes;
    }

    private byte[] reply(int cmd, int... payload) {
        byte[] frame = new byte[6 + payload.length];
        frame[0] = 0x14;
        frame[1] = 0x41;
        frame[2] = (byte) (3 + payload.length);
        frame[3] = (byte) (productnumber >> 8);
        frame[4] = (byte) productnumber;
        frame[5] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) {
            frame[6 + i] = (byte) payload[i];
        }
        return frame;
    }
}
