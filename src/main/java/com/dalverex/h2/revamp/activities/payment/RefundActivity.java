/*
 * Runs the refund flow. On first creation it reads the serialized subscription from the launching
 * intent's extras and adds a RefundReasonListFragment to the container on the back stack;
 * fragments then read that subscription through getSubscription(). When recreated from saved
 * state, the activity finishes at once rather than rebuilding.
 */
package com.dalverex.h2.revamp.activities.payment;

import android.os.Bundle;

import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.revamp.activities.BaseActivity;
import com.dalverex.h2.revamp.fragment.refund.RefundReasonListFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class RefundActivity extends BaseActivity {
    /**
     * Assigned only in the first-creation branch of onCreate, so it stays null whenever the
     * activity is recreated.
     */
    private SubscribedSubscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        if (savedInstanceState == null) {
            subscription = (SubscribedSubscription) this.getIntent().getExtras().getSerializable("bundle.key.refund.subscription");
            RefundReasonListFragment fragment = new RefundReasonListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            this.finish();
        }
    }

    public SubscribedSubscription getSubscription() {
        return subscription;
    }
}
