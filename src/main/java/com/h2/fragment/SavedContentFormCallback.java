/*
 * Opens a saved interactive form fetched from the server. The response is turned back into JSON
 * with Gson and handed to FormCache under the item's id; if the cache returns a form, an
 * InteractiveFormActivity intent for that id is started. Errors are ignored, leaving the list as
 * it is.
 */
package com.h2.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.h2.FormCache;
import com.h2.GsonHelper;
import com.h2.model.api.ContentItem;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

class SavedContentFormCallback implements ApiCallback<Object> {
    final SavedContentItemClickListener listener;
    final ContentItem item;

    SavedContentFormCallback(SavedContentItemClickListener listener,
                             ContentItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onSuccess(Object content) {
        // Requires a non-empty toString() of the content, so an empty response opens nothing.
        if (content != null && !TextUtils.isEmpty(content.toString())
                && listener.fragment.isActivityAlive()) {
            String jsonForm = GsonHelper.getInstance().toJson(content);
            // The form goes into the cache first, since the intent is then built from the item's
            // id alone.
            if (FormCache.getInstance().loadForm(item.getId(),
                    jsonForm) != null) {
                Intent interactiveFormIntent = InteractiveFormActivity.createIntentForForm(listener.fragment.getActivity(), item.getId());
                if (interactiveFormIntent != null) {
                    listener.fragment.startActivity(interactiveFormIntent);
                }
            }
        }
    }

    @Override
    public void onError(ResponseError error) {
    }
}
