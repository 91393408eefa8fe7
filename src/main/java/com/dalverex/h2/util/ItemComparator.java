/*
 * Orders medicines by descending medicine id, computed as the second item's id minus the first
 * item's id.
 */
package com.dalverex.h2.util;

import com.dalverex.h2.revamp.model.Medicine;

import java.util.Comparator;

final class ItemComparator implements Comparator<Medicine> {

    @Override
    public int compare(Medicine first, Medicine second) {
        return compareItems(first, second);
    }

    public int compareItems(Medicine item1, Medicine item2) {
        return item2.getMedicineId() - item1.getMedicineId();
    }
}
