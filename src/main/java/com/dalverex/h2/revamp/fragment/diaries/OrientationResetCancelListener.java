/*
 * When the dialog is cancelled, for example by the back key or an outside tap, the activity's
 * orientation is put back to portrait.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class OrientationResetCancelListener implements DialogInterface.OnCancelListener {
    
    final DiaryEntryOptionsFragment fragment;
    
    OrientationResetCancelListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
