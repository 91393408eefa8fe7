/*
 * Shows a card listing how often measurements were taken, with a title that adds up the counts.
 * initView inflates the layout, binds the views, and sets up a two-column grid with dividers and
 * an adapter. It then calls setData(null) so the card starts in its empty state. setData switches
 * between the empty text and the list, sorts the entries, and hands them to the adapter.
 */
package com.h2.view.peer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;

public class MeasurementPatternCardView extends CardView {

    private MeasurementPatternAdapter adapter;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_empty)
    TextView mEmptyTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public MeasurementPatternCardView(Context context) {
        this(context, null);
    }

    public MeasurementPatternCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /*defStyleAttr*/);
    }

    public MeasurementPatternCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding has to come after inflation, and the adapter has to exist before the final setData
     * call, because setData uses both the bound views and the adapter directly.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_peer_measurement_pattern, this, true);
        ButterKnife.bind(this);
        Drawable dividerDrawable = ResourcesCompat.getDrawable(
                context.getResources(), android.R.drawable.divider_horizontal_bright, null);

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Both decorators draw the same system divider drawable, which gives divider lines in both
        // directions across the grid.
        DividerItemDecoration horizontalDecorator =
                new DividerItemDecoration(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration verticalDecorator =
                new DividerItemDecoration(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL);

        horizontalDecorator.setDrawable(dividerDrawable);
        verticalDecorator.setDrawable(dividerDrawable);

        mRecyclerView.addItemDecoration(horizontalDecorator);
        mRecyclerView.addItemDecoration(verticalDecorator);

        adapter = new MeasurementPatternAdapter(this, null);
        mRecyclerView.setAdapter(adapter);

        // Scrollable in the parent
        mRecyclerView.setNestedScrollingEnabled(false);

        setData(null);
    }

    public void setData(ArrayList<PeerInfo.MeasurementFrequency> frequencies) {
        mEmptyTextView.setVisibility((CollectionUtils.isEmpty(frequencies)) ? View.VISIBLE : View.GONE);
        String baseTitle = getContext().getString(R.string.last_7_days_measurement_pattern);
        // The title only changes when there is data. For example, counts of 3 and 4 append the
        // number_of_times string formatted with 7. An empty call leaves the previous title text in
        // place.
        if (CollectionUtils.isNotEmpty(frequencies)) {
            int total = 0;
            for (PeerInfo.MeasurementFrequency frequency : frequencies) {
                total += frequency.getTimes();
            }
            mTitleView.setText(baseTitle + String.format(
                    getContext().getString(R.string.number_of_times),
                    total));
        }

        mRecyclerView.setVisibility((CollectionUtils.isEmpty(frequencies)) ? View.GONE : View.VISIBLE);
        if (CollectionUtils.isNotEmpty(frequencies)) {
            // Collections.sort reorders the caller's list in place, using the natural ordering of
            // the frequencies.
            Collections.sort(frequencies);
        }
        // Null or empty input is still passed to the adapter as given, followed by a full refresh.
        adapter.setFrequencies(frequencies);
        adapter.notifyDataSetChanged();
    }

}
