/*
 * Lets the user edit three low/high glucose target ranges (before meal, after meal and bedtime)
 * with two number pickers in a sliding panel. currentSetting holds the edits, and originalSetting
 * holds the values loaded from AppPreferences at start. The row listeners open the panel through
 * showPicker, which seeds both pickers from the row's stored range or from defaults. On back,
 * goBack always calls saveSettings first, then turns back on the pager paging that
 * refreshActionBar switched off. saveSettings persists, posts an event and logs the values only
 * when hasSettingsChanged finds a difference.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import net.simonvt.numberpicker.NumberPicker;

public class SettingTargetRange extends BaseFragment {

  /**
   * Working copy edited through the pickers. It is package-private, so classes in this package,
   * such as the listeners created below with this fragment, can reach it.
   */
  UserSetting currentSetting;
  /**
   * Baseline for hasSettingsChanged. It is never reassigned after onCreateView.
   */
  UserSetting originalSetting;
  NumberPicker lowPicker;
  NumberPicker highPicker;

  private RelativeLayout pickerLayout;

  private TextView beforeMealRangeText;
  private TextView afterMealRangeText;
  private TextView bedtimeRangeText;
  private TextView statusHeaderText;
  /**
   * Id of the range row that the picker is currently editing.
   */
  int pickerTarget = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's XML layout params are not resolved against
    // container.
    View rootView = inflater.inflate(R.layout.setting_target_range_fragment_layout, null);

    currentSetting = AppPreferences.getUserSetting();
    originalSetting = AppPreferences.getUserSetting();
    // Any unit other than exactly "mmol/L", including null, is normalised to mg/dL on the working
    // copy. This matches how setupPicker treats every non-mmol/L unit.
    if(!"mmol/L".equals(currentSetting.getUnitType())) {
      currentSetting.setUnitType("mg/dL");
    }

    Bundle args = getArguments();
    // A setting passed as "current_setting" replaces the working copy entirely and skips the unit
    // normalisation above. originalSetting still comes from preferences, so passed-in bounds that
    // differ count as changes on save.
    if(args != null && args.containsKey("current_setting")) {
      UserSetting setting = (UserSetting)args.getSerializable("current_setting");
      if(setting != null) currentSetting = setting;
    }

    beforeMealRangeText = (TextView) rootView.findViewById(R.id.before_meal_range);
    afterMealRangeText = (TextView)rootView.findViewById(R.id.after_meal_range);
    bedtimeRangeText = (TextView)rootView.findViewById(R.id.bedtime_range);

    pickerLayout = (RelativeLayout)rootView.findViewById(R.id.picker_layout);
    statusHeaderText = (TextView)rootView.findViewById(R.id.status_header);
    lowPicker = (NumberPicker) rootView.findViewById(R.id.low_range_picker);
    highPicker = (NumberPicker)rootView.findViewById(R.id.high_range_picker);

    rootView.findViewById(R.id.setting_before_meal_range).setOnClickListener(rangeClickListener);
    rootView.findViewById(R.id.setting_after_meal_range).setOnClickListener(rangeClickListener);
    rootView.findViewById(R.id.setting_bedtime_range).setOnClickListener(rangeClickListener);

    rootView.findViewById(R.id.picker_done).setOnClickListener(pickerButtonClickListener);
    rootView.findViewById(R.id.picker_cancel).setOnClickListener(pickerButtonClickListener);

    // Fills the three row texts from the working copy at once. Ranges still at zero show their
    // stored values here, not the picker defaults.
    updateRangeTexts();

    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same string as the screen name logged in onStart.
    setTitle("Target_range");
  }

  @Override
  public void onStart() {
    super.onStart();
    Analytics.logScreenLegacy(getActivity(), "Target_range");
  }

  @Override
  public void refreshActionBar() {
    super.refreshActionBar();
    CustomActionBar actionBar = getActionBar();
    actionBar.setMode(TitleStyle.TITLE);
    actionBar.setTitle(getResources().getString(R.string.title_target_range));
    actionBar.showBackButton(true);
    actionBar.setBackButtonClickListener(backClickListener);
    // The info button gets saveClickListener, and paging of the host pager is switched off just
    // below. goBack switches paging back on.
    actionBar.setInfoVisible(true, saveClickListener);

    ((CustomViewPager) getAdapter().getActivity().getPager()).setPagingEnabled(false);
  }

  /**
   * These listeners are constructed with this fragment at field initialisation, before
   * onCreateView runs. rangeClickListener serves all three rows, and pickerButtonClickListener
   * serves both done and cancel.
   */
  private View.OnClickListener backClickListener = new RangeCloseListener(this);

  private View.OnClickListener rangeClickListener = new RangeOpenListener(this);

  private View.OnClickListener pickerButtonClickListener = new RangePickerDoneListener(this);

  private View.OnClickListener saveClickListener = new TargetRangeInfoClickListener(this);

  /**
   * With shown true, records the row being edited in pickerTarget and seeds both pickers. With
   * shown false, only hides and animates the panel, leaving pickerTarget unchanged. Nothing
   * happens while pickerLayout is still null.
   */
  void showPicker(boolean shown, int target) {
    if(pickerLayout != null) {
      if(shown) {
        pickerLayout.setVisibility(View.VISIBLE);
        pickerTarget = target;
        // An id that matches none of the three rows leaves both pickers at 0 and the status header
        // unchanged.
        double lowValue = 0, highValue = 0;
        switch (target) {
          case R.id.setting_before_meal_range:
            statusHeaderText.setText(getString(R.string.before_meal));
            // Both bounds at 0 means the range was never set, so defaults of 80 to 130 mg/dL are
            // converted to the current unit. If only one bound is 0, the stored values are used as
            // they are.
            if (currentSetting.beforeLow == 0 && currentSetting.beforeHigh == 0) { //If not configured
              lowValue = H2Utils.convertGlucose("mg/dL", currentSetting.getUnitType(), 80);
              highValue = H2Utils.convertGlucose("mg/dL", currentSetting.getUnitType(), 130);
            }
            else {
              lowValue = currentSetting.beforeLow;
              highValue = currentSetting.beforeHigh;
            }
            break;
          case R.id.setting_after_meal_range:
            statusHeaderText.setText(getString(R.string.after_meal));
            // An unset after-meal range defaults to 80 to 180 mg/dL, converted the same way.
            if(currentSetting.afterLow == 0 && currentSetting.afterHigh == 0) {//If not configured
              lowValue = H2Utils.convertGlucose("mg/dL", currentSetting.getUnitType(), 80);
              highValue = H2Utils.convertGlucose("mg/dL", currentSetting.getUnitType(), 180);
            }
            else {
              lowValue = currentSetting.afterLow;
              highValue = currentSetting.afterHigh;
            }
            break;
          case R.id.setting_bedtime_range:
            statusHeaderText.setText(getString(R.string.bedtime));
            // An unset bedtime range defaults to 110 to 150 mg/dL.
            if(currentSetting.bedtimeLow == 0 && currentSetting.bedtimeHigh == 0) {//If not configured
              lowValue = H2Utils.convertGlucose("mg/dL", currentSetting.getUnitType(), 110);
              highValue = H2Utils.convertGlucose("mg/dL", currentSetting.getUnitType(), 150);
            }
            else {
              lowValue = currentSetting.bedtimeLow;
              highValue = currentSetting.bedtimeHigh;
            }
            break;
        }
        setupPicker(lowPicker, lowValue);
        setupPicker(highPicker, highValue);

        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        pickerLayout.startAnimation(slide_up);
      }
      else {
        pickerLayout.setVisibility(View.GONE);
        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        pickerLayout.startAnimation(slide_down);
      }
    }
  }

  /**
   * Sends value as dimension 1 of a user-action input event named key. Any exception is printed
   * and swallowed, so one failed log does not stop the remaining calls in saveSettings.
   */
  private void logSetting(String key, double value) {
    try {
      Map<Integer, String> dimen = new HashMap<Integer, String>();
      dimen.put(1, String.valueOf(value));
      Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction,
              Analytics.input, key, null, dimen);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public boolean goBack() {
    // saveSettings runs before the panel check, so pressing back while the picker is open also
    // persists changed ranges and re-enables paging. That case only closes the panel and returns
    // false, without calling super.goBack.
    boolean result = false;
    saveSettings();
    ((CustomViewPager) getAdapter().getActivity().getPager()).setPagingEnabled(true);

    if(pickerLayout.getVisibility() == View.VISIBLE) {
      showPicker(false, 0);
    }
    else {
      result = super.goBack();
    }
    return result;
  }

  /**
   * With no changes, only the back tap is logged. Otherwise the setting is marked for sync, the
   * working copy is saved, DiaryChangedEvent2 is posted on the default EventBus, and the tap and
   * all six bounds are logged.
   */
  private void saveSettings() {
    if(!hasSettingsChanged()) {

      if (getTitle() != null) {
        Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction,
                Analytics.tap, "back", null);
      }
      return;
    }
    AppPreferences.needsSettingSync = true;
    AppPreferences.saveUserSetting(currentSetting, true);
    EventBus.getDefault().post(new DiaryChangedEvent2());

    //Log the new settings
    try {
      if (getTitle() != null) {
        Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction,
                Analytics.tap, "back", null);
      }
      logSetting("before_meal_low", currentSetting.beforeLow);
      logSetting("before_meal_high", currentSetting.beforeHigh);
      logSetting("after_meal_low", currentSetting.afterLow);
      logSetting("after_meal_high", currentSetting.afterHigh);
      logSetting("bedtime_low", currentSetting.bedtimeLow);
      logSetting("bedtime_high", currentSetting.bedtimeHigh);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setupPicker(NumberPicker picker, double value) {
    // mmol/L values are shown to one decimal by storing tenths as integers. The picker runs from 0
    // to 140 with labels 0.0 to 14.0, so a value that rounds to 6.7 is set as 67 and displayed as
    // 6.7.
    if("mmol/L".equals(currentSetting.getUnitType())) {
      picker.setMinValue(0);
      picker.setMaxValue(140);

      //Add in a decimal point one position from the right (123 -> 12.3)
      String[] displayedValues = new String[141];
      for(int i = 0; i <= 140; ++i) {
        // Float division gives labels such as "0.0" and "6.7", with index i matching picker value
        // i.
        displayedValues[i] = "" + ((float)i)/10.0f;
      }
      picker.setDisplayedValues(displayedValues);

      //Round the value to one decimal place and multiply it by 10
      value = H2Utils.roundDouble(value, 1);
      value = 10 * value;
      picker.setValue((int) value);
    }
    else {
      //Treat everything else as mg/dL
      picker.setMinValue(0);
      // mg/dL uses whole numbers from 0 to 250 with no display labels. The int cast truncates, so
      // 99.9 becomes 99.
      picker.setMaxValue(250);
      picker.setValue((int) value);
    }
  }

  /**
   * Update the formatted low/high target range values
   */
  final void updateRangeTexts() {
    //Target: before meal
    beforeMealRangeText.setText(H2Utils.formatTrimmedDecimal(currentSetting.beforeLow) + "/" +
            H2Utils.formatTrimmedDecimal(currentSetting.beforeHigh));
    //Target: after meal
    afterMealRangeText.setText(H2Utils.formatTrimmedDecimal(currentSetting.afterLow) + "/" +
            H2Utils.formatTrimmedDecimal(currentSetting.afterHigh));
    //Target: bedtime
    bedtimeRangeText.setText(H2Utils.formatTrimmedDecimal(currentSetting.bedtimeLow) + "/" +
            H2Utils.formatTrimmedDecimal(currentSetting.bedtimeHigh));
  }

  /**
   * Tests if the range settings have changed or not.
   *
   * @return true if any of the range settings have changed, false if nothing has changed.
   */
  private boolean hasSettingsChanged() {
    boolean result = false;
    // Only the six bounds are compared, by exact equality. A change of unit type alone counts as
    // no change.
    if(originalSetting.beforeLow != currentSetting.beforeLow ||
            originalSetting.beforeHigh != currentSetting.beforeHigh ||
            originalSetting.afterLow != currentSetting.afterLow ||
            originalSetting.afterHigh != currentSetting.afterHigh ||
            originalSetting.bedtimeLow != currentSetting.bedtimeLow ||
            originalSetting.bedtimeHigh != currentSetting.bedtimeHigh) {
      result = true;
    }
    return result;
  }
}
