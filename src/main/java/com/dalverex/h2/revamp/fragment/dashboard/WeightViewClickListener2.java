/*
 * Butter Knife click listener that forwards a debounced click on a bound view to
 * WeightFragment.onClick, passing the clicked view unchanged.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Referenced classes of package com.dalverex.h2.revamp.fragment.dashboard:
//            WeightFragment_ViewBinding, WeightFragment

class WeightViewClickListener2 extends DebouncingOnClickListener {
    final WeightFragment_ViewBinding binding;
    final WeightFragment target;

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener calls doClick only when its debounce check passes, so a quick
        // repeat tap is dropped.
        target.onClick(view);
    }

    WeightViewClickListener2(WeightFragment_ViewBinding viewbinding, WeightFragment weightFragment) {
        binding = viewbinding;
        target = weightFragment;
    }
}
