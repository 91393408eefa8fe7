package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Getui push SDK's PushManager. There is no Getui server here: initialize starts
 * the app's push service, and nothing is ever received or sent back.
 */
public final class PushManager {

    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userPushService) {
        context.startService(new Intent(context, userPushService));
    }

    /**
     * Does nothing here, so the service gets no callbacks; the Getui SDK registers it to receive
     * them.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
    }

    /** Feedback goes to Getui's server, which is not reachable, so it is never sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
