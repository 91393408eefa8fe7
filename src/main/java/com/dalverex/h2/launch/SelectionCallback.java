/*
 * Receives the Bundle holding the chosen subscription and service plan.
 */
package com.dalverex.h2.launch;

import android.os.Bundle;

public interface SelectionCallback {
    void onSelected(Bundle bundle);
}
