/*
 * Supplies the intro tour pages as ImageAndTextFragment instances, each built from a drawable, a
 * text and a title resource.
 */
package com.dalverex.h2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalverex.h2.fragment.ImageAndTextFragment;
import com.evvezo.cn.android.h2syncapp.R;

class TourPagerAdapter extends FragmentPagerAdapter {

    public TourPagerAdapter(FragmentManager fm) {
        // FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only for a
        // position without one.
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ImageAndTextFragment fragment;
        // Position 1 uses welcome_3 and position 2 welcome_4, so resource numbers do not follow
        // page order.
        switch (position) {
            case 0:
                fragment = new ImageAndTextFragment(
                        R.drawable.h2_tour_01, R.string.welcome_1, R.string.welcome_title_1,
                        false);
                break;
            case 1:
                fragment = new ImageAndTextFragment(
                        R.drawable.tour_03_bg, R.string.welcome_3, R.string.welcome_title_3,
                        false);
                break;
            case 2:
                fragment = new ImageAndTextFragment(
                        R.drawable.tour_05_bg, R.string.welcome_4, R.string.welcome_title_4,
                        false);
                break;
            case 3:
                fragment = new ImageAndTextFragment(
                        R.drawable.nopartner, R.string.welcome_5, R.string.welcome_title_5,
                        false);
                break;
            // Repeats the page at position 3 and is not reached while getCount returns 4.
            default:
                fragment = new ImageAndTextFragment(
                        R.drawable.nopartner, R.string.welcome_5, R.string.welcome_title_5,
                        false);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Adding a page needs a new case in getItem; otherwise it gets the default copy of the
        // last page.
        return 4;
    }

}
