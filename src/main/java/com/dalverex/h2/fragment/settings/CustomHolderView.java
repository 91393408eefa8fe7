/*
 * Builds one settings row from XML attributes: a title on the left and, on the right, a widget
 * chosen by an integer type attribute. The constructor inflates a layout holding all candidate
 * widgets, hides those the type does not use and remembers the active one in valueView.
 * setRightValue and setInputType act on that widget, while setChecked and setSwitchListener always
 * go to the switch.
 */
package com.dalverex.h2.fragment.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

@SuppressLint("NewApi")
public class CustomHolderView extends LinearLayout {

    /**
     * Receives setRightValue: rightText1 for types 1 and 2, the rightText2 EditText for 3, the
     * switch for 4, and rightText3 for 5. It stays null for 6, 7 and any other type.
     */
    private View valueView;

    private Spinner spinner;

    private Switch switchView;

    private TextView afterMealView;

    private TextView beforeMealView;

    private TextView bedtimeView;

    public CustomHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get the attributes specified in attrs.xml using the name we included
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewHolder, 0, 0);

        // Read by raw index 0, 1 and 2, which must match the positions of title, hint and type in
        // R.styleable.CustomViewHolder. type defaults to 1 when unset.
        String title = a.getString(0);
        String hint = a.getString(1);
        int type = a.getInteger(2, 1);
        a.recycle();
        setOrientation(VERTICAL);
        // inflate the layout we made
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated widgets children of this view, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.custom_view_holder, this, true);
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        TextView titleView = (TextView) findViewById(R.id.leftText);
        titleView.setTypeface(roboto);
        TextView rightText1 = (TextView) findViewById(R.id.rightText1);
        rightText1.setTypeface(roboto);
        EditText rightText2 = (EditText) findViewById(R.id.rightText2);
        rightText2.setTypeface(roboto);
        switchView = (Switch) findViewById(R.id.setting_switch);
        TextView rightText3 = (TextView) findViewById(R.id.rightText3);
        rightText3.setTypeface(roboto);
        TableLayout range = (TableLayout) findViewById(R.id.range);
        beforeMealView = (TextView) findViewById(R.id.view_holder_before_meal);
        afterMealView = (TextView) findViewById(R.id.view_holder_after_meal);
        bedtimeView = (TextView) findViewById(R.id.view_holder_bedtime);
        spinner = (Spinner)findViewById(R.id.setting_spinner);

        // Each case hides the widgets its type does not use. Views a case leaves out keep the
        // visibility set in the layout file. Types 1 and 2 behave identically.
        switch (type) {
            case 1://initial text view and right hint text
                rightText2.setVisibility(View.GONE);
                range.setVisibility(View.GONE);
                spinner.setVisibility(GONE);
                titleView.setText(title);
                rightText1.setText(hint);
                valueView = rightText1;
                break;
            case 2://initial text view and right hint text
                rightText2.setVisibility(View.GONE);
                range.setVisibility(View.GONE);
                spinner.setVisibility(GONE);
                titleView.setText(title);
                rightText1.setText(hint);
                valueView = rightText1;
                break;
            case 3://initial text view and right input text with hint
                rightText1.setVisibility(View.GONE);
                range.setVisibility(View.GONE);
                spinner.setVisibility(GONE);
                // Only this type makes the EditText the active widget, so setInputType has an
                // effect only here.
                rightText2.setVisibility(View.VISIBLE);
                rightText2.setHint(hint);
                titleView.setText(title);
                valueView = rightText2;
                break;
            case 4://initial switch
                titleView.setText(title);
                rightText1.setVisibility(View.GONE);
                rightText2.setVisibility(View.GONE);
                range.setVisibility(View.GONE);
                spinner.setVisibility(GONE);
                switchView.setVisibility(View.VISIBLE);
                valueView = switchView;
                break;

            case 5:
                rightText1.setVisibility(View.GONE);
                rightText2.setVisibility(View.GONE);
                range.setVisibility(View.GONE);
                spinner.setVisibility(GONE);
                titleView.setText(title);
                rightText3.setVisibility(View.VISIBLE);
                rightText3.setText(hint);
                valueView = rightText3;
                break;

            case 6:
                rightText1.setVisibility(View.GONE);
                rightText2.setVisibility(View.GONE);
                rightText3.setVisibility(View.GONE);
                spinner.setVisibility(GONE);
                // The before-meal, after-meal and bedtime cells of this table are found above but
                // not filled in by this class.
                range.setVisibility(View.VISIBLE);
                titleView.setText(title);
                break;
            case 7:
                rightText1.setVisibility(View.GONE);
                rightText2.setVisibility(View.GONE);
                rightText3.setVisibility(View.GONE);
                range.setVisibility(GONE);
                // The spinner gets no adapter and is not stored in valueView, so setRightValue
                // does nothing for type 7.
                spinner.setVisibility(VISIBLE);
                titleView.setText(title);

                break;
        }
    }

    /**
     * With null attrs, the styled values come from the theme alone, so type falls back to 1 unless
     * the theme sets it.
     */
    public CustomHolderView(Context context) {
        this(context, null);
    }

    //设置右边输入框的数据类型
    public void setInputType(int type) {
        // Does nothing unless the active widget is an EditText, which happens only for type 3.
        if (valueView != null && valueView instanceof EditText)
            ((EditText) valueView).setInputType(type);
    }

    public void setRightValue(final String value) {
        if (valueView != null) {
            // EditText is tested first because it is also a TextView, and only that branch moves
            // the cursor to the end of the new text. A Switch is a TextView too, so for type 4
            // this sets the switch's label.
            if (valueView instanceof EditText) {
                ((EditText) valueView).setText(value);
                ((EditText) valueView).setSelection(((EditText) valueView).getText().length());
            } else if (valueView instanceof TextView) {
                ((TextView) valueView).setText(value);
            } else {
                // Reached only by a widget that is not a TextView, which none of the seven types
                // assigns.
                Log.i(this.toString(), valueView.toString());
            }
        }
    }

    public void setChecked(final boolean on) {
        // Acts on the switch whatever the type, even when the switch is not the visible widget.
        switchView.setChecked(on);

    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }


}
