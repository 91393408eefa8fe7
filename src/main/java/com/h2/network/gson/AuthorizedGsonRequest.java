/*
 * A Volley request that adds access-token, device and version headers to every call and uses Gson
 * for both the request body and the reply. The body-less constructor makes a GET, and the
 * constructor with a body makes a POST whose body is the Gson JSON of the object, covering only
 * @Expose fields. JSON replies are parsed into the type held by the TypeToken, but any other
 * content type is passed through as the raw byte array whatever T is. deliverResponse catches the
 * ClassCastException this can cause in the listener, logs the bytes as text, and then calls the
 * listener again with null.
 */
package com.h2.network.gson;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.DeviceIdProvider;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.h2.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AuthorizedGsonRequest<T> extends Request<T> {

    private Gson gson;
    private TypeToken typeToken;
    private Response.Listener<T> listener;
    private Object requestBody;

    public AuthorizedGsonRequest( String url, TypeToken typeToken, Response.Listener<T> listener,
                                  Response.ErrorListener errorListener) {
        // 0: GET
        super(0, url, errorListener);
        init(null, typeToken, listener);
    }

    public AuthorizedGsonRequest(String url, Object requestBody, TypeToken typeToken, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener) {
        // 1: POST
        super(1, url, errorListener);
        init(requestBody, typeToken, listener);
    }

    private void init(Object requestBody, TypeToken typeToken, Response.Listener<T> listener) {
        this.typeToken = typeToken;
        this.listener = listener;
        this.requestBody = requestBody;

        //Build gson object
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked @Expose are written or read, and dates use ISO-style seconds with a
        // numeric zone offset such as "+0800".
        gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        HashMap<String, String> headers = new HashMap<>();
        // The token and device id are read when Volley asks for headers, so a token refreshed
        // after the request was created is still used.
        headers.put("X-Access-Token", AppPreferences.getAccessToken());
        headers.put("X-Device-Id", DeviceIdProvider.getDeviceId());

        String appVersion = "";
        try {
            // If the package lookup throws, X-App-Version may already be set, but appVersion stays
            // empty and the user agent carries an empty version.
            headers.put("X-App-Version", H2Utils.getVersionName(H2Application.getInstance().getApplicationContext()));
            PackageInfo packageInfo = H2Application.getInstance().getPackageManager().getPackageInfo(H2Application.getInstance().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String userAgent = "Vitalog/%s/%s";
        // The user agent is "Vitalog/", then the app's versionName, then the system's http.agent
        // string, joined by slashes.
        headers.put("User-agent", String.format(userAgent, appVersion, System.getProperty("http.agent")));

        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (requestBody != null) {
            // The JSON is encoded with the platform default charset; without a body object,
            // Volley's default body is used.
            return gson.toJson(requestBody).getBytes();
        }

        return super.getBody();
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            try {
                // A ClassCastException here comes from a response whose runtime type does not
                // match what the listener expects, such as the raw bytes from the non-JSON branch.
                listener.onResponse(response);
            } catch (ClassCastException e) {
                LogUtils.logError("AuthorizedGsonRequest", "" + e.getLocalizedMessage());
                // Raw bytes are decoded as UTF-8 only so they can be written to the local log and
                // sent to remote logging at level 4.
                if (response instanceof byte[]) {
                    try {
                        String str = new String((byte[]) response, "UTF-8");
                        LogUtils.logError("AuthorizedGsonRequest", "deliverResponse: \n" + str);
                        LogUtils.logRemote(4, "AuthorizedGsonRequest", "deliverResponse: \n" + str);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
                // The listener is called again with null so the caller still gets a reply;
                // listeners must therefore handle null.
                listener.onResponse(null);
            }
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        // The match is exact and case-sensitive, so a header such as "application/json;
        // charset=utf-8" falls through to the raw-bytes branch.
        if ("application/json".equals(response.headers.get("Content-Type"))) {
            try {
                // parseCharset reads the charset parameter from the headers and falls back to
                // Volley's default when none is given.
                String json = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // The cache entry built from the response headers lets Volley's cache store the
                // parsed result.
                return Response.success(gson.<T>fromJson(json, typeToken.getType()), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                VolleyLog.e("AuthorizedGsonRequest", e.getLocalizedMessage());
                // Decoding and JSON errors are both returned as ParseError, so they reach the
                // error listener rather than the success listener.
                return Response.error(new ParseError(e));
            } catch (JsonSyntaxException je) {
                VolleyLog.e("AuthorizedGsonRequest", je.getLocalizedMessage());
                return Response.error(new ParseError(je));
            }
        } else {
            // non-JSON responses are delivered as raw bytes
            return (Response) Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
