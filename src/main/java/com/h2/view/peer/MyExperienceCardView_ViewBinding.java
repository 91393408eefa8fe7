/*
 * Assigns the experience card's eight title and content text fields from its layout by ID, and
 * nulls them all on unbind. The constructor must run after the layout is inflated, since each
 * lookup searches source for a required view.
 */
package com.h2.view.peer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class MyExperienceCardView_ViewBinding implements Unbinder {
  private MyExperienceCardView target;

  public MyExperienceCardView_ViewBinding(MyExperienceCardView target, View source) {
    this.target = target;

    // Every lookup requires a TextView at that ID; a missing or differently typed view throws,
    // naming the field in the message.
    target.mExpTitleTextView = Utils.findRequiredViewAsType(source, R.id.experience_title_textview, "field 'mExpTitleTextView'", TextView.class);
    target.mExpContentTextView = Utils.findRequiredViewAsType(source, R.id.experience_content_textview, "field 'mExpContentTextView'", TextView.class);
    target.mFoodTitleTextView = Utils.findRequiredViewAsType(source, R.id.food_title_textview, "field 'mFoodTitleTextView'", TextView.class);
    target.mFoodContentTextView = Utils.findRequiredViewAsType(source, R.id.food_content_textview, "field 'mFoodContentTextView'", TextView.class);
    target.mExerciseTitleTextView = Utils.findRequiredViewAsType(source, R.id.exercise_title_textview, "field 'mExerciseTitleTextView'", TextView.class);
    target.mExerciseContentTextView = Utils.findRequiredViewAsType(source, R.id.exercise_content_textview, "field 'mExerciseContentTextView'", TextView.class);
    target.mMedTitleTextView = Utils.findRequiredViewAsType(source, R.id.medication_title_textview, "field 'mMedTitleTextView'", TextView.class);
    target.mMedContentTextView = Utils.findRequiredViewAsType(source, R.id.medication_content_textview, "field 'mMedContentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the method null the stored reference before clearing the
    // fields, so a repeat call hits the check and throws.
    MyExperienceCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any card setter that touches these fields would throw NullPointerException.
    target.mExpTitleTextView = null;
    target.mExpContentTextView = null;
    target.mFoodTitleTextView = null;
    target.mFoodContentTextView = null;
    target.mExerciseTitleTextView = null;
    target.mExerciseContentTextView = null;
    target.mMedTitleTextView = null;
    target.mMedContentTextView = null;
  }
}
