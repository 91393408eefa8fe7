/*
 * Lets the user edit five daily times (wake up, breakfast, lunch, dinner, bed), each shown as
 * HH:mm text in a row, using one shared hour and minute picker pair. onCreateView wires the views,
 * then setDefaultTimes seeds defaults and applySetting overlays a UserSetting taken from the
 * arguments or from preferences. selectedIndex picks the row the pickers edit: updatePickers
 * copies that row's Calendar into the pickers, and applyPickedTime checks the picked time against
 * the other four and either shows an error dialog or writes the time back. goBack compares the row
 * texts with the stored setting and, if any differs, saves them, reschedules alarms and logs each
 * value.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class DailyRoutineFragment extends BaseFragment {

    View.OnClickListener actionBarListener = null;
    /**
     * Each listener is built with this fragment; the row listener is shared by all five rows and
     * the action listener by the cancel, done and OK buttons.
     */
    private View.OnClickListener backClickListener = new DailyRoutineCloseClickListener(this);
    private View.OnClickListener rowClickListener = new DailyRoutineMealClickListener(this);
    private View.OnClickListener actionClickListener = new DailyRoutineActionClickListener(this);

    private LinearLayout footerArea;

    /**
     * The HH:mm text in these views is what goBack compares and saves, so a time counts as changed
     * only once its text is updated.
     */
    TextView wakeUpValue;
    TextView breakfastValue;
    TextView lunchValue;
    TextView dinnerValue;
    TextView bedValue;
    TextView titleView;

    /**
     * Only HOUR_OF_DAY and MINUTE of these calendars are set; the date and seconds stay those of
     * the moment getInstance ran, and the HH:mm format hides them.
     */
    private Calendar wakeUpCalendar;
    private Calendar breakfastCalendar;
    private Calendar lunchCalendar;
    private Calendar dinnerCalendar;
    private Calendar bedCalendar;
    /**
     * Scratch values for the check methods, refreshed at the start of each applyPickedTime; the
     * checks add 24 to some of them to move a time to the next day, so they only hold for one
     * check.
     */
    float wakeUpHours;
    float breakfastHours;
    float lunchHours;
    float dinnerHours;
    float bedHours;

    private NumberPicker hourPicker, minutePicker;

    /**
     * 0 wake up, 1 breakfast, 2 lunch, 3 dinner, 4 bed; any other value makes updatePickers show
     * the current time and applyPickedTime do nothing.
     */
    int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Daily_routine");
    }

    @Override
    public void onStart(){
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Daily_routine");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_daily_rountine, null);

        // Preferences are the fallback; a non-null UserSetting passed under key_current_setting
        // replaces them.
        UserSetting settings = AppPreferences.getUserSetting();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_current_setting")) {
            UserSetting currentRecord = (UserSetting) bundle.getSerializable("key_current_setting");
            if (currentRecord != null) {
                settings = currentRecord;
            }
        }

        rootView.findViewById(R.id.setting_dr_wake_up).setOnClickListener(rowClickListener);
        rootView.findViewById(R.id.setting_dr_breakfast).setOnClickListener(rowClickListener);
        rootView.findViewById(R.id.setting_dr_lunch).setOnClickListener(rowClickListener);
        rootView.findViewById(R.id.setting_dr_dinner).setOnClickListener(rowClickListener);
        rootView.findViewById(R.id.setting_dr_bed).setOnClickListener(rowClickListener);

        footerArea = (LinearLayout)rootView.findViewById(R.id.setting_dr_footer_area);

        wakeUpValue = (TextView) rootView.findViewById(R.id.setting_dr_wake_up_value);
        breakfastValue = (TextView) rootView.findViewById(R.id.setting_dr_breakfast_value);
        lunchValue = (TextView) rootView.findViewById(R.id.setting_dr_lunch_value);
        dinnerValue = (TextView) rootView.findViewById(R.id.setting_dr_dinner_value);
        bedValue = (TextView) rootView.findViewById(R.id.setting_dr_bed_value);
        titleView = (TextView) rootView.findViewById(R.id.setting_dr_title);

        H2Utils.setMediumFontAndColor(titleView, -1);
        // Ranges 0-23 and 0-59 match Calendar.HOUR_OF_DAY and MINUTE, so picker values can be set
        // on a calendar directly. FOCUS_BLOCK_DESCENDANTS keeps the picker's child views from
        // taking focus.
        hourPicker = (NumberPicker) rootView.findViewById(R.id.hour_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker = (NumberPicker) rootView.findViewById(R.id.minute_picker);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(actionClickListener);
        rootView.findViewById(R.id.btn_done).setOnClickListener(actionClickListener);
        rootView.findViewById(R.id.daily_routine_ok).setOnClickListener(actionClickListener);
        // The OK button is made visible only when key_show_ok_btn is true; otherwise it keeps the
        // layout's visibility.
        if (getArguments()!=null &&
              getArguments().containsKey("key_show_ok_btn") &&
                getArguments().getBoolean("key_show_ok_btn", false)) {
            rootView.findViewById(R.id.daily_routine_ok).setVisibility(View.VISIBLE);
        }

        // Order matters: selectedIndex must be set before updatePickers runs, and setDefaultTimes
        // creates the Calendar objects that applySetting writes into. Any routine field that is
        // null or empty keeps its default.
        selectedIndex = 0;

        setDefaultTimes();
        applySetting(settings);

        return rootView;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.daily_rountine));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backClickListener);
        // The tab bar hidden here is shown again in goBack.
        actionBar.setInfoVisible(true, new DailyRoutineInfoClickListener(this));

        getAdapter().getActivity().setTabBarVisible(false);
    }

    /**
     * Puts the value under key 1 of the parameter map; nothing is logged while the title is null.
     */
    private void trackRoutineChange(String label, String value) {
        Map<Integer, String> map = new HashMap<Integer, String> ();
        map.put(1,value);
        if(getTitle() != null) {
            Analytics.logEventWithParamsLegacy(getActivity(), getTitle()
                    , Analytics.userAction, Analytics.input, label, null, map);
        }
    }

    /**
     * Each non-empty HH:mm string is parsed, twice, for its hour and minute; e.g. "06:30" sets
     * hour 6 and minute 30 and shows "06:30" as given. The try wraps all five items, so one
     * unparsable string skips the items after it and skips updatePickers, while earlier items stay
     * applied.
     */
    private void applySetting(UserSetting settings) {
        String wakeup = settings.routine.wakeUp;
        String breakfast = settings.routine.breakfast;
        String lunch = settings.routine.lunch;
        String dinner = settings.routine.dinner;
        String bed = settings.routine.bedTime;

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm");

        try {
            if (wakeup != null && !wakeup.isEmpty()) {
                wakeUpCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(wakeup).getHours());
                wakeUpCalendar.set(Calendar.MINUTE, sdf.parse(wakeup).getMinutes());
                wakeUpValue.setText(wakeup);
            }
            if (breakfast != null && !breakfast.isEmpty()) {
                breakfastCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(breakfast).getHours());
                breakfastCalendar.set(Calendar.MINUTE, sdf.parse(breakfast).getMinutes());
                breakfastValue.setText(breakfast);
            }
            if (lunch != null && !lunch.isEmpty()) {
                lunchCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(lunch).getHours());
                lunchCalendar.set(Calendar.MINUTE, sdf.parse(lunch).getMinutes());
                lunchValue.setText(lunch);
            }
            if (dinner != null && !dinner.isEmpty()) {
                dinnerCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(dinner).getHours());
                dinnerCalendar.set(Calendar.MINUTE, sdf.parse(dinner).getMinutes());
                dinnerValue.setText(dinner);
            }
            if (bed != null && !bed.isEmpty()) {
                bedCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(bed).getHours());
                bedCalendar.set(Calendar.MINUTE, sdf.parse(bed).getMinutes());
                bedValue.setText(bed);
            }

            updatePickers();
        } catch(ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults are 07:00, 08:00, 12:00, 18:00 and 22:00; each row's text is formatted from its
     * calendar so text and calendar agree.
     */
    private void setDefaultTimes() {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm");

        wakeUpCalendar = Calendar.getInstance(Locale.US);
        wakeUpCalendar.set(Calendar.HOUR_OF_DAY, 7);
        wakeUpCalendar.set(Calendar.MINUTE, 0);
        wakeUpValue.setText(sdf.format(wakeUpCalendar.getTime()));

        breakfastCalendar = Calendar.getInstance(Locale.US);
        breakfastCalendar.set(Calendar.HOUR_OF_DAY, 8);
        breakfastCalendar.set(Calendar.MINUTE, 0);
        breakfastValue.setText(sdf.format(breakfastCalendar.getTime()));

        lunchCalendar = Calendar.getInstance(Locale.US);
        lunchCalendar.set(Calendar.HOUR_OF_DAY, 12);
        lunchCalendar.set(Calendar.MINUTE, 0);
        lunchValue.setText(sdf.format(lunchCalendar.getTime()));

        dinnerCalendar = Calendar.getInstance(Locale.US);
        dinnerCalendar.set(Calendar.HOUR_OF_DAY, 18);
        dinnerCalendar.set(Calendar.MINUTE, 0);
        dinnerValue.setText(sdf.format(dinnerCalendar.getTime()));

        bedCalendar = Calendar.getInstance(Locale.US);
        bedCalendar.set(Calendar.HOUR_OF_DAY, 22);
        bedCalendar.set(Calendar.MINUTE, 0);
        bedValue.setText(sdf.format(bedCalendar.getTime()));

        updatePickers();
    }

    /**
     * update the value of pickers based on row clicked
     */
    final void updatePickers() {
        // Fallback for an index outside 0-4: the pickers show the current time.
        Calendar calendar = Calendar.getInstance(Locale.US);

        switch (selectedIndex) {
            case 0: //wakeup
                calendar = (Calendar) wakeUpCalendar.clone();
                break;

            case 1: //breakfast
                calendar = (Calendar) breakfastCalendar.clone();
                break;

            case 2: //lunch
                calendar = (Calendar) lunchCalendar.clone();
                break;

            case 3: //dinner
                calendar = (Calendar) dinnerCalendar.clone();
                break;

            case 4: //bed
                calendar = (Calendar) bedCalendar.clone();
                break;

            default:
                break;
        }

        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * All five hour values are first recomputed from the calendars, which undoes any next-day
     * shifts left by a previous check. Then only the selected item's value is replaced by the
     * picked time through a clone, so its real calendar stays untouched unless the check returns
     * 0. A result of 1 shows the "earlier" message, 2 the "later" one, and 0 stores the time and
     * updates the row text.
     */
    final void applyPickedTime() {
        SimpleDateFormat sdf;
        Calendar temp;
        sdf = new SimpleDateFormat("HH:mm");

        wakeUpHours = H2Utils.getHoursFraction(wakeUpCalendar);
        breakfastHours = H2Utils.getHoursFraction(breakfastCalendar);
        lunchHours = H2Utils.getHoursFraction(lunchCalendar);
        dinnerHours = H2Utils.getHoursFraction(dinnerCalendar);
        bedHours = H2Utils.getHoursFraction(bedCalendar);
        int result = 0;

        switch (selectedIndex){
            case 0://wake up
                temp = (Calendar) wakeUpCalendar.clone();
                temp.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                temp.set(Calendar.MINUTE, minutePicker.getValue());
                wakeUpHours = H2Utils.getHoursFraction(temp);
                result = checkWakeUpTime();
                if(result == 1){
                    showTimeError(getString(R.string.dr_earlier_wakeup_time));
                } else if(result == 2){
                    showTimeError(getString(R.string.dr_later_wakeup_time));
                } else {
                    wakeUpCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    wakeUpCalendar.set(Calendar.MINUTE, minutePicker.getValue());
                    wakeUpValue.setText(sdf.format(wakeUpCalendar.getTime()));
                }
                break;

            case 1: //breakfast
                temp = (Calendar) breakfastCalendar.clone();
                temp.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                temp.set(Calendar.MINUTE, minutePicker.getValue());
                breakfastHours = H2Utils.getHoursFraction(temp);
                result = checkBreakfastTime();
                if (result == 1){
                    showTimeError(getString(R.string.dr_earlier_breakfast_time));
                } else if (result == 2){
                    showTimeError(getString(R.string.dr_later_breakfast_time));
                } else {
                    breakfastCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    breakfastCalendar.set(Calendar.MINUTE, minutePicker.getValue());
                    breakfastValue.setText(sdf.format(breakfastCalendar.getTime()));
                }
                break;

            case 2: //lunch
                temp = (Calendar) lunchCalendar.clone();
                temp.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                temp.set(Calendar.MINUTE, minutePicker.getValue());
                lunchHours = H2Utils.getHoursFraction(temp);
                result = checkLunchTime();
                if (result == 1){
                    showTimeError(getString(R.string.dr_earlier_lunch_time));
                } else if (result == 2){
                    showTimeError(getString(R.string.dr_later_lunch_time));
                } else {
                    lunchCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    lunchCalendar.set(Calendar.MINUTE, minutePicker.getValue());
                    lunchValue.setText(sdf.format(lunchCalendar.getTime()));
                }
                break;
            case 3: //dinner
                temp = (Calendar) dinnerCalendar.clone();
                temp.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                temp.set(Calendar.MINUTE, minutePicker.getValue());
                dinnerHours = H2Utils.getHoursFraction(temp);
                result = checkDinnerTime();
                if (result == 1){
                    showTimeError(getString(R.string.dr_earlier_dinner_time));
                } else if (result == 2){
                    showTimeError(getString(R.string.dr_later_dinner_time));
                } else {
                    dinnerCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    dinnerCalendar.set(Calendar.MINUTE, minutePicker.getValue());
                    dinnerValue.setText(sdf.format(dinnerCalendar.getTime()));
                }
                break;
            case 4: //bed
                temp = (Calendar) bedCalendar.clone();
                temp.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                temp.set(Calendar.MINUTE, minutePicker.getValue());
                bedHours = H2Utils.getHoursFraction(temp);
                result = checkBedTime();
                if (result == 1){
                    showTimeError(getString(R.string.dr_earlier_bed_time));
                } else if (result == 2){
                    showTimeError(getString(R.string.dr_later_bed_time));
                } else {
                    bedCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    bedCalendar.set(Calendar.MINUTE, minutePicker.getValue());
                    bedValue.setText(sdf.format(bedCalendar.getTime()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every item earlier than wake up is moved 24 hours ahead, then each meal must lie strictly
     * between wake up and bed; returns 0 if so and 2 otherwise. E.g. wake 9, breakfast 8, lunch
     * 12, dinner 18, bed 22: breakfast becomes 32, which is not below bed 22, so 2. With wake 23
     * every item shifts (breakfast 32, lunch 36, dinner 42, bed 46) and the result is 0.
     */
    private  int checkWakeUpTime(){
        if(wakeUpHours > breakfastHours){
            breakfastHours += 24;  //next day
        }
        if(wakeUpHours > lunchHours){
            lunchHours += 24;
        }
        if(wakeUpHours > dinnerHours){
            dinnerHours += 24;
        }
        if(wakeUpHours > bedHours){
            bedHours += 24;
        }

        if(wakeUpHours < bedHours && breakfastHours > wakeUpHours && breakfastHours < bedHours
                && lunchHours > wakeUpHours && lunchHours < bedHours && dinnerHours > wakeUpHours && dinnerHours < bedHours){
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Returns 0 when breakfast is after wake up and before lunch, 2 when it is at or after lunch,
     * else 1. E.g. wake 7, breakfast 6, lunch 12, bed 22: breakfast <= wake, so bed becomes 46 and
     * isYesterday is set; lunch 12 is not below wake, so nothing else shifts; 6 > 7 fails and 6 <
     * 12, so 1. Breakfast 13 with lunch 12 gives 2.
     */
    private  int checkBreakfastTime(){
        boolean isYesterday;

        if(wakeUpHours > bedHours || breakfastHours <= wakeUpHours){
            //either breakfast is not after wake up or wake up is later than bed
            bedHours += 24;
            isYesterday = true;
        } else {
            isYesterday = false;
        }
        if(isYesterday && breakfastHours < wakeUpHours && lunchHours < wakeUpHours){
            breakfastHours += 24;
        }
        if(isYesterday && lunchHours < wakeUpHours){
            lunchHours += 24;
        }

        if(breakfastHours > wakeUpHours && breakfastHours < lunchHours) {
            return 0;
        } else {
            if(breakfastHours >= lunchHours) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Returns 0 when lunch lies strictly between breakfast and dinner, 2 when it is at or after
     * dinner, else 1. E.g. wake 7, breakfast 8, lunch 7.5, dinner 18, bed 22: lunch <= breakfast,
     * so bed becomes 46 and isYesterday is set; no value is below wake 7, so nothing else shifts;
     * 7.5 > 8 fails and 7.5 < 18, so 1.
     */
    private int checkLunchTime() {
        boolean isYesterday;
        if(wakeUpHours > bedHours || lunchHours <= breakfastHours){
            //either lunch is not after breakfast or wake up is later than bed
            bedHours += 24;
            isYesterday = true;
        }else {
            isYesterday = false;
        }

        if(isYesterday && lunchHours < wakeUpHours){
            lunchHours += 24;
        }
        if(isYesterday && dinnerHours < wakeUpHours){
            dinnerHours += 24;
        }
        if(isYesterday && breakfastHours < wakeUpHours) {
            breakfastHours +=24;
        }
        if(lunchHours > breakfastHours && lunchHours < dinnerHours) {
            return 0;
        } else {
            if(lunchHours >= dinnerHours) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Unlike the breakfast and lunch checks, these shifts do not depend on an isYesterday flag.
     * E.g. wake 7, lunch 12, dinner 1, bed 2: bed becomes 26 and dinner 25, and 12 < 25 < 26 gives
     * 0. With dinner 23 and bed 22 nothing shifts and 23 >= 22 gives 2.
     */
    private int checkDinnerTime() {

        if((wakeUpHours) >= bedHours) {
            bedHours += 24;
        }
        if((lunchHours) < wakeUpHours){
            lunchHours += 24;
        }
        if((dinnerHours) < wakeUpHours){
            dinnerHours += 24;
        }
        if((dinnerHours > lunchHours) && (dinnerHours < bedHours)){
            return 0;
        } else {
            if(dinnerHours >= bedHours) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    private  int checkBedTime(){
        //bed time must be after breakfast, lunch and dinner and before the wakeup time next day
        if(wakeUpHours < breakfastHours && breakfastHours < lunchHours && lunchHours < dinnerHours && dinnerHours < bedHours  && wakeUpHours < bedHours
                || bedHours > dinnerHours && wakeUpHours - bedHours <=24 && wakeUpHours - bedHours > 0
                || bedHours < dinnerHours && bedHours - wakeUpHours < 0)  {
            return 0;
        } else {
            if(bedHours < dinnerHours && bedHours - wakeUpHours > breakfastHours - wakeUpHours) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Shows the message with a close button only; the row keeps its earlier time.
     */
    private void showTimeError(String error) {
        DialogHelper.showDialog(getActivity(), 0, error, R.string.dialog_status_close, null);
    }

    /**
     * Visibility is set before the slide animation starts, so on close the footer is already GONE
     * while the slide-down animation runs.
     */
    void animateFooter(boolean isOpen) {
        if (isOpen) {
            footerArea.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            footerArea.startAnimation(slide);
        } else {
            footerArea.setVisibility(View.GONE);
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            footerArea.startAnimation(slide);
        }
    }

    /**
     * A null stored field counts as a change, so a setting with any missing time is always saved
     * on leaving. The comparison is on exact text, so "7:00" and "07:00" differ.
     */
    private boolean hasRoutineChanged() {
        UserSetting prefCache = AppPreferences.getUserSetting();
        if (prefCache.routine.wakeUp == null
                || !prefCache.routine.wakeUp.equals(wakeUpValue.getText().toString())
                || prefCache.routine.breakfast == null
                || !prefCache.routine.breakfast.equals(breakfastValue.getText().toString())
                || prefCache.routine.lunch == null
                || !prefCache.routine.lunch.equals(lunchValue.getText().toString())
                || prefCache.routine.dinner == null
                || !prefCache.routine.dinner.equals(dinnerValue.getText().toString())
                || prefCache.routine.bedTime == null
                || !prefCache.routine.bedTime.equals(bedValue.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean goBack() {
        if (hasRoutineChanged()) {
            // The cached setting object is changed in place and then saved. Alarms are cancelled
            // before the save and scheduled after it, so scheduling runs once the new times are
            // stored.
            AppPreferences.needsSettingSync = true;
            UserSetting prefCache = AppPreferences.getUserSetting();
            prefCache.routine.wakeUp = wakeUpValue.getText().toString();
            prefCache.routine.breakfast = breakfastValue.getText().toString();
            prefCache.routine.lunch = lunchValue.getText().toString();
            prefCache.routine.dinner = dinnerValue.getText().toString();
            prefCache.routine.bedTime = bedValue.getText().toString();

            H2Utils.cancelAllAlarms(getActivity());

            AppPreferences.saveUserSetting(prefCache, true);

            H2Utils.scheduleAlarms(getActivity());

            // The analytics calls are wrapped so that an exception there is only printed and does
            // not stop going back.
            try {
                trackRoutineChange("wakeup", wakeUpValue.getText().toString());
                trackRoutineChange("breakfast", breakfastValue.getText().toString());
                trackRoutineChange("lunch", lunchValue.getText().toString());
                trackRoutineChange("dinner", dinnerValue.getText().toString());
                trackRoutineChange("sleep", bedValue.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not anything changed, restoring the tab bar hidden in refreshActionBar.
        getAdapter().getActivity().setTabBarVisible(true);
        if(getTitle() != null) {
            Analytics.logEventLegacy(getActivity(), getTitle()
                    , Analytics.userAction, Analytics.tap, "back", null);
        }
        return super.goBack();
    }

}
