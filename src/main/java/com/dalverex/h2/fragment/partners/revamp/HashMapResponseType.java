/*
 * Gson type token that captures the full generic type H2Response of HashMap<String, Object>, so a
 * response parses with its map payload typed.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.google.gson.reflect.TypeToken;
import com.h2.model.api.H2Response;

import java.util.HashMap;

class HashMapResponseType extends TypeToken<H2Response<HashMap<String, Object>>> {
    final InvitationResponseListener owner;

    HashMapResponseType(InvitationResponseListener owner) {
        this.owner = owner;
    }
}
