/*
 * Provides a raw Comparator that casts both arguments to OralMedicineEntry and passes them to a
 * typed helper, so that untyped lists of entries can be sorted.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.revamp.model.OralMedicineEntry;

import java.util.Comparator;

/**
 * Orders OralMedicineEntry items by ascending getUid(); any other element type throws
 * ClassCastException.
 */
class InsulinItemSortComparator implements Comparator {
    final SelectMedicationFragment fragment;

    InsulinItemSortComparator(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByValue((OralMedicineEntry) lhs,
                (OralMedicineEntry) rhs);
    }

    /**
     * Returns the uid difference. Example: uids 9 and 2 give 7, so the entry with uid 2 sorts
     * first, and equal uids give 0.
     */
    public int compareByValue(OralMedicineEntry o1,
                              OralMedicineEntry o2) {
        return o1.getUid() - o2.getUid();
    }
}
