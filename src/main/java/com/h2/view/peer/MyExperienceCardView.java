/*
 * Shows four titled text sections: experience, food, exercise and medication. Each constructor
 * inflates the layout into the card and binds the fields. Callers then set each title colour and
 * content text separately. The content setters share one helper that replaces null or empty text
 * with a placeholder string in a muted colour.
 */
package com.h2.view.peer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvezo.cn.android.h2syncapp.R;

public class MyExperienceCardView extends CardView {

    @BindView(R.id.experience_title_textview)
    TextView mExpTitleTextView;
    @BindView(R.id.experience_content_textview)
    TextView mExpContentTextView;
    @BindView(R.id.food_title_textview)
    TextView mFoodTitleTextView;
    @BindView(R.id.food_content_textview)
    TextView mFoodContentTextView;
    @BindView(R.id.exercise_title_textview)
    TextView mExerciseTitleTextView;
    @BindView(R.id.exercise_content_textview)
    TextView mExerciseContentTextView;
    @BindView(R.id.medication_title_textview)
    TextView mMedTitleTextView;
    @BindView(R.id.medication_content_textview)
    TextView mMedContentTextView;

    /**
     * The constructors call super and initView directly instead of chaining, so each one passes
     * its own arguments to CardView.
     */
    public MyExperienceCardView(Context context) {
        super(context);
        initView(context);
    }

    public MyExperienceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyExperienceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout and returns the card itself, so binding
        // that view fills this card's fields.
        View view = LayoutInflater.from(context).inflate(R.layout.view_peer_experience, this);
        ButterKnife.bind(view);
    }

    /**
     * Takes a colour value, such as one from ContextCompat.getColor, not a colour resource ID.
     */
    public void setExperienceTitleColor(int color) {
        mExpTitleTextView.setTextColor(color);
    }

    public void setExperienceText(String text) {
        setTextOrPlaceholder(mExpContentTextView, text);
    }

    public void setFoodTitleColor(int color) {
        mFoodTitleTextView.setTextColor(color);
    }

    public void setFoodText(String text) {
        setTextOrPlaceholder(mFoodContentTextView, text);
    }

    public void setExerciseTitleColor(int color) {
        mExerciseTitleTextView.setTextColor(color);
    }

    public void setExerciseText(String text) {
        setTextOrPlaceholder(mExerciseContentTextView, text);
    }

    public void setMedicationTitleColor(int color) {
        mMedTitleTextView.setTextColor(color);
    }

    public void setMedicationText(String text) {
        setTextOrPlaceholder(mMedContentTextView, text);
    }

    /**
     * The text colour is reset on both paths, so a field that once showed the placeholder goes
     * back to the normal colour when real text arrives.
     */
    private void setTextOrPlaceholder(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setText(R.string.not_fill);
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.pinkish_grey));
        } else {
            tv.setText(text);
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.greyish_brown));
        }
    }

}
