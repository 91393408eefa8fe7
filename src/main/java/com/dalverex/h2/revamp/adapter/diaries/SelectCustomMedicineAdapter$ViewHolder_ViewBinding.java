/*
 * Connects the five view fields of SelectCustomMedicineAdapter.ViewHolder to their views by id in
 * an inflated row, and nulls them on unbind. ButterKnife.bind, called from the holder's
 * constructor, finds this class from the holder's class name.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class SelectCustomMedicineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCustomMedicineAdapter.ViewHolder target;

  public SelectCustomMedicineAdapter$ViewHolder_ViewBinding(SelectCustomMedicineAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rowLeftLayout = Utils.findRequiredViewAsType(source, R.id.row_left_part_layout, "field 'rowLeftLayout'", LinearLayout.class);
    target.checkImageView = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImageView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.custom_text, "field 'nameText'", TextView.class);
    // The field is typed CustomEditText, so the layout's view with this id must be that class or a
    // subclass, or the lookup throws.
    target.valueText = Utils.findRequiredViewAsType(source, R.id.custom_value_edit_text, "field 'valueText'", CustomEditText.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.custom_unit_text, "field 'unitText'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectCustomMedicineAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowLeftLayout = null;
    target.checkImageView = null;
    target.nameText = null;
    target.valueText = null;
    target.unitText = null;
  }
}
