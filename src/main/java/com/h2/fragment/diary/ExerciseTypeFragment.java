/*
 * Lets the user pick exercises for a diary entry and set a duration for each, showing an estimate
 * of calories burned. onActivityCreated reads the diary and builds the catalog list; onResume and
 * restoreState then rebuild the displayed list from recent, catalog and custom exercises and
 * reapply the diary's sports. A list tap sets selectedExercise and opens the duration picker,
 * whose onValueSelected, onCancel and onDone callbacks update durations, selections, the recent
 * list and the diary. goBack saves the recent list and returns the diary to the caller.
 */
package com.h2.fragment.diary;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.adapter.diary.ExerciseListMode;
import com.h2.adapter.diary.ExerciseStickyListHeaderAdapter;
import com.h2.fragment.DurationPickerCallback;
import com.h2.fragment.TimePickerDialogFragment;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.db.Diary;
import com.h2.model.exercise.CustomExercise;
import com.h2.util.ExerciseListBuilder;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Screen for picking exercise types and their durations.
 */
public class ExerciseTypeFragment extends CommonFragment implements DurationPickerCallback {

    @BindView(R.id.list_view_exercise)
    StickyListHeadersListView exerciseListView;

    @BindView(R.id.text_view_calories)
    TextView caloriesTextView;

    private CustomActionBar actionBar;
    private ExerciseStickyListHeaderAdapter adapter;
    /**
     * Read from the DIARY_ENTRY argument and handed back under the same key by goBack;
     * onValueSelected and onCancel write the selection into it, so they need it to be non-null.
     */
    private Diary diary;
    /**
     * Set by the item click listener just before the picker opens; every picker callback reads it.
     */
    Exercise selectedExercise;
    private Context context = H2Application.getInstance().getApplicationContext();
    /**
     * Backing list of the adapter, cleared and refilled in place by loadExercises; list positions
     * from the click listener index it directly.
     */
    List<Exercise> exercises = new ArrayList<Exercise>();
    private List<CustomExercise> customExercises;
    /**
     * Built once in onActivityCreated from the catalog's intensity exercises and reused on every
     * reload.
     */
    private List<Exercise> defaultExercises;

    /**
     * The list that updateRecentExercises edits and goBack saves.
     */
    private List<Exercise> recentExercises;
    /**
     * Loaded by its own call to getRecentExercises; used only to prepend recent entries and to
     * copy their durations and selection in loadExercises.
     */
    private List<Exercise> savedExercises;

    /**
     * Null until a diary with sports is loaded; onValueSelected replaces it with the current
     * selection, so the next loadExercises reapplies that selection.
     */
    private Exercise[] selectedSports = null;

