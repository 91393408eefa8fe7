/*
 * Sends one outgoing chat message to the server and picks the send path from the message
 * attribute. Text and sticker messages go as a JSON POST. Photos and audio go to the media
 * endpoint with the same Expose-only Gson serialization as a "json" parameter, plus the local file
 * when it exists. On status 0, the server's fields overwrite the message, it is stored in
 * MessageCache, a MessageUpdatedEvent is posted and any uploaded local file is deleted. Failures
 * throw, pause 20 s and rerun up to the inherited limit, and when the queue cancels the job,
 * onCancel marks the message as failed, stores it and announces it.
 */
package com.dalverex.h2.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonObjectRequest;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;
import com.dalverex.h2.event.MessageUpdatedEvent;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.GsonBuilder;
import com.h2.data.cache.MessageCache;
import com.h2.model.db.Message;
import com.h2.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSendTask extends Job {
	private static final String TAG = MessageSendTask.class.getSimpleName();
	private Message message;

	public MessageSendTask(Message message) {
		super(new Params(1).requireNetwork().persist());
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public void onAdded() {
	}

	/**
	 * The queue calls this when it drops the job, so the cache and event subscribers see
	 * Status.Fail instead of the status the message had while sending.
	 */
	@Override
	protected void onCancel() {
		LogUtils.logVerbose(TAG, "cancel....");
		message.setStatus(Message.Status.Fail);
		MessageCache.getInstance().insertOrReplace(message);
		EventBus.getDefault().post(new MessageUpdatedEvent(message));
	}

	@Override
	public void onRun() throws java.lang.Throwable {
		LogUtils.logVerbose(TAG, "id: " + getMessage().getId() + " content: " + message.getContent());
		// Attributes other than Photo, RawMessage, Sticker and Audio send nothing, and the run
		// completes as a success.
		if (message.getAttribute() == Message.Attribute.Photo) {
			sendPhoto();
		} else if (message.getAttribute() == Message.Attribute.RawMessage || message.getAttribute() == Message.Attribute.Sticker) {
			sendRawMessage();
		} else if (message.getAttribute() == Message.Attribute.Audio) {
			sendAudio();
		}
	}
	
	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		// Blocks the queue's worker thread for 20 s, then always asks for a rerun.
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
	
	private void sendRawMessage() throws Throwable {
		// Only Message fields annotated with @Expose are serialized; all other fields are left out
		// of the payload.
		String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(message);
		JSONObject object = new JSONObject(json);
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		final AuthenticatedJsonRequest postRequest = new AuthenticatedJsonRequest(H2Application.getInstance().getApplicationContext(), 1 /* POST */,
				ApiUrls.moshiSendUrl, object, future, future);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		// Blocks until Volley delivers; an error response makes get() throw, and that throw
		// reaches the queue as a failed run.
		JSONObject response = future.get();
		LogUtils.logVerbose(TAG, "" + response);
		// optInt returns 0 when "status" is missing, so a response without it is treated as
		// success.
		if (response.optInt("status") == 0) {
			// saveResponse runs before caching, so the cached row holds the ids and timestamps
			// assigned by the server.
			saveResponse(response);
			MessageCache.getInstance().insertOrReplace(message);
			EventBus.getDefault().post(new MessageUpdatedEvent(message));
		} else {
			throw new Exception();
		}
	}

	private void sendPhoto() throws Throwable {
		String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(message);
		JSONObject object = new JSONObject(json);
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		final AuthenticatedJsonObjectRequest postRequest = new AuthenticatedJsonObjectRequest(H2Application.getInstance()
				.getApplicationContext(), 1 /* POST */, ApiUrls.moshiSendMediaUrl, null, future, future);

		// The message JSON travels as a request parameter named "json", because the request's JSON
		// body is null.
		postRequest.addParam("json", object.toString());
		LogUtils.logVerbose(TAG, "" + object.toString());
		// If the file is absent, the request goes out with only the json part. If attaching it
		// throws, the send fails.
		try {
			File file = new File(H2Utils.buildPhotoPath(message.getAttachLocalName(), "/H2/chat/uploadPhoto/"));
			if (file.exists()) {
				// The file is keyed by the local message id; for example, id 42 gives a part named
				// "42".
				postRequest.addFile(message.getId().toString(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		JSONObject response = future.get();
		LogUtils.logVerbose(TAG, "" + response);
		if (response.optInt("status") == 0) {
			saveResponse(response);
			MessageCache.getInstance().insertOrReplace(message);
			EventBus.getDefault().post(new MessageUpdatedEvent(message));
			// Delete message file
			File msgFile = new File(H2Utils.buildPhotoPath(message.getAttachLocalName(), "/H2/chat/uploadPhoto/"));
			if (msgFile.exists()) {
				msgFile.delete();
			}
		} else {
			throw new Exception();
		}
	}
	
	private void sendAudio() throws Throwable {
		String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(message);
		JSONObject object = new JSONObject(json);
		RequestFuture<JSONObject> future = RequestFuture.newFuture();
		final AuthenticatedJsonObjectRequest postRequest = new AuthenticatedJsonObjectRequest(H2Application.getInstance()
				.getApplicationContext(), 1 /* POST */, ApiUrls.moshiSendMediaUrl, null, future, future);
		
		postRequest.addParam("json", object.toString());
		LogUtils.logVerbose(TAG, "" + object.toString());
		try {
			// Audio uses buildStoragePath with the "uploadAudio" directory, whereas photos use
			// buildPhotoPath.
			File file = new File(H2Utils.buildStoragePath(message.getAttachLocalName(), "/H2/chat/uploadAudio/"));
			if (file.exists()) {
				postRequest.addFile(message.getId().toString(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		RequestQueueManager.getInstance().addRequest(H2Application.getInstance().getApplicationContext(), postRequest);
		JSONObject response = future.get();
		LogUtils.logVerbose(TAG, "" + response);
		if (response.optInt("status") == 0) {
			saveResponse(response);
			MessageCache.getInstance().insertOrReplace(message);
			EventBus.getDefault().post(new MessageUpdatedEvent(message));
			// The same path is rebuilt after saveResponse; the attachment local name is not among
			// the fields saveResponse sets.
			File msgFile = new File(H2Utils.buildStoragePath(message.getAttachLocalName(), "/H2/chat/uploadAudio/"));
			if (msgFile.exists()) {
				msgFile.delete();
			}
		} else {
			throw new Exception();
		}
	}

	/**
	 * Copies the server's record in "data" into this message. A missing "data" object is logged
	 * and leaves the message unchanged, yet the callers still cache it and post the event.
	 */
	private void saveResponse(JSONObject response) throws JSONException {
		final JSONObject data = response.optJSONObject("data");
		if (null == data) {
			LogUtils.logException(new Exception("Post moshi/send) Data field not found !!"));
		} else {
			String status = ApiResponseParser.getOptionalString(data, "status");
			Long receiverId = data.optLong("receiver_id");
			// optLong returns 0 for an absent key, and 0 is turned into null here and for the
			// clinic id below, while the sender and message ids keep 0.
			receiverId = receiverId == 0 ? null : receiverId;
			String attribute = ApiResponseParser.getOptionalString(data, "attribute");
			Long senderId = data.optLong("sender_id");
			Long messageId = data.optLong("id");
			Date createdAt = H2Utils.parseUtcDate(ApiResponseParser.getOptionalString(data, "created_at"));
			Long clinicId = data.optLong("clinic_id");
			String tp = ApiResponseParser.getOptionalString(data, "type");
			String content = ApiResponseParser.getOptionalString(data, "content");
			String url = ApiResponseParser.getOptionalString(data, "url");
			String thumbnail = ApiResponseParser.getOptionalString(data, "thumbnail");
			Integer numbers = data.optInt("numbers");
			clinicId = clinicId == 0 ? null : clinicId;

			message.setMessageId(messageId);
			message.setSenderId(senderId);
			message.setReceiverId(receiverId);
			message.setCreatedAt(createdAt);
			message.setType(tp);
			// Status and attribute strings are mapped to their enums through fromValue.
			message.setStatus(Message.Status.fromValue(status));
			message.setContent(content);
			message.setUrl(url);
			message.setThumbnailUrl(thumbnail);
			message.setNumbers(numbers);
			message.setClinicId(clinicId);
			message.setAttribute(Message.Attribute.fromValue(attribute));

			// messageId is a boxed primitive from optLong, so toString cannot meet a null here.
			LogUtils.logInfo(TAG, messageId.toString());
		}
	}
}
