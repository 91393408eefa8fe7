/*
 * Starts the push manager with the application instance. It then registers GetuiIntentService, so
 * that incoming push messages are handed to the app's own service.
 */
package com.h2;

import com.dalverex.h2.H2Application;
import com.h2.service.GetuiIntentService;
import com.h2.service.GetuiService;
import com.igexin.sdk.PushManager;

/**
 * Starts the push service used in China and has its messages delivered to the app's service.
 */
public class PushInitializer {

    public void initialize() {
        H2Application context = H2Application.getInstance();
        PushManager.getInstance().initialize(context, GetuiService.class);
        // Registration uses the same application context and comes after the manager has been
        // initialized.
        PushManager.getInstance().registerPushIntentService(context, GetuiIntentService.class);
    }
}
