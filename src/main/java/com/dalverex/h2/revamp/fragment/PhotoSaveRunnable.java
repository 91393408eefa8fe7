/*
 * Uploads the file at the given path, together with its title and description, through
 * H2Api.uploadRemoteControlPattern, using the fragment's activity as context. The success reply
 * goes to NoOpVoidCallback and errors go to AutoDetectErrorListener2.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.api.H2Api;

import java.io.File;

class PhotoSaveRunnable implements Runnable {

    PhotoSaveRunnable(SyncFragment syncFragment, String filePath, String title,
                      String description) {
        fragment = syncFragment;
        this.filePath = filePath;
        this.title = title;
        this.description = description;
    }

    public void run() {
        // A File only wraps the path; nothing here checks that the file exists.
        File file = new File(filePath);
        H2Api.uploadRemoteControlPattern(fragment.getActivity(), title,
        description, file,
        new NoOpVoidCallback(this),
        new AutoDetectErrorListener2(this));
    }

    final SyncFragment fragment;
    final String filePath;
    final String title;
    final String description;
}
