/*
 * Orders oral medicine entries by name for sorting the catalog list.
 */
package com.h2.medication;

import com.dalverex.h2.revamp.model.OralMedicineEntry;

import java.util.Comparator;

class ModelNameComparator implements Comparator<OralMedicineEntry> 
{
    final MedicationCatalog catalog;
    
	ModelNameComparator(MedicationCatalog catalog)
	{
	    this.catalog = catalog;
	}
	
    @Override
    public int compare(OralMedicineEntry lhs, OralMedicineEntry rhs) {
        
        return compareModels(lhs, rhs);
    }
    
    public int compareModels(OralMedicineEntry lhs, OralMedicineEntry rhs) {
        // Uses String.compareTo, so the order is case-sensitive and both names must be non-null.
        return lhs.getName().compareTo(rhs.getName());
    }
}
