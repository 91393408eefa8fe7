/*
 * Adapter for the mood grid, built from a flat list of feelings in which header entries mark
 * sections. Header rows get a text-only layout with no click listener. Mood rows get an
 * icon-and-text layout wired to the item listener, and they are drawn as selected when
 * selectedCounts holds a positive value for the feeling's id.
 */
package com.h2.fragment.diary;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.dalverex.h2.model.Feeling;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

class MoodAdapter extends RecyclerView.Adapter<CommonViewHolder>
{
  private ArrayList<Feeling> feelings;
  private OnItemClickListener itemListener;
  /**
   * Keyed by feeling id; a value above zero marks a feeling as selected.
   */
  private SparseIntArray selectedCounts;

  public MoodAdapter(ArrayList<Feeling> feelings, SparseIntArray selectedCounts, OnItemClickListener itemListener)
  {
    this.feelings = feelings;
    this.selectedCounts = selectedCounts;
    this.itemListener = itemListener;
  }

  public CommonViewHolder createHolder(ViewGroup parent, int viewType)
  {
    CommonViewHolder viewHolder = null;
    if (viewType == 0)
      viewHolder = new CommonViewHolder( R.layout.item_mood_header, parent, null);
    // The while acts as an if: any type other than 1 returns the holder built above, which is null
    // unless the type was 0.
    while (viewType != 1)
      return viewHolder;
    return new CommonViewHolder( R.layout.item_mood_icon_1text, parent, this.itemListener);
  }

  public int getItemCount() { return (this.feelings != null) && (this.feelings.size() > 0) ? this.feelings.size() : 0; }

  // 0 for headers and for an empty list, 1 for mood items
  public int getItemViewType(int position)
  {
    int i = 0;
    if ((this.feelings != null) && (this.feelings.size() > 0) && (!this.feelings.get(position).isHeader()))
      i = 1;
    return i;
  }

  public void bindHolder(CommonViewHolder holder, int position)
  {
    boolean bool = true;
    int i = holder.getItemViewType();
    Feeling feeling = this.feelings.get(position);
    if (i == 0)
      holder.setFormattedText( R.id.tv_text, feeling.getName(), new Object[0]);
    else if (i == 1)
    {
        holder.setFormattedText( R.id.tv_text, feeling.getName(), new Object[0]);
        // A feeling missing from the map reads as -1, so it shows as unselected.
        if (this.selectedCounts.get(feeling.getId(), -1) <= 0)
          bool = false;
        // Selected rows get a green background, white text and the big icon; unselected rows get
        // white, greyish brown text and the tag icon.
        holder.setBackgroundColor( R.id.layout_mood_item,
                ResourcesCompat.getColor( holder.getResources(), bool ? R.color.h2_green : android.R.color.white, null));
        int j = android.R.color.white;
        if (!bool)
          j =  R.color.greyish_brown;
        holder.setTextColor( R.id.tv_text,
                ResourcesCompat.getColor( holder.getResources(), j, null));
        if (!bool)
          holder.setImageResource( R.id.iv_icon, feeling.getTagIcon());
        else
          holder.setImageResource( R.id.iv_icon, feeling.getBigIcon());
    }
  }

  public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }

  public void onBindViewHolder(CommonViewHolder holder, int position)
  {
    bindHolder(holder, position);
  }
}
