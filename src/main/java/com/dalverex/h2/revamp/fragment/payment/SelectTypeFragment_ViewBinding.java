/*
 * Binds SelectTypeFragment's options ListView and routes taps on the cancel-subscription button to
 * the fragment's OnClick through a debouncing listener; unbind reverses both.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SelectTypeFragment_ViewBinding implements Unbinder {
  private SelectTypeFragment target;

  private View cancelSubscriptionButton;

  public SelectTypeFragment_ViewBinding(final SelectTypeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the list is missing or is not a ListView.
    target.optionsListview = Utils.findRequiredViewAsType(source, R.id.options_listview, "field 'optionsListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.button_cancel_subscription, "method 'OnClick'");
    cancelSubscriptionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTypeFragment target = this.target;
    // A second unbind call throws here, because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsListview = null;

    // Detaching the listener drops the button's reference to the fragment before the button itself
    // is released.
    cancelSubscriptionButton.setOnClickListener(null);
    cancelSubscriptionButton = null;
  }
}
