/*
 * Gives Gson the map type from Subscription.Category keys to lists of SubscribedSubscription, so
 * enum keys and list values keep their types.
 */
package com.dalverex.h2.api;

import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class SubscriptionCategoryMapToken extends
		TypeToken<Map<Subscription.Category, List<SubscribedSubscription>>> {
}
