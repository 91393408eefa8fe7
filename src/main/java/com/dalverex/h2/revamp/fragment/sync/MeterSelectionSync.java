package com.dalverex.h2.revamp.fragment.sync;

import com.google.common.base.Predicate;
import com.h2.model.BaseProduct;

class MeterSelectionSync implements Predicate<BaseProduct> {

	// copies the paired meter's selection state; true when it changed
	@Override
	public boolean apply(BaseProduct paramIn) {
		for (BaseProduct paired : task.fragment.pairedMeters) {
			if (paramIn.getMacAddress().equals(paired.getMacAddress()) && paramIn.isSelect() != paired.isSelect()) {
				paramIn.setSelect(paired.isSelect());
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
