/*
 * Exercises single app components on a bare Robolectric Activity rather than through the whole
 * app: the UART log provider, the rename and pop-up dialogs, ReSpinner, the phone ID from Tool,
 * the two firmware XML parsers and the measuring of MyRelativeLayout and MyImageButton. Each test
 * builds its component directly against the screen field and drives it by clicking views or
 * pumping the main looper. It then checks the visible result or the value handed to its listener.
 * No test depends on another, and none needs a light or a Bluetooth connection.
 */
package com.syrovan.cirobluetoothcontroldemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.app.Activity;
import android.database.Cursor;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.RenameDialog;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;
import com.syrovan.cirobluetoothcontroldemo.CheckUpdate.ParseXmlService;
import com.syrovan.cirobluetoothcontroldemo.dfu.ParsedfuXmlService;
import com.syrovan.cirobluetoothcontroldemo.stubs.AppHost;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.log.LocalLogSession;
import no.nordicsemi.android.log.LogContract;
import no.nordicsemi.android.log.Logger;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own freshly set-up
     * Activity to host its dialogs and views.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void localLogReadsBackWhatWasWritten() {
        // Writing under the app's UART log authority sends the later query through that provider,
        // so the test covers both its insert side and its query side.
        LocalLogSession session = LocalLogSession.newSession(screen, UARTLocalLogContentProvider.AUTHORITY_URI, "C0:FF:EE:00:00:01", "Trunk Light");
        Logger.i(session, "pair frame sent");
        Logger.w(session, "no answer");
        List<String> lines = new ArrayList<>();
        // No sort order is passed, so the expected order relies on the provider returning entries
        // in the order they were logged.
        try (Cursor cursor = screen.getContentResolver().query(session.getSessionEntriesUri(), null, null, null, null)) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column, which fails the
                // test instead of reading column -1.
                lines.add(cursor.getString(cursor.getColumnIndexOrThrow(LogContract.Log.DATA)));
            }
        }
        // Only the message text is compared; the info and warning levels are not checked.
        assertEquals(Arrays.asList("pair frame sent", "no answer"), lines);
    }

    @Test
    public void renameRefusesAnEmptyNameAndCapsItsLength() {
        RenameDialog rename = new RenameDialog(screen, "Trunk Light");
        String[] named = new String[1];
        // The one-element array is written from the lambda, which can only capture effectively
        // final locals.
        rename.SetOnDialog1SelectResultBackListenter((ok, value) -> named[0] = value);
        rename.show();
        EditText name = rename.findViewById(R.id.et_dialogeditText);
        name.setText("");
        // With an empty name, OK must leave the dialog open and replace its title with the
        // canempty message.
        rename.findViewById(R.id.bt_dialog1ok).performClick();
        assertEquals(screen.getString(R.string.canempty), ((TextView) rename.findViewById(R.id.tv_dialog1tittle)).getText());
        assertTrue(rename.isShowing());
        // 25 letters go in and only the first 20 stay, so the field itself cuts input at 20
        // characters before OK is pressed.
        name.setText("ABCDEFGHIJKLMNOPQRSTUVWXY");
        assertEquals("ABCDEFGHIJKLMNOPQRST", name.getText().toString());
        rename.findViewById(R.id.bt_dialog1ok).performClick();
        // The listener receives the already capped text, and the dialog then closes.
        assertEquals("ABCDEFGHIJKLMNOPQRST", named[0]);
        assertFalse(rename.isShowing());
    }

    @Test
    public void popItemReportsItsIndex() throws Exception {
        MyPopDialog pop = new MyPopDialog(screen, new String[] {"Rename", "Reset", "Clear"});
        int[] picked = {-1};
        pop.SetOnSelectItemBackListenter(position -> picked[0] = position);
        pop.show();
        // Idling the main looper lets the pending layout pass run, so the ListView has created its
        // row views before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = pop.findViewById(R.id.lvmypop);
        assertEquals("Reset", ((TextView) items.getChildAt(1)).getText());
        // Row 1 is clicked with position 1 and id 1; the listener must report the position, here 1
        // for "Reset".
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals(1, picked[0]);
    }

    @Test
    public void spinnerCallsBackWhenTheSameItemIsChosenAgain() throws Exception {
        ReSpinner spinner = new ReSpinner(screen);
        spinner.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_spinner_item, new String[] {"Red", "Yellow"}));
        List<Integer> chosen = new ArrayList<>();
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                chosen.add(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        // Moving from item 0 to item 1 is a real change, reported once the looper is idled.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing item 1 again changes nothing, which a plain Spinner does not report; ReSpinner
        // must call back for it, and without idling the looper first, since the assertion follows
        // at once.
        spinner.setSelection(1);
        // Only the last two callbacks are compared because the first selection of item 0 may be
        // reported too: for example chosen = [0, 1, 1] gives subList(1, 3) = [1, 1].
        assertEquals(Arrays.asList(1, 1), chosen.subList(chosen.size() - 2, chosen.size()));
    }

    @Test
    public void phoneIdIsSixteenBytesAndStable() {
        String id = Tool.GetDeivceID(screen);
        // The ID is a 32-character string, and GetDeivceIDForByte turns it into 16 bytes, two
        // characters per byte.
        assertEquals(32, id.length());
        assertEquals(16, Tool.GetDeivceIDForByte(id).length);
        // A second call must give the same string, so the ID does not change between calls.
        assertEquals(id, Tool.GetDeivceID(screen));
    }

    @Test
    public void versionFilesParseInOrderAndBadOnesThrow() throws Exception {
        String xml = "<update><version>4</version><name>C1.zip</name><url>https://dfu-server.example/C1.zip</url></update>";
        // parseXml must return the text of version, name and url in document order.
        assertEquals(Arrays.asList("4", "C1.zip", "https://dfu-server.example/C1.zip"),
                new ParsedfuXmlService().parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
        try {
            // The version element is never closed before </update>, so the pull parser meets a
            // mismatched end tag and throws.
            new ParseXmlService().parseXml(new ByteArrayInputStream("<update><version>1.1</update>".getBytes("UTF-8")));
            // Reached only if parsing did not throw; the catch below does not take AssertionError,
            // so the test fails.
            throw new AssertionError("a bad document parsed");
        } catch (org.xmlpull.v1.XmlPullParserException expected) {
        }
    }

    @Test
    public void customLayoutsSizeThemselvesFromWidthOrForceFiftyPixels() {
        LinearLayout parent = new LinearLayout(screen);
        MyRelativeLayout banner = new MyRelativeLayout(screen);
        MyImageButton button = new MyImageButton(screen);
        // addView gives both views default LinearLayout parameters before they are measured on
        // their own below.
        parent.addView(banner);
        parent.addView(button);
        parent.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // At an exact width of 640 the banner keeps that width and chooses its own height, 134,
        // instead of using the unspecified height it was offered.
        banner.measure(MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(Arrays.asList(640, 134), Arrays.asList(banner.getMeasuredWidth(), banner.getMeasuredHeight()));
        banner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With no width given at all, the banner's height comes out as 210.
        assertEquals(210, banner.getMeasuredHeight());
        // The button ignores both the exact width 300 and the 400 upper bound and measures 50 by
        // 50.
        button.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST));
        assertEquals(Arrays.asList(50, 50), Arrays.asList(button.getMeasuredWidth(), button.getMeasuredHeight()));
    }
}
