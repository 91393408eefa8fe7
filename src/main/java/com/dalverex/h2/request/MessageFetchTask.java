/*
 * Fetches messages for a keyword with a blocking Volley GET, hands them to MessageSaveTask, and
 * stores the creation time of the last one as the latest successfully received message. The
 * keyword is URL-encoded as UTF-8 and substituted into the list URL's format string. A non-zero
 * status throws; shouldReRunOnThrowable then pauses 20 s and always asks for a rerun, up to the
 * inherited retry limit.
 */
package com.dalverex.h2.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.task.MessageSaveTask;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Message;
import com.h2.util.CollectionUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class MessageFetchTask extends Job {
	private String keyword;
	private static int pageSize = 20;

	public MessageFetchTask(String keyword) {
		super(new Params(1).requireNetwork().persist());
		this.keyword = keyword;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() throws java.lang.Throwable {
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		final AuthenticatedJsonRequest postRequest = new AuthenticatedJsonRequest(H2Application.getInstance().getApplicationContext(), 0 /* GET */,
				String.format(ApiUrls.moshiListAfterUrl, URLEncoder.encode(keyword, "utf-8")), null, future, future);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		// get() blocks until Volley delivers, and throws if the request fails, which also leads to
		// a rerun.
		JSONObject response = future.get();
		System.out.println(response);
		if (response.optInt("status") == 0) {
			List<Message> messages = ApiResponseParser.parseMessages(response);
			MessageSaveTask messageSaveTask = new MessageSaveTask(H2Application.getInstance().getApplicationContext(), false, true, true) ;
			messageSaveTask.execute(messages);
			// The last list element is stored, so the saved value is the newest only if the server
			// returns messages oldest first; an empty or null list leaves the preference
			// unchanged.
			if(CollectionUtils.isNotEmpty(messages)) {
				AppPreferences.setLatestSuccessReceivedMessage(H2Utils.formatIsoDate(messages.get(messages.size() - 1).getCreatedAt()));
			}
		} else {
			throw new Exception();
		}
	}

	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		try {
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected int getRetryLimit() {
		return super.getRetryLimit();
	}

}
