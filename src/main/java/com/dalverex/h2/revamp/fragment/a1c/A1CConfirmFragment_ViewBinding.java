/*
 * Binds the confirm fragment's views and clicks. The constructor finds each required view by ID in
 * the inflated layout, casts it to the field's type, stores it in the fragment, and routes taps on
 * five of these views to the fragment's onClick. unbind reverses this once: it clears the
 * fragment's fields and detaches the listeners held by this object.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class A1CConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private A1CConfirmFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View completeEditLayoutView;

  private View a1cValueLayoutView;

  private View a1cDateLayoutView;

  private View a1cNoteView;

  private View a1cValueView;

  public A1CConfirmFragment_ViewBinding(final A1CConfirmFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the ID is absent from the layout; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.complete_a1c_edit_layout, "field 'completeEditLayout' and method 'onClick'");
    target.completeEditLayout = Utils.castView(view, R.id.complete_a1c_edit_layout, "field 'completeEditLayout'", RelativeLayout.class);
    completeEditLayoutView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // then forwards the view to onClick, which switches on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_a1c_value, "field 'a1cValueLayout' and method 'onClick'");
    target.a1cValueLayout = Utils.castView(view, R.id.layout_a1c_value, "field 'a1cValueLayout'", LinearLayout.class);
    a1cValueLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_a1c_date, "field 'a1cDateLayout' and method 'onClick'");
    target.a1cDateLayout = Utils.castView(view, R.id.layout_a1c_date, "field 'a1cDateLayout'", LinearLayout.class);
    a1cDateLayoutView = view;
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
    view = Utils.findRequiredView(source, R.id.txt_a1c_value, "field 'a1cValueTV' and method 'onClick'");
    target.a1cValueTV = Utils.castView(view, R.id.txt_a1c_value, "field 'a1cValueTV'", TextView.class);
    a1cValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unit and date labels are bound as plain fields, with no click handling.
    target.a1cUnitTV = Utils.findRequiredViewAsType(source, R.id.txt_a1c_unit, "field 'a1cUnitTV'", TextView.class);
    target.a1cDateTV = Utils.findRequiredViewAsType(source, R.id.txt_a1c_date, "field 'a1cDateTV'", TextView.class);
  }

  @Override
  public void unbind() {
    A1CConfirmFragment target = this.target;
    // A second unbind fails with an exception instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeEditLayout = null;
    target.a1cValueLayout = null;
    target.a1cDateLayout = null;
    target.a1cNoteET = null;
    target.a1cValueTV = null;
    target.a1cUnitTV = null;
    target.a1cDateTV = null;

    // Removing the listeners drops the anonymous classes' references back to the fragment.
    completeEditLayoutView.setOnClickListener(null);
    completeEditLayoutView = null;
    a1cValueLayoutView.setOnClickListener(null);
    a1cValueLayoutView = null;
    a1cDateLayoutView.setOnClickListener(null);
    a1cDateLayoutView = null;
    a1cNoteView.setOnClickListener(null);
    a1cNoteView = null;
    a1cValueView.setOnClickListener(null);
    a1cValueView = null;
  }
}
