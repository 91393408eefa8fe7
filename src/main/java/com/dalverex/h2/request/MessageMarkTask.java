/*
 * Tells the server that a conversation has been read, by POSTing the message's type, partner id
 * and creation time to the mark-all-read endpoint. The partner is the sender for Friend messages
 * and the clinic for Clinic messages. The job blocks on the Volley future. Network or HTTP errors
 * propagate and lead to a rerun after a 20-second pause, while the response body is never
 * inspected.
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
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;

import org.json.JSONObject;

public class MessageMarkTask extends Job {
	private Message message;
	private static int pageSize = 20;

	public MessageMarkTask(Message message) {
		super(new Params(1).requireNetwork().persist());
		this.message = message;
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
		JSONObject json = new JSONObject();
		// Any type other than Friend or Clinic leaves ownerId at 0, and that 0 is still sent as
		// partner_id.
		long ownerId = 0;
		if (message.isTypeEquals(Partner.Type.Friend)) {
			ownerId = message.getSenderId();
		} else if (message.isTypeEquals(Partner.Type.Clinic)) {
			ownerId = message.getClinicId();
		}
		json.put("type", message.getType());
		json.put("partner_id", ownerId);
		json.put("last_date_time", H2Utils.formatIsoDate(message.getCreatedAt()));

		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		final AuthenticatedJsonRequest postRequest = new AuthenticatedJsonRequest(H2Application.getInstance().getApplicationContext(), 1 /* POST */,
				ApiUrls.moshiMarkAllReadUrl, json, future, future);
		System.out.println("mark json: " + json.toString());
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		// get() throws when Volley delivers an error; this is the only way the job can fail after
		// the JSON is built.
		JSONObject response = future.get();
	}

	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		try {
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The 20 s sleep above runs on the queue's worker thread before each rerun.
		return true;
	}

	@Override
	protected int getRetryLimit() {
		return super.getRetryLimit();
	}

}
