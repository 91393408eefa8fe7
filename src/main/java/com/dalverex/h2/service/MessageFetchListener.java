/*
 * Success listener for the message refetch. Each JSON response is handed to a new
 * MessageParseTask, which parses it off the main thread and saves the messages using the owning
 * service's context.
 */
package com.dalverex.h2.service;

import com.android.volley.Response;

import org.json.JSONObject;

class MessageFetchListener implements Response.Listener<JSONObject> {

    final RefetchMoshiIntentService service;

    MessageFetchListener(RefetchMoshiIntentService service) {
        this.service = service;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            MessageParseTask task = new MessageParseTask(this, jsonObject);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
