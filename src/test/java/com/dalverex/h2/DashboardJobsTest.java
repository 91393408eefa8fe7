/*
 * Exercises the graphs tab against diaries inserted into DiaryRepository or uploaded to the test
 * server, then reads the resulting numbers back from the glucose, blood pressure and weight pages.
 * The diary, glucose and weight helpers build records a given number of days ago at a given hour,
 * so the expected statistics and chart orders follow from those offsets. The pages fill their text
 * and charts asynchronously, so every check goes through waitFor, directly or via page, dialog and
 * chartShows. Until a chart has the requested data set, values returns an empty list, so an
 * unfilled chart keeps the wait going instead of failing.
 */
package com.dalverex.h2;

import static com.dalverex.h2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.fragment.partners.revamp.ChatFragment;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.activities.EditDiaryActivity;
import com.dalverex.h2.revamp.fragment.dashboard.BloodPressureFragment;
import com.dalverex.h2.revamp.fragment.dashboard.DashBoardWrapperFragment;
import com.dalverex.h2.revamp.fragment.dashboard.GlucoseFragment;
import com.dalverex.h2.revamp.fragment.dashboard.WeightFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The graphs tab: the charts and statistics of the last days' diaries, the period filter, a tap on
 * a point, and the weight goal set from the weight chart.
 */
@RunWith(H2TestRunner.class)
public class DashboardJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void chartsAndStatisticsShowTheDiariesOfThePeriod() throws Exception {
        AppTestSupport.signedIn("13800001101");
        // Glucose in mg/dL: before meals 80-130 is good, after meals 80-180.
        glucose(1, 8, "before_meal", "breakfast", 60);
        // Within 14 days these six readings rate as follows: 60 is low, 150, 100 and 120 are good,
        // and 200 and 180 are high. The reading of 20 days ago stays out until the period filter
        // widens.
        glucose(1, 10, "after_meal", "breakfast", 150);
        glucose(2, 12, "before_meal", "lunch", 100);
        glucose(2, 14, "after_meal", "lunch", 120);
        glucose(3, 18, "before_meal", "dinner", 200);
        glucose(4, 12, "before_meal", "lunch", 180);
        glucose(20, 8, "before_meal", "breakfast", 110);
        Diary pressure = diary(1, 9, "wakeup");
        pressure.setSystolic(120f);
        pressure.setDiastolic(80f);
        pressure.setPulse(70);
        DiaryRepository.getInstance().insert(pressure);
        pressure = diary(2, 9, "wakeup");
        pressure.setSystolic(150f);
        pressure.setDiastolic(95f);
        pressure.setPulse(90);
        DiaryRepository.getInstance().insert(pressure);
        weight(3, 70f, 25f);
        weight(1, 68f, 24f);

        MainActivity main = openGraphs();
        DashBoardWrapperFragment graphs = (DashBoardWrapperFragment) main.getTabAdapter().getCurrentFragment();
        View glucose = page(graphs, GlucoseFragment.class).getView();
        // Waiting on the total first lets the plain assertions below read text the page has
        // already filled.
        waitFor("the glucose statistics", () -> "6".contentEquals(text(glucose, R.id.total_amount_text)));
        // The last 14 days: one low, three good and two high readings.
        assertEquals("3", text(glucose, R.id.normal_amount_text));
        assertEquals("2", text(glucose, R.id.high_amount_text));
        assertEquals("1", text(glucose, R.id.low_amount_text));
        assertEquals("60", text(glucose, R.id.lowest_diary_text));
        assertEquals("200", text(glucose, R.id.highest_diary_text));
        // (60 + 150 + 100 + 120 + 200 + 180) / 6 = 810 / 6 = 135.
        assertEquals("135", text(glucose, R.id.average_diary_text));
        // Good, high and low as shares of six readings: 3/6 = 50, 2/6 ≈ 33, 1/6 ≈ 17.
        chartShows(glucose, R.id.pie_chart, 0, List.of(50f, 33f, 17f));
        // The trend shows the before-meal readings, oldest first; the bars pair a meal's readings.
        chartShows(glucose, R.id.line_chart, 0, List.of(180f, 200f, 100f, 60f));
        // Data set 0 holds the before-meal values (lunch 100, breakfast 60), and data set 1 holds
        // the after-meal values of the same meals (120, 150).
        chartShows(glucose, R.id.bar_chart, 0, List.of(100f, 60f));
        chartShows(glucose, R.id.bar_chart, 1, List.of(120f, 150f));

