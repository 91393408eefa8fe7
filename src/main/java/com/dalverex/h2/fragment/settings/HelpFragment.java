/*
 * Help page that shows a user guide entry and a back button, and logs a screen view every time the
 * fragment starts. The tab bar is hidden on each action bar refresh and shown again in goBack, so
 * leaving through goBack restores it. Taps on the guide entry go to HelpItemClickListener and taps
 * on back go to HelpSupportClickListener, and both listeners receive this fragment.
 */
package com.dalverex.h2.fragment.settings;

import static com.dalverex.h2.customview.TitleStyle.TITLE;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.fragment.BaseFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class HelpFragment extends BaseFragment {
    private TextView userGuideView;
    private View.OnClickListener backClickListener = new HelpSupportClickListener(this);
    private View.OnClickListener userGuideClickListener = new HelpItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "Help" string is used as the screen name logged in onStart.
        setTitle("Help");
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Help");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_help, null);
        userGuideView = (TextView) rootView.findViewById(R.id.setting_user_guide);
        // The guide row is the only clickable view set up here.
        userGuideView.setOnClickListener(userGuideClickListener);
        return rootView;

    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar customActionBar = getActionBar();
        customActionBar.setMode(TITLE);
        customActionBar
                .setTitle(getString(R.string.help));
        customActionBar.showBackButton(true);
        customActionBar.setBackButtonClickListener(backClickListener);
        // Hidden on every refresh, not just the first, so coming back to this page hides the tab
        // bar again.
        getAdapter().getActivity().setTabBarVisible(false);
    }

    @Override
    public boolean goBack() {
        getAdapter().getActivity().setTabBarVisible(true);
        // The tab bar is shown before the default back handling runs.
        return super.goBack();
    }

}
