/*
 * Shows the custom exercises stored in AppPreferences that pass a visibility filter, in an
 * expandable list, and lets the user add, open or remove them. onActivityCreated reads the
 * entry_type argument, registers with the EventBus and fills displayedExercises; onEvent refills
 * that same list when an enabled ExerciseEvent arrives, and onDestroyView unregisters. Item clicks
 * and long clicks go to separate listener objects that hold this fragment. When opened from the
 * diary (entry_type 2), back navigation finishes the whole host activity instead of going through
 * the superclass.
 */
package com.h2.fragment.diary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.activity.ContainerActivity;
import com.h2.adapter.diary.CustomExerciseAdapter;
import com.h2.event.ExerciseEvent;
import com.h2.model.exercise.CustomExercise;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Lists the user's custom exercises.
 */
public class CustomExerciseListFragment extends CommonFragment {
    /**
     * Assigned by the generated ViewBinding during ButterKnife.bind in onCreateView and set back
     * to null by its unbind.
     */
    @BindView(R.id.list_view_custom_exercises)
    ExpandableListView customExercisesListView;

    private CustomActionBar customActionBar;
    CustomExerciseAdapter adapter;
    /**
     * The list the adapter is built on; onEvent clears and refills this same instance and then
     * notifies that adapter.
     */
    ArrayList<CustomExercise> displayedExercises = new ArrayList<CustomExercise>();
    /**
     * All stored custom exercises, without the visibility filter; filled once in onActivityCreated
     * and not refreshed by onEvent.
     */
    ArrayList<CustomExercise> sourceExercises = new ArrayList<CustomExercise>();
    /**
     * True only when the arguments hold entry_type equal to 2; no arguments, a missing key or any
     * other value leave it false.
     */
    private boolean fromDiary = false;
    private SyncProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_custom_exercise_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * From the diary the left side shows the close text and the back button is hidden; otherwise
     * the spacer is hidden and the back button shown.
     */
    @Override
    public void refreshActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            customActionBar = new CustomActionBar(getActivity());
            customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
            customActionBar.setCenterTitle(getString(R.string.exercise_custom_section));
            if (fromDiary) {
                customActionBar.setTitle(getString(R.string.close));
            } else {
                customActionBar.hideFakeSpace();
            }
            customActionBar.hideLogo();
            customActionBar.showBackButton(!fromDiary);
            customActionBar.setBackButtonClickListener(new CustomExerciseAddClickListener(this));
            actionBar.setCustomView(customActionBar);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("entry_type") && arguments.getInt("entry_type") == 2) {
            fromDiary = true;
        }
        dialog = new SyncProgressDialog(getActivity());
        dialog.setMessage(H2Application.getInstance().getString(R.string.loading));
        customExercisesListView.setExpanded(true);
        // Filtered copy for display, while the next line keeps the unfiltered list.
        displayedExercises.addAll(loadCustomExercises());
        sourceExercises.addAll(AppPreferences.getCustomExercises());
        adapter = new CustomExerciseAdapter(getActivity(), displayedExercises);
        customExercisesListView.setAdapter(adapter);
        customExercisesListView.setOnItemClickListener(itemClickListener);
        customExercisesListView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Custom_Exercise_List");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Logs a back tap on every call; from the diary it finishes the activity and reports the back
     * press as handled.
     */
    @Override
    public boolean goBackWithResult(Bundle result) {
        Analytics.logEventLegacy(getActivity(), "Custom_Exercise_List",
                Analytics.userAction, Analytics.tap, Analytics.back, null);
        if (fromDiary) {
            closeFragment();
            return true;
        }
        return super.goBackWithResult(result);
    }

    /**
     * From the diary it closes without logging; otherwise it goes through goBackWithResult with an
     * empty bundle, which logs and defers to the superclass.
     */
    @Override
    public boolean goBack() {
        if (fromDiary) {
            closeFragment();
            return true;
        }
        return goBackWithResult(new Bundle());
    }

    /**
     * The generated ViewBinding routes clicks on the new-exercise row here; a fresh CustomExercise
     * is opened so the detail screen starts from an empty entry.
     */
    @OnClick({R.id.layout_new_custom_exercise})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_new_custom_exercise:
                openExerciseDetail(new CustomExercise());
                Analytics.logEventLegacy(getActivity(), "Custom_Exercise_List",
                        Analytics.userAction, Analytics.tap, "add_custom", null);
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new CustomExerciseItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new CustomExerciseLongClickListener(this);

    /**
     * Reads the recent-exercise list, keeps only the entries ExcludeExerciseFilter accepts for
     * this exercise and saves the result back; the custom exercise list and displayedExercises are
     * not touched here.
     */
    void deleteCustomExercise(final CustomExercise exercise) {
        final ArrayList<Exercise> filtered =
                Lists.newArrayList(Iterables.filter(AppPreferences.getRecentExercises(),
                        new ExcludeExerciseFilter(this, exercise)));
        AppPreferences.saveRecentExercises(filtered);
    }

    /**
     * Called by the EventBus for each posted ExerciseEvent while registered; events whose
     * getEnabled is false leave the list unchanged.
     */
    public void onEvent(ExerciseEvent event) {
        if (event.getEnabled()) {
            displayedExercises.clear();
            displayedExercises.addAll(loadCustomExercises());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a network connection nothing is sent and neither callback runs; otherwise the result
     * or error goes to the callback objects built with this fragment.
     */
    void deleteFromServer(CustomExercise exercise) {
        Context context = H2Application.getInstance().getApplicationContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            H2Api.deleteRecord(context, exercise.getId(),
                    new DeleteExerciseResultCallback(this, exercise),
                    new DeleteExerciseErrorCallback(this));
        }
    }

    /**
     * Skipped when the fragment is detached or its activity is finishing, so no activity is
     * started from a closing screen; the exercise travels as a serializable extra under
     * bundle.selected.custom.exercise.
     */
    final void openExerciseDetail(CustomExercise activityOfTheDay) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(getActivity(), ContainerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle.selected.custom.exercise", activityOfTheDay);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Builds a new list on each call from the stored custom exercises accepted by
     * VisibleExerciseFilter.
     */
    private ArrayList<CustomExercise> loadCustomExercises() {
        return Lists.newArrayList(Iterables.filter(AppPreferences.getCustomExercises(), new VisibleExerciseFilter(this)));
    }

    /**
     * Needs an attached fragment; the pending transition set right after finish gives no enter
     * animation and slides the closing screen down.
     */
    private void closeFragment() {
        final Activity activity = getActivity();
        activity.finish();
        activity.overridePendingTransition(0, R.anim.slide_down);
    }
}
