/*
 * Binds EditHeightFragment's views into its fields, attaches a text watcher to the first value
 * field and a click listener to the unit-change view, and removes them again on unbind. The
 * constructor looks up views by id and fails if any is absent. unbind clears every field and
 * listener and can be called only once.
 */
package com.h2.fragment;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditHeightFragment_ViewBinding implements Unbinder {
    private EditHeightFragment target;

    /**
     * The watcher and its view are kept so unbind can remove exactly this watcher.
     */
    private TextWatcher value1TextWatcher;
    private View value1View;
    /**
     * Kept so unbind can detach its click listener.
     */
    private View changeUnitView;

    public EditHeightFragment_ViewBinding(final EditHeightFragment target, View source) {
        this.target = target;

        View view;
        target.mBackView = Utils.findRequiredView(source, R.id.layout_back, "field 'mBackView'");
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleView'", TextView.class);
        target.mLeft2ImageButton = Utils.findRequiredViewAsType(source, R.id.btn_left_2, "field 'mLeft2ImageButton'", ImageButton.class);
        target.mLeft1ImageButton = Utils.findRequiredViewAsType(source, R.id.btn_left_1, "field 'mLeft1ImageButton'", ImageButton.class);
        // The first value field is both a bound field and the source of afterValue1Input, so it is
        // looked up once and then cast to EditText.
        view = Utils.findRequiredView(source, R.id.et_value_1, "field 'mValue1EditText' and method 'afterValue1Input'");
        target.mValue1EditText = Utils.castView(view, R.id.et_value_1, "field 'mValue1EditText'", EditText.class);
        value1View = view;
        // Value1TextWatcher is built with this binding and the fragment.
        value1TextWatcher = new Value1TextWatcher(this, target);
        ((TextView) view).addTextChangedListener(value1TextWatcher);
        target.mUnit1TextView = Utils.findRequiredViewAsType(source, R.id.tv_unit_1, "field 'mUnit1TextView'", TextView.class);
        target.mValue2EditText = Utils.findRequiredViewAsType(source, R.id.et_value_2, "field 'mValue2EditText'", EditText.class);
        target.mUnit2TextView = Utils.findRequiredViewAsType(source, R.id.tv_unit_2, "field 'mUnit2TextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_unit, "method 'onClick'");
        changeUnitView = view;
        // The unit-change view is not stored on the fragment; only its click is bound.
        view.setOnClickListener(new ChangeUnitClickListener(this, target));
    }

    @Override
    public void unbind() {
        EditHeightFragment target = this.target;
        // A second unbind throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mTitleView = null;
        target.mLeft2ImageButton = null;
        target.mLeft1ImageButton = null;
        target.mValue1EditText = null;
        target.mUnit1TextView = null;
        target.mValue2EditText = null;
        target.mUnit2TextView = null;

        ((TextView) value1View).removeTextChangedListener(value1TextWatcher);
        value1TextWatcher = null;
        value1View = null;

        // Listeners are removed from their views before the references are dropped, so those views
        // stop calling into the fragment.
        changeUnitView.setOnClickListener(null);
        changeUnitView = null;
    }
}
