/*
 * Provides a raw Comparator that casts both arguments to InsulinEntry and passes them to a typed
 * helper, so that untyped lists of entries can be sorted.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.revamp.model.InsulinEntry;

import java.util.Comparator;

/**
 * Orders InsulinEntry items by ascending getUid(); any other element type throws
 * ClassCastException.
 */
class OralItemOrderComparator implements Comparator {
    final SelectMedicationFragment fragment;

    OralItemOrderComparator(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByValue((InsulinEntry) lhs,
                (InsulinEntry) rhs);
    }

    /**
     * Returns the uid difference. Example: uids 5 and 12 give -7, so the entry with uid 5 sorts
     * first, and equal uids give 0.
     */
    public int compareByValue(InsulinEntry o1,
                              InsulinEntry o2) {
        return o1.getUid() - o2.getUid();
    }
}
