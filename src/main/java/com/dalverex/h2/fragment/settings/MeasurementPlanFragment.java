/*
 * Shows a list of weekdays through MealPlanAdapter and keeps the chosen plan ids in
 * selectedPlanIds. The adapter and listeners all receive this fragment and can read and change
 * that set. onCreateView loads the stored plan ids into the set. goBack compares the set with the
 * stored plan; when they differ, it saves the plan, reschedules alarms and sends the plan to the
 * server, then finishes the activity. The boolean "entry_type" argument chooses between a
 * back-arrow title bar and a centred title with a done button.
 */
package com.dalverex.h2.fragment.settings;

import static com.dalverex.h2.customview.TitleStyle.CENTER_WITH_LR;
import static com.dalverex.h2.customview.TitleStyle.TITLE;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.api.MeasurementPlan;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeasurementPlanFragment extends CommonFragment {

    /**
     * Monday first, in the same order as DAY_NAMES and as the localized list built in
     * onCreateView, so one index means the same day in all three. For example, index 0 gives
     * Calendar.MONDAY, whose value is 2, not 0.
     */
    public static final int[] DAY_OF_WEEK_VALUES = new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    public static final String[] DAY_NAMES = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /**
     * Eight fixed English labels, and any code that indexes them by position depends on this
     * order.
     */
    public static final String[] MEAL_TIME_NAMES = new String[]{"Wake-up", "Before Breakfast", "After Breakfast", "Before Lunch", "After Lunch", "Before Dinner", "After Dinner", "Bedtime"};

    private ListView listView;
    /**
     * True unless the "entry_type" argument holds false. It is read in onCreateView and used by
     * both refreshActionBar and goBack.
     */
    boolean isTitleMode = true;

    /**
     * onCreateView and restorePlanSelection replace this set rather than clearing it, so code has
     * to read the field each time instead of holding an earlier set.
     */
    Set<Integer> selectedPlanIds;
    private MealPlanAdapter mealPlanAdapter;

    private View.OnClickListener backClickListener = new MeasurementPlanBackListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Measurement_plan");
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Measurement_plan");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_measurement_plan, null);

        // getArguments must not be null here, because containsKey is called on it without a check.
        if(getArguments().containsKey("entry_type")){
            isTitleMode = getArguments().getBoolean("entry_type");
        }

        listView = (ListView) rootView.findViewById(R.id.mp_list_view);

        List<String> dayOfWeek = new ArrayList<>();

        dayOfWeek.add(getString(R.string.monday));
        dayOfWeek.add(getString(R.string.tuesday));
        dayOfWeek.add(getString(R.string.wednesday));
        dayOfWeek.add(getString(R.string.thursday));
        dayOfWeek.add(getString(R.string.friday));
        dayOfWeek.add(getString(R.string.saturday));
        dayOfWeek.add(getString(R.string.sunday));

        // Starts empty on every view creation. restorePlanSelection then fills it from storage
        // when a stored plan has ids.
        selectedPlanIds = new HashSet<>();

        mealPlanAdapter = new MealPlanAdapter(this, getActivity(), dayOfWeek);

        listView.setAdapter(mealPlanAdapter);
        // Runs after the adapter is attached, so its notifyDataSetChanged redraws the list with
        // the restored selection.
        restorePlanSelection();

        return rootView;
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        // A new custom bar is built and installed on every refresh instead of reusing an earlier
        // one.
        CustomActionBar customActionBar = new CustomActionBar(getActivity());

        // Done mode shows the screen name centred and "done" as the button text. Both modes send
        // the button tap to backClickListener.
        if((isTitleMode)){
            customActionBar.setMode(TITLE);
            customActionBar
                    .setTitle(H2Application.getInstance().getString(
                            R.string.settings_measurement_plan));
            customActionBar.showBackButton(true);
            customActionBar.hideFakeSpace();
        }else{
            customActionBar.setMode(CENTER_WITH_LR);
            customActionBar.setCenterTitle(
                    H2Application.getInstance().getString(
                            R.string.settings_measurement_plan));
            customActionBar.setTitle(H2Application.getInstance().getString(
                    R.string.done));
            customActionBar.hideLogo();
        }
        customActionBar.setBackButtonClickListener(backClickListener);
        // The alert icon is shown in both modes, and its taps go to
        // MeasurementPlanAlarmClickListener.
        customActionBar.setAlertVisible(true, new MeasurementPlanAlarmClickListener(this));
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    @Override
    public boolean goBack() {
        MeasurementPlan originPlan = AppPreferences.getMeasurementPlan();

        // Saves when there is no stored plan (even with nothing selected), when no ids are stored
        // and something is selected, or when stored ids are non-empty and differ from the
        // selection.
        if(originPlan == null
            || (CollectionUtils.isEmpty(originPlan.getPlanIds()) && CollectionUtils.isNotEmpty(selectedPlanIds))
            || (CollectionUtils.isNotEmpty(originPlan.getPlanIds())
                && !originPlan.getPlanIds().equals(new ArrayList<Integer>(selectedPlanIds)))){
            AppPreferences.needsDataSync = true;
            // Timestamp format handed to the response listener: date and time joined by a literal
            // T, followed by a numeric zone offset such as +0800.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssZ");

            // Reuses the stored plan object so that only its ids change and its other fields are
            // kept.
            MeasurementPlan plan = originPlan != null ? originPlan : new MeasurementPlan();
            plan.setPlanIds(selectedPlanIds);

            // Alarms are cancelled before the save and scheduled after it, so scheduling runs with
            // the new plan already stored.
            H2Utils.cancelAllAlarms(getActivity());
            AppPreferences.saveMeasurementPlan(plan);
            H2Utils.scheduleAlarms(getActivity());

            // mealPlanAdapter is null only if onCreateView never ran.
            if (mealPlanAdapter != null) {
                H2Api.updateMeasurementPlan(getActivity(), plan,
                        new UpdatedAtResponseListener(this, sdf), new MeasurementPlanErrorListener(this));
            }
        }

        // finish is called first and overridePendingTransition right after it, which is the point
        // where Android applies the given exit animation.
        getActivity().finish();

        // Title mode leaves with no animation and logs "back"; done mode slides down and logs
        // "done".
        if(isTitleMode){
            Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction,
                    Analytics.tap, "back", null);
            getActivity().overridePendingTransition(0, 0);
        }else{
            Analytics.logEventLegacy(getActivity(), getTitle(), Analytics.userAction,
                    Analytics.tap, "done", null);
            getActivity().overridePendingTransition(0, R.anim.slide_down);
        }
        // Always reports the back press as handled, whether or not anything was saved.
        return true;
    }

    private void restorePlanSelection() {
        MeasurementPlan plan = AppPreferences.getMeasurementPlan();

        // A missing plan, or one with no ids, leaves the selection empty and skips the redraw.
        if(plan != null && CollectionUtils.isNotEmpty(plan.getPlanIds())){
            selectedPlanIds = new HashSet<>(plan.getPlanIds());
            if(mealPlanAdapter != null){
                mealPlanAdapter.notifyDataSetChanged();
            }
        }
    }
}