        View pressures = page(graphs, BloodPressureFragment.class).getView();
        waitFor("the blood pressure statistics", () -> "2".contentEquals(text(pressures, R.id.total_amount_text)));
        // Only the 150/95 reading counts as high. The systolic average is (120 + 150) / 2 = 135,
        // and both line charts run oldest first, day 2 before day 1.
        assertEquals("1", text(pressures, R.id.high_amount_text));
        assertEquals("120", text(pressures, R.id.systolic_lowest_diary_text));
        assertEquals("150", text(pressures, R.id.systolic_highest_diary_text));
        assertEquals("135", text(pressures, R.id.systolic_average_diary_text));
        chartShows(pressures, R.id.bp_line_chart, 0, List.of(150f, 120f));
        chartShows(pressures, R.id.pulse_line_chart, 0, List.of(90f, 70f));
        // One of two readings in each of the first two slices gives 50 and 50, with nothing in the
        // third.
        chartShows(pressures, R.id.pie_chart, 0, List.of(50f, 50f, 0f));

        View weights = page(graphs, WeightFragment.class).getView();
        // The day 1 weight is the newest and so the current one, while the day 3 value, 70, is the
        // highest.
        waitFor("the weight statistics", () -> "68".contentEquals(text(weights, R.id.text_current_weight)));
        assertEquals("70", text(weights, R.id.text_highest_weight));
        waitFor("the body fat statistics", () -> "24".contentEquals(text(weights, R.id.text_lowest_body_fat)));
        chartShows(weights, R.id.line_chart_weight, 0, List.of(70f, 68f));
        chartShows(weights, R.id.line_chart_body_fat, 0, List.of(25f, 24f));

        // The period filter: 30 days take in the reading of 20 days ago.
        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        DialogFragment filter = dialog(main, "graphFilterDialog");
        ListView options = filter.getDialog().findViewById(R.id.list_item);
        // Position 2 of the filter's list is the 30-day period, as the counts below show.
        options.performItemClick(null, 2, 2);
        // With the 110 of day 20 added there are seven readings, four of them good, and 920 / 7 ≈
        // 131.4 shows as 131.
        waitFor("the 30 days' statistics", () -> "7".contentEquals(text(glucose, R.id.total_amount_text)));
        assertEquals("4", text(glucose, R.id.normal_amount_text));
        assertEquals("131", text(glucose, R.id.average_diary_text));

        // A tap on the trend's newest point lists the trend's readings at that one, which opens to
        // edit.
        waitFor("the 30 days' trend", () -> values(glucose, R.id.line_chart, 0).size() == 5);
        Chart<?> trend = glucose.findViewById(R.id.line_chart);
        // Highlighting index 4 of data set 0 selects the newest point, 60, in code rather than
        // with a touch.
        trend.highlightValue(4, 0);
        DialogFragment list = dialog(main, "filteredLineChartListDialog");
        ListView readings = ((StickyListHeadersListView) list.getDialog().findViewById(R.id.list_diaries))
                .getWrappedList();
        // The sticky-header view wraps a plain ListView whose adapter arrives later, so the test
        // waits until it holds all five trend readings.
        waitFor("the listed readings", () -> readings.getAdapter() != null && readings.getAdapter().getCount() == 5);
        readings.performItemClick(null, 0, 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditDiaryActivity.class.getName(), edit.getComponent().getClassName());
        // The first listed row carries the selected 60 reading into EditDiaryActivity through the
        // DIARY_ENTRY extra.
        assertEquals(60f, ((Diary) edit.getSerializableExtra("DIARY_ENTRY")).getGlucoseValue(), 0.01f);

