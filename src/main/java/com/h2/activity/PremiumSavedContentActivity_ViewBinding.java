/*
 * Binds PremiumSavedContentActivity's view fields to views under source. It also sets a
 * PremiumBackClickListener, built from this binding and the target, on the back button. The back
 * button view is kept in a field because its click listener must be removed on unbind.
 */
package com.h2.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PremiumSavedContentActivity_ViewBinding implements Unbinder {
    private PremiumSavedContentActivity target;

    /**
     * Held only so unbind can detach the listener set on this view.
     */
    private View backButtonView;

    public PremiumSavedContentActivity_ViewBinding(PremiumSavedContentActivity target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mContentView = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
        target.mEmptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_image_vew, "field 'mEmptyImageView'", ImageView.class);
        target.mEmptyTextView1 = Utils.findRequiredViewAsType(source, R.id.empty_text_view_1, "field 'mEmptyTextView1'", TextView.class);
        target.mEmptyTextView2 = Utils.findRequiredViewAsType(source, R.id.empty_text_view_2, "field 'mEmptyTextView2'", TextView.class);
        target.mTryOnDemandButtonView = Utils.findRequiredView(source, R.id.try_on_demand_button_layout, "field 'mTryOnDemandButtonView'");

        // The "method 'onBackClick'" text is the description used in the error if ib_back is
        // missing from the layout.
        backButtonView = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClick'");
        backButtonView.setOnClickListener(new PremiumBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        PremiumSavedContentActivity target = this.target;
        // Fails on a second call, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mContentView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mEmptyView = null;
        target.mEmptyImageView = null;
        target.mEmptyTextView1 = null;
        target.mEmptyTextView2 = null;
        target.mTryOnDemandButtonView = null;

        // The listener is removed before the reference is dropped, so the view no longer holds a
        // listener tied to this binding after unbind.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
