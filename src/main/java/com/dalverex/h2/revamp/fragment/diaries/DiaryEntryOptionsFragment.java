/*
 * Drives the options screen for one diary entry: it draws the entry's food, exercise, mood,
 * medication, note and photo sections, lets the user open editors for each, and saves the entry on
 * completion. Views are bound in onCreateView; onActivityCreated builds the adapters and then
 * calls loadDiary, which renders every section from a bundle. Each editor is opened with the
 * current diary under "DIARY_ENTRY", and medication changes come back through EventBus into
 * onEvent, which re-renders through loadDiary. The completion path validates, fills in time zone
 * and unit, saves through a callback object, posts page and refresh events and finishes the
 * activity. Camera capture keeps its file path in photoPath across recreation, and a full-screen
 * photo popup shares matrix and layout fields with onConfigurationChanged and updateImageMatrix.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.MedicationChangedEvent;
import com.dalverex.h2.event.PageSelectEvent;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.revamp.activities.SelectMedicationActivity;
import com.dalverex.h2.revamp.adapter.DialogOptionsAdapter;
import com.dalverex.h2.revamp.adapter.diaries.DiaryFoodAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Choice;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.StorageUnit;
import com.dalverex.h2.util.StorageUtils2;
import com.dalverex.h2.util.TrackerItemUtils;
import com.h2.AccountManager;
import com.h2.adapter.diary.ExerciseListMode;
import com.h2.adapter.diary.ExerciseStickyListHeaderAdapter;
import com.h2.fragment.diary.ExerciseTypeFragment;
import com.h2.fragment.diary.MoodChooseFragment;
import com.h2.image.ImageLoader;
import com.h2.medication.MedicationCatalog;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.util.NumberUtils;
import com.h2.view.food.FoodTypeFragment;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This represents the choice menu for new entry.
 */
public class DiaryEntryOptionsFragment extends CommonFragment {

    /**
     * Views injected by ButterKnife.bind in onCreateView; they are only usable after that call,
     * which is why rendering starts in onActivityCreated rather than in onCreate.
     */
    @BindView(R.id.exercise_scroll_view)
    HorizontalScrollView exerciseScrollView;
    @BindView(R.id.list_view_exercises)
    ExpandableListView exercisesListView;
    @BindView(R.id.mood_scroll_view)
    HorizontalScrollView moodScrollView;
    @BindView(R.id.food_grid_view)
    ExpandableHeightGridView foodGridView;
    @BindView(R.id.note_text)
    TextView noteText;
    @BindView(R.id.medication_list_text)
    TextView medicationListText;
    @BindView(R.id.exercise_scroll_layout)
    LinearLayout exerciseScrollLayout;
    @BindView(R.id.moods)
    LinearLayout moodScrollLayout;
    @BindView(R.id.photos)
    LinearLayout photoScrollView;
    @BindView(R.id.border_under_exercise_scroll_view)
    View borderUnderExerciseScrollView;
    @BindView(R.id.text_view_calories_burned)
    TextView caloriesBurnedTextView;
    @BindView(R.id.duration_text)
    TextView durationText;
    @BindView(R.id.camera_icon_layout)
    LinearLayout cameraIconLayout;
    @BindView(R.id.entry_complete_button)
    Button completeButton;
    @BindView(R.id.title_add_mood)
    TextView addMoodText;
    @BindView(R.id.title_add_exercise)
    TextView addExerciseText;
    @BindView(R.id.layout_add_food)
    LinearLayout addFoodLayout;
    @BindView(R.id.layout_add_exercise)
    LinearLayout addExerciseLayout;
    @BindView(R.id.layout_add_mood)
    LinearLayout addMoodLayout;
    @BindView(R.id.take_photo_text)
    TextView takePhotoText;
    @BindView(R.id.add_medication_title)
    TextView addMedicationTitleText;
    @BindView(R.id.add_note_title_text)
    TextView addNoteTitleText;
    @BindView(R.id.total_food_nutrition_info_text_view)
    TextView totalFoodNutritionInfoTextView;
    /**
     * Not bound by ButterKnife; showPhotoSourceDialog builds a new dialog into this field on each
     * call.
     */
    Dialog photoSourceDialog;
    @BindView(R.id.layout_exercise_new_indicator)
    RelativeLayout exerciseNewIndicator;
    @BindView(R.id.layout_mood_new_indicator)
    RelativeLayout moodNewIndicator;
    @BindView(R.id.layout_food_new_indicator)
    RelativeLayout foodNewIndicator;
    /**
     * Set from the current configuration in onActivityCreated and switched between landscape and
     * portrait in onConfigurationChanged.
     */
    private int orientation;
    // path of the photo file being captured by the camera
    private String photoPath = null;
    /**
     * The entry being edited. loadDiary replaces it whenever its bundle carries "DIARY_ENTRY", and
     * the same object is put into every navigation bundle, the goBack result and the save call.
     */
    Diary diary = new Diary();
    /**
     * Attached photos. loadDiary points this at the diary's photo list or at the "diary_photo"
     * argument, and a successful camera result appends to it; the four-photo cap is checked
     * against its size.
     */
    List<DiaryPhoto> diaryPhotos = new ArrayList<DiaryPhoto>();
    /**
     * Handed to the adapters in onActivityCreated and afterwards only cleared and refilled in
     * place, never reassigned.
     */
    private List<Food> foods = new ArrayList<Food>();
    private List<Exercise> exercises = new ArrayList<Exercise>();
    private DiaryFoodAdapter foodAdapter;
    private ExerciseStickyListHeaderAdapter exerciseAdapter;
    private CustomActionBar customActionBar;
    private Bundle arguments;
    /**
     * Default-pattern formatter for medication amounts; with a typical locale pattern 2.0 prints
     * as "2" and 1.5 as "1.5", so whole amounts lose the ".0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    // used by the listener classes to reach private members
    static float fingerSpacing(DiaryEntryOptionsFragment fragment, MotionEvent event) {
        // Reads pointers 0 and 1 of the event, so callers must only pass events carrying at least
        // two pointers.
        return fragment.calculateFingerSpacing(event);
    }

    static void openPhotoPopup(DiaryEntryOptionsFragment fragment, DiaryPhoto photo) {
        fragment.showPhotoPopup(photo);
    }

    /**
     * Inflating with a null parent means the root's layout_* attributes are not resolved against
     * the container; the fragment framework attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.h2_fragment_diary_entry_options, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Reads the starting orientation, wires the food grid and exercise list to their adapters and
     * click listeners, then renders the diary from the fragment arguments.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        Configuration config = activity.getResources().getConfiguration();
        orientation = config.orientation;

        foodGridView.setExpanded(true);
        foodGridView.setOnItemClickListener(new FoodTypeItemClickListener(this));
        this.foodAdapter = new DiaryFoodAdapter(activity, R.layout.h2_food_item,
                foods, false);
        foodGridView.setAdapter(foodAdapter);

        this.exerciseAdapter = new ExerciseStickyListHeaderAdapter(getActivity(),
                ExerciseListMode.DIARY, this.exercises);
        exercisesListView.setAdapter(exerciseAdapter);
        exercisesListView.setExpanded(true);
        exercisesListView.setOnItemClickListener(new ExerciseItemClickListener(this));

        // Must run after both adapters exist, because loadDiary calls setFoods and
        // notifyDataSetChanged on them; the arguments bundle must not be null, as loadDiary calls
        // containsKey on it directly.
        loadDiary(getArguments());
    }

    /**
     * Registers with EventBus here so MedicationChangedEvent reaches onEvent while editors are
     * open; onDestroy unregisters, so the two must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        arguments = getArguments();
        // Restoring photoPath lets onActivityResult find the captured file when the fragment was
        // recreated while the camera was open.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("PHOTO_PATH");
        }
    }

    /**
     * Saves the pending camera file path under "PHOTO_PATH", the same key onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_PATH", photoPath);
    }

    @Override
    public void onStart() {

        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.newEntryOptional);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Clears the child views added at runtime to the photo, exercise-icon and mood containers
     * before unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        if (photoScrollView != null) {
            photoScrollView.removeAllViews();
        }
        if (exerciseScrollLayout != null) {
            exerciseScrollLayout.removeAllViews();
        }

        if (moodScrollLayout != null) {
            moodScrollLayout.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * setDisplayOptions with DISPLAY_SHOW_CUSTOM alone replaces every other display flag, so only
     * the custom bar built here is shown, with its back button routed to ActionClickListener.
     */
    @Override
    public void refreshActionBar() {

        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        customActionBar = new CustomActionBar(getActivity());
        customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
        customActionBar.setCenterTitle(getString(R.string.diary_entry_title));
        customActionBar.showBackButton(true);
        customActionBar.setBackButtonClickListener(new ActionClickListener(this));
        customActionBar.setRightTextVisible(false, null);

        getActivity().getActionBar().setCustomView(customActionBar);
    }

