/*
 * Parses a message fetch response in the background and passes the result to MessageSaveTask on
 * the thread pool executor. The save uses the application context of the service that owns the
 * fetch listener. A JSONException during parsing is printed and an empty list is passed on, so the
 * save task still runs.
 */
package com.dalverex.h2.service;

import android.os.AsyncTask;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.task.MessageSaveTask;
import com.h2.model.db.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MessageParseTask extends AsyncTask<Void, Void, List<Message>> {

    final JSONObject response;

    final MessageFetchListener owner;

    MessageParseTask(MessageFetchListener fetchListener, JSONObject response) {
        this.owner = fetchListener;
        this.response = response;
    }

    @Override
    protected List<Message> doInBackground(Void... params) {
        return parseMessages(params);
    }

    @Override
    protected void onPostExecute(List<Message> messages) {
        sendMessages(messages);
    }

    protected List<Message> parseMessages(Void... params) {
        List<Message> messages = new ArrayList<>();
        try {
            messages = ApiResponseParser.parseMessages(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }

    protected void sendMessages(List<Message> messages) {
        MessageSaveTask messageSaveTask = new MessageSaveTask(owner.service.getApplicationContext(),
                true, true, false);
        // The thread pool executor lets this save run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        messageSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messages);
    }

}
