/*
 * Base of the diary screens: it shows one person's readings either as a sticky-header list or as a
 * grouped table, and switches between the two. Subclasses supply the diary type, a filter
 * predicate and a list filter. setData builds both adapters once over the shared diaries and
 * tableItems lists, then showDiaries refills those lists in place and notifies the adapter of the
 * active mode. Three pull-to-refresh layouts share one handler that leads to refreshFromServer,
 * and syncDiaries fetches from the newest cached reading; listener objects built with this
 * fragment receive the responses. Views are bound in onCreateView, which must run before
 * onActivityCreated, setData or toggleViewMode touch them.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.adapter.diaries.BloodPressureAdapter;
import com.dalverex.h2.revamp.adapter.diaries.BloodPressureTableAdapter;
import com.dalverex.h2.revamp.adapter.diaries.DiaryListAdapter;
import com.dalverex.h2.revamp.adapter.diaries.DiaryAdapter;
import com.dalverex.h2.revamp.adapter.diaries.DiaryTableAdapter;
import com.dalverex.h2.revamp.adapter.diaries.GlucoseTableAdapter;
import com.dalverex.h2.revamp.adapter.diaries.PulseAdapter;
import com.dalverex.h2.revamp.adapter.diaries.WeightDiaryAdapter;
import com.dalverex.h2.revamp.adapter.diaries.WeightTableAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.fragment.DiaryFilterTypeDialog;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.AccountManager;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Contains all the common functionalities of diary list fragment
 */
abstract public class BaseDiaryListFragment extends CommonFragment {
    /**
     * ButterKnife.bind in onCreateView fills this and the bound views below; they are null before
     * binding and after the binding's unbind.
     */
    @BindView(R.id.base_layout)
    LinearLayout baseLayout;
    /**
     * List-mode view, backed by listAdapter over diaries; it gets the item click, long click and
     * scroll listeners.
     */
    @BindView(R.id.list_diaries)
    StickyListHeadersListView mDiaryListView;
    /**
     * Table-mode container, shown and hidden together with tableViewRefreshLayout.
     */
    @BindView(R.id.diary_list_table_view)
    LinearLayout tableListLayout;
    /**
     * Table-mode list, backed by tableAdapter over tableItems.
     */
    @BindView(R.id.diary_records)
    ListView diariesListView;
    /**
     * Pull-to-refresh wrapper for the empty and filter-empty states.
     */
    @BindView(R.id.no_diary_refresh_layout)
    PtrFrameLayout noDiaryRefreshLayout;
    @BindView(R.id.listview_refresh_layout)
    PtrFrameLayout listViewRefreshLayout;
    @BindView(R.id.tableview_refresh_layout)
    PtrFrameLayout tableViewRefreshLayout;
    /**
     * Both empty-state images get a drawable chosen by diary type in initViews.
     */
    @BindView(R.id.no_reading_img)
    ImageView noReadingImage;
    @BindView(R.id.no_filterd_data_img)
    ImageView noFilteredDataImage;
    /**
     * The list and grid hint images are toggled with the display mode only on the own-diary path.
     */
    @BindView(R.id.background_list_hint_img)
    ImageView backgroundListHintImage;
    @BindView(R.id.background_grid_hint_img)
    ImageView backgroundgridHintImage;

    /**
     * Built once when the class loads and shared by every instance, with the pattern from
     * H2Utils.getDateTimePattern(false).
     */
    protected static final SimpleDateFormat dateFormat =
            new SimpleDateFormat(H2Utils.getDateTimePattern(false));
    /**
     * These three are looked up with findViewById in initViews rather than bound by ButterKnife.
     */
    protected RelativeLayout noDiaryLayout;
    protected LinearLayout noDiaryFilterLayout;
    protected TextView noDataFilterText;

    /**
     * Created once by setData over the diaries list itself, so showDiaries changes that list in
     * place and then notifies.
     */
    protected DiaryAdapter listAdapter;
    /**
     * Created once by setData over tableItems, which groupRecords rebuilds.
     */
    protected DiaryTableAdapter tableAdapter;

