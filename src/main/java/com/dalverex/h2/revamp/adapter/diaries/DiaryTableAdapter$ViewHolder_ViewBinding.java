/*
 * Fills each view field of a diary row holder from a source view and later clears those fields
 * again. The constructor looks up every id in the source, checks the view type and assigns the
 * field; unbind nulls all fields so the holder no longer refers to the row views.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiaryTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that was already released.
   */
  private DiaryTableAdapter$ViewHolder target;

  public DiaryTableAdapter$ViewHolder_ViewBinding(DiaryTableAdapter$ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another type throws, and the quoted field
    // name goes into that error message.
    target.recordTimeValue = Utils.findRequiredViewAsType(source, R.id.record_time_value, "field 'recordTimeValue'", TextView.class);
    target.statusValue = Utils.findRequiredViewAsType(source, R.id.status_value, "field 'statusValue'", TextView.class);
    target.periodBeforeValue = Utils.findRequiredViewAsType(source, R.id.period_before_value, "field 'periodBeforeValue'", TextView.class);
    target.periodAfterValue = Utils.findRequiredViewAsType(source, R.id.period_after_value, "field 'periodAfterValue'", TextView.class);
    target.mergeCell = Utils.findRequiredViewAsType(source, R.id.merge_cell, "field 'mergeCell'", TextView.class);
    target.periodBeforeLayout = Utils.findRequiredViewAsType(source, R.id.period_before_layout, "field 'periodBeforeLayout'", RelativeLayout.class);
    target.periodAfterLayout = Utils.findRequiredViewAsType(source, R.id.period_after_layout, "field 'periodAfterLayout'", RelativeLayout.class);
    target.mergeCellLayout = Utils.findRequiredViewAsType(source, R.id.merge_cell_layout, "field 'mergeCellLayout'", RelativeLayout.class);
    target.periodBeforeDot = Utils.findRequiredViewAsType(source, R.id.period_before_dot, "field 'periodBeforeDot'", ImageView.class);
    target.periodAfterDot = Utils.findRequiredViewAsType(source, R.id.period_after_dot, "field 'periodAfterDot'", ImageView.class);
    target.mergeCellDot = Utils.findRequiredViewAsType(source, R.id.merge_cell_dot, "field 'mergeCellDot'", ImageView.class);
    target.diaryTableLayoutMask = Utils.findRequiredViewAsType(source, R.id.diary_table_layout_mask, "field 'diaryTableLayoutMask'", LinearLayout.class);
    // The divider field is a plain View, so this lookup checks only that the view exists, not its
    // type.
    target.bottomGrayDivider = Utils.findRequiredView(source, R.id.bottom_gray_divider, "field 'bottomGrayDivider'");
  }

  @Override
  public void unbind() {
    DiaryTableAdapter$ViewHolder target = this.target;
    // Only one unbind is allowed per binding; a second call finds the target already null and
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field removes the holder's references to the row's views, down to the divider.
    target.recordTimeValue = null;
    target.statusValue = null;
    target.periodBeforeValue = null;
    target.periodAfterValue = null;
    target.mergeCell = null;
    target.periodBeforeLayout = null;
    target.periodAfterLayout = null;
    target.mergeCellLayout = null;
    target.periodBeforeDot = null;
    target.periodAfterDot = null;
    target.mergeCellDot = null;
    target.diaryTableLayoutMask = null;
    target.bottomGrayDivider = null;
  }
}
