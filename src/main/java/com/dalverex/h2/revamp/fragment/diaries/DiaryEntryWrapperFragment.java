/*
 * Hosts three measurement entry pages (blood glucose, blood pressure, weight) in a tabbed pager,
 * keeps the shared Diary record and validates the raw text inputs. onCreateView inflates and binds
 * the layout. onActivityCreated then creates the child fragments, prepares the Diary from the
 * current user's height, attaches the adapter and tabs, and picks the starting page from
 * MainActivity.measurementType. Page switches also arrive as PageSelectEvent on the default
 * EventBus, registered in onActivityCreated and unregistered in onDestroy. validateInputs and
 * isWeightPlausible check the input strings, and showMistakenLogWarning offers a confirm dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.adapter.partners.revamp.FragmentTabAdapter;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.PageSelectEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.k.validation.BodyFatValidator;
import com.dalverex.h2.k.validation.DiastolicValidator;
import com.dalverex.h2.k.validation.GlucoseValidator;
import com.dalverex.h2.k.validation.PulseValidator;
import com.dalverex.h2.k.validation.SystolicValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.WeightValidator;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.AccountManager;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.util.LogUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class DiaryEntryWrapperFragment extends CommonFragment {

    /**
     * Static, so one value is shared by every instance: the reference weight from
     * DiaryWeightHelper, looked up on the first plausibility check that needs it and cleared in
     * onDestroy so the next entry screen reads it afresh.
     */
    private static Float cachedGlucoseBaseline = null;
    private List<BaseFragment> fragments;
    private BloodGlucoseFragment bloodGlucoseFragment;
    private BloodPressureFragment bloodPressureFragment;
    private WeightEntryFragment weightEntryFragment;
    FragmentTabAdapter pagerAdapter;
    /**
     * Tab labels in the same order as the fragments in initFragments, so index 0 is glucose, 1
     * blood pressure and 2 weight; the strings are read from the application instance when this
     * fragment is constructed.
     */
    private String[] tabTitles = {H2Application.getInstance().getResources().getString(R.string.settings_goals_bg),
            H2Application.getInstance().getResources().getString(R.string.new_entry_blood_pressure),
            H2Application.getInstance().getResources().getString(R.string.new_entry_weight)};
    private CustomActionBar actionBar;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.entry_pager)
    CustomViewPager viewPager;

    Bundle arguments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind then fills tabLayout and viewPager, which
        // onActivityCreated relies on.
        View rootView = inflater.inflate(R.layout.h2_fragment_diary_entry_wrapper, null);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void initFragments() {
        // The order of adds sets the page order and must match tabTitles; the typed fields keep
        // direct references to each page.
        fragments = new ArrayList<>();
        bloodGlucoseFragment = new BloodGlucoseFragment();
        bloodPressureFragment = new BloodPressureFragment();
        weightEntryFragment = new WeightEntryFragment();
        fragments.add(bloodGlucoseFragment);
        fragments.add(bloodPressureFragment);
        fragments.add(weightEntryFragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes onEvent(PageSelectEvent) receive events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);


        viewPager.setPagingEnabled(true);

        // The fragments must exist before the adapter is built from them; buildDiary prepares the
        // shared Diary before any page is shown.
        initFragments();
        buildDiary();
        viewPager.addOnPageChangeListener(new DiaryPageChangeListener(this));
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, tabTitles);
        // With three pages, a limit of 3 keeps every other page within range of the current one,
        // so no page is torn down when it leaves the screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Set after the adapter so the index refers to an existing page; a null type leaves the
        // pager on its first page.
        MeasurementType measurementType = MainActivity.measurementType;
        if (measurementType != null) {
            viewPager.setCurrentItem(measurementType.getIndex());
        }

        // Records that the new-entry screen has been opened; the flag is only written the first
        // time.
        if (!AppPreferences.hasClickNewEntry()) {
            AppPreferences.setHasClickNewEntry(true);
        }

        DiaryHelper.checkFourBgQualified();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared baseline so a later entry screen does not reuse a value taken during
        // this one.
        cachedGlucoseBaseline = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshActionBar() {
        // Replaces the action bar content with a centred title, Cancel on the left wired to
        // DiaryCloseClickListener and Next on the right wired to SaveDiaryEntryClickListener; a
        // new CustomActionBar is created on each call.
        this.getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar = new CustomActionBar(this.getActivity());
        actionBar.setMode(TitleStyle.CENTER_WITH_LR);
        actionBar.setCenterTitle(getString(R.string.diary_entry_title));

        actionBar.setTitle(getString(R.string.cancel));
        actionBar.setBackButtonClickListener(new DiaryCloseClickListener(this));

        actionBar.setRightText(getString(R.string.next));
        actionBar.setRightTextVisible(true,
                new SaveDiaryEntryClickListener(this));

        this.getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Replaces the working Diary with the one saved under DIARY_ENTRY; the cast assumes the
        // serializable stored there is a Diary.
        diary = (Diary) savedInstanceState.getSerializable("DIARY_ENTRY");
    }

    public void onEvent(PageSelectEvent event) {
        // getCode is used directly as the pager index, so codes must fall within 0 to 2, in
        // fragment order.
        DiaryTab pageSelection = event.getTab();
        if (pageSelection != null) {
            viewPager.setCurrentItem(pageSelection.getCode());
        }
    }

    /**
     * Logs a tap as a legacy user-action event; label and value pass through unchanged.
     */
    void trackEvent(String label, String value) {
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), label,
                Analytics.userAction, Analytics.tap, value, null);
    }

    /**
     * Captured from MainActivity.measurementType when the instance is created, so later changes to
     * that static are not seen here.
     */
    MeasurementType entryPosition = MainActivity.measurementType;
    /**
     * Working record for all three pages; buildDiary sets its height and flags and gives it
     * diaryPhotos as its photo list.
     */
    Diary diary = new Diary();
    private List<DiaryPhoto> diaryPhotos = new ArrayList<>();
    /**
     * Raw text inputs read by validateInputs and isWeightPlausible; each starts empty.
     */
    String bloodGlucoseInput = "";
    String systolicInput = "";
    String diastolicInput = "";
    String pulseInput = "";
    String weightInput = "";
    String noteInput = "";
    String a1cInput = "";

    private GlucoseValidator glucoseValidator = new GlucoseValidator();
    private SystolicValidator systolicValidator = new SystolicValidator();
    private DiastolicValidator diastolicValidator = new DiastolicValidator();
    private PulseValidator pulseValidator = new PulseValidator();
    private WeightValidator weightValidator = new WeightValidator();
    /**
     * a1cInput is checked with a BodyFatValidator instance.
     */
    private BodyFatValidator a1cValidator = new BodyFatValidator();


    private Diary buildDiary() {
        // Height is converted to centimetres only when it is present, non-zero and has a unit; for
        // example, a user with no height unit gets a null height.
        User user = AccountManager.getInstance().getCurrentUser();
        Double height = user.getHeight();
        String heightUnit = user.getHeightUnit();
        if (height != null && height != 0d && heightUnit != null) {
            diary.setHeight((float) H2Utils.toCentimeters(height, heightUnit));
        } else {
            diary.setHeight(null);
        }

        // Marks the record as changed (dirty flag 1) and manually entered, and gives it the
        // diaryPhotos list.
        diary.setIsDirty(1);
        diary.setIsManual(true);
        diary.setDiaryPhotoList(diaryPhotos);

        return diary;
    }

	/*
     * Calling this method will display a message for every specific message
	 * returned by each particular validation.
	 */

    final boolean validateInputs() {
        // Collects the message of every failing check rather than stopping at the first, shows
        // them together in one dialog and returns false; it returns true with no dialog when
        // nothing failed.
        StringBuffer errorString = new StringBuffer("");

        ValidationResult glucoseValidateResult = glucoseValidator.validate(bloodGlucoseInput);
        String glucoseValidateMessage = glucoseValidateResult.getMessage();

        // Only these three glucose results add a message; any other result, including OK, adds
        // nothing.
        switch (glucoseValidateResult) {
            case OutofRangeMgdl:
                errorString = appendError(errorString, glucoseValidateMessage);
                break;
            case OutofRangeMmol:
                errorString = appendError(errorString, glucoseValidateMessage);
                break;
            case PatternNotMatch:
                errorString = appendError(errorString, glucoseValidateMessage);
                break;
            default:
                break;
        }

        // True when exactly one of systolic and diastolic is empty: systolic "120" with diastolic
        // "" adds the missing-value message, while both empty or both filled add nothing here.
        if ((TextUtils.isEmpty(systolicInput) || TextUtils.isEmpty(diastolicInput))
                && !(TextUtils.isEmpty(systolicInput) && TextUtils.isEmpty(diastolicInput))) {
            errorString = appendError(errorString, H2Application.getInstance().getString(R.string.new_entry_bp_missing_error));
        }

        ValidationResult SystolicResult = systolicValidator.validate(systolicInput);
        if (SystolicResult != ValidationResult.OK) {
            errorString = appendError(errorString, SystolicResult.getMessage());
        }

        ValidationResult DiastolicResult = diastolicValidator.validate(diastolicInput);
        if (DiastolicResult != ValidationResult.OK) {
            errorString = appendError(errorString, DiastolicResult.getMessage());
        }

        ValidationResult PulseResult = pulseValidator.validate(pulseInput);
        if (PulseResult != ValidationResult.OK) {
            errorString = appendError(errorString, PulseResult.getMessage());
        }

        ValidationResult WeightResult = weightValidator.validate(weightInput);
        if (WeightResult != ValidationResult.OK) {
            errorString = appendError(errorString, WeightResult.getMessage());
        }

        ValidationResult A1cResult = a1cValidator.validate(a1cInput);
        if (A1cResult != ValidationResult.OK) {
            errorString = appendError(errorString, A1cResult.getMessage());
        }

        // The cross-check runs only when both values passed their own validators; for example,
        // systolic 80 with diastolic 120 adds the message. A parse failure is printed and adds no
        // message.
        if ((SystolicResult == ValidationResult.OK) && (DiastolicResult == ValidationResult.OK)) {
            try {
                if (H2Utils.parseLocalizedFloat(systolicInput) < H2Utils.parseLocalizedFloat(diastolicInput)) {
                    errorString = appendError(errorString, getString(R.string.new_entry_bp_diastolic_ht_systolic));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(errorString.toString())) {
            return true;
        }

        DialogHelper.showDialog(getActivity(), 0,
                errorString.toString(), R.string.close, null);

        return false;
    }

    /**
     * Puts a newline before every message but the first, so "A" then "B" gives "A\nB"; the same
     * buffer is returned.
     */
    private StringBuffer appendError(StringBuffer buffer, String appendMessage) {
        if (!TextUtils.isEmpty(buffer.toString())) {
            buffer.append("\n");
        }
        buffer.append(appendMessage);

        return buffer;
    }

    /**
     * Returns true when the input, unit type or weight unit is empty, and also for unit types
     * other than mmol/L and mg/dL.
     */
    final boolean isWeightPlausible() {
        boolean plausible = true;
        String unitType = AppPreferences.getUserSetting().getUnitType();

        String weightUnit = AppPreferences.getUserSetting().getWeightUnit();

        if (TextUtils.isEmpty(weightInput) || TextUtils.isEmpty(unitType) || TextUtils.isEmpty(weightUnit)) {
            return plausible;
        }

        // Stays 0 if parsing fails, which fails the mmol/L check (0 is at most 33) and gives a
        // rate of 1 in the mg/dL check when a baseline exists, so an unparsable value is judged
        // implausible there.
        float weightKgFloat = 0.0f;
        try {
            if (weightUnit.equalsIgnoreCase("kg")) {
                weightKgFloat = H2Utils.parseLocalizedFloat(weightInput);
            } else {
                // Any unit other than kg is treated as pounds and converted, e.g. 154 / 2.20462262
                // ≈ 69.85 kg.
                weightKgFloat = (float) (H2Utils.parseLocalizedFloat(weightInput) / 2.20462262);
            }
        } catch (ParseException e) {
            LogUtils.logException(new Exception("DecimalParser parse failed, value: " + weightInput + ", locale: " + Locale.getDefault()));
        }
        if (unitType.equals("mmol/L")) {
            // Under mmol/L, a weight of 33 kg or less is implausible: 33 fails and 33.5 passes.
            if (weightKgFloat <= 33) {
                plausible = false;
            }
        } else if (unitType.equals("mg/dL")) {

            // Input containing a decimal point or comma stays plausible without any comparison.
            if (weightInput.contains(".") || weightInput.contains(",")) {
                // decimal input skips the plausibility check
            } else {
                // Fetches the baseline only when none is cached; if none is available, the weight
                // is accepted.
                cachedGlucoseBaseline = cachedGlucoseBaseline == null ? DiaryWeightHelper.getWeightOrDefault(diary) : cachedGlucoseBaseline;
                if (cachedGlucoseBaseline == null) {
                    return true;
                }

                // Relative change from the baseline: baseline 70 with input 50 gives 20/70 ≈ 0.29
                // (plausible), while input 45 gives 25/70 ≈ 0.36 (implausible).
                double rate = Math.abs(cachedGlucoseBaseline - weightKgFloat) / cachedGlucoseBaseline;

                plausible = rate <= 0.3;
            }
        }

        return plausible;
    }

    final void showMistakenLogWarning() {
        Activity activity = this.getActivity();
        // A fragment without an activity shows nothing. In the dialog, Cancel goes to
        // NoOpClickListener and continue_record goes to SaveWeightClickListener.
        if (activity != null) {
            DialogHelper.showCustomDialog(activity, R.string.warning, activity.getString(R.string.message_blood_glucose_mistakenly_logged),
                    R.string.cancel, new NoOpClickListener(this), R.string.continue_record, new SaveWeightClickListener(this));
        }
    }
}
