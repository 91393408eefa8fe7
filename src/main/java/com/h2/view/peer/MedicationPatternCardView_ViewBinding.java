/*
 * Connects the medication card's nine view fields to views in its inflated layout by ID, and
 * releases them on unbind. The constructor stores the target and assigns every field. unbind
 * clears the stored target first and then nulls each field, so the card holds no view references
 * afterwards.
 */
package com.h2.view.peer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class MedicationPatternCardView_ViewBinding implements Unbinder {
  private MedicationPatternCardView target;

  public MedicationPatternCardView_ViewBinding(MedicationPatternCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class: a missing ID or a different type
    // throws, with the quoted field name in the message.
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
    target.mInsulinLayout = Utils.findRequiredViewAsType(source, R.id.insulin_layout, "field 'mInsulinLayout'", LinearLayout.class);
    target.mInsulinRecyclerView = Utils.findRequiredViewAsType(source, R.id.insulin_list_recycler_view, "field 'mInsulinRecyclerView'", RecyclerView.class);
    // The separators are plain View fields, so only their presence is required, not a particular
    // type.
    target.mSeparator1 = Utils.findRequiredView(source, R.id.separator1, "field 'mSeparator1'");
    target.mOralLayout = Utils.findRequiredViewAsType(source, R.id.oral_layout, "field 'mOralLayout'", LinearLayout.class);
    target.mOralRecyclerView = Utils.findRequiredViewAsType(source, R.id.oral_list_recycler_view, "field 'mOralRecyclerView'", RecyclerView.class);
    target.mSeparator2 = Utils.findRequiredView(source, R.id.separator2, "field 'mSeparator2'");
    target.mCustomLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'mCustomLayout'", LinearLayout.class);
    target.mCustomRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_list_recycler_view, "field 'mCustomRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MedicationPatternCardView target = this.target;
    // Unbinding twice is rejected because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTextView = null;
    target.mInsulinLayout = null;
    target.mInsulinRecyclerView = null;
    target.mSeparator1 = null;
    target.mOralLayout = null;
    target.mOralRecyclerView = null;
    target.mSeparator2 = null;
    target.mCustomLayout = null;
    target.mCustomRecyclerView = null;
  }
}
