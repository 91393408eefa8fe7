/*
 * Confirms a not-food report for one photo by logging the tap, marking the item reported and
 * refreshing the pager, so the page shows the reported label, then posts peer_food_photo feedback
 * built from the item's id and source.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Feedback;
import com.h2.model.api.Feedback.Values;

class ReportConfirmListener implements View.OnClickListener {
  final ImageSliderActivity activity;
  final FoodPhotoItem item;

  ReportConfirmListener(ImageSliderActivity activity, FoodPhotoItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    Analytics.sendTapEvent(this.activity.screenName, "report_confirm");
    this.item.setReported(true);
    this.activity.adapter.notifyDataSetChanged();
    Values values = new Values(this.item.getId(), this.item.getSource());
    // With a null callback the outcome of the post is not observed; the item is already marked
    // reported either way.
    PeerApiClient.getInstance().postFeedback(new Feedback("peer_food_photo", values), null);
  }
}
