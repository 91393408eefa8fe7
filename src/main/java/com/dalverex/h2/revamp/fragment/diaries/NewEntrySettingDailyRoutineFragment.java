/*
 * Lets the user set five daily routine times: wake-up, breakfast, lunch, dinner and bed. Each time
 * is held as a Calendar with a matching HH:mm label, and all of them are edited through one shared
 * hour picker and one shared minute picker. onCreateView fills in defaults and then lays the
 * stored or passed-in UserSetting over them; selectedIndex decides which time the pickers show and
 * which one saveSelectedTime checks and commits. A commit runs an order check for the edited slot
 * and shows a warning dialog instead of saving when the new time breaks the day's sequence. When
 * anything changed, goBack writes the labels into the user setting, reschedules alarms and logs
 * analytics.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.graphics.Color;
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
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.fragment.CommonFragment;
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

public class NewEntrySettingDailyRoutineFragment extends CommonFragment {
	/**
	 * The label texts, not the calendars, are what hasRoutineChanged compares and what goBack
	 * saves.
	 */
	TextView wakeUpValue, breakfastValue, lunchValue, dinnerValue, bedValue, titleView;
	private View.OnClickListener backButtonListener = new DailyRoutineDoneClickListener(this);
	private View.OnClickListener timeRowClickListener = new DailyRoutineTimeClickListener(this);

	private View.OnClickListener pickerButtonListener = new NewEntryRoutineClickListener(this);
	/**
	 * Committed times: only hour and minute are ever set, so the date part is whatever
	 * Calendar.getInstance returned.
	 */
	private Calendar wakeUpCalendar, breakfastCalendar, lunchCalendar, dinnerCalendar, bedCalendar;

	private LinearLayout footerArea;
	private NumberPicker hourPicker, minutePicker;
	/**
	 * Scratch hour values for the order checks. The checks add 24 to them, so saveSelectedTime
	 * rebuilds all five before each check.
	 */
	float wakeUpTime, breakfastTime, lunchTime, dinnerTime, bedTime;
	/**
	 * 0 is wake-up, 1 breakfast, 2 lunch, 3 dinner and 4 bed, matching the switches in
	 * updatePickers and saveSelectedTime.
	 */
	int selectedIndex;
	private CustomActionBar actionBar;

	View.OnClickListener clickListener = null;
	
	public void setClickListener (View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title also serves as the event category in logRoutineEvent and goBack, and both log
		// nothing while it is null.
		setTitle("Daily_routine");
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.logScreenLegacy(getActivity(), "Daily_routine");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting_daily_rountine, null);

		// A UserSetting passed under key_current_setting wins over the stored one; a null value
		// there falls back to the stored setting.
		UserSetting setting = AppPreferences.getUserSetting();
		Bundle b = getArguments();
		if (b != null && b.containsKey("key_current_setting")) {
			UserSetting s = (UserSetting) b.getSerializable("key_current_setting");
			if (s != null) {
				setting = s;
			}
		}

		view.findViewById(R.id.setting_dr_wake_up)
				.setOnClickListener(timeRowClickListener);

		view.findViewById(R.id.setting_dr_breakfast)
				.setOnClickListener(timeRowClickListener);

		view.findViewById(R.id.setting_dr_lunch)
				.setOnClickListener(timeRowClickListener);

		view.findViewById(R.id.setting_dr_dinner)
				.setOnClickListener(timeRowClickListener);

		view.findViewById(R.id.setting_dr_bed)
				.setOnClickListener(timeRowClickListener);

		footerArea = (LinearLayout) view.findViewById(R.id.setting_dr_footer_area);

		wakeUpValue = (TextView) view.findViewById(R.id.setting_dr_wake_up_value);
		breakfastValue = (TextView) view.findViewById(R.id.setting_dr_breakfast_value);
		lunchValue = (TextView) view.findViewById(R.id.setting_dr_lunch_value);
		dinnerValue = (TextView) view.findViewById(R.id.setting_dr_dinner_value);
		bedValue = (TextView) view.findViewById(R.id.setting_dr_bed_value);

		titleView = (TextView) view.findViewById(R.id.setting_dr_title);
		H2Utils.setMediumFontAndColor(titleView, Color.WHITE);

		hourPicker = (NumberPicker) view.findViewById(R.id.hour_picker);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		// Blocking descendant focus keeps the pickers' inner views from taking focus.
		hourPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		minutePicker = (NumberPicker) view.findViewById(R.id.minute_picker);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		view.findViewById(R.id.btn_cancel).setOnClickListener(pickerButtonListener);
		view.findViewById(R.id.btn_done).setOnClickListener(pickerButtonListener);
		view.findViewById(R.id.daily_routine_ok).setOnClickListener(pickerButtonListener);
		// The OK button is made visible only when key_show_ok_btn is present and true; otherwise
		// it keeps its layout visibility.
		if (getArguments() != null && getArguments().containsKey("key_show_ok_btn") && getArguments().getBoolean("key_show_ok_btn", false)) {
			view.findViewById(R.id.daily_routine_ok).setVisibility(View.VISIBLE);
		}

		// Starts on the wake-up slot, so the updatePickers calls below load the wake-up time into
		// the pickers.
		selectedIndex = 0;

		// Order matters: initDefaultTimes creates the calendars that showSetting writes into, and
		// both need the labels and pickers looked up above.
		initDefaultTimes();
		showSetting(setting);
		return view;
	}

	@Override
	public void refreshActionBar() {
		getActivity().getActionBar().setDisplayOptions(16);
		actionBar = new CustomActionBar(getActivity());
		actionBar.setMode(TitleStyle.TITLE);
		actionBar.setTitle(getString(R.string.daily_rountine));
		actionBar.showBackButton(true);
		actionBar.setBackButtonClickListener(backButtonListener);
		getActivity().getActionBar().setCustomView(actionBar);
	}

	private void logRoutineEvent(String action, String value) {
		Map<Integer, String> dimensions = new HashMap<>();
		dimensions.put(1, value);
		if (getTitle() != null) {
			Analytics.logEventWithParamsLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.input, action, null, dimensions);
		}
	}

	/**
	 * Overwrites only times stored as non-empty strings, so any missing time keeps its default.
	 * Example: "07:30" parses to a Date whose hour is 7 and minute 30, and the label shows the
	 * string as stored. A ParseException stops at the failing field, keeping the earlier fields
	 * and skipping updatePickers. setting.routine must be non-null.
	 */
	private void showSetting(UserSetting setting) {

		String strWakeUpTime = setting.routine.wakeUp;
		String strBreakFastTime = setting.routine.breakfast;
		String strLunchTime = setting.routine.lunch;
		String strDinnerTime = setting.routine.dinner;
		String strBedTime = setting.routine.bedTime;

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

			if (strWakeUpTime != null && !strWakeUpTime.isEmpty()) {
				wakeUpCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(strWakeUpTime).getHours());
				wakeUpCalendar.set(Calendar.MINUTE, sdf.parse(strWakeUpTime).getMinutes());
				wakeUpValue.setText(strWakeUpTime);
			}

			if (strBreakFastTime != null && !strBreakFastTime.isEmpty()) {
				breakfastCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(strBreakFastTime).getHours());
				breakfastCalendar.set(Calendar.MINUTE, sdf.parse(strBreakFastTime).getMinutes());
				breakfastValue.setText(strBreakFastTime);
			}

			if (strLunchTime != null && !strLunchTime.isEmpty()) {
				lunchCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(strLunchTime).getHours());
				lunchCalendar.set(Calendar.MINUTE, sdf.parse(strLunchTime).getMinutes());
				lunchValue.setText(strLunchTime);
			}

			if (strDinnerTime != null && !strDinnerTime.isEmpty()) {
				dinnerCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(strDinnerTime).getHours());
				dinnerCalendar.set(Calendar.MINUTE, sdf.parse(strDinnerTime).getMinutes());
				dinnerValue.setText(strDinnerTime);
			}

			if (strBedTime != null && !strBedTime.isEmpty()) {
				bedCalendar.set(Calendar.HOUR_OF_DAY, sdf.parse(strBedTime).getHours());
				bedCalendar.set(Calendar.MINUTE, sdf.parse(strBedTime).getMinutes());
				bedValue.setText(strBedTime);
			}

			updatePickers();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}


	/**
	 * The defaults are 07:00, 08:00, 12:00, 18:00 and 22:00 on today's date; seconds and
	 * milliseconds keep the current clock's values.
	 */
	private void initDefaultTimes() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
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
	 * Reads a clone of the selected calendar, so the committed one is never changed here. An index
	 * outside 0 to 4 leaves c at the current time.
	 */
	final void updatePickers() {
		Calendar c = Calendar.getInstance(Locale.US);
		switch (selectedIndex) {
		case 0:
			c = (Calendar) wakeUpCalendar.clone();
			break;

		case 1:
			c = (Calendar) breakfastCalendar.clone();
			break;

		case 2:
			c = (Calendar) lunchCalendar.clone();
			break;

		case 3:
			c = (Calendar) dinnerCalendar.clone();
			break;

		case 4:
			c = (Calendar) bedCalendar.clone();
			break;
		}
		hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(c.get(Calendar.MINUTE));
	}

	/**
	 * Expects the pickers to hold a candidate time for the selected slot. The candidate is set on
	 * a clone and checked first. The real calendar and its label change only when the check
	 * returns 0; a result of 1 or 2 shows the matching too-early or too-late warning and keeps the
	 * old time.
	 */
	final void saveSelectedTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        
        // All five values are rebuilt from the committed calendars because a previous check may
        // have shifted some of them by 24.
        wakeUpTime = H2Utils.getHoursFraction(wakeUpCalendar);
		breakfastTime = H2Utils.getHoursFraction(breakfastCalendar);
        lunchTime = H2Utils.getHoursFraction(lunchCalendar);
        dinnerTime = H2Utils.getHoursFraction(dinnerCalendar);
        bedTime = H2Utils.getHoursFraction(bedCalendar);
        
		switch (selectedIndex) {
		case 0:
			Calendar cTag = (Calendar) wakeUpCalendar.clone();
			cTag.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			cTag.set(Calendar.MINUTE, minutePicker.getValue());

			wakeUpTime = H2Utils.getHoursFraction(cTag);
			int stateWithWakeUpTime = checkWakeUpOrder();
			if (stateWithWakeUpTime == 1) {
				String message = getString(R.string.dr_earlier_wakeup_time);
				showTimeWarning(message);
			} else if (stateWithWakeUpTime == 2) {
				String message = getString(R.string.dr_later_wakeup_time);
				showTimeWarning(message);
			} else {
				wakeUpCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
				wakeUpCalendar.set(Calendar.MINUTE, minutePicker.getValue());
				wakeUpValue.setText(sdf.format(wakeUpCalendar.getTime()));
			}
			break;

		case 1:
			Calendar breakfastPicked = (Calendar) breakfastCalendar.clone();
			breakfastPicked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			breakfastPicked.set(Calendar.MINUTE, minutePicker.getValue());

			breakfastTime = H2Utils.getHoursFraction(breakfastPicked);
			int stateWithBreakfastTime = checkBreakfastOrder();
			if (stateWithBreakfastTime == 1) {
				String message = getString(R.string.dr_earlier_breakfast_time);
				showTimeWarning(message);
			} else if (stateWithBreakfastTime == 2) {
				String message = getString(R.string.dr_later_breakfast_time);
				showTimeWarning(message);
			} else {
				breakfastCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
				breakfastCalendar.set(Calendar.MINUTE, minutePicker.getValue());
				breakfastValue.setText(sdf.format(breakfastCalendar.getTime()));
			}
			break;

		case 2:
			Calendar lunchPicked = (Calendar) lunchCalendar.clone();
			lunchPicked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			lunchPicked.set(Calendar.MINUTE, minutePicker.getValue());

			lunchTime = H2Utils.getHoursFraction(lunchPicked);
			int stateWithLunchTime = checkLunchOrder();
			if (stateWithLunchTime == 1) {
				String message = getString(R.string.dr_earlier_lunch_time);
				showTimeWarning(message);
			} else if (stateWithLunchTime == 2) {
				String message = getString(R.string.dr_later_lunch_time);
				showTimeWarning(message);
			} else {
				lunchCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
				lunchCalendar.set(Calendar.MINUTE, minutePicker.getValue());
				lunchValue.setText(sdf.format(lunchCalendar.getTime()));
			}
			break;

		case 3:
			Calendar dinnerPicked = (Calendar) dinnerCalendar.clone();
			dinnerPicked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			dinnerPicked.set(Calendar.MINUTE, minutePicker.getValue());

			dinnerTime = H2Utils.getHoursFraction(dinnerPicked);
			int stateWithDinnerTime = checkDinnerOrder();
			if (stateWithDinnerTime == 1) {
				String message = getString(R.string.dr_earlier_dinner_time);
				showTimeWarning(message);
			} else if (stateWithDinnerTime == 2) {
				String message = getString(R.string.dr_later_dinner_time);
				showTimeWarning(message);
			} else {
				dinnerCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
				dinnerCalendar.set(Calendar.MINUTE, minutePicker.getValue());
				dinnerValue.setText(sdf.format(dinnerCalendar.getTime()));
			}
			break;

		case 4:
			Calendar bedPicked = (Calendar) bedCalendar.clone();
			bedPicked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
			bedPicked.set(Calendar.MINUTE, minutePicker.getValue());

			bedTime = H2Utils.getHoursFraction(bedPicked);
			int stateWithBedTime = checkBedOrder();
			if (stateWithBedTime == 1) {
				String message = getString(R.string.dr_earlier_bed_time);
				showTimeWarning(message);
			} else if (stateWithBedTime == 2) {
				String message = getString(R.string.dr_later_bed_time);
				showTimeWarning(message);
			} else {
				bedCalendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
				bedCalendar.set(Calendar.MINUTE, minutePicker.getValue());
				bedValue.setText(sdf.format(bedCalendar.getTime()));
			}
			break;
		}
	}
	
	/**
	 * A null stored time counts as changed, so a routine with no stored times is always saved on
	 * back.
	 */
	private boolean hasRoutineChanged() {
		UserSetting userSetting = AppPreferences.getUserSetting();
		
		if (userSetting.routine.wakeUp == null || !userSetting.routine.wakeUp.equals(wakeUpValue.getText().toString())) {
			return true;
		}
		
		if (userSetting.routine.breakfast == null || !userSetting.routine.breakfast.equals(breakfastValue.getText().toString())) {
			return true;
		}
		
		if (userSetting.routine.lunch == null || !userSetting.routine.lunch.equals(lunchValue.getText().toString())) {
			return true;
		}
		
		if (userSetting.routine.dinner == null || !userSetting.routine.dinner.equals(dinnerValue.getText().toString())) {
			return true;
		}
		
		if (userSetting.routine.bedTime == null || !userSetting.routine.bedTime.equals(bedValue.getText().toString())) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean goBack() {
		if (hasRoutineChanged()) {
			// Marks the setting for a later sync.
			AppPreferences.needsSettingSync = true;
			UserSetting userSetting = AppPreferences.getUserSetting();
			userSetting.routine.wakeUp = wakeUpValue.getText().toString();
			userSetting.routine.breakfast= breakfastValue.getText().toString();
			userSetting.routine.lunch = lunchValue.getText().toString();
			userSetting.routine.dinner= dinnerValue.getText().toString();
			userSetting.routine.bedTime= bedValue.getText().toString();

			// Alarms are cancelled before the new routine is saved and scheduled again only after
			// it is saved.
			H2Utils.cancelAllAlarms(getActivity());
			AppPreferences.saveUserSetting(userSetting, true);
			H2Utils.scheduleAlarms(getActivity());

			// Logging is wrapped so that an analytics failure cannot stop the back navigation once
			// the setting is saved.
			try {
				logRoutineEvent("wakeup", wakeUpValue.getText().toString());
				logRoutineEvent("breakfast", breakfastValue.getText().toString());
				logRoutineEvent("lunch", lunchValue.getText().toString());
				logRoutineEvent("dinner", dinnerValue.getText().toString());
				logRoutineEvent("sleep", bedValue.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The back tap is logged whether or not anything changed.
		if (getTitle() != null) {
			Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction, Analytics.tap, "back", null);
		}
		return super.goBack();
	}

    // The order checks return 0 when the time is valid, 1 when it is too early and 2 when it is too late.
    private int checkWakeUpOrder() {
        // Times earlier than wake-up are moved 24 hours ahead so they count as later in the same
        // day, and this check only returns 0 or 2. Example: wake 23 with breakfast 8, lunch 12,
        // dinner 18 and bed 22 moves them to 32, 36, 42 and 46, all between 23 and 46, so 0. Wake
        // 9 with breakfast 8 and bed 22 gives breakfast 32, which is not before bed, so 2.
        if (wakeUpTime > breakfastTime) {
        	breakfastTime += 24;
        }

        if (wakeUpTime > lunchTime) {
            lunchTime += 24;
        }

        if (wakeUpTime > dinnerTime) {
            dinnerTime += 24;
        }

        if (wakeUpTime > bedTime) {
            bedTime += 24;
        }

        if (wakeUpTime >= bedTime || !(breakfastTime > wakeUpTime) || !(breakfastTime < bedTime) || !(lunchTime > wakeUpTime) || !(lunchTime < bedTime) || !(dinnerTime > wakeUpTime) || !(dinnerTime < bedTime)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * After moving bed past midnight when it is earlier than wake-up, returns 2 when breakfast is
     * not before lunch. Otherwise it returns 1 when breakfast is not strictly between wake-up and
     * bed, else 0. Example with wake 7, lunch 12 and bed 22: breakfast 6 gives 1, breakfast 13
     * gives 2, breakfast 9 gives 0.
     */
    private int checkBreakfastOrder() {
        if (wakeUpTime > bedTime) {
        	bedTime += 24;
        }

        if ((!(wakeUpTime < bedTime) || !(breakfastTime < lunchTime)) && (!(wakeUpTime > bedTime) || !(breakfastTime > lunchTime))) {
            return 2;
        } else {
            return !(breakfastTime > wakeUpTime) || !(breakfastTime < bedTime) ? 1 : 0;
        }
    }

    /**
     * A lunch at or before breakfast returns 1. Otherwise the values are shifted by 24 to cover a
     * day past midnight; lunch must come before dinner, and once moved 24 ahead it must lie
     * between wake-up and bed, or the result is 2. Example with wake 7, breakfast 8, dinner 18 and
     * bed 22: lunch 12.5 becomes 36.5 against 31 and 46, so 0; lunch 7.5 gives 1; lunch 19 gives
     * 2.
     */
    private int checkLunchOrder() {
        boolean isTomorrow = false;
        if (wakeUpTime > bedTime || lunchTime <= breakfastTime){
        	isTomorrow = true;
        	bedTime += 24;
        }else{
        	wakeUpTime += 24;
        }

        if (!isTomorrow || !(lunchTime <= breakfastTime)) {
            bedTime += 24;
            if ((!(wakeUpTime < bedTime) || !(lunchTime < dinnerTime)) && (!(wakeUpTime > bedTime) || !(lunchTime > dinnerTime))) {
                return 2;
            } else {
                lunchTime += 24;
                return lunchTime <= wakeUpTime || !(lunchTime < bedTime) ? 2 : 0;
            }
        } else {
            return 1;
        }
    }

    /**
     * A dinner at or before lunch returns 1. Otherwise, after the same shifts, dinner moved 24
     * ahead must lie between wake-up and bed; if it falls outside, being past bed gives 2 and
     * anything else gives 1. Example with wake 7, lunch 12 and bed 22: dinner 18.5 becomes 42.5
     * between 31 and 46, so 0; dinner 11 gives 1; dinner 23 becomes 47, past 46, so 2.
     */
    private int checkDinnerOrder() {
        boolean isTomorrow;
        if (wakeUpTime > bedTime || dinnerTime <= lunchTime) {
            isTomorrow = true;
            bedTime += 24;
        } else {
        	wakeUpTime += 24;
            isTomorrow = false;
        }

        if (!isTomorrow || !(dinnerTime <= lunchTime)) {
            bedTime += 24;
            if (wakeUpTime < bedTime && dinnerTime < bedTime || wakeUpTime > bedTime && dinnerTime > bedTime) {
                dinnerTime += 24;
                if (dinnerTime > wakeUpTime && dinnerTime < bedTime) {
                    return 0;
                } else {
                    return !(dinnerTime > bedTime) ? 1 : 2;
                }
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns 0 for a fully ordered day, for bed after dinner but before wake-up, or for bed
     * before both dinner and wake-up, read as after midnight. Otherwise it returns 2 when bed is
     * not before dinner or lies no further past wake-up than breakfast does, else 1. Example with
     * wake 7, breakfast 8 and dinner 18: bed 1 gives 0, bed 17 gives 1, bed 7.5 gives 2.
     */
    private int checkBedOrder() {
        if (wakeUpTime < breakfastTime && breakfastTime < lunchTime && lunchTime < dinnerTime && dinnerTime < bedTime && wakeUpTime < bedTime) {
            return 0;
        }
        if (bedTime > dinnerTime && wakeUpTime - bedTime <= 24 && wakeUpTime - bedTime > 0) {
            return 0;
        }
        if (bedTime < dinnerTime && bedTime - wakeUpTime < 0) {
            return 0;
        }
        return bedTime >= dinnerTime || bedTime - wakeUpTime <= breakfastTime - wakeUpTime ? 2 : 1;
    }

	private void showTimeWarning(String s) {
		DialogHelper.showDialog(getActivity(), 0, s, R.string.dialog_status_close, null);
	}

	/**
	 * Visibility is set before the animation starts, so sliding down marks the footer GONE at once
	 * rather than when the animation ends.
	 */
	void animateFooter(boolean slideUp) {
		if (slideUp) {
			footerArea.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
			footerArea.startAnimation(animation);
		} else {
			footerArea.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
			footerArea.startAnimation(animation);
		}
	}
}
