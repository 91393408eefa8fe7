/*
 * Handles a failed request from the custom exercise screen by dismissing the progress dialog and
 * showing the generic server error message.
 */
package com.h2.fragment.diary;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.evvezo.cn.android.h2syncapp.R;

class CustomExerciseErrorListener implements ApiErrorListener
{


  CustomExerciseErrorListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onError(VolleyError error)
  {
    this.fragment.progressDialog.dismissDialog();
    this.fragment.showErrorDialog(R.string.server_error_msg);
  }


  final CustomExerciseFragment fragment;
}
