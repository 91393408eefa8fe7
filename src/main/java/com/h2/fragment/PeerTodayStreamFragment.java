/*
 * Shows the list of peer recommendations with pull-to-refresh. When the view is created, it sets
 * up the RecyclerView and adapter, hides the content, shows the progress bar and calls loadStream.
 * loadStream asks PeerApiClient for the recommendation list, and RecommendCallback receives the
 * answer. setContentVisible then stops both loading indicators and shows either the content views
 * or the empty-state views. The preference link and the empty-state button open the recommended
 * settings screen unless the no-internet toast is shown.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;
import com.h2.adapter.PeerSimpleInfoAdapter;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.PeerInfo;
import com.h2.model.api.PeerSimpleInfo;
import com.h2.util.LogUtils;
import com.h2.view.OnItemClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

public class PeerTodayStreamFragment extends H2BaseFragment {
    private static final String TAG = PeerTodayStreamFragment.class.getSimpleName();

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.tv_next_update_notice)
    TextView mNextUpdateTimeTextView;
    @BindView(R.id.tv_pref_setting)
    TextView mPrefSettingTextView;
    @BindView(R.id.tv_pref_notice)
    TextView mPrefNoticeTextView;
    @BindView(R.id.empty_layout)
    View mEmptyView;
    @BindView(R.id.btn_change_preferences)
    View mEmptyChangePrefBtnView;
    @BindView(R.id.tv_empty_title)
    TextView mEmptyTitleTextView;
    @BindView(R.id.tv_empty_content)
    TextView mEmptyContentTextView;

    ArrayList<PeerSimpleInfo> streamItems;
    PeerSimpleInfoAdapter adapter;

    /**
     * Created together with the fragment and given to the adapter, so row clicks reach a listener
     * that holds this fragment.
     */
    private OnItemClickListener adapterListener = new RecommendItemClickListener(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_peer_today_stream;
    }

    @Override
    protected void onFragmentShown() {
        Analytics.logScreen("Peer_Recommendations");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.h2_green);
        // The refresh listener holds this fragment; isLoading() reports this layout's refreshing
        // state.
        mSwipeRefreshLayout.setOnRefreshListener(new TodayStreamRefreshListener(this));

        // Without a RecyclerView, none of the setup runs, including the first load.
        if (mRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, the list does not pass its scroll events on to a parent
            // that supports nested scrolling.
            mRecyclerView.setNestedScrollingEnabled(false);
            adapter = new PeerSimpleInfoAdapter(adapterListener);
            mRecyclerView.setAdapter(adapter);
            // Content stays hidden and the progress bar stays up until setContentVisible is
            // called.
            mContentLayout.setVisibility(View.GONE);
            mProgressBar.show();
            loadStream();
        }
    }

    final void loadStream() {
        PeerApiClient.getInstance().getRecommendList(new RecommendCallback(this));
    }

    @OnClick({R.id.tv_pref_setting, R.id.btn_change_preferences})
    void onPreferenceSettingClick(View view) {
        LogUtils.logVerbose(TAG, "onPreferenceSettingClick");
        Analytics.sendTapEvent("Peer_Recommendations", "recommendation_preferences");

        // The settings screen opens only when showNoInternetToast() returns false.
        if (!showNoInternetToast()) {
            // The cast to PeerInfo chooses the overload of createPeerRecommendedSettingsIntent
            // that takes a PeerInfo, so no peer data is passed.
            startActivity(H2ContainerActivity.createPeerRecommendedSettingsIntent(getContext(), (PeerInfo) null));
        }
    }

    /**
     * True while a pull-to-refresh reload is running.
     */
    final boolean isLoading() {
        return mSwipeRefreshLayout.isRefreshing();
    }

    /**
     * Ends both loading states first, so either a pull-to-refresh or the first load is finished by
     * the same call.
     */
    void setContentVisible(boolean isVisible) {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.hide();

        // The two groups are always opposite: with isVisible false, the content, update notice and
        // preference texts become GONE, and the empty view with its title and text become VISIBLE.
        mContentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mNextUpdateTimeTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mPrefNoticeTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mPrefSettingTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        mEmptyView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mEmptyTitleTextView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mEmptyContentTextView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
