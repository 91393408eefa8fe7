/*
 * Click listener built on ButterKnife's debouncing base class, which filters rapid repeated
 * clicks; each accepted click is forwarded with its view to the course-material fragment's
 * onClick.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CourseMaterialDebouncedClickListener extends DebouncingOnClickListener {
    final CurrentCourseMaterialFragment_ViewBinding binding;
    final CurrentCourseMaterialFragment fragment;

    CourseMaterialDebouncedClickListener(CurrentCourseMaterialFragment_ViewBinding binding, CurrentCourseMaterialFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
