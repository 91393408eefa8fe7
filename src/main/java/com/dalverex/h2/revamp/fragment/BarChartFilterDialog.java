/*
 * Filter dialog offering two bar-chart comparisons, meal and exercise, each with a localized label
 * and a fixed key. It supplies the compare_ tags, and BaseFilterDialog logs getFilterTag when the
 * dialog starts.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.model.KeyValue;
import com.evvezo.cn.android.h2syncapp.R;

public class BarChartFilterDialog extends BaseFilterDialog {

    @Override
    protected void setupOptions() {
        filterOptions.add(new KeyValue(H2Application.getInstance()
                .getString(R.string.bar_chart_meal_compare),
                "meal_compare"));
        filterOptions.add(new KeyValue(H2Application.getInstance()
                .getString(R.string.bar_chart_exercise_compare),
                "exercise_compare"));
    }

    @Override
    protected String getFilterTag(){
        return "compare_filter";
    }

    @Override
    protected String getOptionTag(){
        return "compare_option";
    }

    @Override
    protected String getCancelTag(){
        return "compare_cancel";
    }
}
