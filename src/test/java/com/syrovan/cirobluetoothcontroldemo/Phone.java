/*
 * Drives the whole app as a user would, for the end-to-end tests. startMain prepares the phone
 * through AppHost, launches MainActivity and waits until the light service scans. open then
 * advertises a StandInLight, taps its row and builds the C2145 screen from the intent MainActivity
 * started, and paired chains the two and waits until pairing fills the demo list. The other
 * helpers find views by visible text or by dialog, wait for a started service and pick out the
 * frames a light received. Every wait goes through AppHost.runUntil, which pumps the main looper.
 */
package com.syrovan.cirobluetoothcontroldemo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.CiroLightServiceDemo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.C2145.C2145;
import com.syrovan.cirobluetoothcontroldemo.stubs.AppHost;
import com.syrovan.cirobluetoothcontroldemo.stubs.StandInLight;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the app started as a user starts it, and taps by visible text. */
public class Phone {
    public static CiroLightServiceDemo service() {
        // Reads the service that the application singleton holds; it can be null before binding
        // finishes, which the wait in startMain allows for.
        return myaplication.getInstance().mCiroLightServiceDemo;
    }

    public static ActivityController<MainActivity> startMain() throws Exception {
        // Must come before the activity is built, so that it finds Bluetooth and location on, the
        // permissions granted and its bind reaching the real service.
        AppHost.preparePhone();
        AppHost.grantPermissions();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // StandInLight.advertise reaches only scan callbacks already registered, so a light must
        // not be advertised before this wait ends.
        AppHost.runUntil(() -> service() != null && service().scanning, 5000);
        return main;
    }

    /** Lists the light on the main screen and taps its row. */
    public static ActivityController<C2145> open(ActivityController<MainActivity> main, StandInLight light) throws Exception {
        light.advertise();
        ListView list = main.get().findViewById(R.id.lv_products);
        AppHost.runUntil(() -> list.getChildCount() > 0, 5000);
        // Taps the first row, so the light must be the only or first device listed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap only records the intent; the C2145 screen is built and set up here from that
        // recorded intent.
        return Robolectric.buildActivity(C2145.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    /** Opens the light and waits until pairing has shown its demo list. */
    public static ActivityController<C2145> paired(StandInLight light) throws Exception {
        ActivityController<C2145> screen = open(startMain(), light);
        ListView demos = screen.get().findViewById(R.id.lv_demo);
        // Pairing counts as done once the demo list has rows, and it gets up to 10 seconds.
        AppHost.runUntil(() -> demos.getChildCount() > 0, 10000);
        return screen;
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        // The searched text serves as the assertion message, so a failure names the missing label.
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView, buttons included, whose
     * text equals the given one exactly, or null; contentEquals compares a CharSequence such as a
     * Spannable by its characters.
     */
    public static View find(View view, String text) {
        if (view == null) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition repeats the instanceof check, so a leaf view skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing dialog that holds a view with this id, newest first. */
    public static View dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the end of the shown list so the newest dialog wins, and isShowing skips
        // dismissed ones; the decor view is returned so callers can findViewById inside it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Waits until the app starts this service. */
    public static Intent startedService(Class<?> service) throws Exception {
        Intent[] started = new Intent[1];
        // Each poll takes the next recorded service start, so starts of other services are
        // consumed and dropped while waiting.
        AppHost.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && service.getName().equals(started[0].getComponent().getClassName()), 10000);
        return started[0];
    }

    /** The frames with this command byte that the light received, in order. */
    public static List<byte[]> frames(StandInLight light, int cmd) {
        List<byte[]> found = new ArrayList<>();
        // A synchronized list must be locked by hand while it is iterated, since the light adds
        // frames from its GATT callback.
        synchronized (light.received) {
            for (byte[] frame : light.received) {
                // Byte 5 holds the command, and & 0xFF turns the signed byte into 0..255, so
                // (byte) 0xF0, which is -16, compares equal to 240.
                if ((frame[5] & 0xFF) == cmd) {
                    found.add(frame);
                }
            }
        }
        return found;
    }
}
