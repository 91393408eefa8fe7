/*
 * Resolves the four row views of an ExerciseStickyListHeaderAdapter$ViewHolder from the row view
 * and releases them on unbind. findRequiredViewAsType throws with the field name if any id is
 * missing or of the wrong type.
 */
package com.h2.adapter.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ExerciseStickyListHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseStickyListHeaderAdapter$ViewHolder target;

  public ExerciseStickyListHeaderAdapter$ViewHolder_ViewBinding(
      ExerciseStickyListHeaderAdapter$ViewHolder target, View source) {
    this.target = target;

    target.exerciseOptionContainer = Utils.findRequiredViewAsType(source, R.id.exercise_option_container, "field 'exerciseOptionContainer'", RelativeLayout.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.image_view_exercise_icon, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_exercise_name, "field 'nameTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.text_view_duration, "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseStickyListHeaderAdapter$ViewHolder target = this.target;
    // A second unbind throws since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.exerciseOptionContainer = null;
    target.iconImageView = null;
    target.nameTextView = null;
    target.durationTextView = null;
  }
}
