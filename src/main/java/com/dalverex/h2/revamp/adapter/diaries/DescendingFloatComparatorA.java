/*
 * Orders Floats largest first by calling compareTo with the arguments swapped, so [1.5, 3.0] sorts
 * to [3.0, 1.5]. A null throws.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import java.util.Comparator;

class DescendingFloatComparatorA implements Comparator<Float> {
	
	final DiaryAdapter adapter;
	
	DescendingFloatComparatorA(DiaryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Float a, Float b) {
		return compareDescending(a, b);
	}
	
    public int compareDescending(Float a, Float b) {
        return (b).compareTo(a);
    }
}