        // The trend's own filter: the after-meal readings.
        glucose.findViewById(R.id.line_chart_filter_layout).performClick();
        ((ListView) dialog(main, "lineChartFilterDialog").getDialog().findViewById(R.id.list_item))
                .performItemClick(null, 2, 2);
        // Option 2 of the trend's own filter keeps the after-meal readings: 120 of day 2, then 150
        // of day 1.
        chartShows(glucose, R.id.line_chart, 0, List.of(120f, 150f));
        // All the period's readings, oldest first, go to the scatter chart.
        glucose.findViewById(R.id.line_chart_filter_layout).performClick();
        ((ListView) dialog(main, "lineChartFilterDialog").getDialog().findViewById(R.id.list_item))
                .performItemClick(null, 0, 0);
        // Option 0 moves all seven readings to the scatter chart in time order: day 20, day 4, day
        // 3, then day 2 at 12 and 14, and day 1 at 8 and 10.
        chartShows(glucose, R.id.scatter_chart, 0, List.of(110f, 180f, 200f, 100f, 120f, 60f, 150f));
    }

    @Test
    public void aPartnersChartsComeFromTheServer() throws Exception {
        // The token from ChatTest.partners is used to upload the diaries, so they belong to the
        // second account, whose id is looked up by the same number.
        String friendToken = ChatTest.partners("13800001103", "13800001104");
        long friend = AppTestSupport.server().accountId("13800001104");
        AppTestSupport.call("POST", "/api/diaryBatch", "{\"diaries\":[" + upload(1, "before_meal", "breakfast", 100)
                + "," + upload(2, "after_meal", "dinner", 250) + "," + upload(3, "before_meal", "lunch", 60) + "]}",
                friendToken);
        MainActivity main = PartnersTest.openPartnersTab();
        ChatFragment chat = ChatTest.openChat(main, friend);
        main.getCustomActionBar().findViewById(R.id.btn_right).performClick();
        chat.getView().findViewById(R.id.view_dashboard_container).performClick();
        // The partner's graphs become the current tab fragment in place of the chat, so the wait
        // checks that fragment's type.
        waitFor("the partner's graphs", () -> main.getTabAdapter().getCurrentFragment() instanceof DashBoardWrapperFragment);

        DashBoardWrapperFragment graphs = (DashBoardWrapperFragment) main.getTabAdapter().getCurrentFragment();
        View glucose = page(graphs, GlucoseFragment.class).getView();
        waitFor("the partner's statistics", () -> "3".contentEquals(text(glucose, R.id.total_amount_text)));
        assertEquals("1", text(glucose, R.id.normal_amount_text));
        assertEquals("1", text(glucose, R.id.high_amount_text));
        // 100 before breakfast is good, 250 after dinner is high, and 60 before lunch is low.
        assertEquals("1", text(glucose, R.id.low_amount_text));
        // The partner's settings carry no glucose unit, so the average's decimals follow the locale.
        assertTrue(text(glucose, R.id.average_diary_text).toString().startsWith("136"));
        // Only the two before-meal readings are on the trend, oldest first: 60 of day 3, then 100
        // of day 1.
        chartShows(glucose, R.id.line_chart, 0, List.of(60f, 100f));
        assertEquals(View.GONE, glucose.findViewById(R.id.add_new_entry_button).getVisibility());
    }

    @Test
    public void theWeightGoalIsSetFromTheWeightChart() throws Exception {
        AppTestSupport.signedIn("13800001102");
        weight(2, 72f, 26f);
        weight(1, 70f, 25f);

        MainActivity main = openGraphs();
        DashBoardWrapperFragment graphs = (DashBoardWrapperFragment) main.getTabAdapter().getCurrentFragment();
        View weights = page(graphs, WeightFragment.class).getView();
        // Day 1's 70 is the newer of the two entries and so the current weight.
        waitFor("the weight page", () -> "70".contentEquals(text(weights, R.id.text_current_weight)));

        weights.findViewById(R.id.text_weight_to_reach_goal).performClick();
        DialogFragment goal = dialog(main, "editGoalDialog");
        ((TextView) goal.getDialog().findViewById(R.id.weight_value_edit_text)).setText("65");
        goal.getDialog().findViewById(R.id.txt_cancel).performClick();

        waitFor("the saved goal", () -> AppPreferences.getUserSetting().getTargetRange()
                .getWeightTargetRange().getWeightGoal() == 65f);
        waitFor("the goal on the chart's page",
                () -> text(weights, R.id.text_weight_to_reach_goal).toString().contains("5"));
        UserSetting setting = AppPreferences.getUserSetting();
        assertEquals("lose", setting.getTargetRange().getWeightTargetRange().getWeightGoalStatus());
        long me = AppTestSupport.server().accountId("13800001102");
        // The server copy updates asynchronously, so this polls the account's settings until
        // weight_goal holds 65 as a primitive.
        waitFor("the goal on the server", () -> {
            JsonElement saved = AppTestSupport.server().account(me).getAsJsonObject("settings")
                    .getAsJsonObject("target_range").getAsJsonObject("weight").get("weight_goal");
            return saved.isJsonPrimitive() && saved.getAsFloat() == 65f;
        });
    }

    /**
     * Builds MainActivity with an empty intent and waits until the graphs tab is both current and
     * resumed.
     */
    private static MainActivity openGraphs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor("the graphs tab", () -> main.getTabAdapter() != null
                && main.getTabAdapter().getCurrentFragment() instanceof DashBoardWrapperFragment
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return main;
    }

    /**
     * Polls the wrapper's child fragments for the first one of the given type that has a view. The
     * found list carries the result out of the lambda, which cannot assign a local.
     */
    private static Fragment page(DashBoardWrapperFragment graphs, Class<?> type) throws Exception {
        List<Fragment> found = new ArrayList<>();
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : graphs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(f);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Waits until the tag names a DialogFragment whose Dialog exists, since callers look up views
     * inside getDialog() right away.
     */
    private static DialogFragment dialog(MainActivity main, String tag) throws Exception {
        waitFor(tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static CharSequence text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText();
    }

    /** Waits for the chart's task to hand it these values. */
    private static void chartShows(View page, int chartId, int dataSet, List<Float> expected) throws Exception {
        // The wait's description names the chart by its resource entry name, followed by the
        // expected values.
        waitFor(page.getResources().getResourceEntryName(chartId) + " with " + expected,
                () -> values(page, chartId, dataSet).equals(expected));
    }

    /**
     * Returns the y values of one data set in entry order. It returns an empty list while the
     * chart has no data or fewer data sets than the index asks for.
     */
    private static List<Float> values(View page, int chartId, int dataSet) {
        List<Float> values = new ArrayList<>();
        Chart<?> chart = page.findViewById(chartId);
        if (chart.getData() == null || chart.getData().getDataSetCount() <= dataSet) {
            return values;
        }
        for (Entry e : chart.getData().getDataSetByIndex(dataSet).getYVals()) {
            values.add(e.getVal());
        }
        return values;
    }

    private static String upload(int daysAgo, String state, String meal, float value) {
        Diary diary = diary(daysAgo, 9, state);
        // The timestamp carries the device's numeric zone offset through the Z pattern, while
        // tz_offset and unit are fixed to 0 and mg/dL.
        return "{\"recorded_at\":\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(diary.recordedAt)
                + "\",\"state\":\"" + state + "\",\"meal\":\"" + meal + "\",\"glucose_value\":" + value
                + ",\"unit\":\"mg/dL\",\"tz_offset\":0}";
    }

    private static Diary diary(int daysAgo, int hour, String state) {
        Calendar at = Calendar.getInstance();
        // Only day, hour and minute are set, and seconds and milliseconds keep the current time,
        // so readings on one day sort by their hour.
        at.add(Calendar.DAY_OF_MONTH, -daysAgo);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        Diary diary = new Diary();
        diary.recordedAt = at.getTime();
        diary.tzOffset = 0L;
        // mg/dL is the unit the expected glucose numbers throughout the tests are written in.
        diary.unit = UserSetting.mgPerdL;
        diary.setState(state);
        return diary;
    }

    private static void glucose(int daysAgo, int hour, String state, String meal, float value) {
        Diary diary = diary(daysAgo, hour, state);
        diary.setMeal(meal);
        diary.glucoseValue = value;
        DiaryRepository.getInstance().insert(diary);
    }

    private static void weight(int daysAgo, float kg, float bodyFat) {
        Diary diary = diary(daysAgo, 7, "wakeup");
        diary.setWeight(kg);
        // The body-fat value feeds the weight page's second chart and its lowest body fat
        // statistic.
        diary.setBodyFat(bodyFat);
        DiaryRepository.getInstance().insert(diary);
    }
}
