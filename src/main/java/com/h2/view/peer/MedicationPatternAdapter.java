/*
 * Shows one text row per medicine string in the list given to the constructor, using the
 * row_peer_medicine_pattern_list_item layout.
 */
package com.h2.view.peer;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h2.util.CollectionUtils;
import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class MedicationPatternAdapter extends RecyclerView.Adapter {

    final MedicationPatternCardView cardView;
    private List<String> medicines;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((CommonViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * The raw List is stored as a List<String>, so every element must be a String or binding fails
     * when it reads that element.
     */
    MedicationPatternAdapter(MedicationPatternCardView view, List medicines) {
        this.cardView = view;
        this.medicines = medicines;
    }

    /**
     * Create the ViewHolder.
     *
     * @return the created ViewHolder.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(R.layout.row_peer_medicine_pattern_list_item, parent);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // Each row shows the string at its position without changing it.
        holder.setText(R.id.medicine_content_text_view, medicines.get(position));
    }

    /**
     * @return the number of items based on the data list.
     */
    @Override
    public int getItemCount() {
        // The row count follows the stored list, which this adapter never replaces after
        // construction.
        return CollectionUtils.size(medicines);
    }
}
