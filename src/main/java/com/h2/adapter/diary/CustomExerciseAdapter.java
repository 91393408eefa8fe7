/*
 * Lists custom exercises through an ArrayAdapter, one row per item, reusing row views together
 * with their cached holders. Each row shows the custom name and either a thumbnail loaded from a
 * resolved URL or the exercise's tag icon, while the duration label is hidden.
 */
package com.h2.adapter.diary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.h2.image.ImageLoader;
import com.h2.model.exercise.CustomExercise;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class CustomExerciseAdapter extends ArrayAdapter<CustomExercise> {
    private Context context;
    /**
     * getView indexes this reference directly rather than going through getItem.
     */
    private List<CustomExercise> exercises;

    public CustomExerciseAdapter(Context context, List<CustomExercise> exercises) {
        super(context, R.layout.row_exercise_option_item, exercises);
        this.context = context;
        this.exercises = exercises;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomExerciseAdapter$ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.row_exercise_option_item, parent, false);
            // configure view holder
            holder = new CustomExerciseAdapter$ViewHolder(this, rowView);
            // The holder rides on the row's tag so a recycled convertView skips the view lookups.
            rowView.setTag(holder);
        } else {
            holder = (CustomExerciseAdapter$ViewHolder) rowView.getTag();
        }
        // Hidden on every bind, since this list never shows durations.
        holder.durationTextView.setVisibility(View.GONE);
        CustomExercise myExercise = exercises.get(position);

        try {
            int res = myExercise.getTagIcon();
            holder.nameTextView.setText(myExercise.getCustomName());
            String path = UrlUtils.resolveUrl(myExercise.getThumbnailUrl());
            if (!TextUtils.isEmpty(path)) {
                // Thumbnails are centre-cropped and show default_exercise while loading.
                holder.iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.fromUrl(path).placeholder(R.drawable.default_exercise).into(holder.iconImageView);
            } else {
                holder.iconImageView.setImageResource(res);
            }

        } catch (Exception e) {
            // Any failure while binding is printed and the row is still returned, partly filled.
            e.printStackTrace();
        }
        return rowView;
    }
}
