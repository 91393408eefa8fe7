/*
 * Binds the edit fragment's views. Each required view is looked up by ID, cast to its field type
 * and stored in the fragment. Five of them forward taps to onClick: delete, the date row, cancel,
 * done and notes. The value row, picker area, value field, and the unit and date labels get no
 * click handling. unbind, allowed once, clears every field and detaches the listeners.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class A1CEditFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind to mark the binding as released.
   */
  private A1CEditFragment target;

  /**
   * Only views with a click listener are kept, so unbind can detach them.
   */
  private View deleteEntryView;

  private View a1cDateLayoutView;

  private View cancelView;

  private View doneView;

  private View a1cNoteView;

  public A1CEditFragment_ViewBinding(final A1CEditFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout throws here; the description names the field and method in
    // the error.
    view = Utils.findRequiredView(source, R.id.txt_a1c_delete_entry, "field 'deleteEntryTV' and method 'onClick'");
    target.deleteEntryTV = Utils.castView(view, R.id.txt_a1c_delete_entry, "field 'deleteEntryTV'", TextView.class);
    deleteEntryView = view;
    // Each listener drops a tap that arrives before the previous one has been handled, then calls
    // onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for field access only; its taps are not handled.
    target.a1cValueLayout = Utils.findRequiredViewAsType(source, R.id.layout_a1c_value, "field 'a1cValueLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_a1c_date, "field 'a1cDateLayout' and method 'onClick'");
    target.a1cDateLayout = Utils.castView(view, R.id.layout_a1c_date, "field 'a1cDateLayout'", LinearLayout.class);
    a1cDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pickerArea = Utils.findRequiredViewAsType(source, R.id.picker_area, "field 'pickerArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.btn_cancel, "field 'cancelBT'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'doneBT' and method 'onClick'");
    target.doneBT = Utils.castView(view, R.id.btn_done, "field 'doneBT'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1c_note_editText, "field 'a1cNoteET' and method 'onClick'");
    target.a1cNoteET = Utils.castView(view, R.id.a1c_note_editText, "field 'a1cNoteET'", EditText.class);
    a1cNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as CustomEditText because loadArguments sets a filter and a focus listener on it.
    target.a1cValueET = Utils.findRequiredViewAsType(source, R.id.edit_a1c_value, "field 'a1cValueET'", CustomEditText.class);
    target.a1cUnitTV = Utils.findRequiredViewAsType(source, R.id.txt_a1c_unit, "field 'a1cUnitTV'", TextView.class);
    target.a1cDateTV = Utils.findRequiredViewAsType(source, R.id.txt_a1c_date, "field 'a1cDateTV'", TextView.class);
  }

  @Override
  public void unbind() {
    A1CEditFragment target = this.target;
    // Calling unbind twice throws instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteEntryTV = null;
    target.a1cValueLayout = null;
    target.a1cDateLayout = null;
    target.pickerArea = null;
    target.cancelBT = null;
    target.doneBT = null;
    target.a1cNoteET = null;
    target.a1cValueET = null;
    target.a1cUnitTV = null;
    target.a1cDateTV = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    deleteEntryView.setOnClickListener(null);
    deleteEntryView = null;
    a1cDateLayoutView.setOnClickListener(null);
    a1cDateLayoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    a1cNoteView.setOnClickListener(null);
    a1cNoteView = null;
  }
}
