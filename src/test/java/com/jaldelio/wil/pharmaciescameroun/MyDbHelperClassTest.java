/*
 * Robolectric tests of the database helper: catalogue counts, adding, updating, deleting and
 * existence checks for drugs and towns, and onUpgrade restoring the bundled data. Further tests
 * cover town ordering and search, and an asset copy whose stream fails on the first read. That
 * copy must leave no database file, so that a later helper copies the asset again.
 */
package com.jaldelio.wil.pharmaciescameroun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDbHelperClassTest {

    private MyDbHelperClass db;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        db = MyDbHelperClass.getsInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void catalogueCallsAddUpdateDeleteCountAndUpgrade() {
        // Both count methods agree with the bundled data: 12 drugs and 13 towns.
        assertEquals(12, db.countTbleDrugsPrices());
        assertEquals(13, db.count("TbleTownsRegions"));
        db.addDrug(new MyDrugClass(100, "Aspirine", "Comprime", "500 mg x 20", 300));
        assertTrue(db.checkIfExistsInTbleDrugsPrices("Aspirine"));
        // Returns the number of rows changed; the price moves from 300 to 350.
        assertEquals(1, db.updateMedicament(new MyDrugClass(100, "Aspirine", "Comprime", "500 mg x 20", 350)));
        assertEquals(350, db.getAllDrugsWhere("Aspirine").get(0).getPrice());
        // Every field except the id is blank and the row still goes, so the delete does not depend
        // on those fields.
        db.deleteMedicament(new MyDrugClass(100, "", "", "", 0));
        assertFalse(db.checkIfExistsInTbleDrugsPrices("Aspirine"));

        db.addTown(new MyTownClass(100, "Kribi", "Sud"));
        assertTrue(db.checkIfExistsInTbleTownsRegions("Kribi"));
        assertEquals(14, db.countTbleTownsRegions());
        assertEquals(14, db.getAllTownNames().length);
        assertEquals("Paracetamol", db.getAllDenominations()[0]);

        SQLiteDatabase open = db.getWritableDatabase();
        // After the upgrade the added town is gone and the count is back to 13, the bundled state.
        db.onUpgrade(open, 0, 1);
        open.close();
        assertFalse(db.checkIfExistsInTbleTownsRegions("Kribi"));
        assertEquals(13, db.countTbleTownsRegions());
    }

    @Test
    public void townsSortByRegionAndSearchMatchesTownOrRegion() {
        String previous = "";
        for (MyTownClass town : db.getAllTowns()) {
            // Regions must come out in non-decreasing string order.
            assertTrue(previous.compareTo(town.getRegion()) <= 0);
            previous = town.getRegion();
        }
        List<String> found = new ArrayList<>();
        for (MyTownClass town : db.getAllTownsInRegion("Centre")) found.add(town.getTown());
        // Lowercase "douala" still finds Douala, while "Centre" matches by region and returns
        // Yaounde then Mbalmayo.
        for (MyTownClass town : db.getAllTownsInRegion("douala")) found.add(town.getTown());
        assertArrayEquals(new String[]{"Yaounde", "Mbalmayo", "Douala"}, found.toArray());
    }

    @Test
    public void failedCopyLeavesNoFileSoTheNextStartCopiesAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Deleting the database file forces the next helper to copy the asset.
        app.deleteDatabase("dbPharmaciesCameroun.db");
        final AssetManager assets = mock(AssetManager.class);
        // The mock stream throws on its first read, making the copy fail.
        when(assets.open("dbPharmaciesCameroun.db")).thenReturn(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        new MyDbHelperClass(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        // No partial file remains after the failed copy.
        assertFalse(new File(app.getDatabasePath("dbPharmaciesCameroun.db").getPath()).exists());
        // A helper with the real assets copies again and sees all 12 drugs.
        assertEquals(12, new MyDbHelperClass(app).countTbleDrugsPrices());
    }
}
