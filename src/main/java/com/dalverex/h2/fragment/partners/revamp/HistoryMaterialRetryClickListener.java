/*
 * Click listener on the course-material history screen whose only effect is to call the fragment's
 * goBack.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class HistoryMaterialRetryClickListener implements View.OnClickListener {
    final HistoryCourseMaterialFragment fragment;

    HistoryMaterialRetryClickListener(HistoryCourseMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
