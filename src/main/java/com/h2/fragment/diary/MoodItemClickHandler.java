/*
 * Toggles a feeling's selection when its grid cell is tapped: the id is removed from
 * selectedFeelings if it reads above zero, and otherwise stored as both key and value. The tapped
 * cell is then redrawn.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.Feeling;
import com.h2.util.LogUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.NoOpItemClickListener;

import java.util.HashMap;
import java.util.Map;

class MoodItemClickHandler extends NoOpItemClickListener
{
  MoodItemClickHandler(MoodChooseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(CommonViewHolder holder, int position)
  {
    if ((this.fragment.feelings != null) && (this.fragment.feelings.size() >= position))
    {
      Feeling feeling = (Feeling)this.fragment.feelings.get(position);
      LogUtils.logVerbose("MoodFragment", "onItemClick: " + this.fragment.getContext().getString(feeling.getName())); 
      // Toggle the selection of the tapped feeling
      if (this.fragment.selectedFeelings.get(feeling.getId(), -1) > 0)
        this.fragment.selectedFeelings.delete(feeling.getId());
      else {
        // The check above treats a value above zero as selected, so storing the id as its own
        // value marks any positive id as selected.
        this.fragment.selectedFeelings.put(feeling.getId(), feeling.getId());
        // Only a new selection is logged, with the feeling's display name as parameter 1;
        // deselecting logs nothing.
        Map params = new HashMap<Integer, String>();
        params.put(Integer.valueOf(1), this.fragment.getContext().getString(feeling.getName()));
        Analytics.logEventWithParamsLegacy(
           this.fragment.getActivity(),
        Analytics.moodSymptoms,
           Analytics.userAction,
           Analytics.tap,
           "mood_type",
        null,
        params);
      }
      // Only the tapped position is rebound.
      this.fragment.adapter.notifyItemChanged(position);
    }
  }

  final MoodChooseFragment fragment;
}
