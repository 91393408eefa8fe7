/*
 * Final screen of the refund flow, reached once the server accepts the request. It inflates its
 * layout, binds the complete button through ButterKnife, labels the button once the activity
 * exists, and puts a centered custom title in the action bar. Both the button and the back action
 * end in onClick, which reports RESULT_OK to the caller of the activity and finishes it.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class RefundCompleteFragment extends CommonFragment {

    @BindView(R.id.button_complete)
    CustomH2Button completeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_complete, container, false);
        // Binding fills completeButton, which onActivityCreated relies on. The generated
        // RefundCompleteFragment_ViewBinding also wires the button's click to onClick.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();

        if (activity != null) {
            completeButton.setText(activity.getString(R.string.refund_complete_back_to_subscription));
        }
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();

        Activity activity = getActivity();
        ActionBar actionBar =  activity.getActionBar();
        // Without a platform action bar there is nowhere to place the custom title, so the method
        // stops after the base refresh.
        if (actionBar == null) {
            Log.w("RefundReasonDetail", "actionbar == null");
            return;
        }

        CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
        customActionBar.setCenterTitle("申請退款成功");

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBar);
        actionBar.show();
    }

    // Going back acts like tapping the complete button.
    @Override
    public boolean goBack() {
        onClick(null);
        return true;
    }


    @OnClick(R.id.button_complete)
    public void onClick(View v) {
        Activity activity = getActivity();

        // The finishing check stops a second tap or back press from logging and setting the result
        // again once finish has been called.
        if (activity != null && !activity.isFinishing()) {
            Analytics.logEventLegacy(activity, "Refund_Acknowledgement",
                    Analytics.userAction, Analytics.tap, "return_to_subscriptions", null);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
