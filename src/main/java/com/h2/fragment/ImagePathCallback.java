/*
 * Receives the sticker URL list, clears the fragment's requestId and saves the URLs, which
 * ChatClickListener reloads into the sticker grid when the grid opens.
 */
package com.h2.fragment;

import com.dalverex.h2.util.AppPreferences;
import com.h2.api.callback.ResultCallback;

import java.util.ArrayList;

class ImagePathCallback extends ResultCallback<ArrayList<String>> {
    final H2ChatFragment fragment;

    ImagePathCallback(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<String> result) {
        fragment.requestId = null;
        AppPreferences.saveStickerUrls(result);
    }
}
