/*
 * When called, finds the topmost visible CommonFragment in the activity's support fragment manager
 * and shows the action bar. It then asks that fragment to refresh its action bar and, if arguments
 * were passed, to restore its state from them. Only the first match, scanning from the end of the
 * list, is touched.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.List;

class ShowTopFragmentListener implements FragmentShowCallback {

    final CommonFragment fragment;

    ShowTopFragmentListener(final CommonFragment input) {
        fragment = input;
    }

    @Override
    public void onShow(final Bundle args) {
        // Both checks prevent a null dereference when the fragment has no activity or manager.
        if (fragment.getActivity() != null && fragment.getActivity().getSupportFragmentManager() != null) {
            final List<Fragment> commonFragments = fragment.getActivity().getSupportFragmentManager().getFragments();
            if (!CollectionUtils.isEmpty(commonFragments)) {
                // The scan runs from the last entry; for example, with list [A, B, C] where B and
                // C are visible CommonFragments, C is chosen and the loop stops.
                for (int i = commonFragments.size() - 1; i > -1; i--) {
                    final Fragment f = commonFragments.get(i);
                    // Null entries, hidden fragments and other fragment types are skipped.
                    if (null != f && f.isVisible() && f instanceof CommonFragment) {
                        LogUtils.logTrace("show: " + f.getClass().getName());
                        fragment.getActivity().getActionBar().show();
                        ((CommonFragment) f).refreshActionBar();
                        if (args != null)
                            ((CommonFragment) f).restoreState(args);
                        break;
                    }
                }
            }
        }
    }
}
