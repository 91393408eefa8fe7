/*
 * Builds and queues the app's HTTP calls to its server through Volley, with one static method per
 * endpoint. Each method assembles a JSON body, a multipart form or a URL with values filled in,
 * wraps the caller's listeners, often sets a DefaultRetryPolicy, and passes the request to the
 * RequestQueueManager singleton. The request then runs asynchronously, and its result arrives
 * later on a listener. Failures usually go through a DispatchingErrorListener built from the
 * caller's ApiErrorListener. A JSONException raised while building is either printed or handed to
 * the error listener as a VolleyError. The private helpers turn a Diary or a UserSetting into the
 * JSON bodies the server reads.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.BitmapUtils;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.HalfWidthConverter;
import com.dalverex.h2.model.AndroidPattern;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.FriendNotificationSetting;
import com.dalverex.h2.model.LoginResponse;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.google.gson.Gson;
import com.h2.AccountManager;
import com.h2.network.gson.AuthorizedGsonRequest;
import com.h2.model.api.ClinicNotificationSetting;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.api.Report;
import com.h2.model.db.Diary;
import com.h2.model.db.Partner;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class declares no fields. The only state it touches lives
 * elsewhere: ServerConfig.region, AppPreferences values such as the device token, and the queue
 * behind RequestQueueManager.getInstance().
 */
