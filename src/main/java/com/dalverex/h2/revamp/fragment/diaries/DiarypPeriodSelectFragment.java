/*
 * Shows the measurements of a diary entry passed in a bundle and lets the user mark which period
 * and, for meal periods, which meal the entry belongs to, and change its record time. onCreateView
 * inflates and binds the views. onActivityCreated fills the period and meal lists from cloned
 * DiaryItemMap.periods entries, attaches one PeriodAdapter per grid, and calls bindEntry with the
 * arguments. bindEntry reads the Diary stored under "DIARY_ENTRY", hides measurement groups that
 * hold only the -1 "no value" marker, marks the stored state and meal as done, and decides whether
 * the meal section is shown. refreshActionBar shows Next once a selection is complete, and goBack
 * and getResultBundle return the entry under the same key.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomTimeDialog;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.PageSelectEvent;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.adapter.PeriodAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.ScheduleEntry;
import com.dalverex.h2.revamp.model.ScheduleKind;
import com.dalverex.h2.revamp.model.YesNo;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.h2.util.NumberUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick the period and meal of a diary entry.
 */
public class DiarypPeriodSelectFragment extends CommonFragment {

    //View elements

    @BindView(R.id.glucose_value)
    TextView glucoseValue;
    @BindView(R.id.glucose_unit)
    TextView glucoseUnit;
    @BindView(R.id.systolic_value)
    TextView systolicValue;
    @BindView(R.id.diastolic_value)
    TextView diastolicValue;
    @BindView(R.id.pulse_value)
    TextView pulseValue;
    @BindView(R.id.weight_value)
    TextView weightValue;
    @BindView(R.id.weight_unit)
    TextView weightUnit;
    @BindView(R.id.body_fat_value)
    TextView bodyFatValue;
    @BindView(R.id.body_fat_unit)
    TextView bodyFatUnit;
    @BindView(R.id.record_time_text)
    TextView recordTime;
    @BindView(R.id.period_scroll_view)
    ScrollView periodScrollView;
    @BindView(R.id.period_select_meal_layout)
    LinearLayout periodSelectMealLayout;

    @BindView(R.id.period_glucose_value_layout)
    PercentRelativeLayout periodGlucoseLayout;
    @BindView(R.id.period_systolic_layout)
    PercentRelativeLayout periodSystolicLayout;
    @BindView(R.id.period_diastolic_layout)
    PercentRelativeLayout periodDiastolicLayout;
    @BindView(R.id.period_pulse_layout)
    PercentRelativeLayout periodPulseLayout;
    @BindView(R.id.period_weight_layout)
    PercentRelativeLayout periodWeightLayout;
    @BindView(R.id.period_body_fat_value_layout)
    PercentRelativeLayout periodBodyFatLayout;

    /**
     * Looked up with findViewById in onCreateView rather than through the view binding; the period
     * grid shows the PERIOD-kind entries and the meal grid shows all others.
     */
    private ExpandableHeightGridView periodGridView;
    private ExpandableHeightGridView mealGridView;

    /**
     * Built in onActivityCreated over periodItems and mealItems themselves, so selection changes
     * made to those lists reach the grids after notifyDataSetChanged.
     */
    PeriodAdapter periodAdapter;
    PeriodAdapter mealAdapter;

    /**
     * Refilled by loadItems each time the view is created and handed to the adapters as the same list objects, so changing an
     * item's done flag and calling notifyDataSetChanged updates the grid.
     */
    final List<ScheduleEntry> periodItems = new ArrayList<ScheduleEntry>();
    /**
     * Receives every entry from DiaryItemMap.periods whose kind is not PERIOD.
     */
    final List<ScheduleEntry> mealItems = new ArrayList<ScheduleEntry>();

    CustomActionBar actionBar;
    /**
     * Null until the time row is first tapped; once set, updateRecordedAt takes the record time
     * from it and showDatePicker reopens from its calendar.
     */
    CustomTimeDialog dateDialog;

    // Variables
    Diary diaryEntry;
    /**
     * Captured when the fragment object is built, so an entry without recordedAt gets that moment,
     * not the moment bindEntry runs.
     */
    private Date currentDate = new Date();

    /** Date shown as the record time. */
    private Date recordedDate;

    /** Arguments passed to this fragment. */
    private Bundle fragmentArgs;

