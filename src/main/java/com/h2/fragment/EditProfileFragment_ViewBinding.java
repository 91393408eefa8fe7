/*
 * Connects EditProfileFragment to its layout. The constructor finds each required view and stores
 * it in a target field. For clickable rows it also installs a debouncing listener that forwards
 * the clicked view to onClick (toolbar buttons and avatar) or to onClickFormItem (profile form
 * rows). Each view that receives a listener is also kept in a private field here, because unbind
 * needs that reference to detach the listener after the target's own fields are cleared. Rows such
 * as nickname, BMI, the experience items, privacy and email are bound with no listener.
 */
package com.h2.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * One private field per clickable id. These are set in the constructor and read only by unbind.
   */
  private View viewToolbarDone;

  private View viewToolbarCancel;

  private View viewAvatar;

  private View viewFullName;

  private View viewGender;

  private View viewAge;

  private View viewDiabetesType;

  private View viewDiabetesHistory;

  private View viewA1c;

  private View viewHeight;

  private View viewWeight;

  private View viewPhone;

  /**
   * target is final because every anonymous listener below captures it. The single local view is
   * reused so one lookup serves both the field assignment and the listener registration.
   */
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitle'", TextView.class);
    // The lookup is untyped so the same view can be kept for the listener. castView then checks
    // that it is a TextView, and the description text names both the field and the method in any
    // error.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'mToolbarCancel' and method 'onClick'");
    target.mToolbarCancel = Utils.castView(view, R.id.tv_left, "field 'mToolbarCancel'", TextView.class);
    viewToolbarCancel = view;
    // DebouncingOnClickListener ignores a click that follows another debounced click too quickly,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mToolbarDone' and method 'onClick'");
    target.mToolbarDone = Utils.castView(view, R.id.tv_right, "field 'mToolbarDone'", TextView.class);
    viewToolbarDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The avatar row is stored as a plain View and routed to onClick, not onClickFormItem. That
    // handler therefore receives the avatar row and the toolbar buttons alike, and can only tell
    // them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.form_item_avatar, "field 'mAvatarView' and method 'onClick'");
    target.mAvatarView = view;
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'mAvatarImageView'", ImageView.class);
    // Form rows from here on share onClickFormItem. Adding a row means a new private view field, a
    // listener here and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.form_item_full_name, "field 'mFullNameView' and method 'onClickFormItem'");
    target.mFullNameView = view;
    viewFullName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    // The dividers and the nickname row are bound as fields only and are not made clickable by
    // this binding.
    target.mFullNameDividerView = Utils.findRequiredView(source, R.id.divider_full_name, "field 'mFullNameDividerView'");
    target.mNicknameView = Utils.findRequiredView(source, R.id.form_item_nickname, "field 'mNicknameView'");
    target.mNicknameDividerView = Utils.findRequiredView(source, R.id.divider_nickname, "field 'mNicknameDividerView'");
    view = Utils.findRequiredView(source, R.id.form_item_gender, "field 'mGenderView' and method 'onClickFormItem'");
    target.mGenderView = view;
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_item_age, "field 'mAgeView' and method 'onClickFormItem'");
    target.mAgeView = view;
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_item_diabetes_type, "field 'mDiabetesTypeView' and method 'onClickFormItem'");
    target.mDiabetesTypeView = view;
    viewDiabetesType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_item_diabetes_history, "field 'mDiabetesHistoryView' and method 'onClickFormItem'");
    target.mDiabetesHistoryView = view;
    viewDiabetesHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_item_a1c, "field 'mA1cView' and method 'onClickFormItem'");
    target.mA1cView = view;
    viewA1c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_item_height, "field 'mHeightView' and method 'onClickFormItem'");
    target.mHeightView = view;
    viewHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.form_item_weight, "field 'mWeightView' and method 'onClickFormItem'");
    target.mWeightView = view;
    viewWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    // BMI and the four experience rows get no listener, so taps on them never reach
    // onClickFormItem through this class.
    target.mBmiView = Utils.findRequiredView(source, R.id.form_item_bmi, "field 'mBmiView'");
    target.mExpStoryView = Utils.findRequiredView(source, R.id.form_item_exp_story, "field 'mExpStoryView'");
    target.mExpDietView = Utils.findRequiredView(source, R.id.form_item_exp_diet, "field 'mExpDietView'");
    target.mExpExerciseView = Utils.findRequiredView(source, R.id.form_item_exp_exercise, "field 'mExpExerciseView'");
    target.mExpMedicationView = Utils.findRequiredView(source, R.id.form_item_exp_medication, "field 'mExpMedicationView'");
    target.mPrivacyView = Utils.findRequiredView(source, R.id.privacy_container, "field 'mPrivacyView'");
    target.mPrivacyTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_privacy_title, "field 'mPrivacyTitleTextView'", TextView.class);
    // The phone row is clickable, while the email row below it is bound only as a field.
    view = Utils.findRequiredView(source, R.id.form_item_phone_number, "field 'mPhoneView' and method 'onClickFormItem'");
    target.mPhoneView = view;
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFormItem(clickedView);
      }
    });
    target.mEmailView = Utils.findRequiredView(source, R.id.form_item_email, "field 'mEmailView'");
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // Any call after the first fails here instead of reaching the listener fields, which are
    // already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes the guard above trip on every later call.
    this.target = null;

    // Nulling the fragment's fields releases the views from the fragment side. The listeners still
    // capture the fragment, which is why the second pass below is needed.
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mToolbarCancel = null;
    target.mToolbarDone = null;
    target.mAvatarView = null;
    target.mAvatarImageView = null;
    target.mFullNameView = null;
    target.mFullNameDividerView = null;
    target.mNicknameView = null;
    target.mNicknameDividerView = null;
    target.mGenderView = null;
    target.mAgeView = null;
    target.mDiabetesTypeView = null;
    target.mDiabetesHistoryView = null;
    target.mA1cView = null;
    target.mHeightView = null;
    target.mWeightView = null;
    target.mBmiView = null;
    target.mExpStoryView = null;
    target.mExpDietView = null;
    target.mExpExerciseView = null;
    target.mExpMedicationView = null;
    target.mPrivacyView = null;
    target.mPrivacyTitleTextView = null;
    target.mPhoneView = null;
    target.mEmailView = null;

    // Removing each listener breaks the view-to-fragment link held by the anonymous listener, and
    // nulling the private field then drops this object's reference to the view. Every view given a
    // listener in the constructor must appear here, or its listener stays attached.
    viewToolbarCancel.setOnClickListener(null);
    viewToolbarCancel = null;
    viewToolbarDone.setOnClickListener(null);
    viewToolbarDone = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewFullName.setOnClickListener(null);
    viewFullName = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewDiabetesType.setOnClickListener(null);
    viewDiabetesType = null;
    viewDiabetesHistory.setOnClickListener(null);
    viewDiabetesHistory = null;
    viewA1c.setOnClickListener(null);
    viewA1c = null;
    viewHeight.setOnClickListener(null);
    viewHeight = null;
    viewWeight.setOnClickListener(null);
    viewWeight = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
  }
}
