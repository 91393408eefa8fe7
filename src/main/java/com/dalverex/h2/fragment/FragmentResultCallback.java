/*
 * Receives a result Bundle together with the BaseFragment it belongs to.
 */
package com.dalverex.h2.fragment;

import android.os.Bundle;

public interface FragmentResultCallback {
    void onFragmentResult(BaseFragment baseFragment, Bundle bundle);
}
