/*
 * A click handler that passes the holder's subscription to its adapter's listener and does nothing
 * when no listener is set.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.view.View;

class TitleExpandClickListener implements View.OnClickListener {

    final CoachingListAdapter.ViewHolder holder;

    TitleExpandClickListener(CoachingListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null)
            holder.adapter.listener.onSubscriptionSelected(holder.subscription);
    }
}
