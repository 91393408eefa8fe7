/*
 * Navigation click handler that maps item positions to pager pages. Tapping the current page does
 * nothing. Position 2 opens NewEntryActivity instead of changing page. Other positions switch the
 * pager and show that tab.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.evvezo.cn.android.h2syncapp.R;

class NavItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity mainActivity;
    
    NavItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (mainActivity.pager.getCurrentItem() == position) {
            return;
        }
        
        if (position == 2) {
            Intent intent = new Intent(mainActivity, NewEntryActivity.class);
            mainActivity.startActivity(intent);
            mainActivity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);
        } else {
            if (position == 3) {
                // On position 3 the tab bar is hidden unless the adapter's fragment there is a
                // PartnersFragment.
                Object fragment = mainActivity.tabAdapter.getFragment(position);
                if (!(fragment instanceof PartnersFragment)) {
                    mainActivity.setTabBarVisible(false);
                }
            }
            
            // Passing false turns off smooth scrolling, so the jump is immediate.
            mainActivity.pager.setCurrentItem(position, false);
            mainActivity.showTab(position);
        }
    }
}
