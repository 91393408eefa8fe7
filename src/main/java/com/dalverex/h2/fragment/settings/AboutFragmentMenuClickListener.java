/*
 * Routes taps on the About screen's menu entries to either the terms-of-use web page or the
 * open-source license list; any other view id does nothing.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.AccountManager;
import com.h2.view.license.OpenSourceLicenseListFragment;
import com.evvezo.cn.android.h2syncapp.R;

class AboutFragmentMenuClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutFragmentMenuClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_term_of_use:
                Bundle bundle = new Bundle();
                // The web view receives type 2 when the account is email-eligible and 1 otherwise,
                // under the "type" key.
                int type = AccountManager.getInstance().isEmailEligible() ? 2 : 1;
                bundle.putInt("type", type);
                fragment.navigateTo(WebviewFragment.class.getName(), bundle);
                Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(),
                        Analytics.userAction, Analytics.tap, "terms_of_use", null);
                break;

            case R.id.third_party_libraries_licenses_entry_text_view:
                // The license list opens with no arguments, and unlike the terms entry it logs no
                // analytics event.
                fragment.navigateTo(OpenSourceLicenseListFragment.class.getName());
                break;

            default:
                break;
        }
    }
}
