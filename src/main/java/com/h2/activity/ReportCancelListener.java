/*
 * Logs a report_cancel tap under the slider's screen name when clicked and has no other effect.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;

class ReportCancelListener implements View.OnClickListener {
  final ImageSliderActivity activity;

  ReportCancelListener(ImageSliderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.sendTapEvent(this.activity.screenName, "report_cancel");
  }
}
