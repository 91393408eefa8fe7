/*
 * Error path of DiaryUploaderService's upload chain. The failed diary is dropped from the head of
 * the service's list without retry. Then the next diary is uploaded or, once none remain,
 * notifyProgress sends the finish broadcast and stops the service.
 */
package com.dalverex.h2.service;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class UploadErrorListener implements ApiErrorListener {

    final DiaryUploaderService service;

    UploadErrorListener(DiaryUploaderService service) {
        this.service = service;
    }

    @Override
    public void onError(VolleyError error) {
        if (service.diaries.size() > 0) {
            service.diaries.remove(0);
            if (service.diaries.size() > 0) { // has next diary, go on uploading
                service.uploadDiary(service.diaries.get(0));
            } else {
                service.notifyProgress();
            }
        } else {
            service.notifyProgress();
        }
    }

}
