/*
 * Completes medication entry. It parses the carbs field, posts a MedicationChangedEvent with the
 * selected insulin, oral and custom lists and the carbs amount, and then saves the insulin and
 * oral lists and their servings to preferences. It requests a medicine upload when either list
 * save reports true, logs the tap, and closes the activity with a slide-down animation.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.event.MedicationChangedEvent;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.ParseException;

import de.greenrobot.event.EventBus;

class MedicationDoneClickListener implements View.OnClickListener {

    final SelectMedicationFragment  fragment;

    MedicationDoneClickListener(final SelectMedicationFragment fragment) {
         this.fragment = fragment;
    }

                @Override
                public void onClick(View v) {
                    // Carbs default to 0. Example: an empty field skips parsing, and text that
                    // parseLocalizedFloat rejects is printed and ignored, so in both cases the
                    // event carries 0.
                    float carbs = 0;
                    if (!fragment.carbsEditText.getText().toString().isEmpty()) {
                        try {
                            carbs = H2Utils
                                    .parseLocalizedFloat(fragment.carbsEditText
                                            .getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The event goes out before anything is saved, so subscribers get the
                    // selection whether or not the saves report a change.
                    EventBus.getDefault().post(
                            new MedicationChangedEvent(fragment.selectedInsulinList, fragment.selectedOralList,
                                    fragment.selectedCustomList, carbs));

                    // The two results are kept separately, so both saves always run, and the
                    // upload depends on either of them returning true.
                    boolean ret1 = AppPreferences.saveInsulinList(fragment.insulinList);
                    boolean ret2 = AppPreferences.saveOralMedicineList(fragment.prefOralList);
                    // Servings are saved whatever the list saves returned.
                    AppPreferences.saveInsulinServings(fragment.insulinList);
                    AppPreferences.saveOralMedicineServings(fragment.prefOralList);
                    if (ret1 || ret2) {
                        AppPreferences.needsReportSync = true;
                        H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
                    }

                    Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationEntry,
                            Analytics.userAction, Analytics.tap, "done", null);
                    // finish is called first and the transition right after it; 0 means the
                    // revealed screen gets no enter animation, while slide_down plays on this
                    // closing one.
                    fragment.getActivity().finish();
                    fragment.getActivity().overridePendingTransition(0, R.anim.slide_down);
                }

}
