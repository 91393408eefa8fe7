/*
 * Feeds a RecyclerView from a list of SavedContentRow entries that mixes category headers with
 * saved items. getItemViewType picks type 0 for a header, 1 for an item with no creation date and
 * 2 for a dated item; createItemViewHolder inflates the matching layout and bindItem fills it.
 * Bound item rows carry their row and position as tags, which the click and long-click listeners
 * read back. removeAt only edits the list, so callers must notify the adapter afterwards.
 */
package com.h2.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h2.model.api.ContentItem;
import com.h2.util.CollectionUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.util.ArrayList;

class PremiumSavedContentAdapter extends
        RecyclerView.Adapter {
    /**
     * When true, header rows show an empty category instead of the row's category.
     */
    private boolean hideCategory = true;
    /**
     * The caller's list itself is kept, so removeAt changes that same list.
     */
    private ArrayList<SavedContentRow> rows;
    /**
     * Built in bindItem from the first bound item holder's context and reused after that.
     */
    private DateFormat dateFormat;
    /**
     * Attached only to one-line rows in createItemViewHolder, so it must be set before those
     * holders are created.
     */
    private View.OnLongClickListener longClickListener;
    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast holds.
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public PremiumSavedContentAdapter(boolean hideCategory,
                                      ArrayList<SavedContentRow> rows,
                                      OnItemClickListener itemClickListener) {
        this.hideCategory = hideCategory;
        this.rows = rows;
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Positions at or past the end of the list count as not a header.
     */
    public boolean isHeaderAt(int position) {
        return CollectionUtils.size(rows) > position ? rows.get(position)
                .isHeader() : false;
    }

    /**
     * Returns null at or past the end of the list, and for header rows, whose content item is
     * never set.
     */
    public ContentItem getContentItem(int position) {
        return CollectionUtils.size(rows) > position ? rows.get(position)
                .getContentItem() : null;
    }

    /**
     * Only edits the list; the caller must then call notifyItemRemoved, as
     * PremiumSavedContentRemoveCallback does.
     */
    public void removeAt(int position) {
        if (CollectionUtils.size(rows) > position) {
            rows.remove(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a header row gives 0, an item whose getCreatedAt() is null gives 1, a dated
        // item gives 2; an empty list gives 0.
        return !CollectionUtils.isEmpty(rows) ? (rows.get(position)
                .isHeader() ? 0 : rows.get(position).getContentItem()
                .getCreatedAt() == null ? 1 : 2) : 0;
    }
    
    public CommonViewHolder createItemViewHolder(
            ViewGroup parent, int viewType) {
        // Stays null for any type other than 0, 1 or 2, none of which getItemViewType returns.
        CommonViewHolder viewHolder = null;
        if (viewType == 0) {
            // Header rows get no item click listener.
            viewHolder = new CommonViewHolder(
                    R.layout.item_premium_saved_content_header, parent, null);
        } else if (viewType == 1) {
            viewHolder = new CommonViewHolder(
                    R.layout.item_premium_saved_content_1line, parent,
                    itemClickListener);
            // Only one-line rows are given the long-click handler here.
            viewHolder.setOnLongClickListener(R.id.item_row_layout,
                    longClickListener);
        } else if (viewType == 2) {
            viewHolder = new CommonViewHolder(
                    R.layout.item_premium_saved_content_2lines, parent,
                    itemClickListener);
        }
        return viewHolder;
    }

    public void bindItem(final CommonViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        SavedContentRow row = rows.get(position);
        if (viewType == 0) {
            // Header rows show only their category text.
            holder.setText(R.id.tv_category, hideCategory ? "" : row
                    .getCategory());
        } else {
            ContentItem contentItem = row.getContentItem();
            holder.setText(R.id.tv_text1, contentItem.getName());
            // Caches the device's date format on first use.
            if (dateFormat == null) {
                Context context = holder.getContext();
                dateFormat = android.text.format.DateFormat
                        .getDateFormat(context);
            }
            // Undated rows use the one-line layout, so the second text is only set when a date
            // exists.
            if (contentItem.getCreatedAt() != null) {
                holder.setText(R.id.tv_text2,
                        dateFormat.format(contentItem.getCreatedAt()));
            }
            // Tags the row layout with the row and its bind-time position;
            // SavedContentItemClickListener reads the row and PremiumSavedContentLongClickListener
            // reads the position.
            holder.setTagWithKey(R.id.item_row_layout, R.id.tag_bundle_data,
                    row);
            holder.setTagWithKey(R.id.item_row_layout,
                    R.id.tag_bundle_position, Integer.valueOf(position));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(rows);
    }
}
