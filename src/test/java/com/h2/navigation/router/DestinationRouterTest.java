/*
 * Runs DestinationRouter handlers from a bare Robolectric activity and pops each Intent they start
 * from its shadow to check the target screen and the "web_view_url" and "is_authorized" extras.
 */
package com.h2.navigation.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.region.ServerConfig;
import com.h2.activity.H2ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A message's destination: the app's own site paths open signed in on the site, other addresses
 * open as they are.
 */
@RunWith(H2TestRunner.class)
public class DestinationRouterTest {

    @Test
    public void ownPathsOpenSignedInOnTheSiteAndOtherAddressesAsTheyAre() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DestinationRouter router = DestinationRouter.getInstance();

        router.getHandler("/premium/report/12").handle(chat, null, "chat");
        // getNextStartedActivity removes what it returns, so the second read sees only the intent
        // from the second handle call.
        Intent own = shadowOf(chat).getNextStartedActivity();
        assertEquals(H2ContainerActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(ServerConfig.getSiteUrl() + "/premium/report/12", own.getStringExtra("web_view_url"));
        assertTrue(own.getBooleanExtra("is_authorized", false));

        router.getHandler("https://example.org/news").handle(chat, null, "chat");
        Intent other = shadowOf(chat).getNextStartedActivity();
        assertEquals("https://example.org/news", other.getStringExtra("web_view_url"));
        // Default true makes this fail unless the extra is present and false; the default false
        // above likewise demands it present and true.
        assertFalse(other.getBooleanExtra("is_authorized", true));
    }
}
