/*
 * Renders each diary entry as a timeline row. The row has a colored circle holding the glucose
 * reading, a connector line, the local time, a meal-status tag, and small icons for medication,
 * food, sport, feeling, sync and photos. getView reuses recycled rows through DiaryViewHolder, so
 * every branch must reset any view state a previous row may have set. getCircleDrawable picks the
 * circle from the reading and the user's thresholds, and getTextColor derives the label color from
 * that choice. The placeView overloads build RelativeLayout parameters that position the circle,
 * its centered label and the line below it.
 */
package com.dalverex.h2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Arrays;
import java.util.Date;

public class DiaryListAdapter extends ArrayAdapter<Diary> {
    /**
     * Length unit for the connector; only LINESIZE / 3 is used, which by integer division gives
     * line2 a 10 pixel top margin.
     */
    private final static int LINESIZE = 30;
    private Context context;

    /**
     * Circle geometry in pixels: leftOffset shifts the circle right and circleSize is its
     * diameter, and both feed the centering arithmetic in getView.
     */
    private int leftOffset;
    private int circleSize;

    /**
     * Attached to every row's status tag; styleLayout sets that tag's view tag to the row position
     * before attaching it.
     */
    private View.OnClickListener clickListener;

    /**
     * Thresholds are loaded from AppPreferences on first need and then reused for the life of the
     * adapter.
     */
    private UserSetting userSetting;

    protected DiaryListAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    /**
     * Formats the reading in the diary's own unit; DiaryHelper does the formatting.
     */
    public static String formatGlucose(Diary diary) {
        return DiaryHelper.formatGlucose(diary.getGlucoseValue(), diary.getUnit());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Diary diary = getItem(position);
        DiaryViewHolder holder;
        // Child views are looked up only for a new row, and fonts are set here once because they
        // are the same for every row.
        if (convertView == null) {
            holder = new DiaryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diary, null);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            holder.circle = (ImageView) convertView.findViewById(R.id.circle);
            holder.circleCenter = (LinearLayout) convertView.findViewById(R.id.center_of_circle);
            holder.glucoseText = (TextView) convertView.findViewById(R.id.txt_glucose);
            holder.unitText = (TextView) convertView.findViewById(R.id.txt_unit);
            holder.line2 = (ImageView) convertView.findViewById(R.id.line2);

            holder.content = (RelativeLayout) convertView.findViewById(R.id.content);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            holder.syncIcon = (ImageView) convertView.findViewById(R.id.diary_list_sync);
            holder.photoIcon = (ImageView) convertView.findViewById(R.id.diary_list_photo);
            holder.feelingIcon = (ImageView) convertView.findViewById(R.id.ic_feeling);
            holder.foodIcon = (ImageView) convertView.findViewById(R.id.ic_food);
            holder.medicationIcon = (ImageView) convertView.findViewById(R.id.ic_medication);
            holder.sportIcon = (ImageView) convertView.findViewById(R.id.ic_sport);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.ic_status);
            holder.statusText = (TextView) convertView.findViewById(R.id.ic_status_text);

            H2Utils.setMediumFontAndColor(holder.timeText, Color.WHITE);

            H2Utils.setBoldFontAndColor(holder.glucoseText, Color.WHITE);
            H2Utils.setRegularFontAndColor(holder.unitText, Color.WHITE);

