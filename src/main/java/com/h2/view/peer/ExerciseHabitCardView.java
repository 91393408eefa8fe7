/*
 * Card view that lists exercise frequencies in a vertical RecyclerView, or shows an empty-state
 * message when there are none. initView, run from every constructor, inflates the layout, binds
 * the views and builds an ExerciseHabitAdapter around this view. setData then replaces the
 * frequency list and notifies that adapter.
 */
package com.h2.view.peer;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.model.Exercise;
import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHabitCardView extends CardView {

    @BindView(R.id.tv_empty) TextView mEmptyTextView;
    @BindView(R.id.rv_exercise_list) RecyclerView mExerciseListRecyclerView;
    /**
     * Starts as an empty list; setData replaces it with the caller's list, which may be null.
     */
    List<PeerInfo.ExerciseFrequency> frequencies = new ArrayList<>();
    SparseArray<Exercise> exercises;
    private ExerciseHabitAdapter adapter;

    public ExerciseHabitCardView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseHabitCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseHabitCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The caller's list reference is stored, not copied, so the caller and this view share it.
     * Visibility depends on whether the list is null or empty, and the adapter is notified in
     * every case.
     */
    public void setData(List<PeerInfo.ExerciseFrequency> frequencyList) {
        this.frequencies = frequencyList;
        mEmptyTextView.setVisibility(CollectionUtils.isEmpty(frequencyList) ? View.VISIBLE : View.GONE);
        mExerciseListRecyclerView.setVisibility(CollectionUtils.isEmpty(frequencyList) ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_peer_exercise_habit, this);
        // Binding the returned root works because inflate, given this view as parent, attaches the
        // layout and returns this view.
        ButterKnife.bind(root);

        adapter = new ExerciseHabitAdapter(this);
        mExerciseListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mExerciseListRecyclerView.setAdapter(adapter);
    }
}
