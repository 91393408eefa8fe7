/*
 * Builds the before-and-after bar chart of glucose readings off the main thread, then shows it.
 * loadBarData runs in doInBackground. It keeps the fragment's diaries that pass mealPredicate and
 * groups them with fragment.groupDiaries. Each group that holds both a yesterday and a today
 * reading becomes a pair of bars, and the task records the largest reading and the first unit seen
 * in its own fields. onPostExecute hands the result to showBarChart, which uses those fields for
 * the left-axis ceiling and the label formatter. Along the way the task refills
 * fragment.diaryGroups with exactly the groups it plotted.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.util.H2Utils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.h2.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Load data for bar chart
 */
class BarChartLoadTask extends AsyncTask<Void, Void, BarData> {

    /**
     * Taken from the first plotted group's yesterday reading and stays "mg/dL" when nothing is
     * plotted. It selects both the axis rounding in computeAxisMax and the label formatter in
     * showBarChart.
     */
    String unit = "mg/dL";
    /**
     * Largest raw yesterday or today reading among plotted groups, read only by computeAxisMax.
     * The before bars end up showing differences, which are not considered here.
     */
    float maxValue = 0.0f;

    final GlucoseFragment fragment;

    BarChartLoadTask(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected BarData doInBackground(Void... params) {
        return loadBarData(params);
    }

    @Override
    protected void onPostExecute(BarData data) {
        showBarChart(data);
    }

    protected BarData loadBarData(Void... params) {
        List<Diary> mealDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries,
                fragment.mealPredicate));
        List<DiaryWindow> diaryGroups = fragment.groupDiaries(mealDiaries);

        List<BarEntry> yValsOne = new ArrayList<>();
        List<BarEntry> yValsTwo = new ArrayList<>();
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        List<String> xVals = new ArrayList<>();

        // Cleared before the loop so that afterwards it holds only the groups that get bars, those
        // with both readings.
        fragment.diaryGroups.clear();

        // show data from ealier to former
        Collections.reverse(diaryGroups);
        // idx advances only for groups that get bars, so each entry's x index matches the position
        // of its label in xVals even when groups are skipped.
        int idx = 0;
        boolean download = true;
        for (DiaryWindow diaryGroup : diaryGroups) {
            if (diaryGroup.getYesterday() != null && diaryGroup.getToday() != null) {
                if (diaryGroup.getYesterday().getGlucoseValue() >= maxValue) {
                    maxValue = diaryGroup.getYesterday().getGlucoseValue();
                }
                if (diaryGroup.getToday().getGlucoseValue() >= maxValue) {
                    maxValue = diaryGroup.getToday().getGlucoseValue();
                }
                //fill the data for two bars
                ExtendedBarEntry glucoseBefore = new ExtendedBarEntry(diaryGroup.getYesterday()
                        .getGlucoseValue(), idx);
                ExtendedBarEntry glucoseAfter = new ExtendedBarEntry(diaryGroup.getToday()
                        .getGlucoseValue(), idx);

                glucoseBefore.setLabel("before");
                int bgLevelColorBefore = ResourceUtils.getColor(fragment.levelCalculator.evaluate(
                        diaryGroup.getYesterday(), fragment.userSetting).getColorRes());

                glucoseBefore.setLevel(bgLevelColorBefore);
                int bgLevelColorAfter = ResourceUtils.getColor(fragment.levelCalculator.evaluate(
                        diaryGroup.getToday(), fragment.userSetting).getColorRes());

                glucoseAfter.setLevel(bgLevelColorAfter);
                glucoseAfter.setLabel("after");

                // The before bar is colored from the change between the two readings in today's
                // unit, not from its own level. The level color computed above is kept separately
                // through setLevel.
                glucoseBefore.setColor(fragment.getColorForValue(
                        diaryGroup.getToday().getUnit(),
                        diaryGroup.getToday().getGlucoseValue() - diaryGroup.getYesterday()
                                .getGlucoseValue()));
                yValsOne.add(glucoseBefore);
                yValsTwo.add(glucoseAfter);
                // The before bar's value becomes today minus yesterday. For yesterday 120 and
                // today 150 it holds 30 while the after bar holds 150, and a drop gives a negative
                // value.
                glucoseBefore.setValue(diaryGroup.getToday().getGlucoseValue() - diaryGroup
                        .getYesterday().getGlucoseValue());

                String state = "";
                // A non-empty meal name takes precedence over the state as the key into stateNames
                // for the x label under the date.
                if (diaryGroup.getYesterday().getMeal() != null && !diaryGroup.getYesterday()
                        .getMeal().isEmpty()) {
                    state = diaryGroup.getYesterday().getMeal();
                } else {
                    state = diaryGroup.getYesterday().getState();
                }
                String stateName = fragment.stateNames.get(state);
                xVals.add(GlucoseFragment.shortDateFormat.format(
                        diaryGroup.getYesterday().getRecordedAt()) + '\n' + stateName);
                // Only the first plotted group sets the unit; later groups do not change it.
                if (download) {
                    unit = diaryGroup.getYesterday().getUnit();
                    download = false;
                }
                idx++;
                fragment.diaryGroups.add(diaryGroup);
            }
        }
        // change the back order
        Collections.reverse(fragment.diaryGroups);

