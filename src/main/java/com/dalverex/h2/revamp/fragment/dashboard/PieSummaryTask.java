/*
 * Computes the glucose summary for the pie chart in the background, then fills the pie, the
 * lowest, highest and average texts and the frequency block. computeSummary sorts each diary
 * passing amountPredicate into low, high or normal with levelCalculator, tracking the lowest and
 * highest reading and the sum. It writes everything into the shared fragment.statistics object and
 * returns that object. showSummary, run in onPostExecute, reads it back through getters named
 * opposite to what they hold, for example getHighCount for the number of Low readings. When no
 * diary qualifies it shows dashes and the no-data layouts instead.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.targetstatus.StatusLevel;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.h2.util.NumberUtils;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handle summary for pie chart
 */
class PieSummaryTask extends AsyncTask<Void, Void, GlucoseStatistics> {

    final GlucoseFragment fragment;

    PieSummaryTask(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected GlucoseStatistics doInBackground(Void... params) {
        return computeSummary(params);
    }

    @Override
    protected void onPostExecute(GlucoseStatistics statistics) {
        showSummary(statistics);
    }

    protected GlucoseStatistics computeSummary(Void... params) {
        //handle statistics by caculation
        Diary topDiary = null;
        Diary bottomDiary = null;
        int normalNum = 0;
        int highNum = 0;
        int lowNum = 0;
        float sumGlucose = 0;

        ArrayList<Diary> normalDiaries = new ArrayList<>();
        ArrayList<Diary> lowDiaries = new ArrayList<>();
        ArrayList<Diary> highDiaries = new ArrayList<>();
        List<Diary> qualifiedDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries,
                fragment.amountPredicate));
        // Any level other than Low or High counts as normal.
        for (Diary diary : qualifiedDiaries) {
            StatusLevel currDiaryStatus = fragment.levelCalculator.evaluate(diary,
                    fragment.userSetting);
            if (currDiaryStatus == StatusLevel.Low) {
                lowDiaries.add(diary);
                lowNum++;
            } else if (currDiaryStatus == StatusLevel.High) {
                highDiaries.add(diary);
                highNum++;
            } else {
                normalDiaries.add(diary);
                normalNum++;
            }

            // Ties keep the earlier diary, since only a strictly lower or higher reading replaces
            // the current one.
            if (bottomDiary == null) {
                bottomDiary = diary;
            } else if (diary.getGlucoseValue() < bottomDiary.getGlucoseValue()) {
                bottomDiary = diary;
            }

            if (topDiary == null) {
                topDiary = diary;
            } else if (diary.getGlucoseValue() > topDiary.getGlucoseValue()) {
                topDiary = diary;
            }
            sumGlucose += diary.getGlucoseValue();
            // Called for every diary, so the unit of the last qualifying diary is the one kept.
            fragment.statistics.setUnit(diary.getUnit());
        }
        //initiate statistics object
        // The obfuscated setter names followed the class's declaration order: the high and low
        // counts and the lowest and highest diaries are stored crosswise here, and showSummary and
        // the pie listener read them crosswise.
        fragment.statistics.setGoodCount(normalNum);
        fragment.statistics.setLowCount(highNum);
        fragment.statistics.setHighCount(lowNum);
        fragment.statistics.setMaxDiary(bottomDiary);
        // With no qualifying diaries this is 0 divided by 0, which stores NaN, and both stored
        // diaries stay null. showSummary reads them only when the counts total above zero.
        fragment.statistics.setAverage(sumGlucose / qualifiedDiaries.size());
        fragment.statistics.setMinDiary(topDiary);
        fragment.statistics.setGoodDiaries(normalDiaries);
        fragment.statistics.setLowDiaries(lowDiaries);
        fragment.statistics.setHighDiaries(highDiaries);
        fragment.statistics.setAllDiaries(qualifiedDiaries);
        return fragment.statistics;
    }

    protected void showSummary(GlucoseStatistics statistics) {

        // Adding all three counts gives the number of qualifying diaries, whichever getter holds
        // which count.
        int totalCount = statistics.getHighCount() + statistics.getLowCount() + statistics
                .getGoodCount();
        // Tags are cleared first so that, in the no-data case, the texts keep no diary from an
        // earlier run.
        fragment.lowestText.setTag(null);
        fragment.highestText.setTag(null);
        if (totalCount != 0) { // show data here
            fragment.pieChartNoDataLayout.setVisibility(View.GONE);
            fragment.pieChartEmptyImage.setVisibility(View.GONE);
            fragment.mPieChart.setVisibility(View.VISIBLE);
            //update text showing
            int highPercentNumber = Math.round(statistics.getHighCount() * 100.0f / totalCount);
            int lowPercentNumber = Math.round(statistics.getLowCount() * 100.0f / totalCount);
            int normalPercentNumber = Math.round(statistics.getGoodCount() * 100.0f / totalCount);
            int totalPercentNumber = Math.round(totalCount * 100.0f / totalCount);

            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> yValsPie = new ArrayList<>();
            ArrayList<Integer> colours = new ArrayList<>();
            // Slice order is normal, getLowCount, getHighCount, and the color order is normal,
            // high, low. Since getLowCount holds the High readings and getHighCount the Low
            // readings, each slice's color matches its level.
            yValsPie.add(new Entry(normalPercentNumber, 0));
            yValsPie.add(new Entry(lowPercentNumber, 1));
            yValsPie.add(new Entry(highPercentNumber, 2));
            colours.add(ResourceUtils.getColor(R.color.normal_value_color));
            colours.add(ResourceUtils.getColor(R.color.high_value_color));
            colours.add(ResourceUtils.getColor(R.color.low_value_color));
            // One empty label per slice, so the pie shows only the percentage values.
            for (int index = 0; index < yValsPie.size(); index++) {
                xVals.add("");
            }

            PieDataSet dataSet = new PieDataSet(yValsPie, "");
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colours);
            PieData data = new PieData(xVals, dataSet);
            data.setDrawValues(true);
            //pass our method
            data.setValueFormatter(new PercentFormatter(fragment));
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(15f);
            fragment.mPieChart.setData(data);
            // Clears any slice selection left from earlier data.
            fragment.mPieChart.highlightValues(null);
            fragment.mPieChart.invalidate();


            DecimalFormat df = new DecimalFormat();
            // getMaxDiary holds the lowest reading, so it feeds the lowest text. The value is
            // formatted by NumberUtils, parsed back to Float and shown through the default
            // DecimalFormat pattern.
            String minGlucoseString = NumberUtils.formatFloat(statistics.getMaxDiary()
                    .getGlucoseValue());
            fragment.lowestText.setText(df.format(Float.valueOf(minGlucoseString)));
            fragment.lowestText.setTextColor(ResourceUtils.getColor(fragment.getLevelColor
                    (statistics.getMaxDiary(), fragment.userSetting)));
            // The tag carries the shown diary and is what the earlier setTag(null) clears.
            fragment.lowestText.setTag(statistics.getMaxDiary());
            //Highest
            String maxGlucoseString = NumberUtils.formatFloat(statistics.getMinDiary()
                    .getGlucoseValue());
            fragment.highestText.setText(df.format(Float.valueOf(maxGlucoseString)));
            fragment.highestText.setTextColor(ResourceUtils.getColor(fragment.getLevelColor
                    (statistics.getMinDiary(), fragment.userSetting)));
            fragment.highestText.setTag(statistics.getMinDiary());
            //average
            //create a diary using average value to get level color
            Diary average = new Diary();
            average.setGlucoseValue(statistics.getAverage());
            average.setState("other");
            String averageTemp;
            // The unit here comes from userSetting, not from statistics. mg/dL averages are
            // truncated, so 127.8 shows as 127.
            if ("mmol/L".equals(fragment.userSetting.getUnitType())) {
                averageTemp = NumberUtils.formatFloat(statistics.getAverage());
            } else {
                averageTemp = String.valueOf(Float.valueOf(statistics.getAverage()).intValue());
            }
            fragment.averageText.setText(df.format(Float.valueOf(averageTemp)));
            fragment.averageText.setTextColor(ResourceUtils.getColor(fragment.getLevelColor
                    (average, fragment.userSetting)));

            //Frequency Block
            fragment.lowAmountText.setText(String.valueOf(statistics.getHighCount()));
            fragment.highAmountText.setText(String.valueOf(statistics.getLowCount()));
            fragment.normalAmountText.setText(String.valueOf(statistics.getGoodCount()));
            fragment.totalAmountText.setText(String.valueOf(totalCount));

            //update layout visibility
            fragment.frequencyLowNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyHighNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyNormalNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyTotalNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyLowLayout.setVisibility(View.VISIBLE);
            fragment.frequencyHighLayout.setVisibility(View.VISIBLE);
            fragment.frequencyNormalLayout.setVisibility(View.VISIBLE);
            fragment.frequencyTotalLayout.setVisibility(View.VISIBLE);
        } else { // do not have data
            // hasReading decides between the no-data layout and the empty image.
            if (fragment.hasReading) {
                fragment.pieChartNoDataLayout.setVisibility(View.VISIBLE);
                fragment.pieChartEmptyImage.setVisibility(View.GONE);
            } else {
                fragment.pieChartNoDataLayout.setVisibility(View.GONE);
                fragment.pieChartEmptyImage.setVisibility(View.VISIBLE);
            }
            fragment.mPieChart.setVisibility(View.GONE);

            fragment.lowestText.setText("-");
            fragment.lowestText.setTextColor(ResourceUtils.getColor(R.color.low_value_color));
            fragment.highestText.setText("-");
            fragment.highestText.setTextColor(ResourceUtils.getColor(R.color.high_value_color));
            fragment.averageText.setText("-");
            fragment.averageText.setTextColor(ResourceUtils.getColor(R.color.normal_value_color));

            fragment.frequencyLowLayout.setVisibility(View.GONE);
            fragment.frequencyHighLayout.setVisibility(View.GONE);
            fragment.frequencyNormalLayout.setVisibility(View.GONE);
            fragment.frequencyTotalLayout.setVisibility(View.GONE);

            fragment.frequencyLowNoDataLayout.setVisibility(View.VISIBLE);
            fragment.frequencyHighNoDataLayout.setVisibility(View.VISIBLE);
            fragment.frequencyNormalNoDataLayout.setVisibility(View.VISIBLE);
            fragment.frequencyTotalNoDataLayout.setVisibility(View.VISIBLE);
            // Removes the old slices so the hidden chart holds no earlier data.
            fragment.mPieChart.clear();
        }
    }
}
