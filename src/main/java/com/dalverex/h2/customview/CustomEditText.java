/*
 * Text field that shows a Done action on the keyboard and turns off long press. It can limit typed
 * input through either a regex filter or a Validator filter, and it can reject whole texts passed
 * to setText.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalverex.h2.k.validation.Validator;

public class CustomEditText extends EditText {

    private InputValidator validateListener = null;

    public CustomEditText(Context context) {
        super(context);
        setImeActionDone();
        setLongClickable(false);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeActionDone();
        setLongClickable(false);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImeActionDone();
        setLongClickable(false);
    }

    /**
     * Replaces every filter on the field with this single one, including any filter set from XML;
     * the Validator overload behaves the same way.
     */
    public void setFilter(String pattern) {
        InputFilter filter = new RegexInputFilter(this, pattern);
        setFilters(new InputFilter[]{filter});
    }

    public void setFilter(Validator validator) {
        InputFilter filter = new ValidatorInputFilter(this, validator);
        setFilters(new InputFilter[]{filter});
    }

    public void setValidateLIstener(InputValidator validateListener) {
        this.validateListener = validateListener;
    }

    /**
     * A rejected text is dropped without notice and the field keeps its old content. The listener
     * is still null while the superclass constructor runs, so text set during construction is
     * never checked.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Validate the text to be set
        if (validateListener == null || validateListener.validate(text.toString()))
            super.setText(text, type);
    }

    public void setImeActionDone() {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * setShowSoftInputOnFocus exists only from API 21 on, so older versions keep the default
     * behaviour.
     */
    public void setShowSoftInputOnFocusAsFalse() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion > 20) {
            setShowSoftInputOnFocus(false);
        }
    }
}
