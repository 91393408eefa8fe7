/*
 * Reads the medication catalogue singleton built from the app's assets. It also checks the JSON
 * helpers of InsulinEntry and OralMedicineEntry, which map uid keys to amounts and take entry
 * names from the catalogue.
 */
package com.h2.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.ItemGroup;
import com.dalverex.h2.revamp.model.OralMedicineEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The insulin and oral medicine catalogue read from the app's assets, and the diary's medication
 * lists that name their entries through it.
 */
@RunWith(H2TestRunner.class)
public class MedicationCatalogTest {

    @Test
    public void insulinsAreGroupedByTypeAndNamedInTheDeviceLanguage() {
        MedicationCatalog catalog = MedicationCatalog.getInstance();
        List<ItemGroup> groups = catalog.getInsulinTypes();
        assertFalse(groups.isEmpty());
        assertEquals("Rapid-acting", groups.get(0).getType());
        assertEquals("Apidra", groups.get(0).getItems().get(0).getName());
        assertEquals("Metformin", catalog.getDisplayName("oral.medicine", 2001));
        // An unknown uid gives an empty name rather than null or an exception.
        assertEquals("", catalog.getDisplayName("insulin", 99999));
    }

    @Test
    public void aDiaryMedicationListReadsBackWithCatalogueNames() {
        // The JSON object maps uid strings to amounts. A null amount still produces an entry, so
        // two entries come back.
        List<InsulinEntry> insulins = InsulinEntry.fromJson("{\"1002\":4.5,\"1003\":null}");
        assertEquals(2, insulins.size());
        // The entry order is not relied on; the uid picks the right entry.
        InsulinEntry humalog = insulins.get(0).getUid() == 1002 ? insulins.get(0) : insulins.get(1);
        assertEquals("Humalog", humalog.getName());
        assertEquals(4.5f, humalog.getAmount(), 0f);
        // Round-tripping through toJson and fromJson keeps the number of entries.
        assertEquals(insulins.size(), InsulinEntry.fromJson(InsulinEntry.toJson(insulins)).size());

        List<OralMedicineEntry> orals = OralMedicineEntry.fromJson("{\"2001\":1}");
        assertEquals("Metformin", orals.get(0).getName());
        assertEquals("", OralMedicineEntry.toJson(null));
    }
}
