/*
 * Lets a user edit one diary entry, or view a friend's entry read-only. An entry holds glucose,
 * blood pressure, pulse, weight, body fat, record time, period, food, exercise, mood, medication,
 * a note and photos. The entry arrives as a serialized Diary in the fragment arguments:
 * onActivityCreated keeps a clone as originalDiary, and bindDiary fills the views from it.
 * collectDiaryFromInputs writes the edit fields back into that same diary object, which is handed
 * in a bundle to sub-screens such as food, exercise, mood, note, period and measurement pages.
 * Medication changes come back as a MedicationChangedEvent on EventBus and are rebound. Done
 * validates, rejects duplicate glucose, saves, posts DiaryUpdatedEvent and PageSelectEvent and
 * closes; goBack compares the inputs with originalDiary to decide whether to warn about unsaved
 * changes.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.percent.PercentRelativeLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomTimeDialog;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.MedicationChangedEvent;
import com.dalverex.h2.event.PageSelectEvent;
import com.dalverex.h2.k.validation.BodyFatValidator;
import com.dalverex.h2.k.validation.DiastolicValidator;
import com.dalverex.h2.k.validation.GlucoseValidator;
import com.dalverex.h2.k.validation.PulseValidator;
import com.dalverex.h2.k.validation.SystolicValidator;
import com.dalverex.h2.k.validation.ValidationResult;
import com.dalverex.h2.k.validation.WeightValidator;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.UserSetting;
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
import com.dalverex.h2.util.DateUtils;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.GlucoseInputValidator;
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
import com.h2.util.LogUtils;
import com.h2.util.NumberUtils;
import com.h2.view.food.FoodTypeFragment;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.greendao.DaoException;

/**
 * One fragment instance serves both modes: isFriend switches every input to read-only and hides
 * the add rows. The fields foods, exercises and photos are shared with adapters or the photo
 * strip, so they are cleared and refilled in place rather than replaced, except photos, which
 * bindDiary points at the diary's own list.
 */
public class EditDiaryFragment extends CommonFragment {
	/**
	 * Sizes of the enlarged photo view and of the loaded image; fitImageMatrix divides by them, so
	 * they must hold real, non-zero sizes before it runs.
	 */
	int viewHeight;
	int viewWidth;
	int imageWidth;
	int imageHeightScaled;
	float fitScale;

	/**
	 * Spinner inside the photo popup, looked up each time showPhotoPopup builds a dialog.
	 */
	ProgressBar progressBar;
	
	@BindView(R.id.duration_text) TextView durationText;
	@BindView(R.id.text_view_calories_burned) TextView caloriesBurnedTextView;
	@BindView(R.id.border_under_exercise_scroll_view) View borderUnderExerciseScrollView;
    @BindView(R.id.list_view_exercises) ExpandableListView exercisesListView;
    @BindView(R.id.food_grid_view) ExpandableHeightGridView foodGridView;
	@BindView(R.id.record_time_text) TextView recordTime;
	@BindView(R.id.period_text) TextView periodText;
	@BindView(R.id.add_medication_title) TextView addMedicationTitleText;
	@BindView(R.id.note_text) TextView noteText;
	@BindView(R.id.add_note_title_text) TextView addNoteTitleText;
	@BindView(R.id.take_photo_text) TextView takePhotoText;
	@BindView(R.id.total_food_nutrition_info_text_view) TextView totalFoodNutritionInfoTextView;
	@BindView(R.id.camera_icon_layout) LinearLayout cameraIconLayout;
	@BindView(R.id.photos) LinearLayout photoScrollView;
    @BindView(R.id.layout_add_exercise) LinearLayout addExerciseLayout;
    @BindView(R.id.exercise_scroll_view) HorizontalScrollView exerciseScrollView;
	@BindView(R.id.exercise_scroll_layout) LinearLayout exerciseScrollLayout;
	@BindView(R.id.exercise_duration_layout) LinearLayout exerciseDurationLayout;
	@BindView(R.id.insulin_layout) LinearLayout insulinLayout;
	@BindView(R.id.moods) LinearLayout moodScrollLayout;
	@BindView(R.id.mood_layout) LinearLayout moodLayout;
	@BindView(R.id.mood_scroll_view) HorizontalScrollView moodScrollView;
	@BindView(R.id.layout_add_mood) LinearLayout addMoodLayout;
	@BindView(R.id.layout_add_food) LinearLayout addFoodLayout;
	@BindView(R.id.food_serving_layout) LinearLayout foodServingLayout;
	@BindView(R.id.note_layout) LinearLayout noteLayout;
	@BindView(R.id.take_photo_layout) LinearLayout takePhotoLayout;
	@BindView(R.id.period_layout) LinearLayout periodLayout;
	@BindView(R.id.period_time_layout) LinearLayout recordTimeLayout;
	@BindView(R.id.medication_list_text) TextView medicationListText;
	@BindView(R.id.title_add_exercise) TextView addExerciseText;
	@BindView(R.id.title_add_mood) TextView addMoodText;
	private CustomActionBar customActionBar;
	@BindView(R.id.delete_entry) Button deleteButton;
	CustomTimeDialog timePickerDialog;
    private DiaryFoodAdapter foodAdapter;
	private ExerciseStickyListHeaderAdapter exerciseAdapter;
    Dialog photoSourceDialog;
    /**
     * Snapshot taken when the screen opens, with its own copy of the photo list; Done and goBack
     * compare the collected inputs against it to detect edits.
     */
    private Diary originalDiary;
	/**
	 * Clone of the inputs at the last back press; if the inputs differ at the next press, the
	 * back-press counter restarts.
	 */
	private Diary lastDiarySnapshot;

	@BindView(R.id.period_glucose_value_layout) PercentRelativeLayout glucoseValueLayout;
	@BindView(R.id.systolic_value_layout) PercentRelativeLayout systolicValueLayout;
    @BindView(R.id.diastolic_value_layout) PercentRelativeLayout diastolicValueLayout;
    @BindView(R.id.pulse_value_layout) PercentRelativeLayout pulseValueLayout;
    @BindView(R.id.weight_value_layout) PercentRelativeLayout weightValueLayout;
    @BindView(R.id.body_fat_value_layout) PercentRelativeLayout bodyFatValueLayout;
	@BindView(R.id.blood_pressure_row_layout) LinearLayout bloodPressureRowLayout;
    @BindView(R.id.weight_row_layout) LinearLayout weightRowLayout;
    @BindView(R.id.glucose_row_layout) LinearLayout glucoseRowLayout;
    @BindView(R.id.photo_notes_divider) View photoNotesDivider;

	@BindView(R.id.glucose_value_text) TextView glucoseValueText;
	@BindView(R.id.glucose_value_edit_text) CustomEditText glucoseValueEdit;
	@BindView(R.id.glucose_unit) TextView glucoseUnit;
	@BindView(R.id.systolic_value_edit_text) CustomEditText systolicValueEdit;
	@BindView(R.id.diastolic_value_edit_text) CustomEditText diastolicValueEdit;
	@BindView(R.id.pulse_value_edit_text) CustomEditText pulseValueEdit;
	@BindView(R.id.weight_value_edit_text) CustomEditText weightValueEdit;
	@BindView(R.id.weight_unit) TextView weightUnitText;
	@BindView(R.id.body_fat_value_edit_text) CustomEditText bodyFatValueEdit;
	@BindView(R.id.body_fat_unit) TextView bodyFatUnitText;
	@BindView(R.id.picker_area) LinearLayout pickerLayout;

	@BindView(R.id.layout_mood_new_indicator) RelativeLayout moodNewIndicator;
	@BindView(R.id.layout_exercise_new_indicator) RelativeLayout exerciseNewIndicator;
	@BindView(R.id.layout_food_new_indicator) RelativeLayout foodNewIndicator;

	/**
	 * Image view of the currently open photo popup; fitImageMatrix writes its matrix.
	 */
	ImageView photoExpandView = null;
    Date currentDate = new Date();

    private String currentPhotoPath = null;
    /**
     * Working copy of the entry; collectDiaryFromInputs mutates and returns this same object, so
     * callers hold a reference to it rather than a copy.
     */
    Diary diary = new Diary();
    /**
     * Counts back presses without changes between them; the second such press closes without the
     * unsaved-changes dialog.
     */
    private int backPressCount = 0;

    /**
     * After bindDiary this is the diary's own photo list, so adding a camera photo here also
     * changes the diary's list.
     */
    List<DiaryPhoto> photos = new ArrayList<DiaryPhoto>();
    private List<Food> foods = new ArrayList<>();
    private List<Exercise> exercises = new ArrayList<>();

	/**
	 * Read-only mode for viewing another user's entry; set from the "is_friend" argument.
	 */
	boolean isFriend = false;

	/**
	 * Passed as the updated flag of the DiaryUpdatedEvent posted on Done; read from the
	 * DiaryUpdatedEvent.KEY_NOTIFY argument and true by default.
	 */
	boolean isDiaryEditable = true;
	/**
	 * Recomputed by bindDiary; when false, tapping the time row does not open the time picker.
	 */
	private boolean isRecordTimeEditable = true;
	// update type carried by the DiaryUpdatedEvent of a deletion
	int updateType;