    boolean initialized = false;
    /**
     * Default-locale DecimalFormat used for blood pressure, pulse, weight and body fat; for
     * example 120.0f is shown as "120".
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * Each listener receives the fragment so it can read and change the selection lists and the
     * diary entry.
     */
    View.OnClickListener nextClickListener = new DiaryEntryOptionsClickListener(this);
    private AdapterView.OnItemClickListener periodItemClickListener = new PeriodItemClickListener(this);
    private AdapterView.OnItemClickListener mealItemClickListener = new MealItemClickListener(this);



    /* FRAGMENT VIEW ELEMENTS */

    /** Called to do initial creation of a fragment. */
    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept so getResultBundle can add the edited entry to the same bundle the fragment was
        // started with.
        fragmentArgs = getArguments();
    }

    /** Creates and returns the view hierarchy associated with the fragment. */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.h2_fragment_diary_period_select, container, false);

        this.periodGridView = (ExpandableHeightGridView) rootView.findViewById(R.id.period_grid_view);
        this.mealGridView   = (ExpandableHeightGridView) rootView.findViewById(R.id.meal_grid_view);
        this.periodGridView.setExpanded(true);
        this.mealGridView  .setExpanded(true);

        // Fills the @BindView fields and wires the @OnClick rows; onActivityCreated and bindEntry
        // rely on these fields being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /** Called when fragment's activity has ended creating its view. */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the adapters are built and before bindEntry, because selectMatching can
        // only mark entries that are already in the lists.
        loadItems();
        this.periodAdapter = new PeriodAdapter(getActivity(), R.layout.h2_fragment_period_item, periodItems);
        this.mealAdapter   = new PeriodAdapter(getActivity(), R.layout.h2_fragment_period_item, mealItems);
        this.periodGridView.setAdapter(periodAdapter);
        this.mealGridView  .setAdapter(mealAdapter);

        this.periodGridView.setOnItemClickListener(periodItemClickListener);
        this.mealGridView  .setOnItemClickListener(mealItemClickListener);

        this.periodSelectMealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PeriodScrollLayoutListener(this));

        // bindEntry calls containsKey on this bundle directly, so the fragment has to be started
        // with arguments.
        bindEntry(getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.newEntryPeriod);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /* CLICK EVENTS */

    @Override public void refreshActionBar() {

        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.actionBar = new CustomActionBar((getActivity()));

        actionBar.setMode(TitleStyle.CENTER_WITH_LR);
        actionBar.setCenterTitle(getString(R.string.diary_entry_title));
        actionBar.hideTitle();
        actionBar.showBackButton(true);
        actionBar.setRightText(getString(R.string.next));
        // Next starts hidden and the loop below turns it on: a done period answered NO is enough,
        // while a done period answered YES also needs a done meal entry; for example, a YES period
        // with no meal chosen leaves Next hidden.
        actionBar.setRightTextVisible(false, nextClickListener);

        // if has a selected item, show next button
        for (ScheduleEntry schedulePeriodItem: periodItems){
            if (schedulePeriodItem.isDone() && (schedulePeriodItem.getAnswer() == YesNo.NO)){
                actionBar.setRightTextVisible(true, nextClickListener);
            }
            else if (schedulePeriodItem.isDone() && (schedulePeriodItem.getAnswer() == YesNo.YES)){
                boolean foundSelectedMeal = false;
                for (ScheduleEntry mealItem: mealItems){
                    if (mealItem.isDone()){
                        foundSelectedMeal = true;
                    }
                }
                if (foundSelectedMeal){
                    actionBar.setRightTextVisible(true, nextClickListener);
                }
            }
        }

        actionBar.setBackButtonClickListener(new BackClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        Bundle result = new Bundle();
        // Going back returns the current entry, including any period, meal or time changes, under
        // the same key bindEntry reads.
        result.putSerializable("DIARY_ENTRY", diaryEntry);
        return super.goBackWithResult(result);
    }



    /* ENTRY */

    @Override public void restoreState(Bundle savedInstanceState ) {
        // A restored state is bound the same way as the starting arguments.
        bindEntry(savedInstanceState);
    }

    /**
     * Copies the entry's values into the measurement rows, record time and selection grids;
     * without the "DIARY_ENTRY" key, only the glucose unit is set.
     */
    private void bindEntry(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("DIARY_ENTRY")) {
            this.diaryEntry = (Diary) savedInstanceState.getSerializable("DIARY_ENTRY");

            //Bind values
            boolean isEmptySample = true;

            // show/hide based on data values
            if (diaryEntry.getGlucoseValue() == -1.0f) { // no glucose value input, hide
                glucoseValue    .setText("");
                periodGlucoseLayout.setVisibility(View.GONE);
            }
            else {
                // The glucose value is formatted by NumberUtils, parsed back into a Float and
                // formatted again with a fresh DecimalFormat.
                String glucoseStr = NumberUtils.formatFloat(diaryEntry.getGlucoseValue());
                glucoseValue.setText(new DecimalFormat().format(Float.valueOf(glucoseStr)));
                periodGlucoseLayout.setVisibility(View.VISIBLE);
                isEmptySample = false;
            }

            if(diaryEntry.getSystolic()  != -1.0f){
                systolicValue .setText(decimalFormat.format(diaryEntry.getSystolic()));
                isEmptySample = false;
            }

            if(diaryEntry.getDiastolic() != -1.0f){
                diastolicValue.setText(decimalFormat.format(diaryEntry.getDiastolic()));
                isEmptySample = false;
            }

            if(diaryEntry.getPulse() != -1){
                pulseValue    .setText(decimalFormat.format(diaryEntry.getPulse()));
                isEmptySample = false;
            }

            // Weight is shown converted through the user's setting, and the unit label is set from
            // the same setting even when no weight was entered.
            UserSetting userSetting = AppPreferences.getUserSetting();
            if(diaryEntry.getWeight()  != -1.0f) {
                weightValue .setText(decimalFormat.format(diaryEntry.getWeightBySetting(userSetting)));
            }
            String weightUnitStr = DiaryWeightHelper.getWeightUnitLabel(userSetting.getWeightUnit());
            weightUnit  .setText(weightUnitStr);

            if(diaryEntry.getBodyFat() != -1.0f) {
                bodyFatValue.setText(decimalFormat.format(diaryEntry.getBodyFat()));
            }

            // Blood pressure
            if (diaryEntry.getSystolic() != -1.0f ||
                    diaryEntry.getDiastolic() != -1.0f ||
                    diaryEntry.getPulse() != -1) {
                periodSystolicLayout.setVisibility(View.VISIBLE);
                periodDiastolicLayout.setVisibility(View.VISIBLE);
                periodPulseLayout.setVisibility(View.VISIBLE);
            }
            else {
                periodSystolicLayout.setVisibility(View.GONE);
                periodDiastolicLayout.setVisibility(View.GONE);
                periodPulseLayout.setVisibility(View.GONE);
            }

            if (diaryEntry.getWeight() != -1.0f ||
                    diaryEntry.getBodyFat() != -1.0f) {
                periodWeightLayout.setVisibility(View.VISIBLE);
                periodBodyFatLayout.setVisibility(View.VISIBLE);
            }
            else{
                periodWeightLayout.setVisibility(View.GONE);
                periodBodyFatLayout.setVisibility(View.GONE);
            }

            // Gets date from arguments or current date
            if (diaryEntry.getRecordedAt() != null) {
                recordedDate = diaryEntry.getRecordedAt();
            } else {
                updateRecordedAt();
            }
            recordTime.setText(DateTimeUtils.formatLocalDateTime(recordedDate));

            // Update options
            if (diaryEntry.getState() != null && !diaryEntry.getState().isEmpty()) {
                selectMatching(periodItems, diaryEntry.getState());
            }

            //Show meal layout if this is a meal event, or was one.
            if (diaryEntry.getMeal() !=  null && (!diaryEntry.getMeal().isEmpty())) {
                selectMatching(mealItems, diaryEntry.getMeal());
                periodSelectMealLayout.setVisibility(View.VISIBLE);
            }
            else if ( (diaryEntry.getState() != null)
                    && (diaryEntry.getState().equals("before_meal") || diaryEntry.getState().equals("after_meal") )){
                periodSelectMealLayout.setVisibility(View.VISIBLE);
            }
            else {
                clearSelection(mealItems);
                mealAdapter.notifyDataSetChanged();
                periodSelectMealLayout.setVisibility(View.GONE);
            }

            // A weight-only sample gives the weight and body fat value and unit views 0.48 and 0.1
            // through H2Utils.setPercentValue; otherwise they get 0.38 and 0.2.
            if(isEmptySample) {
                H2Utils.setPercentValue(weightValue, 0.48f);
                H2Utils.setPercentValue(weightUnit, 0.1f);
                H2Utils.setPercentValue(bodyFatValue, 0.48f);
                H2Utils.setPercentValue(bodyFatUnit, 0.1f);
            }
            else {
                H2Utils.setPercentValue(weightValue, 0.38f);
                H2Utils.setPercentValue(weightUnit, 0.2f);
                H2Utils.setPercentValue(bodyFatValue, 0.38f);
                H2Utils.setPercentValue(bodyFatUnit, 0.2f);
            }
        }
        // Runs even when the bundle has no entry.
        glucoseUnit.setText(AppPreferences.getUserSetting().getUnitType());
    }

    /**
     * Marks only the first entry whose label equals values and leaves other done flags as they
     * are; with no match the list is unchanged.
     */
    private void selectMatching(List<ScheduleEntry> items, String values) {
        for (ScheduleEntry se : items) {
            if (se.getLabel().equals(values)) {
                se.setDone(true);
                break;
            }
        }
    }



    /* MEASUREMENT/EVENT DESCRIPTION ATTRIBUTES */

    @OnClick({R.id.period_glucose_value_layout, R.id.period_systolic_layout, R.id.period_pulse_layout,
            R.id.period_weight_layout, R.id.period_body_fat_value_layout, R.id.period_time_layout,
            R.id.period_diastolic_layout})
    protected void onClick(View view) {
        // Measurement rows go back and switch to the matching diary tab; the time row opens the time picker.
        DiaryTab diaryTab = null;
        // Each measurement row returns to the previous screen with the entry, then the matching
        // tab is requested; the time row stays on this screen.
        switch(view.getId()) {
            case R.id.period_glucose_value_layout:
                diaryTab = DiaryTab.GLUCOSE;
                goBack();
                break;
            case R.id.period_systolic_layout:
            case R.id.period_diastolic_layout:
            case R.id.period_pulse_layout:
                diaryTab = DiaryTab.PRESSURE;
                goBack();
                break;
            case R.id.period_weight_layout:
            case R.id.period_body_fat_value_layout:
                diaryTab = DiaryTab.WEIGHT;
                goBack();
                break;
            case R.id.period_time_layout:
                showDatePicker();
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryPeriod, Analytics.userAction, Analytics.tap, "time", null);
                break;
        }
        // Posted after goBack, and only for measurement rows, since the time row leaves diaryTab
        // null.
        if (diaryTab != null){
            EventBus.getDefault().post(new PageSelectEvent(diaryTab));
        }
    }


    private void showDatePicker() {
        Calendar cal;
        // The first picker starts from recordedDate in a US-locale calendar; later pickers start
        // from the previous dialog's calendar, and a new dialog is built each time.
        if (dateDialog == null) {
            cal = Calendar.getInstance(Locale.US);
            cal.setTime(recordedDate);
        } else {
            cal = dateDialog.getCalendar();
        }
        dateDialog = new CustomTimeDialog(getActivity(), cal, new PeriodTimeChangeListener(this), Analytics.newEntryPeriod);
        dateDialog.show();
    }

    final void updateRecordedAt() {
        // Uses the picker's date once a picker exists, otherwise the fragment's creation time;
        // recordedDate keeps the value as it is, while the entry gets it after
        // DiaryHelper.clearMilliseconds.
        this.recordedDate = (dateDialog != null) ? dateDialog.getDate() : currentDate;
        diaryEntry.setRecordedAt(DiaryHelper.clearMilliseconds(recordedDate));
    }

    /**
     * If {@link #fragmentArgs} is null, creates a new bundle.
     * In either case, puts the diary entry under "DIARY_ENTRY" and returns the bundle. */
    final Bundle getResultBundle() {
        // Adds the entry to the starting arguments, or to a new bundle when there were none, so it
        // replaces any entry stored there earlier.
        if (fragmentArgs == null) fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("DIARY_ENTRY", diaryEntry);
        return fragmentArgs;
    }

    /**
     * Clears the done flag on every entry; the caller must call notifyDataSetChanged to redraw the
     * grid.
     */
    void clearSelection(List<ScheduleEntry> items) {
        for (ScheduleEntry se : items) {
            se.setDone(false);
        }
    }

    /**
     * Lists are cleared first so a recreated view does not add duplicates, and entries are cloned
     * so done flags set here never touch the shared DiaryItemMap.periods entries; an entry that
     * cannot be cloned is skipped.
     */
    private void loadItems() {
        periodItems.clear();
        mealItems.clear();
        for (ScheduleEntry item : DiaryItemMap.periods) {
            try {
                ScheduleEntry clone = (ScheduleEntry) item.clone();

                if (clone.getKind() == ScheduleKind.PERIOD) {
                    periodItems.add(clone);
                }
                else {
                    mealItems.add(clone);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
