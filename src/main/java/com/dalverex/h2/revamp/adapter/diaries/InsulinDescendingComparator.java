/*
 * Sorts amounts largest first by swapping the arguments to Float.compareTo; for example [2, 8, 4]
 * becomes [8, 4, 2].
 */
package com.dalverex.h2.revamp.adapter.diaries;

import java.util.Comparator;

class InsulinDescendingComparator implements Comparator<Float> {
	
	final WeightDiaryAdapter adapter;
	
	InsulinDescendingComparator(WeightDiaryAdapter adapter) {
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
