/*
 * Partner-page button of the no-connection dialog. While the activity is alive, it restarts
 * MainActivity in a fresh task with a boolean extra that asks it to open the partner page, and
 * animates the switch.
 */
package com.h2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalverex.h2.MainActivity;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class OpenPartnerPageClickListener extends ThrottledClickListener {
  final SingleCommentCallback parent;

  OpenPartnerPageClickListener(SingleCommentCallback parent) {
    this.parent = parent;
  }

  @Override
  protected void onThrottledClick(View view) {
    if (parent.fragment.isActivityAlive()) {
      Activity activity = parent.fragment.getActivity();
      Intent intent = new Intent(activity, MainActivity.class);
      // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so pressing
      // back does not lead back to this screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra("bundle.key.goto.partner_page", true);
      parent.fragment.startActivity(intent);
      activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
  }
}
