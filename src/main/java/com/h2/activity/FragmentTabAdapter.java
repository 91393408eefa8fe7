/*
 * Pager adapter backed by two parallel lists, one of fragments and one of tab titles, which
 * addFragment fills together. Pager position n maps to index n in both lists.
 */
package com.h2.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only while no fragment has been added. Once the list is non-empty, a
        // position out of range throws from List.get.
        return CollectionUtils.isEmpty(fragments) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(fragments);
    }

    /**
     * Adding both values in one call keeps the two lists the same length. getCount counts only the
     * fragments.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CollectionUtils.isEmpty(titles) ? "" : (String)titles.get(position));
    }
}
