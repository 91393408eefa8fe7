/*
 * Summarises the blood-pressure diaries for the dashboard in two phases. buildSummary runs on the
 * AsyncTask worker thread: it filters fragment.diaries with bpSummaryCallback, sorts each reading
 * into Low, High or other with bpRangeEvaluator, and writes the counts, systolic and diastolic
 * highlights and diary lists into the fragment's diaryGroups holder. showSummary then runs on the
 * UI thread with that same holder. When the count is zero it shows dashes and no-data layouts;
 * otherwise it fills the pie chart with percentage slices, colours the lowest, highest and average
 * texts, and sets the count texts. Because diaryGroups is fragment state written off the UI
 * thread, two tasks running at once would both write the same holder.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An AsyncTask instance can be executed only once, so each refresh of the summary needs a new
 * task.
 */
class BloodPressureSummaryTask extends AsyncTask<Void, Void, ChartDataHolder> {

    /**
     * All input and output goes through this fragment: its diaries, evaluators and userSetting are
     * read, and its diaryGroups and views are written.
     */
    final BloodPressureFragment fragment;

    BloodPressureSummaryTask(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on a worker thread, so buildSummary only reads data and fills the holder and never
     * touches views.
     */
    @Override
    protected ChartDataHolder doInBackground(Void... params) {
        return buildSummary(params);
    }

    /**
     * Runs on the UI thread with the holder that doInBackground returned, which is why all view
     * updates live in showSummary.
     */
    @Override
    protected void onPostExecute(ChartDataHolder chartDataHolder) {
        showSummary(chartDataHolder);
    }

    /**
     * Returns the fragment's own diaryGroups after overwriting nine of its values, so the result
     * is not a fresh object.
     */
    protected ChartDataHolder buildSummary(Void... params) {
        // Iterables.filter gives a lazy view, so copying it into a list fixes the set of diaries
        // once; the loop and both stats calls then see the same readings.
        Iterable<Diary> diariesIter = Iterables.filter(fragment.diaries, fragment.bpSummaryCallback);
        List<Diary> diaries = Lists.newArrayList(diariesIter);

        // Each diary lands in exactly one list: lowDiaries, highDiaries, or selectedDiaries for
        // every other level.
        List<Diary> selectedDiaries = new ArrayList<>();
        List<Diary> lowDiaries = new ArrayList<>();
        List<Diary> highDiaries = new ArrayList<>();

        // Each counter always equals the size of its matching list, and the counters are handed to
        // the holder as ints.
        int lowCount = 0;
        int highCount = 0;
        int normalCount = 0;
        for (Diary diary : diaries) {
            StatusLevel level = fragment.bpRangeEvaluator.evaluate(diary, fragment.userSetting);
            if (level == StatusLevel.Low) {
                lowDiaries.add(diary);
                lowCount++;
            } else if (level == StatusLevel.High) {
                highDiaries.add(diary);
                highCount++;
            } else {
                selectedDiaries.add(diary);
                normalCount++;
            }
        }

        // Both stats run over the full filtered list, not only the normal diaries, so the lowest
        // and highest readings can be abnormal ones.
        ChartHighlight sysHighlight = fragment.computeSystolicStats(diaries);
        ChartHighlight diaHighlight = fragment.computeDiastolicStats(diaries);

        // The counts are stored under these setters: normal in the pie-chart index, high in the
        // selected index and low in the line-chart index. showSummary reads them back through the
        // matching getters, so both methods must keep this mapping in step.
        fragment.diaryGroups.setPieChartIndex(normalCount);
        fragment.diaryGroups.setSelectedIndex(highCount);
        fragment.diaryGroups.setLineChartIndex(lowCount);

        // Systolic goes into the first selection and diastolic into the second. showSummary shows
        // each selection's first diary as lowest, second diary as highest and amount as average.
        fragment.diaryGroups.setFirstSelection(sysHighlight);
        fragment.diaryGroups.setSecondSelection(diaHighlight);

        // The lists are stored in the order normal, low, high, then the whole filtered list.
        fragment.diaryGroups.setFirstDiaries(selectedDiaries);
        fragment.diaryGroups.setSecondDiaries(lowDiaries);
        fragment.diaryGroups.setThirdDiaries(highDiaries);
        fragment.diaryGroups.setFourthDiaries(diaries);

        return fragment.diaryGroups;
    }

    /**
     * Must run on the UI thread because it changes views and the chart.
     */
    protected void showSummary(ChartDataHolder chartDataHolder) {
        // The total is rebuilt from the three counts. For example, 6 normal, 3 high and 1 low give
        // abnormal 4 and total 10.
        int abnormalCount = chartDataHolder.getLineChartIndex()
                + chartDataHolder.getSelectedIndex();
        int totalCount = chartDataHolder.getPieChartIndex() + abnormalCount;

        // Tags are cleared first so the empty branch leaves no diary attached to the lowest and
        // highest texts; the data branch sets them again.
        fragment.systolicLowestText.setTag(null);
        fragment.systolicHighestText.setTag(null);
        fragment.diastolicLowestText.setTag(null);
        fragment.diastolicHighestText.setTag(null);

        // Zero means no diary passed the filter. The texts then show dashes, the frequency rows
        // switch to their no-data layouts, and the chart is hidden and cleared.
        if (totalCount == 0) {
            // hasData picks between the two empty states: the no-data layout when it is true, the
            // empty image when it is false.
            if (fragment.hasData) {
                fragment.pieChartNoDataLayout.setVisibility(View.VISIBLE);
                fragment.pieChartEmptyImage.setVisibility(View.GONE);
            } else {
                fragment.pieChartNoDataLayout.setVisibility(View.GONE);
                fragment.pieChartEmptyImage.setVisibility(View.VISIBLE);
            }
            fragment.mPieChart.setVisibility(View.GONE);
            // The placeholders keep the low, high and normal colours of their columns, so the
            // layout is coloured the same way as with data.
            fragment.systolicLowestText.setText("-");
            fragment.systolicLowestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.low_value_color));
            fragment.systolicHighestText.setText("-");
            fragment.systolicHighestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.high_value_color));
            fragment.systolicAverageText.setText("-");
            fragment.systolicAverageText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.normal_value_color));

            fragment.diastolicLowestText.setText("-");
            fragment.diastolicLowestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.low_value_color));
            fragment.diastolicHighestText.setText("-");
            fragment.diastolicHighestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.high_value_color));
            fragment.diastolicAverageText.setText("-");
            fragment.diastolicAverageText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.normal_value_color));

            fragment.frequencyLowLayout.setVisibility(View.GONE);
            fragment.frequencyHighLayout.setVisibility(View.GONE);
            fragment.frequencyNormalLayout.setVisibility(View.GONE);
            fragment.frequencyTotalLayout.setVisibility(View.GONE);

            fragment.frequencyLowNoDataLayout.setVisibility(View.VISIBLE);
            fragment.frequencyHighNoDataLayout.setVisibility(View.VISIBLE);
            fragment.frequencyNormalNoDataLayout.setVisibility(View.VISIBLE);
            fragment.frequencyTotalNoDataLayout.setVisibility(View.VISIBLE);

            // clear() drops the old chart data so stale slices are not drawn when the chart is
            // shown again.
            fragment.mPieChart.clear();

        } else {
            fragment.pieChartNoDataLayout.setVisibility(View.GONE);
            fragment.pieChartEmptyImage.setVisibility(View.GONE);
            fragment.mPieChart.setVisibility(View.VISIBLE);
            // Each share is rounded on its own. With 6, 3 and 1 they give 60, 30 and 10, but with
            // one of each they give 33, 33 and 33, which sums to 99.
            int lowPercent = Math.round(chartDataHolder.getLineChartIndex() * 100f / totalCount);
            int horPercent = Math.round(chartDataHolder.getSelectedIndex() * 100f / totalCount);
            int norPercent = Math.round(chartDataHolder.getPieChartIndex() * 100f / totalCount);
            int totalPercent = Math.round((totalCount * 100f / totalCount));

            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> yVals = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            // Entries and colours must stay in the same order (normal, high, low) because
            // setColors pairs colours with slices by position. The second Entry argument is the
            // slice's x index.
            yVals.add(new Entry(norPercent, 0));
            yVals.add(new Entry(horPercent, 1));
            yVals.add(new Entry(lowPercent, 2));

            colors.add(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.normal_value_color));
            colors.add(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.high_value_color));
            colors.add(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(R.color.low_value_color));

            // One empty label per entry keeps xVals the same length as yVals, and the slices draw
            // no label text.
            for (int i = 0; i < yVals.size(); i++) {
                xVals.add("");
            }

            PieDataSet dataSet = new PieDataSet(yVals, "");
            // The selection shift is how far a highlighted slice moves out from the pie.
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colors);
            PieData data = new PieData(xVals, dataSet);

            data.setDrawValues(true);
            // The drawn values are the percent numbers from the entries; PercentValueFormatter2
            // turns each into its display text.
            data.setValueFormatter(new PercentValueFormatter2(fragment));
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(15);

            fragment.mPieChart.setData(data);

            // undo all highlights
            fragment.mPieChart.highlightValues(null);
            // invalidate() redraws the chart with the new data and the cleared highlight.
            fragment.mPieChart.invalidate();

            // intValue() drops any fractional part before formatting. The text colour comes from
            // running the same diary through systolicRangeEvaluator.
            fragment.systolicLowestText.setText(fragment.decimalFormat.format(chartDataHolder.getFirstSelection()
                    .getFirstDiary()
                    .getSystolic().intValue()));
            fragment.systolicLowestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(fragment.getRangeColor(chartDataHolder.getFirstSelection()
                            .getFirstDiary(), fragment.systolicRangeEvaluator)));
            // The tag carries the diary behind the lowest value and replaces the null set at the
            // top.
            fragment.systolicLowestText.setTag(chartDataHolder.getFirstSelection()
                    .getFirstDiary());
            fragment.systolicHighestText.setText(fragment.decimalFormat.format(chartDataHolder.getFirstSelection()
                    .getSecondDiary()
                    .getSystolic().intValue()));
            fragment.systolicHighestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(fragment.getRangeColor(chartDataHolder.getFirstSelection()
                            .getSecondDiary(), fragment.systolicRangeEvaluator)));
            fragment.systolicHighestText.setTag(chartDataHolder.getFirstSelection()
                    .getSecondDiary());
            // The average has no diary of its own, so a new Diary carries it, and getRangeColor
            // can colour it with the same evaluator as real readings.
            Diary fakeDiaryAvgSys = new Diary();
            fakeDiaryAvgSys.setSystolic(chartDataHolder.getFirstSelection()
                    .getAmount());
            // The state is set before getRangeColor reads this diary.
            fakeDiaryAvgSys.setState("other");
            fragment.systolicAverageText.setText(fragment.decimalFormat.format(fakeDiaryAvgSys.getSystolic().intValue()));
            fragment.systolicAverageText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(fragment.getRangeColor(fakeDiaryAvgSys, fragment.systolicRangeEvaluator)));

            // The diastolic values follow the same steps from the second selection, using
            // diastolicRangeEvaluator.
            fragment.diastolicLowestText.setText(fragment.decimalFormat.format(chartDataHolder.getSecondSelection()
                    .getFirstDiary()
                    .getDiastolic().intValue()));
            fragment.diastolicLowestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(fragment.getRangeColor(chartDataHolder.getSecondSelection()
                            .getFirstDiary(), fragment.diastolicRangeEvaluator)));
            fragment.diastolicLowestText.setTag(chartDataHolder.getSecondSelection()
                    .getFirstDiary());
            fragment.diastolicHighestText.setText(fragment.decimalFormat.format(chartDataHolder.getSecondSelection()
                    .getSecondDiary()
                    .getDiastolic().intValue()));
            fragment.diastolicHighestText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(fragment.getRangeColor(chartDataHolder.getSecondSelection()
                            .getSecondDiary(), fragment.diastolicRangeEvaluator)));
            fragment.diastolicHighestText.setTag(chartDataHolder.getSecondSelection()
                    .getSecondDiary());
            Diary fakeDiaryAvgDia = new Diary();
            fakeDiaryAvgDia.setDiastolic(chartDataHolder.getSecondSelection()
                    .getAmount());
            fakeDiaryAvgDia.setState("other");
            fragment.diastolicAverageText.setText(fragment.decimalFormat.format(fakeDiaryAvgDia.getDiastolic().intValue()));
            fragment.diastolicAverageText.setTextColor(H2Application.getInstance().getApplicationContext()
                    .getResources()
                    .getColor(fragment.getRangeColor(fakeDiaryAvgDia, fragment.diastolicRangeEvaluator)));

            // These texts show raw counts, not percentages; the total is the sum of the three
            // counts.
            fragment.lowAmountText.setText(String.valueOf(chartDataHolder.getLineChartIndex()));
            fragment.highAmountText.setText(String.valueOf(chartDataHolder.getSelectedIndex()));
            fragment.normalAmountText.setText(String.valueOf(chartDataHolder.getPieChartIndex()));
            fragment.totalAmountText.setText(String.valueOf(totalCount));

            // This hides the no-data rows and shows the frequency rows, the reverse of the empty
            // branch.
            fragment.frequencyLowNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyHighNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyNormalNoDataLayout.setVisibility(View.GONE);
            fragment.frequencyTotalNoDataLayout.setVisibility(View.GONE);

            fragment.frequencyLowLayout.setVisibility(View.VISIBLE);
            fragment.frequencyHighLayout.setVisibility(View.VISIBLE);
            fragment.frequencyNormalLayout.setVisibility(View.VISIBLE);
            fragment.frequencyTotalLayout.setVisibility(View.VISIBLE);
        }
    }
}
