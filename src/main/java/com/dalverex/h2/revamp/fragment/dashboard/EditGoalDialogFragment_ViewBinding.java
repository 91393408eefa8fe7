/*
 * Binds the edit-goal dialog's views to fields on its fragment and attaches a click listener to
 * the cancel view. The constructor looks up each view by resource id inside the given root and
 * stores it on the target. unbind reverses this by clearing those fields and the listener. The
 * constructor needs the inflated layout, and unbind can run only once per binding.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class EditGoalDialogFragment_ViewBinding implements Unbinder {
  private EditGoalDialogFragment target;

  /**
   * Held only so unbind can detach the listener, because the cancel view has no field on the
   * fragment.
   */
  private View cancelView;

  public EditGoalDialogFragment_ViewBinding(final EditGoalDialogFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a view of another class raises an error whose
    // message uses the quoted description.
    target.fakeActionBar = Utils.findRequiredViewAsType(source, R.id.fake_action_bar, "field 'fakeActionBar'", RelativeLayout.class);
    target.fakeActionBarTitleText = Utils.findRequiredViewAsType(source, R.id.fake_action_bar_title, "field 'fakeActionBarTitleText'", TextView.class);
    target.weightTitleTextView = Utils.findRequiredViewAsType(source, R.id.weight_title, "field 'weightTitleTextView'", TextView.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weight_value_edit_text, "field 'weightEditText'", CustomEditText.class);
    target.weightUnitText = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitText'", TextView.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weight_value_layout, "field 'weightLayout'", LinearLayout.class);
    target.bodyFatTitleTextView = Utils.findRequiredViewAsType(source, R.id.body_fat_title, "field 'bodyFatTitleTextView'", TextView.class);
    target.bodyFatEditText = Utils.findRequiredViewAsType(source, R.id.body_fat_value_edit_text, "field 'bodyFatEditText'", CustomEditText.class);
    target.bodyFatLayout = Utils.findRequiredViewAsType(source, R.id.body_fat_value_layout, "field 'bodyFatLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new EditGoalClickListener(this, target)
    );
  }

  @Override
  public void unbind() {
    EditGoalDialogFragment target = this.target;
    // Because target is cleared right after this check, a second unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeActionBar = null;
    target.fakeActionBarTitleText = null;
    target.weightTitleTextView = null;
    target.weightEditText = null;
    target.weightUnitText = null;
    target.weightLayout = null;
    target.bodyFatTitleTextView = null;
    target.bodyFatEditText = null;
    target.bodyFatLayout = null;

    // Removing the listener drops the view's reference to it, and through it the reference to this
    // binding and the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
