/*
 * Callback invoked with a selected subscription; CoachingListSubscriptionListener implements it.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.model.payment.AvailableSubscription;

public interface SubscriptionSelectListener {
	void onSubscriptionSelected(AvailableSubscription subscription);
}
