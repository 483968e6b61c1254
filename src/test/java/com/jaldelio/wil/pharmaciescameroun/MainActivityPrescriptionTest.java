/*
 * Robolectric tests for the prescription screen. Each test seeds two drugs into the globals
 * singleton before building the activity, then drives a line's dialog to change its count, keep
 * it, zero it or delete it, checking the list size and the running total each time. A second test
 * checks the help dialog's HTML and that the close button finishes the activity.
 */
package com.jaldelio.wil.pharmaciescameroun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPrescriptionTest {

    private MyGlobalsClass globals;
    private MainActivityPrescription activity;
    private ListView lines;

    @Before
    public void setUp() throws Exception {
        // Clears both singletons so the two seeded drugs are the only prescription content.
        Singletons.reset();
        globals = MyGlobalsClass.getInstance();
        // Totals: 500×3 + 1800×1 = 3300, the figure checked first.
        globals.addToPrescription(new MyDrugClass(1, "Paracetamol", "Comprime", "500 mg x 16", 500, 3));
        globals.addToPrescription(new MyDrugClass(6, "Quinine", "Comprime", "300 mg x 20", 1800, 1));
        // Built after seeding, so the list is filled from the two entries.
        activity = Robolectric.buildActivity(MainActivityPrescription.class).setup().get();
        lines = activity.findViewById(R.id.listView_prescription);
    }

    private Dialog openLine(int position) {
        // Clicks with a null view and id 0; the dialog the click opens is taken as the latest one
        // Robolectric recorded.
        lines.performItemClick(null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.textView_built_prescription)).getText().toString();
    }

    @Test
    public void lineDialogShowsCountTotalAndModifiesKeepsOrRemoves() {
        assertEquals(2, lines.getCount());
        assertEquals("3300 F.cfa", total());

        Dialog dialog = openLine(0);
        assertEquals("3", text(dialog, R.id.editText_quantity_drugs));
        assertEquals("1500F cfa", text(dialog, R.id.textView_dialog_total));
        ((EditText) dialog.findViewById(R.id.editText_quantity_drugs)).setText("2");
        // The watcher recomputes as the text changes: 500×2 = 1000.
        assertEquals("1000F cfa", text(dialog, R.id.textView_dialog_total));
        dialog.findViewById(R.id.button_ok_quantity_drugs).performClick();
        assertEquals(2, globals.getNberUnitesItemPrescription(0));
        // New total 500×2 + 1800 = 2800.
        assertEquals("2800 F.cfa", total());

        openLine(1).findViewById(R.id.button_cancel_quantity_drugs).performClick();
        assertEquals(2, lines.getCount());

        // Unlike the main screen, where zero adds nothing, OK with zero here removes the line,
        // leaving only Quinine at 1800.
        Dialog zero = openLine(0);
        ((EditText) zero.findViewById(R.id.editText_quantity_drugs)).setText("0");
        zero.findViewById(R.id.button_ok_quantity_drugs).performClick();
        assertEquals(1, lines.getCount());
        assertEquals("1800 F.cfa", total());

        // The button hidden on the main screen is visible here and deletes the line outright.
        Button supprimer = openLine(0).findViewById(R.id.button_cancel);
        assertEquals("Supprimer", supprimer.getText().toString());
        supprimer.performClick();
        assertEquals(0, lines.getCount());
        assertEquals("0 F.cfa", total());
    }

    @Test
    public void helpShowsHtmlHelpAndCloseFinishes() {
        activity.findViewById(R.id.fab1).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // The help WebView is the first child of the AlertDialog's custom view frame.
        WebView helpView = (WebView) ((ViewGroup) help.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(activity.getString(R.string.html_help_2), shadowOf(helpView).getLastLoadData().data);

        activity.findViewById(R.id.fab2).performClick();
        assertTrue(activity.isFinishing());
    }
}
