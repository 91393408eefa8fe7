/*
 * Shows a screen whose only action, the end-question button, closes the hosting activity.
 * onCreateView inflates fragment_instruction and binds the click handler. refreshActionBar
 * replaces the activity's action bar with a custom bar that shows a centered title and a back
 * button, and it sends back taps to an InstructionBackClickListener holding this fragment.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class InstructionFragment extends CommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instruction,
                container, false);
        ButterKnife.bind(this, rootView);
         return rootView;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        // DISPLAY_SHOW_CUSTOM replaces the whole set of display options, so the standard title and
        // home items are hidden and only the custom view appears.
        getActivity().getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setCenterTitle("Cancelled");
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(new InstructionBackClickListener(this));
        actionBar.setFakeSpace();
        actionBar.hideLogo();
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only the end-question button is bound to this handler, so the switch just guards against
     * other views, and any other id does nothing.
     */
    @OnClick(R.id.layout_end_question_button)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_end_question_button:
                getActivity().finish();
                break;
            default:
                break;
        }

    }
}
