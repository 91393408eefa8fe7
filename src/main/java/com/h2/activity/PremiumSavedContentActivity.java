/*
 * Shows saved items of one content type, chosen by the "content_type" extra that createIntent
 * sets. onCreate reads that extra and sets the title, and onStarted maps it to an analytics
 * collection name. Each onResume shows the content layout and asks PeerApiClient for the
 * collection again. showContent fills the pager for a non-empty list, while showEmptyView fills
 * the empty layout for the type and hides the content. The type and collection name are shared by
 * these steps and by the back handlers.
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
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Content;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

/**
 * This class will display saved content user's seen before.
 * Current support content type: educational, monthly_report and analysis
 */
public class PremiumSavedContentActivity extends H2BaseActivity {
    static final String TAG = PremiumSavedContentActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView mTitleTextView;

    @BindView(R.id.content_layout)
    View mContentView;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    // Empty layout.
    @BindView(R.id.empty_layout)
    View mEmptyView;

    @BindView(R.id.empty_image_vew)
    ImageView mEmptyImageView;

    @BindView(R.id.empty_text_view_1)
    TextView mEmptyTextView1;

    @BindView(R.id.empty_text_view_2)
    TextView mEmptyTextView2;

    @BindView(R.id.try_on_demand_button_layout)
    View mTryOnDemandButtonView;

    String contentType;

    private SavedContentPagerAdapter contentAdapter;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public static Intent createIntent(Context context, @Content.Type String contentType) {
        Intent intent = new Intent(context, PremiumSavedContentActivity.class);
        intent.putExtra("content_type", contentType);
        return intent;

    }

    String collectionName;

    @Override
    protected void onStarted() {
        // getCollectionName gives null for any type outside the three known ones, and the empty
        // check then skips screen logging.
        collectionName = getCollectionName(contentType);
        if (!TextUtils.isEmpty(collectionName)) {
            Analytics.logScreen(collectionName);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.activity_premium_saved_content);
        super.onCreate(bundle);
        // Without the extra there is no type to load, so the screen finishes and skips the title
        // setup.
        if (getIntent() == null || !getIntent().hasExtra("content_type")) {
            finish();
            return;
        }

        contentType = getIntent().getStringExtra("content_type");
        mTitleTextView.setText(getTitleResId(contentType));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the content layout again before the reload, so an empty view left from
        // an earlier load is hidden while the new request runs.
        setContentVisible(true);
        // The collection is requested on every resume, not only once in onCreate.
        PeerApiClient.getInstance().getCollection(contentType, new SavedContentLoadCallback(this));
    }

    void showContent(ArrayList<Content> list) {
        // When CollectionUtils.isEmpty reports the list empty, the views are left as they are;
        // this method never switches to the empty layout itself.
        if (!CollectionUtils.isEmpty(list)) {
            contentAdapter = new SavedContentPagerAdapter(this, getSupportFragmentManager(), list);
            mViewPager.setAdapter(contentAdapter);

            if ("monthly_report".equals(contentType)) {
                // hide tabs for the monthly report
                mTabLayout.setVisibility(View.GONE);
            } else {
                // setup tab layout
                mTabLayout.setupWithViewPager(mViewPager);
                // The listener is created and added only once, so repeated showContent calls never
                // stack duplicate listeners on the tab layout.
                if (tabSelectedListener == null) {
                    tabSelectedListener = new SavedContentTabListener(this);
                    mTabLayout.addOnTabSelectedListener(tabSelectedListener);
                }
                // force refresh tab title
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.ib_back)
    void onBackClick(View v) {
        // Sends the toolbar back button through onBackPressed, so both back paths send the same
        // analytics event.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(collectionName)) {
            Analytics.sendBackEvent(collectionName);
        }
        super.onBackPressed();
    }

    @Override
    protected void applyEnterTransition() {
        enterSlideAnimation();
    }

    @Override
    protected void applyExitTransition() {
        exitSlideAnimation();
    }

    private int getTitleResId(String contentType) {
        // Stays -1 when the type matches none of the three cases; "analysis", for example, maps to
        // premium_saved_analysis.
        int titleResId = -1;
        switch (contentType) {
            case "educational":
                titleResId = R.string.premium_saved_educational_content;
                break;
            case "monthly_report":
                titleResId = R.string.premium_saved_monthly_report;
                break;
            case "analysis":
                titleResId = R.string.premium_saved_analysis;
                break;
        }

        return titleResId;
    }

    private String getCollectionName(String contentType) {
        // null here means no collection name; both callers check the result with TextUtils.isEmpty
        // before logging.
        String collectionName = null;
        switch (contentType) {
            case "educational":
                collectionName = "Articles_Collection";
                break;
            case "monthly_report":
                collectionName = "Report_Collection";
                break;
            case "analysis":
                collectionName = "Analysis_Collection";
                break;
        }

        return collectionName;
    }

    // =============================================================================================
    // Empty view handler
    // =============================================================================================
    final void showEmptyView(String contentType) {
        // Only "analysis" shows the try-on-demand button and gives it a GoToChatClickListener. An
        // unknown type is logged as an error but still switches to the empty layout, keeping
        // whatever image and text were set before.
        LogUtils.logVerbose(TAG, "setEmptyView) " + contentType);
        switch (contentType) {
            case "educational":
                mEmptyImageView.setImageResource(R.drawable.ic_articles_empty);
                mEmptyTextView1.setText(R.string.premium_saved_articles_empty_lead);
                mEmptyTextView2.setText(R.string.premium_saved_articles_empty_msg);
                mTryOnDemandButtonView.setVisibility(View.GONE);
                break;
            case "monthly_report":
                mEmptyImageView.setImageResource(R.drawable.ic_monthly_report_empty);
                mEmptyTextView1.setText(R.string.premium_saved_report_empty_lead);
                mEmptyTextView2.setText(R.string.premium_saved_report_empty_msg);
                mTryOnDemandButtonView.setVisibility(View.GONE);
                break;
            case "analysis":
                mEmptyImageView.setImageResource(R.drawable.ic_on_demand_empty);
                mEmptyTextView1.setText(R.string.premium_saved_analysis_empty_lead);
                mEmptyTextView2.setText(R.string.premium_saved_analysis_empty_msg);
                mTryOnDemandButtonView.setVisibility(View.VISIBLE);
                mTryOnDemandButtonView.setOnClickListener(new GoToChatClickListener(this));
                break;
            default:
                LogUtils.logError(TAG, "unknown content type: " + contentType);
                break;
        }

        // switch to empty view
        setContentVisible(false);
    }

    private void setContentVisible(boolean isContentVisible) {
        // The two layouts are always set opposite each other, so exactly one of the content and
        // empty views is visible.
        mContentView.setVisibility(isContentVisible ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(isContentVisible ? View.GONE : View.VISIBLE);
    }
}
