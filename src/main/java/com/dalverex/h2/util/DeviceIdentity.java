/*
 * Returns a random UUID kept in private SharedPreferences. The first call creates and saves it, so
 * later calls and later launches get the same value.
 */
package com.dalverex.h2.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this installation sends to the server as its device id: made once, then kept.
 */
public class DeviceIdentity {
    private static final String PREFERENCES = "device_identity";
    private static final String KEY_ID = "device_id";

    private final Context context;

    public DeviceIdentity(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this object, so two threads sharing one instance cannot both create an id.
     * commit writes before returning, and a stored value that is not a UUID makes fromString
     * throw.
     */
    public synchronized UUID getId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return UUID.fromString(id);
    }
}
