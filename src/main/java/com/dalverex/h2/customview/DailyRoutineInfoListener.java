/*
 * Switches the daily routine dialog between its main view and an info view. It toggles the
 * visibility of the back button, the title spacer, the info button and the info area, and swaps
 * the title text.
 */
package com.dalverex.h2.customview;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class DailyRoutineInfoListener implements View.OnClickListener {

    final DailyRountineDialog dialog;

    DailyRoutineInfoListener(DailyRountineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.view_back_button:
                dialog.backButton.setVisibility(View.GONE);
                dialog.titleSpace.setVisibility(View.VISIBLE);
                dialog.titleText.setText(dialog.getString(R.string.daily_rountine));
                dialog.infoButton.setVisibility(View.VISIBLE);
                dialog.infoArea.setVisibility(View.GONE);
                break;
            // The info button is made INVISIBLE rather than GONE, so it keeps its place in the
            // title bar while the info area shows.
            case R.id.btn_info_dialog_dr:
                dialog.backButton.setVisibility(View.VISIBLE);
                dialog.titleSpace.setVisibility(View.GONE);
                dialog.titleText.setText(R.string.dri_why);
                dialog.infoButton.setVisibility(View.INVISIBLE);
                dialog.infoArea.setVisibility(View.VISIBLE);
                break;
        }
    }
}
