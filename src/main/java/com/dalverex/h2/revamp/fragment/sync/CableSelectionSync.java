package com.dalverex.h2.revamp.fragment.sync;

import com.google.a.a.bb;
import com.h2.model.BaseProduct;

class CableSelectionSync implements bb<BaseProduct> {

	// copies the paired cable's selection state; true when it changed
	@Override
	public boolean a(BaseProduct baseProduct) {
		for (BaseProduct saved : task.fragment.pairedCables) {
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
