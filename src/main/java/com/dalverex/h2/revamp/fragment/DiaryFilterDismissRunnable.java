/*
 * Deferred task that closes the diary filter dialog, reached through the item-click listener that
 * posted it.
 */
package com.dalverex.h2.revamp.fragment;

class DiaryFilterDismissRunnable implements Runnable {

    final DiaryFilterItemClickListener owner;

    DiaryFilterDismissRunnable(final DiaryFilterItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
