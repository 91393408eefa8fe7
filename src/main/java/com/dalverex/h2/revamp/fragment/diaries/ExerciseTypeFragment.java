/*
 * Lets the user pick exercise types in a grid and an exercise duration from a dialog for a diary
 * entry. onActivityCreated builds a private copy of the exercise catalogue and the fixed duration
 * options, attaches the grid adapter and then loads the diary. Selections from the diary are
 * marked on the copied exercises. goBack collects the selected exercises into the diary and
 * returns it as the result. Tapping the duration row opens a dialog whose item and cancel
 * listeners receive this fragment and the dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.revamp.adapter.diaries.DiaryExerciseAdapter;
import com.dalverex.h2.revamp.adapter.diaries.DurationAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.AnswerOption;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseTypeFragment extends CommonFragment {
    private CustomActionBar actionBar;

    /**
     * Backs the exercise grid and is created in onActivityCreated before loadDiary, which calls
     * notifyDataSetChanged on it.
     */
    DiaryExerciseAdapter exerciseAdapter;

    /**
     * Re-created each time the duration dialog opens, over the same durations list, so checked
     * states carry over between openings.
     */
    DurationAdapter durationAdapter;

    Diary diary;

    @BindView(R.id.exercise_grid_view)
    ExpandableHeightGridView exerciseGridView;

    @BindView(R.id.duration_layout)
    LinearLayout exerciseDurationLayout;

    @BindView(R.id.exercise_scroll_view)
    ScrollView exerciseScrollView;

    @BindView(R.id.exercise_duration_text)
    TextView durationText;

    /**
     * Holds copies of the catalogue exercises, so selection flags set here do not change
     * DiaryItemMap.sSports.
     */
    List<Exercise> exercises = new ArrayList<Exercise>();

    List<AnswerOption> durations = new ArrayList<AnswerOption>();

    /**
     * Receives this fragment so grid taps can reach the exercise list and adapter.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ExerciseTypeItemClickListener2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pViewGroup,
                             Bundle pSavedInstanceState) {
        View v = pInflater.inflate(R.layout.h2_fragment_exercise_type, pViewGroup, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
        // The exercises must be loaded before the adapter is built, because loadDiary marks
        // selections on these same objects.
        loadExercises();
        loadDurations();

        // Expanded mode lets the grid take its full height inside the enclosing scroll view
        // instead of scrolling by itself.
        exerciseGridView.setExpanded(true);
        exerciseAdapter = new DiaryExerciseAdapter(getActivity(), R.layout.h2_diary_option_item, exercises);
        exerciseGridView.setAdapter(exerciseAdapter);
        exerciseGridView.setOnItemClickListener(itemClickListener);

        Bundle args = getArguments();
        loadDiary(args);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.exerciseDuration);
    }

    @Override
    public void refreshActionBar() {
        ActionBar bar = getActivity().getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_TITLE);
        actionBar.setCenterTitle(getString(R.string.exercise_title));
        actionBar.showBackButton(true);
        actionBar.setFakeSpace();
        actionBar.setBackButtonClickListener(new ExerciseTypeBackClickListener(this));

        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        List<Exercise> selected = getSelectedExercises();
        // A zero-length list gives an empty array, so a diary with nothing selected receives an
        // empty array, not null.
        Exercise[] selectedExers = selected.toArray(new Exercise[selected.size()]);

        Bundle bundle = new Bundle();
        bundle.putSerializable("DIARY_ENTRY", diary);

        diary.setSports(selectedExers);

        return super.goBackWithResult(bundle);
    }

    private void loadDiary(Bundle args) {
        if (args.containsKey("DIARY_ENTRY")) {
            diary = (Diary) args.getSerializable("DIARY_ENTRY");
            // Each catalogue copy is marked when it equals any exercise stored in the diary; the
            // inner loop stops at the first match.
            if (diary.getSports() != null) {
                for (Exercise exer : exercises) {
                    Exercise[] selected = diary.getSports();
                    for (Exercise item : selected) {
                        if (exer.equals(item)) {
                            exer.setSelected(true);
                            break;
                        }
                    }
                }
                exerciseAdapter.notifyDataSetChanged();
            }

            // Both null and 0 fall back to the default prompt text; other values are shown through
            // H2Utils.formatDuration.
            if (diary.getSportDuration() != null && diary.getSportDuration() != 0) {
                durationText.setText(H2Utils.formatDuration(getActivity(), diary.getSportDuration()));
            } else {
                durationText.setText(R.string.duration_text);
            }
        }
    }

    @OnClick(R.id.duration_layout)
    public void onClick() {
        // Taps are ignored until a diary has been loaded, so the dialog never opens without a
        // current duration to compare against.
        if (diary != null) {
            showDurationDialog(diary.getSportDuration());
            Analytics.logEventLegacy(this.getActivity(), Analytics.exerciseDuration, Analytics.userAction, Analytics.tap, "duration", null);
        }
    }

    private List<Exercise> getSelectedExercises() {
        // The result keeps the order of the grid, not the order in which items were tapped.
        List<Exercise> selectedExers = new ArrayList<Exercise>();
        for (Exercise exer : exercises) {
            if (exer.isSelected()) {
                selectedExers.add(exer);
            }
        }
        return selectedExers;
    }

    private void showDurationDialog(Integer duration) {
        final Dialog dialog = new Dialog(this.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(this.getActivity(), R.layout.h2_dialog_options_layout,
                null);

        TextView titleTextView = (TextView) view.findViewById(R.id.option_list_title_text);
        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.option_title_layout);
        ListView optionListView = (ListView) view.findViewById(R.id.option_listview);

        titleTextView.setText(this.getString(R.string.select_duration_of_exercise));

        durationAdapter = new DurationAdapter(this.getActivity(), R.layout.h2_dialog_options_row,
                durations);
        // When the diary has no duration, earlier checked states are left as they are; otherwise
        // exactly the options whose code matches are checked.
        if (duration != null) {
            for (AnswerOption answer2 : durations) {
                if (answer2.getCode() == duration) {
                    answer2.setChecked(true);
                } else {
                    answer2.setChecked(false);
                }
            }
        }
        optionListView.setAdapter(durationAdapter);
        optionListView.setOnItemClickListener(new ExerciseDurationItemClickListener(this, dialog));

        TextView cancelText = (TextView) view.findViewById(R.id.cancel_option_text);
        cancelText.setOnClickListener(new ExerciseDurationCancelClickListener(this, dialog));

        dialog.setContentView(view);
        // Widens the dialog window to match the screen width while its height wraps the list.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Unchecks every given option, letting callers reset the list before checking a new choice.
     */
    void clearSelection(List<AnswerOption> options) {
        for (AnswerOption answer : options) {
            answer.setChecked(false);
        }
    }

    private void loadExercises() {
        // A new Exercise is built from each catalogue entry's id, name and icons, so the copies
        // start with no selection.
        for (Exercise item : DiaryItemMap.sSports) {
            Exercise copy = new Exercise(item.id, item.name, item.tagIcon, item.bigIcon);
            exercises.add(copy);
        }
    }

    /**
     * The option codes are the minute counts in their labels, from 0 for none up to 180 for three
     * hours or more; a diary duration is matched against these codes in showDurationDialog.
     */
    private void loadDurations() {
        AnswerOption answer = new AnswerOption(0,
                H2Application.getInstance().getString(R.string.exercise_period_none));
        durations.add(answer);
        answer = new AnswerOption(15,
                H2Application.getInstance().getString(R.string.exercise_period_15_mins));
        durations.add(answer);
        answer = new AnswerOption(30,
                H2Application.getInstance().getString(R.string.exercise_period_30_mins));
        durations.add(answer);
        answer = new AnswerOption(60,
                H2Application.getInstance().getString(R.string.exercise_period_1hr));
        durations.add(answer);
        answer = new AnswerOption(90,
                H2Application.getInstance().getString(R.string.exercise_period_1half_hr));
        durations.add(answer);
        answer = new AnswerOption(120,
                H2Application.getInstance().getString(R.string.exercise_period_2hr));
        durations.add(answer);
        answer = new AnswerOption(150,
                H2Application.getInstance().getString(R.string.exercise_period_2half_hr));
        durations.add(answer);
        answer = new AnswerOption(180,
                H2Application.getInstance().getString(R.string.exercise_period_3_plus_hr));
        durations.add(answer);
    }
}
