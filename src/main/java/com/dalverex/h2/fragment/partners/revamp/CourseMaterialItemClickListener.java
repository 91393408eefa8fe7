/*
 * Adapts list item clicks on the current course-material screen to the fragment: only the position
 * is forwarded to fragment.onItemClick, while the parent view, item view and row id are ignored.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.AdapterView;

class CourseMaterialItemClickListener implements AdapterView.OnItemClickListener {
    final CurrentCourseMaterialFragment_ViewBinding binding;
    final CurrentCourseMaterialFragment fragment;

    CourseMaterialItemClickListener(CurrentCourseMaterialFragment_ViewBinding binding, CurrentCourseMaterialFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClick(position);
    }
}
