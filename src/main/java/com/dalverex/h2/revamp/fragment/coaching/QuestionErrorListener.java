/*
 * Reports a failed question post: while the activity exists and is not finishing, a dialog with
 * the server-error text is shown on it; otherwise the question dialog is simply dismissed, as
 * there is no live activity to host one.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class QuestionErrorListener implements Response.ErrorListener {
    final CoachingQuestionDialogFragment fragment;
    final Activity activity;

    QuestionErrorListener(CoachingQuestionDialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (activity != null && !activity.isFinishing()) {
            String errorMessage = activity.getString(R.string.server_error_msg);
            DialogHelper.showDialog(activity, 0, errorMessage, R.string.close, null);
        } else {
            fragment.dismiss();
        }
    }
}
