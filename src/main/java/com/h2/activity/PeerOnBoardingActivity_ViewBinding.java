/*
 * Binds PeerOnBoardingActivity's view fields to views found by ID under source, with each view
 * checked against its field's type. unbind sets the same fields to null, so the activity no longer
 * holds the views. A binding can be unbound only once.
 */
package com.h2.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerOnBoardingActivity_ViewBinding implements Unbinder {
    private PeerOnBoardingActivity target;

    public PeerOnBoardingActivity_ViewBinding(PeerOnBoardingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException when the ID is missing under
        // source or the view is not of the given class; the quoted field name goes into that
        // message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolBarBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mToolBarBackButton'", ImageButton.class);
        target.mToolBarTitleTextview = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mToolBarTitleTextview'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_count_dots, "field 'mPagerIndicator'", LinearLayout.class);
        target.mTutorialTitleTextView = Utils.findRequiredViewAsType(source, R.id.tutorial_title, "field 'mTutorialTitleTextView'", TextView.class);
        target.mTutorialDescTextView = Utils.findRequiredViewAsType(source, R.id.tutorial_desc, "field 'mTutorialDescTextView'", TextView.class);
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextButton'", TextView.class);
    }

    @Override
    public void unbind() {
        PeerOnBoardingActivity target = this.target;
        // target is set to null first, so a second unbind fails here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mToolBarBackButton = null;
        target.mToolBarTitleTextview = null;
        target.mViewPager = null;
        target.mPagerIndicator = null;
        target.mTutorialTitleTextView = null;
        target.mTutorialDescTextView = null;
        target.mNextButton = null;

    }
}
