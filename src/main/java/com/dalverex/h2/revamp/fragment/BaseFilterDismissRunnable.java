/*
 * Deferred task that closes the filter dialog owned by the given item-click listener, which runs
 * it through a post on the list view.
 */
package com.dalverex.h2.revamp.fragment;

class BaseFilterDismissRunnable implements Runnable {

    final BaseFilterItemClickListener owner;

    BaseFilterDismissRunnable(final BaseFilterItemClickListener input) {
        owner = input;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
