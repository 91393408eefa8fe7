/*
 * Binds the fifteen views of a coaching program row to a CoachingListAdapter.ViewHolder: the
 * image, price, duration, title, detail and status, the five rating stars, and the rating and
 * comment labels with their counts. The constructor looks up each view by id in the source view
 * and casts it, failing with the quoted field name if a view is missing or has another type.
 * unbind clears every field and the target reference so the row's views can be released.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.evvezo.cn.android.h2syncapp.R;

public class CoachingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private CoachingListAdapter.ViewHolder target;

  public CoachingListAdapter$ViewHolder_ViewBinding(CoachingListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // It must be a NetworkImageView because ViewHolder.loadImage calls setImageUrl on this field.
    target.coachingImageView = Utils.findRequiredViewAsType(source, R.id.coaching_program_imageview, "field 'coachingImageView'", NetworkImageView.class);
    target.coachingPriceTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_price_textview, "field 'coachingPriceTextView'", TextView.class);
    target.coachingDurationTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_duration_textview, "field 'coachingDurationTextView'", TextView.class);
    target.coachingTitleTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_title_textview, "field 'coachingTitleTextView'", TextView.class);
    target.coachingDetailTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_detail_textview, "field 'coachingDetailTextView'", TextView.class);
    // Stars one to five go into separate fields, and populateRow hides all of them on every bind.
    target.coachingRatingStar1 = Utils.findRequiredViewAsType(source, R.id.coaching_rating_star_1, "field 'coachingRatingStar1'", ImageView.class);
    target.coachingRatingStar2 = Utils.findRequiredViewAsType(source, R.id.coaching_rating_star_2, "field 'coachingRatingStar2'", ImageView.class);
    target.coachingRatingStar3 = Utils.findRequiredViewAsType(source, R.id.coaching_rating_star_3, "field 'coachingRatingStar3'", ImageView.class);
    target.coachingRatingStar4 = Utils.findRequiredViewAsType(source, R.id.coaching_rating_star_4, "field 'coachingRatingStar4'", ImageView.class);
    target.coachingRatingStar5 = Utils.findRequiredViewAsType(source, R.id.coaching_rating_star_5, "field 'coachingRatingStar5'", ImageView.class);
    target.coachingRatingTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_rates_textview, "field 'coachingRatingTextView'", TextView.class);
    target.coachingRatingCountTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_rates_count_textview, "field 'coachingRatingCountTextView'", TextView.class);
    target.coachingCommentTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_comments_textview, "field 'coachingCommentTextView'", TextView.class);
    target.coachingCommentCountTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_comments_count_textview, "field 'coachingCommentCountTextView'", TextView.class);
    // populateRow fills the status label from the subscription's status and gives each state its
    // own color.
    target.coachingStatusTextView = Utils.findRequiredViewAsType(source, R.id.coaching_program_status, "field 'coachingStatusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CoachingListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views.
    target.coachingImageView = null;
    target.coachingPriceTextView = null;
    target.coachingDurationTextView = null;
    target.coachingTitleTextView = null;
    target.coachingDetailTextView = null;
    target.coachingRatingStar1 = null;
    target.coachingRatingStar2 = null;
    target.coachingRatingStar3 = null;
    target.coachingRatingStar4 = null;
    target.coachingRatingStar5 = null;
    target.coachingRatingTextView = null;
    target.coachingRatingCountTextView = null;
    target.coachingCommentTextView = null;
    target.coachingCommentCountTextView = null;
    target.coachingStatusTextView = null;
  }
}
