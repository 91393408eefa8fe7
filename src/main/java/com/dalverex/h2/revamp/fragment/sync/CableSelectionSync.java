/*
 * Guava predicate that copies the selection flag from the fragment's paired cable with the same
 * MAC address, so filtering keeps only the cables whose selection changed.
 */
package com.dalverex.h2.revamp.fragment.sync;

import com.google.common.base.Predicate;
import com.h2.model.BaseProduct;

class CableSelectionSync implements Predicate<BaseProduct> {

	// copies the paired cable's selection state; true when it changed
	@Override
	public boolean apply(BaseProduct baseProduct) {
		for (BaseProduct saved : task.fragment.pairedCables) {
			// A matching MAC with an equal flag does not stop the scan, so a later entry with that
			// MAC can still apply; the tested cable's MAC must be non-null.
			if (baseProduct.getMacAddress().equals(saved.getMacAddress()) && baseProduct.isSelect() != saved.isSelect()) {
				baseProduct.setIsSelect(saved.isSelect());
				return true;
			}
		}

		return false;
	}

	final CableSyncTask task;

	CableSelectionSync(CableSyncTask task) {
		this.task = task;
	}

}
