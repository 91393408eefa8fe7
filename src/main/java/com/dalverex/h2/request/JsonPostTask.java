/*
 * Posts a JSON string to the interactive form answer endpoint through Volley. It runs as a
 * persisted job that needs the network, with priority 2, above the priority 1 used by the other
 * jobs here. The job thread blocks on a RequestFuture until the response arrives, and a non-zero
 * status throws, so the job is rerun after a 20-second pause.
 */
package com.dalverex.h2.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;

import org.json.JSONObject;

public class JsonPostTask extends Job {
	private String json;

	public JsonPostTask(String json) {
		super(new Params(2).requireNetwork().persist());
		this.json = json;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
		System.out.println("cancel....");
	}

	@Override
	public void onRun() throws java.lang.Throwable {
		postJson(json);
	}

	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		try {
			// Sleeping here blocks the queue's worker thread for 20 s before the rerun, which acts
			// as a fixed backoff.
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

	private void postJson(String json) throws Throwable {
		// The string is parsed on every run, so malformed JSON throws JSONException and is retried
		// like a network failure.
		JSONObject object = new JSONObject(json);
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		final AuthenticatedJsonRequest postRequest = new AuthenticatedJsonRequest(H2Application.getInstance().getApplicationContext(), 1 /* POST */,
				ApiUrls.interactiveFormAnswerUrl, object, future, future);
		// A 60 s timeout, one Volley retry and a multiplier of 1.0 give at most two attempts of 60
		// s each before the future fails.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		JSONObject response = future.get();
		System.out.println(response);
		// optInt returns 0 when "status" is missing or not numeric, so such a response counts as
		// success.
		if (response.optInt("status") != 0) {
			throw new Exception();
		}
	}
}
