/*
 * Looks up the active A1c records for a date on a background thread, then decides on the UI thread
 * how the fragment's edit is saved. With no match, or with a match while entry and editedEntry
 * share a recorded time, the entry goes straight to the fragment's entryLoadTask and the activity
 * finishes. Otherwise a yes/no replace dialog is stored in fragment.dialog, and its listeners
 * reach back through this task's fields.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.os.AsyncTask;

import com.dalverex.h2.util.DialogHelper;
import com.h2.data.cache.A1cRepository;
import com.h2.model.db.A1c;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;
import java.util.List;

class A1cSaveTask extends AsyncTask<Date, Void, List<A1c>>{

    final A1CEditFragment fragment;
    /**
     * The edited values. A confirmed replace copies their A1c value, recorded time and notes onto
     * the matching record.
     */
    final A1c a1c;
    
    A1cSaveTask(A1CEditFragment valReference, A1c param) {
        this.fragment = valReference;
        this.a1c = param;
    }
    
    @Override
    protected List<A1c> doInBackground(Date... params) {
        return this.queryRecords(params);
    }

    protected void onPostExecute(List<A1c> param) {
        this.handleQueriedRecords(param);
    }
    
    /**
     * Only the first date is read, so execute must get at least one date or this throws an index
     * error.
     */
    protected List<A1c> queryRecords(Date... param) {
        return A1cRepository.getInstance().findActiveByDate(param[0]);
    } // queryRecords
    
    
    protected void handleQueriedRecords(List<A1c> param) {
        if (CollectionUtils.size(param) > 0) {
            // The first match is the record that a confirmed replace overwrites.
            fragment.pendingEntry = param.get(0);
            if (fragment.entry.getRecordedAt().equals(fragment.editedEntry.getRecordedAt())) {
                fragment.entryLoadTask.execute(fragment.entry);
                fragment.finishActivity();
            } else {
                // Pop up a dialog, and prompt for a choice.
                
                fragment.dialog = DialogHelper.createCustomDialog(
                        fragment.getActivity(),
                        R.string.a1c_confirm_replace_title,
                        fragment.getString(R.string.a1c_confirm_replace),
                        R.string.no, new ReplaceDialogCancelListener(this),
                        R.string.yes, new ReplaceDialogConfirmListener(this),
                        false, 
                        false,
                        false);
            }
        } else {
            fragment.entryLoadTask.execute(fragment.entry);
            fragment.finishActivity();
        }
    } // handleQueriedRecords
    
}
