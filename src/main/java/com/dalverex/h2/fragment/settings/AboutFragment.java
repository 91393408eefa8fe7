/*
 * Shows the About settings page: the app version and two tappable entries, terms of use and
 * third-party licenses, that share one click listener. While the page is shown, the tab bar is
 * hidden and the action bar shows a back button. goBack turns the tab bar back on.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

public class AboutFragment extends BaseFragment {

    private TextView versionView;

    private View.OnClickListener backClickListener = new AboutFragmentClickListener(this);

    private View.OnClickListener linkClickListener = new AboutFragmentMenuClickListener(this);

    private TextView termsOfUseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("About");
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "About");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are ignored and
        // the view is not attached here.
        View v = inflater.inflate(R.layout.fragment_setting_about, null);
        versionView = (TextView) v.findViewById(R.id.setting_version_value);
        TextView publicationView = (TextView)v.findViewById(R.id.third_party_libraries_licenses_entry_text_view);
        // The date code is a fallback: if the package lookup throws, the version field shows it
        // instead of versionName.
        String dateCode = H2Utils.getDateCode();
        try {

            dateCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;


        } catch (Exception e) {
            e.printStackTrace();

        }

        versionView.setText(dateCode);

        termsOfUseView = (TextView) v.findViewById(R.id.setting_term_of_use);

        termsOfUseView.setOnClickListener(linkClickListener);
        publicationView.setOnClickListener(linkClickListener);

        return v;
    }


    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        final CustomActionBar actionBar = this.getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.about));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backClickListener);
        getAdapter().getActivity().setTabBarVisible(false);
    }

    @Override
    public boolean goBack() {
        // The tab bar is restored before delegating, so it is visible again whichever screen
        // goBack returns to.
        getAdapter().getActivity().setTabBarVisible(true);
        return super.goBack();
    }


}
