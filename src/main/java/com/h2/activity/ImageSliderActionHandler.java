/*
 * Carries out the slider's close, delete and report actions against the activity, logging an
 * analytics tap for each before acting. Close, and a delete that empties the list, set result -1
 * (Activity.RESULT_OK) with the activity's result intent and finish. Report opens the report
 * dialog for the tapped photo.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;

class ImageSliderActionHandler implements ImageSliderActionListener {
  final ImageSliderActivity activity;

  ImageSliderActionHandler(ImageSliderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClose(View view) {
    Analytics.logEventLegacy(this.activity, this.activity.screenName, Analytics.userAction, Analytics.tap, "close", null);
    this.activity.setResult(-1, this.activity.buildResultIntent());
    this.activity.finish();
  }

  @Override
  public void onDelete(View view) {
    Analytics.logEventLegacy(this.activity, this.activity.screenName, Analytics.userAction, Analytics.tap, "delete", null);
    // The tag is the page position written by the pager adapter; once the item is removed the
    // pager rebuilds its pages, and an empty list closes the slider.
    this.activity.adapter.removeItem(((Integer) view.getTag()).intValue());
    if (this.activity.adapter.getCount() == 0) {
      this.activity.setResult(-1, this.activity.buildResultIntent());
      this.activity.finish();
    }
  }

  @Override
  public void onReport(View view) {
    Analytics.sendTapEvent(this.activity.screenName, "report_photo");
    this.activity.showReportDialog((FoodPhotoItem) this.activity.adapter.items.get(((Integer) view.getTag()).intValue()));
  }
}
