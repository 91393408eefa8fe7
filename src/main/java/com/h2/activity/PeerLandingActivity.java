/*
 * Shows two peer tabs, today's recommendations and followed profiles, under a toolbar with back,
 * avatar and bell buttons and a notification badge. onCreate wires the tabs to the pager, and
 * onResume refreshes the avatar from the current user. The badge starts from the launch extra and
 * hides on return from the alerts screen (request 100). It also follows ExerciseToggle events
 * while registered on EventBus between onStart and onStop. currentTabIndex picks the analytics
 * screen name sent with taps and back presses.
 */
package com.h2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.h2.AccountManager;
import com.h2.event.ExerciseToggle;
import com.h2.fragment.PeerFollowingFragment;
import com.h2.fragment.PeerTodayStreamFragment;
import com.h2.image.ImageLoader;
import com.evvezo.cn.android.h2syncapp.R;
import de.greenrobot.event.EventBus;

public class PeerLandingActivity extends H2BaseActivity {
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.iv_back)
    ImageView mToolBarBackView;

    @BindView(R.id.textview_title)
    TextView mToolbarTitleView;

    @BindView(R.id.btn_left_avatar)
    ImageView mToolbarAvatarView;

    @BindView(R.id.btn_left_default_avatar)
    ImageView mToolbarDefaultAvatarView;

    @BindView(R.id.btn_left_2)
    ImageView mToolbarBellView;

    @BindView(R.id.iv_badge)
    ImageView mBadgeView;

    public static Intent createIntent(Context context, boolean hasNewNotifications) {
        Intent intent = new Intent(context, PeerLandingActivity.class);
        intent.putExtra("has_new_notifications", hasNewNotifications);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the @BindView fields are read straight after
        // that call, and this class never binds them itself.
        setContentView(R.layout.activity_peer_landing);
        super.onCreate(savedInstanceState);

        mToolBarBackView.setOnClickListener(new PeerLandingBackClick(this));

        // The badge starts hidden when the launch extra is missing.
        boolean hasNewNotifications = getIntent().getBooleanExtra("has_new_notifications", false);
        setBadgeVisible(hasNewNotifications);

        mToolbarTitleView.setText(R.string.peer);
        setupViewPager(mViewPager); // needs views binding by Butterknife.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new PeerLandingTabListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only from onStart to onStop, so badge events arrive only while the screen is
        // visible; the pairing also avoids registering the same subscriber twice, which greenrobot
        // EventBus rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a picture changed elsewhere shows on return; a null or empty
        // URL shows the default avatar instead.
        String avatarUrl = AccountManager.getInstance().getCurrentUser().getPicture();
        if (TextUtils.isEmpty(avatarUrl)) {
            mToolbarDefaultAvatarView.setVisibility(View.VISIBLE);
            mToolbarAvatarView.setVisibility(View.GONE);
        } else {
            mToolbarDefaultAvatarView.setVisibility(View.GONE);
            mToolbarAvatarView.setVisibility(View.VISIBLE);
            ImageLoader.fromUrl(avatarUrl)
                    .circleCrop()
                    .into(mToolbarAvatarView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code onAlertClick uses; the result code and data are not checked, so
        // any return from that screen hides the badge.
        if (requestCode == 100) {
            // hide the badge after returning from the notification center
            setBadgeVisible(false);
        }
    }

    private void setBadgeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the badge's space, so the toolbar does not shift when
        // it toggles.
        mBadgeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }



    /**
     * EventBus delivers to methods with this name on the main thread, so the view can be changed
     * directly.
     */
    public void onEventMainThread(ExerciseToggle event) {
        setBadgeVisible(event.getEnabled());
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that the caller receives 55688 whenever this
        // activity finishes.
        setResult(55688);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        bindViews();
    }

    /**
     * getCurrentTabName maps 0 to Peer_Recommendations and any other value to Following_Peers.
     */
    int currentTabIndex = 0;
    /**
     * send the back event for the current tab
     */
    final void bindViews(){
        Analytics.sendBackEvent(getCurrentTabName());
    }

    final String getCurrentTabName() {
        return this.currentTabIndex == 0
                ? "Peer_Recommendations" : "Following_Peers";
    }


    @Override
    protected void applyEnterTransition() {
        enterSlideAnimation();
    }

    @Override
    protected void applyExitTransition() {
        exitSlideAnimation();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tabs are added in order, so page 0 is the today stream, which getCurrentTabName names
        // for index 0.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new PeerTodayStreamFragment(), getString(R.string.tab_title_today_recommend));
        adapter.addFragment(new PeerFollowingFragment(), getString(R.string.tab_title_followed_profile));
        viewPager.setAdapter(adapter);
    }

    @OnClick({R.id.btn_left_avatar, R.id.btn_left_default_avatar})
    public void onAvatarClick(View view) {
        Analytics.sendTapEvent(getCurrentTabName(), "own_profile");
        if (!checkInternetConnection()) {
            startActivity(PeerProfileActivity.createIntent(this));
        }
    }

    @OnClick(R.id.btn_left_2)
    public void onAlertClick(View view) {
        Analytics.sendTapEvent(getCurrentTabName(), "alerts");
        if (!checkInternetConnection()) {
            startActivityForResult(H2ContainerActivity.createPeerAlertIntent(this), 100);
        }
    }
}
