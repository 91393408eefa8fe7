/*
 * Orders products so the selected ones come before the unselected ones.
 */
package com.dalverex.h2.revamp.fragment.sync;

import com.h2.model.BaseProduct;

import java.util.Comparator;

class ProductSelectedComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareSelected((BaseProduct) o1, (BaseProduct) o2);
	}

	public int compareSelected(BaseProduct baseProduct1, BaseProduct baseProduct2) {
		int 
		cond1 = (baseProduct1.isSelect()) ? 1 : 0,
		cond2 = (baseProduct2.isSelect()) ? 1 : 0;
		// Flags map to 1 or 0, so the result is only -1, 0 or 1; selected vs unselected gives 0 -
		// 1 = -1, placing the first one earlier.
		return cond2 - cond1;
	}

	final MeterSyncSettingsFragment fragment;

	ProductSelectedComparator(MeterSyncSettingsFragment fragment) {
		this.fragment = fragment;
	}
}
