/*
 * Renders a list of diary windows as table rows, each with a date, a meal or state label, and one
 * or two period cells carrying a dot when the diary holds recorded details. getView reuses rows
 * through the holder kept in the row's tag, picks the cell layout from which of the window's
 * yesterday and today diaries are present, tags each shown cell with its diary and attaches one
 * shared click listener. Subclasses supply bindPeriod; updateDot then colors a dot from an Integer
 * resource id held in the same text view's tag, so bindPeriod runs on a cell before its dot.
 * setHighlightPosition arms a one-time fade on a single row.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract because the text of each period cell comes from the subclass through bindPeriod.
 */
public abstract class DiaryTableAdapter extends ArrayAdapter<DiaryWindow> {

    protected Context context;
    private int layoutResId;
    private List<DiaryWindow> items;
    /**
     * Static, so every adapter shares it; the pattern gives the short weekday and month/day, e.g.
     * Tuesday 5 March shows as "Tue 03/05" in an English locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("E MM/dd");
    /**
     * Holder of the row most recently bound by getView; it is reassigned on each call rather than
     * kept per row.
     */
    DiaryTableAdapter$ViewHolder viewHolder;
    /**
     * Maps a stored meal or state key to its display text; a key with no entry yields null, and
     * setting null text leaves the status cell empty.
     */
    public Map<String, String> stateLabels = new HashMap<>();
    protected UserSetting userSetting = null;
    protected DecimalFormat decimalFormat = new DecimalFormat();

    boolean showBottomDivider = true;
    boolean highlightEnabled = false;

    /**
     * The diaries list goes to ArrayAdapter, so getItem and getCount in getView read that same
     * list.
     */
    public DiaryTableAdapter(Context context, int rowLayoutResId, List<DiaryWindow> diaries, UserSetting userSetting) {
        super(context, rowLayoutResId, diaries);
        this.context = context;
        this.items = diaries;
        layoutResId = rowLayoutResId;
        // A null setting falls back to the one stored in app preferences.
        if (userSetting == null) {
            this.userSetting = AppPreferences.getUserSetting();
        } else {
            this.userSetting = userSetting;
        }
        // Labels are read from string resources once, here, so they hold the strings current at
        // construction.
        initStateLabels();
    }

    /**
     * Replaces the setting without redrawing; rows change only when getView next runs for them.
     */
    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    /**
     * Row index to highlight, or -1 for none; it stays set after the fade plays, so
     * highlightPending alone stops a repeat.
     */
    private int highlightPosition = -1;
    /**
     * True from setHighlightPosition until the target row is drawn; then cleared so the fade plays
     * once.
     */
    private boolean highlightPending = false;

