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

/**
 * Shows feelings as headers (type 0) and selectable mood items (type 1). A feeling is selected
 * when selectedCounts holds a value above zero for its id.
 */
class MoodAdapter extends RecyclerView.Adapter<CommonViewHolder>
{
  private ArrayList<Feeling> feelings;
  private OnItemClickListener itemListener;
  private SparseIntArray selectedCounts;

  public MoodAdapter(ArrayList<Feeling> feelings, SparseIntArray selectedCounts, OnItemClickListener itemListener)
  {
    this.feelings = feelings;
    this.selectedCounts = selectedCounts;
    this.itemListener = itemListener;
  }

  /**
   * Type 0 gets a header holder with no click listener. Type 1 gets a mood item holder wired to
   * itemListener.
   */
  public CommonViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    CommonViewHolder localCommonViewHolder = null;
    if (paramInt == 0)
      localCommonViewHolder = new CommonViewHolder( R.layout.item_mood_header, paramViewGroup, null);
    while (paramInt != 1)
      return localCommonViewHolder;
    return new CommonViewHolder( R.layout.item_mood_icon_1text, paramViewGroup, this.itemListener);
  }

  /**
   * A null list counts as empty.
   */
  public int getItemCount() { return (this.feelings != null) && (this.feelings.size() > 0) ? this.feelings.size() : 0; }

  // 0 for headers and for an empty list, 1 for mood items
  public int getItemViewType(int paramInt)
  {
    int i = 0;
    if ((this.feelings != null) && (this.feelings.size() > 0) && (!this.feelings.get(paramInt).isHeader()))
      i = 1;
    return i;
  }

  public void bindHolder(CommonViewHolder paramCommonViewHolder, int paramInt)
  {
    boolean bool = true;
    int i = paramCommonViewHolder.getItemViewType();
    Feeling localFeeling = (Feeling)this.feelings.get(paramInt);
    if (i == 0)
      paramCommonViewHolder.setFormattedText( R.id.tv_text, localFeeling.getName(), new Object[0]);
    else if (i == 1)
    {
        paramCommonViewHolder.setFormattedText( R.id.tv_text, localFeeling.getName(), new Object[0]);
        // Missing ids read as -1. Unselected items get a white background, greyish-brown text and
        // the tag icon; selected ones get green, white text and the big icon.
        if (this.selectedCounts.get(localFeeling.getId(), -1) <= 0)
          bool = false;
        paramCommonViewHolder.setBackgroundColor( R.id.layout_mood_item,
                ResourcesCompat.getColor( paramCommonViewHolder.getResources(), bool ? R.color.h2_green : android.R.color.white, null));
        int j = android.R.color.white;
        if (!bool)
          j =  R.color.greyish_brown;
        paramCommonViewHolder.setTextColor( R.id.tv_text,
                ResourcesCompat.getColor( paramCommonViewHolder.getResources(), j, null));
        if (!bool)
          paramCommonViewHolder.setImageResource( R.id.iv_icon, localFeeling.getTagIcon());
        else
          paramCommonViewHolder.setImageResource( R.id.iv_icon, localFeeling.getBigIcon());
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
