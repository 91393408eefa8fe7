/*
 * Fills and clears the two text fields of a DialogStringsAdapter$ViewHolder. The constructor looks
 * up content_text_view and description_text_view in the source view and fails if either is missing
 * or not a TextView. unbind nulls both fields and throws if it is called a second time.
 */
package com.dalverex.h2.revamp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DialogStringsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogStringsAdapter$ViewHolder target;

  public DialogStringsAdapter$ViewHolder_ViewBinding(DialogStringsAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogStringsAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.descriptionTextView = null;
  }
}
