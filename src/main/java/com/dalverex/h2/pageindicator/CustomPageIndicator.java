/*
 * Shows a horizontally scrolling strip of tab views, one per page, and keeps it in step with a
 * ViewPager. setViewPager registers this view as the pager's page-change listener and builds the
 * tabs with notifyDataSetChanged from the pager's adapter, which must implement
 * PageIndicatorAdapter. Each tab's click handler calls back into setCurrentItem. Pager callbacks
 * update currentPosition and are passed on to an optional outer listener. setCurrentItem and
 * notifyDataSetChanged need a bound pager, so setViewPager must come first.
 */
package com.dalverex.h2.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.evvezo.cn.android.h2syncapp.R;
import com.viewpagerindicator.IcsLinearLayout;
import com.viewpagerindicator.PageIndicator;

public class CustomPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Holds one child per adapter item, in adapter order, so the child at index i selects page i.
	 */
	private final IcsLinearLayout tabContainer;
	private ViewPager viewPager;
	private OnPageChangeListener pageChangeListener;
    private IndicatorSelectedListener indicatorSelectedListener;
	private Runnable pendingRunnable;
	private int currentPosition;

    public CustomPageIndicator(Context context) {
		this(context, null);
	}

	public CustomPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		tabContainer = new IcsLinearLayout(context, R.attr.vpiIconPageIndicatorStyle);
		// A WRAP_CONTENT width lets the container grow wider than this view, which is what makes
		// the strip scroll horizontally.
		addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pending runnable is posted only while attached, and it is removed on detach so it
        // cannot run against a detached view.
        if (pendingRunnable != null) {
            post(pendingRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page is recorded so that notifyDataSetChanged can restore it after
        // rebuilding the tabs.
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. This avoids rebuilding the tabs and
        // re-registering the listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The previous pager is unhooked before the new adapter is checked. If the check below
            // throws, the old pager therefore no longer reports here.
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter pagerAdapter = view.getAdapter();
        if (pagerAdapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // From here on, the pager's callbacks reach this view first, and this view forwards them
        // to pageChangeListener.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        tabContainer.removeAllViews();
        // The cast throws ClassCastException unless the pager's adapter also implements
        // PageIndicatorAdapter.
        PageIndicatorAdapter iconAdapter = (PageIndicatorAdapter)viewPager.getAdapter();
        int iItemCount=iconAdapter.getCount();
        for (int i=0; i < iItemCount; i++) {
			View tabView = iconAdapter.getView(i);
			// Each listener captures its own index, so tapping tab i calls setCurrentItem(i).
			tabView.setOnClickListener(new IndicatorClickListener(this,i));
			tabContainer.addView(tabView);
        }
		// The position is lowered only when it exceeds the item count. For example, a count of 3
		// with currentPosition 5 gives 2.
		if(currentPosition>iItemCount){
			currentPosition = iItemCount-1;
		}
		setCurrentItem(currentPosition);
		// Tabs were removed and re-added, so a new layout pass is requested.
		requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// The given position overrides whatever position notifyDataSetChanged restored during
		// binding.
		setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentPosition = item;
        // The jump happens without a smooth scroll. When the page changes, the pager calls back
        // onPageSelected, which stores the same position again.
        viewPager.setCurrentItem(item, false);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // This listener is separate from the pager's own listener, which is always this view once
        // bound. It only receives the forwarded callbacks.
        pageChangeListener = onPageChangeListener;
    }

    public void setOnIndicatorSelectedListener(IndicatorSelectedListener listener) {
        indicatorSelectedListener = listener;
    }	

}
