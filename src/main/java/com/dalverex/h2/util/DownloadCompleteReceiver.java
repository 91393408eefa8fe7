/*
 * Handles the DownloadManager completion broadcast for an ApkDownloader, reading its
 * package-private fields. For the id that downloader enqueued, it queries the download's status.
 * On the success branch it notifies, opens the package installer view for the saved file and
 * finishes the activity; on the failure branch it logs a reason category and shows a toast. After
 * any completion broadcast it dismisses the dialog if the activity is still running and
 * unregisters itself.
 */
package com.dalverex.h2.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final ApkDownloader owner;

    DownloadCompleteReceiver(ApkDownloader owner) {
        this.owner = owner;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
            // -1 is used when the extra is absent, and then the id check below fails unless
            // downloadId is also -1.
            long reference = intent.getLongExtra("extra_download_id", -1);
            DownloadManager manager = (DownloadManager) owner.activity.getSystemService("download");
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(reference);
            Cursor c = manager.query(query);
            // Broadcasts for other downloads, or ids with no row, go straight to the cleanup
            // below.
            if (reference == owner.downloadId && c.moveToFirst()) {
                int reasonIdx = c.getColumnIndex("reason");
                int status = c.getInt(c.getColumnIndex("status"));
                // Status 8 is what this code treats as success and 16 as failure; any other status
                // only reaches the cleanup.
                if (status == 8) {
                    Toast.makeText(owner.activity, R.string.download_successfully, Toast.LENGTH_SHORT).show();
                    owner.showDownloadNotification(owner.activity, owner.activity.getString(R.string.download_successfully), owner.fileName, owner.activity.getString(R.string.download_successfully));
                    Intent install = new Intent("android.intent.action.VIEW");
                    install.setFlags(268435456);
                    install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + owner.fileName)), "application/vnd.android.package-archive");
                    owner.activity.startActivity(install);
                    // After finish, isFinishing() is true below, so the dialog is not dismissed on
                    // this path.
                    owner.activity.finish();
                } else if (status == 16) {
                    // Reason codes are grouped only for the log message; every failure shows the
                    // same toast.
                    switch (c.getInt(reasonIdx)) {
                        case 1001:
                        case 1006:
                        case 1007:
                            Log.e("download error", "DownloadErrorDisk");
                            break;
                        case 1002:
                        case 1004:
                            Log.e("download error", "DownloadErrorHttp");
                            break;
                        case 1005:
                            Log.e("download error", "DownloadErrorRedirection");
                            break;
                        default:
                            Log.e("download error", "DownloadErrorUnknown");
                            break;
                    }
                    Toast.makeText(owner.activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                }
            } else if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent.getAction())) {
                Intent viewDownloads = new Intent("android.intent.action.VIEW_DOWNLOADS");
                owner.activity.startActivity(viewDownloads);
            }
            if (owner.activity != null && !owner.activity.isFinishing()) {
                owner.progressDialog.dismissDialog();
            }
            // Runs for every completion broadcast that reaches here, so a further download needs
            // startDownload to register again.
            owner.unregisterDownloadReceiver();
        }
    }
}
