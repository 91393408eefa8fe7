/*
 * Receives the partners message list, parses it, saves it with a background task, and then
 * restarts partner polling.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.android.volley.Response;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.task.MessageSaveTask;
import com.h2.model.db.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MessagesResponseListener implements Response.Listener<JSONObject> {

    final PartnersFragment fragment;

    MessagesResponseListener( PartnersFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        List<Message> messages = null;
        try {
            // parseMessages can throw JSONException. In that case the save is skipped and polling
            // is not restarted; only the stack trace is printed.
            messages = ApiResponseParser.parseMessages(response);
            MessageSaveTask messageSaveTask = new MessageSaveTask(fragment.getActivity(), false, true, true);
            messageSaveTask.execute(messages);
            // Polling restarts only when the application has a partner manager.
            if (H2Application.getInstance().getPartnerManager() != null) {
                H2Application.getInstance().getPartnerManager().startPolling();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
