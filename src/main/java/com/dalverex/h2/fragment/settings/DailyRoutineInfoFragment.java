/*
 * Shows a static explanation screen: an HTML string resource rendered into a text view, under an
 * action bar with a title and a back button. Going back hands this fragment's own arguments to
 * goBackWithResult.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class DailyRoutineInfoFragment extends BaseFragment {

    private View.OnClickListener backClickListener = new DailyRoutineInfoBackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Daily_routine_info");
    }

    @Override
    public void onStart(){
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Daily_routine_info");
    }

    /**
     * Single-argument Html.fromHtml is deprecated on newer Android versions, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_setting_daily_rountine_info,
                null);

        TextView content = (TextView) rootView.findViewById(R.id.dri_content);
        content.setText(Html.fromHtml(getString(R.string.dri_content)));

        return rootView;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.dri_why));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backClickListener);
    }

    @Override
    public boolean goBack() {

        // Passes the same arguments bundle it was opened with, which may be null, back as the
        // result.
        return super.goBackWithResult(getArguments());
    }

}
