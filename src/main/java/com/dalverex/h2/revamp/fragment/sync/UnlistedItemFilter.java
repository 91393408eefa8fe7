/*
 * Guava predicate that passes a product only when no product in the given list shares its MAC
 * address. It scans the list linearly for each product tested. An empty list lets every product
 * pass.
 */
package com.dalverex.h2.revamp.fragment.sync;

import com.google.common.base.Predicate;
import com.h2.model.BaseProduct;

import java.util.List;

class UnlistedItemFilter implements Predicate<BaseProduct> {

	// true when no product in the list has the same MAC address
	@Override
	public boolean apply(BaseProduct product) {
		for (BaseProduct paired : (List<BaseProduct>) products) {
			// Example: list MACs {A, B}, product C passes and product A is rejected; list entries'
			// MACs must be non-null.
			if (paired.getMacAddress().equals(product.getMacAddress())) {
				return false;
			}
		}

		return true;
	}

	final MeterSyncSettingsFragment fragment;

	final List products;

	UnlistedItemFilter(MeterSyncSettingsFragment fragment, List products) {
		this.fragment = fragment;
		this.products = products;
	}
}
