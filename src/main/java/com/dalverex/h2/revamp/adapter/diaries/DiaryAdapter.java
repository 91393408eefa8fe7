/*
 * Feeds Diary records to a list with sticky headers, where each row shows a glucose reading, the
 * local recording time, a period label and rows of icons, and each section header shows the date.
 * Rows with the same formatted local date share a header id, so the list groups them under one
 * header. getView picks the current row's holder and then calls helper methods that add icons
 * through a running count, which addIconView caps at 12 for the main grid. Dosed medicines go to a
 * separate strip instead. A position set with setHighlightPosition makes the row at that position
 * fade from green once, the next time getView binds it.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.targetstatus.GlucoseStatusEvaluator;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Feeling;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.fragment.diaries.ListBloodGlucoseFragment;
import com.google.common.base.Predicate;
import com.h2.image.ImageLoader;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.exercise.CustomExercise;
import com.h2.model.food.CustomFood;
import com.h2.util.NumberUtils;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DiaryAdapter extends ArrayAdapter<Diary> implements StickyListHeadersAdapter {
    /**
     * Holder of the row that getView is binding right now; every helper writes through it, so
     * helpers are valid only inside a getView call after this field is set.
     */
    protected DiaryAdapter$ViewHolder holder;
    protected static final SimpleDateFormat timeFormat;
    protected static DateFormat dateFormat;
    protected Context context;
    protected List<Diary> diaries;
    protected UserSetting userSetting;
    protected int highlightPosition;
    protected boolean highlightPending;
    protected LinearLayout emptyLayout;
    /**
     * With the default pattern of the current locale, a value of 4.5 is shown as "4.5" and 1234 as
     * "1,234".
     */
    protected DecimalFormat decimalFormat;
    private GlucoseStatusEvaluator glucoseHelper;

    static {
        // Both formats use UTC because each time is moved by the diary's own offset before
        // formatting; with the device zone, that offset would be applied a second time.
        timeFormat = new SimpleDateFormat("h:mm a");
        DiaryAdapter.dateFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
        DiaryAdapter.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        DiaryAdapter.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * A null userSetting falls back to the stored preference, which later drives the glucose
     * status evaluation.
     */
    public DiaryAdapter(final Context context, final int resource, final List<Diary> diaries, final UserSetting userSetting) {
        super(context, resource, diaries);
        this.userSetting = null;
        this.highlightPosition = -1;
        this.highlightPending = false;
        this.decimalFormat = new DecimalFormat();
        this.glucoseHelper = new GlucoseStatusEvaluator();
        this.context = context;
        this.diaries = diaries;
        if (userSetting == null) {
            this.userSetting = AppPreferences.getUserSetting();
        }
        else {
            this.userSetting = userSetting;
        }
        this.emptyLayout = new LinearLayout(this.context);
    }

    public void setUserSetting(final UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    /**
     * Only stores the position; the highlight appears when getView next binds that position, and
     * it runs just once.
     */
    public void setHighlightPosition(final int highlightPosition) {
        this.highlightPosition = highlightPosition;
        this.highlightPending = true;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Diary diary = this.getItem(position);
        Diary nextDiary;
        // The last row has no next diary, so it takes the end-of-day border below.
        if (position + 1 >= this.getCount()) {
            nextDiary = null;
        }
        else {
            nextDiary = this.getItem(position + 1);
        }
        View view;
        // The cell size and spacing only need to be set when the row is inflated; a recycled row
        // keeps them together with its holder tag.
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.h2_item_diary, null);
            (this.holder = new DiaryAdapter$ViewHolder(view)).itemLayout.setmCellHeight(H2Utils.dpToPx(this.context, 32));
            this.holder.itemLayout.setmCellWidth(H2Utils.dpToPx(this.context, 32));
            this.holder.itemLayout.setHorizontalSpacing(H2Utils.dpToPx(this.context, 8));
            this.holder.itemLayout.setVerticalSpacing(H2Utils.dpToPx(this.context, 10));
            view.setTag(this.holder);
        }
        else {
            this.holder = (DiaryAdapter$ViewHolder)convertView.getTag();
            view = convertView;
        }
        // When the next row falls on the same day, the thin border goes under the icon areas as a
        // separator within the day; when the day changes or the row is last, the border goes under
        // the whole diary layout.
        if (nextDiary != null) {
            if (DateTimeUtils.isSameDay(diary.getRecordedAt(), nextDiary.getRecordedAt())) {
                this.holder.diaryLayout.setBackgroundResource(0);
                this.holder.itemLayout.setBackgroundResource(R.drawable.border_bottom_gray);
                this.holder.noNotesLayout.setBackgroundResource(R.drawable.border_bottom_gray);
            }
            else {
                this.holder.diaryLayout.setBackgroundResource(R.drawable.border_bottom_gray);
                this.holder.itemLayout.setBackgroundResource(0);
                this.holder.noNotesLayout.setBackgroundResource(0);
            }
        }
        else {
            this.holder.diaryLayout.setBackgroundResource(R.drawable.border_bottom_gray);
            this.holder.itemLayout.setBackgroundResource(0);
            this.holder.noNotesLayout.setBackgroundResource(0);
        }
        this.bindGlucoseValue(diary);
        // tzOffset is treated as minutes and subtracted. For example, an offset of 480 moves the
        // time back by 480 × 60 × 1000 = 28,800,000 ms before it is formatted in UTC.
        if (diary.tzOffset != null) {
            this.holder.recordedAt.setText(DiaryAdapter.timeFormat.format(DateTimeUtils.addMillis(diary.recordedAt, -1L * diary.getTzOffset() * 60L * 1000L)));
        }
        else {
            this.holder.recordedAt.setText(DiaryAdapter.timeFormat.format(diary.recordedAt));
        }
        this.holder.periodText.setText(H2Utils.getDiaryLabel(diary.getState(), diary.getMeal()));
        // The duration appears only for the after_exercise state with a non-zero duration;
        // otherwise the text is cleared so that a recycled row does not show an old value.
        if (diary.getState() != null && diary.getState().equals("after_exercise") && diary.getSportDuration() != 0) {
            this.holder.sportDurationText.setText("(" + H2Utils.formatDuration(this.context, diary.getSportDuration()) + ")");
        }
        else {
            this.holder.sportDurationText.setText("");
        }
        // A recycled row still holds the icons of its previous diary, so the grid is emptied
        // before any icon is added.
        this.holder.itemLayout.removeAllViews();
        // The grid is filled in this order: photos, note, vital signs, medicine type, feelings,
        // exercises, foods. One running count goes through every step, so the 12-icon cap drops
        // icons from the end of that order first.
        int photoIconCount = 0;
        if (diary.getDiaryPhotoList() != null && diary.getDiaryPhotoList().size() > 0) {
            for (final DiaryPhoto diaryPhoto : diary.getDiaryPhotoList()) {
                final ImageView itemImage = this.createItemImage();
                final String thumbnailUriString = H2Utils.getThumbnailUriString(diaryPhoto);
                photoIconCount = this.addIconView(photoIconCount, itemImage);
                ImageLoader.fromUrl(UrlUtils.resolveUrl(thumbnailUriString)).into(itemImage);
            }
        }
        int noteIconCount;
        if (diary.getDetail() != null && !diary.getDetail().isEmpty()) {
            noteIconCount = this.addIconView(photoIconCount, this.createIconImage(R.drawable.notes));
        }
        else {
            noteIconCount = photoIconCount;
        }
        // Dosed medicines start their own count at 0 and go to the header strip, so they do not
        // use up grid slots.
        final int medicineIcons = this.addMedicineIcons(diary, 0);
        int iconCount = this.addMedicineTypeIcons(diary, this.addVitalSignIcons(diary, noteIconCount));
        if (diary.getFeelings() != null && diary.getFeelings().length != 0) {
            final Feeling[] feelings = diary.getFeelings();
            for (final Feeling feeling : feelings) {
                iconCount = this.addIconView(iconCount, this.createIconImage(feeling.getTagIcon()));
            }
        }
        final Exercise[] sports = diary.getSports();
        if (sports != null && sports.length != 0) {
            for (final Exercise exercise : sports) {
                if (exercise != null) {
                    // A custom exercise whose thumbnail URL resolves to a non-empty string gets a
                    // loaded image with a default placeholder; any other exercise uses its tag
                    // icon. Null entries add nothing.
                    if (exercise instanceof CustomExercise) {
                        final String resolvedUrl = UrlUtils.resolveUrl(((CustomExercise)exercise).getThumbnailUrl());
                        if (!TextUtils.isEmpty(resolvedUrl)) {
                            final ImageView exerciseImage = this.createItemImage();
                            ImageLoader.fromUrl(resolvedUrl).placeholder(R.drawable.default_exercise).into(exerciseImage);
                            iconCount = this.addIconView(iconCount, exerciseImage);
                        }
                        else {
                            iconCount = this.addIconView(iconCount, this.createIconImage(exercise.getTagIcon()));
                        }
                    }
                    else {
                        iconCount = this.addIconView(iconCount, this.createIconImage(exercise.getTagIcon()));
                    }
                }
            }
        }
        if (diary.getFoods() != null && diary.getFoods().length != 0) {
            for (final Food food : diary.getFoods()) {
                // Every custom food loads its thumbnail with a placeholder, without checking the
                // URL first the way exercises do.
                if (food instanceof CustomFood) {
                    final ImageView foodImage = this.createItemImage();
                    ImageLoader.fromUrl(UrlUtils.resolveUrl(((CustomFood)food).getThumbnailUrl())).placeholder(R.drawable.default_food).into(foodImage);
                    iconCount = this.addIconView(iconCount, foodImage);
                }
                else {
                    iconCount = this.addIconView(iconCount, this.createIconImage(food.getTagIcon()));
                }
            }
        }
        // There are three cases. With no icons and no doses, the "no note" text is shown. With
        // only doses, the strip carries the content, so the grid is hidden and the no-notes area
        // stays visible without its text. Otherwise the grid replaces the no-notes area.
        if (iconCount == 0 && medicineIcons == 0) {
            this.holder.itemLayout.setVisibility(View.GONE);
            this.holder.noNoteText.setVisibility(View.VISIBLE);
            this.holder.noNotesLayout.setVisibility(View.VISIBLE);
        }
        else if (iconCount == 0 && medicineIcons != 0) {
            this.holder.itemLayout.setVisibility(View.GONE);
            this.holder.noNoteText.setVisibility(View.GONE);
            this.holder.noNotesLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.holder.itemLayout.setVisibility(View.VISIBLE);
            this.holder.noNotesLayout.setVisibility(View.GONE);
        }
        // Only the matching position animates, and highlightPending is then cleared so later binds
        // do not replay it. Every other row resets the mask to transparent, because a recycled
        // view may still carry the green tint.
        if (this.highlightPending && this.highlightPosition != -1) {
            if (position == this.highlightPosition) {
                this.holder.diaryLayoutMask.setBackgroundColor(this.context.getResources().getColor(R.color.h2_green));
                // The mask fades from 0.9 to 0 alpha over one second after a 200 ms delay;
                // fillAfter keeps it invisible once the fade ends.
                final AlphaAnimation animation = new AlphaAnimation(0.9f, 0.0f);
                animation.setDuration(1000L);
                animation.setStartOffset(200L);
                animation.setFillAfter(true);
                this.holder.diaryLayoutMask.startAnimation(animation);
                this.highlightPending = false;
            }
            else {
                this.holder.diaryLayoutMask.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
            }
        }
        else {
            this.holder.diaryLayoutMask.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        }
        return view;
    }

    /**
     * The status evaluated from the diary and the user setting always sets the value's background.
     * A glucose value of -1 stands for no reading and gives empty text with the unit type from the
     * stored setting. Otherwise the value goes through NumberUtils.formatFloat, is parsed back,
     * and is formatted again with decimalFormat.
     */
    protected void bindGlucoseValue(final Diary diary) {
        final StatusLevel evaluate = this.glucoseHelper.evaluate(diary, this.userSetting);
        this.holder.glucoseValue.setBackgroundResource(evaluate.getDrawableRes());
        if (diary.glucoseValue == -1.0f) {
            this.holder.glucoseValue.setText("");
            this.holder.glucoseUnit.setText(AppPreferences.getUserSetting().getUnitType());
            return;
        }
        final String formatFloat = NumberUtils.formatFloat(diary.getGlucoseValue());
        if (formatFloat != null) {
            this.holder.glucoseValue.setText(this.decimalFormat.format(Float.valueOf(formatFloat)));
        }
        this.holder.glucoseValue.setTextColor(this.context.getResources().getColor(R.color.white));
        this.holder.glucoseUnit.setText(diary.unit);
    }

    /**
     * Collects only positive doses into two lists: insulin entries plus injectable custom
     * medicines, and oral entries plus the other custom medicines. Each dose becomes a needle or
     * pill icon with its amount in the header strip. For example, insulin 4, an injectable custom
     * 2 and an oral 0.5 give two needles and one pill, returning count + 3. Entries without a dose
     * are left to addMedicineTypeIcons.
     */
    protected int addMedicineIcons(final Diary diary, final int count) {
        // The strip is cleared here because this is the first step of getView to write to it.
        this.holder.headerItemLayout.removeAllViews();
        final ArrayList<Float> insulinDoses = new ArrayList<Float>();
        final ArrayList<Float> oralDoses = new ArrayList<Float>();
        int iconCount = count;
        if (diary.hasInsulinItem()) {
            for (final InsulinEntry insulinEntry : diary.getInsulinItems()) {
                if (insulinEntry.getAmount() > 0.0f) {
                    insulinDoses.add(insulinEntry.getAmount());
                }
            }
        }
        if (diary.getCustomMedicines() != null) {
            for (final Medicine medicine : diary.getCustomMedicines()) {
                if (medicine.getValue() > 0.0f && H2Utils.isInjectionEntry(medicine)) {
                    insulinDoses.add(medicine.getValue());
                }
            }
        }
        if (diary.hasOralMedicine()) {
            for (final OralMedicineEntry oralMedicineEntry : diary.getOralMedicines()) {
                if (oralMedicineEntry.getAmount() > 0.0f) {
                    oralDoses.add(oralMedicineEntry.getAmount());
                }
            }
        }
        if (diary.getCustomMedicines() != null) {
            for (final Medicine customMedicine : diary.getCustomMedicines()) {
                if (customMedicine.getValue() > 0.0f) {
                    if (H2Utils.isInjectionEntry(customMedicine)) {
                        continue;
                    }
                    oralDoses.add(customMedicine.getValue());
                }
            }
        }
        Collections.sort(insulinDoses, new DescendingFloatComparatorA(this));
        Collections.sort(oralDoses, new DescendingFloatComparatorB(this));
        for (int i = 0; i < insulinDoses.size(); ++i) {
            iconCount = this.addIconWithText(iconCount, this.createIconImage(R.drawable.needle_small), this.decimalFormat.format(insulinDoses.get(i).floatValue()));
        }
        for (int j = 0; j < oralDoses.size(); ++j) {
            iconCount = this.addIconWithText(iconCount, this.createIconImage(R.drawable.pills_small), this.decimalFormat.format(oralDoses.get(j).floatValue()));
        }
        return iconCount;
    }

    /**
     * A value of -1 means "not recorded". Blood pressure needs both the systolic and the diastolic
     * value before its icon is added.
     */
    protected int addVitalSignIcons(final Diary diary, int iconCount) {
        if (diary.getSystolic() != -1.0f && diary.getDiastolic() != -1.0f) {
            iconCount = this.addIconView(iconCount, this.createIconImage(R.drawable.bloodpressure));
        }
        if (diary.getPulse() != -1) {
            iconCount = this.addIconView(iconCount, this.createIconImage(R.drawable.pulse_small));
        }
        if (diary.getWeight() != -1.0f) {
            iconCount = this.addIconView(iconCount, this.createIconImage(R.drawable.weight));
        }
        if (diary.getBodyFat() != -1.0f) {
            iconCount = this.addIconView(iconCount, this.createIconImage(R.drawable.bodyfat));
        }
        return iconCount;
    }

    // Medicines logged without a dose are summarized by a single type icon.
    protected int addMedicineTypeIcons(final Diary diary, final int count) {
        // The branches below test these conditions in order: both kinds undosed with no dose
        // anywhere gives the combined icon; then insulin alone when no insulin entry and no
        // injectable custom medicine has a dose; then oral alone on the same terms. For example,
        // one insulin and one oral entry, both at amount 0 and with no custom medicines, give the
        // single combined icon.
        final boolean hasInsulinDose = this.hasInsulinDose(diary);
        final boolean hasOralMedicineDose = this.hasOralMedicineDose(diary);
        final int customMedicineCategory = this.getCustomMedicineCategory(diary);
        final int customMedicineStatus = this.getCustomMedicineStatus(diary);
        final int insulinItemCount = diary.insulinItemCount();
        final int oralMedicineCount = diary.oralMedicineCount();
        int customMedicineCount;
        if (diary.getCustomMedicines() != null) {
            customMedicineCount = diary.getCustomMedicines().size();
        }
        else {
            customMedicineCount = 0;
        }
        boolean showInsulinIcon;
        boolean showMedicineIcon;
        if (insulinItemCount > 0 || oralMedicineCount > 0 || customMedicineCount > 0) {
            if (((insulinItemCount > 0 && oralMedicineCount > 0) || (insulinItemCount > 0 && customMedicineStatus == 2) || (oralMedicineCount > 0 && customMedicineStatus == 1) || customMedicineStatus == 3)
                    && !hasInsulinDose && !hasOralMedicineDose && customMedicineCategory == 0) {
                showInsulinIcon = true;
                showMedicineIcon = true;
            }
            else if ((insulinItemCount > 0 || customMedicineStatus == 1) && !hasInsulinDose && customMedicineCategory != 1 && customMedicineCategory != 3) {
                showInsulinIcon = true;
                showMedicineIcon = false;
            }
            else if ((oralMedicineCount > 0 || customMedicineStatus == 2) && !hasOralMedicineDose && customMedicineCategory != 2 && customMedicineCategory != 3) {
                showInsulinIcon = false;
                showMedicineIcon = true;
            }
            else {
                showInsulinIcon = false;
                showMedicineIcon = false;
            }
        }
        else {
            showInsulinIcon = false;
            showMedicineIcon = false;
        }
        int iconCount;
        // At most one type icon is added, whichever kinds are present.
        if (showInsulinIcon && showMedicineIcon) {
            iconCount = this.addIconView(count, this.createIconImage(R.drawable.medicine_insulin));
        }
        else if (showInsulinIcon) {
            iconCount = this.addIconView(count, this.createIconImage(R.drawable.insulin));
        }
        else if (showMedicineIcon) {
            iconCount = this.addIconView(count, this.createIconImage(R.drawable.medicine));
        }
        else {
            iconCount = count;
        }
        // The dose strip is shown exactly when addMedicineIcons could have put a positive dose in
        // it.
        if (hasInsulinDose || hasOralMedicineDose || customMedicineCategory != 0) {
            this.holder.headerItemLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.holder.headerItemLayout.setVisibility(View.GONE);
        }
        return iconCount;
    }

    // The item row holds at most 12 icons.
    protected int addIconView(int count, final ImageView imageView) {
        // When the count has reached 12, the view is dropped and 12 is returned unchanged, so
        // every later call adds nothing.
        if (count < 12) {
            this.holder.itemLayout.addView(imageView);
            ++count;
        }
        return count;
    }

    /**
     * Puts the icon and the dose text side by side in a padded row on the header strip. Unlike
     * addIconView, it has no cap, so every dose gets a row.
     */
    protected int addIconWithText(final int count, final ImageView imageView, final String text) {
        final LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setPadding(0, 0, H2Utils.dpToPx(this.context, 15), 0);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(17);
        final TextView textView = new TextView(this.context);
        textView.setGravity(17);
        textView.setText(text);
        textView.setPadding(H2Utils.dpToPx(this.context, 3), 0, 0, 0);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        this.holder.headerItemLayout.addView(linearLayout);
        return count + 1;
    }

    /**
     * Returns true as soon as one insulin entry has an amount above zero.
     */
    private boolean hasInsulinDose(final Diary diary) {
        if (!diary.hasInsulinItem()) {
            return false;
        }
        final Iterator<InsulinEntry> iterator = diary.getInsulinItems().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getAmount() > 0.0f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one oral entry has an amount above zero.
     */
    private boolean hasOralMedicineDose(final Diary diary) {
        if (!diary.hasOralMedicine()) {
            return false;
        }
        final Iterator<OralMedicineEntry> iterator = diary.getOralMedicines().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getAmount() > 0.0f) {
                return true;
            }
        }
        return false;
    }

    // Custom medicines with a dose: 0 none, 1 injectable only, 2 other only, 3 both.
    private int getCustomMedicineCategory(final Diary diary) {
        // Only values above zero count; for example, one injectable at 2 and one tablet at 1 give
        // 3, while zero or negative values add nothing.
        boolean hasOther = false;
        boolean hasInjection = false;
        if (diary.getCustomMedicines() != null) {
            for (final Medicine medicine : diary.getCustomMedicines()) {
                if (medicine.getValue() > 0.0f) {
                    if (H2Utils.isInjectionEntry(medicine)) {
                        hasInjection = true;
                    }
                    else {
                        hasOther = true;
                    }
                }
            }
        }
        int category;
        if (hasInjection && hasOther) {
            category = 3;
        }
        else if (hasInjection) {
            category = 1;
        }
        else if (hasOther) {
            category = 2;
        }
        else {
            category = 0;
        }
        return category;
    }

    // Custom medicines without a dose: 0 none, 1 injectable only, 2 other only, 3 both.
    private int getCustomMedicineStatus(final Diary diary) {
        // Only values of exactly zero count, so a negative value falls into neither this status
        // nor the dose category.
        boolean hasOther = false;
        boolean hasInjection = false;
        if (diary.getCustomMedicines() != null) {
            for (final Medicine medicine : diary.getCustomMedicines()) {
                if (medicine.getValue() == 0.0f) {
                    if (H2Utils.isInjectionEntry(medicine)) {
                        hasInjection = true;
                    }
                    else {
                        hasOther = true;
                    }
                }
            }
        }
        int status;
        if (hasInjection && hasOther) {
            status = 3;
        }
        else if (hasInjection) {
            status = 1;
        }
        else if (hasOther) {
            status = 2;
        }
        else {
            status = 0;
        }
        return status;
    }

    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        final DiaryAdapter$HeaderViewHolder tag;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.h2_diary_header, parent, false);
            tag = new DiaryAdapter$HeaderViewHolder(this, convertView);
            convertView.setTag(tag);
        }
        else {
            tag = (DiaryAdapter$HeaderViewHolder)convertView.getTag();
        }
        final Diary diary = this.diaries.get(position);
        if (diary.tzOffset != null) {
            tag.headerText.setText(DiaryAdapter.dateFormat.format(DateTimeUtils.addMillis(diary.recordedAt, -1L * diary.getTzOffset() * 60L * 1000L)));
        }
        else {
            tag.headerText.setText(DiaryAdapter.dateFormat.format(diary.recordedAt));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(final int position) {
        String format;
        if (this.diaries.get(position).tzOffset != null) {
            format = DiaryAdapter.dateFormat.format(DateTimeUtils.addMillis(this.diaries.get(position).recordedAt, -1L * this.diaries.get(position).getTzOffset() * 60L * 1000L));
        }
        else {
            format = DiaryAdapter.dateFormat.format(this.diaries.get(position).recordedAt);
        }
        return format.hashCode();
    }

    protected ImageView createIconImage(final int imageResource) {
        final ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(imageResource);
        return imageView;
    }

    /**
     * Used for remote thumbnails, which are center-cropped to fill the fixed cell.
     */
    protected ImageView createItemImage() {
        final ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Returns the static filter shared with ListBloodGlucoseFragment instead of building its own.
     */
    public Predicate<Diary> getListFilter() {
        return ListBloodGlucoseFragment.diaryFilter;
    }
}
