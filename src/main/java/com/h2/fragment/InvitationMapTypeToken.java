/*
 * Gson TypeToken subclass that captures HashMap<String, Object>, so InvitationCallback can parse
 * an error body into a map.
 */
package com.h2.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class InvitationMapTypeToken extends TypeToken<HashMap<String, Object>> {
    final InvitationCallback callback;

    InvitationMapTypeToken(InvitationCallback callback) {
        this.callback = callback;
    }
}
