/*
 * A Volley JSON request whose body is rebuilt by getBody: the fields and files queued with
 * addParam and addFile are written as multipart parts, text fields first and then files, each
 * group in insertion order, and the JSON object given to the constructor does not appear in that
 * body. Volley calls getHeaders and getBody when it sends the request, so every addParam and
 * addFile call must come before the request is queued. The reply is still parsed as JSON by
 * JsonObjectRequest.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the same headers as AuthenticatedJsonRequest; keep the two in step. Text fields and files
 * added to it go out as one multipart/form-data body.
 */
public class AuthenticatedJsonObjectRequest extends JsonObjectRequest {

    /**
     * Each part opens with "--" plus this value, and the body closes with "--" + this value +
     * "--". getBodyContentType advertises the same constant, so the two always agree.
     */
    private static final String BOUNDARY = "----H2FormBoundary";

    private Context context;

    /**
     * LinkedHashMap keeps parts in insertion order; adding the same name twice replaces the
     * earlier value instead of sending two parts, and files behaves the same way.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    private final Map<String, File> files = new LinkedHashMap<>();

    public AuthenticatedJsonObjectRequest(Context context, int method, String url, JSONObject jsonRequest,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on every call, so the access token is read when Volley sends the request,
        // not when the request was constructed.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Access-Token", AppPreferences.getAccessToken(context));
        headers.put("X-Device-Id", DeviceIdProvider.getDeviceId());
        // If getPackageInfo throws NameNotFoundException, versionName stays "" and the User-agent
        // becomes "Health2Sync//" followed by the http.agent system property; headers already put
        // before the failure are kept.
        String versionName = "";
        try {
            headers.put("X-App-Version",
                    H2Utils.getVersionName(H2Application.getInstance().getApplicationContext()));
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        headers.put("User-agent", String.format("Health2Sync/%s/%s", versionName, System.getProperty("http.agent")));
        return headers;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * The part is named name and carries the file's own name as its filename.
     */
    public void addFile(String name, File file) {
        files.put(name, file);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        // The whole body, file contents included, is assembled in memory as one byte array.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Each text part is a boundary line, a Content-Disposition naming the field, a blank
            // line, then the UTF-8 value and a CRLF.
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is read whole at the moment Volley asks for the body, not when addFile
                // was called, so it must still exist at send time.
                body.write(Files.readAllBytes(file.getValue().toPath()));
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is written even when nothing was added, giving a body that
            // holds only the terminator.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body.toByteArray();
    }
}
