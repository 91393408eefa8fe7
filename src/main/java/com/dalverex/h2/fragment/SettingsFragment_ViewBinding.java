/*
 * Connects a SettingsFragment to its inflated layout. The constructor looks up each required view
 * by id, writes the fragment's bound fields (casting where a specific type is needed) and attaches
 * a click listener to each tappable row, keeping those rows in its own fields. unbind reverses
 * this: it clears the fragment fields, removes each listener and drops the references. The
 * constructor must finish before the fragment reads a bound field. unbind may run only once,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.dalverex.h2.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private SettingsFragment target;

  /**
   * This field and the view fields below each hold a row that was given a click listener, kept so
   * unbind can remove that listener.
   */
  private View viewMedication;

  private View viewCustomFoodList;

  private View viewA1cTracking;

  private View viewSubscription;

  private View viewDailyRoutine;

  private View viewPremium;

  private View viewTargetRange;

  private View viewMeasurementPlan;

  private View viewUnit;

  private View viewPremiumCollection;

  private View viewMeterSync;

  private View viewProfile;

  private View viewReport;

  private View viewShareApp;

  private View viewHelp;

  private View viewSendFeedback;

  private View viewAbout;

  private View viewGoogleFit;

  private View viewLogout;

  /**
   * Listeners are created with both this binding and the target, so each click can reach the
   * fragment.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field description when the id
    // is missing or the view has another type. A mismatched layout therefore fails at bind time.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // One lookup serves both the field and the listener, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.setting_subscription_layout, "field 'mSubscriptions' and method 'onClick'");
    target.mSubscriptions = view;
    viewSubscription = view;
    view.setOnClickListener(new SettingsBindingClickListener12(this, target));
    target.mA1cTarckingValue = Utils.findRequiredViewAsType(source, R.id.a1c_tracking_value, "field 'mA1cTarckingValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_premium, "field 'mPremiumLayout' and method 'onClick'");
    // castView checks the view already found against the field's type instead of looking it up
    // again.
    target.mPremiumLayout = Utils.castView(view, R.id.layout_premium, "field 'mPremiumLayout'", RelativeLayout.class);
    viewPremium = view;
    view.setOnClickListener(new SettingsBindingClickListener4(this, target));
    target.mPremiumTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_premium_title, "field 'mPremiumTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_premium_item_collection, "field 'mPremiumCollectionTextView' and method 'onClick'");
    target.mPremiumCollectionTextView = Utils.castView(view, R.id.tv_premium_item_collection, "field 'mPremiumCollectionTextView'", TextView.class);
    viewPremiumCollection = view;
    view.setOnClickListener(new SettingsBindingClickListener5(this, target));
    target.mPremiumRemainingDaysTextView = Utils.findRequiredViewAsType(source, R.id.textview_premium_remaining_days, "field 'mPremiumRemainingDaysTextView'", TextView.class);
    target.mSponsorTextView = Utils.findRequiredViewAsType(source, R.id.tv_sponsor, "field 'mSponsorTextView'", TextView.class);
    // The rows from here on are only click targets and have no fragment field.
    view = Utils.findRequiredView(source, R.id.setting_profile, "method 'onClick'");
    viewProfile = view;
    view.setOnClickListener(new SettingsBindingClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.set_medication_layout, "method 'onClick'");
    viewMedication = view;
    view.setOnClickListener(new SettingsBindingClickListener7(this, target));
    view = Utils.findRequiredView(source, R.id.setting_custom_food_list_layout, "method 'onClick'");
    viewCustomFoodList = view;
    view.setOnClickListener(new SettingsBindingClickListener8(this, target));
    view = Utils.findRequiredView(source, R.id.a1c_tracking_layout, "method 'onClick'");
    viewA1cTracking = view;
    view.setOnClickListener(new SettingsBindingClickListener9(this, target));
    view = Utils.findRequiredView(source, R.id.setting_daily_routine, "method 'onClick'");
    viewDailyRoutine = view;
    view.setOnClickListener(new SettingsBindingClickListener10(this, target));
    view = Utils.findRequiredView(source, R.id.setting_target_range, "method 'onClick'");
    viewTargetRange = view;
    view.setOnClickListener(new SettingsBindingClickListener11(this, target));
    view = Utils.findRequiredView(source, R.id.setting_measurement_plan, "method 'onClick'");
    viewMeasurementPlan = view;
    view.setOnClickListener(new SettingsBindingClickListener13(this, target));
    view = Utils.findRequiredView(source, R.id.setting_unit, "method 'onClick'");
    viewUnit = view;
    view.setOnClickListener(new SettingsBindingClickListener14(this, target));
    view = Utils.findRequiredView(source, R.id.setting_meter_sync_settings, "method 'onClick'");
    viewMeterSync = view;
    view.setOnClickListener(new SettingsBindingClickListener15(this, target));
    view = Utils.findRequiredView(source, R.id.setting_report, "method 'onClick'");
    viewReport = view;
    view.setOnClickListener(new SettingsBindingClickListener16(this, target));
    view = Utils.findRequiredView(source, R.id.share_app, "method 'onClick'");
    viewShareApp = view;
    view.setOnClickListener(new SettingsBindingClickListener17(this, target));
    view = Utils.findRequiredView(source, R.id.setting_send_feedback, "method 'onClick'");
    viewSendFeedback = view;
    view.setOnClickListener(new SettingsBindingClickListener18(this, target));
    view = Utils.findRequiredView(source, R.id.setting_help, "method 'onClick'");
    viewHelp = view;
    // The help row uses SettingsClickListener, which debounces and then calls target.onClick.
    view.setOnClickListener(new SettingsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new SettingsBindingClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new SettingsBindingClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.google_fit_item, "method 'onClick'");
    viewGoogleFit = view;
    view.setOnClickListener(new SettingsBindingClickListener3(this, target));
  }

  /**
   * Tears down in this order: mark cleared, null the fragment fields, then remove and forget each
   * listener.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that any later call hits the check above.
    this.target = null;

    // After this, code reading these fields sees null instead of a detached view.
    target.mScrollView = null;
    target.mSubscriptions = null;
    target.mA1cTarckingValue = null;
    target.mPremiumLayout = null;
    target.mPremiumTitleTextView = null;
    target.mPremiumCollectionTextView = null;
    target.mPremiumRemainingDaysTextView = null;
    target.mSponsorTextView = null;

    // Each listener was built with the target, so it is removed from its view before the reference
    // is dropped. Otherwise the views would still reach the fragment.
    viewSubscription.setOnClickListener(null);
    viewSubscription = null;
    viewPremium.setOnClickListener(null);
    viewPremium = null;
    viewPremiumCollection.setOnClickListener(null);
    viewPremiumCollection = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewMedication.setOnClickListener(null);
    viewMedication = null;
    viewCustomFoodList.setOnClickListener(null);
    viewCustomFoodList = null;
    viewA1cTracking.setOnClickListener(null);
    viewA1cTracking = null;
    viewDailyRoutine.setOnClickListener(null);
    viewDailyRoutine = null;
    viewTargetRange.setOnClickListener(null);
    viewTargetRange = null;
    viewMeasurementPlan.setOnClickListener(null);
    viewMeasurementPlan = null;
    viewUnit.setOnClickListener(null);
    viewUnit = null;
    viewMeterSync.setOnClickListener(null);
    viewMeterSync = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewSendFeedback.setOnClickListener(null);
    viewSendFeedback = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewGoogleFit.setOnClickListener(null);
    viewGoogleFit = null;
  }
}
