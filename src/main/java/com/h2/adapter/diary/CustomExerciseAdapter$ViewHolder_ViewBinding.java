/*
 * Fills the three view fields of a CustomExerciseAdapter$ViewHolder from the row view and clears
 * them again on unbind. findRequiredViewAsType fails with an exception naming the field when a
 * view id is absent or of another type.
 */
package com.h2.adapter.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomExerciseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomExerciseAdapter$ViewHolder target;

  public CustomExerciseAdapter$ViewHolder_ViewBinding(CustomExerciseAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.image_view_exercise_icon, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_exercise_name, "field 'nameTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.text_view_duration, "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomExerciseAdapter$ViewHolder target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.durationTextView = null;
  }
}
