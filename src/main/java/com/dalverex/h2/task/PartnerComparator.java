package com.dalverex.h2.task;

import com.h2.model.db.Partner;

import java.util.Comparator;

/**
 * Orders partners newest conversation first: by latest message creation time descending, partners
 * without a latest message after those with one, and otherwise by partner id ascending.
 */
class PartnerComparator implements Comparator<Partner> {

	PartnerComparator(PartnerListTask task) {
		this.mRecieverTask = task;
	}

	final PartnerListTask mRecieverTask;

	@Override
	public int compare(Partner o1, Partner o2) {
		return comparePartners(o1, o2);
	}

	public int comparePartners(Partner o1, Partner o2) {
		// When both partners have a latest message but either lacks a creation time, the later
		// branches fall through to the partner id comparison.
		if (o1.getLatestMessage() != null && o2.getLatestMessage() != null
				&& o1.getLatestMessage().getCreatedAt() != null
				&& o2.getLatestMessage().getCreatedAt() != null) {
			return o1.getLatestMessage().getCreatedAt().compareTo(o2.getLatestMessage().getCreatedAt()) * -1;
		} else if (o1.getLatestMessage() == null && o2.getLatestMessage() != null) {
			return 1;
		} else if (o2.getLatestMessage() == null && o1.getLatestMessage() != null) {
			return -1;
		} else {
			return o1.getPartnerId().compareTo(o2.getPartnerId());
		}
	}
}
