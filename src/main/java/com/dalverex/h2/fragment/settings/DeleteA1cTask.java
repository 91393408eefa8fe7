/*
 * Soft-deletes an A1C entry off the main thread and then announces the change. doInBackground
 * reloads the record by id, marks it inactive and dirty, and saves it. onPostExecute then runs on
 * the main thread: it posts an A1cDeletedEvent, queues a PostA1cJob for the record and logs a
 * confirm event through the fragment, reached via the listener chain.
 */
package com.dalverex.h2.fragment.settings;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.A1cDeletedEvent;
import com.dalverex.h2.a1c.PostA1cJob;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;

import de.greenrobot.event.EventBus;

class DeleteA1cTask extends AsyncTask<A1c, Void, A1c> {
    final A1cDeleteConfirmClickListener listener;

    DeleteA1cTask(A1cDeleteConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected A1c doInBackground(A1c... a1cs) {
        return markInactive(a1cs);
    }

    @Override
    protected void onPostExecute(A1c a1c) {
        onDeleted(a1c);
    }

    protected A1c markInactive(A1c... a1cs) {
        // Only the first argument is read, so execute must be passed at least one A1c.
        A1c a1c = a1cs[0];
        // Reloaded by id so the saved copy, not the list's copy, is the one changed.
        a1c = A1cRepository.getInstance().findById(a1c.getId());
        // Null when the id is no longer in the repository; then nothing is saved and onDeleted
        // skips every step.
        if (a1c != null) {
            a1c.setStatus(A1c.Status.INACTIVE.getText());
            a1c.setIsDirty(true);
            A1cRepository.getInstance().update(a1c);
        }
        return a1c;
    }

    protected void onDeleted(A1c a1c) {
        if (a1c != null) {
            A1cDeletedEvent event = new A1cDeletedEvent();
            EventBus.getDefault().post(event);
            H2Application.getInstance().getA1cJobManager().addJobInBackground(new PostA1cJob(a1c));
            listener.listener.fragment.trackEvent("delete_confim", "A1C_List");
        }
    }
}
