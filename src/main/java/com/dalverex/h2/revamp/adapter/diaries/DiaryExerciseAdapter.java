/*
 * Supplies the rows of an exercise picker list: getView inflates a row once, caches its views in a
 * tag holder and restyles it by each exercise's selected flag. getCount, getItem and getView all
 * read the list passed in, so the rows match its current contents.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.model.Exercise;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DiaryExerciseAdapter extends ArrayAdapter {
    private Context context;
    private List<Exercise> exercises;
    private int layoutResId;
    /**
     * Holds whichever row getView touched last; each call reassigns it before use.
     */
    DiaryExerciseAdapter$ViewHolder viewHolder;

    public DiaryExerciseAdapter(Context context, int layoutResId, List exercises) {
        super(context, layoutResId, exercises);
        this.layoutResId = layoutResId;

        this.context = context;

        this.exercises = exercises;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        Exercise exercise = exercises.get(position);

        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            viewHolder = new DiaryExerciseAdapter$ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (DiaryExerciseAdapter$ViewHolder) row.getTag();
        }
        viewHolder.optionText.setText(exercise.getName());
        // Selected exercises get the big icon on the highlighted border with white text; others
        // get the tag icon, plain border and tab colour. Both branches set all three, so a
        // recycled row keeps no earlier style.
        if (exercise.isSelected()) {
            viewHolder.optionImageView.setImageResource(exercise.getBigIcon());
            row.setBackgroundResource(R.drawable.h2_border_around_selected);
            viewHolder.optionText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.optionImageView.setImageResource(exercise.getTagIcon());
            row.setBackgroundResource(R.drawable.h2_border_around);
            viewHolder.optionText.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
        }
        return row;
    }

    @Override
    public final int getCount() {
        return exercises.size();
    }

    public final Exercise getExercise(int position) {
        return exercises.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getExercise(position);
    }
}
