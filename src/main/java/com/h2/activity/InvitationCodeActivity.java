/*
 * Hosts a stack of fragments in one container, starting with InvitationPromptFragment.
 * pushFragment adds each fragment: it picks slide animations, puts every fragment after the first
 * on the back stack and records the top fragment's class name in currentFragmentName. bindViews
 * pops that stack or falls back to the base back handling. On a fresh start onCreate overwrites
 * the launch_page extra with "prompt", so the prompt fragment always comes first.
 */
package com.h2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.h2.fragment.InvitationPromptFragment;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class InvitationCodeActivity extends H2BaseActivity {
    private static final String TAG = InvitationCodeActivity.class.getSimpleName();
    private String currentFragmentName = null;
    private String launchPage = null;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        intent.putExtra("launch_page", "prompt");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_h2_container);

        Intent intent = getIntent();
        if (intent != null) {
            launchPage = intent.getStringExtra("launch_page");
            super.onCreate(savedInstanceState);
        } else {
            return;
        }

        // Runs only on a fresh start; after recreation the fragment manager restores the fragments
        // itself, and pushing here again would add a second copy.
        if (savedInstanceState == null) {

            Fragment fm = null;
            launchPage = "prompt";
            if ("prompt".equals(launchPage)) {
                fm = InvitationPromptFragment.newInstance();
            } else {
                return;
            }
            if (fm != null) {
                pushFragment(fm, 2);
            }
        }

    }

    /**
     * control fragment transaction
     */
    public void pushFragment(Fragment newFragment, int transition) {
        LogUtils.logVerbose(TAG, "push: "+newFragment.getClass().getName());

        FragmentTransaction transaction = null;
        // setCustomAnimations takes enter, exit, pop-enter and pop-exit in that order. Case 2 uses
        // slide_left/slide_right both ways; case 1 enters with slide_up, exits and pops out with
        // slide_down, and pops in with stay. Any other value adds no animations.
        switch (transition) {
            // horizontal slide
            case 2:
                transaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_left,
                                R.anim.slide_right,
                                R.anim.slide_left,
                                R.anim.slide_right
                        );
                break;
            // vertical slide
            case 1:
                transaction = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_up,
                                R.anim.slide_down,
                                R.anim.stay,
                                R.anim.slide_down
                        );
                break;
            default:
                transaction = getSupportFragmentManager().beginTransaction();
                break;
        }

        // The first fragment goes in without a back-stack entry, so popping never empties the
        // container; each later fragment gets an entry, so back removes it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (CollectionUtils.isNotEmpty(fragments)) {
            transaction.addToBackStack(null);
        }

        // commit throws IllegalStateException once state is saved. The fallback builds the
        // transaction again and allows state loss, so this fragment may be missing after a later
        // restore.
        try{
            transaction.add(R.id.content_frame, newFragment, newFragment.getClass().getName())
                    .commit();
        } catch (IllegalStateException e) {
            LogUtils.logException(e);
            // The rebuilt transaction carries no custom animations, unlike the first attempt.
            transaction = getSupportFragmentManager().beginTransaction();
            if (CollectionUtils.isNotEmpty(fragments)) {
                transaction.addToBackStack(null);
            }
            transaction.add(R.id.content_frame, newFragment, newFragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
        // Recorded right after commit, which only schedules the transaction, so the fragment may
        // not be attached yet.
        currentFragmentName = newFragment.getClass().getName();
    }


    /**
     * pop the back stack, or fall back to the default back behaviour when it is empty.
     */
    public void bindViews() {
        FragmentManager fm = getSupportFragmentManager();
        // With entries on the back stack, the top one is popped and currentFragmentName is taken
        // from the entry left on top, or null when none is left; with an empty stack the base
        // class back handling runs.
        if ( fm.getBackStackEntryCount()> 0) {
            fm.popBackStack();
            if ( fm.getBackStackEntryCount()> 0) {
                currentFragmentName = fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getName();
            } else currentFragmentName = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void applyEnterTransition() {
        enterSlideAnimation();
    }

    @Override
    protected void applyExitTransition() {
        exitSlideAnimation();
    }
}
