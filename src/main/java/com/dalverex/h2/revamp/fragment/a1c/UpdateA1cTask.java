/*
 * Applies edits to stored A1c records in the background. Each item is looked up by id. If the
 * record exists, the item takes its A1c id, is marked dirty, is written back, and a PostA1cJob for
 * it is queued. Items with no stored match are skipped. Afterwards one A1cDeletedEvent is posted
 * to the default EventBus.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.A1cDeletedEvent;
import com.dalverex.h2.a1c.PostA1cJob;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;

import de.greenrobot.event.EventBus;

class UpdateA1cTask extends AsyncTask<A1c, Void, Void> {

    final A1CBaseFragment fragment;

    UpdateA1cTask(final A1CBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(A1c... params) {
        return updateA1cs(params);
    }

    @Override
    protected void onPostExecute(Void results) {
        notifyUpdated(results);
    }

    protected Void updateA1cs(A1c... a1cs) {
        for (A1c item : a1cs) {
            // Each item must carry a non-null id, because it is unboxed here for the lookup.
            A1c check = A1cRepository.getInstance().findById(item.getId().longValue());
            if (check != null) {
                // The stored A1c id replaces whatever the item held, and the item is marked dirty
                // before the update is written.
                item.setA1cId(check.getA1cId());
                item.setIsDirty(true);
                A1cRepository.getInstance().update(item);
                H2Application.getInstance().getA1cJobManager().addJobInBackground(new PostA1cJob(item));
            }
        }

        return null;
    }

    protected void notifyUpdated(Void results) {
        A1cDeletedEvent event = new A1cDeletedEvent();
        EventBus.getDefault().post(event);
    }
}