            // Storing the holder as the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (DiaryViewHolder) convertView.getTag();
        }

        int circleResId = getCircleDrawable(diary);
        holder.circle.setImageResource(circleResId);

        // Anchors the circle below the top line, shifted leftOffset pixels right; -1 means no
        // background resource.
        placeView(holder.circle, -1, leftOffset, 0, RelativeLayout.BELOW, holder.line.getId());

        // A glucoseValue of -1 marks an entry with no reading: the label shows a no-status image
        // instead of text, and the unit is hidden.
        if (diary.glucoseValue == -1) {

            holder.unitText.setVisibility(View.GONE);
            holder.glucoseText.setText("");
            holder.glucoseText.setBackgroundResource(R.drawable.ic_no_status);
            // measure(0, 0) measures with an unspecified size, so the measured width and height
            // are known before layout and can be used for centering.
            holder.glucoseText.measure(0, 0);
            holder.circleCenter.measure(0,0);
           
            // Centers the label block on the circle using the image's measured size. Example:
            // leftOffset 10, circleSize 60, width 20 and height 20 give a left margin of 10 + 30 -
            // 10 = 30 and a top margin of 30 - 10 = 20.
            placeView(holder.circleCenter, leftOffset + circleSize / 2 - holder.glucoseText.getMeasuredWidth() / 2, circleSize / 2 - holder.glucoseText.getMeasuredHeight()
                    / 2);

        } else {
            // Clears the no-status image a recycled row may still carry, and restores the unit
            // that the no-reading branch hides.
            holder.glucoseText.setBackgroundDrawable(null);
            holder.glucoseText.setText(formatGlucose(diary));
            // Sizes are in scaled pixels; the text color follows the circle choice so the label
            // matches its background.
            holder.glucoseText.setTextSize(20);
            holder.glucoseText.setTextColor(getTextColor(circleResId));
            holder.unitText.setVisibility(View.VISIBLE);
            holder.unitText.setText(diary.unit);
            holder.unitText.setTextSize(10);
            holder.unitText.setTextColor(getTextColor(circleResId));
            // Measured after the text is set, so centering uses the real width of value plus unit.
            holder.circleCenter.measure(0,0);
         
            placeView(holder.circleCenter, leftOffset + circleSize / 2 - holder.circleCenter.getMeasuredWidth() / 2, circleSize / 2
                    - holder.circleCenter.getMeasuredHeight() / 2);
            
        }


        // No sync icon for entries without a reading or entered by hand; the null check guards
        // unboxing of the Boolean flag.
        if (diary.getGlucoseValue() == -1 || (diary.getIsManual() != null && diary.getIsManual())) {
            holder.syncIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.syncIcon.setVisibility(View.VISIBLE);
        }

        // The photo indicator shows only when the diary has at least one photo.
        if (diary.getDiaryPhotoList() == null || diary.getDiaryPhotoList().size() <= 0) {
            holder.photoIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.photoIcon.setVisibility(View.VISIBLE);
        }


        // Draws the connector below the circle, sized from the line drawable, with its left edge
        // at the circle's horizontal center.
        placeView(holder.line2, R.drawable.line, leftOffset + circleSize / 2, LINESIZE / 3, RelativeLayout.BELOW, holder.circle.getId());

        // tzOffset is treated as minutes, converted to milliseconds and subtracted before
        // formatting as UTC. Example: tzOffset 480 subtracts 480 × 60 × 1000 = 28,800,000 ms,
        // eight hours.
        if (diary.tzOffset != null) {
            Date newDate = DateTimeUtils.addMillis(diary.recordedAt, -1L * diary.getTzOffset() * 60L * 1000L);
            holder.timeText.setText(DateTimeUtils.formatUtcDateTime(newDate));
        } else {
            holder.timeText.setText(DateTimeUtils.formatUtcDateTime(diary.recordedAt));
        }
        holder.timeText.setTextColor(context.getResources().getColor(R.color.diary_date_color));

        // Known statuses get a dedicated tag image with the text hidden; any other value,
        // including null, falls back to the generic tag with its text shown.
        if ("after_meal".equals(diary.status)) {
            styleLayout(holder.statusLayout, 0, R.drawable.aftermeal_tag_n, position);
            holder.statusText.setVisibility(View.GONE);
        } else if ("before_meal".equals(diary.status)) {
            styleLayout(holder.statusLayout, 0, R.drawable.beforemeal_tag_n, position);
            holder.statusText.setVisibility(View.GONE);
        } else if ("bedtime".equals(diary.status)) {
            styleLayout(holder.statusLayout, 0, R.drawable.bedtime_tag_n, position);
            holder.statusText.setVisibility(View.GONE);
        } else {
            styleLayout(holder.statusLayout, 0, R.drawable.status_tag, position);
            holder.statusText.setVisibility(View.VISIBLE);
        }
        // Medication and insulin together give a combined icon, either alone gives its own icon,
        // and -1 leaves the icon empty. The null checks guard unboxing of the Boolean medication
        // flag.
        int medicationImageID = -1;
        if (diary.medication != null && diary.medication && hasInsulin(diary)) {
            medicationImageID = R.drawable.diary_medication_insulin_icon;
        } else if (diary.medication != null && diary.medication) {
            medicationImageID = R.drawable.diary_medications_icon;
        } else if (hasInsulin(diary)) {
            medicationImageID = R.drawable.diary_insulin_icon;
        }
        setIconImage(holder.medicationIcon, 1, medicationImageID);

        // Only the first food, sport or feeling tag is shown; an empty or null array clears the
        // icon.
        if (diary.getFoods() != null && diary.getFoods().length > 0) {
            setIconImage(holder.foodIcon, 2, diary.getFoods()[0].getTagIcon());
        } else {
            setIconImage(holder.foodIcon, 2, -1);
        }

        if (diary.getSports() != null && diary.getSports().length > 0) {
            setIconImage(holder.sportIcon, 3, diary.getSports()[0].getTagIcon());
        } else {
            setIconImage(holder.sportIcon, 3, -1);
        }

        if (diary.getFeelings() != null && diary.getFeelings().length > 0) {
            setIconImage(holder.feelingIcon, 4, diary.getFeelings()[0].getTagIcon());
        } else {
            setIconImage(holder.feelingIcon, 4, -1);
        }
        return convertView;
    }

    /**
     * Only the plain circle, used for in-range readings and for entries without a reading, gets
     * its own text color; low and high circles share the other.
     */
    private int getTextColor(int circleResId) {
        int textColor;
        if (circleResId == R.drawable.circle) {
            textColor = getContext().getResources().getColor(R.color.diary_glucose_text_color_circle);
        } else {
            textColor = getContext().getResources().getColor(R.color.diary_glucose_text_color);
        }
        return textColor;
    }

    private void styleLayout(RelativeLayout layout, int backgroundID, int backgroundDrawable, int clickIdx) {
        layout.setBackgroundResource(backgroundDrawable);
        layout.setTag(clickIdx);
        layout.setOnClickListener(clickListener);
    }

    /**
     * Clears the old image first so a recycled row does not keep the previous entry's icon when
     * resource is -1.
     */
    private void setIconImage(ImageView imageView, int iconIndex, int resource) {
        imageView.setImageBitmap(null);
        if (resource != -1) {
            imageView.setImageResource(resource);
        }
    }

    /**
     * Starts from the plain circle and switches to low or high only when a reading exists. Each
     * known status uses its own pair of bounds; any other status uses the widest range across all
     * six thresholds. The comparisons are strict, so a value equal to a bound stays plain.
     * Example: with afterLow 70 and afterHigh 180, an after_meal reading of 65 gives circle_low,
     * 180 stays plain and 181 gives circle_high.
     */
    private int getCircleDrawable(Diary diary) {
        int circleResId = R.drawable.circle;
        if (diary.glucoseValue != -1) {
            if (userSetting == null) {
                userSetting = AppPreferences.getUserSetting();
            }
            if ("after_meal".equals(diary.status)) {
                if (diary.glucoseValue < userSetting.afterLow) {
                    circleResId = R.drawable.circle_low;
                } else if (diary.glucoseValue > userSetting.afterHigh) {
                    circleResId = R.drawable.circle_high;
                }
            } else if ("before_meal".equals(diary.status)) {
                if (diary.glucoseValue < userSetting.beforeLow) {
                    circleResId = R.drawable.circle_low;
                } else if (diary.glucoseValue > userSetting.beforeHigh) {
                    circleResId = R.drawable.circle_high;
                }
            } else if ("bedtime".equals(diary.status)) {
                if (diary.glucoseValue < userSetting.bedtimeLow) {
                    circleResId = R.drawable.circle_low;
                } else if (diary.glucoseValue > userSetting.bedtimeHigh) {
                    circleResId = R.drawable.circle_high;
                }
            } else {
                if (diary.glucoseValue < getLowestThreshold()) {
                    circleResId = R.drawable.circle_low;
                } else if (diary.glucoseValue > getHighestThreshold()) {
                    circleResId = R.drawable.circle_high;
                }
            }
        }
        return circleResId;
    }


    /**
     * Positions a view by margins alone, with wrap-content size and no layout rules.
     */
    private RelativeLayout.LayoutParams placeView(View view, int leftMargin, int topMargin) {
        return this.placeView(view, -1, leftMargin, topMargin, -1, -1);
    }

    private RelativeLayout.LayoutParams placeView(View view, int resId, int leftMargin, int topMargin, int alignRight, int id) {
        return this.placeView(view, resId, leftMargin, topMargin, alignRight, id, -1, -1, false);
    }

    /**
     * A -1 in resId, alignRight or alignRight2 skips that setting. With a resource, the view gets
     * it as background and is sized to the drawable's minimum size, or fills the parent width when
     * fill is true. alignRight and alignRight2 are RelativeLayout rule verbs such as BELOW, each
     * anchored to the matching view id.
     */
    private RelativeLayout.LayoutParams placeView(View view, int resId, int leftMargin, int topMargin, int alignRight, int id, int alignRight2, int id2, boolean fill) {

        if (resId != -1) {
            view.setBackgroundResource(resId);
        }
        RelativeLayout.LayoutParams params;

        if (resId != -1) {
            params = new RelativeLayout.LayoutParams(fill ? RelativeLayout.LayoutParams.FILL_PARENT : context.getResources().getDrawable(resId).getMinimumWidth(),
                    context.getResources().getDrawable(resId).getMinimumHeight());
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        if (alignRight != -1) {
            params.addRule(alignRight, id);
        }
        if (alignRight2 != -1) {
            params.addRule(alignRight2, id2);
        }
        view.setLayoutParams(params);

        return params;
    }


    /**
     * Sorts all six thresholds and returns the smallest. Example: 180, 70, 140, 100, 130, 80 sort
     * to 70 … 180, giving 70.
     */
    private double getLowestThreshold() {
        if (userSetting == null) {
            userSetting = AppPreferences.getUserSetting();
        }
        double[] values = new double[] { userSetting.afterHigh, userSetting.afterLow,
                userSetting.bedtimeHigh, userSetting.bedtimeLow, userSetting.beforeHigh,
                userSetting.beforeLow };
        Arrays.sort(values);
        return values[0];
    }

    /**
     * Same sort as getLowestThreshold but returns the last element; with the example values that
     * is 180.
     */
    private double getHighestThreshold() {
        if (userSetting == null) {
            userSetting = AppPreferences.getUserSetting();
        }
        double[] values = new double[] { userSetting.afterHigh, userSetting.afterLow,
                userSetting.bedtimeHigh, userSetting.bedtimeLow, userSetting.beforeHigh,
                userSetting.beforeLow };
        Arrays.sort(values);
        return values[values.length - 1];
    }

    /**
     * Insulin counts as present when a positive amount is recorded, or when insulinType is
     * non-empty and not the literal text "null".
     */
    private boolean hasInsulin(Diary diary) {
        return (diary.insulin != null && diary.insulin > 0) || (diary.insulinType != null && !diary.insulinType.isEmpty() && !diary.insulinType.equals("null"));
    }
}
