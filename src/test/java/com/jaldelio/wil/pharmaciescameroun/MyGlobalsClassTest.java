/*
 * Plain JUnit tests of the prescription kept in the globals singleton, checking that the total
 * price and the built value follow adds, updates and removals, and that bad indexes and clearing
 * behave.
 */
package com.jaldelio.wil.pharmaciescameroun;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class MyGlobalsClassTest {

    private MyGlobalsClass globals;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        globals = MyGlobalsClass.getInstance();
        // Seed total: 500×2 + 1200×1 = 2200.
        globals.addToPrescription(new MyDrugClass(1, "Paracetamol", "Comprime", "500 mg x 16", 500, 2));
        globals.addToPrescription(new MyDrugClass(2, "Amoxicilline", "Gelule", "500 mg x 12", 1200, 1));
    }

    @Test
    public void totalsFollowAddUpdateAndRemove() {
        assertEquals(2200, globals.getTotalPrice());
        assertEquals(2200, globals.getBuilt());
        // Changes the line at index 1 to 3 units: 1000 + 3600 = 4600.
        globals.updatePrescription(1, new MyDrugClass(2, "Amoxicilline", "Gelule", "500 mg x 12", 1200, 3));
        assertEquals(4600, globals.getTotalPrice());
        // Dropping Paracetamol leaves 3600, and Amoxicilline moves to index 0.
        globals.removeItemInPrescription(0);
        assertEquals(3600, globals.getTotalPrice());
        assertEquals(3600, globals.getBuilt());
        assertEquals("Amoxicilline", globals.getPrescriptionItem(0).getDenomination());
    }

    @Test
    public void outOfRangeRemoveIsIgnoredAndClearZeroes() {
        // Indexes 2 and -1 are outside the two-line list; nothing changes.
        globals.removeItemInPrescription(2);
        globals.removeItemInPrescription(-1);
        assertEquals(2, globals.getPrescription().size());
        assertEquals(2200, globals.getTotalPrice());
        globals.clearPrescription();
        assertEquals(0, globals.getPrescription().size());
        assertEquals(0, globals.getTotalPrice());
        assertEquals(0, globals.getBuilt());
    }
}
