/*
 * Loads the diary photos off the main thread through the select-image activity. Back on the main
 * thread, it hands them to the activity's adapter and dismisses its progress dialog.
 */
package com.h2.activity;

import android.os.AsyncTask;

import com.h2.model.db.DiaryPhoto;

import java.util.ArrayList;

class LoadPhotosTask extends AsyncTask<Void, Void, ArrayList<DiaryPhoto>> {

    final SelectImageActivity activity;

    LoadPhotosTask(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<DiaryPhoto> doInBackground(Void... voids) {
        ArrayList<DiaryPhoto> photos = null;
        // Any exception is printed and swallowed, so the result becomes null and the adapter then
        // receives null instead of a list.
        try {
            photos = this.activity.loadPhotos();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return photos;
    }

    @Override
    protected void onPostExecute(ArrayList<DiaryPhoto> photos) {
        showPhotos(photos);
    }

    protected void showPhotos(ArrayList<DiaryPhoto> photos) {
        if (this.activity.adapter != null) {
            this.activity.adapter.setPhotos(photos);
        }
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismissDialog();
        }
    }

}
