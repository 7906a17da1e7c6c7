package com.syrovan.cirobluetoothcontroldemo.C2145;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DataSaveAndGet;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.Dialog10;
import com.syrovan.cirobluetoothcontroldemo.FileTool;
import com.syrovan.cirobluetoothcontroldemo.MainActivity;
import com.syrovan.cirobluetoothcontroldemo.Phone;
import com.syrovan.cirobluetoothcontroldemo.R;
import com.syrovan.cirobluetoothcontroldemo.ReSpinner;
import com.syrovan.cirobluetoothcontroldemo.dfu.DfuServiceDemo;
import com.syrovan.cirobluetoothcontroldemo.stubs.AppHost;
import com.syrovan.cirobluetoothcontroldemo.stubs.StandInLight;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import no.nordicsemi.android.dfu.DfuBaseService;

@RunWith(RobolectricTestRunner.class)
public class C2145Test {
    /**
     * The phone ID as bytes, computed through Tool the same way the app builds the ID it sends.
     */
    private byte[] phoneId() {
        return Tool.GetDeivceIDForByte(Tool.GetDeivceID(RuntimeEnvironment.getApplication()));
    }

    /**
     * Drops the seven header bytes of a sent frame, leaving its payload.
     */
    private static byte[] payload(byte[] frame) {
        return Arrays.copyOfRange(frame, 7, frame.length);
    }

