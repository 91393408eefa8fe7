/*
 * Opens the coaching activity from the partners fragment with a slide-in animation.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.content.Intent;

import com.dalverex.h2.revamp.activities.CoachingActivity;
import com.evvezo.cn.android.h2syncapp.R;

class CoachingNavigationRunnable implements Runnable {

    final PartnersFragment fragment;

    CoachingNavigationRunnable( PartnersFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity parent = fragment.getActivity();
        // A detached fragment has no activity, so the activity is not started.
        if ( parent != null ) {
            Intent intent = new Intent( parent, CoachingActivity.class );
            fragment.startActivity( intent );
            parent.overridePendingTransition( R.anim.slide_left, R.anim.abc_fade_out );
        }
        // The bundle key is removed in both cases, whether or not the activity was started.
        fragment.getPageBundle().remove( "bundle.key.goto.coaching.list" );
    }

}
