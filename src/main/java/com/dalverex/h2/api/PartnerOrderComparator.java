/*
 * Orders partners by ascending partner id; PartnersListener uses it before syncing partners.
 */
package com.dalverex.h2.api;

import com.h2.model.db.Partner;

import java.util.Comparator;

class PartnerOrderComparator implements Comparator<Partner> {
	@Override
	public int compare(Partner lhs, Partner rhs) {
		return comparePartners(lhs, rhs);
	}

	// ascending partner id order
	public int comparePartners(Partner o1, Partner o2) {
		// Swapping o1 and o2 and multiplying by -1 cancel out, which leaves natural id order.
		return o2.getPartnerId().compareTo(o1.getPartnerId()) * -1;
	}

}
