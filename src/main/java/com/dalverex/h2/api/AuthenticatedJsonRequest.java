/*
 * A Volley JSON request that sends the constructor's JSON object as its body and adds the stored
 * access token, the device id, the app version and a Health2Sync User-agent as headers. getHeaders
 * runs when Volley sends the request, so it picks up the token current at that moment.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthenticatedJsonRequest extends JsonObjectRequest {

    private Context context;

    public AuthenticatedJsonRequest(Context context, int method, String url, JSONObject jsonRequest,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Access-Token", AppPreferences.getAccessToken(context));
        headers.put("X-Device-Id", DeviceIdProvider.getDeviceId());
        String versionName = "";
        try {
            headers.put("X-App-Version",
                    H2Utils.getVersionName(H2Application.getInstance().getApplicationContext()));
            // A NameNotFoundException from getPackageInfo leaves versionName as "", and
            // X-App-Version, put first, stays in the map.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        headers.put("User-agent", String.format("Health2Sync/%s/%s", versionName, System.getProperty("http.agent")));
        return headers;
    }
}
