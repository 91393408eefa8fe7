/*
 * Saves the sticker URL list returned by the server to AppPreferences, where the sticker toggle in
 * ChatClickListener reads it. It also clears fragment.requestHandle to mark the request as done.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.util.AppPreferences;
import com.h2.api.callback.ResultCallback;

import java.util.ArrayList;

class StickerUrlsCallback extends ResultCallback<ArrayList<String>> {

    final ChatFragment fragment;

    StickerUrlsCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<String> result) {
        fragment.requestHandle = null;
        AppPreferences.saveStickerUrls(result);
    }
}
