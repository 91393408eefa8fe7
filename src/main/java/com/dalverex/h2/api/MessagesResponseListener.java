/*
 * Parses messages from a JSON response and stores them through a MessageSaveTask run in the
 * background. Nothing is returned to any caller.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response.Listener;
import com.dalverex.h2.task.MessageSaveTask;
import com.h2.model.db.Message;

import java.util.List;

import org.json.JSONObject;

final class MessagesResponseListener implements Listener<JSONObject> {

	final Context context;

	MessagesResponseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			List<Message> messages = ApiResponseParser
					.parseMessages(response);
			MessageSaveTask task = new MessageSaveTask(
					context, true, true, false);
			// THREAD_POOL_EXECUTOR lets the save run in parallel rather than on the serial default
			// AsyncTask executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					messages);
		} catch (Exception e) {
			// Any parse or start failure is only printed.
			e.printStackTrace();
		}
	}

}
