/*
 * Fills and clears the two view fields of an exercise row holder; ButterKnife.bind creates it, and
 * unbind may run only once.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiaryExerciseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiaryExerciseAdapter$ViewHolder target;

  public DiaryExerciseAdapter$ViewHolder_ViewBinding(DiaryExerciseAdapter$ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id or it is not an ImageView; the quoted field name
    // goes into that message.
    target.optionImageView = Utils.findRequiredViewAsType(source, R.id.option_image, "field 'optionImageView'", ImageView.class);
    target.optionText = Utils.findRequiredViewAsType(source, R.id.option_text, "field 'optionText'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryExerciseAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionImageView = null;
    target.optionText = null;
  }
}