        // This is just data setup
        BarDataSet setOne = new BarDataSet(yValsOne, "");
        BarDataSet setTwo = new BarDataSet(yValsTwo, "");

        dataSets.add(setOne);
        dataSets.add(setTwo);

        // Both data sets share xVals, so each x index carries one before and one after bar side by
        // side.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        data.setDrawValues(false);

        return data;
    }

    /**
     * mg/dL example: maxValue 180 gives 225, which is above 100 and drops to the multiple of ten
     * 220. maxValue 60 gives 75, already a multiple of five, and ceilings up to 10 stay as the
     * truncated integer. For mmol/L, 7.2 times 1.25 is 9.0, which goes to H2Utils.roundDouble with
     * 1.
     */
    private float computeAxisMax() {
        float axisMax;
        if (unit.equals("mmol/L")) {
            axisMax = (float) H2Utils.roundDouble((maxValue * 1.25), 1);
        } else {
            axisMax = (int) (float) (maxValue * 1.25);
            if (axisMax > 10f && axisMax <= 100f) {
                axisMax = axisMax - (axisMax % 5f);
            } else if (axisMax > 100f) {
                axisMax = axisMax - (axisMax % 10f);
            }
        }
        return axisMax;
    }

    protected void showBarChart(BarData data) {
        // No x labels means no group had both readings; hasReading then chooses between the
        // no-data layout and the empty image.
        if (data.getXValCount() != 0) {
            fragment.barChartNoDataLayout.setVisibility(View.GONE);
            fragment.barChartEmptyImage.setVisibility(View.GONE);
            fragment.mBarChart.setVisibility(View.VISIBLE);
            float groupSpace = 250f;
            data.setGroupSpace(groupSpace);
            // The ceiling depends on maxValue and unit, which loadBarData filled in on the
            // background thread before this runs.
            fragment.mBarChart.getAxisLeft().setAxisMaxValue(computeAxisMax());
            //chart move handle
            BarLineChartTouchListener listener = (BarLineChartTouchListener) fragment.mBarChart
                    .getOnTouchListener();
            // Stops any fling still running from earlier touch input before the data is replaced.
            if (listener != null) {
                listener.stopDeceleration();
            }

            fragment.mBarChart.setData(data);
            final float DEFAULT_X_VISIBLE = 20;
            // Limits the visible x range to 20 values.
            fragment.mBarChart.setVisibleXRange(DEFAULT_X_VISIBLE);

            float xValNums = data.getXValCount();
            //each time show most recent value
            int moveToX = (int) (xValNums) * data.getDataSetCount() + ((int) xValNums - 1) * 3;
            fragment.mBarChart.moveViewToX(moveToX);
            // Only "mg/dL" gets whole-number labels; every other unit gets one decimal.
            if (unit.equals("mg/dL")) {
                fragment.mBarChart.getAxisLeft().setValueFormatter(new WholeNumberFormatter(
                        fragment));
            } else {
                fragment.mBarChart.getAxisLeft().setValueFormatter(new OneDecimalFormatter(
                        fragment));
            }

            fragment.mBarChart.fitScreen();
            fragment.mBarChart.invalidate();
        } else {
            if (fragment.hasReading) {
                fragment.barChartNoDataLayout.setVisibility(View.VISIBLE);
                fragment.barChartEmptyImage.setVisibility(View.GONE);
            } else {
                fragment.barChartNoDataLayout.setVisibility(View.GONE);
                fragment.barChartEmptyImage.setVisibility(View.VISIBLE);
            }

            fragment.mBarChart.setVisibility(View.GONE);
        }

    }
}
