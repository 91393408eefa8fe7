/*
 * Handles a pick in the exercise duration dialog. It marks the tapped option, stores its code as
 * the diary's sport duration, refreshes the list and the duration label, logs the choice and
 * closes the dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.AnswerOption;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class ExerciseDurationItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseTypeFragment fragment;
    final Dialog dialog ;

    ExerciseDurationItemClickListener(ExerciseTypeFragment exerciseTypeFragment, Dialog dialog1) {
        fragment = exerciseTypeFragment;
        dialog = dialog1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The whole durations list goes through clearSelection before the tapped option is marked.
        fragment.clearSelection(fragment.durations);
        AnswerOption answer = fragment.durations.get(i);
        if (fragment.diary != null) {
            fragment.diary.setSportDuration(answer.getCode());
            answer.setChecked(true);
        }
        fragment.durationAdapter.notifyDataSetChanged();
        // A null or zero duration shows the placeholder string. Otherwise the stored code, for
        // example 30, is formatted by H2Utils.formatDuration for the label.
        if (fragment.diary.getSportDuration() == null || fragment.diary.getSportDuration().intValue() == 0)
            fragment.durationText.setText(R.string.duration_text);
        else
            fragment.durationText.setText(H2Utils.formatDuration(fragment.getActivity(), fragment.diary.getSportDuration().intValue()));
        // Logged only when the option ended up checked, which happens only with a non-null diary.
        // Param key 1 carries the option code as a string.
        if (answer.isChecked()) {
            Map<Integer, String> map = new HashMap<>();
            map.put(Integer.valueOf(1), String.valueOf(answer.getCode()));
            Analytics.logEventWithParamsLegacy(fragment.getActivity(), Analytics.exerciseDuration, Analytics.userAction, Analytics.tap, "duration_option", null, map);
        }
        dialog.dismiss();
    }
}
