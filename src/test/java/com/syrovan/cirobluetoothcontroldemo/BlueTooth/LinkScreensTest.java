package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.Phone;
import com.syrovan.cirobluetoothcontroldemo.R;
import com.syrovan.cirobluetoothcontroldemo.stubs.AppHost;
import com.syrovan.cirobluetoothcontroldemo.stubs.StandInLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset and clear-all-bindings, each reached while a light is paired. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {
    private void confirmSendsAndCloses(Class<? extends Activity> screenClass, String button, int command) throws Exception {
        StandInLight light = new StandInLight("Trunk Light", "C0:FF:EE:00:00:01", 1, 3, true, null);
        Phone.paired(light);
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        // Only the reset screen is checked for the light's name and its default colour text.
        if (screenClass == Reset.class) {
            assertEquals(screen.getString(R.string.resetdefault5) + " Trunk Light", ((TextView) screen.findViewById(R.id.tv_reset_tip5)).getText());
            assertEquals(screen.getString(R.string.resetdefault9) + " " + screen.getString(R.string.red), ((TextView) screen.findViewById(R.id.tv_reset_tip9)).getText());
        }
        Phone.click(screen.getWindow().getDecorView(), button);
        Phone.dialog(R.id.btdialog7ok).findViewById(R.id.btdialog7ok).performClick();
        // Exactly one frame is allowed, so a command sent twice on confirm fails here.
        assertEquals(1, Phone.frames(light, command).size());
        assertEquals(20, myaplication.getInstance().mstate);
        AppHost.runUntil(screen::isFinishing, 5000);
        assertEquals(21, myaplication.getInstance().mstate);
    }

    @Test
    public void resetShowsTheDefaultsSendsResetAndClosesOnDisconnect() throws Exception {
        confirmSendsAndCloses(Reset.class, "Reset", 0xFD);
    }

    @Test
    public void clearAllSendsClearAndClosesOnDisconnect() throws Exception {
        confirmSendsAndCloses(ClearAllBindDevices.class, "Clear", 0xFA);
    }
}
