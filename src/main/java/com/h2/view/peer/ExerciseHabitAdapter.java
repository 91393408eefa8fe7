/*
 * Fills the rows of a peer's exercise-habit list from the frequencies held by its
 * ExerciseHabitCardView. Each row shows an exercise name, a frequency text with the average and
 * times values set bold and larger, and a thumbnail. A non-zero icon id selects a name from
 * ExerciseCatalog and an icon from the card view's exercise map, which is built on first use and
 * shared with later binds. The divider is hidden on the last row.
 */
package com.h2.view.peer;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.model.Exercise;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

import javax.annotation.Nonnull;

class ExerciseHabitAdapter extends RecyclerView.Adapter {

    /**
     * Supplies both the frequencies list and the cached exercise map, so this adapter reads and
     * writes the card view's fields.
     */
    final ExerciseHabitCardView cardView;

    ExerciseHabitAdapter(ExerciseHabitCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder is always a CommonViewHolder, because createHolder is the only thing that
        // creates holders here.
        bindHolder((CommonViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Create the ViewHolder.
     *
     * @return the created ViewHolder.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(R.layout.row_peer_exercise_habit, parent);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // A null entry leaves the recycled row exactly as it was.
        PeerInfo.ExerciseFrequency frequency = cardView.frequencies.get(position);

        if (frequency != null) {
            // An icon id of 0 marks an exercise that has no catalog entry, so its own name is
            // shown. Any other id is turned into a string resource through the catalog.
            String name =
                    frequency.getIconId() == 0 ? frequency.getName() :
                            holder.getResources().getString(ExerciseCatalog.getExerciseName(frequency.getIconId()));
            holder.setText(R.id.tv_exercise_name, name);

            holder.setText(R.id.tv_exercise_frequency,
                    buildFrequencyText(holder.getView(R.id.tv_exercise_name).getResources(), frequency));

            if (frequency.getIconId() != 0) {
                // Look up the thumbnail icon of the matching exercise
                int imageResId = R.drawable.default_exercise;
                // The exercise map is filled only when it is empty, so the catalog lookup runs
                // once and later binds reuse it.
                if (CollectionUtils.isEmpty(cardView.exercises)) {
                    cardView.exercises = new ExerciseCatalog().getIntensityExercises();
                }

                // Scans the map by position and takes the icon of the first exercise whose id
                // equals the icon id. If none matches, the default image stays.
                for (int keyPos = 0; keyPos < cardView.exercises.size(); keyPos++) {
                    int key = cardView.exercises.keyAt(keyPos);
                    Exercise exercise = cardView.exercises.get(key);
                    if (exercise.getId() == frequency.getIconId()) {
                        imageResId = exercise.getTagIcon();
                        break;
                    }
                }

                holder.setImageResource(R.id.iv_exercise_thumbnail, imageResId);
            } else {
                holder.setImageResource(R.id.iv_exercise_thumbnail, R.drawable.default_exercise);
            }
            // Every thumbnail is drawn at 60% opacity, whether it is a matched icon or the
            // default.
            holder.setAlpha(R.id.iv_exercise_thumbnail, 0.6f);

            // Only the row at the final index hides its divider.
            if (position == cardView.frequencies.size() - 1) {
                holder.setVisibility(R.id.divider, View.GONE);
            }
        }

    }

    /**
     * @return the number of items based on the data list.
     */
    @Override
    public int getItemCount() {
        return CollectionUtils.size(cardView.frequencies);
    }

    /**
     * The span offsets assume the localized format string puts the average at index 3 and the
     * times value six characters after the average ends.
     */
    private Spannable buildFrequencyText(@Nonnull Resources resources,
                                         @Nonnull PeerInfo.ExerciseFrequency frequency) {
        String info = String.format(resources.getString(R.string.peer_profile_exercise_frequency),
                frequency.getAverage(), frequency.getTimes());
        float middleSizePx = resources.getDimension(R.dimen.card_exercise_frequency_value_text_size);

        Spannable spannable = new SpannableString(info);

        // Each range gets its own span objects, because a span instance is attached to only one
        // range. The flag true means the size is in dip.
        AbsoluteSizeSpan middleSizeSpan = new AbsoluteSizeSpan((int) middleSizePx, true);
        AbsoluteSizeSpan middleSizeSpan2 = new AbsoluteSizeSpan((int) middleSizePx, true);

        StyleSpan boldStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        StyleSpan boldStyleSpan2 = new StyleSpan(android.graphics.Typeface.BOLD);

        // Example: average 3 and times 12 give average span [3,4) and times span [10,12).
        int iMStart = 3;
        int iMEnd = iMStart + String.valueOf(frequency.getAverage()).length();
        int iTStart = iMEnd + 6;
        int iTEnd = iTStart + String.valueOf(frequency.getTimes()).length();

        spannable.setSpan(middleSizeSpan, iMStart, iMEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(middleSizeSpan2, iTStart, iTEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(boldStyleSpan, iMStart, iMEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(boldStyleSpan2, iTStart, iTEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
