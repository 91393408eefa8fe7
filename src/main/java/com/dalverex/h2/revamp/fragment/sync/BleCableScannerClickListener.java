/*
 * Forwards a debounced click on a view bound for BleCableScannerDialogFragment to that fragment's
 * onClick, passing the tapped view along so the fragment can tell which control fired.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BleCableScannerClickListener extends DebouncingOnClickListener {
    final BleCableScannerDialogFragment_ViewBinding binding;

    final BleCableScannerDialogFragment fragment;

    BleCableScannerClickListener(BleCableScannerDialogFragment_ViewBinding viewBinding,
            BleCableScannerDialogFragment cableScannerFragment) {
        binding = viewBinding;
        fragment = cableScannerFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
