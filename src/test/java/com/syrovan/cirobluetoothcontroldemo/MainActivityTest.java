package com.syrovan.cirobluetoothcontroldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.syrovan.cirobluetoothcontroldemo.About.About;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DataSaveAndGet;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.C2145.C2145;
import com.syrovan.cirobluetoothcontroldemo.stubs.AppHost;
import com.syrovan.cirobluetoothcontroldemo.stubs.StandInLight;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application under test, used for its bound service connections and its system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startBindsTheServiceScansAndAnimates() throws Exception {
        MainActivity main = Phone.startMain().get();
        assertTrue(Phone.service().iscansearchdevice);
        ImageView picture = main.findViewById(R.id.iv_scanpicture);
        Set<Integer> frames = new HashSet<>();
        // Set.add is true only for a drawable not seen before, so the condition holds when the
        // third distinct frame first appears; the animation must show three different pictures
        // within five seconds.
        AppHost.runUntil(() -> frames.add(shadowOf(picture.getDrawable()).getCreatedFromResId()) && frames.size() == 3, 5000);
        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    @Test
    public void aDeniedPermissionClosesTheScreenWithoutTheService() throws Exception {
        AppHost.preparePhone();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Answers the screen's own permission request with the exact list it asked for.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // A new int array starts at zero, which is PERMISSION_GRANTED, so only the second
        // permission is refused.
        results[1] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(1, asked, results);
        assertTrue(main.isFinishing());
        // A refused permission closes the screen without binding the service.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // As on a phone, unbinding a connection that was never bound throws.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // Destroy must not unbind here, or the throw switched on above fails the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void bluetoothOffAsksToEnableIt() throws Exception {
        AppHost.preparePhone();
        AppHost.grantPermissions();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the adapter switched off, the screen starts the system's enable-Bluetooth request
        // for a result.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void gpsTipRemembersDontRemind() throws Exception {
        AppHost.preparePhone();
        AppHost.grantPermissions();
        // GPS off makes the start screen show its GPS tip dialog.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = Phone.dialog(R.id.cb_gpsnoremind);
        ((CheckBox) tip.findViewById(R.id.cb_gpsnoremind)).setChecked(true);
        tip.findViewById(R.id.btgpsdialogcancel).performClick();
        // The don't-remind box is saved under isnomoreremind in the cirobluetoothcontrol
        // preferences file.
        assertTrue(DataSaveAndGet.GetbooleanData(main, "cirobluetoothcontrol", "isnomoreremind", false));
        assertNull(Phone.dialog(R.id.cb_gpsnoremind));
        // A second start reads that flag and shows no tip.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Phone.dialog(R.id.cb_gpsnoremind));
    }

    @Test
    public void listShowsEachLightOnceAndNoOtherDevice() throws Exception {
        MainActivity main = Phone.startMain().get();
        StandInLight trunk = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        StandInLight latitude = new StandInLight("Latitude", "C0:FF:EE:00:00:06", 6, 2, true, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A flags structure followed by a five-byte manufacturer structure: too short for
        // ReadLightData's len >= 7 check, so the device enters Searchfordevices but not the light
        // list.
        StandInLight.advertise(adapter.getRemoteDevice("C0:FF:EE:00:00:99"), new byte[] {2, 0x01, 0x06, 5, (byte) 0xFF, 0x4C, 0x00, 1, 2});
        trunk.advertise();
        latitude.advertise();
        // The first light advertises twice but is kept once, giving three devices seen and two
        // lights listed.
        trunk.advertise();
        ListView list = main.findViewById(R.id.lv_products);
        AppHost.runUntil(() -> myaplication.getInstance().Searchfordevices.size() == 3, 5000);
        assertEquals(2, list.getChildCount());
        assertEquals("Trunk Light", ((TextView) list.getChildAt(0).findViewById(R.id.tv_productname)).getText());
        // A demo light's name gets the (Demo) suffix, and its product gets its own image.
        assertEquals("Latitude(Demo)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_productname)).getText());
        assertEquals(R.mipmap.c1684, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_productimage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noLightByTheEndOfTheScanShowsTheTip() throws Exception {
        MainActivity main = Phone.startMain().get();
        // The scan ends by itself after SCAN_PERIOD; with no light found, the tip text shows and
        // the animation is hidden.
        AppHost.runUntil(() -> !Phone.service().scanning, 10000);
        assertEquals(main.getString(R.string.scannodevicetip), ((TextView) main.findViewById(R.id.tv_scantip)).getText());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_scanpicture).getVisibility());
    }

    @Test
    public void rescanClearsTheListAndAcceptsResultsAfterThePause() throws Exception {
        ActivityController<MainActivity> controller = Phone.startMain();
        MainActivity main = controller.get();
        StandInLight trunk = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        trunk.advertise();
        ListView list = main.findViewById(R.id.lv_products);
        AppHost.runUntil(() -> list.getChildCount() == 1, 5000);

        // Search empties Mydevices and starts a new scan.
        Phone.click(main.getWindow().getDecorView(), main.getString(R.string.Search));
        assertEquals(0, myaplication.getInstance().Mydevices.size());
        assertTrue(Phone.service().scanning);
        // An advertisement right after the rescan is not listed; the same light appears again only
        // after iscansearchdevice turns true.
        trunk.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        AppHost.runUntil(() -> Phone.service().iscansearchdevice, 3000);
        trunk.advertise();
        AppHost.runUntil(() -> list.getChildCount() == 1, 5000);

        // Pausing and resuming the screen also empties Mydevices and restarts both scanning and
        // result intake.
        controller.pause().resume();
        assertEquals(0, myaplication.getInstance().Mydevices.size());
        AppHost.runUntil(() -> Phone.service().iscansearchdevice && Phone.service().scanning, 3000);
        trunk.advertise();
        AppHost.runUntil(() -> list.getChildCount() == 1, 5000);
    }

    @Test
    public void onlyListedProductNumbersOpenTheLightScreen() throws Exception {
        ActivityController<MainActivity> main = Phone.startMain();
        StandInLight unlisted = new StandInLight("Light 8", "C0:FF:EE:00:00:08", 8, 1, false, null);
        unlisted.advertise();
        ListView list = main.get().findViewById(R.id.lv_products);
        AppHost.runUntil(() -> list.getChildCount() == 1, 5000);
        // Product number 8 is listed, but tapping it opens no screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        StandInLight trunk = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        trunk.advertise();
        AppHost.runUntil(() -> list.getChildCount() == 2, 5000);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Product 1 opens C2145, and the tapped device is stored as WillConnectDevice for that
        // screen to connect to.
        assertEquals(C2145.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("C0:FF:EE:00:00:01", myaplication.getInstance().WillConnectDevice.devicemac);
    }

    @Test
    public void updateCheckSavesTheDemoPasswordAndOpensTheStore() throws Exception {
        MainActivity main = Phone.startMain().get();
        // An earlier test's screen may still open its own dialog when its check ends late.
        Dialog[] tip = new Dialog[1];
        AppHost.runUntil(() -> (tip[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == main).findFirst().orElse(null)) != null, 10000);
        // The check finds an update and stores light2026 as the demo password, replacing the ciro
        // that GetStringData would otherwise return as its default.
        assertEquals(main.getString(R.string.HaveUpdate), ((TextView) tip[0].findViewById(R.id.tv_tipdialog1content)).getText());
        assertEquals("light2026", DataSaveAndGet.GetStringData(main, "CiroLight", "DemoPassword", "ciro"));
        tip[0].findViewById(R.id.bt_tipdialog1ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Confirming opens this app's page through a market URI.
        assertEquals("market://details?id=com.syrovan.cirobluetoothcontroldemo", store.getDataString());
    }

    @Test
    public void inAppUpdateFindsNoPlayStoreAndOffersNothing() throws Exception {
        MainActivity main = Phone.startMain().get();
        // Without a working update service the update-info task fails, and no update flow is
        // started for a result.
        Task<AppUpdateInfo> check = main.mAppUpdateManager.getAppUpdateInfo();
        AppHost.runUntil(check::isComplete, 10000);
        assertFalse(check.isSuccessful());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aboutShowsThePhoneAndSendsItsIntents() throws Exception {
        MainActivity main = Phone.startMain().get();
        Phone.click(main.getWindow().getDecorView(), main.getString(R.string.about));
        About about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = about.getWindow().getDecorView();
        // The About screen shows version V1.0 together with the phone's Android release and model.
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_aboutversionvalue)).getText());
        TextView system = about.findViewById(R.id.tv_about_androidversion);
        assertTrue(system.getText().toString().endsWith("Android " + Build.VERSION.RELEASE));
        assertTrue(((TextView) about.findViewById(R.id.tv_about_model)).getText().toString().endsWith(Build.MODEL));
        assertEquals(0xFFA0A000, system.getCurrentTextColor());

        // On About, the two website buttons open product pages, the email button opens a chooser,
        // and suggestion opens another chooser.
        Phone.click(screen, about.getString(R.string.website2));
        assertEquals("https://partnerbrand.example/pages/product", shadowOf(about).getNextStartedActivity().getDataString());
        Phone.click(screen, about.getString(R.string.website1));
        assertEquals("https://lightmaker.example/pages/product", shadowOf(about).getNextStartedActivity().getDataString());
        Phone.click(screen, about.getString(R.string.email));
        // The email intent sits inside the chooser under EXTRA_INTENT, with the address in
        // EXTRA_EMAIL.
        Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@lightmaker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Phone.click(screen, about.getString(R.string.suggestion));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        Phone.click(screen, about.getString(R.string.Back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void webButtonsOpenTheTwoSites() throws Exception {
        MainActivity main = Phone.startMain().get();
        Phone.click(main.getWindow().getDecorView(), main.getString(R.string.website1));
        // On the start screen the same buttons open the two sites' root addresses instead of
        // product pages.
        assertEquals("https://lightmaker.example", shadowOf(main).getNextStartedActivity().getDataString());
        Phone.click(main.getWindow().getDecorView(), main.getString(R.string.website2));
        assertEquals("https://partnerbrand.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        MainActivity main = Phone.startMain().get();
        // The first back press shows the exit dialog; cancel keeps the screen open, and only ok
        // finishes it.
        main.onBackPressed();
        Phone.dialog(R.id.btdialog7cancel).findViewById(R.id.btdialog7cancel).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        View exit = Phone.dialog(R.id.btdialog7ok);
        assertEquals(main.getString(R.string.popup_message), ((TextView) exit.findViewById(R.id.tvdialog7tip)).getText());
        exit.findViewById(R.id.btdialog7ok).performClick();
        assertTrue(main.isFinishing());
    }
}
