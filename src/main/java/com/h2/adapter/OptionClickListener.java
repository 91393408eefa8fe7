/*
 * When the throttled click fires, passes the postback option at the position captured at bind time
 * to the adapter's listener; with no listener the click is dropped.
 */
package com.h2.adapter;

import android.view.View;

import com.h2.model.db.Message.Postback;
import com.h2.view.listener.ThrottledClickListener;

class OptionClickListener extends ThrottledClickListener {
  final PostbackOptionAdapter owner;
  final int position;

  OptionClickListener(PostbackOptionAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  protected void onThrottledClick(View view) {
    if (this.owner.listener != null) {
      this.owner.listener.onPostbackSelected((Postback) this.owner.options.get(this.position));
    }
  }
}
