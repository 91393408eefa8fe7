/*
 * Loads photos into the fragment's photo collection on a background thread, then on the main
 * thread refreshes the photo adapter and dismisses the loading dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.AsyncTask;

class PhotoLoadTask extends AsyncTask<Void, Void, Void> {
    final PhotoSelectFragment fragment;
    PhotoLoadTask(PhotoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            fragment.loadPhotos(fragment.photos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, which the adapter refresh and the dialog dismissal
        // need.
        fragment.photoAdapter.notifyDataSetChanged();
        fragment.loadingDialog.dismissDialog();
    }
}
