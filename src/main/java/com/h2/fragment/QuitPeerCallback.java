/*
 * After a successful quit of the peer service, restarts the app at its main screen in a fresh
 * task. The intent carries flags asking it to open the partner page and show the quit reason
 * dialog. A failed quit is ignored.
 */
package com.h2.fragment;

import android.content.Intent;

import com.dalverex.h2.MainActivity;
import com.h2.model.api.H2Response;
import com.h2.network.error.ResponseError;
import com.h2.network.callback.ApiCallback;
import com.evvezo.cn.android.h2syncapp.R;

class QuitPeerCallback implements ApiCallback<H2Response> {
    final ConfirmQuitClickListener listener;

    QuitPeerCallback(ConfirmQuitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(H2Response response) {
        Intent intent = new Intent(listener.activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the current activities, so back cannot return to these
        // settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("bundle.key.goto.partner_page", true);
        intent.putExtra("bundle.key.show.peer.quit.reason", true);//set flag in order to show reason dialog
        listener.parent.fragment.startActivity(intent);
        listener.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onFailure(ResponseError responseError) {
    }
}
