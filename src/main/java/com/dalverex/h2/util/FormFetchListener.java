/*
 * Handles a form fetch response. When status is 0, it parses the "data" object into a form and
 * opens the interactive form screen at the form's first question. Any other status shows the
 * upgrade-failure dialog. A successful response that arrives after the activity is gone or
 * finishing is dropped.
 */
package com.dalverex.h2.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class FormFetchListener implements Response.Listener<JSONObject> {

    final Activity activity;

    FormFetchListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject json) {
        if (json.optInt("status") == 0) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The "data" object is turned back into a string because parseForm works from JSON
            // text.
            final JSONObject planResponse = json.optJSONObject("data");
            final InteractiveFormManager interactiveFormManager = InteractiveFormManager.getInstance(activity);

            FormObj formObj = interactiveFormManager.parseForm((planResponse
                    .toString()));

            Intent intent = new Intent(activity, InteractiveFormActivity.class);
            Bundle bundle = new Bundle();

            // A form with no questions ends here silently: no screen opens and no dialog is shown.
            if (formObj.getQuestions() == null || formObj.getQuestions().size() == 0) {
                return;
            }

            bundle.putSerializable("form_obj", formObj);
            // The first question comes from the map's iteration order, and parseForm builds that
            // map as a LinkedHashMap in response order.
            bundle.putInt("next_question_id",
                    formObj.getQuestions().entrySet().iterator().next().getValue()
                            .getQuestionId());
            bundle.putBoolean("is_first_question", true);
            // The route list starts empty because no question has been visited yet.
            bundle.putSerializable("question_route_list",
                    new ArrayList<Integer>());

            intent.putExtras(bundle);

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);
        } else {
            InteractiveFormManager.showUpgradeFailure(activity);
        }
    }
}
