/*
 * Shows exercises in a StickyListHeaders list grouped under section headers: recent ones, then
 * low, moderate and other intensities. getHeaderId gives each position a section number and
 * getHeaderView titles that section, so items of one section must sit next to each other in the
 * list. getView fills each row from its exercise; in ALL_EXERCISE_LIST mode selected items get a
 * green background, the big icon and their duration, while DIARY rows are plain and always show
 * duration. formatDuration turns minutes into an hours-and-minutes label.
 */
package com.h2.adapter.diary;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Exercise.Intensity;
import com.h2.image.ImageLoader;
import com.h2.model.exercise.CustomExercise;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ExerciseStickyListHeaderAdapter extends ArrayAdapter implements StickyListHeadersAdapter {
    /**
     * Same list passed to the superclass; getView and both header methods index it directly.
     */
    private List<Exercise> exercises;
    private Context context;
    private ExerciseListMode displayMode;

    /**
     * objects is a raw List whose elements are read as Exercise, so any other element type fails
     * with ClassCastException on access.
     */
    public ExerciseStickyListHeaderAdapter(Context context, ExerciseListMode displayMode, List objects) {
        super(context, R.layout.row_exercise_option_item, objects);
        this.context = context;
        this.displayMode = displayMode;
        this.exercises = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExerciseStickyListHeaderAdapter$ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.row_exercise_option_item, parent, false);
            // configure view holder
            holder = new ExerciseStickyListHeaderAdapter$ViewHolder(this, rowView);
            // The holder rides on the row's tag so a recycled row skips the view lookups.
            rowView.setTag(holder);
        } else {
            holder = (ExerciseStickyListHeaderAdapter$ViewHolder) rowView.getTag();
        }

        Exercise exercise = exercises.get(position);
        try {
            boolean isClicked = exercise.isSelected();
            Resources res = context.getResources();
            // Only used in ALL_EXERCISE_LIST mode, for selected rows.
            int bigIconResource = 0;
            int tagIconResource = exercise.getTagIcon();
            bigIconResource = exercise.getBigIcon();
            int exerciseDurationMins = exercise.getDuration();
            // Stays empty for built-in exercises, which later lets ALL_EXERCISE_LIST mode swap
            // their icon.
            String customExerciseIconUrl = "";

            if (exercise instanceof CustomExercise) {
                CustomExercise customExercise = (CustomExercise) exercise;
                holder.nameTextView.setText(customExercise.getCustomName());
                customExerciseIconUrl = UrlUtils.resolveUrl(customExercise.getThumbnailUrl());
                if (!TextUtils.isEmpty(customExerciseIconUrl)) {
                    holder.iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.fromUrl(customExerciseIconUrl)
                            .placeholder(R.drawable.default_exercise)
                            .into(holder.iconImageView);
                } else {
                    // Set default image
                    ImageLoader.fromResource(tagIconResource).clearPlaceholder()
                            .into(holder.iconImageView);
                }
            } else {
                int exerciseName = exercise.getName();
                String exerciseNameStr = context.getString(exerciseName);
                holder.nameTextView.setText(exerciseNameStr);
                // Built-in exercises take their name from a string resource id.
                ImageLoader.fromResource(tagIconResource).clearPlaceholder()
                        .into(holder.iconImageView);
            }

            switch (displayMode) {
                case DIARY:
                    holder.exerciseOptionContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.base_text_color));
                    holder.durationTextView.setTextColor(ContextCompat.getColor(context, R.color.base_text_color));
                    // DIARY rows always show the duration, which is blank for zero minutes.
                    holder.durationTextView.setText(formatDuration(exerciseDurationMins));
                    break;
                case ALL_EXERCISE_LIST:
                    // Only rows without a thumbnail URL switch to the big icon when selected, so a
                    // custom thumbnail is never replaced.
                    if (TextUtils.isEmpty(customExerciseIconUrl)) {
                        ImageLoader.fromResource(isClicked ? bigIconResource : tagIconResource).clearPlaceholder()
                                .into(holder.iconImageView);
                    }
                    holder.exerciseOptionContainer.setBackgroundColor(ContextCompat.getColor(context, isClicked ? R.color.h2_green : R.color.white));
                    holder.nameTextView.setTextColor(ContextCompat.getColor(context, isClicked ? R.color.white : R.color.base_text_color));
                    holder.durationTextView.setTextColor(ContextCompat.getColor(context, isClicked ? R.color.white : R.color.h2_green));
                    // Unselected rows pass 0, which formatDuration turns into an empty label.
                    holder.durationTextView.setText(formatDuration(isClicked ? exerciseDurationMins : 0));
                    break;
            }
        } catch (Exception e) {
            // Any failure is printed and the row is returned partly bound.
            e.printStackTrace();
        }
        return rowView;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ExerciseStickyListHeaderAdapter$HeaderViewHolder holder;
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.row_header_with_one_text_item, viewGroup, false);
            // configure view holder
            holder = new ExerciseStickyListHeaderAdapter$HeaderViewHolder(this, rowView);
            rowView.setTag(holder);
        } else {
            holder = (ExerciseStickyListHeaderAdapter$HeaderViewHolder) rowView.getTag();
        }

        Exercise exercise = exercises.get(i);
        // Recent exercises take the recent-section title whatever their intensity.
        if (exercise.isRecent()) {
            holder.titleTextView.setText(context.getString(R.string.exercise_recent_section));
        } else {
            int intensityName = exercise.getIntensity().getDisplayNameId();
            // A display name id of 0 leaves whatever text the header view already had.
            if (intensityName != 0) {
                String intensityStr = context.getString(intensityName);
                holder.titleTextView.setText(intensityStr);
            }
        }

        return rowView;
    }

    @Override
    public long getHeaderId(int i) {
        Exercise exercise = exercises.get(i);
        Exercise.Intensity intensity = exercise.getIntensity();
        long headerValue;
        // Recent wins over intensity, so a recent moderate exercise gets id 0, not 2; any
        // intensity other than LOW or MODERATE, including null, falls to 3.
        if (exercise.isRecent()) {
            headerValue = 0;
        } else if (intensity == Exercise.Intensity.LOW) {
            headerValue = 1;
        } else if (intensity == Exercise.Intensity.MODERATE) {
            headerValue = 2;
        } else {
            headerValue = 3;
        }
        return headerValue;
    }

    /**
     * Splits minutes into hours and remainder, e.g. 90 gives "1 hrs 30 mins", 120 gives "2 hrs"
     * and 45 gives "45 mins", using the string resources for the units; 0 returns an empty string.
     */
    private String formatDuration(int totalTime) {
        String duration = "";
        if (totalTime == 0) {
            return duration;
        }
        int hours = totalTime / 60;
        int mins = totalTime % 60;

        if (hours == 0) {
            duration = mins + " " + context.getString(R.string.mins);
        } else if (mins == 0) {
            duration = hours + " " + context.getString(R.string.hrs);
        } else {
            duration = hours + " " + context.getString(R.string.hrs)
                    + " " + mins + " " + context.getString(R.string.mins);
        }

        return duration;
    }
}
