/*
 * Lets a user create a diary entry, or edit or view an existing one. An entry holds a glucose
 * reading, status, medication, foods, feelings, sports with a duration, carbs and insulin, detail
 * text and photos. onCreateView reads the optional "diary" argument, and initViews fills the form
 * from it or sets up an empty glucose input. restoreState then lays over the form the values from
 * a bundle, including the lists that the picker pages return after the saveXToBundle methods
 * navigate to them. buildDiaryFromForm merges these fields into a copy of the original diary.
 * goBack compares that copy with the original to decide whether to warn before saveAndClose hands
 * the page bundle back. With "is_friend" set, the edit controls are hidden.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.adapter.DiaryListAdapter;
import com.dalverex.h2.customview.ActionCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomTimeDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.ExtraMethod;
import com.dalverex.h2.util.GlucoseInputValidator;
import com.dalverex.h2.util.GlucoseValidationResult;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.model.BaseDiaryItem;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.model.Food;
import com.h2.image.ImageLoader;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodListManager;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Creates or edits a single diary entry.
 */
@Deprecated
public class NewDiaryFragment extends BaseDiaryFragment implements ActionCallback {
    /**
     * Wall-clock epoch millis taken when onCreate ran.
     */
    long createdTime;
    private LinearLayout sportsLayout;
    private LinearLayout foodsLayout;
    private LinearLayout photoLayout;

    private LinearLayout feelingsLayout;

    TextView detailText;
    private TextView statusText;

    private RelativeLayout statusLayout;

    View headerView;

    private ImageButton medicationButton;
    /**
     * Mirrored into the page bundle under "medication" by setMedication, so the two stay in step
     * only when it is changed through that method.
     */
    boolean medication = false;
    /**
     * Exercise minutes read from the "sport_duration" bundle key. Zero means none, and the
     * duration label is then blank.
     */
    private int sportDuration;
    private ImageButton detailButton;
    private ImageButton addFoodsButton;
    private ImageButton addSportsButton;
    private ImageButton addFeelingsButton;
    private ImageButton addInsulinButton;
    private TextView insulinValueText;
    /**
     * These can become null when copied from a stored diary, so every display and bundle path
     * checks for null as well as for a value above zero.
     */
    private Float insulin = (float) 0;
    private Float carb = (float) 0;
    private String insulinType = "";
    private TextView sportDurationText;

    // glucose
    EditText glucoseEdit;
    private TextView glucoseText;
    private TextView unitText;
    /**
     * When null, defaultDate stands in for the user-chosen time in the action bar and in
     * buildDiaryFromForm.
     */
    private CustomTimeDialog timeSource;

    /**
     * Entry passed in the "diary" argument. Null means add mode, and most of initViews,
     * refreshActionBar and buildDiaryFromForm branches on this.
     */
    Diary diary;
    long recordedTime = 0;
    /**
     * Fixed at construction, so a new entry built without timeSource is stamped with the moment
     * the fragment object was created.
     */
    private Date defaultDate = new Date();

    private LinearLayout pickerArea;
    private GlucoseInputValidator glucoseValidator = new GlucoseInputValidator();
    View bottomView;
    View topView;
    View middleView;

    boolean saved = false;

    Dialog dialog;
    /**
     * Snapshot of the form at the last back press. goBack compares against it to tell whether
     * anything changed between two presses.
     */
    private Diary savedDiary;
    /**
     * Back presses since the form last changed. A value of 2 or more lets goBack leave without
     * prompting.
     */
    private int backPressCount = 0;

    /**
     * Photos shown in photoLayout. A "diary_photo" list in a restored bundle replaces this list
     * outright.
     */
    List<DiaryPhoto> photoList = new ArrayList<DiaryPhoto>();
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * The foods, feelings and sports arrays, not the icon layouts, are what buildDiaryFromForm
     * stores. Null means no selection.
     */
    private Food[] foods;


    private Feeling[] feelings;

    private Exercise[] sports;

    /**
     * Copied as is into each diary built by buildDiaryFromForm.
     */
    String status;

    /**
     * One listener serves every section row, tag layout and add button. It receives this fragment
     * so it can call back into the package-visible members.
     */
    private View.OnClickListener onSectionClickListener = new NewDiaryMenuClickListener(this);

    View.OnClickListener onItemClickListener = new StatusDialogClickListener(this);

