/*
 * Binds one weight cell of a diary table and decides whether a diary holds any recorded data.
 * bindPeriod evaluates the weight status level against userSetting and picks the cell's text, text
 * colour, background colour and a circle drawable. The drawable is not applied to the view but
 * stored as its tag. hasRecordedData tests each kind of diary field against its empty value.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.widget.TextView;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.dalverex.h2.targetstatus.WeightStatusEvaluator;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DiaryTableCellAdapter extends DiaryTableAdapter {
    private WeightStatusEvaluator calculator = new WeightStatusEvaluator();

    public DiaryTableCellAdapter(Context context, int resId, List<DiaryWindow> data, UserSetting userSetting) {
        super(context, resId, data, userSetting);
    }

    /**
     * The defaults are blank text, the base text colour, a transparent background and the green
     * circle. A None level keeps all four.
     */
    @Override
    void bindPeriod(TextView periodView, Diary diary) {
        String weight = "";
        int fontColor = R.color.base_text_color;
        int bgColor = R.color.transparent;
        int imageRes = R.drawable.green_circle_with_text;
        if(diary != null) {
            StatusLevel level = calculator.evaluate(diary, userSetting);
            switch(level) {
                case None:
                    //Empty Circle with default color
                    break;
                case Normal:
                    //no background only text is shown
                    weight = decimalFormat.format(diary.getWeightBySetting(userSetting));
                    break;
                // High and Low share one style: white text on the level's own colour, a white
                // circle, and the formatted weight.
                case High:
                case Low:
                    //White text on the level's background colour
                    fontColor = R.color.white;
                    bgColor = level.getColorRes();
                    imageRes = R.drawable.white_circle_with_text;
                    weight = decimalFormat.format(diary.getWeightBySetting(userSetting));
                    break;
                // Any other level, like a null diary, gets the white circle with no text.
                default:
                    imageRes = R.drawable.white_circle_with_text;
                    break;
            }

        } else {
            imageRes = R.drawable.white_circle_with_text;  //no data
        }
        periodView.setText(weight);
        periodView.setTextColor(context.getResources().getColor(fontColor));
        periodView.setBackgroundColor(context.getResources().getColor(bgColor));
        // The drawable id is kept in the view's tag for code that reads it later.
        periodView.setTag(imageRes);
    }
    
    /**
     * Returns true as soon as any field differs from its empty value. For example, a diary holding
     * only a pulse of 72 counts as recorded. The food, feeling and exercise arrays count whenever
     * they are non-null.
     */
    @Override
    public boolean hasRecordedData(Diary diary) {
        return diary.sportDuration.intValue() != 0 || diary.foodArray != null || diary.feelingArray != null || diary.exerciseArray != null 
                || (diary.carb != null && diary.carb.floatValue() != 0) || (diary.getInsulinList() != null && !diary.getInsulinList().isEmpty())
                || (diary.getOralList() != null && !diary.getOralList().isEmpty()) || (diary.getCustomList() != null && !diary.getCustomList().isEmpty())
                || (diary.getDetail() != null && !diary.getDetail().isEmpty()) || (diary.getDiaryPhotoList() != null && diary.getDiaryPhotoList().size() != 0)
                || diary.getGlucoseValue().floatValue() != -1
                || (diary.getSystolic().floatValue() != -1 && diary.getDiastolic().floatValue() != -1)
                || diary.getPulse().intValue() != -1
                || diary.getBodyFat().floatValue() != -1;
    }
}
