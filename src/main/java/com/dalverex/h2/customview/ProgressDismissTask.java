/*
 * Delayed task that closes a sync progress dialog through its dismissDialog method.
 */
package com.dalverex.h2.customview;

class ProgressDismissTask implements Runnable {

    final SyncProgressDialog dialog;

    ProgressDismissTask(SyncProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissDialog();
    }
}