	private GlucoseInputValidator valueHelper = new GlucoseInputValidator();
    /**
     * Matrix applied to the enlarged photo by fitImageMatrix to fit and centre the image.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF touchStart = new PointF();
    float currentScale = 1f;

    int mode = 0;
    private int orientation;
	private String userId;

	/**
	 * Default-locale formatter used for every number shown in the edit fields and the medication
	 * text.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * Each validator is installed as an input filter on its field and reused by validateInputs to
	 * check the final text.
	 */
	private GlucoseValidator glucoseFilter = new GlucoseValidator();
	private SystolicValidator systolicFilter = new SystolicValidator();
	private DiastolicValidator diastolicFilter = new DiastolicValidator();
	private PulseValidator pulseFilter = new PulseValidator();
	private WeightValidator weightFilter = new WeightValidator();
	private BodyFatValidator bodyFatFilter = new BodyFatValidator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and ButterKnife binds every @BindView field
        // against it, so all bound views are usable from onActivityCreated on.
        View translationView = inflater.inflate(R.layout.h2_fragment_edit_diary, null);
		ButterKnife.bind(this, translationView);
		return translationView;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

		// Fetch data via arguments and prepare views
		Bundle data = getArguments();
		// Arguments are required here: getArguments() is used without a null check.
		isFriend = data.getBoolean("is_friend", false);
		isDiaryEditable = data.getBoolean(DiaryUpdatedEvent.KEY_NOTIFY, true);

		// Filters go on before bindDiary sets any text, so the edit fields are bound with their
		// validators already in place.
		glucoseValueEdit.setFilter(glucoseFilter);
		systolicValueEdit.setFilter(systolicFilter);
		diastolicValueEdit.setFilter(diastolicFilter);
		pulseValueEdit.setFilter(pulseFilter);
		weightValueEdit.setFilter(weightFilter);
		bodyFatValueEdit.setFilter(bodyFatFilter);

		foodGridView.setExpanded(true);
    	// The adapters wrap the foods and exercises lists by reference; later code refills those
    	// lists and calls notifyDataSetChanged instead of creating new adapters.
    	foodGridView.setOnItemClickListener(new FoodTypeItemClickListener2(this));
    	Activity activity = getActivity();
    	foodAdapter = new DiaryFoodAdapter(activity,
    			R.layout.h2_food_item, foods, false);
    	foodGridView.setAdapter(foodAdapter);

		exerciseAdapter = new ExerciseStickyListHeaderAdapter(activity, ExerciseListMode.DIARY, exercises);
		exercisesListView.setAdapter(exerciseAdapter);
		exercisesListView.setExpanded(true);
		exercisesListView.setOnItemClickListener(new ExerciseTypeItemClickListener(this));

