/*
 * Looks up the three views of an A1c row by id in the source view and stores them in the holder's
 * fields. It fails with the quoted field name if any view is missing or has another type. unbind
 * later clears those fields and the target.
 */
package com.dalverex.h2.revamp.adapter.a1c;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class A1cAdapter$ViewHolder_ViewBinding implements Unbinder {
  private A1cAdapter.ViewHolder target;

  public A1cAdapter$ViewHolder_ViewBinding(A1cAdapter.ViewHolder target, View source) {
    this.target = target;

    target.a1cRecordValue = Utils.findRequiredViewAsType(source, R.id.a1c_record_value, "field 'a1cRecordValue'", TextView.class);
    target.a1cRecordDate = Utils.findRequiredViewAsType(source, R.id.a1c_record_date, "field 'a1cRecordDate'", TextView.class);
    target.a1cNoteIcon = Utils.findRequiredViewAsType(source, R.id.a1c_note_icon, "field 'a1cNoteIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    A1cAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.a1cRecordValue = null;
    target.a1cRecordDate = null;
    target.a1cNoteIcon = null;
  }
}
