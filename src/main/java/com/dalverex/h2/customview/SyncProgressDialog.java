/*
 * Wraps a non-cancelable progress dialog that, while shown, also blocks touches on the hosting
 * activity's window. Showing it sets the activity's not-touchable flag and, by default, schedules
 * an automatic dismissal after 20 seconds. dismissDialog closes the dialog and clears that flag.
 * Touch blocking and its removal happen only when the context is an activity.
 */
package com.dalverex.h2.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

public class SyncProgressDialog {
    private Dialog dialog;
    private Context context;

    public SyncProgressDialog(Context context) {

        dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public static SyncProgressDialog showDialog(Context context, String title, String msg) {

        SyncProgressDialog progress = new SyncProgressDialog(context);
        progress.setMessage(msg);
        progress.show();
        return progress;
    }

    public void setMessage(String msg) {
        ((TextView) dialog.findViewById(R.id.custom_progress_dialog_message)).setText(msg);
    }

    public void setSubMessage(String msg) {
        TextView subMessage = ((TextView) dialog.findViewById(R.id.custom_progress_dialog_sub_message));
        subMessage.setVisibility(View.VISIBLE);
        // The sync format string receives msg as its argument.
        subMessage.setText(String.format(this.context.getString(R.string.dialog_sync), msg));
    }

    public void hideSubMessage() {
        TextView subMessage = ((TextView) dialog.findViewById(R.id.custom_progress_dialog_sub_message));
        subMessage.setVisibility(View.INVISIBLE);
    }

    public void show() {

        showWithTimeout(true);
    }

    public void showWithTimeout(Boolean stopKeyPressTouch) {

        if (dialog != null) {
            dialog.show();
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        // This flag decides only whether the 20-second auto-dismiss is scheduled; touch blocking
        // happens either way, and a null argument throws when unboxed.
        if (stopKeyPressTouch) {
            // The Handler binds to the calling thread's looper, so showing must happen on a thread
            // with a looper, usually the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new ProgressDismissTask(this), 20000);
        }
    }

    public void dismissDialog() {

        if (context instanceof Activity) {
            // The dialog is not dismissed once the activity is finishing, but the touch flag is
            // cleared in either case.
            if (dialog != null && !((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        // Setting a cancel listener also makes the dialog cancelable again, overriding the
        // constructor.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
    }
}
