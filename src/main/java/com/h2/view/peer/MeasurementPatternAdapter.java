/*
 * Binds one text row per measurement frequency, using the item_measurement_pattern_textview
 * layout.
 */
package com.h2.view.peer;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

class MeasurementPatternAdapter extends RecyclerView.Adapter {

    final MeasurementPatternCardView cardView;
    private ArrayList<PeerInfo.MeasurementFrequency> frequencies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((CommonViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Builds the rows of a peer's measurement-pattern list from its own frequency list. Each row
     * shows the period's formatted title and a times count.
     */
    public MeasurementPatternAdapter(MeasurementPatternCardView cardView,
                                     ArrayList<PeerInfo.MeasurementFrequency> frequencies) {
        this.cardView = cardView;
        this.frequencies = frequencies;
    }

    /**
     * Only swaps the list reference. RecyclerView shows the new rows only after the caller
     * notifies the adapter.
     */
    public void setFrequencies(ArrayList<PeerInfo.MeasurementFrequency> frequencies) {
        this.frequencies = frequencies;
    }

    /**
     * Create the ViewHolder.
     *
     * @return the created ViewHolder.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(R.layout.item_measurement_pattern_textview, parent);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // The title comes from the period's string resource, passed through the holder's
        // formatted-text setter.
        holder.setFormattedText(R.id.tv_title,
                frequencies.get(position).getPeriod().getStringResource());
        // The count is prefixed with "x ", so 3 is shown as "x 3".
        holder.setText(R.id.tv_times,
                "x " + frequencies.get(position).getTimes());
    }

    /**
     * @return the number of items based on the data list.
     */
    @Override
    public int getItemCount() {
        return CollectionUtils.size(frequencies);
    }
}
