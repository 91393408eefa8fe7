/*
 * On a throttled click from the saved content screen, starts MainActivity in a new task with an
 * extra asking it to open the chat page, sliding in from the left.
 */
package com.h2.activity;

import android.content.Intent;
import android.view.View;

import com.dalverex.h2.MainActivity;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class GoToChatClickListener extends ThrottledClickListener {
    final PremiumSavedContentActivity activity;

    GoToChatClickListener(PremiumSavedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        // Skipped once the activity is finishing, so a late click starts nothing.
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("bundle.key.goto.h2_chat_page", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
