/*
 * Single shared client that turns peer, profile, comment, alert, purchase and invitation requests
 * into Retrofit calls on the ApiService built in initService. Each request method builds any body
 * or parameter map, gets a Call from the service, stores it in pendingCalls under a fresh random
 * UUID, and enqueues it. The call is wrapped in an H2ResponseCall, which parses to the envelope's
 * data, or a PlainResponseCall, which keeps the whole body, and the method returns that UUID. The
 * UUID is the handle for cancel and cancelRequest; methods that reject their input send nothing
 * and return null, some after calling onError.
 */
package com.h2.peer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.HalfWidthConverter;
import com.dalverex.h2.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.h2.model.api.Collection;
import com.h2.model.api.Comment;
import com.h2.model.api.Content;
import com.h2.model.api.Feedback;
import com.h2.model.api.H2Response;
import com.h2.model.api.InAppProduct;
import com.h2.model.api.InAppPurchaseInfo;
import com.h2.model.api.InAppPurchasedProduct;
import com.h2.model.api.Invitation;
import com.h2.model.api.InvitationStatement;
import com.h2.model.api.PeerAlertResponse;
import com.h2.model.api.PeerCommentList;
import com.h2.model.api.PeerInfo;
import com.h2.model.api.PeerSimpleInfo;
import com.h2.model.api.Profile;
import com.h2.model.api.RecommendResponse;
import com.h2.model.api.Steps;
import com.h2.model.db.Message;
import com.h2.network.api.ApiService;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Raw Call and callback types are passed into the typed wrappers throughout, so the unchecked
 * warnings this causes are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class PeerApiClient {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed client, never a half-built one.
     */
    private static volatile PeerApiClient instance = null;

    /**
     * Private, so only this class touches it; it is created on first registration, and entries
     * leave only through cancelAndRemove, so ids cancelled with cancel stay here.
     */
    private Map<UUID, Call> pendingCalls;
    private ApiService service;

    private PeerApiClient() {
        initService();
    }

    /**
     * The private constructor makes this the only way in: the unlocked check skips the lock once a
     * client exists, and the second check inside the lock stops two threads racing on first use
     * from each building one.
     */
    public static PeerApiClient getInstance() {
        if (instance == null) {
            synchronized (PeerApiClient.class) {
                if (null == instance) {
                    instance = new PeerApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Interceptors run in the order added, so the header interceptor is outermost and the envelope
     * check wraps logging. Logging, added last, sees the request with every header and the raw
     * response before any code rewrite.
     */
    private void initService() {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // add your other interceptors …
        httpClient.addInterceptor(new HeaderInterceptor(this));
        // A refusal that names no error, only what its data refused, goes on as an HTTP error,
        // whose body ResponseError reads as its callers expect: the data, else the message.
        httpClient.addInterceptor(chain -> {
            // peekBody with Long.MAX_VALUE copies the whole body without consuming it, so the Gson
            // converter further up can still read the same bytes.
            okhttp3.Response response = chain.proceed(chain.request());
            try {
                H2Response reply = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).charStream(), H2Response.class);
                // Only a parsed envelope whose isSuccess() is false and whose getError() is null
                // gets code 400, with headers and body unchanged. A successful one, one carrying
                // an error, or an empty body (which Gson parses to null) keeps its original code.
                return reply != null && !reply.isSuccess() && reply.getError() == null ? response.newBuilder().code(400).build() : response;
            } catch (JsonParseException e) {
                // Bodies that are not valid JSON for this type keep their original code.
                return response;
            }
        });
        // add logging as last interceptor
        httpClient.addInterceptor(logging);

        OkHttpClient client = httpClient.build();

        GsonBuilder gsonbuilder = new GsonBuilder();
        // Converter settings: null fields are written as JSON null, only @Expose fields are read
        // or written, and dates use this pattern with a numeric zone offset such as +0900.
        Gson gson = gsonbuilder.serializeNulls().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

        // The base URL is read from ServerConfig once, when the singleton is built; nothing here
        // rebuilds the service, so a later change to the site URL does not reach it.
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(ServerConfig.getSiteUrl())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        // Callbacks run on the main thread, as Retrofit's Android platform does.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .client(client);

        Retrofit retrofit = builder.build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * A null call gets a null id and nothing is stored; otherwise the map is created on first use
     * and the call is stored under a new random UUID.
     */
    private UUID registerCall(final Call call) {
        UUID requestId;
        if (call != null) {
            if (pendingCalls == null) {
                pendingCalls = new HashMap<>();
            }
            requestId = UUID.randomUUID();
            if (pendingCalls.put(requestId, call) != null) {
                //a call already stored under this id is replaced
            }
        } else {
            requestId = null;
        }
        return requestId;
    }

    /**
     * Package-private, so other classes in this package can drop an id. Unlike cancel, it removes
     * the entry even if it holds no call. It skips cancel() only when the call was both executed
     * and already cancelled, so a queued call, or a running one not yet cancelled, is cancelled.
     */
    void cancelAndRemove(UUID requestId) {
        if (pendingCalls != null) {
            Call call = pendingCalls.get(requestId);
            if (call != null) {
                if (!call.isExecuted() || !call.isCanceled()) {
                    call.cancel();
                }
            }
            pendingCalls.remove(requestId);
        }
    }

    /**
     * Static shortcut through the singleton, which it creates if needed.
     */
    public static void cancelRequest(UUID requestId) {
        PeerApiClient apiClient = getInstance();
        apiClient.cancel(requestId);
    }

    /**
     * Convenient method to cancel a single request
     *
     * @param requestId The request id
     */
    public void cancel(UUID requestId) {
        // A null id, as rejected requests return, or an empty registry is ignored; the entry stays
        // in pendingCalls after cancelling, and an already cancelled call is left alone.
        if (pendingCalls != null && requestId != null) {
            Call call = pendingCalls.get(requestId);
            if (call != null) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }

    //==============================================================================================
    //Workflow: register each call under a UUID and return it
    //==============================================================================================

    public UUID getStickers(ApiCallback<ArrayList<String>> callback){
        Call call = service.getStickers();
        // Registering before enqueue puts the id in pendingCalls before any response can come
        // back; every request method below keeps this order.
        UUID requestId = registerCall(call);

        // Raw H2ResponseCall, so the envelope's data is not type-checked against the callback's
        // list type at compile time.
        call.enqueue(new H2ResponseCall(this, requestId, callback, "getStickers"));
        return requestId;
    }

    public UUID getMyPeerInfo(ApiCallback<PeerInfo> callback) {
        Call call = service.getPeerMe();
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getMyPeerInfo"));
        return requestId;
    }

    public UUID getPeerInfo(String peerId, ApiCallback<PeerInfo> callback) {
        Call call = service.getPeerProfile(peerId);
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getPeerInfo"));
        return requestId;
    }

    public UUID getRecommendList(ApiCallback<RecommendResponse> callback) {
        Call call = service.getRecommends();
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getRecommendList"));
        return requestId;
    }

    public UUID getFollowingList(ApiCallback<ArrayList<PeerSimpleInfo>> callback) {
        Call call = service.getFollowings();
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getFollowingList"));
        return requestId;
    }

    public UUID getPeerComments(String peerId, ApiCallback<PeerCommentList> callback) {
        //TODO: paging??
        Call call = service.getPeerComments(peerId);
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getPeerComments"));
        return requestId;
    }

    public UUID postPeerComment(String peerId, Comment comment, ApiCallback<HashMap<String, Long>> callback) {
        UUID requestId = null;
        // An empty or null peerId, or a null comment, sends nothing, calls no callback and returns
        // null.
        if (!TextUtils.isEmpty(peerId) && comment != null) {
            //convert comment to post_comment mode first
            Call call = service.postPeerComment(peerId, comment.createPostComment());
            requestId = registerCall(call);
            call.enqueue(new H2ResponseCall<>(this, requestId, callback, "postPeerComment"));
        }
        return requestId;
    }

    public UUID getPeerCommentThread(long commentId, ApiCallback<PeerCommentList> callback) {
        Call call = service.getPeerComment(commentId);
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getPeerCommentThread"));
        return requestId;
    }

    /**
     * PlainResponseCall keeps the whole envelope, matching the H2Response type in this callback's
     * signature; the other PlainResponseCall methods below follow the same pairing.
     */
    public UUID deleteComment(long commentId, ApiCallback<H2Response<HashMap<String, Long>>> callback) {
        Call call = service.deleteComment(commentId);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "deleteComment"));
        return requestId;
    }

    public UUID postFeedback(Feedback feedback, ApiCallback<H2Response> callback) {
        // A separate Gson for the feedback body: like the converter it writes only @Expose fields,
        // but it leaves null fields out and uses Gson's default date format.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonData = gson.toJson(feedback);
        // Sent as a ready-made JSON body, so the converter's Gson settings play no part in it.
        RequestBody feedbackData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        Call call = service.sendFeedback(feedbackData);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "postFeedback"));
        return requestId;
    }

    public UUID postProfile(User user, ApiCallback<User> callback, boolean isOnboarding) {
        // Flattens the user into snake_case keys for updateUser. Gender, medication, duration and
        // the units turn null into an empty string, while the name, phone, lang, locale, tzoffset
        // and age fields go in as they are, nulls included.
        HashMap<String, Object> map = new HashMap<>();

        map.put("gender", user.getGender() == null ? "" : user.getGender());
        map.put("first_name", user.getFirstName());
        map.put("last_name", user.getLastName());
        map.put("nickname", user.getNickname());
        map.put("phone_number", user.getPhoneNumber());
        // A null type or the string "0" is sent as an empty string; any other value is sent
        // unchanged.
        map.put("diabetes_type", (user.diabetesType == null || user.diabetesType.equals("0")) ? "" : user.diabetesType);
        map.put("lang", user.getLang());
        map.put("locale", user.getLocale());
        map.put("tzoffset", user.getTzOffset());
        map.put("age", user.getAge());
        map.put("diabetes_medication", user.getDiabetesMedication() == null ? "" : user.getDiabetesMedication());
        map.put("diabetes_duration", user.getDiabetesDuration() == null ? "" : user.getDiabetesDuration());
        // Height and its unit are sent only for a positive height, so a height of 0 leaves both
        // keys out; weight below follows the same rule.
        if(user.getHeight()>0) {
            map.put("height", user.getHeight());
            map.put("height_unit", user.getHeightUnit() == null ? "" : user.getHeightUnit());

        }
        if(user.getWeight()>0){
            map.put("weight", user.getWeight());
            map.put("weight_unit", user.getWeightUnit() == null ? "" : user.getWeightUnit());
        }
        map.put("is_onboard", isOnboarding);

        // Without an experience all four keys still go out as empty strings; with one, each
        // getter's value is sent as it is.
        Profile.Experience experience = user.getExperience();
        HashMap experiences = new HashMap<>();
        experiences.put("story", (experience != null ? experience.getStory() : ""));
        experiences.put("food", (experience != null ? experience.getFood() : ""));
        experiences.put("sport", (experience != null ? experience.getSport() : ""));
        experiences.put("medication", (experience != null ? experience.getMedication() : ""));
        map.put("experiences", experiences);

        Call call = service.updateUser(map);
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "postProfile"));
        return requestId;
    }

    public UUID postProfilePicture(String path, ApiCallback<String> callback) {
        UUID requestId = null;
        // An empty or null path sends nothing, calls no callback and returns null.
        if (!TextUtils.isEmpty(path)) {
            //create request data parts
            RequestBody dataPart =
                    RequestBody.create(MediaType.parse("application/json"), "{}");
            File file = new File(path);
            // The body only refers to the file; its bytes are read when OkHttp writes the request,
            // not here.
            RequestBody fileReq = RequestBody.create(MediaType.parse("image/*"), file);
            //创建 MultipartBody.Part 第一个参数 是后台给的key(name), 第二个参数是文件名, 第三个是 文件
            MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), fileReq);

            // The data part is an empty JSON object, and the photo goes in the part named file
            // under the file's own name, so a path ending in me.jpg is sent as me.jpg.
            Call call = service.uploadProfilePicture(dataPart, fileBody);
            requestId = registerCall(call);
            call.enqueue(new H2ResponseCall<>(this, requestId, callback, "postProfilePicture"));
        }
        return requestId;
    }

    public UUID postPeerTOSConfirmation(ApiCallback<Object> callback){
        RequestBody dataBody =
                RequestBody.create(MediaType.parse("application/json"), "{}");
        Call call = service.updatePeer(dataBody);
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "postPeerTOSConfirmation"));
        return requestId;
    }

    public UUID quitPeerService(ApiCallback<H2Response> callback) {
        Call call = service.deletePeer();
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "quitPeerService"));
        return requestId;
    }

    public UUID followPeer(String peerId, ApiCallback<H2Response> callback) {
        Call call = service.followPeer(peerId);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "followPeer"));
        return requestId;
    }

    public UUID unfollowPeer(String peerId, ApiCallback<H2Response> callback) {
        Call call = service.unfollowPeer(peerId);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "unfollowPeer"));
        return requestId;
    }

    public UUID inviteToBePartner(String peerId, ApiCallback<H2Response> callback) {
        //escape backslashes and quotes so the id stays a single JSON string
        String escapedPeerId = String.valueOf(peerId).replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped, since the other order would double
        // the backslash just added to each quote. So ab"c becomes ab\"c, giving
        // {"peer_identify":"ab\"c"}, and a null id becomes the text null through String.valueOf.
        RequestBody dataBody =
                RequestBody.create(MediaType.parse("application/json"),
                        "{\"peer_identify\":\"" + escapedPeerId + "\"}");
        Call call = service.createInvitation(dataBody);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "inviteToBePartner"));
        return requestId;
    }

    public UUID getPeerAlert(String before, String after, ApiCallback<PeerAlertResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // A null or empty bound adds no key, so passing neither sends an empty map.
        if(!TextUtils.isEmpty(before))
        {
            //note: replace special characters!
            before = before.replaceAll(":","%3A");
            // The plus sign is escaped in the pattern because replaceAll takes a regex; together
            // the two replacements turn 10:30+09 into 10%3A30%2B09, and after gets the same
            // treatment.
            before = before.replaceAll("\\+","%2B");
            params.put("before", before);
        }
        if(!TextUtils.isEmpty(after))
        {
            after = after.replaceAll(":","%3A");
            after = after.replaceAll("\\+","%2B");
            params.put("after", after);
        }
        Call call = service.getPeerBells(params);
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall(this, requestId, callback, "getPeerAlert"));
        return requestId;
    }

    /**
     * The three settings methods differ only in their parameter type, which postPeerSettings uses
     * to pick the JSON key.
     */
    public UUID postNotificationSettings(PeerInfo.Notification settings, ApiCallback<H2Response> callback) {
        return postPeerSettings(settings, callback);
    }

    public UUID postPrivacySettings(PeerInfo.Privacy settings, ApiCallback<H2Response> callback) {
        return postPeerSettings(settings, callback);
    }

    public UUID postRecommendationSettings(PeerInfo.RecommendationPref settings, ApiCallback<H2Response> callback){
        return postPeerSettings(settings, callback);
    }

    private UUID postPeerSettings(Object settings, ApiCallback<H2Response> callback){
        //com.google.gson.Gson
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        HashMap map = new HashMap<>();
        if(settings instanceof PeerInfo.Notification){
            map.put("notification", settings);
        }
        else if(settings instanceof PeerInfo.Privacy){
            map.put("privacy", settings);
        }
        else if(settings instanceof PeerInfo.RecommendationPref){
            map.put("preference", settings);
        }
        String json = gson.toJson(map);

        RequestBody reqjson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call call = service.postPeerMe(reqjson);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "postPeerSettings"));
        return requestId;
    }

    public UUID markAlertAsRead(long bellId, ApiCallback<H2Response> callback){
        RequestBody dataBody =
                RequestBody.create(MediaType.parse("application/json"), "{}");
        // The numeric bell id is passed as its decimal string, with an empty JSON object as the
        // body.
        Call call = service.markBellRead(String.valueOf(bellId), dataBody);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "markAlertAsRead"));
        return requestId;
    }

    public UUID postStepData(Steps steps, ApiCallback<H2Response> callback) {
        Call call;
        UUID requestId = null;
        // A null steps object is reported through onError right away on the caller's thread, not
        // through the main-thread callback executor, and the method returns null; a null callback
        // hears nothing.
        if(steps == null){
            if (callback != null) {
                callback.onError(new ResponseError("Steps object should not be null!"));
            }
        }
        else{
            call = service.uploadSteps(steps);
            requestId = registerCall(call);
            call.enqueue(new PlainResponseCall<>(this, requestId, callback, "postStepData"));
        }
        return requestId;
    }

    //On Demand (Moshi)
    public UUID postOnDemandMessage(HashMap<String, Object> message, ApiCallback<Message> callback) {
        Call call;
        UUID requestId = null;
        // The postback key must be present, though its value may be null; a null map or a missing
        // key reports the error the same way and returns null.
        if (message == null || !message.containsKey("postback")) {
            if (callback != null) {
                callback.onError(new ResponseError("map/postback should not be null!"));
            }
        } else {
            call = service.sendMoshiMessage(message);
            requestId = registerCall(call);
            call.enqueue(new H2ResponseCall<>(this, requestId, callback, "postOnDemandMessage"));
        }
        return requestId;
    }

    public UUID postCollection(Collection collection, ApiCallback<H2Response> callback) {
        Call call;
        UUID requestId = null;
        // Same synchronous error and null id as postStepData when collection is null.
        if(collection == null){
            if (callback != null) {
                callback.onError(new ResponseError("Collection object should not be null!"));
            }
        }
        else{
            call = service.createPremiumCollection(collection);
            requestId = registerCall(call);
            call.enqueue(new PlainResponseCall<>(this, requestId, callback, "postCollection"));
        }
        return requestId;
    }

    public UUID getCollection(@Content.Type String type, ApiCallback<ArrayList<Content>> callback) {
        Call call = service.getCollectionsByType(type);
        UUID requestId = registerCall(call);
        // The tag embeds the type, so type x is tagged getCollection(x); the raw H2ResponseCall
        // leaves the list type unchecked.
        call.enqueue(new H2ResponseCall(this, requestId, callback, "getCollection(" + type + ")"));
        return requestId;
    }

    public UUID getEducational(long contentId, ApiCallback<Object> callback) {
        Call call = service.getEducationalCollection(contentId);
        UUID requestId = registerCall(call);
        // The tag embeds the id, so contentId 42 is tagged getEducational(42).
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getEducational(" + contentId + ")"));
        return requestId;
    }

    public UUID getInAppProduct(ApiCallback<ArrayList<InAppProduct>> callback) {
        Call call;
        call = service.getInAppProducts();
        UUID requestId = registerCall(call);
        call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getInAppProduct"));
        return requestId;
    }

    public UUID purchaseInAppProduct(InAppPurchaseInfo info, ApiCallback<InAppPurchasedProduct> callback) {
        Call call;
        UUID requestId = null;
        // Same early onError and null id for a null info as the other checked methods.
        if(info == null){
            if (callback != null) {
                callback.onError(new ResponseError("InAppPurchaseInfo object should not be null!"));
            }
        }
        else{
            call = service.purchasePremium(info);
            requestId = registerCall(call);
            call.enqueue(new H2ResponseCall<>(this, requestId, callback, "purchaseInAppProduct"));
        }
        return requestId;
    }

    public UUID postPremiumRefund(long sharingCode, String reason, String note, ApiCallback<H2Response> callback){
        HashMap<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        // reason is always sent, even when null; feedback is sent only for a non-empty note.
        if(!TextUtils.isEmpty(note)){
            map.put("feedback", note);
        }
        Call call = service.refundPremium(sharingCode, map);
        UUID requestId = registerCall(call);
        call.enqueue(new PlainResponseCall<>(this, requestId, callback, "postPremiumRefund"));
        return requestId;
    }

    public UUID getInvitationStatement(String code, ApiCallback<InvitationStatement> callback) {
        Call call;
        UUID requestId = null;
        // An empty or null code reports an error and returns null; otherwise it goes in the body
        // under invite_code.
        if(TextUtils.isEmpty(code)){
            if (callback != null) {
                callback.onError(new ResponseError("Invite code should not be null!"));
            }
        }
        else{
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("invite_code", code);
            call = service.getInvitationStatement(dataMap);
            requestId = registerCall(call);
            call.enqueue(new H2ResponseCall<>(this, requestId, callback, "getInvitationStatement"));
        }
        return requestId;
    }

    public UUID postInvitationCode(boolean isAccepted, String inviteCode, ApiCallback<Invitation> callback) {
        Call call;
        UUID requestId = null;
        if(TextUtils.isEmpty(inviteCode)){
            if (callback != null) {
                callback.onError(new ResponseError("Invite code should not be null!"));
            }
        }
        else{
            HashMap<String, Object> dataMap = new HashMap<>();
            // true sends accepted and false sends declined, alongside the code under invite_code.
            String status = isAccepted ? "accepted" : "declined";
            dataMap.put("status", status);
            dataMap.put("invite_code", inviteCode);
            call = service.createInvitationV3(dataMap);
            requestId = registerCall(call);
            call.enqueue(new H2ResponseCall<>(this, requestId, callback, "postInvitationCode"));
        }
        return requestId;
    }

    public UUID postConfirmInvitation(String phoneNumber, Invitation invitation, ApiCallback<H2Response> callback) {
        Call call;
        UUID requestId = null;
        if(invitation == null){
            if (callback != null) {
                callback.onError(new ResponseError("invitation should not be null!"));
            }
        }
        else{
            HashMap<String, Object> dataMap = new HashMap<>();
            String type = invitation.getType();

            // Comparing from the literal side lets a null type match neither branch. Only "clinic"
            // adds clinic_id and only "affiliate_id" adds affiliate_id; otherwise the body holds
            // just identify.
            if("clinic".equals(type)){
                dataMap.put("clinic_id", invitation.getClinicId());
            }
            else if("affiliate_id".equals(type)){
                dataMap.put("affiliate_id", invitation.getAffiliateId());
            }
            String identify = HalfWidthConverter.toHalfWidth(phoneNumber);
            dataMap.put("identify", identify);
            // The target is taken from invitation.getEndpoint() rather than a fixed route.
            call = service.postToConfirmEndpoint(invitation.getEndpoint(), dataMap);

            requestId = registerCall(call);
            call.enqueue(new PlainResponseCall<>(this, requestId, callback, "postConfirmInvitation"));
        }
        return requestId;
    }

    //Common for H2ResponseCall & PlainResponseCall
    private static String readResponseBody(ResponseBody responseBody) {
        String reason = "";
        try {
            reason = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reason;
    }
}
