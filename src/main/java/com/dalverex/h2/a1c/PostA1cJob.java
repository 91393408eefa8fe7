/*
 * Uploads one A1c record's local changes to the server as a persistent background job that needs a
 * network connection. onRun reloads the record by its local id, picks POST, PUT or DELETE from its
 * server id and status, and blocks on the Volley future. It then writes the outcome back through
 * A1cRepository. Any throwable from onRun goes to shouldReRunOnThrowable, which waits a minute and
 * asks for a rerun, while onCancel clears the dirty flag instead.
 */
package com.dalverex.h2.a1c;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.fragment.settings.A1cTrackingFragment;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;
import com.h2.model.db.A1c.Status;
import com.h2.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The retry logic here ignores maxAttempts; every failure in onRun() is handled by
 * shouldReRunOnThrowable below.
 */
public class PostA1cJob extends Job {
	private static int maxAttempts = 20;
	private A1c a1c;

	public PostA1cJob(A1c a1c) {
		// Priority 1; requireNetwork holds the job until a connection exists, and persist keeps it
		// queued across process restarts.
		super(new Params(1)
		.requireNetwork()
		.persist());
		this.a1c = a1c;
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	protected void onCancel() {
		// Writes back the instance captured when the job was built, not a freshly loaded copy.
		a1c.setIsDirty(false);
		A1cRepository.getInstance().insertOrReplace(a1c);
	}

	@Override
	public void onRun() throws Throwable {
    	// Reloads by local id so that edits made after queuing are the ones sent; a record no
    	// longer in the repository sends nothing and the job ends normally.
    	A1c a1cInDb = loadA1cById(a1c.getId());
    	if (a1cInDb != null) {
        	Long a1cId = a1cInDb.getA1cId();
        	String url = ApiUrls.a1csUrl;
        	int method;
        	if (a1cId != null) {
        		url += a1cId;
        		if (a1cInDb.getStatus().equals(Status.INACTIVE.getText())) {
        			method = 3; // DELETE
        		}
        		else {
        			method = 2; // PUT
        		}
        	}
        	
        	else {
        		// Returns without any request and without touching the dirty flag.
        		if (a1cInDb.getStatus().equals(Status.INACTIVE.getText())) {
        			return;
        		}
        		method = 1; // POST
        	}
        	
        	JSONObject a1cJson = toJson(a1cInDb);
        	if (a1cJson != null) {
        		RequestFuture<JSONObject> responseListener = RequestFuture.newFuture();
        		AuthenticatedJsonRequest jsonRequest = new AuthenticatedJsonRequest(H2Application.getInstance().getApplicationContext(), method, url, a1cJson, responseListener, responseListener);
        		// Each attempt times out after 60 s, and the single retry grows the timeout by 60
        		// s × 1 to 120 s, so get() can wait about 180 s before throwing.
        		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60 * 1000, 1, 1f);
        		jsonRequest.setRetryPolicy(retryPolicy);
        		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), jsonRequest);
        		
        		// Blocks until Volley answers. An error response makes get() throw, which ends onRun()
        		// with that exception.
        		JSONObject response = responseListener.get();
        		LogUtils.logVerbose("PostA1cJob", "" + response);
        		// Status 0 stores the returned server id. Status 4 only clears the dirty flag. Any
        		// other status throws so the failure handling in shouldReRunOnThrowable runs.
        		if (response.optInt("status") == 0 || response.optInt("status") == 4) {
        			if (response.optInt("status") != 4) {
	        			// applyServerId throws JSONException when data or user_a1c_id is missing,
	        			// which also ends onRun and leads to a rerun.
	        			applyServerId(response, a1cInDb);
	        			A1cRepository.getInstance().insertOrReplace(a1cInDb);
        			}
        			else {
                		a1cInDb.setIsDirty(false);
            			A1cRepository.getInstance().insertOrReplace(a1cInDb);
        			}
        		}
        		else {
        			throw new Exception();
        		}
        	}
    	}
	}
	
	private JSONObject toJson(A1c a1c) {
		JSONObject a1cJson = null;
		try {
			a1cJson = new JSONObject();
			// Android's org.json drops a key whose put value is null, so a record without notes
			// sends no note field.
			a1cJson.put("recorded_at", A1cTrackingFragment.utcDateFormat.format(a1c.getRecordedAt()));
			a1cJson.put("value", a1c.getA1cValue());
			a1cJson.put("unit", a1c.getUnit());
			a1cJson.put("status", a1c.getStatus());
			a1cJson.put("note", a1c.getNotes());
			System.out.println("json: " + a1cJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			a1cJson = null;
		}
		
		return a1cJson;
	}
	
    @Deprecated
    private A1c loadA1cById(Long id) {
    	// The record must already have a local id; a null id throws from longValue.
    	return A1cRepository.getInstance().findById(id.longValue());
    }
    
    private void applyServerId(JSONObject response, A1c a1c) throws JSONException {
		JSONObject data = response.getJSONObject("data");
		a1c.setA1cId(data.getLong("user_a1c_id"));
		a1c.setIsDirty(false);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        try {
			// Blocks the calling thread for one minute, after which every throwable is answered
			// with a rerun.
			Thread.sleep(60000);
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
