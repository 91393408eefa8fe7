/*
 * Stores new A1c records and queues them for posting. In the background, each record is written
 * with insertOrReplace, then a PostA1cJob for it is added to the application's A1c job manager.
 * Back on the UI thread, one A1cDeletedEvent is posted to the default EventBus, whatever the
 * number of records.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.A1cDeletedEvent;
import com.dalverex.h2.a1c.PostA1cJob;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;

import de.greenrobot.event.EventBus;

class InsertA1cTask extends AsyncTask<A1c, Void, Void> {

    final A1CBaseFragment fragment;

    InsertA1cTask(final A1CBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(A1c... params) {
        return insertA1cs(params);
    }

    @Override
    protected void onPostExecute(Void results) {
        notifyInserted(results);
    }

    protected Void insertA1cs(A1c... a1cs) {
        for (A1c item : a1cs) {
            A1cRepository.getInstance().insertOrReplace(item);
            // The job is queued only after the local write for the same item has returned.
            H2Application.getInstance().getA1cJobManager().addJobInBackground(new PostA1cJob(item));
        }

        return null;
    }

    protected void notifyInserted(Void results) {
        A1cDeletedEvent event = new A1cDeletedEvent();
        EventBus.getDefault().post(event);
    }
}
