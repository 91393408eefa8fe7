/*
 * Click handler that always dismisses its dialog, which must not be null, and then forwards the
 * click to the wrapped listener if one is set.
 */
package com.dalverex.h2.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    
    final Dialog dialog;
    final View.OnClickListener clickListener;
    
    DismissClickListener(Dialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {            
        dialog.dismiss();
        
        if(clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
