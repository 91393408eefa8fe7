/*
 * First refund screen. It shows a fixed list of reason strings in a RecyclerView and a next button
 * that starts disabled. The adapter reports picks to ReasonListSelectionListener, which stores
 * selectedPosition and enables next. OpenDetailClickListener then turns that position back into
 * reason text and navigates to the detail fragment. The action bar's left button, like goBack,
 * logs a cancel and closes the activity.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.adapter.refund.RefundReasonListAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.google.common.collect.Lists;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonListFragment extends CommonFragment {

    @BindView(R.id.reason_list_recyclerview)
    RecyclerView reasonListRecyclerView;

    @BindView(R.id.btn_next)
    CustomH2Button nextButton;

    /**
     * A value of -1 means no reason has been chosen. The helper listeners in this package read and
     * write this field directly, and OpenDetailClickListener ignores taps while it is negative.
     */
    int selectedPosition = -1;

    /**
     * Attached by hand in onCreateView because this fragment's view binding wires no click
     * listener.
     */
    public View.OnClickListener nextClickListener = new OpenDetailClickListener(this);

    private OnReasonSelectedListener reasonSelectedListener = new ReasonListSelectionListener(this);

    /**
     * Order matters, because a list position indexes this list both when the adapter rows are
     * built and when OpenDetailClickListener resolves the selected text. Position 0 is
     * refund_reason_1.
     */
    static final List<Integer> reasonResIds = Lists.newArrayList(new Integer[]{
            (Integer)R.string.refund_reason_1,
            (Integer)R.string.refund_reason_2,
            (Integer)R.string.refund_reason_3,
            (Integer)R.string.refund_reason_4,
            (Integer)R.string.refund_reason_5,
            (Integer)R.string.refund_reason_6
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_reason_list, container, false);
        ButterKnife.bind(this, rootView);
        nextButton.setOnClickListener(nextClickListener);
        nextButton.setText(H2Application.getInstance().getString(R.string.next));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<String> reasonList = new ArrayList<>();
        Context context = H2Application.getInstance();

        // Strings come from the application context, so the rows follow the order and count of
        // reasonResIds, six here.
        for (int reasonRes : reasonResIds) {
            reasonList.add(context.getResources().getString(reasonRes));
        }

        reasonListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reasonListRecyclerView.setAdapter(new RefundReasonListAdapter(reasonList, reasonSelectedListener));

        // The button is disabled on every activity creation, so the user must pick a reason before
        // next works.
        nextButton.setEnabled(false);
        nextButton.setTextColor(R.color.action_bar_text_disable);
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();

        Activity activity = getActivity();

        if (activity == null) {
            Log.d(getClass().getName(), "activity == null");
            return;
        }

        ActionBar actionBar = activity.getActionBar();

        if (actionBar == null) {
            Log.d(getClass().getName(), "actionbar == null");
            return;
        }

        CustomActionBar customActionBar = new CustomActionBar(activity);
        customActionBar.setMode(TitleStyle.CENTER_WITH_LR);
        customActionBar.setFakeSpace();
        customActionBar.setTitle(activity.getString(R.string.cancel));
        customActionBar.setCenterTitle("退款原因");
        // The left button acts as cancel: its listener calls goBack, which ends the whole refund
        // activity.
        customActionBar.setBackButtonClickListener(new ListBackClickListener(this));

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customActionBar);
    }

    @Override
    public boolean goBack() {
        // Logging uses the application context, so the cancel is recorded even when the fragment
        // is detached.
        Analytics.logEventLegacy(H2Application.getInstance(), "Refund_Reasons",
                Analytics.userAction, Analytics.tap,
                Analytics.cancel, null);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            // After finishing the activity the method returns false instead of delegating, so only
            // the detached case reaches the base class.
            return false;
        } else {
            return super.goBack();
        }
    }
}
