/*
 * Binds PeerLandingActivity's tab, pager and toolbar views by id and hooks the clickable toolbar
 * images to the activity's click methods. Both avatar images call onAvatarClick and the bell image
 * calls onAlertClick, each through a DebouncingOnClickListener. The clickable views are kept in
 * fields so unbind can remove their listeners after nulling the activity's fields. A second unbind
 * throws.
 */
package com.h2.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerLandingActivity_ViewBinding implements Unbinder {
    private PeerLandingActivity target;

    /**
     * Kept so unbind can detach the listener from the same view after the activity's field is
     * cleared.
     */
    private View avatarView;

    private View defaultAvatarView;

    private View bellView;

    public PeerLandingActivity_ViewBinding(PeerLandingActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mToolBarBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mToolBarBackView'", ImageView.class);
        target.mToolbarTitleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mToolbarTitleView'", TextView.class);

        // One lookup serves both the field and the click handler; castView fails if the view is
        // not an ImageView.
        View view = Utils.findRequiredView(source, R.id.btn_left_avatar, "field 'mToolbarAvatarView' and method 'onAvatarClick'");
        target.mToolbarAvatarView = Utils.castView(view, R.id.btn_left_avatar, "field 'mToolbarAvatarView'", ImageView.class);
        avatarView = view;
        // Butterknife's DebouncingOnClickListener drops further clicks until it re-enables on the
        // next main-thread pass, so a rapid double tap calls onAvatarClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAvatarClick(clickedView);
            }
        });

        // Both avatar images call the same onAvatarClick; the activity's onResume shows only one
        // of them at a time.
        view = Utils.findRequiredView(source, R.id.btn_left_default_avatar, "field 'mToolbarDefaultAvatarView' and method 'onAvatarClick'");
        target.mToolbarDefaultAvatarView = Utils.castView(view, R.id.btn_left_default_avatar, "field 'mToolbarDefaultAvatarView'", ImageView.class);
        defaultAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAvatarClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_left_2, "field 'mToolbarBellView' and method 'onAlertClick'");
        target.mToolbarBellView = Utils.castView(view, R.id.btn_left_2, "field 'mToolbarBellView'", ImageView.class);
        bellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAlertClick(clickedView);
            }
        });

        // The badge is looked up only as a field and gets no click handler.
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'mBadgeView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PeerLandingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mToolBarBackView = null;
        target.mToolbarTitleView = null;
        target.mToolbarAvatarView = null;
        target.mToolbarDefaultAvatarView = null;
        target.mToolbarBellView = null;
        target.mBadgeView = null;

        // The anonymous listeners capture target, so they are removed to stop these views from
        // keeping the activity reachable.
        avatarView.setOnClickListener(null);
        avatarView = null;

        defaultAvatarView.setOnClickListener(null);
        defaultAvatarView = null;

        bellView.setOnClickListener(null);
        bellView = null;
    }
}