    /**
     * Read from the "user" argument; null means the own-diary path, and many branches below test
     * this.
     */
    protected User user;
    /**
     * True whenever a user argument is present, even if it is the signed-in account.
     */
    protected boolean isFriend;
    /**
     * The same instance is handed to listAdapter, so it must be cleared and refilled, never
     * reassigned.
     */
    protected ArrayList<Diary> diaries = new ArrayList<>();
    /**
     * The same instance is handed to tableAdapter; groupRecords appends to it and callers clear it
     * first.
     */
    protected List<DiaryWindow> tableItems = new ArrayList<>();

    // 默认显示列表模式
    protected String displayType = "listView";
    /**
     * Static, so it is shared by all instances; showDiaries only asks whether it equals "all".
     */
    public static String filterType = "all";

    /**
     * Loaded with the application context when the fragment is built, and reused by
     * toggleViewMode.
     */
    protected Animation fadeInAnimation = AnimationUtils
            .loadAnimation(H2Application.getInstance().getApplicationContext(), android.R.anim.fade_in);

    /**
     * Set to true in onActivityCreated when no user argument is given.
     */
    protected boolean isUserMissing = false;

    /**
     * Set by refreshFromServer when a request is sent and cleared here only if sending fails.
     */
    boolean isRefreshing = false;

    /**
     * One handler instance serves all three refresh layouts.
     */
    private PtrHandler pullHandler = new DiaryListRefreshHandler(this);

    /**
     * Maps the diary type to its list adapter; textViewResId is not passed on, as each adapter
     * gets 0. Any type outside these five yields null.
     */
    public static DiaryAdapter createAdapter(DiaryType diaryType, Context context,
                                             int textViewResId, List<Diary> objects, UserSetting userSetting) {
        if (diaryType == DiaryType.BLOOD_GLUCOSE)
            return new DiaryAdapter(context, 0, objects, userSetting);
        else if (diaryType == DiaryType.BLOOD_PRESSURE)
            return new BloodPressureAdapter(context, 0, objects, userSetting);
        else if (diaryType == DiaryType.WEIGHT)
            return new DiaryListAdapter(context, 0, objects, userSetting);
        else if (diaryType == DiaryType.BODY_FAT)
            return new WeightDiaryAdapter(context, 0, objects, userSetting);
        else if (diaryType == DiaryType.PULSE)
            return new PulseAdapter(context, 0, objects, userSetting);
        else return null;
    }

    /**
     * Only three types have a table adapter; every other type yields null. Unlike createAdapter,
     * this passes textViewResId through.
     */
    public static DiaryTableAdapter createTableAdapter(DiaryType diaryType, Context context,
                                                       int textViewResId, List<DiaryWindow> objects, UserSetting userSetting) {
        if (diaryType == DiaryType.BLOOD_GLUCOSE)
            return new GlucoseTableAdapter(context, textViewResId, objects, userSetting);
        else if (diaryType == DiaryType.BLOOD_PRESSURE)
            return new BloodPressureTableAdapter(context, textViewResId, objects, userSetting);
        else if (diaryType == DiaryType.WEIGHT)
            return new WeightTableAdapter(context, textViewResId, objects, userSetting);
        else return null;
    }

    /**
     * One listener, built with this fragment, is shared by both list views.
     */
    private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    /**
     * Synchronized on the fragment and gated by canLoad and network. The start day is the recorded
     * date of the repository's first valid diary, or today when it returns null; for example, with
     * an empty cache the request starts from today's ISO date.
     */
    protected synchronized void syncDiaries() {
        if (canLoad && NetworkUtils.isNetworkAvailable(getActivity())) {
            // Raised before the request; the listeners, which hold this fragment, handle
            // completion.
            isLoadingDiaries = true;
            try {
                Diary itemForLatest = DiaryRepository.getInstance().findFirstValid();
                String currentDate = H2Utils.formatIsoDate(new Date());
                String startDayOfInterval = itemForLatest == null ?
                        currentDate : H2Utils.formatIsoDate(itemForLatest.getRecordedAt());
                DiaryFetchErrorListener errorListener = new DiaryFetchErrorListener(this);
                DiaryFetchResponseListener listener = new DiaryFetchResponseListener(this);
                H2Utils.requestItemList(H2Application.getInstance().getApplicationContext(),
                        startDayOfInterval, errorListener, listener);
            } catch (Exception e) {
                e.printStackTrace();
                // Cleared here only because the request was never sent, so no listener will run.
                isLoadingDiaries = false;
            }
        }
    }

