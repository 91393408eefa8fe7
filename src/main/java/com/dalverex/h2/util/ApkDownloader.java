/*
 * Downloads an APK through the system DownloadManager and hands the result to
 * DownloadCompleteReceiver, which reads this object's activity, fileName, downloadId and
 * progressDialog fields directly. startDownload records the file name, shows a progress dialog,
 * clears any old file and enqueues the request. Only then does it register the receiver, so a
 * completion broadcast always finds the dialog and id already set. The receiver unregisters itself
 * after a completion broadcast and calls showDownloadNotification on success.
 */
package com.dalverex.h2.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.util.Random;

public class ApkDownloader {
    Activity activity;
    SyncProgressDialog progressDialog;
    String fileName = "";

    /**
     * One receiver instance per downloader, so registerDownloadReceiver and
     * unregisterDownloadReceiver always act on the same object.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    /**
     * Id returned by enqueue; the receiver ignores completion broadcasts whose id differs.
     */
    long downloadId;
    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    public void startDownload(String apk, String fileName) {
        this.fileName = fileName;
        // When offline, returns before creating the dialog or registering the receiver, so nothing
        // needs undoing.
        if(!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity, R.string.notice_network_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new SyncProgressDialog(activity);
        progressDialog.showWithTimeout(Boolean.FALSE);
        progressDialog.setMessage(activity.getString(R.string.downloading));
        File f = new File(Environment.getExternalStorageDirectory() + "/download/" + this.fileName);
        // Removes a file left at this name under the download folder; a failed delete is only
        // logged and the download still proceeds.
        if(f.exists()) {
            boolean deleted = f.delete();
            if(deleted)
                Log.i("Download tag", "delete apk successfully");
            else
                Log.wtf("Download tag", "delete failure");
        }

        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk));
        request.setTitle(this.fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.fileName);
        downloadId = downloadManager.enqueue(request);
        registerDownloadReceiver();
    }

    public void registerDownloadReceiver() {
        activity.registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }

    public void unregisterDownloadReceiver() {
        activity.unregisterReceiver(downloadReceiver);
    }

    final void showDownloadNotification(Activity activity, String title, String content, String downLoadedTitle) {
        Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
        PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);
        Notification notification = new Notification.Builder(activity).setSmallIcon(R.drawable.ic_launcher).setTicker(title).setContentTitle(content).setContentText(downLoadedTitle).setContentIntent(contentIntent).getNotification();
        notification.flags |= 16;
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
        // A random id keeps each call from replacing an earlier notification posted here, barring
        // a collision.
        notificationManager.notify(new Random().nextInt(), notification);
    }
}