    @Test
    public void pairsThenReadsStateAndDemosIntoTheList() throws Exception {
        StandInLight light = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, true, null);
        C2145 screen = Phone.paired(light).get();
        assertEquals(20, myaplication.getInstance().mstate);
        // The first frame is 0xF0 carrying the phone ID, the second is 0x09, and one 0x07 frame
        // follows.
        assertEquals(0xF0, light.received.get(0)[5] & 0xFF);
        assertArrayEquals(phoneId(), payload(light.received.get(0)));
        assertEquals(0x09, light.received.get(1)[5] & 0xFF);
        assertEquals(1, Phone.frames(light, 0x07).size());
        ListView demos = screen.findViewById(R.id.lv_demo);
        assertEquals(View.VISIBLE, demos.getVisibility());
        // This light lists six demos, and the first one is the complete demo.
        assertEquals(6, demos.getAdapter().getCount());
        assertEquals(screen.getString(R.string.COMPLETEDEMO), ((TextView) demos.getChildAt(0).findViewById(R.id.tv_demoname)).getText());
    }

    @Test
    public void passwordDialogChecksThePasswordThenBinds() throws Exception {
        StandInLight light = new StandInLight("Latitude", "C0:FF:EE:00:00:06", 6, 2, false, "2468");
        ActivityController<C2145> controller = Phone.open(Phone.startMain(), light);
        // A light with a password: its dialog must appear within ten seconds of opening the
        // screen.
        AppHost.runUntil(() -> Phone.dialog(R.id.et_dialogeditText) != null, 10000);
        View dialog = Phone.dialog(R.id.et_dialogeditText);
        ((EditText) dialog.findViewById(R.id.et_dialogeditText)).setText("1357");
        dialog.findViewById(R.id.bt_dialog1ok).performClick();
        // A wrong password keeps the dialog open and changes its title to the error text.
        assertEquals(controller.get().getString(R.string.passworderror), ((TextView) dialog.findViewById(R.id.tv_dialog1tittle)).getText());
        ((EditText) dialog.findViewById(R.id.et_dialogeditText)).setText("2468");
        dialog.findViewById(R.id.bt_dialog1ok).performClick();
        ListView demos = controller.get().findViewById(R.id.lv_demo);
        AppHost.runUntil(() -> demos.getChildCount() > 0, 5000);
        // After the right password, the phone ID goes out in a 0xF1 frame.
        assertArrayEquals(phoneId(), payload(Phone.frames(light, 0xF1).get(0)));
    }

    @Test
    public void cancellingThePasswordDisconnectsAndCloses() throws Exception {
        StandInLight light = new StandInLight("Latitude", "C0:FF:EE:00:00:06", 6, 2, false, "2468");
        ActivityController<C2145> controller = Phone.open(Phone.startMain(), light);
        AppHost.runUntil(() -> Phone.dialog(R.id.et_dialogeditText) != null, 10000);
        Phone.dialog(R.id.et_dialogeditText).findViewById(R.id.bt_dialog1cancel).performClick();
        AppHost.runUntil(() -> controller.get().isFinishing(), 5000);
        assertEquals(21, myaplication.getInstance().mstate);
    }

    @Test
    public void noConnectionInTenSecondsClosesTheScreen() throws Exception {
        ActivityController<MainActivity> main = Phone.startMain();
        // An eight-byte manufacturer structure: length 7, type 0xFF, two header bytes, product
        // number 0*256+1 = 1, version 3, not a demo. The test relies on the connection to this
        // address never completing.
        StandInLight.advertise(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:77"),
                new byte[] {7, (byte) 0xFF, 0x14, 0x41, 0, 1, 3, 0});
        ListView list = main.get().findViewById(R.id.lv_products);
        AppHost.runUntil(() -> list.getChildCount() == 1, 5000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        C2145 screen = Robolectric.buildActivity(C2145.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // Fifteen seconds covers the ten-second connect limit with room to spare.
        AppHost.runUntil(() -> screen.isFinishing(), 15000);
        assertEquals(21, myaplication.getInstance().mstate);
    }

    @Test
    public void aScreenLeftBeforeItsDelayedConnectNeverConnects() throws Exception {
        ActivityController<MainActivity> main = Phone.startMain();
        StandInLight light = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        // Two ways of leaving early: a back press on one screen, and a full destroy of a second
        // screen.
        Phone.open(main, light).get().onBackPressed();
        Phone.open(main, light).pause().stop().destroy();
        // A full second is allowed to pass before checking that nothing was sent, that the state
        // is disconnected and that no Dialog10 was shown.
        long end = System.currentTimeMillis() + 1000;
        AppHost.runUntil(() -> System.currentTimeMillis() > end, 3000);
        assertEquals(21, myaplication.getInstance().mstate);
        assertTrue(light.received.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof Dialog10));
    }

    @Test
    public void demosPlayPauseExplainAndTurnColour() throws Exception {
        StandInLight light = new StandInLight("C2160", "C0:FF:EE:00:00:04", 4, 5, true, null);
        ActivityController<C2145> controller = Phone.paired(light);
        C2145 screen = controller.get();
        ListView demos = screen.findViewById(R.id.lv_demo);
        // Tapping the fourth demo sends a 0x06 frame whose byte 6 is its index 3, and then turns
        // its name green.
        demos.performItemClick(demos.getChildAt(3), 3, 3);
        assertArrayEquals(new byte[] {3}, Arrays.copyOfRange(Phone.frames(light, 0x06).get(0), 6, 7));
        // Runs pending main-thread work before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, ((TextView) demos.getChildAt(3).findViewById(R.id.tv_demoname)).getCurrentTextColor());

        demos.getChildAt(3).findViewById(R.id.ib_explain).performClick();
        View explain = Phone.dialog(R.id.ExplainDialogTip);
        assertEquals(screen.getString(R.string.Explain4), ((TextView) explain.findViewById(R.id.ExplainDialogTip)).getText());
        explain.findViewById(R.id.ExplainDialogok).performClick();

        Button pause = screen.findViewById(R.id.bt_c2145_startdemo);
        // While a demo plays, the button reads stop; pressing it sends 0x08 with byte 6 set to 1
        // and switches the text to start.
        assertEquals(screen.getString(R.string.stop), pause.getText());
        pause.performClick();
        assertEquals(screen.getString(R.string.start), pause.getText());
        assertEquals(1, Phone.frames(light, 0x08).get(0)[6]);

        ReSpinner colour = screen.findViewById(R.id.sp_c2145turncolor);
        assertEquals(View.VISIBLE, colour.getVisibility());
        // A down and up touch come before setSelection, as with a user's tap; the 0x0B frame then
        // carries index 1.
        colour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        colour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        colour.setSelection(1);
        AppHost.runUntil(() -> !Phone.frames(light, 0x0B).isEmpty(), 2000);
        assertEquals(1, Phone.frames(light, 0x0B).get(0)[6]);

        TextView title = screen.findViewById(R.id.tv_c2145title);
        // The title must show 125 within five seconds of pairing.
        AppHost.runUntil(() -> "125".contentEquals(title.getText()), 5000);

        controller.pause().stop().destroy();
        // The first 100 ms let any send already under way finish; after that the count of 0x0A
        // frames must stay the same for 1.5 seconds, so polling ends with the screen.
        Thread.sleep(100);
        int polls = Phone.frames(light, 0x0A).size();
        Thread.sleep(1500);
        assertEquals(polls, Phone.frames(light, 0x0A).size());
    }

    @Test
    public void repliesAreJoinedAcrossNotificationsAndBadHeadersDropped() throws Exception {
        StandInLight light = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        Phone.paired(light);
        // An 18-byte reply split after seven bytes into two notifications; the screen must join
        // them before a second 0x07 frame goes out.
        byte[] state = {0x14, 0x41, 15, 0, 1, 0x09, 3, 0, 125, 0, 3, 3, 10, 1, 3, 3, 0, 4};
        light.notifyApp(Arrays.copyOfRange(state, 0, 7));
        light.notifyApp(Arrays.copyOfRange(state, 7, state.length));
        AppHost.runUntil(() -> Phone.frames(light, 0x07).size() == 2, 3000);
        // A copy with its second header byte changed must be dropped, so only the good copy after
        // it brings the count to three.
        byte[] bad = state.clone();
        bad[1] = 0x42;
        light.notifyApp(bad);
        light.notifyApp(state);
        AppHost.runUntil(() -> Phone.frames(light, 0x07).size() == 3, 3000);
        // Draining the looper then shows that no fourth frame comes from the bad copy.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Phone.frames(light, 0x07).size());
    }

    @Test
    public void settingsSwitchBetweenDemoAndNormalFirmware() throws Exception {
        StandInLight light = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, false, null);
        C2145 screen = Phone.paired(light).get();
        // Waits until the update check has stored the demo password, which the first menu item
        // needs.
        AppHost.runUntil(() -> DataSaveAndGet.GetStringData(screen, "CiroLight", "DemoPassword", null) != null, 10000);
        // Menu item 0 loads the demo firmware file and item 1 the normal one, both taken from the
        // download folder.
        String[] files = {"C1 Demo.zip", "C1.zip"};
        for (int item = 0; item < 2; item++) {
            Phone.click(screen.getWindow().getDecorView(), screen.getString(R.string.Setting));
            ListView menu = Phone.dialog(R.id.lv_acc_list).findViewById(R.id.lv_acc_list);
            menu.performItemClick(menu.getChildAt(item), item, item);
            if (item == 0) {
                // Only the switch to demo asks for a password: ciro is refused, and light2026 is
                // accepted, the value MainActivityTest shows the update check saving.
                View password = Phone.dialog(R.id.et_dialogeditText);
                ((EditText) password.findViewById(R.id.et_dialogeditText)).setText("ciro");
                password.findViewById(R.id.bt_dialog1ok).performClick();
                assertEquals(screen.getString(R.string.passworderror), ((TextView) password.findViewById(R.id.tv_dialog1tittle)).getText());
                ((EditText) password.findViewById(R.id.et_dialogeditText)).setText("light2026");
                password.findViewById(R.id.bt_dialog1ok).performClick();
            }
            AppHost.runUntil(() -> Phone.find(Phone.dialog(R.id.bt_tipdialog1ok), screen.getString(R.string.surechange)) != null, 10000);
            Phone.click(Phone.dialog(R.id.bt_tipdialog1ok), screen.getString(R.string.popup_yes));
            // Confirming starts the DFU service with the full file path as its extra.
            Intent dfu = Phone.startedService(DfuServiceDemo.class);
            assertEquals(FileTool.GetBaseDir(screen) + "/" + files[item], dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        }
        // Starting DFU leaves the light screen open.
        assertFalse(screen.isFinishing());
    }
}
