/*
 * Shows recommendation preference rows in two view types: type 0 headers and type 1 checkable
 * rows, where only checkable rows get the click listener. RecyclerView calls route to
 * createItemView and bindItem. The item list is the caller's own reference, so edits to it show
 * after a notify call.
 */
package com.h2.fragment;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

class PeerRecommendationPrefAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private ArrayList<PrefItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    PeerRecommendationPrefAdapter(ArrayList<PrefItem> itemList, OnItemClickListener listener) {
        items = itemList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to header type 0 when the list is empty.
        return CollectionUtils.isNotEmpty(items) ? items.get(position).getType() : 0;
    }

    public CommonViewHolder createItemView(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        // Any type other than 0 or 1 leaves the holder null.
        switch (viewType) {
            case 1: {
                holder = new CommonViewHolder(R.layout.item_form_title_with_check, parent, listener);
                break;
            }
            case 0: {
                holder = new CommonViewHolder(R.layout.item_form_header, parent, null);
                break;
            }
        }
        return holder;
    }

    public void bindItem(CommonViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        PrefItem item = items.get(position);
        // Every row sets its title; only checkable rows get the styling below.
        holder.setText(R.id.text_view_title, item.getTitle());

        switch (type) {
            case 1: {

                // Checked rows are green in regular weight with the check icon shown. Unchecked
                // rows are bold, use the other colour and hide the icon.
                holder.setTextColorRes(R.id.text_view_title, item.checked ?
                        R.color.h2_green : R.color.greyish_brown_two);

                holder.setTypeface(item.checked ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

                holder.setVisibility(R.id.img_check, item.checked ? View.VISIBLE : View.GONE);

                // Sets the divider's left margin from the next row: 0 before a header, 15 dp
                // before another checkable row. The last row skips this step.
                int next = position + 1;
                if (next < items.size()) {
                    // no indent before a header row
                    int padding = items.get(next).getType() == 0 ?
                            0 : ResourceUtils.dpToPx(15f);

                    holder.setMargins(R.id.divider_item_form_title_with_check, padding, 0, 0, 0);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }
}
