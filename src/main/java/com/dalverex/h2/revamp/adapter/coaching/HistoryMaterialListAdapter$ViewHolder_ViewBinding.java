/*
 * Binds the material-name label of a history row to the holder's materialName field; the view is
 * found by the txt_detected id and must be a TextView. unbind clears that field and the target,
 * and throws if the bindings were already cleared.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class HistoryMaterialListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryMaterialListAdapter.ViewHolder target;

  public HistoryMaterialListAdapter$ViewHolder_ViewBinding(HistoryMaterialListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.materialName = Utils.findRequiredViewAsType(source, R.id.txt_detected, "field 'materialName'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryMaterialListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialName = null;
  }
}
