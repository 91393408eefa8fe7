/*
 * Flattens diet attachments into RecyclerView rows: a header row for each day's date, one photo
 * row for each image in each period, and an empty header after the last day. Photo rows get a
 * running index across all days in rowPositions, and the click listeners report that index to
 * DietHabitListener instead of the adapter position. View type 0 inflates the header layout; type
 * 1 inflates the photo layout with its listeners and binds the label, thumbnail and blood-glucose
 * status.
 */
package com.h2.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.h2.image.ImageLoader;
import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.h2.model.api.DietAttachment;
import com.h2.model.api.DietAttachment.Image;
import com.h2.model.api.DietAttachment.Period;
import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DietHabitAdapter extends Adapter {
  /**
   * Maps each photo row item, by identity, to its index among photo rows counted from 0 across all
   * days; header rows have no entry.
   */
  HashMap<DietHabitItem, Integer> rowPositions = new HashMap();
  private ArrayList<DietHabitItem> rows;
  DietHabitListener listener;

  public DietHabitAdapter(List<DietAttachment> attachments, DietHabitListener listener) {
    // The cast requires an ArrayList at runtime, so other List implementations throw here.
    setAttachments((ArrayList) attachments);
    this.listener = listener;
  }

  public void setListener(DietHabitListener listener) {
    this.listener = listener;
  }

  public void setAttachments(ArrayList<DietAttachment> attachments) {
    ArrayList<DietHabitItem> items = new ArrayList();
    if (CollectionUtils.isNotEmpty(attachments)) {
      // It starts at -1 and is incremented before use, so the first photo gets 0; for example, two
      // images on day one and one on day two get 0, 1 and 2.
      int position = -1;
      for (DietAttachment attachment : attachments) {
        items.add(new DietHabitItem(this, attachment.getDate()));
        for (Period period : attachment.getPeriodList()) {
          for (Image image : period.getImageList()) {
            position++;
            DietHabitItem item = new DietHabitItem(
                this, ResourceUtils.getString(period.getLocalizedPeriod()),
                image.getId(), image.getSource(), image.getThumbnail(), image.getThumbnail(),
                period.getDisplayBgAmount(), period.getDisplayBgProgress(), period.getStatusColor());
            items.add(item);
            this.rowPositions.put(item, position);
          }
        }
        // An empty header row closes the list after the last day
        if (attachment.getDate().equals(attachments.get(attachments.size() - 1).getDate())) {
          items.add(new DietHabitItem(this, ""));
        }
      }
    }
    this.rows = items;
    notifyDataSetChanged();
  }

  public boolean isHeader(int position) {
    // A null or empty row list reports no header; otherwise the position must be within range.
    return CollectionUtils.isEmpty(this.rows) ? false : this.rows.get(position).isHeader();
  }

  public CommonViewHolder createItemView(ViewGroup parent, int viewType) {
    CommonViewHolder viewHolder;
    // Type 0 means a header, matching getItemViewType; only photo rows get click and long-click
    // handlers.
    if (viewType == 0) {
      viewHolder = new CommonViewHolder(R.layout.item_diet_habit_header, parent);
    } else {
      viewHolder = new CommonViewHolder(R.layout.item_diet_habit_photo, parent);
      viewHolder.setOnClickListener(R.id.iv_photo, new DietPhotoClickListener(this, viewHolder));
      viewHolder.setOnLongClickListener(R.id.iv_photo, new DietPhotoLongClickListener(this, viewHolder));
    }
    return viewHolder;
  }

  public void bindItem(CommonViewHolder holder, int position) {
    if (isHeader(position)) {
      holder.setText(R.id.tv_header, this.rows.get(position).getHeaderText());
      return;
    }
    DietHabitItem item = this.rows.get(position);
    String bgAmount = item.getBgAmount();
    String bgProgress = item.getBgProgress();
    // Hidden only when both amount and progress are empty.
    holder.setVisibility(R.id.layout_status,
        TextUtils.isEmpty(bgAmount) && TextUtils.isEmpty(bgProgress) ? View.GONE : View.VISIBLE);
    if (!TextUtils.isEmpty(bgProgress)) {
      // A flat status colour is used here, and it becomes transparent when there is no progress,
      // so a recycled row loses an earlier colour.
      holder.setBackgroundColor(R.id.layout_status,
          ContextCompat.getColor(holder.getContext(), item.getStatusColor()));
      holder.setText(R.id.tv_bg_progress, bgProgress);
    } else {
      holder.setBackgroundColor(R.id.layout_status, Color.TRANSPARENT);
      holder.setText(R.id.tv_bg_progress, "");
    }
    boolean hasAmount = !TextUtils.isEmpty(bgAmount);
    holder.setVisibility(R.id.tv_bg_amount, hasAmount ? View.VISIBLE : View.GONE);
    holder.setVisibility(R.id.iv_bg_icon, hasAmount ? View.VISIBLE : View.GONE);
    holder.setText(R.id.tv_bg_amount, hasAmount ? bgAmount : "");
    holder.setText(R.id.iv_label, item.getLabel());
    ImageLoader.fromUrl(item.getThumbnailUrl()).into(
        (ImageView) holder.getView(R.id.iv_photo));
    // The click listeners read this item back to find its photo index.
    holder.setTagWithKey(R.id.iv_photo, R.id.tag_item_object, item);
  }

  @Override
  public int getItemViewType(int position) {
    return isHeader(position) ? 0 : 1;
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(this.rows);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    bindItem((CommonViewHolder) viewHolder, position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemView(parent, viewType);
  }
}
