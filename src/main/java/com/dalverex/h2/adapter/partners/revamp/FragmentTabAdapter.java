/*
 * Feeds a view pager from a fixed fragment list and a parallel array of tab titles. The page count
 * comes from the list, and each title is looked up by the same position.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalverex.h2.fragment.BaseFragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as the fragment list has pages, because both are
        // indexed by the same position.
        return titles[position];
    }

}
