/*
 * Click listener on the sign-up screen that just finishes SignUpActivity.
 */
package com.dalverex.h2;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final SignUpActivity activity;

    FinishClickListener2(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
