/*
 * Forwards a click on a slider page's report control to the action listener's onReport, passing
 * the view whose tag holds the page position; a null listener ignores it.
 */
package com.h2.activity;

import android.view.View;

import com.h2.activity.ImageSliderActivity.ViewHolder;

class ReportClickListener implements View.OnClickListener {
  final ViewHolder holder;
  final ImageSliderActionListener listener;

  ReportClickListener(ViewHolder holder, ImageSliderActionListener listener) {
    this.holder = holder;
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    if (this.listener != null) {
      this.listener.onReport(view);
    }
  }
}
