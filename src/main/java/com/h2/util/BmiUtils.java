/*
 * Turns a weight and a height given in mixed units into a BMI number and, if asked, a localized
 * category label. formatBmi and formatBmiWithLabel both compute through calculateBmi and print
 * whole results without decimals. formatBmiWithLabel also appends bmiCategoryLabel, whose upper
 * bound depends on the default locale.
 */
package com.h2.util;

import com.evvezo.cn.android.h2syncapp.R;

import java.util.Locale;

/**
 *
 * provides bmi related utility functions
 * interfaces provided to format bmi in string, and calculate bmi by any unit
 * an un-matched weight unit gives a bmi of 0, an un-matched height unit is taken as meters, no exception is thrown
 */
public class BmiUtils {

    private static final double BMI_NORMAL_UPPER = 25;
    private static final double BMI_NORMAL_UPPER_ZH = 24;
    private static final double BMI_NORMAL_LOWER = 18.5;

    public static String formatBmiWithLabel(String weightUnit, double weight, String heightUnit, double height) {

        double bmi = calculateBmi(weightUnit, weight, heightUnit, height);

        StringBuilder sbBmi = new StringBuilder();
        String bmiValue;
        // Whole values print bare and others get one decimal. For example, 22.0 gives "22" and
        // 22.46 gives "22.5". Locale.US keeps the decimal separator a dot.
        if(bmi == (int) bmi){
            bmiValue = String.valueOf((int)bmi);
        }
        else{
            bmiValue = String.format(Locale.US, "%.1f", bmi);
        }
        // The label already begins with a space, so two spaces separate the number from the
        // parenthesised category.
        sbBmi.append(bmiValue).append(" ").append(bmiCategoryLabel(bmi));

        return sbBmi.toString();
    }

    public static String formatBmi(String weightUnit, double weight, String heightUnit, double height) {

        double bmi = calculateBmi(weightUnit, weight, heightUnit, height);

        String bmiValue;
        if(bmi == (int) bmi){
            bmiValue = String.valueOf((int)bmi);
        }
        else{
            bmiValue = String.format(Locale.US, "%.1f", bmi);
        }
        return bmiValue;
    }

    public static double calculateBmi(String weightUnit, double weight, String heightUnit, double height) {

        double bmi = 0;
        // imperial: height is converted to inches
        if (weightUnit.equalsIgnoreCase("lb")) {

            double heightMetric;
            if (heightUnit.equalsIgnoreCase("in")) {    // in
                heightMetric = height;
            } else if (heightUnit.equalsIgnoreCase("cm")) {     // cm
                heightMetric = height / 100 * 39.370078;
            } else {        // other: m
                heightMetric = height * 39.370078;
            }
            // 703 is the factor of the lb/in² formula: 150 lb at 65 in gives 703*150/4225 ≈ 24.96.
            // A zero height yields Infinity, or NaN when the weight is also zero, rather than an
            // exception.
            bmi = (703 * weight) / (heightMetric * heightMetric);

        } else if (weightUnit.equalsIgnoreCase("kg")) {    // metric: height is converted to meters

            double heightMetric;
            if (heightUnit.equalsIgnoreCase("cm")) {        // cm
                heightMetric = height / 100;
            } else if (heightUnit.equalsIgnoreCase("in")) {     // in
                heightMetric = height * 0.02539999969303608;
            } else {    //other: m
                heightMetric = height;
            }

            // Example: 70 kg at 175 cm gives 70/(1.75*1.75) ≈ 22.86, which formats as 22.9.
            bmi = weight / (heightMetric * heightMetric);
        }

        return bmi;
    }

    public static String bmiCategoryLabel(double bmi){
        String label;
        // The upper bound is 24 when the locale string contains "zh" and 25 otherwise, and 18.5 is
        // always the lower bound. Both bounds belong to the outer category: 25.0 is high outside
        // "zh" locales, and 18.5 is low, as is a 0 from an unmatched weight unit.
        double high = Locale.getDefault().toString().contains("zh") ? BMI_NORMAL_UPPER_ZH : BMI_NORMAL_UPPER;
        if(bmi >= high){
            label = " (" + ResourceUtils.getString(R.string.bmi_high) + ")";
        }
        else if(bmi <= BMI_NORMAL_LOWER){
            label = " (" + ResourceUtils.getString(R.string.bmi_low) + ")";
        }
        else{
            label = " (" + ResourceUtils.getString(R.string.bmi_normal) + ")";
        }
        return label;
    }
}
