/*
 * Binds SubscriptionsFragment's three view fields from the inflated layout and clears them on
 * unbind. No click handlers are attached here. Each lookup throws if the id is missing or the view
 * has another type.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SubscriptionsFragment_ViewBinding implements Unbinder {
  private SubscriptionsFragment target;

  public SubscriptionsFragment_ViewBinding(SubscriptionsFragment target, View source) {
    this.target = target;

    target.subscriptionsListView = Utils.findRequiredViewAsType(source, R.id.listview_subscriptions, "field 'subscriptionsListView'", StickyListHeadersListView.class);
    target.gotoCoachingListButton = Utils.findRequiredViewAsType(source, R.id.goto_coaching_list_button, "field 'gotoCoachingListButton'", Button.class);
    target.noSubscriptionText = Utils.findRequiredViewAsType(source, R.id.no_subscription_text, "field 'noSubscriptionText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind fail at the check above.
    this.target = null;

    target.subscriptionsListView = null;
    target.gotoCoachingListButton = null;
    target.noSubscriptionText = null;
  }
}
