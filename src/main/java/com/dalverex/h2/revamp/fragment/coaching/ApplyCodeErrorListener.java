/*
 * Handles a failed discount-code request by closing the progress dialog, showing the invalid-code
 * tip and giving the code field its invalid-border background, the opposite of what an accepted
 * code sets.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.evvezo.cn.android.h2syncapp.R;

class ApplyCodeErrorListener implements ApiErrorListener {
    final CoachingApplyCodeDialogFragment fragment;

    ApplyCodeErrorListener(CoachingApplyCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError volleyError) {
        fragment.progressDialog.dismissDialog();
        fragment.invalidTipTextView.setVisibility(View.VISIBLE);
        fragment.discountCodeLayout.setBackgroundResource(R.drawable.bg_with_invalid_color_border);
    }
}
