/*
 * Raw comparator that casts both arguments to Float and orders them largest first by swapping them
 * in compareTo. DiaryListAdapter sorts its oral and other doses with it.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import java.util.Comparator;

class OralDoseComparator implements Comparator {

	final DiaryListAdapter adapter;
	
    OralDoseComparator(DiaryListAdapter listAdapter)
    {
        adapter = listAdapter;
    }
    
	@Override
	public int compare(Object obj1, Object obj2) {
		Float a = (Float)obj1;
		Float b = (Float)obj2;
		return compareDescending(a, b);
	}
	
	public int compareDescending(Float a, Float b) {
		return b.compareTo(a);
	}
}
