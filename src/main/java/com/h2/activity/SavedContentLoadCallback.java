/*
 * Receives the saved content list for the saved content screen and chooses between its empty view
 * and its content. The reply counts as empty when the list is empty or when no item has any rows,
 * and a failure shows the empty view too.
 */
package com.h2.activity;

import com.h2.model.api.Content;
import com.h2.network.error.ResponseError;
import com.h2.util.CollectionUtils;
import com.h2.network.callback.ApiCallback;

import java.util.ArrayList;

class SavedContentLoadCallback implements ApiCallback<ArrayList<Content>> {

    final PremiumSavedContentActivity activity;

    SavedContentLoadCallback(PremiumSavedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<Content> contents) {
        // Nothing is shown once the activity is finishing.
        if(activity != null && !activity.isFinishing()){
            if (CollectionUtils.isEmpty(contents)) {
                activity.showEmptyView(activity.contentType);
            }
            else {
                // Items without rows are dropped; for example, three categories where one has no
                // rows leave two to show.
                ArrayList<Content> newContents = new ArrayList<>();
                for (Content content: contents) {
                    if (CollectionUtils.isNotEmpty(content.getRows())) {
                        newContents.add(content);
                    }
                }

                if (CollectionUtils.isEmpty(newContents)) {
                    activity.showEmptyView(activity.contentType);
                }
                else {
                    activity.showContent(newContents);
                }
            }
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        if(activity != null && !activity.isFinishing()){
            activity.showEmptyView(activity.contentType);
        }
    }

}
