/*
 * Card view that shows diet attachments in a three-column grid, or an empty-state message when
 * there are none. All constructors funnel into the three-argument one, which inflates the layout,
 * binds the views and sets the title and empty texts. It then builds the grid with its span lookup
 * and spacing decoration, and ends in setData(null) so the card starts empty. Callers then pass
 * attachments through setData and a click listener through setOnItemClickListener.
 */
package com.h2.view.peer;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h2.adapter.DietHabitAdapter;
import com.h2.adapter.DietHabitListener;
import com.h2.adapter.DietItemDecoration;
import com.h2.model.api.DietAttachment;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

public class DietHabitCardView extends CardView {

    @BindView(R.id.tv_title)
    TextView mTitleTextView;

    @BindView(R.id.tv_empty)
    TextView mEmptyTextView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    DietHabitAdapter adapter;

    private DietHabitListener itemClickListener;

    public DietHabitCardView(Context context) {
        // Chains with null attributes and default style 0, so initView runs once, from the
        // three-argument constructor.
        this(context, null);
    }

    public DietHabitCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietHabitCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_peer_measurement_pattern, this, true);

        ButterKnife.bind(this);
        mTitleTextView.setText(R.string.card_title_diet_habit);
        mEmptyTextView.setText(R.string.empty_diet_habit);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new DietHabitSpanSizeLookup(this));

        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.card_diet_item_spacing);
        DietItemDecoration dietItemDecoration = new DietItemDecoration(3, spacing, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(dietItemDecoration);
        // Nested scrolling is off, so the grid does not scroll on its own inside a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // itemClickListener is still null at this point, so a listener reaches the adapter only
        // through setOnItemClickListener.
        adapter = new DietHabitAdapter(null, itemClickListener);
        mRecyclerView.setAdapter(adapter);

        setData(null);
    }

    public void setData(ArrayList<DietAttachment> diets) {
        // Null and empty lists both show the empty text and hide the grid; the list is handed to
        // the adapter in either case.
        mEmptyTextView.setVisibility(CollectionUtils.isEmpty(diets) ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(CollectionUtils.isEmpty(diets) ? View.GONE : View.VISIBLE);
        adapter.setAttachments(diets);
    }

    public void setOnItemClickListener(DietHabitListener listener) {
        this.itemClickListener = listener;
        // The listener is kept in the field either way; it is forwarded only once an adapter
        // exists.
        if (adapter != null) {
            adapter.setListener(itemClickListener);
        }
    }
}
