/*
 * Shows peer settings rows as type 1 rows with a right arrow or type 0 rows with a switch, and
 * wires both to the shared item click listener. Binding sets each row's title from its string
 * resource. For switch rows it also sets the switch state and adds a listener that forwards
 * toggles to that same item click listener.
 */
package com.h2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h2.util.CollectionUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

class PeerSettingsAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so SwitchCheckListener can reach it when a switch changes.
     */
    OnItemClickListener listener;
    private ArrayList<PeerSettingsItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public PeerSettingsAdapter(ArrayList<PeerSettingsItem> itemList, OnItemClickListener listener) {
        items = itemList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to arrow type 1 when the list is empty.
        return CollectionUtils.isNotEmpty(items) ? items.get(position).getType() : 1;
    }

    public CommonViewHolder createItemView(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        // Types other than 0 and 1 leave the holder null.
        switch (viewType) {
            case 1: {
                holder = new CommonViewHolder(R.layout.item_form_title_with_right_arrow, parent, listener);
                break;
            }
            case 0: {
                holder = new CommonViewHolder(R.layout.item_form_title_with_switch, parent, listener);
                break;
            }
        }
        return holder;
    }

    public void bindItem(CommonViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        PeerSettingsItem item = items.get(position);
        holder.setText(R.id.text_view_title, holder.getContext().getString(item.getTitleRes()));

        switch (type) {
            case 0: {

                // Sets the switch state, then attaches a fresh listener bound to this position on
                // each bind.
                holder.setChecked(R.id.switch_left, item.isChecked());
                holder.setOnCheckedChangeListener(R.id.switch_left, new SwitchCheckListener(this, holder, position));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }
}