    boolean isLoadingDiaries = false;
    /**
     * Gate checked by syncDiaries before any fetch.
     */
    boolean canLoad = true;
    AsyncTask<Void, Void, Void> diarySaveTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs a screen view only on the own-diary path as the page becomes visible; the key depends
     * on displayType at that moment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && user == null) {
            Analytics.logScreenLegacy(getActivity(), getTrackingKey());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContainerId(R.id.diary_root);
        // Inflated with a null root, so the layout's root is not given parent layout params.
        View view = inflater.inflate(R.layout.h2_fragment_diary, null);
        // Binding must come before initViews, which uses the bound image views.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    /**
     * Both empty layouts start hidden. Types other than the three in the switch, such as BODY_FAT
     * or PULSE, keep the diary_large drawable.
     */
    private void initViews(View view) {
        noDiaryLayout = view.findViewById(R.id.notice_diary_no_data);
        noDiaryLayout.setVisibility(View.GONE);
        noDiaryFilterLayout = view.findViewById(R.id.diary_no_data_filter_layout);
        noDiaryFilterLayout.setVisibility(View.GONE);
        noDataFilterText = view.findViewById(R.id.diary_no_data_filter);

        int image = R.drawable.diary_large;
        int bg = R.drawable.diary_large;
        DiaryType type = getDiaryType();
        switch (type) {
            case BLOOD_GLUCOSE:
                image = R.drawable.bg_large;
                bg = R.drawable.bg_large;
                break;
            case BLOOD_PRESSURE:
                image = R.drawable.bp_large;
                bg = R.drawable.bp_large;
                break;
            case WEIGHT:
                image = R.drawable.weight_large;
                bg = R.drawable.weight_large;
                break;
            default:
                break;
        }


        noReadingImage.setImageResource(bg);
        noFilteredDataImage.setImageResource(image);

        // Same id as noDataFilterText, looked up within the filter layout, so the filter hint text
        // itself is the refresh button.
        TextView refreshBtn = noDiaryFilterLayout.findViewById(R.id.diary_no_data_filter);
        refreshBtn.setOnClickListener(new BaseDiaryListRefreshClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Requires an arguments bundle; getArguments() returning null would throw here.
        super.onActivityCreated(savedInstanceState);
        // is from friendlist page?
        user = (User) getArguments().getSerializable("user");
        isFriend = user != null;
        if (!isFriend) isUserMissing = true;

        // prepare the view for friend
        if (user != null && AccountManager.getInstance().isNotCurrentUser(user)) {
            tableListLayout.setVisibility(View.GONE);
            mDiaryListView.setVisibility(View.VISIBLE);
        } else {
            // load the display style of the diaries list
            mDiaryListView.setOnItemLongClickListener(itemLongClickListener);
            // Taken from preferences; any stored value other than "listView" shows table mode.
            displayType = AppPreferences.getDiaryDisplayType();
            if (displayType.equals("listView")) {
                tableListLayout.setVisibility(View.GONE);
                tableViewRefreshLayout.setVisibility(View.GONE);
                mDiaryListView.setVisibility(View.VISIBLE);
                listViewRefreshLayout.setVisibility(View.VISIBLE);
                backgroundListHintImage.setVisibility(View.VISIBLE);
                backgroundgridHintImage.setVisibility(View.GONE);
            } else {
                mDiaryListView.setVisibility(View.GONE);
                listViewRefreshLayout.setVisibility(View.GONE);
                tableListLayout.setVisibility(View.VISIBLE);
                tableViewRefreshLayout.setVisibility(View.VISIBLE);
                backgroundListHintImage.setVisibility(View.GONE);
                backgroundgridHintImage.setVisibility(View.VISIBLE);
            }

            // set listeners
            mDiaryListView.setOnScrollListener(scrollListener);
            diariesListView.setOnScrollListener(scrollListener);

            // create and add header for 3 layouts
            MaterialHeader header1 = createHeader(noDiaryRefreshLayout);
            noDiaryRefreshLayout.setResistance(2.5f);
            noDiaryRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            noDiaryRefreshLayout.setDurationToClose(200);
            noDiaryRefreshLayout.setDurationToCloseHeader(1000);
            noDiaryRefreshLayout.setPullToRefresh(true);
            noDiaryRefreshLayout.setKeepHeaderWhenRefresh(true);
            noDiaryRefreshLayout.setHeaderView(header1);
            noDiaryRefreshLayout.addPtrUIHandler(header1);

            MaterialHeader header2 = createHeader(listViewRefreshLayout);
            listViewRefreshLayout.setResistance(2.5f);
            listViewRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            listViewRefreshLayout.setDurationToClose(200);
            listViewRefreshLayout.setDurationToCloseHeader(1000);
            listViewRefreshLayout.setPullToRefresh(true);
            listViewRefreshLayout.setKeepHeaderWhenRefresh(true);
            listViewRefreshLayout.setHeaderView(header2);
            listViewRefreshLayout.addPtrUIHandler(header2);

            MaterialHeader header3 = createHeader(tableViewRefreshLayout);
            tableViewRefreshLayout.setResistance(2.5f);
            tableViewRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            tableViewRefreshLayout.setDurationToClose(200);
            tableViewRefreshLayout.setDurationToCloseHeader(1000);
            tableViewRefreshLayout.setPullToRefresh(true);
            tableViewRefreshLayout.setKeepHeaderWhenRefresh(true);
            tableViewRefreshLayout.setHeaderView(header3);
            tableViewRefreshLayout.addPtrUIHandler(header3);

            // add handler
            noDiaryRefreshLayout.setPtrHandler(pullHandler);
            listViewRefreshLayout.setPtrHandler(pullHandler);
            tableViewRefreshLayout.setPtrHandler(pullHandler);

        }
    }

    /**
     * Header is full width (-1) with wrap-content height (-2), padded 15 dp on top and 10 dp below
     * after conversion to pixels.
     */
    private MaterialHeader createHeader(PtrFrameLayout layout) {
        final MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getIntArray(R.array.refresh_indicator_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = H2Utils.dpToPx(getActivity(), 15);
        int padding2 = H2Utils.dpToPx(getActivity(), 10);
        header.setPadding(0, padding, 0, padding2);
        header.setPtrFrameLayout(layout);

        return header;
    }

    /**
     * Runs only when the network is up, the upload thread is idle and the upload queue is empty;
     * otherwise all spinners stop at once. On a sent request, completing the spinners is left to
     * the listeners.
     */
    final synchronized void refreshFromServer() {
        if (NetworkUtils.isNetworkAvailable(getActivity())
                && UploadQueueThread.idle
                && UploadQueueManager.getInstance(H2Application.getInstance().getApplicationContext())
                .size() == 0) {
            isRefreshing = true;

            try {
                // use the saved refresh time, or now when none is saved
                DiaryRefreshErrorListener errorListener = new DiaryRefreshErrorListener(this);
                DiaryRefreshResponseListener listener = new DiaryRefreshResponseListener(this);
                String latestUpdatedAt = AppPreferences.getLastDiaryRefreshTime();
                if (latestUpdatedAt.isEmpty())
                    latestUpdatedAt = H2Utils.formatIsoDate(new Date());
                H2Utils.requestItem(
                        H2Application.getInstance().getApplicationContext(),
                        latestUpdatedAt, errorListener, listener);
                Analytics.logEventLegacy(getActivity(), getTrackingKey(), Analytics.userAction, Analytics.pullDown, "refresh", null);
            } catch (Exception e) {
                // No listener will run after a failed send, so the flag and all three spinners are
                // reset here.
                e.printStackTrace();
                isRefreshing = false;
                listViewRefreshLayout.refreshComplete();
                tableViewRefreshLayout.refreshComplete();
                noDiaryRefreshLayout.refreshComplete();
            }
        } else {
            // All three are completed because the same method serves each layout.
            listViewRefreshLayout.refreshComplete();
            tableViewRefreshLayout.refreshComplete();
            noDiaryRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels loadTask, if set and unfinished, allowing interruption.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * Valid glucose readings passed through the subclass predicate; copied into a new list because
     * Iterables.filter returns a live view.
     */
    protected List<Diary> loadGlucoseList() {
        return Lists.newArrayList(Iterables.filter(DiaryRepository.getInstance().findValid(DiaryMeasure.GlucoseValue), getDiaryFilter()));
    }

    /**
     * Appends one DiaryWindow per table row to tableItems, walking diaries in order. The meal is
     * the meal field, else "exercise" when the state mentions it, else the state, else "". Meal
     * readings pair before/after into yesterday/today slots. For example, "lunch" after, then
     * "lunch" before on the same day: the first makes a window with today set, and the second
     * fills that window's yesterday. Other readings each get a window in the tomorrow slot.
     */
    private void groupRecords() {
        Diary lastDiary = null;
        String mealOfLastDiary = "";
        for (Diary diary : diaries) {
            String meal = !TextUtils.isEmpty(diary.getMeal()) ? diary.getMeal()
                    : (!TextUtils.isEmpty(diary.getState()) && diary.getState().contains("exercise"))
                    ? "exercise" : (diary.getState() == null) ? "" : diary.getState();

            if (isMealType(meal)) {
                // Pairing needs the meal to contain the previous one's meal string, a previous
                // reading and at least one window already built.
                boolean isPair = (meal.contains(mealOfLastDiary) && CollectionUtils.size(tableItems) > 0 && lastDiary != null);
                DiaryWindow groupItem = CollectionUtils.isNotEmpty(tableItems) ?
                        tableItems.get(CollectionUtils.size(tableItems) - 1) : null;
                // The previous reading was "after" and this one "before" on the same day, so it
                // fills the empty yesterday slot of the last window.
                if (isPair && isSameDay(lastDiary.getRecordedAt(), diary.getRecordedAt())
                        && lastDiary.getState().contains("after") && diary.getState().contains("before")
                        && groupItem != null && groupItem.getYesterday() == null) {
                    groupItem.setYesterday(diary);
                } else if (isPair && isSameDay(lastDiary.getRecordedAt(), diary.getRecordedAt())
                        && lastDiary.getState().contains("before") && diary.getState().contains("after")
                        && groupItem != null && groupItem.getToday() == null) {
                    groupItem.setToday(diary);
                } else {
                    DiaryWindow item = new DiaryWindow();
                    // A state containing "after" goes to today, anything else to yesterday.
                    if (diary.getState().contains("after")) item.setToday(diary);
                    else item.setYesterday(diary);
                    tableItems.add(item);
                }
            } else {
                DiaryWindow item = new DiaryWindow();
                item.setTomorrow(diary);
                tableItems.add(item);
            }

            lastDiary = diary;
            mealOfLastDiary = meal;
        }
    }

    /**
     * Used by initViews for images and by setData to choose adapters.
     */
    abstract DiaryType getDiaryType();

    /**
     * Supplies the predicate used by loadGlucoseList.
     */
    abstract Predicate<Diary> getDiaryFilter();

    /**
     * Applied by setData to incoming readings before showDiaries.
     */
    abstract List<Diary> filterDiaries(List<Diary> diaries);

    /**
     * Returns the tracking key for the current measurement type and display mode
     *
     * @return tag string
     */
    final String getTrackingKey() {
        // Uses the static measurement type from MainActivity, not this fragment's type. For
        // example, list mode with WEIGHT gives weightDiaryList; any type other than blood pressure
        // or weight gives the bg keys.
        MeasurementType mt = MainActivity.measurementType;
        return displayType.equals("listView")
                ? mt == MeasurementType.BLOOD_PRESSURE ? Analytics.bpDiaryList : mt == MeasurementType.WEIGHT ? Analytics.weightDiaryList : Analytics.bgDiaryList
                : mt == MeasurementType.BLOOD_PRESSURE ? Analytics.bpDiaryGrid : mt == MeasurementType.WEIGHT ? Analytics.weightDiaryGrid : Analytics.bgDiaryGrid;
    }

    private boolean isMealType(String meal) {
        // Substring match, so a value such as "after_lunch" counts; empty or null is false.
        return !TextUtils.isEmpty(meal) &&
                (meal.contains("breakfast") || meal.contains("lunch")
                        || meal.contains("dinner") || meal.contains("exercise") || meal.contains("snacks"));
    }

    /**
     * Compares calendar days as yyyyMMdd strings in the default time zone, so 23:59 and 00:01 on
     * the next day differ.
     */
    private boolean isSameDay(Date prev, Date current) {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyyMMdd");
        return (yearFormat.format(prev).equals(yearFormat.format(current)));
    }

    private void showDiaries(List<Diary> newItems) {
        // Skipped once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // newItems must be non-null; it is dereferenced here and by addAll.
        Log.i(getClass().getSimpleName(), "showDiaries: " + newItems.size() + " item(s)");

        diaries.clear();
        diaries.addAll(newItems);

        // With a user argument: an empty result under a filter shows the hint with its text, a
        // non-empty one hides empty states and refreshes the active mode, and an empty result with
        // "all" shows the layout without the text.
        if (user != null) {
            noDiaryLayout.setVisibility(View.GONE);
            if ((newItems == null || newItems.size() == 0) && !filterType.equals("all")) {
                noDiaryFilterLayout.setVisibility(View.VISIBLE);
                noDataFilterText.setVisibility(View.VISIBLE);
                noDiaryRefreshLayout.setVisibility(View.VISIBLE);
            } else if (newItems != null && newItems.size() != 0) {
                noDiaryFilterLayout.setVisibility(View.GONE);
                noDiaryRefreshLayout.setVisibility(View.GONE);

                if (displayType.equals("listView")) {
                    listAdapter.notifyDataSetChanged();
                } else {
                    // Table rows are rebuilt only while in table mode; toggleViewMode regroups
                    // when switching.
                    tableItems.clear();
                    groupRecords();
                    tableAdapter.notifyDataSetChanged();
                }
            } else {
                noDiaryFilterLayout.setVisibility(View.VISIBLE);
                noDataFilterText.setVisibility(View.GONE);
                noDiaryRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (AppPreferences.getDiaryDisplayType().equals("listView")) {
            listAdapter.notifyDataSetChanged();
        } else {
            tableItems.clear();
            groupRecords();
            tableAdapter.notifyDataSetChanged();
        }

        if (user == null) {
            if (newItems == null || newItems.size() == 0) {
                // An empty own-diary result is handed to DiaryListLoadTask, which gets this
                // fragment; this method sets no empty-state views in that case.
                new DiaryListLoadTask(this).execute();
            } else {
                baseLayout.setBackgroundColor(H2Application.getInstance().getResources().getColor(R.color.white));
                noDiaryRefreshLayout.setVisibility(View.GONE);
                noDiaryLayout.setVisibility(View.GONE);
                noDiaryFilterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attached to the list view in setData.
     */
    private AdapterView.OnItemClickListener itemClickListener = new BaseDiaryListItemClickListener(this);

    /**
     * Shows the empty state (or the filter hint) for the stored diaries, as showDiaries does for an
     * empty result.
     */
    void showEmptyView() {
        // Starts the same task showDiaries starts for an empty own-diary result.
        new DiaryListLoadTask(this).execute();
    }

    final void showFilterDialog() {
        // Any dialog with the same tag is removed in the same transaction, and the back stack
        // entry lets Back dismiss the new one. The tag string must match between findFragmentByTag
        // and show.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(
                R.anim.slide_up,
                R.anim.slide_down,
                R.anim.slide_up,
                R.anim.slide_down);
        Fragment dialogFragment = getFragmentManager().findFragmentByTag("filterDiaog");
        if (dialogFragment != null) {
            ft.remove(dialogFragment);
        }
        ft.addToBackStack(null);

        DiaryFilterTypeDialog newFragment = new DiaryFilterTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_friend", isFriend);
        // A friend's view passes the in-memory mode; own diaries pass the stored preference.
        bundle.putString("CURRENT_DIARY_DISPLAY_TYPE", isFriend ? displayType : AppPreferences.getDiaryDisplayType());
        newFragment.setArguments(bundle);
        newFragment.show(ft, "filterDiaog");
    }

    /* *************************************************************************************************
     ** set data into adapter
     ** *************************************************************************************************/

    public void setData(List<Diary> newItems, UserSetting userSetting) {
        // Both adapters are built on the first call, whatever the mode, so toggleViewMode can
        // switch without creating them. Later calls only push the new user setting.
        if (listAdapter == null) {
            listAdapter = createAdapter(getDiaryType(), getActivity(), 0, diaries, userSetting);
            mDiaryListView.setAdapter(listAdapter);
            mDiaryListView.setOnItemClickListener(itemClickListener);
        } else
            listAdapter.setUserSetting(userSetting);


        if (tableAdapter == null) {
            tableAdapter = createTableAdapter(getDiaryType(), getActivity(), R.layout.diary_table_item, tableItems, userSetting);
            diariesListView.setAdapter(tableAdapter);
            // Highlighting is turned on whenever a user argument is present.
            tableAdapter.setHighlightEnabled(isFriend);
        } else
            tableAdapter.setUserSetting(userSetting);

        // Readings pass through the subclass filter before display.
        showDiaries(filterDiaries(newItems));
    }

    /* *************************************************************************************************
     ** Toggle click event
     ** *************************************************************************************************/

    public void toggleViewMode() {
        // With a user argument the mode comes from displayType; otherwise from preferences, which
        // this method reads but does not write. Any exception, such as a null adapter before
        // setData has run, is only logged, leaving the views as far as they got.
        try {
            if (user != null) {
                if (displayType.equals("listView")) {
                    // Regrouped here because showDiaries rebuilds tableItems only while table mode
                    // is active.
                    tableItems.clear();
                    groupRecords();
                    tableAdapter.notifyDataSetChanged();
                    mDiaryListView.setVisibility(View.GONE);
                    listViewRefreshLayout.setVisibility(View.GONE);
                    tableListLayout.setVisibility(View.VISIBLE);
                    tableViewRefreshLayout.setVisibility(View.VISIBLE);
                    tableListLayout.startAnimation(fadeInAnimation);
                    displayType = "tableView";
                } else {
                    listAdapter.notifyDataSetChanged();
                    tableListLayout.setVisibility(View.GONE);
                    tableViewRefreshLayout.setVisibility(View.GONE);
                    mDiaryListView.setVisibility(View.VISIBLE);
                    listViewRefreshLayout.setVisibility(View.VISIBLE);
                    mDiaryListView.startAnimation(fadeInAnimation);
                    displayType = "listView";
                }
            } else if (AppPreferences.getDiaryDisplayType().equals("listView")) {
                backgroundListHintImage.setVisibility(View.GONE);
                backgroundgridHintImage.setVisibility(View.VISIBLE);
                backgroundgridHintImage.startAnimation(fadeInAnimation);
                tableItems.clear();
                groupRecords();
                // update settings before showing data
                tableAdapter.setUserSetting(AppPreferences.getUserSetting());
                tableAdapter.notifyDataSetChanged();

                // set the view to table style
                mDiaryListView.setVisibility(View.GONE);
                listViewRefreshLayout.setVisibility(View.GONE);
                tableListLayout.setVisibility(View.VISIBLE);
                tableViewRefreshLayout.setVisibility(View.VISIBLE);
                tableListLayout.startAnimation(fadeInAnimation);
                displayType = "tableView";
            } else {
                backgroundListHintImage.setVisibility(View.VISIBLE);
                backgroundgridHintImage.setVisibility(View.GONE);
                backgroundListHintImage.startAnimation(fadeInAnimation);
                listAdapter.setUserSetting(AppPreferences.getUserSetting());
                listAdapter.notifyDataSetChanged();
                tableListLayout.setVisibility(View.GONE);
                tableViewRefreshLayout.setVisibility(View.GONE);
                mDiaryListView.setVisibility(View.VISIBLE);
                listViewRefreshLayout.setVisibility(View.VISIBLE);
                mDiaryListView.startAnimation(fadeInAnimation);
                displayType = "listView";
            }
        } catch (Exception e) {
            Log.e("BaseDiaryListFragment", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Cancelled in onDestroy if still running.
     */
    protected AsyncTask<Void, Void, Void> loadTask;

    /**
     * Attached only on the full, own-diary setup path in onActivityCreated.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new DiaryItemLongClickListener(this);
}
