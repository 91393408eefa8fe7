/*
 * Decides whether the unit can still be changed on the entry screen. All active A1c records are
 * loaded in the background. The result is then applied to the change-unit link on the UI thread.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.os.AsyncTask;
import android.view.View;

import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;
import com.h2.util.CollectionUtils;

import java.util.List;

class LoadA1cListTask extends AsyncTask<Void, Void, List<A1c>> {

    final A1CEntryFragment fragment;

    LoadA1cListTask(final A1CEntryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected List<A1c> doInBackground(Void... params) {
        return queryA1cs(params);
    }

    @Override
    protected void onPostExecute(List<A1c> results) {
        showChangeUnitButton(results);
    }

    protected List<A1c> queryA1cs(Void... params) {
        return A1cRepository.getInstance().findActive();
    }

    protected void showChangeUnitButton(List<A1c> results) {
        // One or more active records hide the link completely (GONE takes no space). An empty
        // result shows it.
        if (CollectionUtils.size(results) > 0) {
            fragment.changeUnitTV.setVisibility(View.GONE);
        } else {
            fragment.changeUnitTV.setVisibility(View.VISIBLE);
        }
    }
}
