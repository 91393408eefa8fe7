/*
 * Runs a swipeable onboarding tutorial in which a ViewPager, a row of indicator dots and a Next
 * button all follow one page position. onCreate loads the title and description arrays, attaches
 * the adapter and listeners, then builds the dots. After that, onPageSelected keeps the dots,
 * text, button style and status bar color in step with the page. On the last page the button opens
 * the profile screen for a result, and a matching result closes this screen. Swipes and taps go to
 * Analytics, and a flag keeps button moves from being counted as swipes.
 */
package com.h2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class PeerOnBoardingActivity extends H2BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.button_back)
    ImageButton mToolBarBackButton;

    @BindView(R.id.textview_title)
    TextView mToolBarTitleTextview;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.view_pager_count_dots)
    LinearLayout mPagerIndicator;

    /**
     * One dot per card image. The dots, BACKGROUND_COLORS and the other static arrays are indexed
     * by page position, so the pager must not have more pages than they have entries.
     */
    private ImageView[] pageDots = new ImageView[CARD_IMAGES.length];
    /**
     * Set by onClick after it advances the pager and cleared by every onPageScrolled call, so it
     * only affects the first scroll callback after a tap.
     */
    private boolean scrolledByButton = false;
    private int currentPage = 0;

    private static Integer[] BACKGROUND_COLORS = {
            R.color.pale_gold,
            R.color.periwinkle,
            R.color.seafoam_blue,
    };

    static Integer[] CARD_IMAGES = {
            R.drawable.img_onboarding_profile_card,
            R.drawable.img_onboarding_trend_card,
            R.drawable.img_onboarding_myexperience,
    };

    static Integer[] GRADIENT_IMAGES = {
            R.drawable.gradient_pale_gold,
            R.drawable.gradient_periwinkle,
            R.drawable.gradient_seafoam_blue,
    };

    private static Integer DOT_FULL_DRAWABLE = R.drawable.circle_dot_full;
    private static Integer DOT_HOLLOW_DRAWABLE = R.drawable.circle_dot_hollow;

    @BindView(R.id.tutorial_title)
    TextView mTutorialTitleTextView;

    @BindView(R.id.tutorial_desc)
    TextView mTutorialDescTextView;

    @BindView(R.id.btn_next)
    TextView mNextButton;

    private String[] tutorialTitles;
    private String[] tutorialDescriptions;

    public static Intent createIntent(Context context) {
        return new Intent(context, PeerOnBoardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, and the bound view fields are read as soon as
        // it returns, so they must be in place by then.
        setContentView(R.layout.activity_peer_onboarding);
        super.onCreate(bundle);

        mToolBarTitleTextview.setVisibility(View.VISIBLE);
        mToolBarTitleTextview.setText(getString(R.string.peer));
        mToolBarTitleTextview.setTypeface(null, Typeface.BOLD);

        mToolBarBackButton.setVisibility(View.VISIBLE);
        mToolBarBackButton.setImageResource(R.drawable.ic_back_black);
        mToolBarBackButton.setOnClickListener(new PeerOnBoardingBackClick(this));

        // Both arrays must be loaded before initPageDots, because it calls updateTutorialPage(0),
        // which reads them.
        tutorialTitles = getResources().getStringArray(R.array.on_board_tutorial_titles);
        tutorialDescriptions = getResources().getStringArray(R.array.on_board_tutorial_descriptions);
        mViewPager.setAdapter(new PeerOnBoardingPagerAdapter(this));
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);

        mNextButton.setOnClickListener(this);
        mNextButton.setOnTouchListener(new PeerOnBoardingTouchListener(this));

        initPageDots();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when the request started in onClick with code 5566 returns result code
        // 55688; any other result leaves this screen open.
        if (requestCode == 5566 && resultCode == 55688) {
            finish();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.sendTapEvent(Analytics.peerPromo, "back");
    }

    private void initPageDots() {
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new ImageView(this);
            pageDots[i].setImageResource(DOT_HOLLOW_DRAWABLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(15, 0, 15, 0);
            mPagerIndicator.addView(pageDots[i], params);
        }

        // Page 0 is shown first, so its dot, text and status bar color are set here;
        // onPageSelected handles later pages.
        pageDots[0].setImageResource(DOT_FULL_DRAWABLE);
        updateTutorialPage(0);
        setStatusBarColor(BACKGROUND_COLORS[0]);
    }

    private void updateTutorialPage(int position) {
        // Each array is read only at indices it holds, so a title array shorter than the page
        // count leaves the previous title on screen.
        if (CollectionUtils.size(tutorialTitles) > position) {
            mTutorialTitleTextView.setText(tutorialTitles[position]);
        }
        // With two descriptions, for example, positions 0 and 1 get the outlined Next style, while
        // position 2 hides the description and gets the filled create-profile style.
        if (CollectionUtils.size(tutorialDescriptions) > position) {
            mTutorialDescTextView.setVisibility(View.VISIBLE);
            mTutorialDescTextView.setText(tutorialDescriptions[position]);
            mNextButton.setText(R.string.on_board_tutorial_btn_next);
            mNextButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.light_black, null));
            mNextButton.setBackgroundResource(R.drawable.button_rounded_border_warm_gray);
        } else {
            mTutorialDescTextView.setVisibility(View.GONE);
            mNextButton.setText(R.string.on_board_tutorial_btn_create_profile);
            mNextButton.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.white, null));
            mNextButton.setBackgroundResource(R.drawable.button_rounded_filled_seafoam_blue);
        }
    }

    /**
     * Page Change Listener
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page index here. A drop against currentPage is
        // logged as a left swipe, and a rise as a right swipe unless the flag was just set by the
        // button.
        if (currentPage > position) {
            Analytics.sendSwipeEvent(Analytics.peerPromo, "left");
        } else if (currentPage < position && !scrolledByButton) {
            Analytics.sendSwipeEvent(Analytics.peerPromo, "right");
        }
        scrolledByButton = false;
        currentPage = position;
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset to hollow before the selected one is filled, so exactly one dot is
        // full.
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i].setImageResource(DOT_HOLLOW_DRAWABLE);
        }

        pageDots[position].setImageResource(DOT_FULL_DRAWABLE);
        updateTutorialPage(position);
        setStatusBarColor(BACKGROUND_COLORS[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View v) {
        // With an adapter count of 3, positions 0 and 1 advance the pager, and position 2 opens
        // the profile screen instead.
        int position = mViewPager.getCurrentItem();

        if (position + 1 < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(position + 1);
            scrolledByButton = true;
            Analytics.sendTapEvent(Analytics.peerPromo, "next");
        } else {
            // With no connection the profile screen is not opened; only a dialog with a close
            // button is shown.
            if (NetworkUtils.isNetworkAvailable()) {
                startActivityForResult(PeerProfileActivity.createIntent(this), 5566);
                Analytics.sendTapEvent(Analytics.peerPromo, "build_profile");
            } else {
                DialogHelper.showDialog(this, 0, getString(R.string.no_internet_connection), R.string.close, null);
            }
        }
    }
}
