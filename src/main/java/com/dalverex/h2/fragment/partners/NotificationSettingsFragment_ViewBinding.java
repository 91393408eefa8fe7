/*
 * Fills NotificationSettingsFragment's view fields from the inflated layout and wires both day
 * labels to the fragment's onClick through debounced listeners; unbind reverses this. Each lookup
 * fails with an error naming the field if the id is missing or the view has the wrong type. The
 * binding keeps the target and both clickable views so unbind can clear them.
 */
package com.dalverex.h2.fragment.partners;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class NotificationSettingsFragment_ViewBinding implements Unbinder {
  private NotificationSettingsFragment target;

  private View txtNotUpdatedDaysView;
  private View textBpNotUpdateDaysView;

  public NotificationSettingsFragment_ViewBinding(
      final NotificationSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSwBeyondTargetRange = Utils
        .findRequiredViewAsType(source, R.id.swBeyondTargetRange, "field 'mSwBeyondTargetRange'",
            Switch.class);
    target.mSwitchBpBeyondTargetRange = Utils
        .findRequiredViewAsType(source, R.id.switch_bp_beyond_target,
            "field 'mSwitchBpBeyondTargetRange'", Switch.class);
    target.mSwNotfiyWhenNewData = Utils
        .findRequiredViewAsType(source, R.id.swNotfiyWhenNewData, "field 'mSwNotfiyWhenNewData'",
            Switch.class);
    // Each day label is first looked up as a plain View, because it also gets a click listener.
    // The cast to TextView comes next.
    view = Utils.findRequiredView(source, R.id.txtNotUpdatedDays,
        "field 'mTxtNotUpdatedDays' and method 'onClick'");
    target.mTxtNotUpdatedDays = Utils
        .castView(view, R.id.txtNotUpdatedDays, "field 'mTxtNotUpdatedDays'", TextView.class);
    // Kept so unbind can detach the click listener later.
    txtNotUpdatedDaysView = view;
    view.setOnClickListener(new DayTextClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_bp_not_update_days,
        "field 'mTextBpNotUpdateDays' and method 'onClick'");
    target.mTextBpNotUpdateDays = Utils
        .castView(view, R.id.text_bp_not_update_days, "field 'mTextBpNotUpdateDays'",
            TextView.class);
    textBpNotUpdateDaysView = view;
    view.setOnClickListener(new BpDayClickListener(this, target));
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of clearing twice.
    final NotificationSettingsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the fragment's fields drops its references to the old view hierarchy.
    target.mSwBeyondTargetRange = null;
    target.mSwitchBpBeyondTargetRange = null;
    target.mSwNotfiyWhenNewData = null;
    target.mTxtNotUpdatedDays = null;
    target.mTextBpNotUpdateDays = null;

    // Removing the listeners releases the references they hold to this binding and to the
    // fragment.
    txtNotUpdatedDaysView.setOnClickListener(null);
    txtNotUpdatedDaysView = null;
    textBpNotUpdateDaysView.setOnClickListener(null);
    textBpNotUpdateDaysView = null;
  }
}
