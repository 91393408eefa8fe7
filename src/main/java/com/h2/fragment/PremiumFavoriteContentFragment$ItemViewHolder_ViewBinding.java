/*
 * Binds and releases the title TextView of an ItemViewHolder: the constructor stores it on the
 * holder, and unbind clears that reference again.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumFavoriteContentFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private PremiumFavoriteContentFragment.ItemViewHolder target;

  public PremiumFavoriteContentFragment$ItemViewHolder_ViewBinding(PremiumFavoriteContentFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // The lookup is scoped to source, so each holder gets the tv_title inside its own item view; a
    // missing view or a view of the wrong type raises an exception that names the field.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PremiumFavoriteContentFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
  }
}
