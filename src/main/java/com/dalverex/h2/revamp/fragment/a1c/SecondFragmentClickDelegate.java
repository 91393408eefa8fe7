/*
 * DebouncingOnClickListener filters out rapid repeat clicks. Each click that gets through goes to
 * doClick, which passes the clicked view to the fragment's onClick.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import butterknife.internal.DebouncingOnClickListener;

class SecondFragmentClickDelegate extends DebouncingOnClickListener {

        /**
         * Stored only; doClick uses just the fragment.
         */
        final A1CEditFragment_ViewBinding binding;
        final A1CEditFragment fragment;

        SecondFragmentClickDelegate(A1CEditFragment_ViewBinding b, A1CEditFragment f) {
            this.binding = b;
            this.fragment = f;
        }

        @Override
        public void doClick(android.view.View p) {
            fragment.onClick(p);
        }
}
