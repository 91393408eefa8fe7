/*
 * Pager adapter for the onboarding cards, with one page per entry in
 * PeerOnBoardingActivity.CARD_IMAGES. Each page is inflated from item_peer_onboarding. It shows
 * the card image at its position, and the top container gets the gradient at the same index of
 * GRADIENT_IMAGES as its background.
 */
package com.h2.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PeerOnBoardingPagerAdapter extends PagerAdapter {
    final PeerOnBoardingActivity activity;

    PeerOnBoardingPagerAdapter(PeerOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(PeerOnBoardingActivity.CARD_IMAGES);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so a view matches only
        // when it is that same object.
        return view == (LinearLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // attachToRoot is false, so the page is added to the container explicitly further down,
        // before the view is returned.
        View view = inflater.inflate(R.layout.item_peer_onboarding, container, false);

        View topContainer = ButterKnife.findById(view, R.id.top_container);

        ((ImageView)ButterKnife.findById(view, R.id.imageView)).setImageResource(PeerOnBoardingActivity.CARD_IMAGES[position]);
        // GRADIENT_IMAGES needs at least as many entries as CARD_IMAGES, since getCount follows
        // CARD_IMAGES alone.
        topContainer.setBackgroundResource(PeerOnBoardingActivity.GRADIENT_IMAGES[position]);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a LinearLayout, which is the view
        // instantiateItem added.
        container.removeView((LinearLayout)object);
    }
}
