/*
 * DebouncingOnClickListener filters out rapid repeat clicks. Each click that passes reaches
 * doClick, which hands the clicked view to A1CEditFragment.onClick.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import butterknife.internal.DebouncingOnClickListener;

class FourthFragmentClickDelegate extends DebouncingOnClickListener {

        /**
         * Stored only; doClick uses just the fragment.
         */
        final A1CEditFragment_ViewBinding binding;
        final A1CEditFragment fragment;

        FourthFragmentClickDelegate(A1CEditFragment_ViewBinding b, A1CEditFragment f) {
            this.binding = b;
            this.fragment = f;
        }

        @Override public void doClick(android.view.View p) {
            fragment.onClick(p);
        }
}