public class H2Api {
	/**
	 * Register.
	 * 
	 * @param context
	 *            parent context
	 * @param email
	 *            the email
	 * @param password
	 *            the password
	 * @param firstName
	 *            the first name
	 * @param lastName
	 *            the last name
	 * @param deviceId
	 *            the device id
	 * @param responseListener
	 *            the response listener
	 * @param errorListener
	 *            the error listener
	 */
	public static void signUp(Context context, String email, String password,
			String firstName, String lastName, String deviceId,
			Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

		JSONObject jSONObject = new JSONObject();

		try {
			// In the CHINA region the email argument is sent under phone_number instead of email.
			// The same parameter therefore carries a phone number or an address depending on
			// ServerConfig.region, which must already hold the right region when this runs.
			if(ServerConfig.region == Region.CHINA){
				jSONObject.put("phone_number", email);
			} else {
			    jSONObject.put("email", email);
			}
			jSONObject.put("password", password);
			jSONObject.put("first_name", firstName);
			jSONObject.put("last_name", lastName);
			// Locale.getDefault().toString() is sent twice, as lang and as locale, for example
			// "en_US" for both. tzoffset is whatever DateTimeUtils.getTimeZoneOffsetMinutes
			// returns for the current moment.
			jSONObject
					.put("lang", Locale.getDefault().toString());
			jSONObject.put("locale", Locale.getDefault().toString());
			jSONObject.put("tzoffset", DateTimeUtils
					.getTimeZoneOffsetMinutes(new Date()));
			jSONObject.put("device_id", deviceId);
			jSONObject.put("device_token", AppPreferences.getDeviceToken());
			// This call sends device_type "getui", while signInWithToken sends "gcm".
			jSONObject.put("device_type", "getui");

			// The reply JSONObject goes straight to responseListener without parsing. If a put
			// above throws JSONException, errorListener receives it as a VolleyError and nothing
			// is queued.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.registerUrl,
					jSONObject, responseListener, errorListener);
			// DefaultRetryPolicy(60000, 1, 1) allows 60 s for the first attempt and one retry.
			// Volley grows the timeout by timeout × multiplier, so the retry may wait 60000 +
			// 60000 × 1 = 120000 ms, about three minutes in all before errorListener hears of a
			// timeout.
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException exception) {
			errorListener.onErrorResponse(new VolleyError(exception
					.getMessage()));
		}
	}

	public static void signIn(Context context,
			String email, String password, String deviceId,
			ResultCallback<LoginResponse> callback, Response.ErrorListener errorListener) {

		// LoginCallbackListener is built from callback and errorListener, and the same
		// errorListener is also given to the request. A failure reported by either path therefore
		// reaches one listener.
		LoginCallbackListener loginCallbackListener = new LoginCallbackListener(
				callback, errorListener);

		JSONObject jSONObject = new JSONObject();

		try {
			// Same region rule as signUp. Unlike signUp, no names, lang, locale or tzoffset are
			// sent, only the credentials and the three device fields.
			if(ServerConfig.region == Region.CHINA){
				jSONObject.put("phone_number", email);
			} else {
			    jSONObject.put("email", email);
			}
			jSONObject.put("password", password);
			jSONObject.put("device_id", deviceId);
			jSONObject.put("device_token", AppPreferences.getDeviceToken());
			jSONObject.put("device_type", "getui");

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.loginUrl, jSONObject,
					loginCallbackListener, errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException exception) {
			errorListener.onErrorResponse(new VolleyError(exception
					.getMessage()));
		}

	}

    public static void signInWithToken(Context context, final String authType, String loginToken,
                         String firstName,
                         String lastName,
                         String deviceId,
                         Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        // Posts the token to ApiUrls.socialLoginUrl with the same name, locale and offset fields
        // as signUp. authType is lowered with toLowerCase(), so "EMAIL" becomes "email". A null
        // authType throws a NullPointerException, which the JSONException catch does not handle,
        // so it reaches the caller.
        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put("jwt_token", loginToken);
            jSONObject.put("auth_type", authType.toLowerCase());
            jSONObject.put("first_name", firstName);
            jSONObject.put("last_name", lastName);
            jSONObject
                    .put("lang", Locale.getDefault().toString());
            jSONObject.put("locale", Locale.getDefault().toString());
            jSONObject.put("tzoffset", DateTimeUtils
                    .getTimeZoneOffsetMinutes(new Date()));
            jSONObject.put("device_id", deviceId);
            jSONObject.put("device_token", AppPreferences.getDeviceToken());
            jSONObject.put("device_type", "gcm");

            AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
                    context, Request.Method.POST, ApiUrls.socialLoginUrl,
                    jSONObject, responseListener, errorListener);
            // A retry count of 0 means a single attempt of up to 60 s with no resend, whereas
            // signIn and signUp each allow one retry.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
            request.setRetryPolicy(retryPolicy);

            RequestQueueManager.getInstance().addRequest(context, request);

        } catch (JSONException exception) {
            errorListener.onErrorResponse(new VolleyError(exception
                    .getMessage()));
        }

    }

	public static void fetchUserByCode(Context context,
			final String code, String deviceId, ResultCallback<LoginResponse> callback,
			Response.ErrorListener errorListener) {

		LoginListener loginListener = new LoginListener(
				callback, errorListener);

		// The code is posted to ApiUrls.wechatLoginUrl together with locale, offset and the device
		// fields. The reply goes to LoginListener, built from callback and errorListener in the
		// same way signIn builds its listener.
		JSONObject jSONObject = new JSONObject();

		try {
			jSONObject.put("code", code);
			jSONObject
					.put("lang", Locale.getDefault().toString());
			jSONObject.put("locale", Locale.getDefault().toString());
			jSONObject.put("tzoffset", DateTimeUtils
					.getTimeZoneOffsetMinutes(new Date()));
			jSONObject.put("device_id", deviceId);
			jSONObject.put("device_token", AppPreferences.getDeviceToken());
			jSONObject.put("device_type", "getui");

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.wechatLoginUrl,
					jSONObject, loginListener, errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException exception) {
			errorListener.onErrorResponse(new VolleyError(exception
					.getMessage()));
		}

	}

	public static void submitFields(Context context, HashMap<String, String> params,
			ResultCallback<SimpleResponse> callback, ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		LocalizedMessageListener localizedMessageListener = new LocalizedMessageListener(
				context, callback, dispatchingErrorListener);

		// The map is copied key by key into the body, so the caller chooses every key and each
		// value is sent as a JSON string. The reply goes to LocalizedMessageListener. The
		// DispatchingErrorListener wrapping errorListener is given both to that listener and to
		// the request.
		JSONObject jsonObject = new JSONObject(params);
		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.POST, ApiUrls.newInvitationUrl,
				jsonObject, localizedMessageListener,
				dispatchingErrorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	public static void sendQrCodeIdentify(Context context,
			String qrCode, Response.Listener<JSONObject> responseListener, ApiErrorListener errorListener) {

		// No retry policy is set here, so whatever AuthenticatedJsonRequest or Volley uses by
		// default applies. If put throws, the exception is only printed, nothing is queued and
		// neither listener is called.
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		try {
			JSONObject jSONObject = new JSONObject();
			// The QR code is half-width converted like the invite codes in both
			// respondInviteWithListener forms, so the same code is normalised identically in all three
			// calls.
			jSONObject.put("qrcode_identify",
					HalfWidthConverter.toHalfWidth(qrCode));

			// The raw reply goes to responseListener. Only failures pass through the dispatching
			// wrapper.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST,
					ApiUrls.invitationQrcodeInfoUrl, jSONObject,
					responseListener, dispatchingErrorListener);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Respond friend invitation.
	 * 
	 * @param context
	 *            parent context
	 * @param inviteCode
	 *            the invite code
	 * @param isAccept
	 *            the is accept
	 * @param callback
	 *            the callback
	 */
	public static void respondInviteWithListener(Context context,
			String inviteCode, boolean isAccept, ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		try {
			JSONObject jSONObject = new JSONObject();
			// isAccept becomes the string "accepted" or "declined", so the server receives no
			// boolean. The body is posted to invitationV3Url without a retry policy of its own.
			// SimpleResponseListener also gets the dispatching wrapper, so both paths share one
			// error route.
			jSONObject.put("status", isAccept ? "accepted" : "declined");
			jSONObject.put("invite_code",
					HalfWidthConverter.toHalfWidth(inviteCode));

			SimpleResponseListener simpleResponseListener = new SimpleResponseListener(
					context, callback, dispatchingErrorListener);
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.invitationV3Url,
					jSONObject, simpleResponseListener,
					dispatchingErrorListener);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This overload differs from the one above only in its listener type. A
	 * ResultCallback<SimpleResponse> selects the first and a Response.Listener<JSONObject> selects
	 * this one. A literal null in that position would be ambiguous and would not compile without a
	 * cast.
	 */
	public static void respondInviteWithListener(Context context,
			String detail, boolean accept, Response.Listener<JSONObject> responseListener,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		try {
			JSONObject jSONObject = new JSONObject();
			// Same status wording and invite-code conversion as the form above, but the
			// raw JSON goes to the caller's listener.
			jSONObject.put("status", accept ? "accepted" : "declined");
			jSONObject.put("invite_code",
					HalfWidthConverter.toHalfWidth(detail));

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.invitationV3Url,
					jSONObject, responseListener, dispatchingErrorListener);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch diary.
	 * 
	 * @param context
	 *            parent context
	 * @param callback
	 *            the callback
	 */
	public static void fetchDiaries(Context context,
			ResultCallback<List<Diary>> callback, ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		// DiaryFetchRequest, built from callback and the dispatching wrapper, is the success
		// listener that receives the reply. The call is a GET on diaryFetchUrl with a null body,
		// with the 60 s, one-retry policy described for signUp.
		DiaryFetchRequest diaryFetchRequest = new DiaryFetchRequest(context,
				callback, dispatchingErrorListener);

		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.GET, ApiUrls.diaryFetchUrl, null,
				diaryFetchRequest, dispatchingErrorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * Fetch friend diary.
	 * 
	 * @param context
	 *            parent context
	 * @param friendId
	 *            the friend id
	 */
	public static void fetchFriendDiary(Context context,
			int friendId, ResultCallback<List<Diary>> callback,
			ApiErrorListener errorListener) {
		// The log line calls getId() on AccountManager's current user, so that user must be
		// non-null when this runs. String.format turns the id into the query, so 42 gives "?id=42"
		// appended to diaryFetchUrl. The reply goes to DiaryBatchRequest instead of the
		// DiaryFetchRequest used by fetchDiaries.
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		// Build the url with friend id
		Log.i("fetchDiary friend", "id:" + friendId + "user_id:"
				+ AccountManager.getInstance().getCurrentUser().getId());
		String param = String.format("?id=%d", friendId);

		DiaryBatchRequest diaryFetchFriendRequest = new DiaryBatchRequest(
				context, callback, dispatchingErrorListener);

		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.GET, ApiUrls.diaryFetchUrl + param,
				null, diaryFetchFriendRequest, dispatchingErrorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * A partner's diaries with the settings and custom medicines and tags that show them; the raw
	 * reply goes to responseListener.
	 */
	public static void fetchFriendDiary(Context context, int friendId,
			Response.Listener<JSONObject> responseListener, ApiErrorListener errorListener) {
		// Unlike the overload above, this one builds its URL from friendDiariesUrl by plain
		// concatenation, so 42 also gives "?id=42". The caller's listener receives the unparsed
		// JSON.
		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(context,
				Request.Method.GET, ApiUrls.friendDiariesUrl + "?id=" + friendId, null,
				responseListener, new DispatchingErrorListener(context, errorListener));
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * Send diary.
	 * 
	 * @param context
	 *            parent context
	 * @param diary
	 *            the diary
	 * @param callback
	 *            the callback
	 */
	public static void saveDiary(Context context, Diary diary,
			ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		// When AppPreferences.isLoggedOut() returns true, the method returns without doing
		// anything and neither listener is called.
		if (!AppPreferences.isLoggedOut()) {
			try {
				SimpleResponseListener simpleResponseListener = new SimpleResponseListener(
						context, callback, dispatchingErrorListener);

				// buildDiaryJson runs before the enqueue below. A JSONException from it skips the
				// enqueue and is only printed.
				JSONObject jSONObject = buildDiaryJson(diary);

				new AuthenticatedJsonRequest(context,
						Request.Method.POST, ApiUrls.diaryNewUrl, jSONObject,
						simpleResponseListener, dispatchingErrorListener);
				
				// The diary is handed to UploadQueueManager, obtained with the application
				// context.
				UploadQueueManager.getInstance(context.getApplicationContext())
				        .enqueue(diary);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	public static void saveDiaryLocally(Context context, Diary diary,
			ResultCallback<SimpleResponse> callback, ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		try {
			if (false) {
				throw (JSONException) null;
			}
			// This only adds the diary to UploadQueueManager's queue. callback and errorListener
			// are never called by this method.
			UploadQueueManager.getInstance(context.getApplicationContext())
                    .enqueue(diary);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update diary
	 */
	public static void uploadDiaryWithFile(Context context, String imagePath, JSONObject formData,
			ResultCallback<SimpleResponse> callback, ApiErrorListener errorListener) {
		SimpleResponseListener simpleResponseListener = new SimpleResponseListener(
				context, callback, errorListener);

		// Sends a multipart POST to diaryUpdateUrl. The form field json holds formData as text,
		// and the image is added as a file part named after its file. Errors go to errorListener
		// directly, with no DispatchingErrorListener in between.
		AuthenticatedJsonObjectRequest request = new AuthenticatedJsonObjectRequest(
				context, Request.Method.POST, ApiUrls.diaryUpdateUrl, null,
				simpleResponseListener, errorListener);
		request.addParam("json", formData.toString());
		// The image is attached only if imagePath is non-empty, BitmapUtils resolves its Uri to a
		// non-null path, and that file exists. In any other case the form is sent without the
		// image and no error is raised.
		if (!TextUtils.isEmpty(imagePath)) {
			Uri imageUri = Uri.parse(imagePath);
			String filePath = BitmapUtils.getFilePathFromUri(imageUri);
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists()) {
					request.addFile(file.getName(), file);
				}
			}
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * 
	 * UPDATE diary 2. Image will be passed in. a. Uri image. b. path string
	 * image.
	 */
	public static void putDiaryWithFile(Context context, int diaryId, String imagePath, 
			JSONObject formData, ResultCallback<SimpleResponse> callback, ApiErrorListener errorListener) {
		try {
			SimpleResponseListener simpleResponseListener = new SimpleResponseListener(
					context,  callback, errorListener);
			
			// diaryId is URL-encoded into customDiaryTagItemUrl. For a decimal int the encoding
			// changes nothing, so 57 stays "57". The template therefore needs one string slot for
			// the id.
			String formattedUrl = String.format(ApiUrls.customDiaryTagItemUrl, 
					URLEncoder.encode(String.valueOf(diaryId), "utf-8"));

			AuthenticatedJsonObjectRequest request = new AuthenticatedJsonObjectRequest(
					context, Request.Method.POST, formattedUrl,
					null, simpleResponseListener, errorListener);
			
			//put data as json string into the form parameter.
			request.addParam("json", formData.toString());
			
			//put image file if exist, will add as file paramter.
			if(!TextUtils.isEmpty(imagePath)) {
				// Same image rule as uploadDiaryWithFile: a path that does not resolve, or a file
				// that does not exist, just drops the file part.
				String filePath = BitmapUtils.getFilePathFromUri(Uri.parse(imagePath));
				if(filePath != null){
					File file = new File(filePath);
			
					if (file.exists()) {
						request.addFile(file.getName(), file);
					}
				}
			}
			
			//add the request to the queue.
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);
		
		} catch (UnsupportedEncodingException e) {
			errorListener.onErrorResponse(new VolleyError(e
					.getMessage()));
		}
	}
	
	/**
	 * 
	 * Delete diary item. 
	 */
	public static void deleteRecord(Context context, int tagItemId,
			ResultCallback<SimpleResponse> callback, ApiErrorListener errorListener) {

		try {
			String formattedUrl = String.format(ApiUrls.customDiaryTagDetailUrl, 
					URLEncoder.encode(String.valueOf(tagItemId), "utf-8"));

			// Sends a DELETE with no body to customDiaryTagDetailUrl, with the id filled in as in
			// putDiaryWithFile. Both listeners get the caller's errorListener unwrapped.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.DELETE, formattedUrl,
					null, new SimpleResponseListener(context, callback, errorListener), 
					errorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);
		
		} catch (UnsupportedEncodingException e) {
			errorListener.onErrorResponse(new VolleyError(e
					.getMessage()));
		}	
	}	

	/**
	 * Update profile.
	 * 
	 * @param context
	 *            parent context
	 * @param user
	 *            the user
	 * @param callback
	 *            the callback
	 * @param errorListener
	 *            the error listener
	 */
	public static void updateUserProfile(Context context, User user,
			ResultCallback<SimpleResponse> callback, ApiErrorListener errorListener) {
		// This form always sends is_onboard false; updateUserProfileWithOnboard takes the flag.
		updateUserProfileWithOnboard(context, user, false, callback, errorListener);
	}

	public static void updateUserProfileWithOnboard(Context context, User user,
			boolean forMostriar, ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {

		try {
			JSONObject jSONObject = new JSONObject();
			// Null strings become "" for gender, diabetes_type, diabetes_medication and
			// diabetes_duration, so those keys are always present. Fields such as nickname or
			// first_name are put as they are, and Android's JSONObject.put drops the key when the
			// value is null.
			jSONObject.put("gender", user.gender == null ? "" : user.gender);
			jSONObject.put("nickname", user.getNickname());
			jSONObject.put("first_name", user.firstName);
			jSONObject.put("last_name", user.lastName);
			jSONObject.put("phone_number", user.phoneNumber);
			// A diabetesType of "0" is treated like null. "0" is sent as "", while "2" is sent as
			// "2".
			jSONObject.put(
					"diabetes_type",
					user.diabetesType == null || user.diabetesType.equals("0") ? ""
							: user.diabetesType);
			jSONObject.put("lang", user.getLang());
			jSONObject.put("locale", user.getLocale());
			jSONObject.put("tzoffset", user.getTzOffset());
			jSONObject.put("age", user.getAge());
			jSONObject.put("diabetes_medication",
					user.getDiabetesMedication() == null ? ""
							: user.getDiabetesMedication());
			jSONObject
					.put("diabetes_duration",
							user.getDiabetesDuration() == null ? ""
									: user.getDiabetesDuration());

			// height and height_unit are sent only for a positive height. A height of 0 or below
			// leaves both keys out rather than sending zero.
			if (user.getHeight() > 0) {
				jSONObject.put("height", user.getHeight());
				jSONObject.put("height_unit",
						user.getHeightUnit() == null ? "" : user
								.getHeightUnit());
			}

			// experiences is a nested object with story, food, sport and medication. It is added
			// only when getExperience() is non-null, so a missing experience sends no key at all.
			if (user.getExperience() != null) {
				JSONObject experienceJSONObject = new JSONObject();
				experienceJSONObject.put("story", user.getExperience()
						.getStory());
				experienceJSONObject.put("food", user.getExperience().getFood());
				experienceJSONObject
						.put("sport", user.getExperience().getSport());
				experienceJSONObject.put("medication", user.getExperience()
						.getMedication());

				jSONObject.put("experiences", experienceJSONObject);
			}

			// is_onboard is written as a JSON boolean.
			jSONObject.put("is_onboard", forMostriar);
			jSONObject
					.put("reason_to_use", new JSONArray(user
							.getReasonToUseList()));
			Log.d("H2Api", "updateUserProfile:\n" + jSONObject.toString());

			// No retry policy is set, and the caller's errorListener is used unwrapped both inside
			// SimpleResponseListener and on the request.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.meUrl, jSONObject,
					new SimpleResponseListener(context, callback,
							errorListener), errorListener);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the profile from server.
	 * 
	 * @param context
	 *            parent context
	 * @param responseListener
	 *            the response listener
	 * @param errorListener
	 *            the error listener
	 */
	public static void fetchCurrentUser(Context context,
			Response.Listener<JSONObject> responseListener, ApiErrorListener errorListener) {
		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.GET, ApiUrls.profileUrl, null,
				responseListener, errorListener);

		// Allows 20 s for the first attempt and one retry, so the retry may wait up to 20000 +
		// 20000 × 1 = 40000 ms.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);

	}

	public static void updateFriendNotificationSetting(Context context, User friend,
			FriendNotificationSetting setting, ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {

		try {
			JSONObject jSONObject = new JSONObject();
			// The two target-range flags are sent as the strings "on" or "off". new_data_synced is
			// a JSON boolean and the day counts are numbers, for example
			// {"beyond_target_range":"on","new_data_synced":true,...}.
			jSONObject.put("beyond_target_range",
					setting.isBgBeyondTargetRange() ? "on" : "off");
			jSONObject.put("new_data_synced", setting.isNewDataSyncedOn());
			jSONObject.put("not_updated_for_days", setting.getNotUpdatedDays());
			jSONObject.put("bp_not_updated_for_days",
					setting.getBpNotUpdatedDays());
			jSONObject.put("bp_beyond_target_range",
					setting.isBpBeyondTargetRange() ? "on" : "off");

			// friend.id is appended directly to friendNotificationSettingsUrl, so that base must
			// end exactly where the id belongs. The update is sent with PUT, and
			// fetchFriendNotificationSetting reads from the same address.
			String url = ApiUrls.friendNotificationSettingsUrl
					+ friend.id;
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.PUT, url, jSONObject,
					new SimpleResponseListener(context, callback,
							errorListener), errorListener);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logout.
	 * 
	 * @param context
	 *            parent context
	 * @param callback
	 *            the callback
	 * @param errorListener
	 *            the error listener
	 */
	public static void logout(Context context,
			ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		SimpleResponseListener responseListener = new SimpleResponseListener(
				context, callback, dispatchingErrorListener);

		// An empty JSON object is posted as the body. The caller drops the access token at once,
		// so the request keeps the token of the session it ends.
		final String token = AppPreferences.getAccessToken(context);
		// An anonymous subclass overrides only getHeaders. The URL, the empty body and the
		// listeners behave as in any other AuthenticatedJsonRequest.
		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.POST, ApiUrls.logoutUrl,
				new JSONObject(), responseListener, dispatchingErrorListener) {
			@Override
			public java.util.Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
				// The header is put on the map that super.getHeaders() returns, so that map must
				// be mutable. Any X-Access-Token value the superclass already set is replaced by
				// the token captured above.
				java.util.Map<String, String> headers = super.getHeaders();
				headers.put("X-Access-Token", token);
				return headers;
			}
		};

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	public static void fetchUserSetting(Context context,
			ResultCallback<UserSetting> responseListener,
			ApiErrorListener errorListener) {
		// MeterSettingsListener receives only the callback. Failures reach errorListener solely
		// through the DispatchingErrorListener given to the request. The timeout rule is the same
		// 20 s then 40 s as fetchCurrentUser.
		MeterSettingsListener settingRequest = new MeterSettingsListener(context,
				responseListener);

		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.GET, ApiUrls.settingsUrl, null,
				settingRequest, new DispatchingErrorListener(context,
						errorListener));
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		// Dispatch after error
		RequestQueueManager.getInstance().addRequest(context, request);
	}

	public static void fetchFriendNotificationSetting(Context context,
			long friendId,
			ResultCallback<FriendNotificationSetting> responseListener,
			ApiErrorListener errorListener) {

		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		// This is a GET on the same base used by updateFriendNotificationSetting, with the long id
		// appended. FriendNotificationSettingRequest handles the reply and also gets the wrapper.
		String url = ApiUrls.friendNotificationSettingsUrl + friendId;

		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
				context, Request.Method.GET, url, null,
				new FriendNotificationSettingRequest(context, responseListener,
						dispatchingErrorListener), dispatchingErrorListener);
		RequestQueueManager.getInstance().addRequest(context, request);
	}

	public static void fetchUserSettingById(Context context, int userId,
			ResultCallback<UserSetting> responseListener, ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		try {
			// userId is appended to settingsUrl, so 7 gives settingsUrl followed by "7".
			// saveUserSetting posts to the bare settingsUrl. Any exception while building is
			// printed and nothing is queued.
			String url = ApiUrls.settingsUrl + userId;

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.GET, url, null,
					new UserSettingRequest(context, responseListener,
							dispatchingErrorListener), dispatchingErrorListener);
			RequestQueueManager.getInstance().addRequest(context, request);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void fetchClinicNotificationSetting(Context context,
			long clinicId, ResultCallback<ClinicNotificationSetting> responseListener,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		// Uses AuthorizedGsonRequest instead of AuthenticatedJsonRequest. clinicId is formatted
		// into clinicNotificationSettingUrl as a long, so the template needs a slot such as %d.
		// ClinicNotificationSettingType is passed as the type argument, and no retry policy is set
		// here.
		AuthorizedGsonRequest request = new AuthorizedGsonRequest<>(
				String.format(ApiUrls.clinicNotificationSettingUrl, clinicId),
				new ClinicNotificationSettingType(),
				new ClinicSettingCallbackListener(responseListener),
				dispatchingErrorListener);
		RequestQueueManager.getInstance().addRequest(context, request);
	}

	public static void updateClinicNotificationSetting(Context context,
			ClinicNotificationSetting setting,
			ResultCallback<ClinicNotificationSetting> responseListener,
			ApiErrorListener errorListener) {
		// The five-argument form passes setting before the type argument, unlike the four-argument
		// fetch above. errorListener is passed unwrapped.
		AuthorizedGsonRequest request = new AuthorizedGsonRequest<>(
				ApiUrls.updateClinicNotificationUrl,
				setting,
				new ClinicNotificationSettingResponseToken(),
				new ClinicSettingUpdateListener(responseListener),
				errorListener);
		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * Update the user setting.
	 * 
	 * @param context
	 *            parent context
	 * @param setting
	 *            the setting
	 */
	public static void saveUserSetting(Context context,
			final UserSetting setting) {
		// A fire-and-forget call. Success and failure go only to the two listeners created here,
		// so the caller is told nothing of the outcome. No retry policy is set.
		UpdateSettingErrorListener updateSettingErrorListener = new UpdateSettingErrorListener();

		UserSettingUpdateListener userSettingUpdateListener = new UserSettingUpdateListener();

		try {
			JSONObject jSONObject = buildUserSettingJson(setting);

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.settingsUrl,
					jSONObject, userSettingUpdateListener,
					updateSettingErrorListener);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update setting with callback.
	 * 
	 * @param context
	 *            the context
	 * @param responseListener
	 *            the response listener
	 * @param setting
	 *            the setting
	 */
	public static void saveUserSettingWithListener(Context context,
			final Response.Listener<JSONObject> responseListener,
			final UserSetting setting) {
		// Same body and URL as saveUserSetting, but the caller's listener receives the raw reply.
		// Failures go only to SettingUpdateErrorLogger.
		SettingUpdateErrorLogger settingUpdateErrorLogger = new SettingUpdateErrorLogger();

		try {
			JSONObject jsonObject = buildUserSettingJson(setting);

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, ApiUrls.settingsUrl,
					jsonObject, responseListener, settingUpdateErrorLogger);

			RequestQueueManager.getInstance().addRequest(context, request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the user setting json.
	 * 
	 * @param setting
	 *            the setting
	 * @return the jSON object
	 * @throws JSONException
	 *             the jSON exception
	 */
	private static JSONObject buildUserSettingJson(
			final UserSetting setting) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("refer_number", setting.getMeterNumber());
		// A null meter number makes put drop refer_number. A null sync method is written as
		// JSONObject.NULL, so sync_method is still sent as an explicit JSON null.
		jsonObject.put("sync_method",
				setting.getSyncMethod() == null ? JSONObject.NULL : setting
						.getSyncMethod());
		jsonObject.put("weight_unit", setting.getWeightUnit());

		// glucose target range
		JSONObject glucoseJsonObject = new JSONObject();
		// Every range bound passes through toJsonNumber, so a bound of 0 goes out as null. For
		// example before_meal_from 0.0 is sent as null, while 70.0 is sent as 70.0.
		BloodGlucoseTargetRange bloodGlucoseTargetRange = setting
				.getTargetRange().getBloodGlucoseTargetRange();
		glucoseJsonObject.put("before_meal_from",
				toJsonNumber(bloodGlucoseTargetRange.getBeforeLow()));
		glucoseJsonObject.put("before_meal_to",
				toJsonNumber(bloodGlucoseTargetRange.getBeforeHigh()));
		glucoseJsonObject.put("after_meal_from",
				toJsonNumber(bloodGlucoseTargetRange.getAfterLow()));
		glucoseJsonObject.put("after_meal_to",
				toJsonNumber(bloodGlucoseTargetRange.getAfterHigh()));
		glucoseJsonObject.put("bedtime_from",
				toJsonNumber(bloodGlucoseTargetRange.getBedtimeLow()));
		glucoseJsonObject.put("bedtime_to",
				toJsonNumber(bloodGlucoseTargetRange.getBedtimeHigh()));

		// blood pressure target range
		JSONObject pressrueJsonObject = new JSONObject();
		BloodPressureTargetRange bloodPressureTargetRange = setting
				.getTargetRange().getBloodPressureTargetRange();
		pressrueJsonObject.put("systolic_from",
				toJsonNumber(bloodPressureTargetRange.getSystolicLow()));
		pressrueJsonObject.put("systolic_to",
				toJsonNumber(bloodPressureTargetRange.getSystolicHigh()));
		pressrueJsonObject.put("diastolic_from",
				toJsonNumber(bloodPressureTargetRange.getDiastolicLow()));
		pressrueJsonObject.put("diastolic_to",
				toJsonNumber(bloodPressureTargetRange.getDiastolicHigh()));
		pressrueJsonObject.put("pulse_from",
				toJsonNumber(bloodPressureTargetRange.getPulseLow()));
		pressrueJsonObject.put("pulse_to",
				toJsonNumber(bloodPressureTargetRange.getPulseHigh()));

		// weight target range
		JSONObject weightJsonObject = new JSONObject();
		WeightTargetRange weightTargetRange = setting.getTargetRange()
				.getWeightTargetRange();
		weightJsonObject.put("weight_from",
				toJsonNumber(weightTargetRange.getWeightLow()));
		weightJsonObject.put("weight_to",
				toJsonNumber(weightTargetRange.getWeightHigh()));
		weightJsonObject.put("weight_goal",
				toJsonNumber(weightTargetRange.getWeightGoal()));
		// The goal status values skip toJsonNumber and are put exactly as the getters return them.
		weightJsonObject.put("weight_goal_status",
				weightTargetRange.getWeightGoalStatus());
		weightJsonObject.put("body_fat_from",
				toJsonNumber(weightTargetRange.getBodyFatLow()));
		weightJsonObject.put("body_fat_to",
				toJsonNumber(weightTargetRange.getBodyFatHigh()));
		weightJsonObject.put("body_fat_goal",
				toJsonNumber(weightTargetRange.getBodyFatGoal()));
		weightJsonObject.put("body_fat_goal_status",
				weightTargetRange.getBodyFatGoalStatus());

		// target range
		JSONObject targetRangeJsonObject = new JSONObject();
		// Resulting shape: target_range holds the glucose, pressure and weight objects, plus
		// daily_steps and weekly_exercise_minutes taken as they are.
		targetRangeJsonObject.put("glucose", glucoseJsonObject);
		targetRangeJsonObject.put("pressure", pressrueJsonObject);
		targetRangeJsonObject.put("weight", weightJsonObject);
		targetRangeJsonObject.put("daily_steps", setting.getTargetRange()
				.getDailyStepsGoal());
		targetRangeJsonObject.put("weekly_exercise_minutes", setting
				.getTargetRange().getWeeklyExerciseMinutesGoal());

		jsonObject.put("target_range", targetRangeJsonObject);

		Gson gson = new Gson();
		// Gson writes setting.routine to text, which is parsed again into a JSONObject. routine
		// must serialize to a JSON object: a null routine gives the text "null" and a list gives
		// "[...]", and both make the JSONObject constructor throw JSONException. The two public
		// callers catch that exception and print it.
		jsonObject.put("routine", new JSONObject(gson.toJson(setting.routine)));

		return jsonObject;
	}

	/**
	 * Returns Object so that put receives either the boxed double or the JSONObject.NULL sentinel.
	 */
	private static Object toJsonNumber(double value) {
		// The comparison is exact. 0.0 and -0.0 both become null, while 0.001 is sent as it is.
		if (value == 0) {
			return JSONObject.NULL;
		}

		return value;
	}

	/**
	 * Builds the diary json.
	 * 
	 * @param diary
	 *            the diary
	 * @return the jSON object
	 * @throws JSONException
	 *             the jSON exception
	 */
	@Deprecated
	private static JSONObject buildDiaryJson(Diary diary)
			throws JSONException {
		JSONObject jSONObject = new JSONObject();

		// glucose_value is sent as a string. The ternary mixes float and int, so both branches
		// become float: 120 becomes "120.0", and any value of 0 or below becomes "-1.0".
		// diary.glucoseValue must be non-null because floatValue() is called on it.
		jSONObject
				.put("glucose_value",
						String.valueOf(diary.glucoseValue.floatValue() > 0 ? diary.glucoseValue
								.floatValue() : -1));
		// The unit falls back from the diary to the stored user setting's unit type, and then to
		// "" when both are null.
		String unitType = diary.unit == null ? AppPreferences.getUserSetting()
				.getUnitType() : diary.unit;
		jSONObject
				.put("unit", unitType == null ? "" : unitType);
		jSONObject.put("recorded_at", H2Utils.formatIsoDate(diary.recordedAt));
		if (diary.status != null) {
			jSONObject.put("status", diary.status);
		}
		// insulin is sent as text through String.valueOf. status, insulin and the later optional
		// fields are added only when non-null.
		if (diary.insulin != null) {
			jSONObject.put("insulin", String.valueOf(diary.insulin));
		}
		// detail and medication go through put directly, so null values drop those keys.
		jSONObject.put("detail", diary.detail);
		jSONObject.put("medication", diary.medication);
		// Foods, custom foods, sports and feelings are each sent as an array of ids only. Each
		// array is added only when it is non-null and non-empty, so an empty array sends no key
		// rather than [].
		if (diary.getH2Foods() != null && diary.getH2Foods().length > 0) {
			JSONArray jsonArray = new JSONArray();
			for (Food f : diary.getH2Foods()) {
				jsonArray.put(f.getId());
			}
			jSONObject.put("foods", jsonArray);
		}

		// custom foods
		if (diary.getCustomFoods() != null
				&& diary.getCustomFoods().length > 0) {
			JSONArray jsonArray = new JSONArray();
			for (Food f : diary.getCustomFoods()) {
				jsonArray.put(f.getId());
			}
			jSONObject.put("custom_foods", jsonArray);
		}

		if (diary.getSports() != null && diary.getSports().length > 0) {
			JSONArray jsonArray = new JSONArray();
			for (Exercise sportObject : diary.getSports()) {
				jsonArray.put(sportObject.id);
			}
			jSONObject.put("sports", jsonArray);
		}

		if (diary.getFeelings() != null && diary.getFeelings().length > 0) {
			JSONArray jsonArray = new JSONArray();
			for (Feeling f : diary.getFeelings()) {
				jsonArray.put(f.getId());
			}
			jSONObject.put("feelings", jsonArray);
		}

		if (diary.sportDuration != null) {
			jSONObject.put("sport_duration", diary.sportDuration);
		}

		if (diary.carb != null) {
			jSONObject.put("carbs", diary.carb);
		}

		if (diary.insulinType != null) {
			jSONObject.put("insulin_type", diary.insulinType);
		}

		return jSONObject;
	}

	/**
	 * Generate pdf report.
	 * 
	 * @param report
	 *            the report
	 * @param callback
	 *            the callback
	 * @param errorListener
	 *            the error listener
	 */
	public static void uploadReport(Report report,
			ResultCallback callback, Response.ErrorListener errorListener) {

		// There is no Context parameter, so the request is queued with H2Application's application
		// context. The reply goes to PdfReportListener, built from callback and errorListener.
		AuthorizedGsonRequest jsonRequest = new AuthorizedGsonRequest<>(
				ApiUrls.reportUrl, report,
				new H2ResponseToken(), new PdfReportListener(
						callback, errorListener), errorListener);

		// Tagging every report request with Report's class name lets code holding the queue cancel
		// them together with Volley's cancelAll(tag).
		jsonRequest.setTag((Object) Report.class.getName());
		// No retry is allowed: a single attempt of up to 60 s.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 0, 1);
		jsonRequest.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(
				H2Application.getInstance().getApplicationContext(),
				jsonRequest);
	}

	@Deprecated
	public static void fetchMeasurementPlan(Context context,
			ResultCallback<MeasurementPlan> callback,
			ApiErrorListener errorListener) {
		// MeasurementPlanListener receives only callback. Failures go through the dispatching
		// wrapper on the four-argument AuthorizedGsonRequest.
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		AuthorizedGsonRequest jsonObjectRequest = new AuthorizedGsonRequest<>(
				ApiUrls.measurementPlanFetchUrl,
				new MeasurementPlanResponseToken(),
				new MeasurementPlanListener(callback), dispatchingErrorListener);

		RequestQueueManager.getInstance().addRequest(context, jsonObjectRequest);
	}

	public static void updateMeasurementPlan(Context context,
			MeasurementPlan mPlan, ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		try {
			// The body has the shape {"plan":[id, id, ...]}. A JSONException while building goes
			// to errorListener directly, while request failures go through the wrapper.
			JSONObject jsonObject = new JSONObject();
			JSONArray jSONArray = new JSONArray(mPlan.getPlanIds());
			jsonObject.put("plan", jSONArray);
			AuthenticatedJsonRequest jsonObjectRequest = new AuthenticatedJsonRequest(
					context, Method.POST, ApiUrls.measurementPlanUpdateUrl,
					jsonObject, new SimpleResponseListener(context, callback,
							dispatchingErrorListener),
					dispatchingErrorListener);
			RequestQueueManager.getInstance().addRequest(context,
					jsonObjectRequest);

		} catch (JSONException e) {
			errorListener.onErrorResponse(new VolleyError(e
					.getMessage()));
		}

	}

	/**
	 * Get all default patterns of that brand and model.
	 * 
	 * @param context
	 *            parent context
	 * @param brand
	 *            the brand
	 * @param model
	 *            the model
	 * @param callback
	 *            the callback
	 * @param errorListener
	 *            the error listener
	 */
	public static void fetchAndroidPatterns(Context context, String brand,
			String model, ResultCallback<List<AndroidPattern>> callback,
			ApiErrorListener errorListener) {

		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		try {
			// brand and model fill patternsUrl in that order. URLEncoder uses form encoding, so
			// "GT 200" becomes "GT+200" and a "/" becomes "%2F".
			AuthenticatedJsonRequest jsonRequest = new AuthenticatedJsonRequest(
					context, Request.Method.GET, String.format(
							ApiUrls.patternsUrl, URLEncoder.encode(brand,
									"utf-8"), URLEncoder
									.encode(model, "utf-8")), null,
					new AndroidPatternResponseListener(context, callback,
							dispatchingErrorListener), dispatchingErrorListener);

			RequestQueueManager.getInstance().addRequest(context, jsonRequest);

		} catch (Exception e) {
			// If building throws, for example because brand is null and URLEncoder rejects it, the
			// exception is only printed. Nothing is queued and neither listener is called.
			e.printStackTrace();
		}
	}

	/**
	 * Create the successful pattern on the server, due to the failed pattern or
	 * new meter.
	 * 
	 * @param context
	 *            parent context.
	 * @param brand
	 *            the brand
	 * @param model
	 *            the model
	 * @param sendPattern
	 *            the send pattern
	 * @param getPattern
	 *            the get pattern
	 * @param sendStopBitLength
	 *            the send stop bit length
	 * @param callback
	 *            the callback
	 * @param errorListener
	 *            the error listener
	 */
	public static void submitRemoteControlPattern(Context context, String brand,
			String model, int sendPattern, int getPattern,
			int sendStopBitLength, ResultCallback<Void> callback,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		try {
			// The three ints are sent as JSON numbers under send_pattern, get_pattern and
			// send_stop_bit_len, next to brand and model. VoidResponseListener handles the reply,
			// and no retry policy is set.
			JSONObject params = new JSONObject();
			params.put("brand", brand);
			params.put("model", model);
			params.put("send_pattern", sendPattern);
			params.put("get_pattern", getPattern);
			params.put("send_stop_bit_len", sendStopBitLength);

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.POST, ApiUrls.successPatternUrl, params,
					new VoidResponseListener(context, callback,
							dispatchingErrorListener), dispatchingErrorListener);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the failed pattern on the server, due to the successful pattern.
	 * 
	 * @param context
	 *            parent context.
	 * @param brand
	 *            the brand
	 * @param model
	 *            the model
	 * @param logFile
	 *            the log file, may be null
	 * @param callback
	 *            the callback
	 * @param errorListener
	 *            the error listener
	 */
	public static void uploadRemoteControlPattern(Context context, String brand,
			String model, File logFile, ResultCallback<Void> callback,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		try {
			// A multipart POST to failPatternUrl. It allows 30 s and one retry, so the retry may
			// wait up to 60 s. EmptyResponseListener handles the reply.
			AuthenticatedJsonObjectRequest request = new AuthenticatedJsonObjectRequest(
					context, Method.POST, ApiUrls.failPatternUrl, null,
					new EmptyResponseListener(context, callback,
							dispatchingErrorListener),
					dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			JSONObject params = new JSONObject();
			params.put("brand", brand);
			params.put("model", model);

			// brand and model travel as JSON text in the form field json. The log file is added
			// under the field name "filename" only when logFile is non-null.
			request.addParam("json", params.toString());
			// Should upload the log file, if any.
			if (logFile != null) {
				request.addFile("filename", logFile);
			}

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void fetchBrands(Context context) {
		AppLogErrorListener errorListener = new AppLogErrorListener();

		// The result is handled by PartnersListener with the given context. Errors go only to
		// AppLogErrorListener, since the caller passes no callback. The policy is 30 s with one
		// retry.
		AuthorizedGsonRequest jsonObjectRequest = new AuthorizedGsonRequest<>(
				ApiUrls.partnerListUrl, new PartnersResponseToken(),
				new PartnersListener(context), errorListener);
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1);
		jsonObjectRequest.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context,
				jsonObjectRequest);

	}

	/**
	 * Delete the friend or clinic.
	 * 
	 * @param context
	 * @param type
	 *            "clinic" or "friend"
	 * @param id
	 *            id of the clinic or friend
	 * @param callback
	 *            the callback
	 * @param errorListener
	 */
	public static void reportItem(Context context,
			String type, int id, ResultCallback<SimpleResponse> callback,
			ApiErrorListener errorListener) {
		try {
			// The body has the shape {"type":type,"id":id} and is posted to partnerDeleteUrl. It
			// allows 10 s, then up to 20 s on the single retry.
			JSONObject params = new JSONObject();
			params.put("type", type);
			params.put("id", id);

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.POST, ApiUrls.partnerDeleteUrl, params,
					new SimpleResponseListener(context, callback,
							errorListener), errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch all messages of all clinics and friends.
	 * 
	 * @param context
	 */
	public static void fetchMedicineList(Context context) {
		try {
			// The reply from moshiListUrl is handled by MessagesResponseListener with the context,
			// and errors go to MessageFetchErrorListener. The caller hears nothing back.
			MessageFetchErrorListener errorListener = new MessageFetchErrorListener();

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET, ApiUrls.moshiListUrl, null,
					new MessagesResponseListener(context), errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch all messages of all clinics and friends. It will
	 * use the callback.
	 * 
	 * @param context
	 * @param checkCallback
	 */
	public static void fetchMedicineListWithListener(Context context, Response.Listener checkCallback) {
		try {
			// Same GET as fetchMedicineList, but the raw reply goes to checkCallback. Errors are
			// only passed to MessageFetchErrorLogger.
			MessageFetchErrorLogger errorListener = new MessageFetchErrorLogger();

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET, ApiUrls.moshiListUrl, null,
					checkCallback, errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch the message history.
	 * 
	 * @param context
	 * @param page
	 *            to load
	 * @param partner
	 *            friend or clinic
	 */
	public static void fetchMessageHistory(Context context,
			String page, Partner partner, int startId) {
		try {
			HistoryMessageErrorListener historyMessageErrorListener = new HistoryMessageErrorListener();
			String url = null;
			int id = partner.getPartnerId();
			// A partner type of exactly "friend" selects moshiListBySenderUrl. Any other value,
			// "clinic" included, selects moshiListByClinicUrl. A null type throws inside the try
			// and is only printed.
			if (partner.getType().equals("friend")) {
				url = ApiUrls.moshiListBySenderUrl;
			} else {
				url = ApiUrls.moshiListByClinicUrl;
			}

			// The template takes page in its first slot and the partner id in its second, both
			// URL-encoded. FetchHistoryListener receives partner, context and startId to handle
			// the reply.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context,
					Method.GET,
					String.format(url,
							URLEncoder.encode(page, "utf-8"),
							URLEncoder.encode(String.valueOf(id), "utf-8")),
					null, new FetchHistoryListener(partner, context, startId),
					historyMessageErrorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch the oldest diaries.
	 * 
	 * @param context
	 * @param id
	 * @throws Exception
	 */
	public static void fetchUserByCode(Context context,
			String id, ApiErrorListener dispatchingErrorListener, Response.Listener listener)
			throws Exception {
		try {
			// A GET on diaryFetchOldestUrl with id URL-encoded into it. This overload is told
			// apart from the login form of fetchUserByCode only by its parameter list.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET,
					String.format(ApiUrls.diaryFetchOldestUrl,
							URLEncoder.encode(id, "utf-8")), null, listener,
					dispatchingErrorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown, so unlike most methods here the caller
			// sees the failure.
			throw e;
		} 
	}

	/**
	 * Fetch refresh diary.
	 * 
	 * @param context
	 * @param id
	 * @throws Exception
	 */
	public static void fetchUserByIdentify(Context context,
			String id, ApiErrorListener dispatchingErrorListener, Response.Listener listener)
			throws Exception {
		try {
			// Same pattern as the oldest-diary fetch above, but on diaryFetchRefreshUrl. Failures
			// are likewise printed and rethrown.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET,
					String.format(ApiUrls.diaryFetchRefreshUrl,
							URLEncoder.encode(id, "utf-8")), null, listener,
					dispatchingErrorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Upsert the medicine preference.
	 * 
	 * @param context
	 */

	public static void uploadMedicines(Context context) {
		ClearSyncFlagListener clearSyncFlagListener = new ClearSyncFlagListener();
		AppLogErrorLogger errorListener = new AppLogErrorLogger();

		try {
			// The body has the shape
			// {"insulins":[{...}],"oral_medicines":[{...}],"custom_medicines":[3,7]}. Empty
			// preference lists still send empty arrays.
			JSONObject upsertMedicine = new JSONObject();
			JSONArray insulinArray = new JSONArray();
			JSONArray oralMedicineArray = new JSONArray();
			JSONArray customMedicineArray = new JSONArray();

			for (InsulinEntry insulinEntry : AppPreferences.getInsulinServings()) {
				insulinArray.put(insulinEntry.toJson());
			}
			for (OralMedicineEntry oralMedicineEntry : AppPreferences.getOralMedicineServings()) {
				oralMedicineArray.put(oralMedicineEntry.toJson());
			}
			// Custom medicines are sent as ids only, while insulin and oral entries are sent as
			// full objects from their toJson().
			for (Medicine customMedicineEntry : AppPreferences.getCustomMedicines(true)) {
				customMedicineArray.put(customMedicineEntry.getMedicineId());
			}

			upsertMedicine.put("insulins", insulinArray);
			upsertMedicine.put("oral_medicines", oralMedicineArray);
			upsertMedicine.put("custom_medicines", customMedicineArray);

			// ClearSyncFlagListener handles success and AppLogErrorLogger handles failure. Neither
			// belongs to the caller.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.POST,
					ApiUrls.medicinePreferenceUpsertUrl, upsertMedicine,
					clearSyncFlagListener, errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Store the device token to server.
	 * 
	 * @param context
	 * @param deviceToken
	 */
	public static void registerPushToken(Context context, final String deviceToken) {
		try {
			DeviceTokenErrorLogger errorListener = new DeviceTokenErrorLogger();

			// A null or empty token returns before any body or request is built.
			if (deviceToken == null || deviceToken.isEmpty()) {
				return;
			}

			JSONObject params = new JSONObject();
			params.put("device_token", deviceToken);
			params.put("device_type", "getui");

			// StringSaveListener is built with the same token that was sent. The body uses
			// device_type "getui", the same value signIn sends.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.POST,
					ApiUrls.updateDeviceTokenUrl, params,
					new StringSaveListener(deviceToken), errorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void verifyPlanCode(Context context, int planId,
			String code, Response.Listener listener,
			ApiErrorListener errorListener) {
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		AuthenticatedJsonRequest request = null;

		try {
			JSONObject params = new JSONObject();
			// plan_id and code are posted to planCodeUrl with a 20 s, one-retry policy.
			params.put("plan_id", planId);
			params.put("code", code);

			request = new AuthenticatedJsonRequest(context, Method.POST,
					ApiUrls.planCodeUrl, params, listener,
					dispatchingErrorListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);

	}

	public static void verifyPlanCodeWithIdentify(Context context, int tradeId,
			String orderStatus, String lastCode,
			Response.Listener listener, ApiErrorListener errorListener) {

		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);
		AuthenticatedJsonRequest request = null;

		try {
			JSONObject params = new JSONObject();
			// The arguments are sent under other keys: tradeId under plan_id, orderStatus under
			// code, and lastCode under identify. The body is posted to paymentSubmitUrl.
			params.put("plan_id", tradeId);
			params.put("code", orderStatus);
			params.put("identify", lastCode);

			request = new AuthenticatedJsonRequest(context, Method.POST,
					ApiUrls.paymentSubmitUrl, params, listener,
					dispatchingErrorListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);

	}

	public static void fetchAppSettings(ApiErrorListener dispatchingErrorListener,
			Response.Listener listener) throws Exception {
		try {
			// There is no Context parameter; the H2Application instance serves as context for both
			// the request and the queue. The call is a GET on paymentSubscriptionsV4Url.
			H2Application h2Application = H2Application.getInstance();

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					h2Application, Method.GET,
					ApiUrls.paymentSubscriptionsV4Url, null, listener,
					dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(h2Application, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void fetchAppStatus(ApiErrorListener dispatchingErrorListener,
			Response.Listener listener) throws Exception {
		try {
			H2Application h2Application = H2Application.getInstance();

			// Same pattern as fetchAppSettings, but a GET on coachPlansUrl.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					h2Application, Method.GET, ApiUrls.coachPlansUrl,
					null, listener, dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(h2Application, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void fetchFoodById(int foodId,
			ApiErrorListener dispatchingErrorListener, Response.Listener listener)
			throws Exception {
		try {
			H2Application h2Application = H2Application.getInstance();

			// foodId fills the slot in paymentSubscriptionUrl, which needs a %d-style slot, for
			// example 9 gives "9".
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					h2Application, Method.GET, String.format(
							ApiUrls.paymentSubscriptionUrl, foodId), null,
					listener, dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(h2Application, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void fetchExerciseById(int exerciseId,
			ApiErrorListener dispatchingErrorListener, Response.Listener listener)
			throws Exception {
		try {
			H2Application h2Application = H2Application.getInstance();

			// exerciseId fills the slot in coachPlanUrl, the single-item form of the coachPlansUrl
			// used by fetchAppStatus.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					h2Application, Method.GET, String.format(
							ApiUrls.coachPlanUrl, exerciseId), null,
					listener, dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(h2Application, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void fetchMedicineById(Context context, int tradeId,
			ApiErrorListener dispatchingErrorListener, Response.Listener listener)
			throws Exception {
		try {
			// tradeId fills paymentPlansUrl. Unlike the payment calls around it, this one uses the
			// caller's context.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET,
					String.format(ApiUrls.paymentPlansUrl,
							tradeId), null, listener,
					dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void cancelSubscriptionById(int orderId, ApiErrorListener errorListener,
			Response.Listener responseListener) {

		try {
			H2Application h2Application = H2Application.getInstance();

			// A POST with a null body to paymentWaitingUrl, with orderId filled in.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					h2Application, Method.POST, String.format(
							ApiUrls.paymentWaitingUrl, orderId), null,
					responseListener, errorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(h2Application, request);

		} catch (Exception e) {
			e.printStackTrace();
			// The rethrow compiles without a throws clause because Java's precise rethrow sees
			// that only unchecked exceptions can leave the try block.
			throw e;
		}
	}

	public static void updateSubscription(SubscribedSubscription plan,
			JSONObject jsonObject, ApiErrorListener errorListener,
			Response.Listener responseListener) {
		try {
			H2Application h2Application = H2Application.getInstance();

			// Posts the caller's jsonObject as it is to paymentRefundUrl, filled with
			// plan.getId(). Failures are rethrown as in cancelSubscriptionById.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					h2Application,
					Method.POST,
					String.format(ApiUrls.paymentRefundUrl,
							plan.getId()), jsonObject, responseListener,
					errorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(h2Application, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Fetch my medicines it's insulin, oral medicine and custom medicine.
	 * 
	 * @param context
	 * @param dispatchingErrorListener
	 * @param listener
	 * @throws Exception
	 */
	public static void fetchMedicines(Context context,
			ApiErrorListener dispatchingErrorListener, Response.Listener listener)
			throws Exception {
		try {
			// This GET shares medicinePreferenceFetchUrl with createMedicine, which POSTs to it,
			// and with updateMedicine, which PUTs to it with an id suffix.
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET,
					ApiUrls.medicinePreferenceFetchUrl, null, listener,
					dispatchingErrorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Add a custom medicine.
	 * 
	 * @param context
	 * @param medicine
	 * @param listener
	 * @param dispatchingErrorListener
	 */
	public static void createMedicine(Context context, Medicine medicine,
			Response.Listener listener, ApiErrorListener dispatchingErrorListener) {

		DispatchingErrorListener errorListener = new DispatchingErrorListener(context, dispatchingErrorListener);
		AuthenticatedJsonRequest request = null;

		try {
			JSONObject params = new JSONObject();
			params.put("name", medicine.getName());
			params.put("medicine_type", medicine.getMedicineType());
			params.put("unit", medicine.getUnit());

			// custom_unit is added only when the unit is exactly "others", so "mg" sends no
			// custom_unit. getUnit() must be non-null for the comparison.
			if (medicine.getUnit().equals("others")) {
				params.put("custom_unit", medicine.getCustomUnit());
			}

			request = new AuthenticatedJsonRequest(
					context, 
					Method.POST,
					ApiUrls.medicinePreferenceFetchUrl, 
					params, 
					listener,
					errorListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * Update a custom medicine.
	 * 
	 * @param context
	 * @param medicine
	 * @param listener
	 * @param dispatchingErrorListener
	 */
	public static void updateMedicine(Context context, Medicine medicine,
			Response.Listener listener, ApiErrorListener dispatchingErrorListener) {

		DispatchingErrorListener errorListener = new DispatchingErrorListener(context, dispatchingErrorListener);
		AuthenticatedJsonRequest request = null;

		try {
			JSONObject params = new JSONObject();
			params.put("name", medicine.getName());
			params.put("medicine_type", medicine.getMedicineType());
			params.put("unit", medicine.getUnit());
			// The body matches createMedicine's, plus status.
			params.put("status", medicine.getStatus());

			if (medicine.getUnit().equals("others")) {
				params.put("custom_unit", medicine.getCustomUnit());
			}

			// The id is appended after a slash, so id 12 gives medicinePreferenceFetchUrl + "/12".
			// That address is then sent a PUT.
			String url = ApiUrls.medicinePreferenceFetchUrl + "/" + medicine.getMedicineId();

			request = new AuthenticatedJsonRequest(
					context, 
					Method.PUT, 
					url, 
					params, 
					listener,
					errorListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * Fetch the custom diary tag.
	 * @param context
	 * @param syncLogId
	 * @param listener
	 * @param dispatchingErrorListener
	 */
	public static void fetchCustomDiaryTag(Context context, int syncLogId,
			Response.Listener listener, ApiErrorListener dispatchingErrorListener) {
		try {
			// syncLogId is appended after a slash, so 5 gives customDiaryTagUrl + "/5". Failures
			// are printed and rethrown, as in cancelSubscriptionById.
			String url = ApiUrls.customDiaryTagUrl + "/" + syncLogId ; 
			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Method.GET, url, 
					null, listener, dispatchingErrorListener);
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			RequestQueueManager.getInstance().addRequest(context, request);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
	}

	public static void fetchHelpContent(String a1cCode,
			Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		Context context = H2Application.getInstance()
				.getApplicationContext();
		// endpoint starts as launchUrl. A non-empty a1cCode switches it to launchA1cRefreshUrl
		// with the code URL-encoded into it.
		String endpoint = ApiUrls.launchUrl;
		if (!TextUtils.isEmpty(a1cCode)) {
			try {
				endpoint = String.format(ApiUrls.launchA1cRefreshUrl,
						URLEncoder.encode(a1cCode, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// If encoding throws, errorListener is told and endpoint stays launchUrl. The
				// method then goes on to queue the request below.
				errorListener.onErrorResponse(new VolleyError(e.getMessage()));
			}
		}

		AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(context,
				Request.Method.GET, endpoint, null,
				responseListener, errorListener);

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
		request.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, request);
	}

	/**
	 * Send feed back for payment.
	 *
	 * @param feedbackId    failed order id
	 * @param rating        the rating
	 * @param responseListener
	 * @param errorListener
	 */
	public static void submitFeedback(int feedbackId, int rating,
											 Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		Context context = H2Application.getInstance()
				.getApplicationContext();

		try{
			// The body has the shape {"type":"feedback","value":rating} and is posted to
			// paymentFeedbackUrl, filled with feedbackId.
			JSONObject params = new JSONObject();
			params.put("type", "feedback");
			params.put("value", rating);

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, 
					String.format(ApiUrls.paymentFeedbackUrl, feedbackId),
					params,
					responseListener, errorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			RequestQueueManager.getInstance().addRequest(context, request);
		}catch (JSONException e){
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}
	/**
	 * Send question for payment.
	 * 
	 * @param feedbackId    failed order id
	 * @param questionText  the question text
	 * @param responseListener
	 * @param errorListener
	 */
	public static void submitQuestion(int feedbackId, String questionText,
			Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		Context context = H2Application.getInstance()
				.getApplicationContext();

		try{
			JSONObject params = new JSONObject();
			// Same URL as submitFeedback, but with type "question", and the text goes under
			// comment instead of value.
			params.put("type", "question");
			params.put("comment", questionText);

			AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(
					context, Request.Method.POST, 
					String.format(ApiUrls.paymentFeedbackUrl, feedbackId),
					params,
					responseListener, errorListener);

			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(60000, 1, 1);
			request.setRetryPolicy(retryPolicy);

			RequestQueueManager.getInstance().addRequest(context, request);
		}catch (JSONException e){
			errorListener.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * Send sms verification request.
	 */
	public static void requestVerificationCode(Context context, String phone,
			String scope, ResultCallback<SimpleResponse> callback, 
			ApiErrorListener errorListener) {

		// ObjectDispatchListener gets the caller's errorListener unwrapped, while request failures
		// go through the dispatching wrapper.
		ObjectDispatchListener callbackListener = new ObjectDispatchListener(
				callback, errorListener);
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		JsonObjectRequest jsonRequest = null;
		try {
			JSONObject jSONObject = new JSONObject();

			jSONObject.put("phone_number", phone);
			jSONObject.put("device_id", DeviceIdProvider.getDeviceId());
			jSONObject.put("scope", scope);

			// A plain Volley JsonObjectRequest, not an AuthenticatedJsonRequest, so none of that
			// class's additions apply. The body carries the phone, the device id from
			// DeviceIdProvider, and scope.
			jsonRequest = new JsonObjectRequest(Method.POST, ApiUrls.smsUrl,
					jSONObject, callbackListener, dispatchingErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Allows 20 s and one retry, so the retry may wait up to 40 s.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		jsonRequest.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, jsonRequest);
	}

	/**
	 * Check the sms verification receive.
	 */
	public static void checkIdentifyCode(Context context, String phone,
			String identify, ResultCallback<JSONObject> callback, ApiErrorListener errorListener) {

		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		JsonObjectRequest jsonRequest = null;
		try {
			JSONObject jSONObject = new JSONObject();

			jSONObject.put("phone_number", phone);
			jSONObject.put("device_id", DeviceIdProvider.getDeviceId());
			jSONObject.put("identify", identify);

			// Another plain JsonObjectRequest, posted to smsVerifyUrl. RawResponseRequest is built
			// from context, callback and the wrapper, and receives the reply.
			jsonRequest = new JsonObjectRequest(Method.POST, ApiUrls.smsVerifyUrl,
					jSONObject, new RawResponseRequest(context, callback, 
							dispatchingErrorListener), dispatchingErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		jsonRequest.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, jsonRequest);
	}


	/**
	 * Log in with a verified sms code.
	 */
	public static void loginWithPhone(Context context, String phone,
			String identify, ResultCallback<LoginResponse> callback, ApiErrorListener errorListener) {

		// The login result reaches callback through ValueDispatchListener. Errors are
		// dispatched.
		ValueDispatchListener loginCallbackListener = new ValueDispatchListener(
				callback, errorListener);
		DispatchingErrorListener dispatchingErrorListener = new DispatchingErrorListener(
				context, errorListener);

		JsonObjectRequest jsonRequest = null;
		try {
			JSONObject jSONObject = new JSONObject();

			// The body mirrors signIn's device fields, including device_type "getui", but carries
			// identify in place of a password. It is posted as a plain request to smsLoginUrl.
			jSONObject.put("phone_number", phone);
			jSONObject.put("identify", identify);
			jSONObject.put("device_id", DeviceIdProvider.getDeviceId());
			jSONObject.put("device_token", AppPreferences.getDeviceToken());
			jSONObject.put("device_type", "getui");
			jsonRequest = new JsonObjectRequest(Method.POST, ApiUrls.smsLoginUrl,
					jSONObject, loginCallbackListener, dispatchingErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1);
		jsonRequest.setRetryPolicy(retryPolicy);

		RequestQueueManager.getInstance().addRequest(context, jsonRequest);
	}
	
	/**
	 * obj must be non-null, because its opt methods are called directly.
	 */
	public static boolean isAuthValid(JSONObject obj){
		// optInt gives 0 and optString gives "" for missing keys, so a reply without them counts
		// as valid. Only status 3 with the message exactly "Authentication Error" returns false.
		// For example {"status":3,"message":"Authentication Error"} gives false, while
		// {"status":3,"message":"authentication error"} gives true.
		int status = obj.optInt("status");
		String msg = obj.optString("message");
		if(status == 3 && msg.equals("Authentication Error")) {
			return false;
		}
		return true;
	}
}
