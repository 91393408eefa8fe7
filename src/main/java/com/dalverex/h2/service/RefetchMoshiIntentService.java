/*
 * Discards the locally held message state: the no-history partner ids, the latest received message
 * marker and the whole message cache. It then starts a fresh fetch through H2Api, whose response
 * goes to MessageFetchListener for parsing and saving.
 */
package com.dalverex.h2.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.AppPreferences;
import com.h2.data.cache.MessageCache;

public class RefetchMoshiIntentService extends IntentService {

    public RefetchMoshiIntentService() {
        super("RefetchMoshiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // delete message related info
        AppPreferences.clearNoHistoryMessagePartnerIds();
        AppPreferences.clearLatestSuccessReceivedMessage();
        MessageCache.getInstance().deleteAll();

        // fetch messages again
        H2Api.fetchMedicineListWithListener(H2Application.getInstance().getApplicationContext(),
                new MessageFetchListener(this));
    }
}
