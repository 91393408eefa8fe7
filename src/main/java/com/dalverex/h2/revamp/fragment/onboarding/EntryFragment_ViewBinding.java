/*
 * Connects EntryFragment's bound fields to the views in its inflated layout and gives each of the
 * three clickable views its own click listener. Each required view is looked up by id and cast to
 * the field's type, and a missing view fails with the quoted field name in its message. The
 * clickable views are kept in fields so unbind can detach their listeners. unbind clears the
 * fragment's fields and listeners and may run only once.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EntryFragment_ViewBinding implements Unbinder {
  private EntryFragment target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for the two fields below.
   */
  private View view2131755831;

  private View view2131755832;

  private View view2131755472;

  public EntryFragment_ViewBinding(final EntryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", ImageView.class);
    view2131755831 = view;
    // Each clickable view gets a separate listener object that holds both this binding and the
    // fragment.
    view.setOnClickListener(new EntryFirstClickListener(this,target));
    target.endQuestionText = Utils.findRequiredViewAsType(source, R.id.text_end_question, "field 'endQuestionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_photo_profile, "field 'addProfileImageButton' and method 'onClick'");
    target.addProfileImageButton = Utils.castView(view, R.id.add_photo_profile, "field 'addProfileImageButton'", ImageView.class);
    view2131755832 = view;
    view.setOnClickListener(new EntrySecondClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.btn_end_question_layout, "field 'endQuestionButton' and method 'onClick'");
    target.endQuestionButton = Utils.castView(view, R.id.btn_end_question_layout, "field 'endQuestionButton'", RelativeLayout.class);
    view2131755472 = view;
    view.setOnClickListener(new EntryThirdClickListener(this,target));
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'textSubTitle'", TextView.class);
  }

  /**
   * A second call throws because target is already null. Fields are nulled before the listeners
   * are removed.
   */
  @Override
  public void unbind() {
    EntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.endQuestionText = null;
    target.addProfileImageButton = null;
    target.endQuestionButton = null;
    target.textTitle = null;
    target.textSubTitle = null;

    view2131755831.setOnClickListener(null);
    view2131755831 = null;
    view2131755832.setOnClickListener(null);
    view2131755832 = null;
    view2131755472.setOnClickListener(null);
    view2131755472 = null;
  }
}
