/*
 * Full-width, untitled dialog holding one number picker bounded by a minimum and a maximum, with
 * select and cancel buttons. Each button runs its optional callback and then dismisses the dialog.
 * A select callback can read the chosen number through getValue.
 */
package com.dalverex.h2.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import net.simonvt.numberpicker.NumberPicker;

public class SingleNumberPickerDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private String title;
    private int maxValue;
    private int minValue;
    private int currentValue;
    private NumberPicker numberPicker;

    SelectCallback2 selectCallback;
    CancelCallback2 cancelCallback;

    /**
     * In the parameter list, maxValue comes before minValue.
     */
    public SingleNumberPickerDialog(Context context, String title, int currentValue, int maxValue, int minValue,
                                    SelectCallback2 selectCallback, CancelCallback2 cancelCallback) {
        super(context);
        this.context = context;
        this.title = title;
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.selectCallback = selectCallback;
        this.cancelCallback = cancelCallback;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_single_number_picker_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        H2Utils.setMediumFontAndColor((TextView) findViewById(R.id.select), Color.WHITE);

        // The listener fields below are already set here, because Java runs field initialisers
        // right after super() and before the rest of the constructor.
        findViewById(R.id.cancel).setOnClickListener(cancelListener);
        findViewById(R.id.select).setOnClickListener(selectListener);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(title);

        numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        // The value is set last, once both bounds are in place.
        numberPicker.setMaxValue(maxValue);
        numberPicker.setMinValue(minValue);
        numberPicker.setValue(currentValue);

        // Disable typing in this number picker
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public int getValue() {
        return numberPicker.getValue();
    }

    /**
     * Each listener reads this dialog's package-private callback fields at click time.
     */
    private View.OnClickListener cancelListener = new CancelClickListener2(this);
    private View.OnClickListener selectListener = new SelectClickListener2(this);
}
