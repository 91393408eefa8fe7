/*
 * Supplies the saved content screen's pages. Page 0 is an "all" page built from the whole content
 * list, and each following page holds one content category. The "monthly_report" content type gets
 * only the all page.
 */
package com.h2.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.h2.fragment.PremiumSavedContentFragment;
import com.h2.model.api.Content;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

public class SavedContentPagerAdapter extends FragmentStatePagerAdapter {

    final PremiumSavedContentActivity activity;
    private ArrayList<Content> contents;

    public SavedContentPagerAdapter(PremiumSavedContentActivity activity, FragmentManager childFragmentManager, ArrayList contents) {
        super(childFragmentManager);
        this.activity = activity;
        this.contents = contents;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        if (position == 0) {
            title = activity.getString(R.string.premium_saved_collection_tab_all);
        }
        else if (CollectionUtils.isNotEmpty(contents)) {
            // Page n shows category n-1 because page 0 is the all page; for example, position 2
            // reads contents.get(1).
            title = contents.get(position - 1).getCategory();
        }
        else {
            title = "";
        }

        return title;
    }

    @Override
    public Fragment getItem(final int position) {
        if (position == 0) {
            return PremiumSavedContentFragment.newInstance(contents, activity.contentType, activity.collectionName);
        }
        else {
            // The position stays at or below the content count, because getCount returns the size
            // plus one.
            return PremiumSavedContentFragment.newInstance(contents.get(position - 1), activity.contentType, activity.collectionName);
        }
    }

    @Override
    public int getCount() {
        // With 3 content items the count is 4; with an empty list it is 1, leaving only the all
        // page.
        return "monthly_report".equals(activity.contentType) ? 1 : CollectionUtils.size(contents) + 1;
    }

}
