/*
 * Uploads a profile picture file. On status 0 it stores the returned picture URL on the current
 * user and deletes the local file. Jobs are grouped under "profilePicture", so the queue runs them
 * one after another rather than in parallel. A missing file still sends the request, with only an
 * empty "json" parameter. Failures lead to a rerun without any pause in shouldReRunOnThrowable, up
 * to 10 times.
 */
package com.dalverex.h2.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonObjectRequest;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.util.LogUtils;

import java.io.File;

import org.json.JSONObject;

public class ProfilePictureUploadTask extends Job {
	private String filePath;

	public ProfilePictureUploadTask(String path) {
		super(new Params(1).requireNetwork().groupBy("profilePicture").persist());
		this.filePath = path;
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
		final AuthenticatedJsonObjectRequest postRequest = new AuthenticatedJsonObjectRequest(H2Application.getInstance().getApplicationContext(), 1 /* POST */,
				ApiUrls.apiBaseUrl + "/profilePictureUpload", null, future, future);
		// The endpoint receives an empty JSON object as its "json" parameter; the picture travels
		// as the file part.
		postRequest.addParam("json", new JSONObject().toString());
		
		File file = new File(filePath);
		if (file.exists()) {
			// The part is named after the file, for example "/x/avatar.jpg" gives "avatar.jpg".
			postRequest.addFile(file.getName(), file);
		}
		
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		JSONObject response = future.get();
		if(response != null) {
			LogUtils.logVerbose(ProfilePictureUploadTask.class.getSimpleName(), ""+ response.toString());
		}
		if (response.optInt("status") == 0) {
			// "data" is read as a plain string holding the picture URL.
			String picUrl = response.optString("data");
			User currentUser = AccountManager.getInstance().getCurrentUser();
			if(currentUser != null) {
				currentUser.setPicture(picUrl);
				// saveCurrentUser persists the change; with no signed-in user the update is
				// skipped, but the file is still deleted below.
				AccountManager.getInstance().saveCurrentUser();
			}
			
			// Delete file
			if(file.exists()) {
				file.delete();
			}
		} else {
			throw new Exception();
		}
	}

	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		System.out.println("error: " + error);
		return true;
	}

	@Override
	protected int getRetryLimit() {
		// Allows 10 reruns before the queue cancels the job.
		return 10;
	}

}
