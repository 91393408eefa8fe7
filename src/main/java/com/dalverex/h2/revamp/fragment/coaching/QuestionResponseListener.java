/*
 * Handles the question post reply. Status 0 closes the dialog and then tells the target through
 * onFeedbackSubmitted. Other statuses and an unreadable status field become a VolleyError sent to
 * the given error listener, and the dialog is not closed here.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionResponseListener implements Response.Listener<JSONObject> {
    final CoachingQuestionDialogFragment fragment;
    final Response.ErrorListener callback;

    QuestionResponseListener(CoachingQuestionDialogFragment fragment, Response.ErrorListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 0) {
                fragment.dismiss();
                // target may be null, in which case success only closes the dialog.
                if (fragment.target != null) {
                    fragment.target.onFeedbackSubmitted();
                }
            } else {
                callback.onErrorResponse(
                        new VolleyError("fail to post feedback api"));
            }

        } catch (JSONException e) {
            callback.onErrorResponse(new VolleyError(e.getMessage()));
        }
    }
}
