/*
 * Click handler that can dismiss a dialog and then passes the click on to a wrapped listener; a
 * null listener is skipped.
 */
package com.dalverex.h2.util;

import android.app.AlertDialog;
import android.view.View;

final class ConditionalDismissListener implements View.OnClickListener {

    final boolean dismissOnClick;
    final AlertDialog dialog;
    final View.OnClickListener clickListener;
    
    ConditionalDismissListener(boolean dismiss, AlertDialog dialog, View.OnClickListener listener) {
        this.dismissOnClick = dismiss;
        this.dialog = dialog;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // When false, the dialog stays showing after the click, so closing it is left to the
        // wrapped listener or other code.
        if(dismissOnClick) {
            dialog.dismiss();
        }
        
        if(clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
