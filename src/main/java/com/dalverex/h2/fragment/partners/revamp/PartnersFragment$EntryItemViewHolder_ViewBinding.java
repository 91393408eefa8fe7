/*
 * Fills the entry-row holder's view fields from a source view when constructed, and clears them
 * again on unbind. Each id is looked up as a required view, so a missing or wrongly typed view
 * fails during the bind instead of leaving a null field for later.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PartnersFragment$EntryItemViewHolder_ViewBinding implements Unbinder {
  private PartnersFragment$EntryItemViewHolder target;

  /**
   * The target is kept so unbind can clear the same holder's fields later.
   */
  public PartnersFragment$EntryItemViewHolder_ViewBinding(PartnersFragment$EntryItemViewHolder target, View source) {
    this.target = target;

    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'mIconIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTV'", TextView.class);
    target.mSubtitleTV = Utils.findRequiredViewAsType(source, R.id.subtitle_text_view, "field 'mSubtitleTV'", TextView.class);
    target.mNotificationIV = Utils.findRequiredViewAsType(source, R.id.notification_icon_image_view, "field 'mNotificationIV'", ImageView.class);
    // The padding view is kept as a plain View, so its lookup needs no type cast.
    target.mBottomPaddingView = Utils.findRequiredView(source, R.id.bottom_padding_view, "field 'mBottomPaddingView'");
  }

  @Override
  public void unbind() {
    PartnersFragment$EntryItemViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes this binding single-use.
    this.target = null;

    target.mIconIV = null;
    target.mTitleTV = null;
    target.mSubtitleTV = null;
    target.mNotificationIV = null;
    target.mBottomPaddingView = null;
  }
}
