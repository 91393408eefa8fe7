/*
 * Keeps one shared long-poll connection for the whole app. init stores the context, channel and
 * tag, the setters choose who gets responses and errors, and connect marks the manager connected
 * and enqueues the first request. Each startPolling call enqueues one authenticated GET to the
 * chat URL, and only while connected; disconnect clears the flag and cancels every queued request
 * under the tag. Because the instance is shared, a later init replaces the context, channel and
 * tag for every caller.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.AuthenticatedJsonRequest;
import com.dalverex.h2.api.RequestQueueManager;

import org.json.JSONObject;

public class LongPollingManager {
    private static LongPollingManager instance;
    private String channel;
    private Context context;
    private Response.ErrorListener errorListener;
    private boolean connected = false;
    /**
     * Socket timeout for each poll, 65000 ms, which is 65 seconds.
     */
    private int timeoutMs = 65000;
    private String tag;
    private Response.Listener<JSONObject> responseListener;

    public static synchronized LongPollingManager getInstance() {
        LongPollingManager longPollingManager;
        synchronized (LongPollingManager.class) {
            if (instance == null) {
                instance = new LongPollingManager();
            }
            longPollingManager = instance;
        }
        return longPollingManager;
    }

    public void init(Context context, String channel, String tag) {
        this.context = context;
        this.channel = channel;
        this.tag = tag;
    }

    public void startPolling() {
        Log.v("Long-polling", "channel: " + this.channel);
        if (this.connected) {
            // The listeners are read when the request is built, so they must be set before
            // connect; a setter called later affects only later requests. Method 0 is Volley's
            // GET.
            AuthenticatedJsonRequest longPollRequest = new AuthenticatedJsonRequest(this.context,
                    0, ApiUrls.moshiChatUrl, null, getResponseListener(), getErrorListener());
            // One retry with backoff multiplier 1.0, so a timed-out poll is retried once with the
            // same 65 s timeout.
            longPollRequest.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 1, 1.0f));
            RequestQueueManager.getInstance().addRequest(this.context, longPollRequest, this.tag);
        }
    }

    public void connect() {
        if (!this.connected) {
            this.connected = true;
            Log.v("Long-polling", "Long Polling connected on " + this.channel);
            startPolling();
        }
    }

    public void disconnect() {
        if (this.connected) {
            this.connected = false;
            RequestQueueManager.getInstance().cancelAll(this.tag);
            Log.v("Long-polling", "Long Polling disconnected on " + this.channel);
        }
    }

    public Response.Listener<JSONObject> getResponseListener() {
        return this.responseListener;
    }

    public void setResponseListener(Response.Listener<JSONObject> responseListener) {
        this.responseListener = responseListener;
    }

    public Response.ErrorListener getErrorListener() {
        return this.errorListener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
