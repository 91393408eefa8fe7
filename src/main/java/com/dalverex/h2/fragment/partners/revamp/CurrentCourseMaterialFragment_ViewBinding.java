/*
 * Wires a CurrentCourseMaterialFragment to views found under a source view: each required view is
 * looked up by id, cast to its field type and assigned to the fragment. The list and the history
 * row also get listeners built from this binding and the fragment. unbind reverses all of it by
 * nulling the fragment's fields and detaching both listeners. It can run only once, because a
 * second call finds target already null and throws.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class CurrentCourseMaterialFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it doubles as the "already unbound" flag.
     */
    private CurrentCourseMaterialFragment target;

    /**
     * Kept only so unbind can detach listeners from the same view objects after the fragment's own
     * fields are cleared.
     */
    private View currentMaterialsView;
    private View historyMaterialView;

    public CurrentCourseMaterialFragment_ViewBinding(final CurrentCourseMaterialFragment target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the handler method, so a missing id
        // produces an error that points at the binding that failed.
        view = Utils.findRequiredView(source, R.id.listview_current_materials, "field 'currentMaterialsListView' and method 'onItemClick'");
        target.currentMaterialsListView = Utils.castView(view, R.id.listview_current_materials, "field 'currentMaterialsListView'", ExpandableListView.class);
        currentMaterialsView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new CourseMaterialItemClickListener(this, target));

        target.historyMaterialLayout = Utils.findRequiredViewAsType(source, R.id.layout_history_material, "field 'historyMaterialLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.item_history_material, "field 'historyMaterialItem' and method 'onClick'");
        target.historyMaterialItem = Utils.castView(view, R.id.item_history_material, "field 'historyMaterialItem'", RelativeLayout.class);
        historyMaterialView = view;
        view.setOnClickListener(new CourseMaterialDebouncedClickListener(this, target));

        target.historyMaterialTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_item_title, "field 'historyMaterialTitleTextView'", TextView.class);
        target.historyRowExpandArrowImg = Utils.findRequiredViewAsType(source, R.id.img_button_expand_arrow, "field 'historyRowExpandArrowImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        CurrentCourseMaterialFragment target = this.target;
        // Guards against a double unbind, which would otherwise dereference views that were
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentMaterialsListView = null;
        target.historyMaterialLayout = null;
        target.historyMaterialItem = null;
        target.historyMaterialTitleTextView = null;
        target.historyRowExpandArrowImg = null;

        ((AdapterView<?>) currentMaterialsView).setOnItemClickListener(null);
        currentMaterialsView = null;
        historyMaterialView.setOnClickListener(null);
        historyMaterialView = null;
    }
}
