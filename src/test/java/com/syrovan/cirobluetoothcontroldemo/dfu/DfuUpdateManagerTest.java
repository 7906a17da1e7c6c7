/*
 * Checks DfuUpdateManager against the update server that AppHost.preparePhone starts: the offer
 * dialog, the download, the start of DfuServiceDemo with the device and file, and the progress
 * dialog fed by DFU broadcasts. Each test makes a manager for the light's device, a product name
 * and a running version, and calls checkUpdate with a completion callback. It then presses the
 * dialog buttons it finds through Phone.dialog. The cancel and no-update tests pump the looper for
 * two seconds to show that nothing is started or shown later.
 */
package com.syrovan.cirobluetoothcontroldemo.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrovan.cirobluetoothcontroldemo.Phone;
import com.syrovan.cirobluetoothcontroldemo.R;
import com.syrovan.cirobluetoothcontroldemo.stubs.AppHost;
import com.syrovan.cirobluetoothcontroldemo.stubs.StandInLight;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.dfu.DfuBaseService;

@RunWith(RobolectricTestRunner.class)
public class DfuUpdateManagerTest {
    private Activity screen;
    private StandInLight light;

    @Before
    public void setUp() throws Exception {
        AppHost.preparePhone();
        AppHost.grantPermissions();
        // Only the light's device is used, for its address and name; the light is never advertised
        // or connected here.
        light = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        // A plain Activity is enough, since the manager only needs a context to show its dialogs
        // on.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void downloadsTheFirmwareStartsDfuAndShowsItsProgress() throws Exception {
        boolean[] finished = new boolean[1];
        // Normal firmware 4 running: the demo firmware 4 is a change, so it is offered.
        new DfuUpdateManager(screen, light.device, "C1", 4, true).checkUpdate(() -> finished[0] = true);
        // Waits for the offer dialog, found by its OK button's id, then presses that button to
        // start the download.
        AppHost.runUntil(() -> Phone.dialog(R.id.bt_tipdialog1ok) != null, 10000);
        Phone.dialog(R.id.bt_tipdialog1ok).findViewById(R.id.bt_tipdialog1ok).performClick();

        // Robolectric records the service start without running DfuServiceDemo, so only the
        // intent's extras are checked.
        Intent dfu = Phone.startedService(DfuServiceDemo.class);
        assertEquals("C0:FF:EE:00:00:01", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals("Trunk Light", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_NAME));
        // The file handed to DFU must match the zip that the update server serves from
        // stubs/server, byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/CiroLight/C1Demo/C1 Demo.zip")),
                Files.readAllBytes(Paths.get(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));

        // Sends the DFU library's progress broadcast for this device at 42 percent.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "C0:FF:EE:00:00:01").putExtra(DfuBaseService.EXTRA_DATA, 42));
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = Phone.dialog(R.id.pb_tipdialog2).findViewById(R.id.tv_tipdialog2tip);
        assertEquals(screen.getString(R.string.updating) + "42%", tip.getText());
        assertEquals(42, ((ProgressBar) Phone.dialog(R.id.pb_tipdialog2).findViewById(R.id.pb_tipdialog2)).getProgress());
        // Pressing the progress dialog's button must run the completion callback.
        Phone.dialog(R.id.pb_tipdialog2).findViewById(R.id.bt_tipdialog2).performClick();
        assertTrue(finished[0]);
    }

    @Test
    public void cancellingTheDownloadStartsNoUpdate() throws Exception {
        boolean[] finished = new boolean[1];
        new DfuUpdateManager(screen, light.device, "C1", 3, false).checkUpdate(() -> finished[0] = true);
        AppHost.runUntil(() -> Phone.dialog(R.id.bt_tipdialog1ok) != null, 10000);
        Phone.dialog(R.id.bt_tipdialog1ok).findViewById(R.id.bt_tipdialog1ok).performClick();
        // The progress dialog's button is pressed straight after OK, and the completion callback
        // must still run.
        Phone.dialog(R.id.bt_tipdialog2).findViewById(R.id.bt_tipdialog2).performClick();
        assertTrue(finished[0]);
        // runUntil pumps the looper for 2 seconds here: the condition turns true after 2 s, well
        // within the 5 s limit.
        long end = System.currentTimeMillis() + 2000;
        AppHost.runUntil(() -> System.currentTimeMillis() > end, 5000);
        // Null means that no service at all was started, DfuServiceDemo included.
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
    }

    @Test
    public void aCheckWithNothingNewerOrNoAnswerEndsWithNoDialog() throws Exception {
        // Two checks run together, C1 at version 4 without the flag and product C99 at version 3,
        // and neither may open the offer or progress dialog within the two seconds pumped below.
        new DfuUpdateManager(screen, light.device, "C1", 4, false).checkUpdate(() -> { });
        new DfuUpdateManager(screen, light.device, "C99", 3, false).checkUpdate(() -> { });
        long end = System.currentTimeMillis() + 2000;
        AppHost.runUntil(() -> System.currentTimeMillis() > end, 5000);
        assertNull(Phone.dialog(R.id.bt_tipdialog1ok));
        assertNull(Phone.dialog(R.id.bt_tipdialog2));
    }
}
