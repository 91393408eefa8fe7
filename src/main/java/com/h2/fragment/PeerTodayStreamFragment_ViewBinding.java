/*
 * Connects a PeerTodayStreamFragment to the views of its inflated layout, and later detaches them.
 * The constructor looks up each required view by id in the source view and stores it in a fragment
 * field. It also puts click listeners on the preference-setting text and on the change-preferences
 * button. Those two views are also kept in this object, so unbind can remove their listeners after
 * it has cleared the fragment's fields. Build one binding per inflated layout and call unbind at
 * most once.
 */
package com.h2.fragment;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class PeerTodayStreamFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as already cleared.
     */
    private PeerTodayStreamFragment target;

    private View prefSettingView;
    private View changePrefButtonView;

    public PeerTodayStreamFragment_ViewBinding(final PeerTodayStreamFragment target, View source) {
        this.target = target;

        // Reused for the two views that need both a field and a click listener, so each one can be
        // cast and also kept for unbind.
        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mNextUpdateTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_next_update_notice, "field 'mNextUpdateTimeTextView'", TextView.class);
        target.mPrefNoticeTextView = Utils.findRequiredViewAsType(source, R.id.tv_pref_notice, "field 'mPrefNoticeTextView'", TextView.class);
        // Looked up as a plain View first and then cast, so the same reference can carry the click
        // listener. Utils throws if the id is absent or the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_pref_setting, "field 'mPrefSettingTextView' and method 'onPreferenceSettingClick'");
        target.mPrefSettingTextView = Utils.castView(view, R.id.tv_pref_setting, "field 'mPrefSettingTextView'", TextView.class);
        prefSettingView = view;
        view.setOnClickListener(new TodayStreamPreferenceClickListener(this, target));
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
        target.mEmptyTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mEmptyTitleTextView'", TextView.class);
        target.mEmptyContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mEmptyContentTextView'", TextView.class);
        // Stored on the fragment as an untyped View, so no cast is needed before the listener is
        // attached.
        view = Utils.findRequiredView(source, R.id.btn_change_preferences, "field 'mEmptyChangePrefBtnView' and method 'onPreferenceSettingClick'");
        target.mEmptyChangePrefBtnView = view;
        changePrefButtonView = view;
        view.setOnClickListener(new TodayStreamPreferenceButtonListener(this, target));
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PeerTodayStreamFragment target = this.target;
        // A second unbind throws here instead of passing silently, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mNextUpdateTimeTextView = null;
        target.mPrefNoticeTextView = null;
        target.mPrefSettingTextView = null;
        target.mContentLayout = null;
        target.mEmptyView = null;
        target.mEmptyTitleTextView = null;
        target.mEmptyContentTextView = null;
        target.mEmptyChangePrefBtnView = null;
        target.mProgressBar = null;
        target.mSwipeRefreshLayout = null;

        // Listeners are removed through this object's own references, since the fragment no longer
        // holds these views.
        prefSettingView.setOnClickListener(null);
        prefSettingView = null;
        changePrefButtonView.setOnClickListener(null);
        changePrefButtonView = null;
    }
}
