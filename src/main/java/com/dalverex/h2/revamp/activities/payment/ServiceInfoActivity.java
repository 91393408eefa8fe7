/*
 * Shows a ServiceInfoFragment in the container and puts it on the back stack, on first creation
 * only. The fragment gets the launching intent's extras unchanged as its arguments. If the system
 * recreates the activity from saved state, it simply finishes.
 */
package com.dalverex.h2.revamp.activities.payment;

import android.os.Bundle;

import com.dalverex.h2.fragment.partners.revamp.ServiceInfoFragment;
import com.dalverex.h2.revamp.activities.BaseActivity;
import com.evvezo.cn.android.h2syncapp.R;

public class ServiceInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);

        if (savedInstanceState == null) {
            Bundle bundle = this.getIntent().getExtras();
            ServiceInfoFragment fragment = new ServiceInfoFragment();
            // Passing the whole extras bundle lets the fragment read the same keys the caller put
            // on the intent.
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            this.finish();
        }
    }
}