    /**
     * Latest weight used for the burned calories estimate.
     */
    private Float latestWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exercise_type, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Exercise_Duration_V2");
    }

    /**
     * Calls getActionBar without a null check, so it needs an attached activity that has an action
     * bar.
     */
    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_TITLE);
        actionBar.setCenterTitle(getString(R.string.exercise_title));
        actionBar.showBackButton(true);
        actionBar.setFakeSpace();
        actionBar.setBackButtonClickListener(new ExerciseTypeBackClickListener(this));
        actionBar.setRightText(getString(R.string.custom));
        actionBar.setRightTextVisible(true, new ExerciseTypeRightClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle arguments = getArguments();
        // Requires arguments to be present; without the DIARY_ENTRY key the diary stays null.
        if (arguments.containsKey("DIARY_ENTRY")) {
            diary = (Diary) arguments.getSerializable("DIARY_ENTRY");
        }
        final FragmentActivity activity = getActivity();
        // The list itself is only filled later by loadExercises, from onResume or restoreState.
        defaultExercises = ExerciseListBuilder.build(new ExerciseCatalog().getIntensityExercises());
        adapter = new ExerciseStickyListHeaderAdapter(activity, ExerciseListMode.ALL_EXERCISE_LIST, exercises);
        exerciseListView.setAdapter(adapter);
        exerciseListView.setOnItemClickListener(new ExerciseTypeItemClickListener(this));
        latestWeight =
                DiaryWeightHelper.getWeightOrDefault(diary);
        if (latestWeight != null) {
            diary.setLatestWeight(latestWeight);
        }
        AppPreferences.setHasShowedExerciseNewIndicator(true);
        if (diary != null && diary.getSports() != null) {
            selectedSports = diary.getSports();
            // Deselect the diary's sports that have no intensity.
            for (Exercise selectedExercise : selectedSports) {
                if (selectedExercise.getIntensity() == null) {
                    selectedExercise.setSelected(false);
                }
            }
        }
    }

    /**
     * Rebuilds the list as recent entries first, then catalog and custom exercises sorted
     * together. Example: diary sport id 7 at 20 minutes and a recent entry for id 7 at 30 minutes:
     * both copies first take 30 from the recent entry, then both are selected at 20 from the
     * diary, then the non-recent copy is deselected, so only the recent copy shows as chosen.
     */
    private void loadExercises() {
        exercises.clear();
        final Exercise[] sports = selectedSports;
        customExercises =
                Lists.newArrayList(Iterables.filter(AppPreferences.getCustomExercises(),
                        new ExerciseFilter(this, sports)));
        exercises.addAll(defaultExercises);
        exercises.addAll(customExercises);
        // Sorted before the recent entries are prepended, so those stay at the top in their stored
        // order.
        Collections.sort(exercises, new IntensityComparator(this));

        recentExercises = AppPreferences.getRecentExercises();
        savedExercises = AppPreferences.getRecentExercises();
        exercises.addAll(0, savedExercises);
        // Every entry whose id matches a recent one takes that recent duration, including the
        // prepended recent copy itself.
        for (Exercise all : exercises) {
            for (Exercise selected : savedExercises) {
                if (all.getId() == selected.getId()) {
                    all.setDuration(selected.getDuration());
                }
            }
        }

        // Apply the sports already stored in the diary
        if (selectedSports != null) {
            for (Exercise all : exercises) {
                for (Exercise selected : selectedSports) {
                    if (all.getId() == selected.getId()) {
                        all.setSelected(true);
                        all.setDuration(selected.getDuration());
                        break;
                    }
                }
            }
            // Deselect the non-recent entries that also appear among the recent exercises
            for (Exercise all : exercises) {
                for (Exercise saved : savedExercises) {
                    if (all.getId() == saved.getId() && !all.isRecent()) {
                        all.setSelected(false);
                        break;
                    }
                }
            }
        }
        // Notified once, after all selection and duration changes have been made.
        adapter.notifyDataSetChanged();

        final String burnedCaloriesText = ExerciseCatalog.getBurnedCaloriesText(
                latestWeight, exercises);
        caloriesTextView.setText(burnedCaloriesText);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExercises();
    }

    @Override
    public boolean goBack() {
        final Bundle result = new Bundle();
        result.putSerializable("DIARY_ENTRY", diary);
        AppPreferences.saveRecentExercises(recentExercises);
        Analytics.logEventLegacy(getActivity(), "Exercise_Duration_V2",
                Analytics.userAction, Analytics.tap, Analytics.back, null);
        return super.goBackWithResult(result);
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        loadExercises();
    }

    private List<Exercise> getSelectedExercises() {
        List<Exercise> selectedExercises = new ArrayList<Exercise>();
        for (Exercise exercise : exercises) {
            if (exercise.isSelected()) {
                selectedExercises.add(exercise);
            }
        }
        return selectedExercises;
    }

    /**
     * Example with recents [B 10, C 5]: C picked at 15 updates C in place; C picked again at 15
     * returns with no change; D picked at 20 gives [D, B, C]; anything picked at 0 is never
     * inserted. After an insert the list is cut back to five by dropping index 5.
     */
    private void updateRecentExercises(Exercise selected) {
        boolean found = false;
        for (Exercise exercise : recentExercises) {
            if (selected.getId() == exercise.getId()) {
                if (selected.getDuration() == 0) {
                    found = true;
                } else if (selected.getDuration() != exercise.getDuration()) {
                    exercise.setDuration(selected.getDuration());
                    found = true;
                } else {
                    return;
                }
                break;
            }
        }
        if (!found && selected.getDuration() != 0) {
            recentExercises.add(0, selected);
            if (recentExercises.size() > 5) {
                recentExercises.remove(5);
            }
        }
    }

    /**
     * The picker opens with the selected exercise's current duration, and any fragment already
     * tagged dialog is removed in the same transaction.
     */
    final void showDurationPicker() {
        final TimePickerDialogFragment dialogFragment =
                TimePickerDialogFragment.newInstance(
                        H2Application.getInstance().getString(R.string.select_duration_of_exercise),
                        selectedExercise.getDuration());
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        // Adding the transaction to the back stack lets back dismiss the picker.
        transaction.addToBackStack(null);
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(transaction, "dialog");
    }

    @Override
    public void onValueSelected(final int duration) {
        for (Exercise exercise : exercises) {
            if (exercise.getId() == selectedExercise.getId()) {
                exercise.setDuration(duration);
                if (duration == 0) {
                    exercise.setSelected(false);
                } else if (!exercise.isRecent() && selectedExercise.isRecent()) {
                    exercise.setSelected(false);
                } else if (exercise.isRecent() && !selectedExercise.isRecent()) {
                    exercise.setSelected(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateRecentExercises(selectedExercise);
        final String burnedCaloriesText =
                ExerciseCatalog.getBurnedCaloriesText(latestWeight, exercises);
        caloriesTextView.setText(burnedCaloriesText);

        final List<Exercise> selectedExercises = getSelectedExercises();
        // The diary's sports become exactly the entries still selected, in list order.
        selectedSports = selectedExercises.toArray(new Exercise[selectedExercises.size()]);
        diary.setSports(selectedSports);
        diary.setSportDuration(0);
        Map<Integer, String> map = new HashMap<Integer, String>();
        // Custom exercises carry their own name, while catalog exercises hold a string resource id
        // that is resolved with the application context.
        if (selectedExercise instanceof CustomExercise) {
            map.put(1, ((CustomExercise) selectedExercise).getCustomName());
        } else {
            map.put(1, context.getString(selectedExercise.getName()));
        }
        Analytics.logEventWithParamsLegacy(getActivity(), "Exercise_Duration_V2",
                Analytics.userAction, Analytics.tap, "exercise_duration_done", null, map);
    }

    @Override
    public void onCancel() {
        boolean cleared = false;
        for (Exercise exercise : exercises) {
            if (exercise.getId() == selectedExercise.getId()) {
                exercise.setDuration(0);
                exercise.setSelected(false);
                cleared = true;
            }
        }
        adapter.notifyDataSetChanged();
        final String burnedCaloriesText =
                ExerciseCatalog.getBurnedCaloriesText(latestWeight, exercises);
        caloriesTextView.setText(burnedCaloriesText);

        final List<Exercise> selectedExercises = getSelectedExercises();
        final Exercise[] exerciseArray = selectedExercises.toArray(new Exercise[selectedExercises.size()]);
        diary.setSports(exerciseArray);
        if (cleared) {
            Analytics.logEventLegacy(getActivity(), "Exercise_Duration_V2",
                    Analytics.userAction, Analytics.tap, "exercise_duration_clear", null);
        } else {
            Analytics.logEventLegacy(getActivity(), "Exercise_Duration_V2",
                    Analytics.userAction, Analytics.tap, "exercise_duration_cancel", null);
        }
    }

    @Override
    public void onDone() {
        if (selectedExercise.getDuration() == 0) {
            selectedExercise.setSelected(!selectedExercise.isSelected());
            adapter.notifyDataSetChanged();
        }
    }
}