    /**
     * Returns the current diary under "DIARY_ENTRY" so edits made on this screen reach the screen
     * that opened it.
     */
    @Override
    public boolean goBack() {

        Bundle data = new Bundle();
        data.putSerializable("DIARY_ENTRY", diary);
        Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "back", null);
        return super.goBackWithResult(data);
    }

    /**
     * Renders all sections from a bundle. With "DIARY_ENTRY" it replaces diary and redraws photos,
     * food, exercise, mood, medication and note; with "diary_photo" it replaces the photo list and
     * writes it into the diary. The new-feature indicators refresh either way. Called from
     * onActivityCreated, restoreState and onEvent.
     */
    private void loadDiary(Bundle arguments) {
        if (arguments.containsKey("DIARY_ENTRY")) {
            diary = (Diary) arguments.getSerializable("DIARY_ENTRY");
            // Only a diary that carries a photo list replaces diaryPhotos; otherwise photos
            // already held in the field stay as they are.
            if (diary.getDiaryPhotoList() != null) {
                diaryPhotos = diary.getDiaryPhotoList();
                refreshPhotoViews();
            }

            // A missing or empty food array shows the add-food prompt and hides both the grid and
            // the nutrition subtotal.
            if (diary == null || diary.getFoods() == null || diary.getFoods().length == 0) {
                foodGridView.setVisibility(View.GONE);
                addFoodLayout.setVisibility(View.VISIBLE);

                totalFoodNutritionInfoTextView.setVisibility(View.GONE);
            } else {

                foodGridView.setVisibility(View.VISIBLE);
                addFoodLayout.setVisibility(View.GONE);
                // The array is copied into the shared foods list and also handed to the adapter
                // through setFoods before the redraw.
                ArrayList<Food> list = new ArrayList<>(Arrays.asList(diary.getFoods()));
                foods.clear();
                foods.addAll(list);
                foodAdapter.setFoods(list);
                foodAdapter.notifyDataSetChanged();
                // Both totals pass through String.valueOf, so the format string receives their
                // text form rather than numbers.
                String totalNutritionString = String.format(H2Application.getInstance()
                                .getString(R.string.diary_food_estimate_subtotal),
                        String.valueOf(diary.totalCarbohydrate()),
                        String.valueOf(diary.totalCalories()));
                totalFoodNutritionInfoTextView.setText(totalNutritionString);
                totalFoodNutritionInfoTextView.setVisibility(View.VISIBLE);
            }
            refreshExerciseViews();
            refreshMoodViews();
            // The medication summary appears when there is any insulin, any oral medicine, a
            // non-empty custom list or a non-zero carb value; otherwise the add-medication title
            // shows and the summary text is cleared.
            if (diary != null && (diary.hasInsulinItem() || diary.hasOralMedicine()
                    || (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() != 0))
                    || diary.getCarb() != 0.0f) {
                addMedicationTitleText.setVisibility(View.GONE);
                medicationListText.setVisibility(View.VISIBLE);
                // Every appended line ends with a newline. For an amount of 2.5 the two-decimal
                // string from NumberUtils is parsed back with Float.valueOf and reformatted by
                // decimalFormat, printing "2.5"; a zero amount prints only the name.
                StringBuffer strBuffer = new StringBuffer();
                if (diary.getCarb() != 0.0f) {
                    strBuffer.append(getString(R.string.carbs) + " ").append(H2Utils.formatTrimmedDecimal(diary.getCarb())).append(" " + getString(R.string.carbs_unit));
                    strBuffer.append("\n");
                }
                for (InsulinEntry insulinEntry : diary.getInsulinItems()) {
                    strBuffer.append(insulinEntry.getName() + "  ");
                    if (insulinEntry.getAmount() != 0.0f) {
                        String value = NumberUtils.formatFloatTwoDecimals(insulinEntry
                                .getAmount());
                        strBuffer.append(decimalFormat.format(Float.valueOf(value)) + " "
                                + getString(R.string.insulin_unit_text));
                    }
                    strBuffer.append("\n");
                }
                for (OralMedicineEntry oralEntry : diary.getOralMedicines()) {
                    strBuffer.append(oralEntry.getName() + "  ");
                    if (oralEntry.getAmount() != 0.0f) {
                        String value = NumberUtils.formatFloatTwoDecimals(oralEntry.getAmount());
                        strBuffer.append(decimalFormat
                                .format(Float.valueOf(value)) + " " +
                                getString(R.string.oral_unit_text));
                    }
                    strBuffer.append("\n");
                }
                if (diary.getCustomMedicines() != null) {
                // Custom medicines are sorted through TrackerItemUtils before they are listed.
                TrackerItemUtils.sortItems(diary.getCustomMedicines());
                for (Medicine medicine : diary.getCustomMedicines()) {
                    strBuffer.append(medicine.getName() + "  ");
                    if (medicine.getValue() != 0.0f) {
                        float quantity = medicine.getValue();
                        String value = NumberUtils.formatFloatTwoDecimals(quantity);
                        strBuffer.append(decimalFormat.format(Float.valueOf(value)));
                        // A unit of "others" prints the user's free-text unit; any other unit is
                        // looked up in MedicationCatalog for its short name.
                        if (!medicine.getUnit().equals("others")) {
                            strBuffer.append(" " +
                                    MedicationCatalog.getInstance().getUnitShortName(medicine.getUnit()));
                        } else {
                            strBuffer.append(" " + medicine.getCustomUnit());
                        }

                    }
                    strBuffer.append("\n");
                }
                }
                String medsList = strBuffer.toString();
                // Drops the final character, the newline ending the last appended line; this needs
                // at least one line to have been appended.
                medicationListText.setText(medsList.substring(0, medsList.length() - 1));
            } else {
                medicationListText.setVisibility(View.GONE);
                addMedicationTitleText.setVisibility(View.VISIBLE);
                medicationListText.setText("");
            }
            // A null or empty detail shows the add-note title and hides the note text.
            if (diary.detail == null || diary.detail.isEmpty()) {
                addNoteTitleText.setVisibility(View.VISIBLE);
                noteText.setText("");
                noteText.setVisibility(View.GONE);

            } else {
                addNoteTitleText.setVisibility(View.GONE);
                noteText.setText(diary.getDetail());
                noteText.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the diary branch, so a "diary_photo" argument overrides the diary's own photo
        // list; setting it on the diary makes the save include these photos.
        if (arguments.containsKey("diary_photo")) {
            diaryPhotos = (List<DiaryPhoto>) arguments.get("diary_photo");
            diary.setDiaryPhotoList(diaryPhotos);
            refreshPhotoViews();
        }
        // The three indicators depend only on stored preferences, not on the bundle contents.
        updateExerciseIndicator();
        updateFoodIndicator();
        updateMoodIndicator();
    }

    /**
     * A null saved state is skipped, since loadDiary reads keys from the bundle without a null
     * check.
     */
    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            loadDiary(savedState);
        }
    }

    /**
     * greenrobot EventBus calls onEvent on the posting thread, and loadDiary touches views, so
     * this event must be posted from the main thread. Null lists in the event keep the diary's
     * current values, while carb is always overwritten, even with zero.
     */
    public void onEvent(final MedicationChangedEvent event) {
        if (diary != null) {
            if (event.getInsulinItems() != null) {
                diary.setInsulinItems(event.getInsulinItems());
            }
            if (event.getOralMedicines() != null) {
                diary.setOralMedicines(event.getOralMedicines());
            }
            if (event.getCustomMedicines() != null) {
                diary.setCustomMedicines(event.getCustomMedicines());
            }
            diary.setCarb(event.getCarb());
            Bundle data = new Bundle();
            data.putSerializable("DIARY_ENTRY", diary);
            // The re-render bundle carries only "DIARY_ENTRY", so the photo section is redrawn
            // from the diary's own photo list.
            loadDiary(data);
        }
    }


    /**
     * Every branch receives a bundle with the current diary under "DIARY_ENTRY"; the bound view
     * ids decide which editor opens or whether the entry is saved or dropped.
     */
    @OnClick({R.id.exercise_layout, R.id.food_serving_layout, R.id.note_layout,
            R.id.insulin_layout, R.id.mood_layout, R.id.entry_complete_button,
            R.id.moods, R.id.take_photo_layout, R.id.cance_new_entry, R.id.duration_text,
            R.id.exercise_duration_layout})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DIARY_ENTRY", diary);
        switch (view.getId()) {
            case R.id.duration_text:
            case R.id.exercise_duration_layout:
            case R.id.exercise_layout:
                Analytics.logEventLegacy(getActivity(),
                        Analytics.newEntryOptional,
                        Analytics.userAction,
                        Analytics.tap, "exercise", null);
                navigateTo(ExerciseTypeFragment.class.getName(), bundle);
                break;
            case R.id.take_photo_layout:
                checkStorageAndTakePhoto();
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "take_photo", null);
                break;
            case R.id.note_layout:
                navigateTo(NoteFragment.class.getName(), bundle);
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "notes", null);
                break;
            case R.id.food_serving_layout:
                navigateTo(FoodTypeFragment.class.getName(), bundle);
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "food", null);
                break;
            case R.id.insulin_layout:
                // If the diary already holds medication or the user has saved insulin, oral or
                // custom servings, the selector opens directly with those saved lists and without
                // a done button.
                if (diary.hasInsulinItem() || diary.hasOralMedicine() || (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() != 0)
                        || AppPreferences.getInsulinServings().size() > 0 || AppPreferences.getOralMedicineServings()
                        .size() > 0 || AppPreferences.getCustomMedicines(true).size() > 0) {
                    bundle.putSerializable("INSULIN_LIST", AppPreferences.getInsulinServings());
                    bundle.putSerializable("PREF_ORAL_LIST", AppPreferences.getOralMedicineServings());
                    bundle.putSerializable("PREF_CUSTOM_LIST", AppPreferences.getCustomMedicines(true));
                    bundle.putBoolean("DISPLAY_DONE_BUTTON", false);
                    navigateTo(SelectMedicationFragment.class.getName(), bundle);
                } else {
                    // Otherwise the profile answer chooses the selector mode: "yes_insulin_only"
                    // opens insulin, "yes_oral_medication_only" opens oral, any other non-empty
                    // value except "none" opens both, and a null, empty or "none" answer asks
                    // through showMedicationTypeDialog.
                    String taking_medication = AccountManager.getInstance().getCurrentUser()
                            .getDiabetesMedication();
                    if (taking_medication != null && !taking_medication.isEmpty() && !taking_medication
                            .equals("none")) {
                        if (taking_medication.equals("yes_insulin_only")) {
                            bundle.putBoolean("HAS_NEXT_PAGE", false);
                            bundle.putString("SELECT_TYPE", "INSULIN");
                            bundle.putSerializable("MEDICATION_TYPE", MedicationType.INSULIN);
                        } else if (taking_medication.equals("yes_oral_medication_only")) {
                            bundle.putBoolean("HAS_NEXT_PAGE", false);
                            bundle.putString("SELECT_TYPE", "ORAL");
                            bundle.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
                        } else {
                            // The "BOTH" mode puts no "HAS_NEXT_PAGE" flag, unlike the two
                            // single-type modes.
                            bundle.putString("SELECT_TYPE", "BOTH");
                            bundle.putSerializable("MEDICATION_TYPE", MedicationType.BOTH);
                        }
                        Intent intent = new Intent(getActivity(), SelectMedicationActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        showMedicationTypeDialog();
                    }
                }
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "medication", null);
                break;
            case R.id.moods:
            case R.id.mood_layout:
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "mood", null);
                navigateTo(MoodChooseFragment.class.getName(), bundle);
                break;
            // Leaves without saving; the transition override is applied after finish so the screen
            // slides down instead of using the default exit animation.
            case R.id.cance_new_entry:
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.slide_down);
                Analytics.logEventLegacy(getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "cancel", null);
                break;
            case R.id.entry_complete_button:
                // An empty diary skips validation and saving but still falls through to post the
                // events and close the screen.
                if (diary != null && !diary.isEmptyDiary()) {
                    // A duplicate stops at the break inside this check, leaving the switch before
                    // events are posted or the activity finishes, so the user stays here with the
                    // duplicate dialog.
                    if (!isNotDuplicateRecord(diary.getRecordedAt(), diary
                            .getGlucoseValue(), null)) {
                        break;
                    }
                    // A weight or body-fat value of -1 means none was entered; the goal status
                    // updates only when the stored count of such diaries is still zero.
                    if (diary.getWeight() != -1f
                            && AppPreferences.getNumberOfWeightDiary() == 0) {
                        // First weight submission.
                        DiaryWeightHelper.updateWeightGoalStatus(diary);
                    }
                    if (diary.getBodyFat() != -1f
                            && AppPreferences.getNumberOfBodyFatDiary() == 0) {
                        DiaryWeightHelper.updateBodyFatGoalStatus(diary);
                    }
                    if (diary != null && diary.recordedAt != null) {
                        diary.setTzOffset(DateTimeUtils.getTimeZoneOffsetMinutes(diary
                                .recordedAt));
                    }
                    // A glucose value of -1 means no reading, so the unit is cleared; otherwise
                    // the user's current unit setting is stamped on the entry.
                    if (diary.glucoseValue != -1) {
                        diary.unit = AppPreferences.getUserSetting().getUnitType();
                    } else {
                        diary.unit = "";
                    }
                    saveDiary(diary);
                    // count successful manual entries
                    AppPreferences.setSuccessfulManualTimes(AppPreferences.getSuccessfulManualTimes() + 1);
                }

                completeButton.setSelected(true);
                DiaryUpdatedEvent e = new DiaryUpdatedEvent();
                e.setRefresh(true);
                // The redirect flag is copied only when the opening arguments carry it; otherwise
                // the event keeps its default.
                if (arguments.containsKey("isRedirectToDiaryPage")) {
                    e.setRedirectToDiaryPage(arguments.getBoolean("isRedirectToDiaryPage"));
                }
                // The page-select event is posted before the refresh event, and both before the
                // activity finishes.
                postDiaryTypeEvent();
                EventBus.getDefault().post(e);
                Activity activity = getActivity();
                // The activity may already be gone, so finishing and logging use the local
                // reference only when it is non-null.
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_down);
                    Analytics.logEventLegacy(activity, Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "complete", null);
                }
                break;
        }
    }

    /**
     * Picks the diary tab to show after saving, with glucose first, then pressure, then weight.
     * For example, glucose -1 with systolic 120 selects PRESSURE; only a weight selects WEIGHT; no
     * values at all, or a null diary, keep GLUCOSE.
     */
    private void postDiaryTypeEvent() {
        DiaryTab tab = DiaryTab.GLUCOSE;
        if (diary != null) {
            if (diary.getGlucoseValue() != -1) {
                tab = DiaryTab.GLUCOSE;
            } else {
                if (diary.getSystolic() != -1
                        || diary.getDiastolic() != -1
                        || diary.getPulse() != -1) {
                    tab = DiaryTab.PRESSURE;
                } else {
                    if (diary.getWeight() != -1 || diary.getBodyFat() != -1) {
                        tab = DiaryTab.WEIGHT;
                    }
                }

            }
        }
        EventBus.getDefault().post(new PageSelectEvent(tab));
    }

    // listeners for the photo source dialog and the photo thumbnails
    private View.OnClickListener photoSourceClickListener = new PhotoSourceClickListener(this);
    /**
     * Each listener is created once per fragment and shared: the source listener by the three
     * dialog rows, the thumbnail listener by every thumbnail view.
     */
    private View.OnClickListener photoThumbClickListener = new PhotoPreviewClickListener(this);

    /**
     * Needs at least 5 MB free before any photo is taken; low space shows the storage dialog
     * instead. If the storage check throws, the exception is printed and the source dialog is
     * shown anyway.
     */
    private void checkStorageAndTakePhoto() {
        try {
            if (StorageUtils2.isAboveThreshold(StorageUtils2.getAvailableBytes(), 5L, StorageUnit.MB)) {
                if (isPhotoLimitReached()) {
                    DialogHelper.showDialog(getActivity(), 0, getString(R.string.reach_photo_limit), R.string.close, new PlaceholderClickListener(this));
                } else {
                    showPhotoSourceDialog();
                }
            } else {
                DialogHelper.showDialog(getActivity(), 0, getString(R.string.reach_storage_limit), R.string.close, new PlaceholderClickListenerTwo(this));
            }
        } catch (Exception error) {
            error.printStackTrace();
            showPhotoSourceDialog();
        }
    }

    /**
     * True only with four or more photos none of which has a local uri. For example, four photos
     * all without a local uri return true, four with one local file return false, and three return
     * false.
     */
    final boolean isPhotoLimitReached() {
        boolean leftSpace = false;
        if (diaryPhotos.size() != 0) {
            for (DiaryPhoto photo : diaryPhotos) {
                if (photo.getLocalUri() != null) {
                    leftSpace = true;
                }
            }
            if (!leftSpace) {
                if (diaryPhotos.size() >= 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new source dialog on each call with album, camera and cancel rows sharing one
     * listener. The local takePhotoText is looked up inside the dialog and hides the field of the
     * same name.
     */
    private void showPhotoSourceDialog() {
        photoSourceDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        photoSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoSourceDialog.setContentView(R.layout.photo_source_dialog);
        photoSourceDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // set dialog view listener
        final View galleryLayout = photoSourceDialog.findViewById(R.id.photo_source_album);
        galleryLayout.setOnClickListener(photoSourceClickListener);
        final View cameraLayout = photoSourceDialog.findViewById(R.id.photo_source_camera);
        cameraLayout.setOnClickListener(photoSourceClickListener);
        final View cancelLayout = photoSourceDialog.findViewById(R.id.cancel);
        cancelLayout.setOnClickListener(photoSourceClickListener);

        final TextView takePhotoText = (TextView) photoSourceDialog.findViewById(R.id.take_photo_text);
        // At four or more photos the dialog is never shown; only its take-photo text is recolored.
        if (diaryPhotos.size() >= 4) {
            takePhotoText.setTextColor(getResources().getColor(R.color.unit_already_set_color));
        } else {
            photoSourceDialog.show();
        }
    }

    /**
     * On success only request code 2 adds a photo, and other codes are ignored; on cancel the file
     * at photoPath is deleted whatever the request code. A null photoPath makes new File throw,
     * which the catch prints and swallows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 2:

                        // take a new picture directly
                        DiaryPhoto diaryPhoto = new DiaryPhoto();
                        File imageFile = new File(photoPath);
                        String localUri = Uri.fromFile(imageFile).toString();
                        // Uri.fromFile percent-encodes the path; decoding turns escapes such as
                        // "%20" back into spaces before the uri is stored on the photo.
                        localUri = Uri.decode(localUri);
                        diaryPhoto.setLocalUri(localUri);
                        diaryPhotos.add(diaryPhoto);

                        refreshPhotoViews();

                        // notify gallery via file broadcast
                        scanMediaFile();
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Creates a temporary JPEG file in the public H2/Health2Sync directory and
     * remembers its path in 'photoPath'.
     *
     * @throws IOException if the file cannot be created
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // The timestamp pattern yields 15 characters, so the prefix of 16 meets createTempFile's
        // three-character minimum; createTempFile inserts a generated number between the prefix
        // and ".jpg".
        String imageFileName = timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory("/H2/Health2Sync/");

        // If mkdirs cannot create the directory, createTempFile then throws IOException to the
        // caller.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        final File imageF = File.createTempFile(imageFileName, ".jpg", storageDir);
        // This path is later read by onActivityResult and scanMediaFile and saved by
        // onSaveInstanceState.
        photoPath = imageF.getAbsolutePath();
        return imageF;
    }

    /**
     * Asks the media scanner to scan the file at 'photoPath' so that it shows
     * up in the gallery.
     */
    private void scanMediaFile() {
        final Intent mediaScan = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(photoPath);
        final Uri contentUri = Uri.fromFile(file);
        mediaScan.setData(contentUri);
        // Requires the fragment to be attached, since the broadcast goes through getActivity.
        getActivity().sendBroadcast(mediaScan);
    }

    /**
     * Rebuilds the photo thumbnails. The camera icon is hidden once 4 photos
     * are attached.
     */
    final void refreshPhotoViews() {
        // Every thumbnail is rebuilt from diaryPhotos on each call, so the container always
        // mirrors the list.
        photoScrollView.removeAllViews();
        for (DiaryPhoto diaryPhoto : diaryPhotos) {
            ImageView thumb = createPhotoThumbnailView();
            String thumbUri = H2Utils.getThumbnailUriString(diaryPhoto);
            // The DiaryPhoto is stored as a tag on the view, the only link from a thumbnail back
            // to its photo.
            thumb.setTag(R.id.tag_glide_tag, diaryPhoto);
            photoScrollView.addView(thumb);
            ImageLoader.fromUrl(thumbUri).placeholder(R.drawable.loading_photo).into(thumb);
        }
        // With photos the label turns into a plain base-colored caption; with none it becomes a
        // bold green prompt.
        if (diaryPhotos.size() > 0) {
            takePhotoText.setText(getString(R.string.photo_text));
            takePhotoText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            takePhotoText.setTextColor(getResources().getColor(R.color.base_text_color));
        } else {
            takePhotoText.setText(getString(R.string.take_photo));
            takePhotoText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            takePhotoText.setTextColor(getResources().getColor(R.color.h2_green));
        }

        if (diaryPhotos.size() >= 4) {
            cameraIconLayout.setVisibility(View.GONE);
        } else {
            cameraIconLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the diary's sports by duration: those with a non-zero duration go into the exercises
     * list shown by the adapter, and those without become icons in the horizontal row.
     */
    private void refreshExerciseViews() {
        exerciseScrollLayout.removeAllViews();
        if (diary == null) {
            durationText.setText("");
        } else {
            boolean hasExerciseIcons = false;
            boolean hasExerciseItems = false;
            Exercise[] exerciseItems = diary.getSports();

            // Iterate all exercises to find eligible exercise with duration and
            // without duration.
            if (exerciseItems != null && exerciseItems.length != 0) {
                Exercise exerciseIcon = null;
                // The shared list is cleared only when the diary has sports; when it has none, the
                // list and its adapter keep their current contents.
                exercises.clear();
                for (Exercise exerciseItem : exerciseItems) {
                    if (exerciseItem.getDuration() != 0) {
                        exercises.add(exerciseItem);
                        hasExerciseItems = true;
                    } else {
                        exerciseIcon = exerciseItem;
                        final ImageView iconView = createIconView(exerciseIcon.getTagIcon());
                        exerciseScrollLayout.addView(iconView);
                        hasExerciseIcons = true;
                    }
                }
                exerciseAdapter.notifyDataSetChanged();
            }

            // A non-zero overall duration counts as an icon entry, so the icon row is shown even
            // when no sport lacks a duration.
            Integer duration = diary.getSportDuration();
            if (duration != null && duration != 0) {
                durationText.setText(H2Utils.formatDuration(getActivity(), diary
                        .getSportDuration()));
                hasExerciseIcons = true;
            }

            // show calories burned for exercises with a duration
            if (hasExerciseItems) {
                // Calories need a weight; a null or -1 weight hides the calories text.
                final Float weightInKg = DiaryWeightHelper.getWeightOrDefault(diary);
                if (weightInKg == null || weightInKg == -1) {
                    caloriesBurnedTextView.setVisibility(View.GONE);
                } else {
                    caloriesBurnedTextView.setText(ExerciseCatalog.getBurnedCaloriesText(
                            weightInKg, exercises));
                    caloriesBurnedTextView.setVisibility(View.VISIBLE);
                }
            }
            // Both kinds show the icon row, divider and list; list only hides the row and divider;
            // icons only hide the list and calories; neither shows only the add-exercise prompt.
            if (hasExerciseItems && hasExerciseIcons) {
                exerciseScrollView.setVisibility(View.VISIBLE);
                borderUnderExerciseScrollView.setVisibility(View.VISIBLE);
                exercisesListView.setVisibility(View.VISIBLE);
                addExerciseLayout.setVisibility(View.GONE);
            } else {
                if (hasExerciseItems) {
                    exercisesListView.setVisibility(View.VISIBLE);
                    borderUnderExerciseScrollView.setVisibility(View.GONE);
                    exerciseScrollView.setVisibility(View.GONE);
                    addExerciseLayout.setVisibility(View.GONE);

                } else if (hasExerciseIcons) {
                    // when iconViews exist
                    exerciseScrollView.setVisibility(View.VISIBLE);
                    borderUnderExerciseScrollView.setVisibility(View.GONE);
                    exercisesListView.setVisibility(View.GONE);
                    caloriesBurnedTextView.setVisibility(View.GONE);
                    addExerciseLayout.setVisibility(View.GONE);

                } else {
                    // place holder view
                    exercisesListView.setVisibility(View.GONE);
                    borderUnderExerciseScrollView.setVisibility(View.GONE);
                    caloriesBurnedTextView.setVisibility(View.GONE);
                    exerciseScrollView.setVisibility(View.GONE);
                    addExerciseLayout.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Draws one icon per feeling; the container is emptied only when there are feelings to draw,
     * and otherwise the whole row is hidden behind the add-mood prompt.
     */
    private void refreshMoodViews() {
        if (diary == null || diary.getFeelings() == null || diary.getFeelings().length == 0) {
            moodScrollView.setVisibility(View.GONE);
            addMoodLayout.setVisibility(View.VISIBLE);
        } else {
            addMoodLayout.setVisibility(View.GONE);
            moodScrollView.setVisibility(View.VISIBLE);
            moodScrollLayout.removeAllViews();
            for (Feeling e : diary.getFeelings()) {
                final ImageView iconView = createIconView(e.getTagIcon());
                moodScrollLayout.addView(iconView);
            }
        }
    }

    /**
     * Creates a 39dp thumbnail ImageView that opens the photo when clicked.
     * This view is intended to be embedded in parent layout.
     */
    private ImageView createPhotoThumbnailView() {
        final ImageView thumbView = new ImageView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(H2Utils
                .dpToPx(getActivity(), 39),
                H2Utils.dpToPx(getActivity(), 39));
        lp.rightMargin = H2Utils.dpToPx(getActivity(), 8);
        thumbView.setLayoutParams(lp);
        thumbView.setScaleType(ScaleType.CENTER_CROP);
        thumbView.setOnClickListener(photoThumbClickListener);
        return thumbView;
    }

    /**
     * Creates a new ImageView as an icon view. This view is intended to be
     * embedded in parent layout.
     *
     * @param resId the resource id of drawable.
     */
    private ImageView createIconView(int resId) {
        final ImageView iconView = new ImageView(getActivity());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.rightMargin = H2Utils.dpToPx(getActivity(), 8);
        iconView.setLayoutParams(param);
        iconView.setImageResource(resId);
        // Kept non-clickable so the icon does not consume taps, leaving them to its parent
        // containers.
        iconView.setClickable(false);
        return iconView;
    }

    /**
     * Lifts the orientation lock so the enlarged photo can rotate; OrientationResetCancelListener
     * runs when the dialog is cancelled. It stores popupPhotoLayout, photoDeleteLayout and
     * photoExpandView in fields so onConfigurationChanged and updateImageMatrix can reach them.
     */
    void showPhotoPopup(DiaryPhoto diaryPhoto) {
        // enable rotate when show expand photo
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Dialog photoDialog = new Dialog(getActivity());
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View photoLayout = View.inflate(getActivity(), R.layout.photo_popup_layout, null);

        photoDialog.setContentView(photoLayout);
        photoDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT);
        photoDialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);
        // progress bar for loading full image
        final ProgressBar progressBar = (ProgressBar) photoDialog.findViewById(R.id.progressBar);
        popupPhotoLayout = (LinearLayout) photoDialog.findViewById(R.id.popup_photo);

        photoExpandView = (ImageView) photoDialog.findViewById(R.id.photo_expand);
        photoDeleteLayout = (RelativeLayout) photoDialog.findViewById(R.id.photoDelete_layout);
        photoDeleteLayout.setVisibility(View.VISIBLE);
        photoExpandView = (ImageView) photoDialog.findViewById(R.id.photo_expand);
        // MATRIX scale type lets updateImageMatrix place the bitmap through imageMatrix.
        photoExpandView.setScaleType(ScaleType.MATRIX);
        // ViewSizeListener is registered on the expand view's layout pass, and the full-size image
        // loads with a progress listener that holds the dialog's progress bar.
        photoExpandView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewSizeListener(this));

        // set large photo
        ImageLoader.fromUrl(H2Utils.getPhotoUriString(diaryPhoto))
                .into(photoExpandView, new ImageLoadProgressListener(this, progressBar));
        photoDialog.findViewById(R.id.close_photo).setOnClickListener(new PhotoCancelClickListener(this, photoDialog));

        //set delete function on delete button
        photoDialog.findViewById(R.id.photoDelete).setOnClickListener(new PhotoRemoveClickListener(this, diaryPhoto, photoDialog));
        photoDialog.setOnCancelListener(new OrientationResetCancelListener(this));

        photoDialog.show();
    }

    /**
     * In landscape the popup's photo container and delete control are hidden; in portrait they are
     * shown again. Both fields are null until showPhotoPopup has run, hence the checks.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            if (popupPhotoLayout != null && popupPhotoLayout.isShown()) {
                popupPhotoLayout.setVisibility(View.INVISIBLE);
            }

            if (photoDeleteLayout != null && photoDeleteLayout.isShown()) {
                photoDeleteLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            if (popupPhotoLayout != null && !popupPhotoLayout.isShown()) {
                popupPhotoLayout.setVisibility(View.VISIBLE);
            }

            if (photoDeleteLayout != null && !photoDeleteLayout.isShown()) {
                photoDeleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // popup photo dialog fields
    int viewWidth;
    int viewHeight;
    int bitmapWidth;
    int bitmapHeight;
    float fitScale;
    private LinearLayout popupPhotoLayout;
    private RelativeLayout photoDeleteLayout;
    /**
     * Null until showPhotoPopup assigns it; updateImageMatrix dereferences it and so must only run
     * after the popup exists.
     */
    ImageView photoExpandView = null;
    /**
     * Matrix and touch state for the popup image; within this class only imageMatrix is written,
     * by updateImageMatrix.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF midPoint = new PointF();
    float currentScale = 1.0f;
    int touchMode = 0;

    final void updateImageMatrix() {
        // The ratios are computed in float, so a bitmapWidth or bitmapHeight of 0 yields Infinity or
        // NaN rather than an exception. The view size must be known before this runs.
        final float widthRatio = viewWidth / (float) bitmapWidth;
        final float heightRatio = viewHeight / (float) bitmapHeight;
        // fitScale keeps the smaller of the two ratios. For a 2000x1000 image in a 1000x1000 view,
        // widthRatio is 0.5 and heightRatio is 1.0, so fitScale is 0.5.
        fitScale = widthRatio > heightRatio ? heightRatio : widthRatio;

        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        // The matrix maps bitmapRect onto viewRect with CENTER alignment. The resulting matrix
        // replaces whatever imageMatrix held before.
        imageMatrix.setRectToRect(bitmapRect, viewRect, ScaleToFit.CENTER);

        // The matrix takes effect only because showPhotoPopup set the MATRIX scale type; ImageView
        // ignores its image matrix under any other scale type.
        photoExpandView.setImageMatrix(imageMatrix);
    }

    /**
     * Asks for a medication type through a title and three-row option list;
     * MedicationTypeItemListener and DismissCancelListener both hold this dialog so they can close
     * it, and the screen is logged after the dialog is shown.
     */
    private void showMedicationTypeDialog() {

        Dialog optionsDialog = new Dialog(getActivity());
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = View.inflate(getActivity(), R.layout.h2_dialog_options_layout, null);

        final TextView titleTextView = (TextView) dialogLayout
                .findViewById(R.id.option_list_title_text);
        final LinearLayout titleLayout = (LinearLayout) dialogLayout
                .findViewById(R.id.option_title_layout);
        final ListView optionListView = (ListView) dialogLayout
                .findViewById(R.id.option_listview);
        titleTextView.setText(getString(R.string.type_of_medication_text));
        titleLayout.setVisibility(View.VISIBLE);
        optionListView.setAdapter(new DialogOptionsAdapter(getActivity(),
                R.layout.h2_dialog_options_row, buildMedicationOptions()));
        optionListView.setOnItemClickListener(new MedicationTypeItemListener(
                this, optionsDialog));
        final TextView cancelTextView = (TextView) dialogLayout
                .findViewById(R.id.cancel_option_text);
        cancelTextView.setOnClickListener(new DismissCancelListener(this, optionsDialog));
        optionsDialog.setContentView(dialogLayout);
        optionsDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        optionsDialog.show();
        Analytics.logScreenLegacy(getActivity(), Analytics.medicationType);

    }

    /**
     * Creates a new OptionsLoadCallback for each save, holding this fragment and its activity, and
     * hands it the diary with its photos.
     */
    private void saveDiary(Diary diary) {
        final OptionsLoadCallback callback = new OptionsLoadCallback(this, getActivity());
        callback.saveWithPhotos(diary);
    }

    /**
     * Returns false and shows the duplicate dialog when H2Utils finds a matching glucose record
     * near recordedAt, with 10 as its second argument and the given id.
     */
    private boolean isNotDuplicateRecord(Date recordedAt, Float value, Long id) {
        // look for an existing record close to the given record date
        final boolean hasDuplicates = H2Utils
                .hasMatchingGlucose(recordedAt, 10, value, id);
        if (hasDuplicates) {
            DialogHelper.showDialog(getActivity(), 0, getString(R.string.duplicated_manual_record), R.string.close, null);
        }
        return !hasDuplicates;
    }

    /**
     * The insertion order fixes the list positions: 0 insulin, 1 oral, 2 both, each with id 0.
     */
    private List<Choice> buildMedicationOptions() {
        final List<Choice> choices = new ArrayList<Choice>();
        choices.add(new Choice(0, getString(R.string.select_insulin_title)));
        choices.add(new Choice(0, getString(R.string.select_oral_title)));
        choices.add(new Choice(0, getString(R.string.both_text)));
        return choices;
    }

    /**
     * Shows the exercise "new" badge until the stored preference reports it has been shown; this
     * class only reads that flag.
     */
    private void updateExerciseIndicator() {
        final boolean visited = AppPreferences.hasShowedExerciseNewIndicator();
        if (visited) {
            exerciseNewIndicator.setVisibility(View.GONE);
        } else {
            exerciseNewIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateFoodIndicator() {
        final boolean visited = AppPreferences.hasShowedFoodNewIndicator();
        if (visited) {
            foodNewIndicator.setVisibility(View.GONE);
        } else {
            foodNewIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateMoodIndicator() {
        final boolean visited = AppPreferences.hasShowedMoodNewIndicator();
        if (visited) {
            moodNewIndicator.setVisibility(View.GONE);
        } else {
            moodNewIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Euclidean distance between the first two pointers. For pointers at (0, 0) and (3, 4), x is
     * -3 and y is -4, so the result is 5.
     */
    float calculateFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
