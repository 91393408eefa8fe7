/*
 * Checks whether active A1c records already exist for a date before the confirm screen saves. The
 * query runs in the background. On the UI thread, any match is stored as fragment.savedEntry and a
 * yes/no replace dialog is shown. With no match, the entry is saved and the activity closes at
 * once.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.os.AsyncTask;

import com.dalverex.h2.util.DialogHelper;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;
import java.util.List;

class CheckExistingA1cTask extends AsyncTask<Date, Void, List<A1c>> {

    final A1CConfirmFragment fragment;

    CheckExistingA1cTask(final A1CConfirmFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected List<A1c> doInBackground(Date... params) {
        return queryA1csByDate(params);
    }

    @Override
    protected void onPostExecute(List<A1c> results) {
        handleExistingA1c(results);
    }

    protected List<A1c> queryA1csByDate(Date... params) {
        // Only the first date is used, so execute must be given at least one date.
        return A1cRepository.getInstance().findActiveByDate(params[0]);
    }

    protected void handleExistingA1c(List<A1c> results) {
        if (results.size() > 0) {
            // With several matches, only the first in the list is offered for replacement.
            fragment.savedEntry = results.get(0);
            // ask whether the record of the same date should be replaced
            fragment.dialog = DialogHelper.createCustomDialog(
                    fragment.getActivity(),
                    R.string.a1c_confirm_replace_title,
                    fragment.getString(R.string.a1c_confirm_replace),
                    R.string.no,
                    new DismissClickListener(this),
                    R.string.yes,
                    new ReplaceConfirmClickListener(this),
                    false,
                    false,
                    false);
        } else {
            // The save is issued before the activity is finished.
            fragment.saveEntry();
            fragment.finishActivity();
        }
    }
}
