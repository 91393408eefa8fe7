/*
 * Gives each header feeling a span of 2 and each mood item a span of 1, so in a two-span grid a
 * header fills a whole row.
 */
package com.h2.fragment.diary;

import android.support.v7.widget.GridLayoutManager;

class MoodSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
  MoodSpanSizeLookup(MoodChooseFragment fragment)
  {
    this.fragment = fragment;
  }

  public int getSpanSize(int position)
  {
    return this.fragment.feelings.get(position).isHeader() ? 2 : 1;
  }


  final MoodChooseFragment fragment;
}
