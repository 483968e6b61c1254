/*
 * Robolectric tests for the launcher screen against the bundled database. They cover the initial
 * list contents, search filtering, a town tap that opens the pharmacies page and its help, and
 * drug taps that add to the prescription. Rows are found by their rendered text rather than by
 * fixed positions, and the prescription is checked both through the prescription screen and
 * directly in the globals singleton.
 */
package com.jaldelio.wil.pharmaciescameroun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView towns;
    private ListView drugs;

    @Before
    public void setUp() throws Exception {
        // Clearing the helper singleton makes getsInstance build a new helper for this test.
        Singletons.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        towns = activity.findViewById(R.id.listView_towns);
        drugs = activity.findViewById(R.id.listView_drugs);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Renders each row through the adapter and compares one TextView's text, so tests do not
     * depend on database order. A missing entry throws an AssertionError naming it.
     */
    private static int positionOf(ListView list, int id, String shown) {
        for (int i = 0; i < list.getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), id).equals(shown)) return i;
        }
        throw new AssertionError(shown + " not listed");
    }

    private Dialog openDrugDialog(String denomination) {
        drugs.performItemClick(null, positionOf(drugs, R.id.textView_drug_denomination, denomination), 0);
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        // Each call takes the next started intent from Robolectric's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startListsTownsWithRegionAndDrugsWithFormQuantityPrice() {
        // The bundled database holds 13 towns and 12 drugs.
        assertEquals(13, towns.getCount());
        assertEquals(12, drugs.getCount());
        View town = towns.getAdapter().getView(positionOf(towns, R.id.textView_town, "Douala"), null, towns);
        assertEquals("Littoral", text(town, R.id.textView_region));
        View drug = drugs.getAdapter().getView(positionOf(drugs, R.id.textView_drug_denomination, "Amoxicilline"), null, drugs);
        assertEquals("Gelule", text(drug, R.id.textView_drug_form));
        assertEquals("500 mg x 12", text(drug, R.id.textView_drug_quantity));
        // The list row shows the price with a " F Cfa" suffix.
        assertEquals("1500 F Cfa", text(drug, R.id.textView_drug_price));
    }

    @Test
    public void searchNarrowsDrugsByNameAndTownsByTownOrRegion() {
        EditText search = activity.findViewById(R.id.editText_search);
        search.setText("para");
        // "para" matches two drug names.
        assertEquals(2, drugs.getCount());
        search.setText("Centre");
        assertEquals(2, towns.getCount());
        assertEquals(0, drugs.getCount());
        // An empty search restores both full lists.
        search.setText("");
        assertEquals(13, towns.getCount());
        assertEquals(12, drugs.getCount());
    }

    @Test
    public void tappingTownOpensItsPharmaciesPageWithHelp() {
        towns.performItemClick(null, positionOf(towns, R.id.textView_town, "Yaounde"), 0);
        Intent intent = nextStarted();
        assertEquals(MainActivityWebViewPharma.class.getName(), intent.getComponent().getClassName());

        MainActivityWebViewPharma pharma = Robolectric.buildActivity(MainActivityWebViewPharma.class, intent).setup().get();
        WebView page = pharma.findViewById(R.id.webview_pharmacies_garde);
        // The loaded URL ends with the town's region and name as path segments.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/centre/yaounde"));

        pharma.findViewById(R.id.fab).performClick();
        // Runs pending main-thread work so the snackbar is in the view tree before it is looked up
        // by its text.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> snack = new ArrayList<>();
        pharma.getWindow().getDecorView().findViewsWithText(snack, "By Alex Martin", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(snack.isEmpty());
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        WebView helpView = (WebView) ((android.view.ViewGroup) help.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(pharma.getString(R.string.html_help_2), shadowOf(helpView).getLastLoadData().data);
    }

    @Test
    public void tappingDrugAddsTypedCountToPrescription() {
        Dialog dialog = openDrugDialog("Paracetamol");
        // The delete button stays hidden in the launcher's dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.button_cancel).getVisibility());
        ((EditText) dialog.findViewById(R.id.editText_quantity_drugs)).setText("3");
        // 500×3 = 1500, shown without a space before "F cfa".
        assertEquals("1500F cfa", ((TextView) dialog.findViewById(R.id.textView_dialog_total)).getText().toString());
        dialog.findViewById(R.id.button_ok_quantity_drugs).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.fab).performClick();
        Intent intent = nextStarted();
        // Built from the intent the floating button sent; it sees the line through the shared
        // globals.
        MainActivityPrescription prescription = Robolectric.buildActivity(MainActivityPrescription.class, intent).setup().get();
        ListView lines = prescription.findViewById(R.id.listView_prescription);
        assertEquals(1, lines.getCount());
        assertEquals("500*3 = 1500 F Cfa", text(lines.getAdapter().getView(0, null, lines), R.id.textView_drug_price));
        // The total is read from the content view, formatted as "1500 F.cfa".
        assertEquals("1500 F.cfa", text(prescription.findViewById(android.R.id.content), R.id.textView_built_prescription));
    }

    @Test
    public void emptyCountAddsOneUnitZeroOrCancelAddsNothing() {
        // The first dialog is confirmed with an empty field, so it adds one unit. The zero and
        // cancel dialogs that follow add nothing, leaving a single line worth 1800.
        openDrugDialog("Quinine").findViewById(R.id.button_ok_quantity_drugs).performClick();
        Dialog zero = openDrugDialog("Quinine");
        ((EditText) zero.findViewById(R.id.editText_quantity_drugs)).setText("0");
        zero.findViewById(R.id.button_ok_quantity_drugs).performClick();
        Dialog cancel = openDrugDialog("Quinine");
        cancel.findViewById(R.id.button_cancel_quantity_drugs).performClick();
        assertFalse(cancel.isShowing());

        MyGlobalsClass globals = MyGlobalsClass.getInstance();
        assertEquals(1, globals.getPrescription().size());
        assertEquals(1, globals.getNberUnitesItemPrescription(0));
        assertEquals(1800, globals.getTotalPrice());
    }
}
