/*
 * Thumbnail click handler: it reads the DiaryPhoto stored on the clicked view under tag_glide_tag,
 * opens it in the fragment's photo popup, then logs a preview_photo tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

class PhotoPreviewClickListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;

    PhotoPreviewClickListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tag of any other type makes this cast throw ClassCastException.
        DiaryPhoto photo = (DiaryPhoto) v.getTag(R.id.tag_glide_tag);
        fragment.showPhotoPopup(photo);
        Analytics.logEventLegacy(fragment.getActivity(),
                Analytics.newEntryOptional,
                Analytics.userAction,
                Analytics.tap,
                "preview_photo",
                null);
    }
}
