/*
 * Completes a Facebook login once the Graph "me" request returns. It combines the email from the
 * response with the profile's first and last names and the access token into a
 * SocialNetworkUserInfo, and passes that to loginWithSocialInfo. When the email cannot be read,
 * getString throws JSONException. The dialog is then dismissed, the error shown, and any current
 * Facebook session logged out.
 */
package com.dalverex.h2;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.h2.model.api.SocialNetworkUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {

    final BaseLoginActivity activity;
    final Profile profile;
    final AccessToken token;

    FacebookMeCallback(BaseLoginActivity activity, Profile profile, AccessToken token) {
        this.activity = activity;
        this.profile = profile;
        this.token = token;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // getString throws JSONException when the "email" key is absent.
            String email = object.getString("email");

            // The constructor is positional: first name, last name, email, token string, then
            // provider type.
            SocialNetworkUserInfo userInfo = new SocialNetworkUserInfo(
                    profile.getFirstName(),
                    profile.getLastName(),
                    email,
                    token.getToken(),
                    SocialNetworkUserInfo.Type.FACEBOOK );

            activity.loginWithSocialInfo( userInfo );
        }
        catch (JSONException e) {

            if (activity.progressDialog != null) {
                activity.progressDialog.dismissDialog();
            }
            if (e != null) {
                Log.e("BaseLoginActivity", "facebook] GraphRequest) " + e.getLocalizedMessage());
                activity.showLoginError(e.getLocalizedMessage());
            }

            // Log out of Facebook again when the e-mail could not be read
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        }
    }
}
