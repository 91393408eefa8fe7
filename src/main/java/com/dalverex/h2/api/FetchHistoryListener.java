/*
 * Handles the reply to a history message fetch for one partner. On status 0 it parses the messages
 * and either records the partner's id as having no history or saves the list on a background task;
 * any other status is ignored.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.dalverex.h2.task.MessageSaveTask;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

final class FetchHistoryListener implements Response.Listener<JSONObject> {

    final Partner partner;

    final Context context;

    final int limit;

    FetchHistoryListener(Partner partner, Context context, int limit) {
        this.partner = partner;
        this.context = context;
        this.limit = limit;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // optInt gives 0 when status is missing, so a reply without a status takes the success
            // path.
            int status = response.optInt("status");
            if (status == 0) {
                final List moshiList = ApiResponseParser.parseMessages(response);
                if (CollectionUtils.isEmpty(moshiList)) {
                    AppPreferences.addNoHistoryMessagePartnerId(partner.getId().intValue());
                } else {
                    // THREAD_POOL_EXECUTOR lets this save run alongside other AsyncTasks instead
                    // of queuing on the serial default executor; limit is passed through to the
                    // task.
                    new MessageSaveTask(context, false, true, -1, false, limit)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, moshiList);
                }
                Log.i("H2Api", "fetchHistoryMessages) moshiList size = " + CollectionUtils.size(moshiList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
