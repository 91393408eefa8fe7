/*
 * Cancellation-reason screen. It inflates its layout and sets a custom action bar with a fixed
 * title and a back button that calls goBack. When the cancel-subscription button is pressed, it
 * moves to InstructionFragment.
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

public class TextTypeFragment extends CommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_text_type, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshActionBar() {
        // The base refresh runs first, and then this fragment's custom view is set on the action
        // bar.
        super.refreshActionBar();
        getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CustomActionBar customActionBar = new CustomActionBar(getActivity());
        customActionBar.setMode(TitleStyle.TITLE);
        // The title is a literal string, not a string resource.
        customActionBar.setCenterTitle("Cancellation Reason");
        customActionBar.showBackButton(true);
        customActionBar.setBackButtonClickListener(new TextTypeBackClickListener(this));
        customActionBar.setFakeSpace();
        customActionBar.hideLogo();
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * TextTypeClickListener calls this method by its capitalised name, so renaming it means
     * changing that class too.
     */
    @OnClick(R.id.button_cancel_subscription)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel_subscription:
                // No arguments are passed to InstructionFragment.
                navigateTo(InstructionFragment.class.getName());
                break;
        }
    }

}