    /**
     * A window with yesterday or today shows two cells side by side; a window with neither shows
     * one merged cell filled from tomorrow.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryWindow diaryWindow = getItem(position);
        View row = convertView;
        if (row == null)
        {
            // Inflated with a null parent, so the root's layout params from the row layout are not
            // applied against the list.
            row = LayoutInflater.from(context).inflate(layoutResId, null);
            viewHolder = new DiaryTableAdapter$ViewHolder(row);
            row.setTag(viewHolder);
        } else
        {
            viewHolder = (DiaryTableAdapter$ViewHolder) row.getTag();
        }

        // Alternating stripes: even positions gray, odd white, e.g. rows 0, 2 and 4 are gray.
        if (position % 2 == 0) {
            row.setBackgroundResource(R.color.diary_table_gray);
        } else {
            row.setBackgroundResource(R.color.white);
        }

        // Both diaries present: date and label come from yesterday, each half shows its own diary
        // and gets a dot when that diary has recorded data.
        if (diaryWindow.getYesterday() != null && diaryWindow.getToday() != null) {
            Diary yesterday = diaryWindow.getYesterday();
            // Subtracts the diary's offset, taken in minutes, from the recorded time, then formats
            // in UTC, so the date shown is the one at that offset rather than in the device zone;
            // e.g. an offset of -480 adds 60 × 1000 × 480 = 28,800,000 ms, that is 8 hours. The
            // 1000L keeps the product in long arithmetic.
            Date d = DateTimeUtils.addMillis(yesterday.getRecordedAt(), 60* 1000L * -1 * yesterday.getTzOffset());
            viewHolder.recordTimeValue.setText(DateTimeUtils.formatInUtc(d, dateFormat));
            // A non-empty meal wins over the state as the label key, e.g. meal "lunch" with state
            // "other" shows the lunch label.
            String state = (yesterday.getMeal() == null || yesterday.getMeal().isEmpty()) ? yesterday.getState() : yesterday.getMeal();
            viewHolder.statusValue.setText(this.stateLabels.get(state));
            bindPeriod(viewHolder.periodBeforeValue, diaryWindow.getYesterday());
            bindPeriod(viewHolder.periodAfterValue, diaryWindow.getToday());
            viewHolder.periodBeforeLayout.setVisibility(View.VISIBLE);
            viewHolder.periodAfterLayout.setVisibility(View.VISIBLE);
            viewHolder.mergeCellLayout.setVisibility(View.GONE);
            updateDot(viewHolder.periodBeforeDot, diaryWindow.getYesterday(), viewHolder.periodBeforeValue);
            updateDot(viewHolder.periodAfterDot, diaryWindow.getToday(), viewHolder.periodAfterValue);
            viewHolder.mergeCellDot.setVisibility(View.GONE);

            viewHolder.periodBeforeLayout.setTag(diaryWindow.getYesterday());
            viewHolder.periodAfterLayout.setTag(diaryWindow.getToday());
        } else if (diaryWindow.getYesterday() == null && diaryWindow.getToday() != null) {
            Diary today = diaryWindow.getToday();
            Date d = DateTimeUtils.addMillis(today.getRecordedAt(), 60* 1000L * -1 * today.getTzOffset());
            viewHolder.recordTimeValue.setText(DateTimeUtils.formatInUtc(d, dateFormat));
            String state = (today.getMeal() == null || today.getMeal().isEmpty()) ? today.getState() : today.getMeal();
            viewHolder.statusValue.setText(this.stateLabels.get(state));
            // bindPeriod receives null here, so every implementation has to accept a missing
            // diary.
            bindPeriod(viewHolder.periodBeforeValue, diaryWindow.getYesterday());
            bindPeriod(viewHolder.periodAfterValue, diaryWindow.getToday());
            viewHolder.periodBeforeLayout.setVisibility(View.VISIBLE);
            viewHolder.periodAfterLayout.setVisibility(View.VISIBLE);
            viewHolder.mergeCellLayout.setVisibility(View.GONE);
            updateDot(viewHolder.periodAfterDot, diaryWindow.getToday(), viewHolder.periodAfterValue);
            // updateDot is not called for the missing half because hasRecordedData dereferences
            // its diary; the dot is hidden directly.
            viewHolder.periodBeforeDot.setVisibility(View.GONE);
            viewHolder.mergeCellDot.setVisibility(View.GONE);

            // Clearing the tag keeps a reused row from still carrying an earlier row's diary on
            // this cell.
            viewHolder.periodBeforeLayout.setTag(null);
            viewHolder.periodAfterLayout.setTag(diaryWindow.getToday());
        } else if (diaryWindow.getYesterday() != null && diaryWindow.getToday() == null) {
            Diary yesterday = diaryWindow.getYesterday();
            Date d = DateTimeUtils.addMillis(yesterday.getRecordedAt(), 60* 1000L * -1 * yesterday.getTzOffset());
            viewHolder.recordTimeValue.setText(DateTimeUtils.formatInUtc(d, dateFormat));
            String state = (yesterday.getMeal() == null || yesterday.getMeal().isEmpty()) ? yesterday.getState() : yesterday.getMeal();
            viewHolder.statusValue.setText(this.stateLabels.get(state));
            bindPeriod(viewHolder.periodBeforeValue, diaryWindow.getYesterday());
            bindPeriod(viewHolder.periodAfterValue, diaryWindow.getToday());
            viewHolder.periodBeforeLayout.setVisibility(View.VISIBLE);
            viewHolder.periodAfterLayout.setVisibility(View.VISIBLE);
            viewHolder.mergeCellLayout.setVisibility(View.GONE);
            updateDot(viewHolder.periodBeforeDot, diaryWindow.getYesterday(), viewHolder.periodBeforeValue);
            viewHolder.periodAfterDot.setVisibility(View.GONE);
            viewHolder.mergeCellDot.setVisibility(View.GONE);

            viewHolder.periodBeforeLayout.setTag(diaryWindow.getYesterday());
            viewHolder.periodAfterLayout.setTag(null);
        } else {
            // Neither diary present: the row collapses to the merged cell, so tomorrow must be
            // non-null here, as it is dereferenced at once.
            Diary diary = diaryWindow.getTomorrow();
            Date d = DateTimeUtils.addMillis(diary.getRecordedAt(), 60* 1000L * -1 * diary.getTzOffset());
            viewHolder.recordTimeValue.setText(DateTimeUtils.formatInUtc(d, dateFormat));
            String state = (diary.getMeal() == null || diary.getMeal().isEmpty()) ? diary.getState() : diary.getMeal();
            viewHolder.statusValue.setText(this.stateLabels.get(state));

            bindPeriod(viewHolder.mergeCell, diary);
            viewHolder.periodBeforeLayout.setVisibility(View.GONE);
            viewHolder.periodAfterLayout.setVisibility(View.GONE);
            viewHolder.mergeCellLayout.setVisibility(View.VISIBLE);
            updateDot(viewHolder.mergeCellDot, diary, viewHolder.mergeCell);
            viewHolder.periodBeforeDot.setVisibility(View.GONE);
            viewHolder.periodAfterDot.setVisibility(View.GONE);

            viewHolder.mergeCellLayout.setTag(diary);
        }

        // One listener instance serves all three cells of every row; the tapped diary is available
        // from the clicked view's tag set above.
        viewHolder.mergeCellLayout.setOnClickListener(itemClickListener);
        viewHolder.periodBeforeLayout.setOnClickListener(itemClickListener);
        viewHolder.periodAfterLayout.setOnClickListener(itemClickListener);

        // show the gray bottom divider only on the last row
        if (position == getCount() - 1) {
            viewHolder.bottomGrayDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomGrayDivider.setVisibility(View.GONE);
        }

        // highlight an item in the table
        if (highlightPending && highlightPosition != -1) {
            // Only the target row plays the fade and clears the pending flag; other rows drawn
            // meanwhile get a transparent mask, which also resets a reused row that last showed
            // the highlight.
            if (position == highlightPosition) {
                viewHolder.diaryTableLayoutMask.setBackgroundColor(context.getResources().getColor(R.color.h2_green));
                Animation animation = new AlphaAnimation(0.9f /* starting opacity */, 0.0f /* fade out to transparent */);
                animation.setDuration(1000L);
                animation.setStartOffset(200L);
                // After the 200 ms delay and 1000 ms fade, fillAfter keeps the mask at the final
                // transparent alpha instead of snapping back to the green background.
                animation.setFillAfter(true);
                viewHolder.diaryTableLayoutMask.startAnimation(animation);
                highlightPending = false;
            } else {
                viewHolder.diaryTableLayoutMask.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else {
            // With nothing pending, each row's mask is transparent.
            viewHolder.diaryTableLayoutMask.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        return row;
    }

    /**
     * Built once per adapter and given this adapter; getView hands it to every cell it binds.
     */
    private View.OnClickListener itemClickListener = new DiaryItemClickListener(this) ;

    /**
     * Arms the highlight without redrawing; it plays when getView next draws that position.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        highlightPending = true;
    }

    /**
     * Writes a diary's period value into the given text view; getView also calls it with null for
     * the absent half of a two-cell row.
     */
    abstract void bindPeriod(TextView periodTextView, Diary diary);

    /**
     * Shows the dot only for a diary with recorded data; its background is the Integer resource id
     * from the text view's tag, or transparent without a tag. A non-Integer tag makes the cast
     * throw.
     */
    private void updateDot(ImageView dotImageView, Diary diary, TextView statusValue) {
        if (hasRecordedData(diary)) {
            if (statusValue.getTag() != null) {
                dotImageView.setBackgroundResource((Integer)statusValue.getTag());
            } else {
                dotImageView.setBackgroundResource(R.color.transparent);
            }
            dotImageView.setVisibility(View.VISIBLE);
        } else {
            dotImageView.setVisibility(View.GONE);
        }
    }

    /**
     * True if any detail is present: nonzero sport duration or carb, a non-empty list, text or
     * photo list, or a measurement other than -1. Blood pressure counts only with both values,
     * e.g. systolic 120 with diastolic -1 gives false for that term; a null carb counts as empty.
     */
    public boolean hasRecordedData(Diary diary) {
        return diary.getSportDuration() != 0
                || !TextUtils.isEmpty(diary.getFoodArray())
                || !TextUtils.isEmpty(diary.getFeelingArray())
                || !TextUtils.isEmpty(diary.getExerciseArray())
                || (diary.getCarb() != null && diary.getCarb() != 0)
                || !TextUtils.isEmpty(diary.getCustomExerciseArray())
                || !TextUtils.isEmpty(diary.getCustomFoodArray())
                || !TextUtils.isEmpty(diary.getInsulinList())
                || !TextUtils.isEmpty(diary.getOralList())
                || !TextUtils.isEmpty(diary.getCustomList())
                || !TextUtils.isEmpty(diary.getDetail())
                || !CollectionUtils.isEmpty(diary.getDiaryPhotoList())
                || (diary.getSystolic() != -1 && diary.getDiastolic() != -1)
                || diary.getPulse() != -1
                || diary.getWeight() != -1
                || diary.getBodyFat() != -1;
    }

    public void setShowBottomDivider(boolean showBottomDivider)
    {
        this.showBottomDivider = showBottomDivider;
    }

    public void setHighlightEnabled(boolean highlightEnabled)
    {
        this.highlightEnabled = highlightEnabled;
    }

    /**
     * Both exercise keys map to one label, so before and after exercise look the same in the
     * status column.
     */
    private void initStateLabels() {
        stateLabels.put("breakfast", H2Application.getInstance().getString(R.string.state_breakfast));
        stateLabels.put("lunch", H2Application.getInstance().getString(R.string.state_lunch));
        stateLabels.put("dinner", H2Application.getInstance().getString(R.string.state_dinner));
        stateLabels.put("snacks", H2Application.getInstance().getString(R.string.state_snacks));
        stateLabels.put("wakeup", H2Application.getInstance().getString(R.string.state_wake_up));
        stateLabels.put("bedtime", H2Application.getInstance().getString(R.string.state_bedtime));
        stateLabels.put("midnight", H2Application.getInstance().getString(R.string.state_small_hours));
        stateLabels.put("before_exercise", H2Application.getInstance().getString(R.string.state_exercise));
        stateLabels.put("after_exercise", H2Application.getInstance().getString(R.string.state_exercise));
        stateLabels.put("other", H2Application.getInstance().getString(R.string.state_other));
    }
}