    	if (data.containsKey("DIARY_ENTRY")) {
			diary = (Diary) data.get("DIARY_ENTRY");

			// A failed clone only prints the trace, leaving originalDiary null; Done and goBack
			// then compare against null.
			try {
				// Clone the whole object and override DiaryPhotoList so that
				// the cloned Diary object can be fully recovered to the fetched
				// state
				originalDiary = (Diary) diary.clone();
				// The photo list is copied into a new ArrayList so that photos added or removed
				// later on the working diary do not also appear in the snapshot.
				List<DiaryPhoto> originalList = new ArrayList<DiaryPhoto>();
				try {
					for (DiaryPhoto photo : diary.getDiaryPhotoList()) {
						originalList.add(photo);
					}
				} catch (DaoException e) {
					Exception exception = new DaoException("User id = " + AccountManager.getInstance().getCurrentUserId() + ", " + diary.toString());
					LogUtils.logException(exception);
				}
				originalDiary.setDiaryPhotoList(originalList);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		// One shared listener handles focus changes of all six value fields.
		glucoseValueEdit.setOnFocusChangeListener(focusListener);
		systolicValueEdit.setOnFocusChangeListener(focusListener);
		diastolicValueEdit.setOnFocusChangeListener(focusListener);
		pulseValueEdit.setOnFocusChangeListener(focusListener);
		weightValueEdit.setOnFocusChangeListener(focusListener);
		bodyFatValueEdit.setOnFocusChangeListener(focusListener);

		orientation = getActivity().getResources().getConfiguration().orientation;
		userId = String.valueOf(H2Utils.getDecimalSeparator());

		// Deserialize diary entry and initialize views data-binding
		bindDiary(data);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Registration is paired with the unregister in onDestroy; between them
    	// onEvent(MedicationChangedEvent) can rebind the screen.
    	EventBus.getDefault().register(this);
    	if (savedInstanceState != null) {
    		// Restores the camera output path so onActivityResult still finds the file after the
    		// fragment is recreated while the camera app is open.
    		currentPhotoPath = savedInstanceState.getString("PHOTO_PATH");
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Saved so a camera result can still be matched to its file after recreation.
    	outState.putString("PHOTO_PATH", currentPhotoPath);
    }

    @Override
	public void onStart() {
		super.onStart();
		Analytics.logScreenLegacy(getActivity(), Analytics.editDiary);
	}

    @Override
    public void onResume() {
		super.onResume();
    }

    @Override
	public void onDestroy() {
		// Removes the photo thumbnails, exercise icons and mood icons that were added at run time;
		// the null checks cover a fragment destroyed before its views were bound.
		if (photoScrollView != null) {
			photoScrollView.removeAllViews();
		}

		if (exerciseScrollLayout != null) {
			exerciseScrollLayout.removeAllViews();
		}

		if (moodScrollLayout != null) {
			moodScrollLayout.removeAllViews();
		}

		// Must stay paired with the register in onCreate, or the bus keeps this fragment and
		// delivers events to it after destruction.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void refreshActionBar() {
		// Replaces the whole action bar content with a CustomActionBar built fresh on each call.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		customActionBar = new CustomActionBar(getActivity());

		// Own entries get a centred title, taken from the "diary_entry_title" argument when
		// present or the default edit-entry string otherwise, and no back button. A friend's entry
		// gets the diary tab title and a back button whose click is handled by
		// DiaryActionClickListener.
		if (!isFriend) {
			customActionBar.setMode(TitleStyle.CENTER_TITLE);
			if (getArguments().containsKey("diary_entry_title"))
				customActionBar.setCenterTitle(
						getArguments().getString("diary_entry_title"));
			else
				customActionBar.setCenterTitle(
						getString(R.string.edit_entry));
			customActionBar.showBackButton(false);
			customActionBar.setRightTextVisible(false, null);
		} else {
			customActionBar.setMode(TitleStyle.TITLE);
			customActionBar.setCenterTitle(getString(R.string.tab_diary));

			customActionBar.showBackButton(true);
			customActionBar.hideFakeSpace();
			customActionBar.setBackButtonClickListener(new DiaryActionClickListener(this));
			customActionBar.setRightTextVisible(false, null);
		}

		actionBar.setCustomView(customActionBar);
	}

	/**
	 * Fills every view from the "DIARY_ENTRY" bundle value and then applies read-only styling and
	 * field widths. It is called on first creation, from restoreState, and from onEvent after
	 * medication changes, so every branch sets visibility both ways instead of assuming the
	 * inflated defaults. A value of -1 marks a missing measurement throughout.
	 */
	public void bindDiary(Bundle data) {
		if (data.containsKey("DIARY_ENTRY")) {
			diary = (Diary) data.getSerializable("DIARY_ENTRY");

			if ( diary != null ) {
				glucoseUnit.setText( diary.getUnit() );
			}

			// No glucose value (-1) hides the glucose field. A manual glucose reading of your own
			// entry is shown in the editable field. Any other glucose reading is shown as
			// read-only text and the delete button is hidden.
			if ((isFriend && diary.glucoseValue == -1f) || diary.glucoseValue == -1f) {
				glucoseValueLayout.setVisibility(View.GONE);
			} else if (diary.getIsManual() != null && diary.getIsManual() && !isFriend) {
				glucoseRowLayout.setVisibility(View.GONE);
				glucoseValueLayout.setVisibility(View.VISIBLE);

				String glucoseNumber = NumberUtils.formatFloat(diary.getGlucoseValue());
				// NumberUtils.formatFloat produces a plain number string, which decimalFormat then
				// reformats for the default locale before it is put into the field.
				glucoseNumber = decimalFormat.format(Float.valueOf(glucoseNumber));
				glucoseValueEdit.setText(glucoseNumber);
			} else {
				glucoseRowLayout.setVisibility(View.GONE);
				glucoseValueEdit.setVisibility(View.GONE);
				glucoseValueLayout.setVisibility(View.VISIBLE);
				glucoseValueText.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				glucoseValueText.setText(DiaryHelper.formatGlucose(diary.getGlucoseValue(), diary.getUnit()));
			}

			// The record time can be changed only when the entry has no non-manual glucose
			// reading, was recorded after the start of the day 90 days ago, and is your own. The
			// time text colour signals which case applies.
			Date ninetyDaysBefore = DateTimeUtils.startOfDay(DateUtils.getDateDaysAgo(90));
			Date recordDate = DateTimeUtils.startOfDay(diary.recordedAt);
			if (!(diary.getGlucoseValue() != -1f && (diary.getIsManual() == null || !diary.getIsManual())) &&
					recordDate.after(ninetyDaysBefore) && !isFriend) {
				recordTime.setTextColor(getActivity().getResources().getColor(R.color.diary_time_text_color));
				isRecordTimeEditable = true;
			} else {
				recordTime.setTextColor(getActivity().getResources().getColor(R.color.base_text_color));
				isRecordTimeEditable = false;
			}

			if (diary.getRecordedAt() != null) {
				// tzOffset is in minutes; without it the fallback is the negated raw device
				// offset, for example -480 for UTC+8. Subtracting offset×60000 from recordedAt,
				// e.g. adding 8 hours for -480, and formatting in UTC shows the entry's local
				// wall-clock time.
				long zoneOffset = diary.tzOffset != null ? diary.tzOffset : -TimeZone.getDefault().getRawOffset() / 60000;
				Date d = DateTimeUtils.addMillis(diary.recordedAt, -1 * zoneOffset * 60 * 1000);
				recordTime.setText(DateTimeUtils.formatUtcDateTime(d));
			}

			// This block sets the final visibility of the glucose value layout and the add-glucose
			// row from the value alone, overriding the earlier branch for these two layouts.
			if (diary.getGlucoseValue() != -1f) {
				glucoseValueLayout.setVisibility(View.VISIBLE);
				glucoseRowLayout.setVisibility(View.GONE);
			} else {
				glucoseValueLayout.setVisibility(View.GONE);
				glucoseRowLayout.setVisibility(View.VISIBLE);
			}

			// Blood pressure fields appear as a group: only when systolic, diastolic and pulse are
			// all -1 are they hidden and the add-blood-pressure row shown.
			if (diary.getSystolic() == -1f && diary.getDiastolic() == -1f && diary.getPulse() == -1) {
				systolicValueLayout.setVisibility(View.GONE);
				diastolicValueLayout.setVisibility(View.GONE);
				pulseValueLayout.setVisibility(View.GONE);

				bloodPressureRowLayout.setVisibility(View.VISIBLE);
			} else {
				systolicValueLayout.setVisibility(View.VISIBLE);
				diastolicValueLayout.setVisibility(View.VISIBLE);
				pulseValueLayout.setVisibility(View.VISIBLE);

				bloodPressureRowLayout.setVisibility(View.GONE);
			}

			// Weight and body fat are shown together unless both are -1.
			if (diary.getWeight() == -1f && diary.getBodyFat() == -1f) {
				weightValueLayout.setVisibility(View.GONE);
				bodyFatValueLayout.setVisibility(View.GONE);

				weightRowLayout.setVisibility(View.VISIBLE);
			} else {
				weightValueLayout.setVisibility(View.VISIBLE);
				bodyFatValueLayout.setVisibility(View.VISIBLE);

				weightRowLayout.setVisibility(View.GONE);
			}

			// Bind data to data entry views
			if (diary.getSystolic() != -1f)
				systolicValueEdit.setText(decimalFormat.format(diary.getSystolic()));
			if (diary.getDiastolic() != -1f)
				diastolicValueEdit.setText(decimalFormat.format(diary.getDiastolic()));
			if (diary.getPulse() != -1)
				pulseValueEdit.setText(decimalFormat.format(diary.getPulse()));

			// Weight is stored in kilograms (collectDiaryFromInputs converts pounds);
			// getWeightBySetting supplies the value in the user's chosen unit, and the unit label
			// follows the same setting.
			UserSetting userSetting = AppPreferences.getUserSetting();
			if (diary.getWeight() != -1f)
				weightValueEdit.setText(decimalFormat.format(diary.getWeightBySetting(userSetting)));
			String weightUnitLabel = DiaryWeightHelper.getWeightUnitLabel(
					userSetting.getWeightUnit());
			weightUnitText.setText(weightUnitLabel);
			if (diary.getBodyFat() != -1f)
				bodyFatValueEdit.setText(decimalFormat.format(diary.getBodyFat()));

			// Prepare period label
			String entryLabel = H2Utils.getDiaryLabel(diary.getState(), diary.getMeal());
			periodText.setText(entryLabel);
			if (isFriend) {
				periodText.setTextColor(getResources().getColor(R.color.base_text_color));
			}

			// A friend's entry with no photos hides the whole photo row; otherwise the thumbnails
			// are rebuilt. Reading the photo list can throw a DaoException, which is logged with
			// the user id and diary text.
			try {
				if (diary.getDiaryPhotoList() != null) {
					photos = diary.getDiaryPhotoList();
					if (isFriend && photos.size() == 0) {
						takePhotoLayout.setVisibility(View.GONE);
					} else {
						refreshPhotoViews();
					}
				}
			} catch (DaoException e) {
				Exception exception = new DaoException("User id = " + AccountManager.getInstance().getCurrentUserId() + ", " + diary.toString());
				LogUtils.logException(exception);
			}

			// Without foods, your own entry shows the add-food row while a friend's entry hides
			// the food section entirely. With foods, the array is copied into the shared foods
			// list and the adapter refreshed.
			if (diary == null
					|| diary.getFoods() == null
					|| diary.getFoods().length == 0) {
				totalFoodNutritionInfoTextView.setVisibility(View.GONE);
				if (isFriend) {
					foodServingLayout.setVisibility(View.GONE);
				} else {
					foodGridView.setVisibility(View.GONE);
					addFoodLayout.setVisibility(View.VISIBLE);
				}
			} else {
				foodGridView.setVisibility(View.VISIBLE);
				addFoodLayout.setVisibility(View.GONE);

				List<Food> list = new ArrayList<Food>(Arrays.asList(diary.getFoods()));
				foods.clear();
				foods.addAll(list);
				foodAdapter.notifyDataSetChanged();

				// The subtotal text is filled with the diary's total carbohydrate and calories,
				// but is shown only for your own entry.
				String totalInfoText = String.format(H2Application.getInstance().getString(R.string.diary_food_estimate_subtotal),
						String.valueOf(diary.totalCarbohydrate()),
						String.valueOf(diary.totalCalories()));

				if (!isFriend) {
					totalFoodNutritionInfoTextView.setText(totalInfoText);
					totalFoodNutritionInfoTextView.setVisibility(View.VISIBLE);
				}
			}

			// Refreshes the exercise, food and mood "new" markers from preferences before
			// rebuilding the exercise and mood rows.
			updateExerciseNewIndicator();
			updateFoodNewIndicator();
			refreshExerciseViews();

			updateMoodNewIndicator();
			refreshMoodViews();

			// The medication text is built when there is any insulin, oral or custom medicine, or
			// a non-zero carb value. Each part adds one line ending in a newline, so the buffer is
			// non-empty whenever the carb line or at least one item is written.
			if (diary != null && (diary.hasInsulinItem()
					|| diary.hasOralMedicine()
					|| (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() != 0))
					|| diary.getCarb() != 0f) {
				addMedicationTitleText.setVisibility(View.GONE);
				medicationListText.setVisibility(View.VISIBLE);
				StringBuffer buffer = new StringBuffer();
				String label;
				List<InsulinEntry> insulinList;

				// The carb line is the carbs label, the trimmed carb number and the carbs unit,
				// followed by a newline.
				if (diary.getCarb() != 0) {
					label = getString(R.string.carbs) + " ";
					buffer.append(label)
							.append(H2Utils.formatTrimmedDecimal(diary.getCarb()))
							.append(" " + getString(R.string.carbs_unit));
					buffer.append("\n");
				}

				if (diary.hasInsulinItem()) {
					insulinList = diary.getInsulinItems();
					for (InsulinEntry record : insulinList) {
						buffer.append(record.getName() + "  ");
						// An amount of 0 shows only the medicine name; a non-zero amount is
						// locale-formatted and followed by the insulin unit text.
						if (record.getAmount() != 0) {
							String itemNumber = NumberUtils.formatFloat(record.getAmount());
							itemNumber = decimalFormat.format(Float.valueOf(itemNumber));
							buffer.append(itemNumber).append(" ")
									.append(getString(R.string.insulin_unit_text));
						}
						buffer.append("\n");
					}
				}

				if (diary.hasOralMedicine()) {
					List<OralMedicineEntry> list = diary.getOralMedicines();
					for (OralMedicineEntry record : list) {
						buffer.append(record.getName() + "  ");
						if (record.getAmount() != 0) {
							String itemNumber = NumberUtils.formatFloat(record.getAmount());
							itemNumber = decimalFormat.format(Float.valueOf(itemNumber));
							buffer.append(itemNumber).append(" ")
									.append(getString(R.string.oral_unit_text));
						}
						buffer.append("\n");
					}
				}

				if (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() != 0) {
					List<Medicine> customList = diary.getCustomMedicines();
					// Custom medicines are sorted in place before listing, so the diary's own list
					// is reordered too.
					TrackerItemUtils.sortItems(customList);
					for (Medicine item : customList) {
						buffer.append(item.getName() + "  ");
						if (item.getValue() != 0) {
							String itemNumber = NumberUtils.formatFloat(item.getValue());
							itemNumber = decimalFormat.format(Float.valueOf(itemNumber));
							buffer.append(itemNumber);

							// The unit key "others" means a user-typed unit, written as entered;
							// any other key is turned into a short name by MedicationCatalog.
							if (!item.getUnit().equals("others")) {
								String unit = MedicationCatalog.getInstance().getUnitShortName(item.getUnit());
								buffer.append(" " + unit);
							} else {
								buffer.append(" " + item.getCustomUnit());
							}
						}
						buffer.append("\n");
					}
				}

				String medicationString = buffer.toString();
				// Drops the final character, the newline written after the last line; the text is
				// assumed to be non-empty here.
				String medicationText = medicationString.substring(0, medicationString.length() - 1);

				medicationListText.setText(medicationText);
			} else {
				// With no medication, a friend's entry hides the whole medication row, while your
				// own entry shows the add prompt and clears any earlier text.
				if (isFriend) {
					insulinLayout.setVisibility(View.GONE);
				} else {
					medicationListText.setVisibility(View.GONE);
					addMedicationTitleText.setVisibility(View.VISIBLE);
					medicationListText.setText("");
				}
			}

			// A non-empty note replaces the add-note prompt. A friend's entry without a note hides
			// the note row, and also the divider when there are no photos either.
			if (diary.detail != null && !diary.detail.isEmpty()) {
				addNoteTitleText.setVisibility(View.GONE);
				noteText.setText(diary.getDetail());
				noteText.setVisibility(View.VISIBLE);
			} else {
				if (isFriend) {
					noteLayout.setVisibility(View.GONE);
					if (photos.size() == 0) {
						photoNotesDivider.setVisibility(View.GONE);
					}
				} else {
					addNoteTitleText.setVisibility(View.VISIBLE);

					noteText.setText("");
					noteText.setVisibility(View.GONE);
				}
			}
		}

		// A "diary_photo" value overrides the photo list, whether or not a diary entry was in the
		// bundle, and the list is written into the diary.
		if (data.containsKey("diary_photo")) {
			photos = (List<DiaryPhoto>) data.get("diary_photo");
			diary.setDiaryPhotoList(photos);

			refreshPhotoViews();
		}

		// In read-only mode every value field is disabled and unfocusable, row taps are turned
		// off, and the picker area, add rows and delete button are hidden. This runs after the
		// data branches so it overrides their visibility choices.
		if (isFriend) {
			styleReadOnlyField(systolicValueEdit);
			styleReadOnlyField(diastolicValueEdit);
			styleReadOnlyField(pulseValueEdit);
			styleReadOnlyField(weightValueEdit);
			styleReadOnlyField(bodyFatValueEdit);

			recordTimeLayout.setClickable(false);
			periodLayout.setClickable(false);
			exerciseDurationLayout.setClickable(false);
			insulinLayout.setClickable(false);
			noteLayout.setClickable(false);
			moodLayout.setClickable(false);

			pickerLayout.setVisibility(View.GONE);
			glucoseRowLayout.setVisibility(View.GONE);
			bloodPressureRowLayout.setVisibility(View.GONE);
			weightRowLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		} else {
			pickerLayout.setVisibility(View.VISIBLE);
		}

		// When none of the glucose or blood-pressure values is visible, weight and body fat have
		// the row to themselves. The fields then get a 0.48 share and the units 0.1; otherwise
		// 0.38 and 0.2.
		if (glucoseValueLayout.getVisibility() != View.VISIBLE && systolicValueLayout.getVisibility() != View.VISIBLE && diastolicValueLayout.getVisibility() != View.VISIBLE
				&& pulseValueLayout.getVisibility() != View.VISIBLE) {
			H2Utils.setPercentValue(weightValueEdit, 0.48f);
			H2Utils.setPercentValue(weightUnitText, 0.1f);
			H2Utils.setPercentValue(bodyFatValueEdit, 0.48f);
			H2Utils.setPercentValue(bodyFatUnitText, 0.1f);
		} else {
			H2Utils.setPercentValue(weightValueEdit, 0.38f);
			H2Utils.setPercentValue(weightUnitText, 0.2f);
			H2Utils.setPercentValue(bodyFatValueEdit, 0.38f);
			H2Utils.setPercentValue(bodyFatUnitText, 0.2f);
		}
	}

	/**
	 * Makes a value field look and act like plain text: base colour, default typeface, disabled,
	 * no input type and not focusable.
	 */
	private void styleReadOnlyField(CustomEditText field) {
		field.setTextColor(H2Application.getInstance().getResources().getColor(R.color.base_text_color));
		field.setTypeface(Typeface.DEFAULT);
		field.setEnabled(false);
		field.setInputType(InputType.TYPE_NULL);
		field.setFocusable(false);
	}

	@Override
	public void restoreState(Bundle data) {
		// A null bundle leaves the current views as they are.
		if (data != null) {
			bindDiary(data);
		}
	}

	@Override
	public boolean goBack() {
		if (isFriend) {
			// When it's viewing a friend's diary, the page should not check
			// diary modification since the input widgets are not enabled.
			closeScreen();
		} else {
			try {
				// This is the working diary object itself, now carrying the current field values.
				Diary latestDiary = collectDiaryFromInputs();
				boolean isDiaryModified = !latestDiary.equals(originalDiary);
				boolean isBackButtonPressedRepeatedly = false;
				// Edits between two presses restart the count. Example: press 1 sets count 1 and
				// shows the dialog; press 2 with the same inputs reaches 2 and closes; if a field
				// changed in between, the count restarts at 1 and the dialog shows again.
				if (lastDiarySnapshot != null && !latestDiary.equals(lastDiarySnapshot)) {
					backPressCount = 0;
				}
				backPressCount++;
				// Cloned because collectDiaryFromInputs keeps writing into the same diary object;
				// storing that reference would make the next comparison always equal.
				lastDiarySnapshot = (Diary) latestDiary.clone();
				if (backPressCount >= 2) {
					// don't need to alert warning
					isBackButtonPressedRepeatedly = true;
				}
				if (isDiaryModified && !isBackButtonPressedRepeatedly) {
					DialogHelper.showCustomDialog(getActivity(),
							R.string.title_have_not_save_when_back,
							getString(R.string.have_not_save_when_back),
							R.string.cancel,
							new DiaryNoOpClickListener(this),
							R.string.yes,
							new DiaryPrimaryClickListener(this)
					);
				} else {
					closeScreen();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

    /**
     * Finishes the host activity with no enter animation and a slide-down exit.
     */
    final void closeScreen() {
		getActivity().finish();
		getActivity().overridePendingTransition(0, R.anim.slide_down);
    }

	/**
	 * Empties the glucose field and resets its text size to 16sp.
	 */
	final void clearGlucoseInput() {
		glucoseValueEdit.setText("");
		glucoseValueEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
	}

	/**
	 * One handler for all tappable rows. Each action except cancel, done and the time row is
	 * ignored in read-only mode, and such ignored taps return before the analytics event. Handled
	 * taps fall through to one analytics log named by eventName.
	 */
	@OnClick({R.id.btn_cancel, R.id.btn_done, R.id.take_photo_layout, R.id.exercise_scroll_layout,
		R.id.food_serving_layout, R.id.moods, R.id.mood_layout, R.id.delete_entry, R.id.note_layout,
		R.id.duration_text,
		R.id.glucose_row_layout, R.id.blood_pressure_row_layout, R.id.weight_row_layout,
		R.id.exercise_duration_layout, R.id.insulin_layout, R.id.period_layout, R.id.period_time_layout
	})
	public void onClick(View v) {
		String eventName = "";
		Intent intent;
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.btn_cancel:
				// Goto cancel logic;
				goBack();
				eventName = "cancel";
				break;

			case R.id.btn_done:
				// Created before the edit branch, so in read-only mode an empty event is still
				// posted before the screen closes.
				DiaryUpdatedEvent event = new DiaryUpdatedEvent();
				if (!isFriend && diary != null) {
					Diary modifiedDiary = collectDiaryFromInputs();
					// Closing here does not leave the method: validation, saving, event posting
					// and the second finish below still run.
					boolean isDiaryModified = !originalDiary.equals(modifiedDiary);
					if (!isDiaryModified) {
						// If diary is not modified then just close the screen
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.slide_down);
					} else {
						// When the original entry's health-kit flag is null or true, the edited
						// copy has it set to false.
						Boolean healthKitFlag = originalDiary.getIsHealthKit();
						if (healthKitFlag == null || (healthKitFlag != null && healthKitFlag)) {
							modifiedDiary.setIsHealthKit(false);
						}
					}

					// Validate first, then reject an entered glucose value that duplicates an existing record
					if (validateInputs()) {
						if ((modifiedDiary.getGlucoseValue() == -1f || (modifiedDiary.getIsManual() != null && modifiedDiary.getIsManual())) && !glucoseValueEdit.getText().toString().isEmpty()) {
							if (checkDuplicateRecord(modifiedDiary.getRecordedAt(), modifiedDiary.getGlucoseValue(), modifiedDiary.getId())) {
								return;
							}
						}
					} else {
						return;
					}

					// With no weight entered, the latest weight is first cleared so the diary
					// offers DiaryWeightHelper no old value, then set to what the helper returns.
					if (modifiedDiary.getWeight() == - 1f) {
						modifiedDiary.setLatestWeight(null);
						modifiedDiary.setLatestWeight(DiaryWeightHelper.getWeightOrDefault(modifiedDiary));
					}

					saveDiary(modifiedDiary);

					event.setDiary(modifiedDiary);

					// Weight goal status is updated only when the weight changed. With one weight
					// diary stored, both the old and new weights must be present and differ. With
					// none stored, only the new weight must be present and differ from the old
					// value, which may be -1.
					if (AppPreferences.getNumberOfWeightDiary() == 1) {
						if (originalDiary.getWeight() != -1f && modifiedDiary.getWeight() != -1f
								&& originalDiary.getWeight().floatValue() != modifiedDiary.getWeight().floatValue()) {
							DiaryWeightHelper.updateWeightGoalStatus(modifiedDiary);
						}
					} else if (AppPreferences.getNumberOfWeightDiary() == 0) {
						if (modifiedDiary.getWeight() != -1f && originalDiary.getWeight().floatValue() != modifiedDiary.getWeight().floatValue()) {
							DiaryWeightHelper.updateWeightGoalStatus(modifiedDiary);
						}
					}

					// Same rule as for weight, applied to body fat and its goal status.
					if (AppPreferences.getNumberOfBodyFatDiary() == 1) {
						if (originalDiary.getBodyFat() != -1f && modifiedDiary.getBodyFat() != -1f
								&& originalDiary.getBodyFat().floatValue() != modifiedDiary.getBodyFat().floatValue()) {
							DiaryWeightHelper.updateBodyFatGoalStatus(modifiedDiary);
						}
					} else if (AppPreferences.getNumberOfBodyFatDiary() == 0){
						if (modifiedDiary.getBodyFat() != -1f && originalDiary.getBodyFat().floatValue() != modifiedDiary.getBodyFat().floatValue()) {
							DiaryWeightHelper.updateBodyFatGoalStatus(modifiedDiary);
						}
					}
				}

				eventName = "done";

				// The event carries the saved diary for your own entry and the editable flag from
				// the arguments; notifyDiaryChanged then asks the diary pager to show the tab
				// matching the recorded values.
				event.setUpdated(isDiaryEditable);
				EventBus.getDefault().post(event);
				notifyDiaryChanged();

				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.slide_down);
				break;

			case R.id.exercise_scroll_layout:
			case R.id.exercise_duration_layout:
			case R.id.duration_text:
				if (!isFriend) {
					// If navigate to other screen, collect current diary inputs into diary object
					// so that settings can be retrieved back.
					diary = collectDiaryFromInputs();
					bundle.putSerializable("DIARY_ENTRY", diary);
					navigateTo(ExerciseTypeFragment.class.getName(), bundle);
					eventName = "exercise";
					break;
				}
				return;

			case R.id.take_photo_layout:
				if (!isFriend) {
					onTakePhotoClicked();
					eventName = "take_photo";
					break;
				}
				return;

			case R.id.note_layout:
				if (!isFriend) {
					diary = collectDiaryFromInputs();
					bundle.putSerializable("DIARY_ENTRY", diary);
					navigateTo(NoteFragment.class.getName(), bundle);
					eventName = "note";
					break;
				}
				return;

			case R.id.food_serving_layout:
				if (!isFriend) {
					diary = collectDiaryFromInputs();
					bundle.putSerializable("DIARY_ENTRY", diary);
					navigateTo(FoodTypeFragment.class.getName(), bundle);
					eventName = "food";
					break;
				}
				return;

			// Goes to the medication list when the entry or the saved preferences already hold any
			// insulin, oral or custom medicine. Otherwise the user's diabetes medication profile
			// decides: no value or "none" opens a type-choice dialog, and the known types open
			// SelectMedicationActivity preset to insulin, oral or both.
			case R.id.insulin_layout:

				if (!isFriend) {
					diary = collectDiaryFromInputs();
					bundle.putSerializable("DIARY_ENTRY", diary);
					if (diary.hasInsulinItem() || diary.hasOralMedicine()
							|| (diary.getCustomMedicines() != null && diary.getCustomMedicines().size() != 0)
							|| AppPreferences.getInsulinServings().size() > 0
							|| AppPreferences.getOralMedicineServings().size() > 0
							|| AppPreferences.getCustomMedicines(true).size() > 0) {
						bundle.putSerializable("INSULIN_LIST", AppPreferences.getInsulinServings());
						bundle.putSerializable("PREF_ORAL_LIST", AppPreferences.getOralMedicineServings());
						bundle.putSerializable("PREF_CUSTOM_LIST", AppPreferences.getCustomMedicines(true));
						bundle.putBoolean("DISPLAY_DONE_BUTTON", false);
						navigateTo(SelectMedicationFragment.class.getName(), bundle);
					} else {
						String type = AccountManager.getInstance().getCurrentUser().getDiabetesMedication();
						if (type == null || type.isEmpty() || type.equals("none")) {
							showMedicationTypeDialog();
						} else {
							// Insulin-only and oral-only profiles set HAS_NEXT_PAGE to false; any
							// other profile value falls to the BOTH case and leaves that flag
							// unset.
							if (type.equals("yes_insulin_only")) {
								bundle.putBoolean("HAS_NEXT_PAGE", false);
								bundle.putString("SELECT_TYPE", "INSULIN");
								bundle.putSerializable("MEDICATION_TYPE", MedicationType.INSULIN);
							} else if (type.equals("yes_oral_medication_only")) {
								bundle.putBoolean("HAS_NEXT_PAGE", false);
								bundle.putString("SELECT_TYPE", "ORAL");
								bundle.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
							} else {
								bundle.putString("SELECT_TYPE", "BOTH");
								bundle.putSerializable("MEDICATION_TYPE", MedicationType.BOTH);
							}
							intent = new Intent(getActivity(), SelectMedicationActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
					eventName = "medication";
					break;
				}
				return;

			case R.id.moods:
			case R.id.mood_layout:
				if (!isFriend) {
					diary = collectDiaryFromInputs();
					bundle.putSerializable("DIARY_ENTRY", diary);
					navigateTo(MoodChooseFragment.class.getName(), bundle);
					eventName = "mood";
					break;
				}
				return;
			case R.id.period_time_layout:
			    if (!isFriend) {
		            // The tap is logged as "time" even when the time is locked and no picker
		            // opens.
		            if (isRecordTimeEditable) {
			            showTimePicker();
		            }
			        eventName = "time";
			        break;
			    }
			    return;
		case R.id.period_layout:
			if (!isFriend) {
				diary = collectDiaryFromInputs();
				bundle.putSerializable("DIARY_ENTRY", diary);
				navigateTo(PeriodFragment.class.getName(), bundle);
				eventName = "period";
				break;
			}
			return;
		case R.id.glucose_row_layout:
			if (!isFriend) {
				eventName = "add_bg";
				diary = collectDiaryFromInputs();
				bundle.putSerializable("DIARY_ENTRY", diary);
				navigateTo(EditGlucoseFragment.class.getName(), bundle);
				break;
			}
			return;
		case R.id.blood_pressure_row_layout:
			if (!isFriend) {
				eventName = "add_bp";
				diary = collectDiaryFromInputs();
				bundle.putSerializable("DIARY_ENTRY", diary);
				navigateTo(EditBloodPressureFragment.class.getName(), bundle);
				break;
			}
			return;
		case R.id.weight_row_layout:
			if (!isFriend) {
				eventName = "add_weight";
				diary = collectDiaryFromInputs();
				bundle.putSerializable("DIARY_ENTRY", diary);
				navigateTo(EditWeightFragment.class.getName(), bundle);
				break;
			}
			return;
            case R.id.delete_entry:
                if (!isFriend) {
                    confirmDeleteDiary();
                    eventName = "delete";
                    break;
                }
                return;
		}
		Analytics.logEventLegacy(getActivity(), Analytics.editDiary,
				Analytics.userAction, Analytics.tap, eventName, null);
	}

	/**
	 * Refuses when less than 5 MB of storage is free, or when hasPhotoLimitReached is true. If the
	 * storage check throws, the source dialog is shown anyway.
	 */
	private void onTakePhotoClicked() {
		try {
			if (!StorageUtils2.isAboveThreshold(StorageUtils2.getAvailableBytes(),
					5L, StorageUnit.MB)) {
				DialogHelper.showDialog(getActivity(), 0, getString(R.string.reach_storage_limit),
						R.string.close, new EditDiaryNoOpClickListener2(this));

			} else if (hasPhotoLimitReached()) {
                DialogHelper.showDialog(getActivity(), 0, getString(R.string.reach_photo_limit),
                        R.string.close, new EditDiaryNoOpClickListener(this));

            } else {
                showPhotoSourceDialog();
            }
		} catch (Exception e) {
			e.printStackTrace();
            showPhotoSourceDialog();
		}
	}

	/**
	 * True only when there are at least four photos and none of them has a local URI. A list
	 * holding any local, not-yet-uploaded photo never counts as full here, and an empty list
	 * returns false at once.
	 */
	final boolean hasPhotoLimitReached() {
		if (photos.size() != 0) {
			boolean hasCachedImage = false;
			for (DiaryPhoto photo : photos) {
				if (photo.getLocalUri() == null) continue;
				hasCachedImage = true;
				break;
			}
			return !hasCachedImage && photos.size() >= 4;
		} else {
			return false;
		}
	}

    /* Photo */
    private View.OnClickListener photoSourceClickListener = new EditDiaryPhotoSourceClickListener(this);


    /**
     * The album, camera and cancel buttons share one listener. With four or more photos the dialog
     * is built and its label greyed, but it is not shown.
     */
    private void showPhotoSourceDialog() {
        photoSourceDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        photoSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoSourceDialog.setContentView( R.layout.photo_source_dialog);

		photoSourceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		photoSourceDialog.findViewById(R.id.photo_source_album).setOnClickListener(photoSourceClickListener);
		photoSourceDialog.findViewById(R.id.photo_source_camera).setOnClickListener(photoSourceClickListener);
		photoSourceDialog.findViewById(R.id.cancel).setOnClickListener(photoSourceClickListener);
        TextView dialogTakePhotoText = (TextView) photoSourceDialog.findViewById(R.id.take_photo_text);
        if (photos.size() >= 4) {
            dialogTakePhotoText.setTextColor(getResources().getColor(R.color.unit_already_set_color));
        } else {
            photoSourceDialog.show();
        }
    }

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 try {
			 if (resultCode == Activity.RESULT_OK) {
				// Photo taken with the camera
				if (requestCode == 2) {
					DiaryPhoto photo = new DiaryPhoto();
					Uri uri = Uri.fromFile(new File(currentPhotoPath));
					// The URI string is decoded before being stored as the photo's local URI.
					String uriStr = Uri.decode(uri.toString());
					photo.setLocalUri(uriStr);
					photos.add(photo);
					refreshPhotoViews();
                    scanMediaFile();
                    Analytics.logEventLegacy(getActivity(), Analytics.editDiary,
            				Analytics.userAction, Analytics.tap, "preview_photo", null);
				}

			 } else if (resultCode == Activity.RESULT_CANCELED) {
				 File f = new File(currentPhotoPath);
				 if (f.exists()) {
					 f.delete();
				 }
				 Analytics.logEventLegacy(getActivity(), Analytics.editDiary,
					        Analytics.userAction, Analytics.tap, "photo_cancel", null);
			}

		 } catch (Exception e) {
			 e.printStackTrace();
		 }
    }

    /**
     * Makes a unique JPEG in a "DiaryApp/DiaryPhotos" folder of public external storage, creating
     * the folder if needed. The name is a yyyyMMdd_HHmmss timestamp plus "_", then temp-file
     * digits and ".jpg". The absolute path is kept in currentPhotoPath for the camera result and
     * the media scan.
     */
    final File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date()) + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory("/DiaryApp/DiaryPhotos/");
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File imageFile = File.createTempFile(timeStamp, ".jpg", storageDir);
		currentPhotoPath = imageFile.getAbsolutePath();
		return imageFile;
	}

    private void scanMediaFile() {
		// Broadcasts a media-scanner request for the new photo so other apps see it as media.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(currentPhotoPath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

    /**
     * Rebuilds all thumbnails from photos. Each one stores its DiaryPhoto under tag_glide_tag for
     * the click listener, and ImageLoader fills it from the thumbnail URI with a loading
     * placeholder.
     */
    final void refreshPhotoViews() {
		photoScrollView.removeAllViews();
		for (DiaryPhoto photo : photos) {
            ImageView photoView = createPhotoThumbnail();
            String thumbUrl = H2Utils.getThumbnailUriString(photo);
            photoView.setTag(R.id.tag_glide_tag, photo);
            photoScrollView.addView(photoView);

            ImageLoader.fromUrl(thumbUrl).placeholder(R.drawable.loading_photo).into(photoView);
		}
         // A friend's entry shows a plain "Photos" label without the camera icon. Your own entry
         // shows a bold green take-photo prompt when empty, a plain label otherwise, and hides the
         // camera icon from four photos on.
         if (isFriend) {
			 takePhotoText.setText("Photos");
			 takePhotoText.setTypeface(Typeface.DEFAULT, 0);
             takePhotoText.setTextColor(getResources().getColor(R.color.base_text_color));
			 cameraIconLayout.setVisibility(View.GONE);
		 } else {
             if (photos.size() > 0) {
            	 takePhotoText.setText( getString(R.string.photo_text) );
            	 takePhotoText.setTypeface(Typeface.DEFAULT, 0);
            	 takePhotoText.setTextColor(getResources().getColor(R.color.base_text_color));
             } else {
            	 takePhotoText.setText( getString(R.string.take_photo) );
            	 takePhotoText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            	 takePhotoText.setTextColor(getResources().getColor(R.color.h2_green));
             }
             if (photos.size() >= 4) {
                 cameraIconLayout.setVisibility(View.GONE);
             } else {
                 cameraIconLayout.setVisibility(View.VISIBLE);
             }
        }
	}

    /**
     * Splits the diary's exercises by duration. Entries with duration 0 become icons in the
     * horizontal scroll row, and the rest fill the shared list behind the exercise adapter. Null
     * entries are skipped.
     */
    private void refreshExerciseViews() {
    	exerciseScrollLayout.removeAllViews();
		boolean displayExerciseView = false;
		boolean displayDurationView = false;
		boolean displayExerciseList = false;

		if (diary != null
				&& diary.getSports() != null
				&& diary.getSports().length != 0) {
			exercises.clear();
			Exercise[] exerciseArray = diary.getSports();
			for (Exercise exercise : exerciseArray) {
				if (exercise == null) {
					continue;
				}
				if (exercise.getDuration() == 0) {
					int tagIcon = exercise.getTagIcon();
					View tagView = createIconView(tagIcon);

					exerciseScrollLayout.addView(tagView);
					displayExerciseView = true;
				} else {
					exercises.add(exercise);
					displayExerciseList = true;
				}
			}
			exerciseAdapter.notifyDataSetChanged();
		}

		// The total duration is printed when non-zero. Otherwise the scroll row is still counted
		// as shown if it holds exercise icons.
		if (diary != null && diary.getSportDuration() != null
				&& diary.getSportDuration() != 0) {
			durationText.setText(H2Utils.formatDuration(
					getActivity(), diary.getSportDuration()));
			displayDurationView = true;
		} else {
			durationText.setText("");
			// Without a duration the scroll view is still shown for exercise tags
			displayDurationView = displayExerciseView;
		}

		// Calories burned are computed from the diary weight, or the helper's default, and the
		// listed exercises. A null or -1 weight hides the text, and a friend's entry never has it
		// set visible here.
		if (displayExerciseList) {
			Float weight = DiaryWeightHelper.getWeightOrDefault(diary);
            if(weight != null && weight != -1) {
                String caloriesBurnedText = ExerciseCatalog.getBurnedCaloriesText(weight, exercises);
				if (!isFriend) {
					caloriesBurnedTextView.setText(caloriesBurnedText);
					caloriesBurnedTextView.setVisibility(View.VISIBLE);
				}
            } else
                caloriesBurnedTextView.setVisibility(View.GONE);
        }

		// Four layouts: list and row, list only, row only, or neither. With neither, a friend's
		// entry hides the whole exercise section and your own shows the add-exercise prompt.
		if (displayExerciseList && displayDurationView) {
			exerciseScrollView.setVisibility(View.VISIBLE);
			borderUnderExerciseScrollView.setVisibility(View.VISIBLE);
			exercisesListView.setVisibility(View.VISIBLE);
			addExerciseLayout.setVisibility(View.GONE);
		} else if (displayExerciseList && !displayDurationView) {
			exercisesListView.setVisibility(View.VISIBLE);
			borderUnderExerciseScrollView.setVisibility(View.GONE);
			exerciseScrollView.setVisibility(View.GONE);
			addExerciseLayout.setVisibility(View.GONE);
		} else if (!displayExerciseList && displayDurationView) {
			exerciseScrollView.setVisibility(View.VISIBLE);
			borderUnderExerciseScrollView.setVisibility(View.GONE);
			exercisesListView.setVisibility(View.GONE);
			caloriesBurnedTextView.setVisibility(View.GONE);
			addExerciseLayout.setVisibility(View.GONE);
		} else if (isFriend) {
			exerciseDurationLayout.setVisibility(View.GONE);
		} else {
			exercisesListView.setVisibility(View.GONE);
			borderUnderExerciseScrollView.setVisibility(View.GONE);
			caloriesBurnedTextView.setVisibility(View.GONE);
			exerciseScrollView.setVisibility(View.GONE);
			addExerciseLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each feeling becomes a non-clickable icon in the mood row. With no feelings, a friend's
	 * entry hides the mood section and your own shows the add prompt.
	 */
	private void refreshMoodViews() {
	    if (diary != null && diary.getFeelings() != null && diary.getFeelings().length != 0) {
			addMoodLayout.setVisibility(View.GONE);
			moodScrollView.setVisibility(View.VISIBLE);
			moodScrollLayout.removeAllViews();

			Feeling[] feelingArray = diary.getFeelings();
            for (Feeling feeling : feelingArray) {
                int tagIcon = feeling.getTagIcon();
                View tagView = createIconView(tagIcon);
                moodScrollLayout.addView(tagView);
            }
        } else if (isFriend) {
			moodLayout.setVisibility(View.GONE);
		} else {
			moodScrollView.setVisibility(View.GONE);
			addMoodLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A 39dp square, centre-cropped thumbnail with an 8dp right gap; taps go to the shared
	 * photoThumbClickListener.
	 */
	private ImageView createPhotoThumbnail() {
		ImageView imageView = new ImageView(getActivity());
		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(H2Utils.dpToPx(getActivity(), 39), H2Utils.dpToPx(getActivity(), 39));
		layoutParams.rightMargin = H2Utils.dpToPx(getActivity(), 8);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setOnClickListener(photoThumbClickListener);
		return imageView;
	}

	private View.OnClickListener photoThumbClickListener = new PhotoTagClickListener(this);

    /**
     * A wrap-content, non-clickable icon with an 8dp right gap, used for both exercise and mood
     * tags.
     */
    private ImageView createIconView(int tagIcon) {
		ImageView tagView = new ImageView(getActivity());
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = H2Utils.dpToPx(getActivity(), 8);
		tagView.setLayoutParams(lp);
		tagView.setImageResource(tagIcon);
		tagView.setClickable(false);
		return tagView;
	}

	/**
	 * Opens a full-screen dialog for one photo. The orientation is unlocked while it shows, and
	 * cancelling the dialog runs OrientationResetCancelListener2. A layout listener and a load
	 * listener are attached to the image, and ImageLoader loads the full photo URI into it. The
	 * delete button is hidden in read-only mode.
	 */
	void showPhotoPopup(DiaryPhoto photo) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		Dialog photoViewDialog = new Dialog(getActivity());
		photoViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(), R.layout.photo_popup_layout, null);
		photoViewDialog.setContentView(view);
		photoViewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		photoViewDialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);

		progressBar = (ProgressBar) photoViewDialog.findViewById(R.id.progressBar);
		// The photo and delete layouts are stored in fields so onConfigurationChanged can hide or
		// show them on rotation.
		popupPhotoLayout = (LinearLayout) photoViewDialog.findViewById(R.id.popup_photo);
		photoDeleteLayout = (RelativeLayout) photoViewDialog.findViewById(R.id.photoDelete_layout);
		photoDeleteLayout.setVisibility(View.VISIBLE);

		photoExpandView = (ImageView) photoViewDialog.findViewById(R.id.photo_expand);
		photoExpandView.setScaleType(ImageView.ScaleType.MATRIX);
		photoExpandView.getViewTreeObserver().addOnGlobalLayoutListener(new EditDiaryLayoutListener(this));

		ImageLoader.fromUrl(H2Utils.getPhotoUriString(photo)).into(photoExpandView, new EditDiaryPhotoLoadListener(this));

		ImageView photoDelete = (ImageView) photoViewDialog.findViewById(R.id.photoDelete);

		if (isFriend) {
			photoDelete.setVisibility(View.GONE);
		}

		// CLOSE button
		photoViewDialog.findViewById(R.id.close_photo).setOnClickListener(new PhotoCloseClickListener(this, photoViewDialog));

		// DELETE button
		photoDelete.setOnClickListener(new PhotoDeleteClickListener(this, photo, photoViewDialog));

		photoViewDialog.setOnCancelListener(new OrientationResetCancelListener2(this));
		photoViewDialog.show();
	}

	private View.OnFocusChangeListener focusListener = new ValueFieldFocusListener(this);

	private LinearLayout popupPhotoLayout;
	private RelativeLayout photoDeleteLayout;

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

    /**
     * fitScale is the smaller ratio so the whole image fits. setRectToRect with CENTER applies
     * that scale and centres the result. Example: view 1080×1920 and image 2160×1440 give ratios
     * 0.5 and 1.33, so fitScale is 0.5 and the image is drawn 1080×720, 600px from the top.
     */
    final void fitImageMatrix() {
		float widthRatio = (float) viewWidth / imageWidth;
		float heightRatio = (float) viewHeight / imageHeightScaled;
		fitScale = (widthRatio <= heightRatio) ? widthRatio : heightRatio;

		RectF bitmapRect = new RectF(0, 0, imageWidth, imageHeightScaled);
		RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

		imageMatrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
		photoExpandView.setImageMatrix(imageMatrix);
	}

	/* Insulin */
	private void showMedicationTypeDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    View dialogView = View.inflate(getActivity(), R.layout.h2_dialog_options_layout, null);

		TextView optionListTitleText = (TextView)dialogView.findViewById(R.id.option_list_title_text);
		LinearLayout optionTitleLayout = (LinearLayout)dialogView.findViewById(R.id.option_title_layout);
		ListView optionListView = (ListView)dialogView.findViewById(R.id.option_listview);

		String title = getString(R.string.type_of_medication_text);
		optionListTitleText.setText(title);
		optionTitleLayout.setVisibility(View.VISIBLE);

		DialogOptionsAdapter adapter = new DialogOptionsAdapter(getActivity(), R.layout.h2_dialog_options_row, buildMedicationTypeOptions());
		optionListView.setAdapter(adapter);
		optionListView.setOnItemClickListener(new MedicationTypeItemClickListener(this, dialog));
		TextView cancelText = (TextView)dialogView.findViewById(R.id.cancel_option_text);
		cancelText.setOnClickListener(new MedicationTypeCancelClickListener(this, dialog));

		dialog.setContentView(dialogView);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

    /**
     * Saving is delegated to EditDiaryProgressCallback, built with this fragment and its activity.
     */
    void saveDiary(Diary diary) {
		EditDiaryProgressCallback callback = new EditDiaryProgressCallback(this, getActivity());
		callback.refreshAndSave(diary);
	}

    // Returns true and shows an alert when a matching glucose record already exists
    private boolean checkDuplicateRecord(Date date, Float value, Long id) {
		if(H2Utils.hasMatchingGlucose(date, 10, value, id)) {
			DialogHelper.showDialog(getActivity(), 0,
					getString(R.string.duplicated_manual_record),
					R.string.close, null);
			return true;
		}
		return false;
	}

	/**
	 * The order insulin, oral, both is the order the item click listener receives.
	 */
	private List<Choice> buildMedicationTypeOptions() {
		List<Choice> choices = new ArrayList<Choice>();
		choices.add(new Choice( 0, getString(R.string.select_insulin_title)));
		choices.add(new Choice( 0, getString(R.string.select_oral_title)));
		choices.add(new Choice( 0, getString(R.string.both_text)));
		return choices;
	}

	/* Time Picker */
	private void showTimePicker() {
		Calendar calendar;
		if (timePickerDialog == null) {
			calendar = Calendar.getInstance(Locale.US);

			long zoneOffset = diary.tzOffset != null ? diary.tzOffset : -TimeZone.getDefault().getRawOffset() / 60000;
			Date d = DateTimeUtils.addMillis(diary.recordedAt, -1 * zoneOffset * 60 * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat(H2Utils.getDateTimePattern(true) + ":ss");

			Date date = new Date();
			try {
				date = sdf.parse(DateTimeUtils.formatInUtc(d, new SimpleDateFormat(H2Utils.getDateTimePattern(true) + ":ss")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setTime(date);
		} else {
			calendar = timePickerDialog.getCalendar();
		}

		timePickerDialog = new CustomTimeDialog(getActivity(), calendar, new RecordTimeChangeListener(this), Analytics.editDiary);
		timePickerDialog.show();
	}

    /**
     * Writes the current field text into diary and returns that same object, or null when diary is
     * null. Empty or unparsable fields become -1 (pulse also -1). Glucose and record time are
     * written only when the entry has no device glucose or a manual one. Any other exception is
     * printed and leaves diary partly updated.
     */
    final Diary collectDiaryFromInputs() {
		if (diary != null) {
			try {
				if (diary.getGlucoseValue() == -1f || (diary.getIsManual() != null && diary.getIsManual())) {
					if (!glucoseValueEdit.getText().toString().trim().isEmpty()) {
						diary.setGlucoseValue(H2Utils.parseLocalizedFloat(glucoseValueEdit.getText().toString()));
					} else {
						diary.setGlucoseValue(-1f);
					}

					// The record time changes only after the time picker was opened; otherwise the
					// stored time is kept, with milliseconds cleared.
					long timeInMillis = diary.getRecordedAt().getTime();

					if (timePickerDialog != null) {
						// Both branches reduce to picked time + (stored offset − picker offset)
						// minutes. Example: stored 0 and picker -480 gives 480 minutes added, 8
						// hours; equal offsets leave the picked time unchanged.
						long storedOffset = diary.getTzOffset() != null ? diary.getTzOffset() : -TimeZone.getDefault().getRawOffset() / 60000;
						long zoneOffset = Math.abs(DateTimeUtils.getTimeZoneOffsetMinutes(timePickerDialog.getDate()) - storedOffset) * 60 * 1000;

						if (DateTimeUtils.getTimeZoneOffsetMinutes(timePickerDialog.getDate()) * -1 > storedOffset * -1) {
							timeInMillis = zoneOffset + timePickerDialog.getDate().getTime();
						} else {
							timeInMillis = timePickerDialog.getDate().getTime() - zoneOffset;
						}
					}
					diary.setRecordedAt(DiaryHelper.clearMilliseconds(new Date(timeInMillis)));
				}

				if (!systolicValueEdit.getText().toString().trim().isEmpty()) {
					try {
						diary.setSystolic(H2Utils.parseLocalizedFloat(systolicValueEdit.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
						diary.setSystolic(-1f);
					}
				} else {
					diary.setSystolic(-1f);
				}
				if (!diastolicValueEdit.getText().toString().trim().isEmpty()) {
					try {
						diary.setDiastolic(H2Utils.parseLocalizedFloat(diastolicValueEdit.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
						diary.setDiastolic(-1f);
					}
				} else {
					diary.setDiastolic(-1f);
				}
				if (!pulseValueEdit.getText().toString().trim().isEmpty()) {
					try {
						// The parsed float is truncated to an int, so "72.9" is saved as 72.
						diary.setPulse((int) H2Utils.parseLocalizedFloat(pulseValueEdit.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
						diary.setPulse(-1);
					}
				} else {
					diary.setPulse(-1);
				}
				if (!weightValueEdit.getText().toString().trim().isEmpty()) {
					try {
						float weight = H2Utils.parseLocalizedFloat(weightValueEdit.getText().toString());
						String weightUnit = AppPreferences.getUserSetting().getWeightUnit();
						// Weight is stored in kilograms. A pound value is divided by 2.20462262
						// and rounded to two decimals, so 150 lb becomes 68.04. The same value
						// becomes the latest weight.
						if (weightUnit.equals("lb")) {
							// Pounds to kilograms
							weight = H2Utils.roundToFloat(weight / 2.20462262, 2);
						}
						diary.setWeight(weight);
						diary.setLatestWeight(weight);
					} catch (ParseException e) {
						e.printStackTrace();
						diary.setWeight(-1f);
					}
				} else {
					diary.setWeight(-1f);
				}
				if (!bodyFatValueEdit.getText().toString().trim().isEmpty()) {
					try {
						diary.setBodyFat(H2Utils.parseLocalizedFloat(bodyFatValueEdit.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
						diary.setBodyFat(-1f);
					}
				} else {
					diary.setBodyFat(-1f);
				}
				// The diary unit is the user's glucose unit type when a glucose value exists, and
				// an empty string otherwise.
				if (diary.glucoseValue != -1f) {
					diary.unit = AppPreferences.getUserSetting().getUnitType();
				} else {
					diary.unit = "";
				}
				diary.setDiaryPhotoList(photos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return diary;
	}

	/* deletion */
	private void confirmDeleteDiary() {
        DialogHelper.showCustomDialog(getActivity(), 0,
                getString(R.string.confirm_delete_diary),
                R.string.cancel, new DiaryIdleClickListener(this),
                R.string.yes, new SaveDiaryClickListener(this));
    }

    /**
     * Runs every check before reporting, so all problems appear together in one dialog, one per
     * line, and the method returns false. For glucose only the pattern and the two range results
     * count as errors.
     */
    private boolean validateInputs() {
		boolean valid = true;
		StringBuffer sb = new StringBuffer("");

		ValidationResult bgValidRuslt = glucoseFilter.validate(glucoseValueEdit.getText().toString());
		String bgMsg = bgValidRuslt.getMessage();
		switch (bgValidRuslt) {
			case PatternNotMatch:
				sb = appendError(sb, bgMsg);
				break;
			case OutofRangeMgdl:
				sb = appendError(sb, bgMsg);
				break;
			case OutofRangeMmol:
				sb = appendError(sb, bgMsg);
				break;
		}

		// Exactly one empty blood pressure field is an error; both empty or both filled pass this
		// check.
		if ((TextUtils.isEmpty(systolicValueEdit.getText().toString()) || TextUtils.isEmpty(diastolicValueEdit.getText().toString()))
				&& !(TextUtils.isEmpty(systolicValueEdit.getText().toString())
				&& TextUtils.isEmpty(diastolicValueEdit.getText().toString()))) {
			sb = appendError(sb, H2Application.getInstance().getString(R.string.new_entry_bp_missing_error));
		}

		ValidationResult sysValidateResult = systolicFilter.validate(systolicValueEdit.getText().toString());
		if (sysValidateResult != ValidationResult.OK) {
			sb = appendError(sb, sysValidateResult.getMessage());
		}

		ValidationResult diaValidateResult = diastolicFilter.validate(diastolicValueEdit.getText().toString());
		if (diaValidateResult != ValidationResult.OK) {
			sb = appendError(sb, diaValidateResult.getMessage());
		}

		ValidationResult pulseValidateResult = pulseFilter.validate(pulseValueEdit.getText().toString());
		if (pulseValidateResult != ValidationResult.OK) {
			sb = appendError(sb, pulseValidateResult.getMessage());
		}

		ValidationResult weightValidateResult = weightFilter.validate(weightValueEdit.getText().toString());
		if (weightValidateResult != ValidationResult.OK) {
			sb = appendError(sb, weightValidateResult.getMessage());
		}

		ValidationResult bodyFatValidateResult = bodyFatFilter.validate(bodyFatValueEdit.getText().toString());
		if (bodyFatValidateResult != ValidationResult.OK) {
			sb = appendError(sb, bodyFatValidateResult.getMessage());
		}

		// When both pressure values passed their own checks, a systolic below the diastolic adds
		// an error. A parse failure of either, e.g. both empty, is only printed.
		if (sysValidateResult == ValidationResult.OK && diaValidateResult == ValidationResult.OK) {
			try {
				if (H2Utils.parseLocalizedFloat(systolicValueEdit.getText().toString()) < H2Utils.parseLocalizedFloat(diastolicValueEdit.getText().toString())) {
					sb = appendError(sb, getString(R.string.new_entry_bp_diastolic_ht_systolic));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(sb.toString())) {
			DialogHelper.showDialog(getActivity(), 0 ,sb.toString(), R.string.close, null);
			valid = false;
		}
		return valid;
	}

    /**
     * Puts a newline only between messages, so "A" then "B" gives "A\nB" with no leading break.
     */
    private StringBuffer appendError(StringBuffer sb, String error) {
		if(!TextUtils.isEmpty(sb.toString())){
			sb.append("\n");
		}
		sb.append(error);
		return sb;
	}

	/**
	 * EventBus calls this with a MedicationChangedEvent. A null insulin, oral or custom list
	 * leaves the diary's current list, while carb is always taken from the event. The diary is
	 * then rebound through bindDiary.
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
			bindDiary(data);
		}
	}

	/**
	 * Glucose wins over blood pressure, which wins over weight: a diary with glucose and weight
	 * selects the glucose tab. With no values the glucose default stays.
	 */
	private void notifyDiaryChanged() {
		// Select the diary tab matching the recorded values; glucose by default.
		DiaryTab tab = DiaryTab.GLUCOSE;
		if (diary != null) {
			if (diary.getGlucoseValue() != -1f) {
				tab = DiaryTab.GLUCOSE;
			} else if (diary.getSystolic() != -1f
					|| diary.getDiastolic() != -1f
					|| diary.getPulse() != -1) {
				tab = DiaryTab.PRESSURE;
			} else if (diary.getWeight() != -1f
					|| diary.getBodyFat() != -1f) {
				tab = DiaryTab.WEIGHT;
			}
		}
		EventBus.getDefault().post(new PageSelectEvent(tab));
	}

	/**
	 * Shows the exercise "new" marker until the preference records it as shown; the food and mood
	 * methods below follow the same rule.
	 */
	private void updateExerciseNewIndicator() {
		if (AppPreferences.hasShowedExerciseNewIndicator()) {
			exerciseNewIndicator.setVisibility(View.GONE);
		} else {
			exerciseNewIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void updateFoodNewIndicator() {
		if (AppPreferences.hasShowedFoodNewIndicator()) {
			foodNewIndicator.setVisibility(View.GONE);
		} else {
			foodNewIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void updateMoodNewIndicator() {
		if (AppPreferences.hasShowedMoodNewIndicator()) {
			moodNewIndicator.setVisibility(View.GONE);
		} else {
			moodNewIndicator.setVisibility(View.VISIBLE);
		}
	}
}
