/*
 * Decides how a chat message's destination opens, then starts the in-app web page for it. A
 * Handler is made per destination. At handle time it asks the singleton router whether the
 * destination is one of the own site paths. Own paths get the site address put in front and the
 * signed-in flag set. Anything else is passed through as given.
 */
package com.h2.navigation.router;

import android.app.Activity;

import com.dalverex.h2.region.ServerConfig;
import com.h2.activity.H2ContainerActivity;
import com.h2.model.db.Message;

/**
 * Opens what a chat message points at. The app's own destinations are paths on the site (premium
 * content and reports, progress updates); they open in the in-app web page, signed in. Any other
 * destination is a web address, opened as it is.
 */
public class DestinationRouter {
    /**
     * Matching is by prefix, so "/premium/report/12" and "/collaboration/eye_tracker/3" both count
     * as own destinations.
     */
    private static final String[] OWN_DESTINATIONS = {"/premium", "/collaboration/eye_tracker"};

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static final DestinationRouter instance = new DestinationRouter();

    public static DestinationRouter getInstance() {
        return instance;
    }

    /** One of the app's own site paths, e.g. "/premium/report/12". */
    public boolean isRouterDestination(String destination) {
        // Null is simply not an own destination, so a message without a destination falls through
        // to the pass-through branch.
        if (destination == null) {
            return false;
        }
        for (String own : OWN_DESTINATIONS) {
            if (destination.startsWith(own)) {
                return true;
            }
        }
        return false;
    }

    public boolean isOwnDestination(String destination) {
        return isRouterDestination(destination);
    }

    public Handler getHandler(String destination) {
        return new Handler(destination);
    }

    public Handler getDeepLinking(String destination) {
        return getHandler(destination);
    }

    /** Opens one destination. */
    public class Handler {
        private final String destination;

        Handler(String destination) {
            this.destination = destination;
        }

        public void handle(Activity activity, Message message, String screenName) {
            // Example: "/premium/report/12" becomes ServerConfig.getSiteUrl() +
            // "/premium/report/12" with the flag true. A full web address is used unchanged with
            // the flag false.
            boolean own = isRouterDestination(destination);
            String url = own ? ServerConfig.getSiteUrl() + destination : destination;
            activity.startActivity(H2ContainerActivity.createWebViewIntent(activity, url, own));
        }

        public void open(Activity activity, Message message, String screenName) {
            handle(activity, message, screenName);
        }
    }
}
