/*
 * Connects the five view fields of EditProfileItemFragment to views found by id in an inflated
 * layout, and clears them again on unbind. The constructor does every lookup at once, and each
 * instance can be unbound only once.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditProfileItemFragment_ViewBinding implements Unbinder {
  private EditProfileItemFragment target;

  public EditProfileItemFragment_ViewBinding(EditProfileItemFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted text
    // names the field in that error message.
    target.firstItemNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_first_edit_item, "field 'firstItemNameTextView'", TextView.class);
    target.firstEditItem = Utils.findRequiredViewAsType(source, R.id.first_edit_item, "field 'firstEditItem'", EditText.class);
    target.secondItemNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_second_edit_item, "field 'secondItemNameTextView'", TextView.class);
    target.secondEditItem = Utils.findRequiredViewAsType(source, R.id.second_edit_item, "field 'secondEditItem'", EditText.class);
    target.secondEditItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_second_edit_item, "field 'secondEditItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditProfileItemFragment target = this.target;
    // Setting target to null first is what makes a second unbind call throw here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the old view tree.
    target.firstItemNameTextView = null;
    target.firstEditItem = null;
    target.secondItemNameTextView = null;
    target.secondEditItem = null;
    target.secondEditItemLayout = null;
  }
}
