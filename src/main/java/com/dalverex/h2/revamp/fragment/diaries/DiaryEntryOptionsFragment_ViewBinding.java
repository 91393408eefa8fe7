/*
 * Connects the views of an inflated diary-entry options layout to fields of a
 * DiaryEntryOptionsFragment and wires click listeners onto eleven views, then undoes all of it in
 * unbind. The constructor looks up each view by resource id inside the source view and assigns it
 * to the target's field. Views that also take clicks are kept in this class's own fields so unbind
 * can detach their listeners later. The binding must be created once the layout exists, and unbind
 * must be called exactly once; a second call throws.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class DiaryEntryOptionsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; it is non-null from construction until unbind, which
     * treats a null here as proof that bindings were already cleared.
     */
    private DiaryEntryOptionsFragment target;

    /**
     * Views that carry click listeners, kept so unbind can clear each listener and release the
     * view; three of them (moods, duration text, complete button) are also assigned to target
     * fields, and the rest only take clicks.
     */
    private View moodsView;
    private View moodLayoutView;
    private View durationTextView;

    private View takePhotoLayoutView;
    private View foodServingLayoutView;
    private View exerciseDurationLayoutView;
    private View insulinLayoutView;

    private View noteLayoutView;

    private View completeButtonView;
    private View exerciseLayoutView;
    private View cancelNewEntryView;

    /**
     * Every lookup goes through ButterKnife's required-view helpers, which throw
     * IllegalStateException naming the quoted description if the id is absent from source or the
     * view is not of the requested class, so a layout missing any of these ids fails here rather
     * than later with a null field.
     */
    public DiaryEntryOptionsFragment_ViewBinding(final DiaryEntryOptionsFragment target, View source) {
        this.target = target;

        // Reused temporary for views that need both a typed field and a click listener: the raw
        // view is found once, cast for the field, stored for unbind, then given its listener.
        View view;
        target.takePhotoText = Utils.findRequiredViewAsType(source, R.id.take_photo_text, "field 'takePhotoText'", TextView.class);
        target.cameraIconLayout = Utils.findRequiredViewAsType(source, R.id.camera_icon_layout, "field 'cameraIconLayout'", LinearLayout.class);
        target.photoScrollView = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photoScrollView'", LinearLayout.class);
        target.moodScrollView = Utils.findRequiredViewAsType(source, R.id.mood_scroll_view, "field 'moodScrollView'", HorizontalScrollView.class);
        // The description names both the field and onClick, so a failure message identifies both
        // uses of this id.
        view = Utils.findRequiredView(source, R.id.moods, "field 'moodScrollLayout' and method 'onClick'");
        target.moodScrollLayout = Utils.castView(view, R.id.moods, "field 'moodScrollLayout'", LinearLayout.class);
        moodsView = view;
        // Each listener receives this binding and the target; every clickable view gets its own
        // listener class.
        view.setOnClickListener(new DebouncedOptionsClickA(DiaryEntryOptionsFragment_ViewBinding.this, target));

        target.addMoodLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_mood, "field 'addMoodLayout'", LinearLayout.class);
        target.addMoodText = Utils.findRequiredViewAsType(source, R.id.title_add_mood, "field 'addMoodText'", TextView.class);
        target.moodNewIndicator = Utils.findRequiredViewAsType(source, R.id.layout_mood_new_indicator, "field 'moodNewIndicator'", RelativeLayout.class);
        target.addExerciseLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_exercise, "field 'addExerciseLayout'", LinearLayout.class);
        target.addExerciseText = Utils.findRequiredViewAsType(source, R.id.title_add_exercise, "field 'addExerciseText'", TextView.class);
        target.exerciseNewIndicator = Utils.findRequiredViewAsType(source, R.id.layout_exercise_new_indicator, "field 'exerciseNewIndicator'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.duration_text, "field 'durationText' and method 'onClick'");
        target.durationText = Utils.castView(view, R.id.duration_text, "field 'durationText'", TextView.class);
        durationTextView = view;
        view.setOnClickListener(new DebouncedOptionsClickB(DiaryEntryOptionsFragment_ViewBinding.this, target));

        target.addFoodLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_food, "field 'addFoodLayout'", LinearLayout.class);
        target.foodNewIndicator = Utils.findRequiredViewAsType(source, R.id.layout_food_new_indicator, "field 'foodNewIndicator'", RelativeLayout.class);
        target.foodGridView = Utils.findRequiredViewAsType(source, R.id.food_grid_view, "field 'foodGridView'", ExpandableHeightGridView.class);
        target.totalFoodNutritionInfoTextView = Utils.findRequiredViewAsType(source, R.id.total_food_nutrition_info_text_view, "field 'totalFoodNutritionInfoTextView'", TextView.class);
        // Bound as a plain View because no type is requested, so any view class is accepted for
        // this id.
        target.borderUnderExerciseScrollView = Utils.findRequiredView(source, R.id.border_under_exercise_scroll_view, "field 'borderUnderExerciseScrollView'");
        target.exerciseScrollView = Utils.findRequiredViewAsType(source, R.id.exercise_scroll_view, "field 'exerciseScrollView'", HorizontalScrollView.class);
        target.exercisesListView = Utils.findRequiredViewAsType(source, R.id.list_view_exercises, "field 'exercisesListView'", ExpandableListView.class);
        target.exerciseScrollLayout = Utils.findRequiredViewAsType(source, R.id.exercise_scroll_layout, "field 'exerciseScrollLayout'", LinearLayout.class);
        target.caloriesBurnedTextView = Utils.findRequiredViewAsType(source, R.id.text_view_calories_burned, "field 'caloriesBurnedTextView'", TextView.class);
        target.addNoteTitleText = Utils.findRequiredViewAsType(source, R.id.add_note_title_text, "field 'addNoteTitleText'", TextView.class);
        target.addMedicationTitleText = Utils.findRequiredViewAsType(source, R.id.add_medication_title, "field 'addMedicationTitleText'", TextView.class);
        target.medicationListText = Utils.findRequiredViewAsType(source, R.id.medication_list_text, "field 'medicationListText'", TextView.class);
        target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.entry_complete_button, "field 'completeButton' and method 'onClick'");
        target.completeButton = Utils.castView(view, R.id.entry_complete_button, "field 'completeButton'", Button.class);
        completeButtonView = view;
        view.setOnClickListener(new DebouncedOptionsClickC(DiaryEntryOptionsFragment_ViewBinding.this, target));

        // From here on the views are only click targets: the target gets no field for them, so
        // only this binding holds a reference.
        view = Utils.findRequiredView(source, R.id.take_photo_layout, "method 'onClick'");
        takePhotoLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickD(DiaryEntryOptionsFragment_ViewBinding.this, target));

        view = Utils.findRequiredView(source, R.id.food_serving_layout, "method 'onClick'");
        foodServingLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickE(DiaryEntryOptionsFragment_ViewBinding.this, target));

        view = Utils.findRequiredView(source, R.id.exercise_duration_layout, "method 'onClick'");
        exerciseDurationLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickF(DiaryEntryOptionsFragment_ViewBinding.this, target));

        view = Utils.findRequiredView(source, R.id.mood_layout, "method 'onClick'");
        moodLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickG(DiaryEntryOptionsFragment_ViewBinding.this, target));

        view = Utils.findRequiredView(source, R.id.insulin_layout, "method 'onClick'");
        insulinLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickH(DiaryEntryOptionsFragment_ViewBinding.this, target));

        view = Utils.findRequiredView(source, R.id.note_layout, "method 'onClick'");
        noteLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickI(DiaryEntryOptionsFragment_ViewBinding.this, target));

        view = Utils.findRequiredView(source, R.id.exercise_layout, "method 'onClick'");
        exerciseLayoutView = view;
        view.setOnClickListener(new DebouncedOptionsClickJ(DiaryEntryOptionsFragment_ViewBinding.this, target));

        // The id is spelled cance_new_entry and must match the resource name exactly.
        view = Utils.findRequiredView(source, R.id.cance_new_entry, "method 'onClick'");
        cancelNewEntryView = view;
        view.setOnClickListener(new DebouncedOptionsClickK(DiaryEntryOptionsFragment_ViewBinding.this, target));

    }

    @Override
    public void unbind() {
        // Reads target into a local and clears the field first, so a second unbind sees null and
        // throws before touching the fragment again.
        DiaryEntryOptionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor assigned on the target; any fragment code that runs
        // after unbind must expect these fields to be null.
        target.takePhotoText = null;
        target.cameraIconLayout = null;
        target.photoScrollView = null;
        target.moodScrollView = null;
        target.moodScrollLayout = null;
        target.addMoodLayout = null;
        target.addMoodText = null;
        target.moodNewIndicator = null;
        target.addExerciseLayout = null;
        target.addExerciseText = null;
        target.exerciseNewIndicator = null;
        target.durationText = null;
        target.addFoodLayout = null;
        target.foodNewIndicator = null;
        target.foodGridView = null;
        target.totalFoodNutritionInfoTextView = null;
        target.borderUnderExerciseScrollView = null;
        target.exerciseScrollView = null;
        target.exercisesListView = null;
        target.exerciseScrollLayout = null;
        target.caloriesBurnedTextView = null;
        target.addNoteTitleText = null;
        target.addMedicationTitleText = null;
        target.medicationListText = null;
        target.noteText = null;
        target.completeButton = null;

        // Detaching listeners drops the views' references to listener objects that hold the
        // target, then the stored views are released; these eleven pairs match the eleven
        // setOnClickListener calls in the constructor.
        moodsView.setOnClickListener(null);
        moodsView = null;
        durationTextView.setOnClickListener(null);
        durationTextView = null;
        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
        takePhotoLayoutView.setOnClickListener(null);
        takePhotoLayoutView = null;
        foodServingLayoutView.setOnClickListener(null);
        foodServingLayoutView = null;
        exerciseDurationLayoutView.setOnClickListener(null);
        exerciseDurationLayoutView = null;
        moodLayoutView.setOnClickListener(null);
        moodLayoutView = null;
        insulinLayoutView.setOnClickListener(null);
        insulinLayoutView = null;
        noteLayoutView.setOnClickListener(null);
        noteLayoutView = null;
        exerciseLayoutView.setOnClickListener(null);
        exerciseLayoutView = null;
        cancelNewEntryView.setOnClickListener(null);
        cancelNewEntryView = null;
    }
}
