/*
 * Callback run when a fragment is shown, given arguments that may be null.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.Bundle;

public interface FragmentShowCallback {
    void onShow(Bundle args);
}
