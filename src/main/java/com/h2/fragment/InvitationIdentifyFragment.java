/*
 * A fragment with layout resource id 0 and no further behavior of its own.
 */
package com.h2.fragment;

public class InvitationIdentifyFragment extends H2BaseFragment {

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
