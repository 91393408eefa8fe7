/*
 * Guava predicate that copies the selection flag from the fragment's paired meter with the same
 * MAC address, so filtering keeps only the meters whose selection changed.
 */
package com.dalverex.h2.revamp.fragment.sync;

import com.google.common.base.Predicate;
import com.h2.model.BaseProduct;

class MeterSelectionSync implements Predicate<BaseProduct> {

	// copies the paired meter's selection state; true when it changed
	@Override
	public boolean apply(BaseProduct product) {
		for (BaseProduct paired : task.fragment.pairedMeters) {
			// Example: meter MAC A unselected, paired meter A selected, so it is set to selected
			// and passes; the tested meter's MAC must be non-null.
			if (product.getMacAddress().equals(paired.getMacAddress()) && product.isSelect() != paired.isSelect()) {
				product.setSelect(paired.isSelect());
				return true;
			}
		}

		return false;
	}

	final MeterSyncTask task;

	MeterSelectionSync(MeterSyncTask task) {
		this.task = task;
	}
}