    // status dialog and its options, kept while the dialog is open
    Dialog statusDialog;
    /**
     * Option views of the open status dialog, kept so the item listener can tell which option was
     * tapped.
     */
    View statusNoneView, statusBeforeMealView, statusAfterMealView, statusBedtimeView;
    boolean statusChanged = false;

    private View.OnFocusChangeListener onGlucoseFocusListener = new GlucoseFocusListener(this);

    private View.OnClickListener onButtonClickListener = new NewDiaryClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab pager is disabled while this page is open and re-enabled only in saveAndClose,
        // so every exit path has to go through it.
        getAdapter().getActivity().getPager().setEnabled(false);
        // Must be read before initViews, which branches on diary to pick edit or add mode.
        if (getArguments().containsKey("diary"))
            this.diary = (Diary) getArguments().get("diary");

        View view = inflater.inflate(R.layout.fragment_new_diary, null);
        initViews(view);
        // Runs after initViews, so values carried in the arguments overwrite what was copied from
        // the diary. For example, a food list returned by the food picker replaces
        // diary.getFoods().
        restoreState(getArguments());
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.createdTime = new Date().getTime();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Activity_Details");
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        if (getActivity() == null) {
            return;
        }
        final CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.showBackButton(false);
        actionBar.setFakeSpace();
        actionBar.setBackButtonClickListener((View v) -> goBack());
        // Add mode: the title is the only visible change.
        if (diary == null) {
            actionBar.setTitle(getString(R.string.new_diary)); //add mode
            Date date;
            if (timeSource != null) {
                date = timeSource.getDate();
            }else {
                date = defaultDate;
            }
        } else {
            boolean isFriendValue = getArguments().getBoolean("is_friend", false);
            if (isFriendValue) {
                actionBar.setTitle(getString(R.string.view_diary));
                actionBar.hideFakeSpace();
                actionBar.showBackButton(true);
            } else {
                actionBar.setTitle(getString(R.string.edit_diary)); // modify mode
            }

            Date startTime =ExtraMethod.getRefreshDataCheckValued(90);
            Date startTimeOfDay = DateTimeUtils.startOfDay(startTime);
            Date diaryOfDay = DateTimeUtils.startOfDay(diary.recordedAt);
            // The recorded time is shown as fixed right-side text in three cases: a meter reading
            // (glucose present and not marked manual), a friend's entry, or an entry whose day is
            // not after the start of the day returned by getRefreshDataCheckValued(90).
            if ((diary.getGlucoseValue() != -1 && (diary.getIsManual() == null || !diary.getIsManual())) ||  isFriendValue || !diaryOfDay.after(startTimeOfDay)) {
                actionBar.setRightTextVisible(true, null);

                // raw is in minutes, and a stored tzOffset takes precedence. raw * -1 * 60 * 1000
                // turns it into millis with the sign flipped. For example, an offset of -480 adds
                // 28,800,000 ms (8 h) before the result is formatted as UTC.
                long raw = DateTimeUtils.getTimeZoneOffsetMinutes(diary.recordedAt);
                if(diary.tzOffset != null){
                    raw = diary.tzOffset;
                }
                String rawTime = DateTimeUtils.formatUtcDateTime(DateTimeUtils.addMillis(diary.recordedAt, raw * -1 * 60 * 1000));
                actionBar.setRightText(rawTime);
            } else {
                Date timeSourceDate;
                if (timeSource != null) {
                    timeSourceDate = timeSource.getDate();
                } else {
                    timeSourceDate = diary.recordedAt;
                }

                long raw = TimeZone.getDefault().getRawOffset();
                if(diary.tzOffset != null){
                    raw = diary.tzOffset;
                }
                DateTimeUtils.addMillis(diary.recordedAt, raw * -1 * 60 * 1000);
            }

        }
    }

    @Override
    public boolean goBack() {

        try {
            boolean goBack = false;
            boolean isFriendValues = getArguments().getBoolean("is_friend", false);
            // A friend's entry cannot be edited, so it closes without any change check.
            if(isFriendValues){
                saveAndClose();
            } else{
                Diary newDiary = buildDiaryFromForm();


                // A new entry counts as changed if it is not empty. An edited entry counts as
                // changed if it differs from the original by equals.
                if (diary == null) {
                    goBack = !newDiary.isEmptyDiary();
                } else {
                    goBack = !newDiary.equals(diary);
                }

                // Any edit since the last back press restarts the count. Example: the first press
                // with changes gives a count of 1 and opens the prompt. A second press with no
                // edits in between gives 2 and closes. An edit and then a press resets the count
                // to 0, then 1, and prompts again.
                if (savedDiary != null && !newDiary.equals(savedDiary)) {
                    backPressCount = 0;
                }

                backPressCount++;
                savedDiary = (Diary) newDiary.clone();

                // Cancel dismisses the prompt and stays. Yes runs saveAndClose, the same exit that
                // an unchanged form takes.
                if (goBack && backPressCount < 2) {
                    // Unsaved changes: ask before leaving
                    DialogHelper.showCustomDialog(getActivity(),
                            R.string.title_have_not_save_when_back,
                            getString(R.string.have_not_save_when_back), R.string.cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            R.string.yes,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    saveAndClose();
                                }
                            }
                    );
                } else {
                    saveAndClose();
                }
            }
            // Logged on every path, friend view included.
            Analytics.logEventLegacy(getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, Analytics.back, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Sets the flag to false in the page bundle that goBackWithResult returns, and re-enables the
     * pager that onCreateView disabled.
     */
    final void saveAndClose() {
        getPageBundle().putBoolean("EXTRA_NEED_LOAD_DATA_FROM_SERVER", false);
        getAdapter().getActivity().getPager().setEnabled(true);
        super.goBackWithResult(getPageBundle());
    }

    private void initViews(View view) {

        sportsLayout = (LinearLayout) view.findViewById(R.id.sports);
        foodsLayout = (LinearLayout) view.findViewById(R.id.foods);
        feelingsLayout = (LinearLayout) view.findViewById(R.id.feelings);
        detailText = (TextView) view.findViewById(R.id.edt_detail);
        insulinValueText = (TextView) view.findViewById(R.id.insulin_value);

        pickerArea = (LinearLayout) view.findViewById(R.id.picker_area);

        photoLayout = (LinearLayout) view.findViewById(R.id.photos);

        // Whole section rows, their tag layouts and the detail text all open the same section
        // listener.
        view.findViewById(R.id.sport_view).setOnClickListener(onSectionClickListener);
        view.findViewById(R.id.food_view).setOnClickListener(onSectionClickListener);
        view.findViewById(R.id.feeling_view).setOnClickListener(onSectionClickListener);
        view.findViewById(R.id.insulin_view).setOnClickListener(onSectionClickListener);
        view.findViewById(R.id.detail_view).setOnClickListener(onSectionClickListener);

        sportsLayout.setOnClickListener(onSectionClickListener);
        foodsLayout.setOnClickListener(onSectionClickListener);
        feelingsLayout.setOnClickListener(onSectionClickListener);
        photoLayout.setOnClickListener(onSectionClickListener);
        detailText.setOnClickListener(onSectionClickListener);

        // Diary status
        statusText = (TextView) view.findViewById(R.id.btn_diary_status_text);
        statusLayout = (RelativeLayout) view.findViewById(R.id.btn_diary_status);
        medicationButton = (ImageButton) view.findViewById(R.id.btn_medication);
        sportDurationText = (TextView) view.findViewById(R.id.txt_sport_duration);
        addFeelingsButton = (ImageButton) view.findViewById(R.id.btn_add_feelings);
        addFoodsButton = (ImageButton) view.findViewById(R.id.btn_add_foods);
        addSportsButton = (ImageButton) view.findViewById(R.id.btn_add_sports);
        detailButton = (ImageButton) view.findViewById(R.id.btn_detail);
        addInsulinButton = (ImageButton) view.findViewById(R.id.btn_add_insulin);

        addFeelingsButton.setOnClickListener(onSectionClickListener);
        addFoodsButton.setOnClickListener(onSectionClickListener);
        addSportsButton.setOnClickListener(onSectionClickListener);
        detailButton.setOnClickListener(onSectionClickListener);
        addInsulinButton.setOnClickListener(onSectionClickListener);

        statusLayout.setOnClickListener(onSectionClickListener);
        medicationButton.setOnClickListener(onSectionClickListener);

        // Glucose
        glucoseText = (TextView) view.findViewById(R.id.txt_glucose);
        H2Utils.setMediumFontAndColor(glucoseText, R.color.new_diary_glucose_text_color);

        glucoseEdit = (EditText) view.findViewById(R.id.txt_edit_glucose);
        glucoseEdit.setOnFocusChangeListener(onGlucoseFocusListener);
        // Long click is disabled on the glucose field.
        glucoseEdit.setLongClickable(false);
        H2Utils.setMediumFontAndColor(glucoseEdit, R.color.new_diary_glucose_text_color);

        // Must run after glucoseEdit is found. It sets input type and length filters from the
        // user's glucose unit.
        configureGlucoseInput();

        unitText = (TextView) view.findViewById(R.id.txt_unit);
        H2Utils.setMediumFontAndColor(unitText, R.color.new_diary_glucose_unit_text_color);

        // Footer
        view.findViewById(R.id.btn_cancel).setOnClickListener(onButtonClickListener);
        view.findViewById(R.id.btn_done).setOnClickListener(onButtonClickListener);

        if (diary != null) {
            boolean isFriendValue = getArguments().getBoolean("is_friend", false);
            // Meter readings and friend entries show the glucose as static text in the diary's own
            // unit. Manual or missing readings get the editable field in the user's current unit
            // instead.
            if ((diary.glucoseValue != -1 && (diary.getIsManual() == null || !diary.getIsManual())) ||  isFriendValue) {
                glucoseText.setText(DiaryListAdapter.formatGlucose(diary));
                unitText.setText(diary.unit);
            } else {
                glucoseText.setBackgroundResource(R.drawable.ic_no_status_2);
                glucoseText.setVisibility(View.GONE);
                glucoseEdit.setVisibility(View.VISIBLE);
                unitText.setText(AppPreferences.getUserSetting().getUnitType());
                // -1 is the no-reading marker, so the field shows the hint rather than a number.
                if(diary.glucoseValue == -1){
                    clearGlucoseInput();
                }else{
                    glucoseEdit.setText(DiaryListAdapter.formatGlucose(diary));
                }
            }

            if(isFriendValue){
                pickerArea.setVisibility(View.GONE);
            }else{
                pickerArea.setVisibility(View.VISIBLE);
            }

            // A null medication flag is treated as not taken.
            setMedication(diary.medication != null ? diary.medication : false);
            // The duration is written to both bundles only when absent, so a duration already
            // returned by the sport picker is kept. restoreState later reads it back from the
            // arguments.
            if (!getPageBundle().containsKey("sport_duration") && diary.sportDuration != null) {
                getPageBundle().putInt("sport_duration", diary.sportDuration);
            }
            if (!getArguments().containsKey("sport_duration") && diary.sportDuration != null) {
                getArguments().putInt("sport_duration", diary.sportDuration);
            }

            foods = diary.getFoods();
            // An empty list stands in for a null array, so addTagIcons still clears the layout.
            addTagIcons(foodsLayout, foods != null ? Arrays.asList(foods) : new LinkedList<>());
            feelings = diary.getFeelings();
            addTagIcons(feelingsLayout, feelings != null ? Arrays.asList(feelings) : new LinkedList<>());
            sports = diary.getSports();
            addTagIcons(sportsLayout, sports != null ? Arrays.asList(sports) : new LinkedList<>());

            detailText.setText(diary.detail);

            insulin = diary.insulin;
            carb = diary.carb;
            insulinType = diary.insulinType;
            String c = "";
            String i = "";
            // The label reads "carbs/insulin", with "-" for a missing side. For example, carb 30.0
            // with insulin null gives "30.0/-". Both missing or zero gives an empty label.
            if ((carb != null && carb > 0) || (insulin != null && insulin > 0)) {
                if (carb == null || carb <= 0) {
                    c = "-";
                } else {
                    c = "" + carb;
                }
                if (insulin == null || insulin <= 0) {
                    i = "-";
                } else {
                    i = "" + insulin;
                }
                insulinValueText.setText(c + "/" + i);
            } else {
                insulinValueText.setText("");
            }

            for (DiaryPhoto p: diary.getDiaryPhotoList()) {
                photoList.add(p);
            }
            refreshPhotos();
        } else {
            unitText.setText(AppPreferences.getUserSetting().getUnitType());
            glucoseText.setVisibility(View.GONE);
            glucoseEdit.setVisibility(View.VISIBLE);

            // Add mode: the glucose field starts editable in the user's unit, showing the hint
            // when empty.
            H2Utils.getMealPeriod(new Date());

            if(glucoseEdit.getText().length() == 0 ){
                clearGlucoseInput();
            }

            // The routine notice appears only after a first successful sync.
            if (AppPreferences.isFirstSyncSuccessful()) {
                showRoutineNotice();
            }
        }
    }

    private void showRoutineNotice() {
        DialogHelper.showDialog(this.getActivity(), 0, getString(R.string.notice_new_reading_set_rotine), R.string.confirm_okay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Resets the field to an empty value with a hint, hint colour and 20sp text size.
     */
    final void clearGlucoseInput(){
        glucoseEdit.setText("");
        glucoseEdit.setHint(getString(R.string.glucose_hint));
        glucoseEdit.setHintTextColor(getResources().getColor(R.color.new_diary_text_color));
        glucoseEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
    }

    @Override
    public void restoreState(Bundle bundle) {

        // A null bundle leaves the form as initViews built it.
        if (bundle == null) {
            return;
        }

        // The typed value belongs to the old unit, so it is cleared, and the length and decimal
        // filters are rebuilt for the new one.
        if (bundle.containsKey("change_unit")) {

            String unit = AppPreferences.getUserSetting().getUnitType();
            // Change unit
            glucoseEdit.setText("");

            unitText.setText(unit);
            configureGlucoseInput();
        }

        // Picker results arrive as BaseDiaryItem lists and are mapped back to domain objects by
        // id. The array keeps the list's length and order, and custom foods are looked up
        // separately from built-in ones.
        if (bundle.containsKey(FoodTypeFragment.class.getName())) {
            List<BaseDiaryItem> foodList = (List<BaseDiaryItem>) bundle.get(FoodTypeFragment.class.getName());
            FoodListManager util = FoodListManager.getInstance();
            addTagIcons(foodsLayout, foodList);

            foods = new Food[foodList.size()];
            int i = 0;
            for (BaseDiaryItem b :foodList) {
                foods[i] = util.getFoodById(b instanceof CustomFood, b.getId());
                i++;
            }
            if (foodList.size() > 0) {
                addFoodsButton.setVisibility(View.GONE);
            } else {
                addFoodsButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Shown even in edit mode. hideSelectedAddButtons below hides it again when the
            // diary's own foods are non-empty.
            addFoodsButton.setVisibility(View.VISIBLE);
        }

        if (bundle.containsKey(FeelingTypeFragment.class.getName())) {
            List<BaseDiaryItem> feelingList = (List<BaseDiaryItem>) bundle.get(FeelingTypeFragment.class.getName());
            addTagIcons(feelingsLayout, feelingList);

            feelings = new Feeling[feelingList.size()];
            int i = 0;
            for (BaseDiaryItem b :feelingList) {
                // Feelings and sports resolve through DiaryItemMap by id, unlike foods.
                feelings[i] = DiaryItemMap.getFeeling(b.getId());
                i++;
            }

            if (feelingList.size() > 0) {
                addFeelingsButton.setVisibility(View.GONE);
            } else {
                addFeelingsButton.setVisibility(View.VISIBLE);
            }
        } else {
            addFeelingsButton.setVisibility(View.VISIBLE);
        }

        if (bundle.containsKey(SportTypeFragment.class.getName())) {
            List<BaseDiaryItem> sportList = (List<BaseDiaryItem>) bundle.get(SportTypeFragment.class.getName());
            addTagIcons(sportsLayout, sportList);

            sports = new Exercise[sportList.size()];
            int i = 0;
            for (BaseDiaryItem b :sportList) {
                sports[i] = DiaryItemMap.getSport(b.getId());
                i++;
            }

            if (sportList.size() > 0) {
                addSportsButton.setVisibility(View.GONE);
            } else {
                addSportsButton.setVisibility(View.VISIBLE);
            }
        } else {
            addSportsButton.setVisibility(View.VISIBLE);
        }

        if (bundle.containsKey("diary_detail")) {
            String text = bundle.getString("diary_detail");
            detailText.setText(text);
        }

        if (bundle.containsKey("diary_photo")) {
            // Replaces the whole list with the bundle's list object instead of merging.
            photoList = (List<DiaryPhoto>) bundle.get("diary_photo");
            refreshPhotos();
        }

        if (bundle.containsKey("carbs_value")) {
            carb = bundle.getFloat("carbs_value");
        }
        if (bundle.containsKey("insulin_type")) {
            insulinType = bundle.getString("insulin_type");
        }
        if (bundle.containsKey("insulin_value")) {
            insulin = bundle.getFloat("insulin_value");
        }

        // Rebuilt after the bundle values are applied, so a returned carb or insulin value shows
        // at once. The formatting matches initViews.
        String c = "";
        String i = "";
        if ((carb != null && carb > 0) || (insulin != null && insulin > 0)) {
            if (carb == null || carb <= 0) {
                c = "-";
            } else {
                c = "" + carb;
            }
            if (insulin == null || insulin <= 0) {
                i = "-";
            } else {
                i = "" + insulin;
            }
            insulinValueText.setText(c + "/" + i);
        } else {
            insulinValueText.setText("");
        }

        // The add-insulin button is visible only while the carb/insulin label is empty.
        if(insulinValueText.getText() != null && insulinValueText.getText().length() > 0){
            addInsulinButton.setVisibility(View.GONE);
        }else{
            addInsulinButton.setVisibility(View.VISIBLE);
        }


        // Absent means 0, which leaves the duration label blank.
        sportDuration = bundle.getInt("sport_duration", 0);
        updateSportDurationText();

        hideSelectedAddButtons();

        // Everything restored is merged into the page bundle, so it survives later navigation and
        // reaches goBackWithResult.
        getPageBundle().putAll(bundle);

        // Checked last so that friend view hides every add button whatever the steps above chose.
        if (bundle.containsKey("is_friend")) {
            boolean fb = bundle.getBoolean("is_friend");
            if (fb) {
                addFeelingsButton.setVisibility(View.GONE);
                addSportsButton.setVisibility(View.GONE);
                addFoodsButton.setVisibility(View.GONE);
                detailButton.setVisibility(View.GONE);
                addInsulinButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void beforeBack() {

        // Strips the form's keys (is_friend, medication, status, diary, detail, photos, sport
        // data, the picker lists and the insulin values) from the page bundle before leaving.
        Bundle bundle = getPageBundle();
        bundle.remove("is_friend");
        bundle.remove("medication");
        bundle.remove("status");
        bundle.remove("diary");
        bundle.remove("diary_detail");
        bundle.remove("diary_photo");
        bundle.remove("sport_duration");
        bundle.remove(SportTypeFragment.class.getName());
        bundle.remove(FeelingTypeFragment.class.getName());
        bundle.remove(FoodTypeFragment.class.getName());
        bundle.remove("carbs_value");
        bundle.remove("insulin_type");
        bundle.remove("insulin_value");
        bundle.remove(InsulinTypeFragment.class.getName());
    }

    /**
     * For example, 45 shows as "45" followed by the mins string.
     */
    private void updateSportDurationText() {
        if (sportDuration != 0) {
            sportDurationText.setText(String.format("%d %s", sportDuration,
                    getString(R.string.mins)));
        } else {
            sportDurationText.setText("");
        }
    }

    /**
     * Swaps the button drawable, then stores the flag both in the field and in the page bundle.
     */
    void setMedication(boolean selected) {
        if (selected) {
            medicationButton.setBackgroundResource(R.drawable.btn_medication_o);
        } else {
            medicationButton.setBackgroundResource(R.drawable.btn_medication_n);
        }
        this.medication = selected;
        getPageBundle().putBoolean("medication", selected);
    }

    /**
     * Clears the layout first, so repeated calls replace the icons rather than append. The icons
     * are not clickable, so taps go to the layout's section listener.
     */
    private void addTagIcons(LinearLayout tagLayout, List<? extends BaseDiaryItem> itemList) {
        tagLayout.removeAllViews();
        for (BaseDiaryItem item : itemList) {
            ImageView iconImgaeView = new ImageView(getActivity());
            iconImgaeView.setBackgroundResource(item.getTagIcon());
            iconImgaeView.setClickable(false);
            tagLayout.addView(iconImgaeView);
        }
    }

    final Diary buildDiaryFromForm() {
        Diary newDiary = null;
        // Editing clones the original so that fields this form does not touch carry over. A new
        // entry is marked dirty and manual.
        if (diary != null) {
            try {
                newDiary = (Diary) diary.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            newDiary = new Diary();
            newDiary.setIsDirty(1);
            newDiary.setIsManual(true);
        }
        newDiary.setDiaryPhotoList(photoList);
        newDiary.medication = medication;
        newDiary.status = status;
        newDiary.setFeelings(feelings);
        newDiary.setFoods(foods);
        newDiary.setSports(sports);
        newDiary.detail = detailText.getText().toString();
        // Add mode only: the time comes from timeSource or defaultDate, and the time zone offset
        // is computed for that time. Blank glucose input becomes -1.
        if (diary != null && diary.recordedAt != null) {
            newDiary.recordedAt = diary.recordedAt;
        }else{
            newDiary.recordedAt = timeSource != null ? timeSource.getDate() : defaultDate;
            if(!glucoseEdit.getText().toString().trim().isEmpty()){
                newDiary.glucoseValue = Float.valueOf(glucoseEdit.getText().toString());
            }else{
                newDiary.glucoseValue = (float) -1;
            }
            newDiary.setTzOffset(DateTimeUtils.getTimeZoneOffsetMinutes(newDiary.recordedAt));
        }
        newDiary.sportDuration = sportDuration;

        // id, batchId and backup always come from the original, so the built copy still refers to
        // the same stored entry.
        if(diary != null){
            newDiary.id = diary.id;
            // Meter readings keep their glucose. Manual or empty entries take the typed value,
            // with -1 when blank.
            if(diary.getGlucoseValue() != -1 && (diary.getIsManual()== null || !diary.getIsManual())){
                newDiary.glucoseValue = diary.glucoseValue;
            }else{
                // edit
                if(!glucoseEdit.getText().toString().trim().isEmpty()){
                    newDiary.glucoseValue = Float.valueOf(glucoseEdit.getText().toString());
                }else{
                    newDiary.glucoseValue = (float) -1;
                }
                // Without timeSource the original time is kept. With it, the picked time is
                // shifted by the gap between its zone offset and the stored one. For example, a
                // picked offset of -480 against a stored 0 gives a gap of 480 min, or 28,800,000
                // ms. Since 480 > 0 after the sign flips, that amount is added.
                long recordedtime = diary.getRecordedAt().getTime();
                if(timeSource != null){
                    long offsetTime = Math.abs(DateTimeUtils.getTimeZoneOffsetMinutes(timeSource.getDate()) - newDiary.getTzOffset());
                    offsetTime = offsetTime * 60 * 1000;
                    if(DateTimeUtils.getTimeZoneOffsetMinutes(timeSource.getDate()) * -1 > newDiary.getTzOffset() * -1){
                        recordedtime = offsetTime + timeSource.getDate().getTime();
                    }else{
                        recordedtime = timeSource.getDate().getTime() - offsetTime;
                    }
                }
                newDiary.recordedAt = new Date(recordedtime);
            }
            newDiary.batchId = diary.getBatchId();
            newDiary.backup = diary.backup;
        }
        // A unit is recorded only when a reading exists. The -1 marker gets an empty unit.
        if(newDiary.glucoseValue != -1){
            newDiary.unit = AppPreferences.getUserSetting().getUnitType();
        }else{
            newDiary.unit = "";
        }
        newDiary.insulin = insulin;
        newDiary.carb = carb;
        newDiary.insulinType = insulinType;

        return newDiary;
    }

    void saveDiaryInBackground(Diary item) {
        // The save is delegated to saveDiary on a new EnlargePhotoDialog built with this fragment
        // and its activity.
        EnlargePhotoDialog task = new EnlargePhotoDialog(this, getActivity());
        task.saveDiary(item);
    }

    void updateDiaryInBackground(Diary item) {
        // The update is delegated to updateDiary on a new ImageLayoutListener built with this
        // fragment and its activity.
        ImageLayoutListener task = new ImageLayoutListener(this, getActivity());
        task.updateDiary(item);
    }

    void saveSportsToBundle(Bundle bundle) {
        // The list is put in only when non-empty, so the picker sees no key for an empty
        // selection. The duration is always passed, 0 included.
        if (sports != null && sports.length > 0) {
            bundle.putSerializable(SportTypeFragment.class.getName(), (Serializable) Arrays.asList(sports));
        }
        bundle.putInt("sport_duration", sportDuration);
        navigateTo(SportTypeFragment.class.getName(), bundle);
    }

    final void saveInsulinToBundle(Bundle bundle) {
        // Each value is put in only when non-null. The picker returns them under the same keys
        // that restoreState reads.
        if (carb != null) {
            bundle.putFloat("carbs_value", carb);
        }
        if (insulin != null) {
            bundle.putFloat("insulin_value", insulin);
        }
        if (insulinType != null) {
            bundle.putString("insulin_type", insulinType);
        }
        navigateTo(InsulinTypeFragment.class.getName(), bundle);
    }

    final void saveFoodsToBundle(Bundle bundle) {
        // Arrays.asList gives a Serializable list, which is why the cast is valid.
        if (foods != null && foods.length > 0) {
            bundle.putSerializable(FoodTypeFragment.class.getName(),
                    (Serializable) Arrays.asList(foods));
        }
        navigateTo(FoodTypeFragment.class.getName(), bundle);
    }

    final void saveFeelingsToBundle(Bundle bundle) {
        if (feelings != null && feelings.length > 0) {
            bundle.putSerializable(FeelingTypeFragment.class.getName(),
                    (Serializable) Arrays.asList(feelings));
        }
        navigateTo(FeelingTypeFragment.class.getName(), bundle);
    }

    /**
     * Hides an add button for each category that already has items, whichever way those items were
     * set.
     */
    private void hideSelectedAddButtons() {
        if (foods != null && foods.length > 0) {
            addFoodsButton.setVisibility(View.GONE);
        }

        if (feelings != null && feelings.length > 0) {
            addFeelingsButton.setVisibility(View.GONE);
        }

        if (sports != null && sports.length > 0) {
            addSportsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Drops the photo ImageViews so their loaded images are no longer held by the layout.
        if(photoLayout != null){
            photoLayout.removeAllViews();
        }

        super.onDestroy();
    }

    final boolean isNotDuplicate(Date recordedAt, Float value, Long offset){
        boolean notDuplicated = true;

        // A reading counts as a duplicate if hasMatchingGlucose finds one within 10 minutes of
        // recordedAt.
        int nearFetchDiaryMinutes = 10;
        boolean match = H2Utils.hasMatchingGlucose(recordedAt, nearFetchDiaryMinutes, value, offset);

        if(match){
            notDuplicated = false;

            // The duplicate case shows the dialog itself, so callers only need to stop on false.
            DialogHelper.showDialog(getActivity(), 0, getString(R.string.duplicated_manual_record), R.string.close, null);
        }
        return notDuplicated;
    }


    boolean validateGlucose(String event) {
        GlucoseValidationResult result = glucoseValidator.validateGlucoseInput(glucoseEdit.getText().toString(), event);

        // A null result means the input passed validation.
        if (result == null) {
            return true;
        }

        String invalidMessage = "";
        switch (result) {
            case OutofRangeMgdl:
                invalidMessage = getString(R.string.mgdl_glucose_valude_out_of_range);
                break;
            case OutofRangeMmol:
                invalidMessage = getString(R.string.mmol_glucose_valude_out_of_range);
                break;
            case PatternNotMatch:
                invalidMessage = getString(R.string.glucose_valude_point_pattern);
                break;
            default:
                break;
        }
        DialogHelper.showDialog(getActivity(), 0, invalidMessage, R.string.close, null);

        return false;
    }

    @Override
    public void onAction() {
        H2Utils.getMealPeriod(defaultDate);
    }

    private void configureGlucoseInput() {
        // configure glucose input type
        float limit;
        // mg/dL allows whole numbers only, up to 3 characters (at most 999). Other units allow a
        // decimal point and up to 4 characters, such as "12.5", plus a RoutineDialogCallback
        // filter.
        if (AppPreferences.getUserSetting().getUnitType().equals("mg/dL")) {
            limit = 3;
            glucoseEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter((int) limit);
            glucoseEdit.setFilters(filterArray);
        } else {
            limit = 4;
            glucoseEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter[] filterArray = new InputFilter[2];
            filterArray[0] = new InputFilter.LengthFilter((int) limit);
            filterArray[1] = new RoutineDialogCallback(this);
            glucoseEdit.setFilters(filterArray);
        }
    }

    private ImageView createPhotoView() {
        ImageView img = new ImageView(getActivity());

        // Each photo is a 300dp square with an 8dp right margin, centre-cropped.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(H2Utils.dpToPx(getActivity(), 300),
                H2Utils.dpToPx(getActivity(),300));
        p.rightMargin = H2Utils.dpToPx(getActivity(), 8);


        img.setLayoutParams(p);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return img;
    }

    private void refreshPhotos() {

        // Rebuilds every view from photoList. The loader shows the loading drawable until each
        // image arrives.
        photoLayout.removeAllViews();
        for (DiaryPhoto p : photoList) {
            ImageView img = createPhotoView();

            String url = H2Utils.getPhotoUriString(p);
            photoLayout.addView(img);
            ImageLoader.fromUrl(url).placeholder(R.drawable.loading_photo).into(img);
        }
    }


}
