/*
 * Opens a delete confirmation dialog when an A1C list row is long-pressed. The cancel and confirm
 * listeners both hold this object to reach the fragment.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

class A1cLongClickListener implements AdapterView.OnItemLongClickListener {
    final A1cTrackingFragment fragment;

    A1cLongClickListener(A1cTrackingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the fragment's adapter, and the row's A1c is captured now for the
        // confirm listener.
        A1c a1c = (A1c) fragment.adapter.getItem(i);
        DialogHelper.showCustomDialog(fragment.getActivity(), 0, fragment.getString(R.string.confirm_delete_diary), R.string.cancel, new A1cDeleteCancelClickListener(this), R.string.yes, new A1cDeleteConfirmClickListener(this, a1c));
        // Logged as soon as the dialog opens, whichever button is later pressed.
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "A1C_List", Analytics.userAction, "long_tap", "delete", null);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
