/*
 * Goes back from the mood chooser when the back control is tapped, then logs the tap under the
 * mood symptoms screen.
 */
package com.h2.fragment.diary;

import android.view.View;

import com.dalverex.h2.Analytics;

class MoodBackClickListener
  implements View.OnClickListener
{
  MoodBackClickListener(MoodChooseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    this.fragment.goBack();
    Analytics.logEventLegacy(this.fragment.getActivity(), Analytics.moodSymptoms, Analytics.userAction, Analytics.tap, "back", null);
  }


  final MoodChooseFragment fragment;
}
