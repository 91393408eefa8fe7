/*
 * Applies a friend-only flag to a diary through a mode-1 BackupDiaryTask, then updates the
 * first-diary analytics. It reports completion to the owner only on a true result.
 */
package com.dalverex.h2.fragment.diaries;

import com.h2.task.BackupDiaryTask;

class SetDiaryFlagTask extends BackupDiaryTask {
    final DiarySaver owner;

    /**
     * The flag goes to the base task and is not stored here.
     */
    SetDiaryFlagTask(DiarySaver owner, byte mode, boolean isFriendOnly) {
        super(mode, isFriendOnly);
        this.owner = owner;
    }

    protected void onPostExecute(Boolean result) {
        this.onFlagSet(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.markDiaryAdded();
    }

    /**
     * The argument is the background result, not the constructor's flag. onSaveComplete fires only
     * when it is true.
     */
    protected void onFlagSet(Boolean isFriendOnly) {
        this.owner.trackDiaryAdded();
        if(isFriendOnly) {
            this.owner.onSaveComplete();
        }

    }
}
