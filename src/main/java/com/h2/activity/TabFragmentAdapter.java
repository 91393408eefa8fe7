/*
 * Pager adapter that keeps fragments and their titles in two parallel lists filled by addFragment.
 * A title can be replaced later, which notifies the pager.
 */
package com.h2.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // With no fragments this returns null; otherwise the position must be below getCount.
        return CollectionUtils.isEmpty(fragments) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(fragments);
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CollectionUtils.isEmpty(titles) ? "" : titles.get(position);
    }

    public void setPageTitle(int position, String pageTitle) {
        // Out-of-range positions are ignored; for example, with two titles, position 2 changes
        // nothing and sends no notification.
        if (CollectionUtils.size(titles) > position) {
            titles.set(position, pageTitle);
            notifyDataSetChanged();
        }
    }

}
