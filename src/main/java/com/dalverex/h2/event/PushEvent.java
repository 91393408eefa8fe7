/*
 * Forwards a push received in the foreground to the screen named by activityName, bundling the
 * original Intent, its JSON payload and that name, all fixed at construction.
 */
package com.dalverex.h2.event;

import android.content.Intent;
import org.json.JSONObject;

/**
 * A push arrived while the app is in the foreground; the named activity shows it.
 */
public class PushEvent {
    private Intent intent;
    private JSONObject data;
    private String activityName;

    public PushEvent(Intent intent, JSONObject data, String activityName) {
        this.intent = intent;
        this.data = data;
        this.activityName = activityName;
    }

    public Intent getIntent() {
        return intent;
    }

    public JSONObject getData() {
        return data;
    }

    public String getActivityName() {
        return activityName;
    }
}
