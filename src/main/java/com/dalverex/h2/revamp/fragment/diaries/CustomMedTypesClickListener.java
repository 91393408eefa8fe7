/*
 * Plain, non-debounced click handler: each click leaves CustomMedTypesFragment through
 * goBackWithResult with a null result, the cast fixing the argument type as Bundle.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

class CustomMedTypesClickListener implements View.OnClickListener {

    final CustomMedTypesFragment fragment;

    CustomMedTypesClickListener(final CustomMedTypesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.goBackWithResult((Bundle) null);
    }

}
