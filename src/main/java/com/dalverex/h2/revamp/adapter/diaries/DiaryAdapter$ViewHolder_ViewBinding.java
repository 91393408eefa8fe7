/*
 * Binds and releases the fourteen views of a diary row holder. The constructor looks up each child
 * of the inflated row by its resource id and assigns it to the matching holder field, and unbind
 * sets all of those fields back to null so the holder no longer refers to the row's views. Any id
 * added to or removed from the row layout must change here together with the holder's fields.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.PredicateLayout;
import com.dalverex.h2.customview.PredicateLinearLayout;
import com.evvezo.cn.android.h2syncapp.R;

public class DiaryAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private DiaryAdapter$ViewHolder target;
    
    /**
     * Each lookup throws if the id is missing from the row view or the view has a different type
     * than the field, so a layout that lacks any one of these children fails while the row is
     * being bound instead of later during display.
     */
    public DiaryAdapter$ViewHolder_ViewBinding(final DiaryAdapter$ViewHolder target, final View view) {
        this.target = target;
        target.glucoseValue = Utils.findRequiredViewAsType(view, R.id.glucose_value, "field 'glucoseValue'", TextView.class);
        target.glucoseUnit = Utils.findRequiredViewAsType(view, R.id.glucose_unit, "field 'glucoseUnit'", TextView.class);
        target.bloodPressureLayout = Utils.findRequiredViewAsType(view, R.id.blood_pressure_layout, "field 'bloodPressureLayout'", LinearLayout.class);
        target.systolicText = Utils.findRequiredViewAsType(view, R.id.systolic_value, "field 'systolicText'", TextView.class);
        target.diastolicText = Utils.findRequiredViewAsType(view, R.id.diastolic_value, "field 'diastolicText'", TextView.class);
        target.recordedAt = Utils.findRequiredViewAsType(view, R.id.record_time_text, "field 'recordedAt'", TextView.class);
        target.periodText = Utils.findRequiredViewAsType(view, R.id.period_text, "field 'periodText'", TextView.class);
        target.headerItemLayout = Utils.findRequiredViewAsType(view, R.id.header_item_layout, "field 'headerItemLayout'", PredicateLinearLayout.class);
        target.itemLayout = Utils.findRequiredViewAsType(view, R.id.item_layout, "field 'itemLayout'", PredicateLayout.class);
        target.noNotesLayout = Utils.findRequiredViewAsType(view, R.id.no_notes_layout, "field 'noNotesLayout'", LinearLayout.class);
        target.sportDurationText = Utils.findRequiredViewAsType(view, R.id.sport_duration_text, "field 'sportDurationText'", TextView.class);
        target.diaryLayout = Utils.findRequiredViewAsType(view, R.id.diary_layout, "field 'diaryLayout'", LinearLayout.class);
        target.diaryLayoutMask = Utils.findRequiredViewAsType(view, R.id.diary_layout_mask, "field 'diaryLayoutMask'", LinearLayout.class);
        target.noNoteText = Utils.findRequiredViewAsType(view, R.id.no_note_text, "field 'noNoteText'", TextView.class);
    }
    
    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after the binding has dropped its own
        // reference.
        final DiaryAdapter$ViewHolder target = this.target;
        if (target == null) {
            // Guards against unbinding twice; the first call leaves target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.glucoseValue = null;
        target.glucoseUnit = null;
        target.bloodPressureLayout = null;
        target.systolicText = null;
        target.diastolicText = null;
        target.recordedAt = null;
        target.periodText = null;
        target.headerItemLayout = null;
        target.itemLayout = null;
        target.noNotesLayout = null;
        target.sportDurationText = null;
        target.diaryLayout = null;
        target.diaryLayoutMask = null;
        target.noNoteText = null;
    }
}
