/*
 * Binds the edit-diary screen's views into the fields of an EditDiaryFragment using Butter Knife,
 * and routes clicks on seventeen of those views to the fragment's single onClick method. The
 * constructor does all lookups at once against the inflated source hierarchy, and unbind undoes
 * them. Each clickable view is also kept in a private field of this binding so unbind can detach
 * its listener later. The binding must be built after the layout is inflated and unbound once,
 * because a second unbind throws.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class EditDiaryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null by unbind, which doubles as the marker
   * that the bindings were already cleared.
   */
  private EditDiaryFragment target;

  /**
   * This and the following View fields hold every view given a click listener, so unbind can call
   * setOnClickListener(null) on each without going through the fragment's fields.
   */
  private View glucoseRowView;

  private View bloodPressureRowView;

  private View weightRowView;

  private View recordTimeView;

  private View periodView;

  private View takePhotoView;

  private View moodView;

  private View moodScrollLayoutView;

  private View durationTextView;

  private View foodServingView;

  private View exerciseDurationView;

  private View exerciseScrollLayoutView;

  private View insulinView;

  private View noteView;

  private View deleteButtonView;

  /**
   * The cancel and done views have no matching fragment field, so these two binding fields are the
   * only references kept to them for unbinding.
   */
  private View cancelButtonView;

  private View doneButtonView;

  /**
   * The target parameter is final so the anonymous click listeners can capture it. Lookups run in
   * order, and the first missing or wrongly typed view throws, which leaves the fragment partly
   * bound with the earlier fields set.
   */
  public EditDiaryFragment_ViewBinding(final EditDiaryFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, since those go through a
    // lookup, a cast and a listener step.
    View view;
    // findRequiredViewAsType looks the id up under source and checks its class; the quoted
    // description only names the field in the exception thrown when the view is absent or of
    // another type.
    target.glucoseValueEdit = Utils.findRequiredViewAsType(source, R.id.glucose_value_edit_text, "field 'glucoseValueEdit'", CustomEditText.class);
    target.glucoseValueText = Utils.findRequiredViewAsType(source, R.id.glucose_value_text, "field 'glucoseValueText'", TextView.class);
    target.systolicValueEdit = Utils.findRequiredViewAsType(source, R.id.systolic_value_edit_text, "field 'systolicValueEdit'", CustomEditText.class);
    target.diastolicValueEdit = Utils.findRequiredViewAsType(source, R.id.diastolic_value_edit_text, "field 'diastolicValueEdit'", CustomEditText.class);
    target.pulseValueEdit = Utils.findRequiredViewAsType(source, R.id.pulse_value_edit_text, "field 'pulseValueEdit'", CustomEditText.class);
    target.weightValueEdit = Utils.findRequiredViewAsType(source, R.id.weight_value_edit_text, "field 'weightValueEdit'", CustomEditText.class);
    target.weightUnitText = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitText'", TextView.class);
    target.bodyFatValueEdit = Utils.findRequiredViewAsType(source, R.id.body_fat_value_edit_text, "field 'bodyFatValueEdit'", CustomEditText.class);
    target.bodyFatUnitText = Utils.findRequiredViewAsType(source, R.id.body_fat_unit, "field 'bodyFatUnitText'", TextView.class);
    // The glucose value layout field is read from period_glucose_value_layout, so the layout must
    // carry that id or binding fails here.
    target.glucoseValueLayout = Utils.findRequiredViewAsType(source, R.id.period_glucose_value_layout, "field 'glucoseValueLayout'", PercentRelativeLayout.class);
    target.systolicValueLayout = Utils.findRequiredViewAsType(source, R.id.systolic_value_layout, "field 'systolicValueLayout'", PercentRelativeLayout.class);
    target.diastolicValueLayout = Utils.findRequiredViewAsType(source, R.id.diastolic_value_layout, "field 'diastolicValueLayout'", PercentRelativeLayout.class);
    target.pulseValueLayout = Utils.findRequiredViewAsType(source, R.id.pulse_value_layout, "field 'pulseValueLayout'", PercentRelativeLayout.class);
    target.weightValueLayout = Utils.findRequiredViewAsType(source, R.id.weight_value_layout, "field 'weightValueLayout'", PercentRelativeLayout.class);
    target.bodyFatValueLayout = Utils.findRequiredViewAsType(source, R.id.body_fat_value_layout, "field 'bodyFatValueLayout'", PercentRelativeLayout.class);
    // Clickable views are found first as plain Views so the same reference can get both the typed
    // field and the listener; the description names the method too, for the error message.
    view = Utils.findRequiredView(source, R.id.glucose_row_layout, "field 'glucoseRowLayout' and method 'onClick'");
    // castView checks the already-found view against LinearLayout and throws with the field name
    // if it is another type.
    target.glucoseRowLayout = Utils.castView(view, R.id.glucose_row_layout, "field 'glucoseRowLayout'", LinearLayout.class);
    // Kept for unbind, which must remove this listener even after the fragment's own field is
    // cleared.
    glucoseRowView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap does not run onClick twice for the same press.
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards to the same target.onClick with the clicked
        // view, so the fragment has to tell the views apart by their id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_pressure_row_layout, "field 'bloodPressureRowLayout' and method 'onClick'");
    target.bloodPressureRowLayout = Utils.castView(view, R.id.blood_pressure_row_layout, "field 'bloodPressureRowLayout'", LinearLayout.class);
    bloodPressureRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_row_layout, "field 'weightRowLayout' and method 'onClick'");
    target.weightRowLayout = Utils.castView(view, R.id.weight_row_layout, "field 'weightRowLayout'", LinearLayout.class);
    weightRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.glucoseUnit = Utils.findRequiredViewAsType(source, R.id.glucose_unit, "field 'glucoseUnit'", TextView.class);
    target.periodText = Utils.findRequiredViewAsType(source, R.id.period_text, "field 'periodText'", TextView.class);
    // The record time layout field is bound to period_time_layout, and a tap on it reaches onClick
    // with that view's id.
    view = Utils.findRequiredView(source, R.id.period_time_layout, "field 'recordTimeLayout' and method 'onClick'");
    target.recordTimeLayout = Utils.castView(view, R.id.period_time_layout, "field 'recordTimeLayout'", LinearLayout.class);
    recordTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.period_layout, "field 'periodLayout' and method 'onClick'");
    target.periodLayout = Utils.castView(view, R.id.period_layout, "field 'periodLayout'", LinearLayout.class);
    periodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener, like this one, get only a fragment field and are not tracked
    // in this binding's own fields.
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time_text, "field 'recordTime'", TextView.class);
    target.cameraIconLayout = Utils.findRequiredViewAsType(source, R.id.camera_icon_layout, "field 'cameraIconLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.take_photo_layout, "field 'takePhotoLayout' and method 'onClick'");
    target.takePhotoLayout = Utils.castView(view, R.id.take_photo_layout, "field 'takePhotoLayout'", LinearLayout.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.takePhotoText = Utils.findRequiredViewAsType(source, R.id.take_photo_text, "field 'takePhotoText'", TextView.class);
    target.photoScrollView = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photoScrollView'", LinearLayout.class);
    target.addMoodLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_mood, "field 'addMoodLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mood_layout, "field 'moodLayout' and method 'onClick'");
    target.moodLayout = Utils.castView(view, R.id.mood_layout, "field 'moodLayout'", LinearLayout.class);
    moodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moodScrollView = Utils.findRequiredViewAsType(source, R.id.mood_scroll_view, "field 'moodScrollView'", HorizontalScrollView.class);
    // The moods container is clickable in addition to moodLayout, so onClick can receive either
    // view depending on which one handles the touch.
    view = Utils.findRequiredView(source, R.id.moods, "field 'moodScrollLayout' and method 'onClick'");
    target.moodScrollLayout = Utils.castView(view, R.id.moods, "field 'moodScrollLayout'", LinearLayout.class);
    moodScrollLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moodNewIndicator = Utils.findRequiredViewAsType(source, R.id.layout_mood_new_indicator, "field 'moodNewIndicator'", RelativeLayout.class);
    target.addMoodText = Utils.findRequiredViewAsType(source, R.id.title_add_mood, "field 'addMoodText'", TextView.class);
    target.addExerciseLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_exercise, "field 'addExerciseLayout'", LinearLayout.class);
    target.addExerciseText = Utils.findRequiredViewAsType(source, R.id.title_add_exercise, "field 'addExerciseText'", TextView.class);
    target.exerciseNewIndicator = Utils.findRequiredViewAsType(source, R.id.layout_exercise_new_indicator, "field 'exerciseNewIndicator'", RelativeLayout.class);
    // A TextView, not a layout, is clickable here; castView checks for TextView to match the
    // fragment field's type.
    view = Utils.findRequiredView(source, R.id.duration_text, "field 'durationText' and method 'onClick'");
    target.durationText = Utils.castView(view, R.id.duration_text, "field 'durationText'", TextView.class);
    durationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addFoodLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_food, "field 'addFoodLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.food_serving_layout, "field 'foodServingLayout' and method 'onClick'");
    target.foodServingLayout = Utils.castView(view, R.id.food_serving_layout, "field 'foodServingLayout'", LinearLayout.class);
    foodServingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.foodNewIndicator = Utils.findRequiredViewAsType(source, R.id.layout_food_new_indicator, "field 'foodNewIndicator'", RelativeLayout.class);
    target.foodGridView = Utils.findRequiredViewAsType(source, R.id.food_grid_view, "field 'foodGridView'", ExpandableHeightGridView.class);
    target.totalFoodNutritionInfoTextView = Utils.findRequiredViewAsType(source, R.id.total_food_nutrition_info_text_view, "field 'totalFoodNutritionInfoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exercise_duration_layout, "field 'exerciseDurationLayout' and method 'onClick'");
    target.exerciseDurationLayout = Utils.castView(view, R.id.exercise_duration_layout, "field 'exerciseDurationLayout'", LinearLayout.class);
    exerciseDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.exerciseScrollView = Utils.findRequiredViewAsType(source, R.id.exercise_scroll_view, "field 'exerciseScrollView'", HorizontalScrollView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.borderUnderExerciseScrollView = Utils.findRequiredView(source, R.id.border_under_exercise_scroll_view, "field 'borderUnderExerciseScrollView'");
    target.exercisesListView = Utils.findRequiredViewAsType(source, R.id.list_view_exercises, "field 'exercisesListView'", ExpandableListView.class);
    target.caloriesBurnedTextView = Utils.findRequiredViewAsType(source, R.id.text_view_calories_burned, "field 'caloriesBurnedTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exercise_scroll_layout, "field 'exerciseScrollLayout' and method 'onClick'");
    target.exerciseScrollLayout = Utils.castView(view, R.id.exercise_scroll_layout, "field 'exerciseScrollLayout'", LinearLayout.class);
    exerciseScrollLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addNoteTitleText = Utils.findRequiredViewAsType(source, R.id.add_note_title_text, "field 'addNoteTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.insulin_layout, "field 'insulinLayout' and method 'onClick'");
    target.insulinLayout = Utils.castView(view, R.id.insulin_layout, "field 'insulinLayout'", LinearLayout.class);
    insulinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addMedicationTitleText = Utils.findRequiredViewAsType(source, R.id.add_medication_title, "field 'addMedicationTitleText'", TextView.class);
    target.medicationListText = Utils.findRequiredViewAsType(source, R.id.medication_list_text, "field 'medicationListText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.note_layout, "field 'noteLayout' and method 'onClick'");
    target.noteLayout = Utils.castView(view, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
    // Also found without a type check; the fragment sees it only as a View.
    target.photoNotesDivider = Utils.findRequiredView(source, R.id.photo_notes_divider, "field 'photoNotesDivider'");
    // The delete button gets both a Button field and a listener, so its clicks reach the same
    // onClick as the rows above.
    view = Utils.findRequiredView(source, R.id.delete_entry, "field 'deleteButton' and method 'onClick'");
    target.deleteButton = Utils.castView(view, R.id.delete_entry, "field 'deleteButton'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pickerLayout = Utils.findRequiredViewAsType(source, R.id.picker_area, "field 'pickerLayout'", LinearLayout.class);
    // Only the click is bound for the cancel button; with no field description, the lookup message
    // names the method alone.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The done button is bound the same way as cancel, with the listener as its only link to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every fragment field filled by the constructor and detaches all seventeen listeners,
   * leaving this binding unusable afterwards.
   */
  @Override
  public void unbind() {
    EditDiaryFragment target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later call hits the guard above.
    this.target = null;

    // Setting the fragment's view fields to null drops its references to the old view hierarchy;
    // code reading these fields after unbind sees null.
    target.glucoseValueEdit = null;
    target.glucoseValueText = null;
    target.systolicValueEdit = null;
    target.diastolicValueEdit = null;
    target.pulseValueEdit = null;
    target.weightValueEdit = null;
    target.weightUnitText = null;
    target.bodyFatValueEdit = null;
    target.bodyFatUnitText = null;
    target.glucoseValueLayout = null;
    target.systolicValueLayout = null;
    target.diastolicValueLayout = null;
    target.pulseValueLayout = null;
    target.weightValueLayout = null;
    target.bodyFatValueLayout = null;
    target.glucoseRowLayout = null;
    target.bloodPressureRowLayout = null;
    target.weightRowLayout = null;
    target.glucoseUnit = null;
    target.periodText = null;
    target.recordTimeLayout = null;
    target.periodLayout = null;
    target.recordTime = null;
    target.cameraIconLayout = null;
    target.takePhotoLayout = null;
    target.takePhotoText = null;
    target.photoScrollView = null;
    target.addMoodLayout = null;
    target.moodLayout = null;
    target.moodScrollView = null;
    target.moodScrollLayout = null;
    target.moodNewIndicator = null;
    target.addMoodText = null;
    target.addExerciseLayout = null;
    target.addExerciseText = null;
    target.exerciseNewIndicator = null;
    target.durationText = null;
    target.addFoodLayout = null;
    target.foodServingLayout = null;
    target.foodNewIndicator = null;
    target.foodGridView = null;
    target.totalFoodNutritionInfoTextView = null;
    target.exerciseDurationLayout = null;
    target.exerciseScrollView = null;
    target.borderUnderExerciseScrollView = null;
    target.exercisesListView = null;
    target.caloriesBurnedTextView = null;
    target.exerciseScrollLayout = null;
    target.addNoteTitleText = null;
    target.insulinLayout = null;
    target.addMedicationTitleText = null;
    target.medicationListText = null;
    target.noteLayout = null;
    target.noteText = null;
    target.photoNotesDivider = null;
    target.deleteButton = null;
    target.pickerLayout = null;

    // Each listener holds the captured target, so removing it both breaks that reference and stops
    // clicks from reaching a fragment whose fields are now null.
    glucoseRowView.setOnClickListener(null);
    glucoseRowView = null;
    bloodPressureRowView.setOnClickListener(null);
    bloodPressureRowView = null;
    weightRowView.setOnClickListener(null);
    weightRowView = null;
    recordTimeView.setOnClickListener(null);
    recordTimeView = null;
    periodView.setOnClickListener(null);
    periodView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    moodView.setOnClickListener(null);
    moodView = null;
    moodScrollLayoutView.setOnClickListener(null);
    moodScrollLayoutView = null;
    durationTextView.setOnClickListener(null);
    durationTextView = null;
    foodServingView.setOnClickListener(null);
    foodServingView = null;
    exerciseDurationView.setOnClickListener(null);
    exerciseDurationView = null;
    exerciseScrollLayoutView.setOnClickListener(null);
    exerciseScrollLayoutView = null;
    insulinView.setOnClickListener(null);
    insulinView = null;
    noteView.setOnClickListener(null);
    noteView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    // Done last; after this the binding holds no views and no target.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
