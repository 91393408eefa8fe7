/*
 * Retrofit interface declaring the app's HTTP endpoints for peers and following, profiles and
 * pictures, comments, alert bells, feedback, premium collections, products and purchases,
 * invitations, steps, stickers, user updates and messages. Retrofit builds the implementation from
 * the annotations; each method returns a Call that the caller must execute or enqueue, with the
 * payload wrapped in H2Response. Paths that start with "/" resolve against the host of the base
 * URL and replace any path it has. Bodies are either raw RequestBody objects built by the caller
 * or maps and model objects that the configured converter serializes.
 */
package com.h2.network.api;

import com.dalverex.h2.model.User;
import com.h2.model.api.Collection;
import com.h2.model.api.Content;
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
import com.h2.model.api.RecommendResponse;
import com.h2.model.api.Steps;
import com.h2.model.db.Message;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface ApiService {

    @GET("/api/peer/recommends")
    Call<H2Response<RecommendResponse>> getRecommends();

    @GET("/api/peer/followings")
    Call<H2Response<ArrayList<PeerSimpleInfo>>> getFollowings();

    /**
     * The peer identifier is URL-encoded into the path segment, so reserved characters in it
     * cannot split the path.
     */
    @PUT("/api/peer/{peer_identify}/follow")
    Call<H2Response> followPeer(@Path("peer_identify") String peerIdentify);

    @PUT("/api/peer/{peer_identify}/unfollow")
    Call<H2Response> unfollowPeer(@Path("peer_identify") String peerIdentify);

    @Multipart
    @POST("/api/profilePictureUpload")
    Call<H2Response<String>> uploadProfilePicture(@Part("json") RequestBody photoDescription,
                                                            @Part MultipartBody.Part file);

    @GET("/api/peer/me")
    Call<H2Response<PeerInfo>> getPeerMe();

    /**
     * postPeerMe and updatePeer both POST to /api/peer/me; they differ only in the declared
     * response type.
     */
    @POST("/api/peer/me")
    Call<H2Response> postPeerMe(@Body RequestBody body);


    @DELETE("/api/peer/me")
    Call<H2Response> deletePeer();

    @GET("/api/peer/{peer_identify}/profile")
    Call<H2Response<PeerInfo>> getPeerProfile(@Path("peer_identify") String peer_identify);

    @POST("/api/peer/me")
    Call<H2Response<Object>> updatePeer(@Body RequestBody requestBody);

    @GET("/api/peer/{peer_identify}/comments")
    Call<H2Response<PeerCommentList>> getPeerComments(@Path("peer_identify") String peer_identify);

    /**
     * Comment ids are longs, while peers are addressed by string identifiers.
     */
    @GET("/api/peer/comments/{comment_id}")
    Call<H2Response<PeerCommentList>> getPeerComment(@Path("comment_id") long comment_id);

    /**
     * The response data is typed as a map from string to long.
     */
    @POST("/api/peer/{peer_identify}/comments")
    Call<H2Response<HashMap<String,Long>>> postPeerComment(@Path("peer_identify") String peer_identify,
                                     @Body HashMap<String, Object> comment_content);

    @DELETE("/api/peer/comments/{comment_id}")
    Call<H2Response<HashMap<String,Long>>> deleteComment(@Path("comment_id") long comment_id);

    /**
     * With encoded = true the map's keys and values are inserted as given, so callers must already
     * have URL-encoded them.
     */
    @GET("/api/peer/bells")
    Call<H2Response<PeerAlertResponse>> getPeerBells(@QueryMap(encoded = true) Map<String, String> options);

    @POST("/api/peer/bells/{bell_id}/mark_read")
    Call<H2Response> markBellRead(@Path("bell_id") String bellId, @Body RequestBody requestBody);

    @POST("/api/feedback")
    Call<H2Response<Object>> sendFeedback(@Body RequestBody body);

    /**
     * The type segment selects which collection list is returned.
     */
    @GET("/api/premium/collections/{type}")
    Call<H2Response<ArrayList<Content>>> getCollectionsByType(@Path("type") String type);

    /**
     * No data type is declared, so the response body is read as a plain H2Response.
     */
    @GET("/api/premium/collections/educational/{id}")
    Call<H2Response> getEducationalCollection(@Path("id") long id);

    @GET("/api/premium/products")
    Call<H2Response<ArrayList<InAppProduct>>> getInAppProducts();

    /**
     * The Collection object is serialized as the JSON body by the converter.
     */
    @POST("/api/premium/collections")
    Call<H2Response> createPremiumCollection(@Body Collection collection);

    @POST("/api/premium/purchase")
    Call<H2Response<InAppPurchasedProduct>> purchasePremium(@Body InAppPurchaseInfo inAppPurchaseInfo);

    /**
     * The product id goes in the path and extra fields go in the map body.
     */
    @POST("/api/premium/refund/{id}")
    Call<H2Response> refundPremium(@Path("id") long id, @Body HashMap<String, Object> params);

    /**
     * This older invitation endpoint takes a raw body; createInvitationV3 below takes a map and
     * returns an Invitation.
     */
    @POST("/api/invitation/new")
    Call<H2Response> createInvitation(@Body RequestBody body);

    @POST("/api/invitation/statement")
    Call<H2Response<InvitationStatement>> getInvitationStatement(@Body HashMap<String, Object> params);

    @POST("/api/steps")
    Call<H2Response> uploadSteps(@Body Steps step);

    @GET("/api/stickers")
    Call<H2Response<ArrayList<String>>> getStickers();

    /**
     * The whole path is supplied at call time; because it is encoded, slashes in confirmUrl stay
     * path separators instead of being escaped.
     */
    @POST("{confirm_endpoint}")
    Call<H2Response> postToConfirmEndpoint(@Path(value = "confirm_endpoint", encoded = true) String confirmUrl,
                                                 @Body HashMap<String, Object> postBody);


    /**
     * The returned User is wrapped in H2Response like every other reply.
     */
    @POST("/api/me")
    Call<H2Response<User>> updateUser(@Body HashMap<String, Object> userInfo);
    
    @POST("/api/v3/invitation")
    Call<H2Response<Invitation>> createInvitationV3(@Body HashMap<String, Object> invitationInfo);

    @POST("/api/moshi/send")
    Call<H2Response<Message>> sendMoshiMessage(@Body HashMap<String, Object> messageInfo);
}
