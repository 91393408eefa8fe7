/*
 * Holds a single Volley RequestQueue for the process. Callers get the singleton, add requests
 * under a tag and cancel them by tag, and the queue is created lazily from the first Context
 * passed in.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {

    private static RequestQueueManager instance = null;
    private RequestQueue requestQueue = null;

    private RequestQueueManager() {
    }

    /**
     * synchronized makes creation of the instance happen once across threads; getQueue has no such
     * lock.
     */
    public static synchronized RequestQueueManager getInstance() {
        if (instance == null) {
            instance = new RequestQueueManager();
        }

        return instance;
    }

    public RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            // Once the queue exists, later Context arguments are ignored.
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public <T> void addRequest(
    		Context context, Request<T> request, String tag) {
        // set the default tag if tag is empty
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyQueue" : tag);
        VolleyLog.d("Adding request to queue: %s", request.getUrl());

        getQueue(context).add(request);
    }

    /**
     * Uses the same default tag as the three-argument form given an empty tag, but skips the debug
     * log.
     */
    public <T> void addRequest(Context context, Request<T> request) {
        request.setTag("VolleyQueue");
        getQueue(context).add(request);
    }

    /**
     * Cancelling before any request was added does nothing, since no queue exists yet.
     */
    public void cancelAll(Object tag) {
        if (requestQueue != null) requestQueue.cancelAll(tag);
    }
}
