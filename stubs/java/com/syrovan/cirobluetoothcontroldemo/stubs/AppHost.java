// Stand-in for the phone that hosts the app: it does Android's part and no more. It grants the
// runtime permissions, switches Bluetooth and location on, lets bindService reach the real
// CiroLightServiceDemo, starts the update server and two stand-in lights, launches MainActivity,
// prints the rows the device list shows and saves a PNG of the screen as target/AppHost.png.
// Run it with: mvn -q test -Dtest=AppHost
package com.syrovan.cirobluetoothcontroldemo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.CiroLightServiceDemo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.MainActivity;
import com.syrovan.cirobluetoothcontroldemo.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Bluetooth and location on, and bindService handing out the real light service. */
    public static void preparePhone() throws Exception {
        UpdateServer.start();
        // Each run is a new app process; the libraries' static receivers would outlive it.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DfuServiceListenerHelper.class, "mProgressBroadcastReceiver", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CiroLightServiceDemo service = Robolectric.buildService(CiroLightServiceDemo.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CiroLightServiceDemo.class), service.onBind(null));
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** Runs the main looper, its clock a little ahead of real time, until done holds. */
    public static void runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper clock 20 ms but sleeps only 10 ms, unlike a real phone. A
            // posted 2 s delay therefore runs after about 1 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        preparePhone();
        grantPermissions();
        StandInLight trunk = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        StandInLight latitude = new StandInLight("Latitude", "C0:FF:EE:00:00:06", 6, 2, true, "2468");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        myaplication mainapp = myaplication.getInstance();
        runUntil(() -> mainapp.mCiroLightServiceDemo != null && mainapp.mCiroLightServiceDemo.scanning, 5000);
        trunk.advertise();
        latitude.advertise();
        ListView list = activity.findViewById(R.id.lv_products);
        runUntil(() -> list.getChildCount() == 2, 5000);

        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + i + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_productname)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/AppHost.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/AppHost.png");
        controller.pause().stop().destroy();
    }
}
