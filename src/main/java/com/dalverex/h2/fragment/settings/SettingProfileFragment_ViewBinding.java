/*
 * Connects SettingProfileFragment to its inflated layout through ButterKnife. The constructor
 * looks up each view by id in source and stores the typed views in the fragment's fields. It
 * attaches a click listener to ten of those views and keeps the ten in its own fields. unbind
 * reverses this: it clears the fragment's fields, detaches every listener and drops its own
 * references. It can run only once per binding, because the fragment reference it nulls is what
 * guards against a second call.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SettingProfileFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind, which uses null here to
   * detect a repeated call.
   */
  private SettingProfileFragment fragment;

  /**
   * Views that received click listeners, kept so unbind can detach them. The last seven have no
   * matching field on the fragment, so these references are the only handle on them.
   */
  private View profileImageView;
  private View addProfileImageView;
  private View phoneNumberLayoutView;
  private View nameLayoutView;
  private View genderLayoutView;
  private View ageLayoutView;
  private View diabetesTypeLayoutView;
  private View diagnosedLengthLayoutView;
  private View heightLayoutView;
  private View weightLayoutView;

  public SettingProfileFragment_ViewBinding(final SettingProfileFragment target,
                                            View source) {
    this.fragment = target;

    // Reused for each view that is a click target, whether or not it is also a field.
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    View view;
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it, so changing the
    // layout to another widget type fails here rather than later in the fragment.
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", ImageView.class);
    profileImageView = view;
    // The listener is built with this binding and the target fragment. There is one numbered
    // listener class per clickable view, ten in all.
    view.setOnClickListener(new ProfileDebouncedClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.add_photo_profile, "field 'addProfileImageButton' and method 'onClick'");
    target.addProfileImageButton = Utils.castView(view, R.id.add_photo_profile, "field 'addProfileImageButton'", ImageView.class);
    addProfileImageView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener2(this, target));
    // Display-only views. findRequiredViewAsType combines lookup and type check, and no reference
    // is kept here because unbind only needs to null the fragment field.
    target.nameTitleTextView = Utils.findRequiredViewAsType(source, R.id.txt_name_title, "field 'nameTitleTextView'", TextView.class);
    target.settingNameTextView = Utils.findRequiredViewAsType(source, R.id.setting_name, "field 'settingNameTextView'", TextView.class);
    target.settingAgeTextView = Utils.findRequiredViewAsType(source, R.id.setting_age, "field 'settingAgeTextView'", TextView.class);
    target.settingGenderTextView = Utils.findRequiredViewAsType(source, R.id.setting_gender, "field 'settingGenderTextView'", TextView.class);
    target.settingDiabetesTypeTextView = Utils.findRequiredViewAsType(source, R.id.setting_diabetes_type, "field 'settingDiabetesTypeTextView'", TextView.class);
    target.settingDiagnosedLengthTextView = Utils.findRequiredViewAsType(source, R.id.setting_diagnosed_length, "field 'settingDiagnosedLengthTextView'", TextView.class);
    target.settingHeightTextView = Utils.findRequiredViewAsType(source, R.id.setting_height, "field 'settingHeightTextView'", TextView.class);
    target.settingWeightTextView = Utils.findRequiredViewAsType(source, R.id.setting_weight, "field 'settingWeightTextView'", TextView.class);
    target.settingBMITextView = Utils.findRequiredViewAsType(source, R.id.setting_BMI, "field 'settingBMITextView'", TextView.class);
    target.settingPhoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.setting_phone_number, "field 'settingPhoneNumberTextView'", TextView.class);
    target.settingEmailTitleTextView = Utils.findRequiredViewAsType(source, R.id.txt_email_title, "field 'settingEmailTitleTextView'", TextView.class);
    target.settingEmailTextView = Utils.findRequiredViewAsType(source, R.id.setting_email, "field 'settingEmailTextView'", TextView.class);
    target.settingEmailLayout = Utils.findRequiredViewAsType(source, R.id.setting_email_layout, "field 'settingEmailLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_setting_phone_number, "field 'settingPhoneNumberLayout' and method 'onClick'");
    target.settingPhoneNumberLayout = Utils.castView(view, R.id.layout_setting_phone_number, "field 'settingPhoneNumberLayout'", RelativeLayout.class);
    phoneNumberLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener3(this, target));
    // separateLine is bound as a plain View with no cast, so any widget type at that id is
    // accepted.
    target.separateLine = Utils.findRequiredView(source, R.id.separate_line, "field 'separateLine'");
    // From here on the rows are click targets only ("method 'onClick'"). The fragment has no field
    // for them, so the view is held solely by this binding.
    view = Utils.findRequiredView(source, R.id.layout_setting_name, "method 'onClick'");
    nameLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.layout_setting_gender, "method 'onClick'");
    genderLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.layout_setting_age, "method 'onClick'");
    ageLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.layout_setting_diabetes_type, "method 'onClick'");
    diabetesTypeLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener7(this, target));
    view = Utils.findRequiredView(source, R.id.layout_setting_diagnosed_length, "method 'onClick'");
    diagnosedLengthLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener8(this, target));
    view = Utils.findRequiredView(source, R.id.layout_setting_height, "method 'onClick'");
    heightLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener9(this, target));
    view = Utils.findRequiredView(source, R.id.layout_setting_weight, "method 'onClick'");
    weightLayoutView = view;
    view.setOnClickListener(new ProfileDebouncedClickListener10(this, target));
  }

  @Override
  public void unbind() {
    // Reading and then nulling fragment before any cleanup makes a second unbind throw instead of
    // working on already cleared fields.
    SettingProfileFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment instance itself lives on.
    target.profileImage = null;
    target.addProfileImageButton = null;
    target.nameTitleTextView = null;
    target.settingNameTextView = null;
    target.settingAgeTextView = null;
    target.settingGenderTextView = null;
    target.settingDiabetesTypeTextView = null;
    target.settingDiagnosedLengthTextView = null;
    target.settingHeightTextView = null;
    target.settingWeightTextView = null;
    target.settingBMITextView = null;
    target.settingPhoneNumberTextView = null;
    target.settingEmailTitleTextView = null;
    target.settingEmailTextView = null;
    target.settingEmailLayout = null;
    target.settingPhoneNumberLayout = null;
    target.separateLine = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer hold listeners that were given the target fragment.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    addProfileImageView.setOnClickListener(null);
    addProfileImageView = null;
    phoneNumberLayoutView.setOnClickListener(null);
    phoneNumberLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    diabetesTypeLayoutView.setOnClickListener(null);
    diabetesTypeLayoutView = null;
    diagnosedLengthLayoutView.setOnClickListener(null);
    diagnosedLengthLayoutView = null;
    heightLayoutView.setOnClickListener(null);
    heightLayoutView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
  }
}
